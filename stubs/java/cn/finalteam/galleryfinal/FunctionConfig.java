// Small stand-in for the GalleryFinal library's FunctionConfig, written for this app.
package cn.finalteam.galleryfinal;

/** Options for one pick: whether taking a new picture with the camera is allowed (default yes). */
public class FunctionConfig {

    private final boolean enableCamera;

    private FunctionConfig(Builder builder) {
        enableCamera = builder.enableCamera;
    }

    public boolean isEnableCamera() {
        return enableCamera;
    }

    public static class Builder {
        private boolean enableCamera = true;

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}

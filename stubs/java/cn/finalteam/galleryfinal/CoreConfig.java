// Small stand-in for the GalleryFinal library's CoreConfig, written for this app.
package cn.finalteam.galleryfinal;

import android.content.Context;

/** The context the picker starts from and the default FunctionConfig. */
public class CoreConfig {

    private final Context context;
    private final FunctionConfig functionConfig;

    private CoreConfig(Builder builder) {
        context = builder.context.getApplicationContext() != null
                ? builder.context.getApplicationContext() : builder.context;
        functionConfig = builder.functionConfig != null
                ? builder.functionConfig : new FunctionConfig.Builder().build();
    }

    public Context getContext() {
        return context;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public static class Builder {
        private final Context context;
        private final FunctionConfig functionConfig;

        public Builder(Context context, FunctionConfig functionConfig) {
            this.context = context;
            this.functionConfig = functionConfig;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}

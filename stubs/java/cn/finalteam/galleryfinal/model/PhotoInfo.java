// Small stand-in for the GalleryFinal library's PhotoInfo, written for this app.
package cn.finalteam.galleryfinal.model;

/** A picked or taken picture: the path of its file on this device. */
public class PhotoInfo {

    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}

// Small stand-in for the GalleryFinal library's GalleryFinal entry point, written for this app.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts {@link PhotoPickActivity} (camera or system picker) from the init context; the picture's
 * file path reaches the callback, or onHanlderFailure is called.
 */
public final class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    private static OnHanlderResultCallback pendingCallback;

    private GalleryFinal() {
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        FunctionConfig effective = config != null ? config
                : coreConfig != null ? coreConfig.getFunctionConfig() : null;
        if (effective != null && !effective.isEnableCamera()) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "camera is disabled");
            }
            return;
        }
        open(PhotoPickActivity.MODE_CAMERA, requestCode, callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(PhotoPickActivity.MODE_GALLERY, requestCode, callback);
    }

    private static void open(String mode, int requestCode, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal.init was not called");
            }
            return;
        }
        pendingCallback = callback;
        Intent intent = new Intent(coreConfig.getContext(), PhotoPickActivity.class)
                .putExtra(PhotoPickActivity.EXTRA_MODE, mode)
                .putExtra(PhotoPickActivity.EXTRA_REQUEST_CODE, requestCode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.getContext().startActivity(intent);
    }

    /** Hands the outcome to the waiting callback once; path null means failure with {@code error}. */
    static void deliver(int requestCode, String path, String error) {
        OnHanlderResultCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        if (path != null) {
            List<PhotoInfo> list = new ArrayList<>();
            list.add(new PhotoInfo(path));
            callback.onHanlderSuccess(requestCode, list);
        } else {
            callback.onHanlderFailure(requestCode, error);
        }
    }
}

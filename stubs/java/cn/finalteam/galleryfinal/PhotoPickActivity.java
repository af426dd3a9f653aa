// Small stand-in screen for the GalleryFinal library (camera / system picker bridge), written for this app.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * No UI of its own: asks the camera (ACTION_IMAGE_CAPTURE into a cache file) or the system picker
 * (ACTION_GET_CONTENT image/*, copied into a cache file) for a picture, passes the file path to
 * GalleryFinal's pending callback and closes.
 */
public class PhotoPickActivity extends Activity {

    public static final String EXTRA_MODE = "cn.finalteam.galleryfinal.MODE";
    public static final String EXTRA_REQUEST_CODE = "cn.finalteam.galleryfinal.REQUEST_CODE";
    public static final String MODE_CAMERA = "camera";
    public static final String MODE_GALLERY = "gallery";
    private static final int REQUEST_PICTURE = 1;
    private static final String STATE_FILE = "file";

    private File target;
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        if (savedInstanceState != null) {
            target = new File(savedInstanceState.getString(STATE_FILE));
            return;
        }
        boolean camera = MODE_CAMERA.equals(getIntent().getStringExtra(EXTRA_MODE));
        target = new File(PhotoFileProvider.dir(this), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent;
        if (camera) {
            Uri output = PhotoFileProvider.uriFor(this, target);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        try {
            startActivityForResult(intent, REQUEST_PICTURE);
        } catch (ActivityNotFoundException e) {
            done(null, camera ? "no camera app on this device" : "no picture picker on this device");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_FILE, target.getPath());
    }

    /** The file the picture is written to (camera) or copied to (picker). */
    public File getTargetFile() {
        return target;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        if (request != REQUEST_PICTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            done(null, "cancelled");
            return;
        }
        try {
            boolean camera = MODE_CAMERA.equals(getIntent().getStringExtra(EXTRA_MODE));
            if (camera) {
                // A camera that ignored EXTRA_OUTPUT may still return a small bitmap in "data".
                Object thumb = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                if (target.length() == 0 && thumb instanceof Bitmap) {
                    try (OutputStream out = new FileOutputStream(target)) {
                        ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 95, out);
                    }
                }
            } else {
                Uri picked = data == null ? null : data.getData();
                if (picked == null) {
                    done(null, "no picture was chosen");
                    return;
                }
                try (InputStream in = getContentResolver().openInputStream(picked);
                     OutputStream out = new FileOutputStream(target)) {
                    if (in == null) {
                        throw new IOException("cannot open " + picked);
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (target.length() > 0) {
                done(target.getAbsolutePath(), null);
            } else {
                done(null, "no picture was taken");
            }
        } catch (IOException | SecurityException e) {
            done(null, "cannot read the picture: " + e.getMessage());
        }
    }

    private void done(String path, String error) {
        if (path == null && target != null) {
            target.delete();
        }
        GalleryFinal.deliver(requestCode, path, error);
        finish();
    }
}

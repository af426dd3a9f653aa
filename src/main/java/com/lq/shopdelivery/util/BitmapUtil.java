package com.lq.shopdelivery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks picked photos before they are uploaded.
 */
public class BitmapUtil {

    /**
     * A new file path in the app's cache folder.
     */
    public static String getCachePath(Context context) {
        return new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    /**
     * Writes the picture at srcPath to destPath as a JPEG of the given quality and returns
     * destPath; the original path when it can't be read or written.
     */
    public static String compressImage(String srcPath, String destPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return srcPath;
        }
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return destPath;
        } catch (IOException e) {
            return srcPath;
        }
    }
}

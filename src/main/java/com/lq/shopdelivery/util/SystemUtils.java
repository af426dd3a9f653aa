/*
 * Returns the screen width in physical pixels, reusing one window manager and one metrics object
 * held in static fields across calls.
 */
package com.lq.shopdelivery.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class SystemUtils {
    static WindowManager wm;
    static DisplayMetrics dm;

    public static int getAndroiodScreenProperty(Context context){
        //获取屏幕的宽高
        if(wm==null){
            // The application context is used so the cached static manager does not keep the
            // caller's context alive.
            wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        //获取屏幕密度
        if(dm == null){
            dm = new DisplayMetrics();
        }
        // Metrics are re-read on every call, so a rotation or display change is reflected even
        // though the objects are reused.
        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;         // 屏幕宽（像素，如：480px）
        int height = dm.heightPixels;       // 屏幕高（像素，如：800px）
        float density = dm.density;        // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        int densityDPI = dm.densityDpi;     // 屏幕密度（每寸像素：120/160/240/320）
        int screenWidth = (int)(width / density);  // 屏幕宽（dp，如：320dp）
        int screenHeight = (int)(height / density);// 屏幕高（dp，如：533dp）
        return width;
    }
}

package com.lq.shopdelivery.activity;

import android.app.Application;
import android.content.Context;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

/**
 * The application: keeps its context for toasts and requests outside a screen, and sets up the
 * photo picker that the review, profile, shop and feedback screens share.
 */
public class APP extends Application {
    private static Context context;
    public static FunctionConfig.Builder functionConfigBuilder;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        functionConfigBuilder = new FunctionConfig.Builder().setEnableCamera(true);
        GalleryFinal.init(new CoreConfig.Builder(this, functionConfigBuilder.build()).build());
    }
}

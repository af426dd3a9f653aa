/*
 * Reads and writes one private preferences file named "shop" through the app context, fetching it
 * anew on each call.
 */
package com.lq.shopdelivery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lq.shopdelivery.activity.APP;

/**
 * The app's stored settings: the logged-in user and the name shown on the Mine tab.
 */
public class SP {
    private static SharedPreferences sp() {
        return APP.getContext().getSharedPreferences("shop", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background and returns at once, while later reads in this
        // process see the new value right away.
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}

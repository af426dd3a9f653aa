// Small push stand-in for Tencent push's internal logger, written for this app.
package com.tencent.android.tpush.a;

import android.util.Log;

/** Push logging. */
public final class a {

    private a() {
    }

    /** Logs a push error. */
    public static void h(String tag, String msg) {
        Log.e(tag, msg);
    }
}

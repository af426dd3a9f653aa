// Small push stand-in for Tencent push's message manager (what ReportTask calls), written for this app.
package com.tencent.android.tpush.service.c;

import android.content.Context;
import android.util.Log;

/**
 * Push manager stand-in: there is no push server, so each report is written to the log under
 * "SrvMessageManager" instead of being sent. {@link #report} runs a ReportTask through it.
 */
public class a {

    static final String TAG = "SrvMessageManager";

    public a() {
    }

    /** Runs the report of the given type (1, 2 or 4) now. */
    public void report(Context context, int reportType) {
        new ReportTask(this, context, reportType).run();
    }

    public static void access$3200(a manager, Context context, Object data) {
        Log.i(TAG, "report type 1 kept in the log (no push server), data=" + data);
    }

    public static void access$3300(a manager, Context context, long id) {
        Log.i(TAG, "report type 2 kept in the log (no push server), id=" + id);
    }

    public static void access$3600(a manager, Context context, Object data) {
        Log.i(TAG, "report type 4 kept in the log (no push server), data=" + data);
    }
}

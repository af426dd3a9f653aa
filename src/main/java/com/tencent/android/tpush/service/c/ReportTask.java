/*
 * Runnable that maps a report type, fixed at construction, to one accessor call on the manager,
 * passing the stored context with a null or -1 argument. Types 1, 2 and 4 each map to a call. Any
 * other value only logs and does nothing.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class ReportTask implements Runnable {
    int reportType;
    Context context;
    final a manager;

    public ReportTask(a manager, Context context, int reportType) {
        this.manager = manager;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        switch (this.reportType) {
            case 1:
                a.access$3200(this.manager, this.context, null);
                return;
            case 2:
                a.access$3300(this.manager, this.context, -1L);
                return;
            case 4:
                a.access$3600(this.manager, this.context, null);
                return;
            default:
                com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
                return;
        }
    }
}

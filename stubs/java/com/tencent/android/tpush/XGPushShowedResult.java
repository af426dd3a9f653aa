// Small push stand-in for Tencent push's XGPushShowedResult, written for this app.
package com.tencent.android.tpush;

/** A shown notification: its title and content from the broadcast's extras. */
public class XGPushShowedResult {

    private final String title;
    private final String content;

    public XGPushShowedResult(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

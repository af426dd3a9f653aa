// Small push stand-in for Tencent push's XGPushClickedResult, written for this app.
package com.tencent.android.tpush;

/** A tapped notification: its title and content from the broadcast's extras. */
public class XGPushClickedResult {

    private final String title;
    private final String content;

    public XGPushClickedResult(String title, String content) {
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

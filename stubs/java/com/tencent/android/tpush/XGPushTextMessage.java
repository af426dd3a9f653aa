// Small push stand-in for Tencent push's XGPushTextMessage, written for this app.
package com.tencent.android.tpush;

/** A pass-through message: its title and content from the broadcast's extras. */
public class XGPushTextMessage {

    private final String title;
    private final String content;

    public XGPushTextMessage(String title, String content) {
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

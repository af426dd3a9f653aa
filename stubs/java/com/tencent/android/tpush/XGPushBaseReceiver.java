// Small push stand-in for Tencent push's XGPushBaseReceiver, written for this app.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Turns push broadcasts (by action, data in the extras below) into calls of the callbacks. */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTER_RESULT = "com.tencent.android.tpush.action.REGISTER_RESULT";
    public static final String ACTION_UNREGISTER_RESULT = "com.tencent.android.tpush.action.UNREGISTER_RESULT";
    public static final String ACTION_SET_TAG_RESULT = "com.tencent.android.tpush.action.SET_TAG_RESULT";
    public static final String ACTION_DELETE_TAG_RESULT = "com.tencent.android.tpush.action.DELETE_TAG_RESULT";
    public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.action.TEXT_MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";
    public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";

    /** int, 0 = success (the default when absent). */
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_TAG_NAME = "tagName";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TOKEN = "token";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String tagName = intent.getStringExtra(EXTRA_TAG_NAME);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        switch (action) {
            case ACTION_REGISTER_RESULT:
                // Carries only the token; the library's register result also holds further fields,
                // such as the access id, that this stub leaves out.
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
                break;
            case ACTION_UNREGISTER_RESULT:
                onUnregisterResult(context, errorCode);
                break;
            case ACTION_SET_TAG_RESULT:
                onSetTagResult(context, errorCode, tagName);
                break;
            case ACTION_DELETE_TAG_RESULT:
                onDeleteTagResult(context, errorCode, tagName);
                break;
            case ACTION_TEXT_MESSAGE:
                // Built from title and content only; the library's text message also carries
                // custom content, which this stub never fills.
                onTextMessage(context, new XGPushTextMessage(title, content));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                // Title and content only; the library's clicked result also carries custom content
                // and the message id, which this stub leaves out.
                onNotifactionClickedResult(context, new XGPushClickedResult(title, content));
                break;
            case ACTION_NOTIFICATION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content));
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}

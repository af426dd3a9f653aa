/*
 * Receives the push library's callbacks for registration, unregistration, tag changes, shown and
 * clicked notifications and text messages. Each logging handler writes one debug line whose tag
 * names the event, but all share the same message text, so only the tag tells them apart in the
 * log.
 */
package com.lq.shopdelivery.receiver;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * Every callback except the notification click only logs; error codes, tag names and results are
 * ignored.
 */
public class MessageReceiver extends XGPushBaseReceiver {


    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        Log.d("notification", "+++++++++++++++++++++++++++++展示通知的回调");
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.d("unregister", "+++++++++++++++++++++++++++++展示通知的回调");
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Log.d("set_tag", "+++++++++++++++++++++++++++++展示通知的回调");
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Log.d("delete_tag", "+++++++++++++++++++++++++++++展示通知的回调");
    }


    /**
     * Left empty, so tapping a notification runs no app code from this receiver.
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {
    }

    /**
     * errorCode and the register result are not read, so a failed registration logs the same line
     * as a successful one.
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {
        Log.d("register", "+++++++++++++++++++++++++++++展示通知的回调");
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        Log.d("text", "+++++++++++++++++++++++++++++展示通知的回调");
    }
}

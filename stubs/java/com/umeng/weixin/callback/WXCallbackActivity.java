// Small sign-in/share stand-in for Umeng's WXCallbackActivity, written for this app on the WeChat open SDK.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Hands WeChat's callback intent to the WeChat SDK, logs the request / response and closes. */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXCallbackActivity";
    protected IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled = false;
        try {
            handled = api.handleIntent(intent, this);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read the WeChat intent", e);
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "WeChat request, type " + (req == null ? "none" : req.getType()));
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only logs and closes; Umeng's activity passes the response on to its WeChat handler so
        // that the app's share or sign-in callback runs, which never happens here.
        Log.i(TAG, "WeChat response, type " + (resp == null ? "none" : resp.getType())
                + ", errCode " + (resp == null ? "none" : resp.errCode));
        finish();
    }
}

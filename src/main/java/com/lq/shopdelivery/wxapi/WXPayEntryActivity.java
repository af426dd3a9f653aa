/*
 * Title-less activity that receives WeChat payment results. On creation it builds a static API
 * object and hands it the launching intent. Later intents reuse that object. The SDK then calls
 * onResp, which ignores any response that is not a payment. On success it broadcasts a success
 * action, closes itself and opens the order screen. On a general error or a user cancel it only
 * closes.
 */
package com.lq.shopdelivery.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.mine.OrderActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static and rebuilt on each onCreate, and onNewIntent relies on it having been set.
     */
    public static IWXAPI api;

    private static final String TAG = "WXPayEntryActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translent);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the one just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "onReq: " + baseReq.checkArgs());
    }

    // 发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "onResp: " + baseResp.errCode);
        Log.e(TAG, "onResp: " + baseResp.errStr);
        // Responses of any other command type are logged above and then dropped.
        if (baseResp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }

        // Any code other than these three leaves the activity open.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:     // 支付成功
                Intent intent = new Intent();
                // Other parts of the app that are registered for this action string learn of the
                // success.
                intent.setAction("action_wx_pay_success");
                sendBroadcast(intent);
                // finish only marks the activity to close, so the following startActivity still
                // runs.
                finish();
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case BaseResp.ErrCode.ERR_COMM:    // 错误
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:    // 用户取消
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

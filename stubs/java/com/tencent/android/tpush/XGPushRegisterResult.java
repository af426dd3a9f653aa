// Small push stand-in for Tencent push's XGPushRegisterResult, written for this app.
package com.tencent.android.tpush;

/** A registration outcome: the device token from the broadcast's extras (null if none). */
public class XGPushRegisterResult {

    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

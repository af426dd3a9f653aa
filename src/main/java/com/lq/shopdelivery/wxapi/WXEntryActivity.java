/*
 * Empty activity that inherits all WeChat callback handling from its Umeng base class.
 */
package com.lq.shopdelivery.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

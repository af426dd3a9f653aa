/*
 * Tests how the two WeChat callback screens react to WeChat's answers, with each answer delivered
 * the way WeChat delivers it. fromWeChat builds the answer with the WeChat SDK's own message
 * channel, so each screen gets the same intent it would get from WeChat. A paid result must close
 * the payment screen, broadcast action_wx_pay_success and open OrderActivity. A failed or
 * cancelled payment only closes the screen, and this holds both at launch and for an answer that
 * arrives later as a new intent. The login screen must pass the answer on and close.
 */
package com.lq.shopdelivery.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.activity.mine.OrderActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J24 and J25: WeChat's answers reach the two callback activities, built as the WeChat SDK sends them. */
public class WXEntryTest extends ShopTestBase {

    /** The intent WeChat sends to an entry activity of this app, carrying the response. */
    private static Intent fromWeChat(Class<?> entry, BaseResp resp) {
        // The response is written into a bundle, and the args address it to this app's package and
        // to the given entry class. MMessageActV2.send then starts that activity from the
        // application, so the intent lands in the application shadow's queue of started
        // activities.
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // A false result from send fails the test here, instead of letting getNextStartedActivity
        // return null below.
        assertTrue(MMessageActV2.send(app, args));
        // WeChat adds its token to what the SDK's message channel builds.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", args.token);
    }

    /**
     * The errCode is the only field set. setup() runs create, start and resume, so the screen has
     * already handled the answer when it is returned.
     */
    private static WXPayEntryActivity payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp)).setup().get();
    }

    @Test
    public void paidClosesAndOpensOrders() {
        // An errCode of 0 is the paid case.
        WXPayEntryActivity activity = payResult(0);
        assertTrue(activity.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application, so index 0 is the first broadcast this
        // screen sent.
        assertEquals("action_wx_pay_success", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payResultAsANewIntentIsHandled() {
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Intent result = fromWeChat(WXPayEntryActivity.class, resp);
        // This screen is started with no WeChat answer and must stay open until the cancelled
        // result (-2) arrives through newIntent.
        org.robolectric.android.controller.ActivityController<WXPayEntryActivity> running = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        assertTrue(!running.get().isFinishing());
        running.newIntent(result);
        assertTrue(running.get().isFinishing());
    }

    @Test
    public void failedOrCancelledPayOnlyCloses() {
        // Both codes run in one test and the broadcast list is never cleared. The empty check
        // after -2 therefore also covers the -1 run.
        for (int errCode : new int[]{-1, -2}) {
            WXPayEntryActivity activity = payResult(errCode);
            assertTrue(activity.isFinishing());
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        }
    }

    @Test
    public void loginCallbackIsHandledAndCloses() {
        // The answer is a login response with errCode 0 and a code, the shape WeChat sends after
        // the user allows a login.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code";
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup().get();
        assertTrue(activity.isFinishing());
        // The SDK parsed it as a login response (type 1) and handed it on.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("WXCallbackActivity").get(0).msg.startsWith("WeChat response, type 1"));
    }
}

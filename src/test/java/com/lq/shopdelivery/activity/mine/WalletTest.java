/*
 * Tests the wallet screens against the server balance. The account screen shows the balance and
 * opens withdrawal. A withdrawal either finishes the screen and lowers the balance, or is refused
 * and leaves both as they were. Top-ups by Alipay and by WeChat are sent as charge requests but
 * never complete, so the balance stays put. balance() reads the server directly, so the checks do
 * not depend on what the UI shows.
 */
package com.lq.shopdelivery.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J17: balance, top-up by Alipay / WeChat, withdrawal. */
public class WalletTest extends ShopTestBase {

    private float balance(int uid) {
        return api().userMoney(uid).toBlocking().first().getData().getUserMoney();
    }

    /**
     * Starts a fresh withdrawal screen, fills the amount, holder name, bank and account number,
     * and taps next; it returns without waiting, so callers wait for the outcome.
     */
    private TiXianActivity withdraw(String money) {
        TiXianActivity t = start(TiXianActivity.class, new Intent(RuntimeEnvironment.getApplication(), TiXianActivity.class));
        ((EditText) t.findViewById(R.id.et_jine)).setText(money);
        ((EditText) t.findViewById(R.id.et_name)).setText("张三");
        ((EditText) t.findViewById(R.id.et_khh)).setText("工商银行");
        ((EditText) t.findViewById(R.id.zh)).setText("6222000000000000");
        tap(t.findViewById(R.id.tv_next));
        return t;
    }

    @Test
    public void showsBalanceAndWithdraws() {
        loggedIn(1, 1);
        MyAccountActivity account = start(MyAccountActivity.class, null);
        TextView shown = account.findViewById(R.id.tv_balance);
        // 200.0 is user 1's starting balance; withdrawing 30 later leaves 200 − 30 = 170 on the
        // server.
        waitUntil(() -> shown.getText().toString().equals("200.0"));
        tap(account.findViewById(R.id.rl_withdraw));
        TiXianActivity t = next(account, TiXianActivity.class);
        assertEquals(TiXianActivity.class, t.getClass());

        TiXianActivity w = withdraw("30");
        // The screen finishes only once the withdrawal is accepted, so waiting for finishing waits
        // for the server reply.
        waitUntil(w::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(170f, balance(1), 0.001);
    }

    @Test
    public void withdrawingMoreThanTheBalanceStays() {
        // User 2 holds 50, so asking for 50.5 is 0.5 too much: the screen stays open and the
        // balance is unchanged.
        loggedIn(2, 3);
        TiXianActivity w = withdraw("50.5");
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(w.isFinishing());
        assertEquals(50f, balance(2), 0.001);
    }

    private UptoActivity topUp(int way, String money) {
        UptoActivity u = start(UptoActivity.class, null);
        tap(u.findViewById(way));
        ((EditText) u.findViewById(R.id.et_input_money)).setText(money);
        tap(u.findViewById(R.id.bt_next));
        return u;
    }

    @Test
    public void badAmountsAreRefused() {
        loggedIn(1, 1);
        // A non-numeric amount is refused on the device with a toast, before any charge request is
        // made.
        topUp(R.id.rl_alipay, "十元");
        assertEquals("商品价格不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(served("Users/charge"));
        // "0" passes the device's check but the payment then fails, so this waits for the failure
        // toast.
        topUp(R.id.rl_alipay, "0");
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void alipayTopUpReachesPayTaskAndStaysUnpaid() {
        loggedIn(1, 1);
        topUp(R.id.rl_alipay, "20");
        // The activity logs the pay result; the code 6001 showing up there means the Alipay task
        // ran, and the balance is still 200 because nothing was paid.
        waitUntil(() -> ShadowLog.getLogsForTag("UptoActivity").stream()
                .anyMatch(l -> l.msg.contains("6001")));
        assertTrue(served("Users/charge"));
        assertEquals(200f, balance(1), 0.001);
    }

    @Test
    public void wechatTopUpReachesTheWechatSdk() {
        loggedIn(1, 1);
        topUp(R.id.rl_wechat_pay, "20");
        waitUntil(() -> served("Users/charge"));
        // Log tags starting with "MicroMsg" come from the WeChat SDK, so seeing one shows the
        // request reached it.
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.tag != null && l.tag.startsWith("MicroMsg")));
        assertEquals(200f, balance(1), 0.001);
    }
}

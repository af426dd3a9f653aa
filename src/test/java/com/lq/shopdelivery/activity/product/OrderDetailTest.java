/*
 * Tests the order confirm screen. confirm() puts two units of good 1 in the cart and opens the
 * screen, then waits for its line and its default-address reply. One test picks a red packet and
 * pays from the balance. Another shows that Alipay and WeChat leave the order unpaid. A third
 * shows that an order without an address is refused. The outcomes are checked on the server:
 * orders waiting for payment or receipt, the balance, the red packets and the cart.
 */
package com.lq.shopdelivery.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.activity.mine.OrderActivity;
import com.lq.shopdelivery.activity.mine.RedpacketActivity;
import com.lq.shopdelivery.rxjava.response.OrderResponse;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J12: confirm the checked cart lines, use a red packet, submit and pay. */
public class OrderDetailTest extends ShopTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The confirm screen once its goods lines and its default address reply have come. */
    private OrderDetailActivity confirm(int uid) {
        // The count is taken before the screen starts, so the wait below sees this screen's own
        // address reply even when an earlier confirm in the same test already got one.
        long before = replies("获取默认地址");
        loggedIn(uid, 1);
        // Two units of good 1 with attributes 11 and 13 are in the cart before the screen loads
        // them, giving a total of 59.8.
        api().addToShopcar(uid, 1, 11, 13, 2).toBlocking().first();
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class));
        RecyclerView lines = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> count(lines) == 1 && replies("获取默认地址") > before);
        return detail;
    }

    /**
     * User 1's first page of orders still waiting for payment, read from the server.
     */
    private static List<OrderResponse.DataBean.RootBean> unpaid() {
        return api().waitPay(1, 1).toBlocking().first().getData().getRoot();
    }

    @Test
    public void redPacketThenBalancePayPaysTheOrder() {
        address(1, "天河路1号");
        // Claiming coupon "2" gives user 1 the single red packet listed later; it lowers the total
        // from 59.8 to 54.8.
        api().receiveCoupon(1, "2").toBlocking().first();
        OrderDetailActivity detail = confirm(1);
        waitUntil(() -> text(detail, R.id.tv_location).endsWith("天河路1号"));
        assertEquals("59.8", text(detail, R.id.tv_total_price));

        tap(detail.findViewById(R.id.rl_use_redpacket));
        Intent asked = shadowOf(detail).getNextStartedActivity();
        RedpacketActivity packets = start(RedpacketActivity.class, asked);
        RecyclerView list = packets.findViewById(R.id.recyclerView);
        waitUntil(() -> count(list) == 1);
        tap(row(list, 0));
        waitUntil(packets::isFinishing);
        // Robolectric does not hand results back on its own, so the packet screen's result intent
        // is delivered to the confirm screen here.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(packets).getResultIntent());
        assertEquals("54.8", text(detail, R.id.tv_total_price));

        tap(detail.findViewById(R.id.rl_choose_balance));
        tap(detail.findViewById(R.id.bt_submit));
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        next(detail, OrderActivity.class);
        assertEquals(1, api().waitReceive(1, 1).toBlocking().first().getData().getRoot().size());
        // The balance pays the reduced total, 200 − 54.8 = 145.2; the packet is used up and the
        // cart is emptied.
        assertEquals(200 - 54.8, api().userMoney(1).toBlocking().first().getData().getUserMoney(), 0.001);
        assertTrue(api().getRedPacket(1).toBlocking().first().getData().isEmpty());
        assertTrue(api().myShopCar(1).toBlocking().first().getData().getCartgoods().isEmpty());
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() {
        address(1, "天河路1号");
        OrderDetailActivity detail = confirm(1);
        tap(detail.findViewById(R.id.bt_submit));
        // With no payment way chosen, submit goes to Alipay; the first log line of the activity
        // records the code 6001 it returned, and the order remains unpaid.
        waitUntil(() -> !ShadowLog.getLogsForTag("OrderDetailActivity").isEmpty());
        assertEquals("handleMessage: 6001", ShadowLog.getLogsForTag("OrderDetailActivity").get(0).msg);
        assertEquals(1, unpaid().size());

        OrderDetailActivity second = confirm(1);
        tap(second.findViewById(R.id.rl_choose_wechat));
        tap(second.findViewById(R.id.bt_submit));
        // The second order also stays unpaid and the submit button stays disabled; the balance is
        // untouched at 200.
        waitUntil(() -> unpaid().size() == 2 && !second.findViewById(R.id.bt_submit).isEnabled());
        assertEquals(200f, api().userMoney(1).toBlocking().first().getData().getUserMoney(), 0.001);
    }

    @Test
    public void withoutAddressSubmitAsksForOne() {
        // User 3 is logged in without an address having been added, so submit toasts at once on
        // the device.
        OrderDetailActivity detail = confirm(3);
        tap(detail.findViewById(R.id.bt_submit));
        assertEquals("没有地址", ShadowToast.getTextOfLatestToast());
        assertTrue(unpaid().isEmpty());
    }
}

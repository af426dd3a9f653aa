/*
 * Covers the order screen's four tabs, held in a ViewPager of fragments. orders(type) opens it at
 * a tab, page() reaches a tab fragment's view through the pager adapter, list() waits for that
 * tab's RecyclerView to reach a row count, and status() reads an order's status back from the
 * server's first page. Tests create orders through the API, act through row buttons and dialogs,
 * then check toasts, the selected tab, the server status and the refund list. Others check paging
 * at 10 rows, refresh replacing rows, review labels, and a recreated fragment whose requests run
 * at once.
 */
package com.lq.shopdelivery.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.rxjava.response.OrderResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J14: the four order tabs, paging, cancel, pay, confirm receipt and review. */
public class OrderActivityTest extends ShopTestBase {

    /**
     * The type extra chooses the opening tab; type 1 opens index 1 in the first test.
     */
    private OrderActivity orders(int type) {
        return start(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("type", type));
    }

    private View page(OrderActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Reads the view of the fragment the adapter returns for the index; callers use it after
        // the screen has been started.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private RecyclerView list(OrderActivity a, int index, int atLeast) {
        RecyclerView rv = page(a, index).findViewById(R.id.recyclerView);
        // atLeast is a minimum, so a list that grows past it still passes.
        waitUntil(() -> count(rv) >= atLeast);
        return rv;
    }

    private void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Scans only page 1 of the user's orders; an order not on that page fails as missing.
     */
    private int status(int uid, String orderId) {
        for (OrderResponse.DataBean.RootBean o : api().orders(uid, 1).toBlocking().first().getData().getRoot()) {
            if (o.getOrderId().equals(orderId)) {
                return o.getOrderStatus();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    @Test
    public void paysByBalanceConfirmsAndReviews() {
        loggedIn(1, 1);
        String id = order(1, 1, 5);
        OrderActivity a = orders(1);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        // The row's pay button pays from the balance; the success toast is awaited before reading
        // the status back.
        tap(row(list(a, 1, 1), 0).findViewById(R.id.tv_pay));
        toast("支付成功");
        assertEquals(1, status(1, id));
        // Paying must leave the balance under 200.
        assertTrue(api().userMoney(1).toBlocking().first().getData().getUserMoney() < 200);

        // next() gives the OrderActivity the pay flow started; its all tab (index 0) shows the
        // paid order with a visible confirm button.
        OrderActivity receive = next(a, OrderActivity.class);
        RecyclerView all = list(receive, 0, 1);
        View confirm = row(all, 0).findViewById(R.id.tv_wait_receive);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        tap(confirm);
        toast("确认收货成功");
        // Confirming moves the screen to tab 3, and the server reports status 4 for the order.
        assertEquals(3, ((ViewPager) receive.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(4, status(1, id));

        OrderActivity review = orders(3);
        tap(row(list(review, 3, 1), 0).findViewById(R.id.tv_comment));
        // The review screen is started through the application, so its intent is read from the
        // application's shadow.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("goodId", -1));
        assertEquals(id, i.getStringExtra("orderId"));
        // Attribute 11 and the apple name belong to good 1, the good this order was made with.
        assertEquals(11, i.getIntExtra("goodsAttrId", -1));
        assertEquals("红富士苹果", i.getStringExtra("goodsName"));
    }

    @Test
    public void cancelWithChosenReasonShowsCancelledAndRefund() {
        loggedIn(1, 1);
        String id = order(1, 2, 2);
        OrderActivity a = orders(0);
        // Opens the cancel dialog; rl_sealer_oos picks a reason before ensure sends it.
        tap(row(list(a, 0, 1), 0).findViewById(R.id.tv_cancel_order));
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.rl_sealer_oos));
        tap(d.findViewById(R.id.tv_dialog_ensure));
        toast("订单已取消");
        assertTrue(!d.isShowing());
        // A cancelled order reads -1 and appears once in the refund list.
        assertEquals(-1, status(1, id));
        assertEquals(1, api().refundList(1, 1).toBlocking().first().getData().getRoot().size());

        SmartRefreshLayout refresh = page(a, 0).findViewById(R.id.refresh_layout);
        RecyclerView rv = page(a, 0).findViewById(R.id.recyclerView);
        refresh.autoRefresh();
        // Both conditions are waited for, because the row is rebound with the cancelled label only
        // after the refresh reply.
        waitUntil(() -> count(rv) == 1 && "已取消".equals(
                ((TextView) row(rv, 0).findViewById(R.id.tv_cancel_order)).getText().toString()));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_pay).getVisibility());

        // A second, uncancelled order is added on the server; after the next refresh row 0 shows
        // the active cancel label.
        order(1, 3, 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the first refresh closes
        refresh.autoRefresh();
        waitUntil(() -> count(rv) == 2);
        assertEquals("取消订单", ((TextView) row(rv, 0).findViewById(R.id.tv_cancel_order)).getText().toString());
    }

    @Test
    public void waitPayLoadsTheNextPage() {
        loggedIn(1, 1);
        // Eleven orders cycling goods 1, 2 and 3 make one full page of 10 plus one more.
        for (int i = 0; i < 11; i++) {
            order(1, 1 + i % 3, 2);
        }
        OrderActivity a = orders(1);
        RecyclerView rv = list(a, 1, 10);
        // Idling after 10 rows confirms page 1 holds no more than 10.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(10, count(rv));
        ((SmartRefreshLayout) page(a, 1).findViewById(R.id.refresh_layout)).autoLoadmore();
        // Load more appends the eleventh order, keeping page 1's rows.
        waitUntil(() -> count(rv) == 11);
    }

    @Test
    public void reviewedOrderSaysAlreadyReviewed() {
        loggedIn(1, 1);
        String id = paidOrder(1, 3);
        assertStatus1(api().orderConfirm(1, id).toBlocking().first());
        // addAppraises for good 3 with attribute 31 marks the order's good as reviewed before the
        // screen opens.
        assertStatus1(api().addAppraises(1, 3, Integer.parseInt(id), 31, "5", "好", "").toBlocking().first());
        OrderActivity a = orders(0);
        TextView comment = row(list(a, 0, 1), 0).findViewById(R.id.tv_comment);
        assertEquals("已评价", comment.getText().toString());
        tap(comment);
        assertEquals("已评价过该商品", ShadowToast.getTextOfLatestToast());
        // A reviewed item only shows a toast and starts no screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String unrated = paidOrder(1, 2);
        assertStatus1(api().orderConfirm(1, unrated).toBlocking().first());
        ((SmartRefreshLayout) page(a, 0).findViewById(R.id.refresh_layout)).autoRefresh();
        // After the refresh the list holds both orders, and row 0, the new unreviewed one, reads
        // 评价.
        RecyclerView rv = list(a, 0, 2);
        assertEquals("评价", ((TextView) row(rv, 0).findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void allOrdersShowOnceInANewViewAndScrollWhileRefreshing() {
        loggedIn(1, 1);
        // Six orders, fewer than one page of 10.
        for (int i = 0; i < 6; i++) {
            order(1, 1 + i % 3, 2);
        }
        OrderActivity a = orders(0);
        list(a, 0, 6);
        android.support.v4.app.Fragment all = ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        // Detaching and re-attaching recreates the fragment's view; the immediate IO hook makes
        // the fetch run inside the attach, and clearing it afterwards makes later requests
        // asynchronous again.
        a.getSupportFragmentManager().beginTransaction().detach(all).commitNow();
        // Requests run at once here, so a page fetched again would be shown by the next idle.
        rx.plugins.RxJavaHooks.setOnIOScheduler(s -> rx.schedulers.Schedulers.immediate());
        a.getSupportFragmentManager().beginTransaction().attach(all).commitNow();
        rx.plugins.RxJavaHooks.setOnIOScheduler(null);
        RecyclerView rv = all.getView().findViewById(R.id.recyclerView);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Exactly 6 after idling: the recreated view must not show the rows twice.
        assertEquals(6, count(rv));
        // Measuring and laying out gives the list a 1080x600 size, so scrollBy really scrolls and
        // binds rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        ((SmartRefreshLayout) all.getView().findViewById(R.id.refresh_layout)).autoRefresh();
        // Scrolled before page 1's reply is handled, as the user may.
        rv.scrollBy(0, 3000);
        // Once page 1's reply is handled, the list holds the 6 orders again.
        waitUntil(() -> count(rv) == 6);
    }
}

/*
 * Exercises the Mine tab inside MainActivity. mine() builds the activity, switches to the tab,
 * finds the MineFragment's view and waits for the server's user name; it stores the activity in
 * main for click() and opens(). The badge tests first create orders in several states through the
 * API, so the counts shown come from the server's tips reply. The row test taps each entry and
 * checks the class and extras of the started intent. click() clears the started-activity queue
 * before each tap so an earlier start cannot pass for this one.
 */
package com.lq.shopdelivery.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J13: the Mine tab shows the server's name and badges, and every row opens its screen. */
public class MineFragmentTest extends ShopTestBase {

    /**
     * Set by mine(); click() and opens() read it, so each test must call mine() before them.
     */
    private MainActivity main;

    /** The Mine tab's view, after the name has arrived. */
    private View mine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_mine));
        // Idling runs pending main-thread work so the tab's fragment has a view before the search
        // below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = null;
        // If no MineFragment is found, root stays null and the findViewById below throws a
        // NullPointerException, failing the test there.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                root = f.getView();
            }
        }
        TextView name = root.findViewById(R.id.tv_name);
        // The name arrives asynchronously; a non-empty name shows the profile reply was applied.
        waitUntil(() -> name.getText().length() > 0);
        return root;
    }

    private TextView badge(View a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void showsNameAndServerBadgeCounts() {
        loggedIn(1, 1);
        // Three open orders, one of them then cancelled, and one paid and confirmed order; the
        // expected badges are 2 waiting to pay, 1 refund, 1 waiting for review and no
        // waiting-to-receive badge.
        order(1, 1, 2);
        order(1, 2, 2);
        String cancelled = order(1, 3, 2);
        assertStatus1(api().orderCancel(1, cancelled, "我不想买了").toBlocking().first());
        String received = paidOrder(1, 1);
        assertStatus1(api().orderConfirm(1, received).toBlocking().first());
        View mine = mine();
        assertEquals("张三", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        TextView pay = badge(mine, R.id.tv_wait_pay_not_read);
        // The pay badge is visible only once the tips reply is handled; the other badges are read
        // after this single wait.
        waitUntil(() -> pay.getVisibility() == View.VISIBLE);
        assertEquals("2", pay.getText().toString());
        assertEquals("1", badge(mine, R.id.tv_refund_not_read).getText().toString());
        assertEquals("1", badge(mine, R.id.tv_wait_comment_not_read).getText().toString());
        assertEquals(View.GONE, badge(mine, R.id.tv_wait_receive_not_read).getVisibility());
    }

    @Test
    public void badgesHideAtZero() {
        loggedIn(3, 1);
        View mine = mine();
        // Waits until the tips request was served and idles so its reply is applied; otherwise
        // GONE could just be the initial state.
        waitUntil(() -> served("Orders/getUserMsgTips"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.tv_wait_pay_not_read, R.id.tv_wait_receive_not_read,
                R.id.tv_wait_comment_not_read, R.id.tv_refund_not_read}) {
            assertEquals(View.GONE, badge(mine, id).getVisibility());
        }
    }

    private Intent click(View mine, int id) {
        shadowOf(main).clearNextStartedActivities();
        tap(mine.findViewById(id));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The resource entry name in the message tells which row started nothing.
        assertNotNull("nothing started for " + main.getResources().getResourceEntryName(id), next);
        return next;
    }

    private void opens(View mine, int id, Class<?> cls) {
        assertEquals(main.getResources().getResourceEntryName(id), cls.getName(),
                click(mine, id).getComponent().getClassName());
    }

    @Test
    public void everyRowOpensItsScreen() {
        loggedIn(1, 1);
        View mine = mine();
        // Both the name row and the head picture must open personal info with the current name and
        // head path as extras.
        for (int id : new int[]{R.id.ll_name, R.id.circle_head}) {
            Intent i = click(mine, id);
            assertEquals(PersonalInfoActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("张三", i.getStringExtra("name"));
            assertEquals("upload/head/1.png", i.getStringExtra("head"));
        }
        // The whole-order row passes no type, so the -1 default comes back.
        assertEquals(-1, click(mine, R.id.rl_my_order).getIntExtra("type", -1));
        int[] typed = {R.id.fl_wait_pay, R.id.fl_wait_receive, R.id.fl_wait_comment};
        // The three typed tiles pass types 1, 2 and 3 in the order of the array.
        for (int t = 0; t < 3; t++) {
            Intent i = click(mine, typed[t]);
            assertEquals(OrderActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(t + 1, i.getIntExtra("type", -1));
        }
        opens(mine, R.id.fl_refund, RefundActivity.class);
        opens(mine, R.id.ll_wallet, MyAccountActivity.class);
        opens(mine, R.id.ll_red_packet, RedpacketActivity.class);
        opens(mine, R.id.ll_collect, CollectActivity.class);
        opens(mine, R.id.ll_shop_auth, ShopAuthActivity.class);
        opens(mine, R.id.ll_location, ManageLocationActivity.class);
        opens(mine, R.id.ll_setting, SettingActivity.class);
        // Contact us must start a dial intent with a tel: URI; the number itself is not checked.
        Intent dial = click(mine, R.id.ll_contact_us);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
    }
}

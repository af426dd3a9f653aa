/*
 * Checks the red-packet list opened with a code extra and an order total. packets() logs in,
 * receives coupons 1 and 2 through the API, starts the screen and waits for both rows. Tapping a
 * packet that fits the total finishes the screen with RESULT_OK, the coupon id and its amount. A
 * packet whose threshold is above the total shows that threshold, keeps the screen open and does
 * not call the use endpoint.
 */
package com.lq.shopdelivery.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J18: my red packets, used against an order total. */
public class RedpacketActivityTest extends ShopTestBase {

    /**
     * The total is passed as a string extra, the way the screen reads it.
     */
    private RecyclerView packets(String total) {
        loggedIn(1, 1);
        api().receiveCoupon(1, "1").toBlocking().first();
        api().receiveCoupon(1, "2").toBlocking().first();
        RedpacketActivity a = start(RedpacketActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RedpacketActivity.class).putExtra("code", "列表").putExtra("total", total));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) == 2);
        return rv;
    }

    @Test
    public void usesAPacketWithinTheTotal() {
        RecyclerView rv = packets("30");
        // The list's context is the hosting activity, so the test gets the screen back without
        // storing it.
        RedpacketActivity a = (RedpacketActivity) rv.getContext();
        // Row 1 is coupon 2, worth 5, which fits within the total of 30.
        tap(row(rv, 1));
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("2", result.getStringExtra("couponid"));
        assertEquals(5.0, Double.parseDouble(result.getStringExtra("money")), 0.001);
        // Picked is not spent: an order spends it.
        assertEquals(2, api().getRedPacket(1).toBlocking().first().getData().size());
    }

    @Test
    public void packetAboveTheTotalNamesItsThreshold() {
        RecyclerView rv = packets("30");
        RedpacketActivity a = (RedpacketActivity) rv.getContext();
        // Row 0 needs an order of at least 50, above the total of 30, so it is refused.
        tap(row(rv, 0));
        assertEquals("满50使用", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(served("Coupons/useMyCoupons"));
    }
}

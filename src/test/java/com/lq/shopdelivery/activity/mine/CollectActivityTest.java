/*
 * Checks the followed-shops screen against server state set through api(). A follow made with a
 * blocking API call must show as one row whose tap opens the shop page with that shop's id. A cell
 * tapped while a refresh is pending must open nothing, and the list must settle back to one row. A
 * login with no matching follow must list no rows.
 */
package com.lq.shopdelivery.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.activity.product.FactoryShopActivity;

import org.junit.Test;

/** J19: followed shops open their shop page. */
public class CollectActivityTest extends ShopTestBase {

    @Test
    public void followedShopOpensItsPage() {
        loggedIn(1, 1);
        assertStatus1(api().collectFactory(1, 2).toBlocking().first());
        CollectActivity a = start(CollectActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The list fills only after the asynchronous reply is handled, so the count is polled, not
        // read once.
        waitUntil(() -> count(rv) == 1);
        
        tap(row(rv, 0));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FactoryShopActivity.class.getName(), i.getComponent().getClassName());
        // Shop id 2 is the second argument given to collectFactory above.
        assertEquals(2, i.getIntExtra("shopId", -1));

        // The view is kept before the refresh so the later click hits the cell that is on screen
        // while page 1 reloads.
        android.view.View cell = row(rv, 0);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) a.findViewById(R.id.refresh_layout)).autoRefresh();
        // Tapped before page 1's reply is handled, as the user may: the shown cell opens nothing.
        cell.performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // After the reply the list again holds exactly one shop, so a refresh replaces the rows
        // rather than appending.
        waitUntil(() -> count(rv) == 1);
    }

    @Test
    public void nothingFollowedListsNothing() {
        loggedIn(3, 1);
        assertStatus1(api().collectFactory(1, 1).toBlocking().first());
        CollectActivity a = start(CollectActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits until the server has answered the page query; the main looper is then idled so the
        // reply's handler runs, otherwise a count of 0 could only mean the reply was not yet
        // applied.
        waitUntil(() -> served("Favorites/queryShopsByPage"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, count(rv));
    }
}

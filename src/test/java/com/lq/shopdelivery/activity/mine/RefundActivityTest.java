/*
 * Checks the refund list, which shows only cancelled orders, each with its goods names, ten to a
 * page. cancelled(n) creates n orders cycling goods 1, 2 and 3 and cancels each through the API.
 * Load more replaces the rows with page 2 rather than appending, and a refresh brings back page 1.
 */
package com.lq.shopdelivery.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

/** J16: cancelled orders with their goods, paged. */
public class RefundActivityTest extends ShopTestBase {

    private void cancelled(int n) {
        // i % 3 gives goods 1, 2, 3, 1 and so on; 12 cancels leave 2 orders on page 2.
        for (int i = 0; i < n; i++) {
            String id = order(1, 1 + i % 3, 2);
            assertStatus1(api().orderCancel(1, id, "其他原因").toBlocking().first());
        }
    }

    @Test
    public void listsCancelledOrdersWithTheirGoods() {
        loggedIn(1, 1);
        cancelled(1);
        // An order that is not cancelled must not appear, hence exactly one row.
        order(1, 2, 2);
        RefundActivity a = start(RefundActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits for any rows first, then requires exactly 1, so a late extra row would fail.
        waitUntil(() -> count(rv) > 0);
        assertEquals(1, count(rv));
        assertTrue(texts(row(rv, 0)).contains("红富士苹果"));
    }

    @Test
    public void loadMoreShowsTheSecondPageAndRefreshTheFirst() {
        loggedIn(1, 1);
        cancelled(12);
        RefundActivity a = start(RefundActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) == 10);
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        refresh.autoLoadmore();
        // The count falls from 10 to 2: here load more shows page 2 in place of page 1.
        waitUntil(() -> count(rv) == 2);
        // the oldest order (goods 1) is last on page 2; the rows on screen are the new page's
        assertTrue(texts(row(rv, 1)).contains("红富士苹果"));
        refresh.autoRefresh();
        // Refresh returns to page 1's 10 rows.
        waitUntil(() -> count(rv) == 10);
    }
}

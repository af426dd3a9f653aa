/*
 * Tests the paged review list of one good. The setup creates eleven confirmed orders of good 3,
 * each with a review. The list then shows ten reviews, load-more adds the eleventh, and refresh
 * goes back to the first ten. Without a goodsId, both refresh and load-more still get replies and
 * the list stays empty.
 */
package com.lq.shopdelivery.activity.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J9: a good's reviews, page by page. */
public class CommentActivityTest extends ShopTestBase {

    @Test
    public void reviewsLoadPageByPage() {
        // Eleven received orders of the same good, ten from one user's balance and one from another's.
        for (int i = 0; i < 11; i++) {
            // The first ten orders are user 1's and the eleventh is user 2's, so the reviews come
            // from two users.
            int uid = i < 10 ? 1 : 2;
            String order = paidOrder(uid, 3);
            api().orderConfirm(uid, order).toBlocking().first();
            // A review is accepted only after its order is confirmed as received, which is why
            // orderConfirm runs first.
            assertStatus1(api().addAppraises(uid, 3, Integer.parseInt(order), 31, "5.0", "新鲜" + i, null).toBlocking().first());
        }
        loggedIn(1, 1);
        CommentActivity comments = start(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("goodsId", 3));
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        // Eleven reviews fill a first page of ten; load-more brings the eleventh, and refresh
        // replaces the list rather than appending, returning it to ten.
        waitUntil(() -> count(list) == 10);
        SmartRefreshLayout layout = comments.findViewById(R.id.refresh_layout);
        layout.autoLoadmore();
        waitUntil(() -> count(list) == 11);
        layout.autoRefresh();
        waitUntil(() -> count(list) == 10);
    }

    @Test
    public void withoutAGoodsIdRefreshAndLoadMoreShowNoReviews() {
        loggedIn(1, 1);
        CommentActivity comments = start(CommentActivity.class, null);
        SmartRefreshLayout layout = comments.findViewById(R.id.refresh_layout);
        layout.autoRefresh();
        layout.autoLoadmore();
        // Waits for both replies so the empty list is checked after both requests were answered,
        // not before.
        waitUntil(() -> replies("评论列表") == 2);
        assertEquals(0, count(comments.findViewById(R.id.recyclerView)));
    }
}

/*
 * Drives the review screen from start to finish. It is started with the good, order, attribute,
 * name and image extras, then stars, text and an album photo are entered. Submit must upload the
 * picture, add exactly one review and return to MainActivity. Results are checked on the server
 * through api() and the request log, not only on screen. With empty text, the screen must stop
 * before any upload.
 */
package com.lq.shopdelivery.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.activity.MainActivity;
import com.lq.shopdelivery.rxjava.response.CommentResponse;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: review a received good with stars, text and one photo. */
public class CommentDetailActivityTest extends ShopTestBase {

    /**
     * Builds the launch intent with good 2 and attribute 21; only the order id varies, and the
     * first test needs it to be a received order for the review to succeed.
     */
    private CommentDetailActivity screen(String orderId) {
        return start(CommentDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("goodId", 2).putExtra("orderId", orderId).putExtra("goodsAttrId", 21)
                .putExtra("goodsName", "海南香蕉").putExtra("Img", "upload/goods/2.png"));
    }

    @Test
    public void sendsStarsTextAndPhoto() throws Exception {
        loggedIn(1, 1);
        // paidOrder followed by orderConfirm puts the order into the received state the review is
        // made for.
        String id = paidOrder(1, 2);
        assertStatus1(api().orderConfirm(1, id).toBlocking().first());
        CommentDetailActivity a = screen(id);
        ViewGroup stars = a.findViewById(R.id.ratingbar);
        // Tapping the third child of the rating bar sets the stars; which rating this gives
        // depends on the bar's child layout.
        tap(stars.getChildAt(2));
        ((EditText) a.findViewById(R.id.et_comment)).setText("很甜");
        // The camera icon opens a dialog, the album row is chosen, and pick feeds the photo back
        // as the chosen image.
        tap(a.findViewById(R.id.iv_camera));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_from_album));
        pick(photo("review.png"));
        tap(a.findViewById(R.id.tv_submit));
        // The upload and the add run asynchronously, so the success toast is waited for before
        // checking the started activity.
        waitUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Reads page 1 of good 2's reviews from the server; exactly one row with the typed text
        // must exist.
        List<CommentResponse.DataBean.RootBean> rows = api().comments(2, 1).toBlocking().first().getData().getRoot();
        assertEquals(1, rows.size());
        assertEquals("很甜", rows.get(0).getContent());
        // An appraises count of 0 shows the user's pending-review tip dropped once this review was
        // added.
        assertEquals(0, api().userMsgTips(1).toBlocking().first().getData().getAppraises());
        assertTrue(served("Users/uploadPic"));
        // The log line records the addGoodsAppraises call answering 1.
        assertTrue(log().stream().anyMatch(l -> l.contains("GoodsAppraises/addGoodsAppraises -> 1")));
    }

    @Test
    public void emptyTextAsksForAComment() {
        loggedIn(1, 1);
        // Order id "1" never reaches the server, because the empty-text check fires first.
        CommentDetailActivity a = screen("1");
        tap(a.findViewById(R.id.tv_submit));
        assertEquals("请评论", ShadowToast.getTextOfLatestToast());
        // No upload shows the text check runs before the photo step.
        assertFalse(served("Users/uploadPic"));
    }
}

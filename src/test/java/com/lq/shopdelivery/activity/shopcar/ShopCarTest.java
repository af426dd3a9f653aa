/*
 * Tests the cart tab against the server's cart for user 1. openCart() must run first in each test:
 * it adds two lines, opens MainActivity on the cart tab and waits until the list matches the
 * server. The tests change counts, ticks, select-all and deletions. Each change is checked both on
 * the server and in the total shown, which sum() works out from the server lines. change() ties a
 * click to the replies of the line changes it sends. The last test detaches and reattaches the
 * cart fragment while replies are still on their way.
 */
package com.lq.shopdelivery.activity.shopcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.activity.MainActivity;
import com.lq.shopdelivery.activity.product.OrderDetailActivity;
import com.lq.shopdelivery.eventbus.ShopCar;
import com.lq.shopdelivery.rxjava.response.ShopCarResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J11: the shop car tab against the server's cart. */
public class ShopCarTest extends ShopTestBase {

    /**
     * Set by openCart; the other helpers read them, so openCart has to run first.
     */
    private MainActivity main;
    private RecyclerView lines;

    private static List<ShopCarResponse.DataBean.CartgoodsBean> serverCart() {
        return api().myShopCar(1).toBlocking().first().getData().getCartgoods();
    }

    private String total() {
        return ((TextView) main.findViewById(R.id.tv_total_price)).getText().toString();
    }

    /**
     * Adds two of good 1 and one of good 6 on top of any lines a test added before. The "buyNow"
     * extra opens MainActivity on the cart tab.
     */
    private void openCart() {
        loggedIn(1, 1);
        api().addToShopcar(1, 1, 11, 13, 2).toBlocking().first();
        api().addToShopcar(1, 6, 61, 63, 1).toBlocking().first();
        main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("from", "buyNow"));
        lines = main.findViewById(R.id.recyclerView);
        waitUntil(() -> count(lines) == serverCart().size());
        row(lines, 0);
    }

    /**
     * Sums market price × count over the checked lines, or over all lines, rounded to cents so
     * that, for example, 59.800003 becomes 59.8 and matches the "¥59.8" the screen shows.
     */
    private static float sum(List<ShopCarResponse.DataBean.CartgoodsBean> cart, boolean onlyChecked) {
        float total = 0;
        for (ShopCarResponse.DataBean.CartgoodsBean line : cart) {
            if (!onlyChecked || line.getIsCheck() == 1) {
                total += line.getMarketPrice() * line.getGoodsCnt();
            }
        }
        return Math.round(total * 100) / 100f;
    }

    @Test
    public void countsChoicesDeleteAndSubmit() {
        openCart();
        assertEquals("¥" + sum(serverCart(), true), total());
        assertEquals("红富士苹果", ((TextView) row(lines, 0).findViewById(R.id.tv_pro_name)).getText().toString());
        RecyclerView like = main.findViewById(R.id.recyclerView1);
        waitUntil(() -> count(like) > 0);

        // Plus raises the first line from 2 to 3 on the server, and the shown total follows.
        tap(row(lines, 0).findViewById(R.id.tv_add));
        waitUntil(() -> serverCart().get(0).getGoodsCnt() == 3);
        waitUntil(() -> total().equals("¥" + sum(serverCart(), true)));
        tap(row(lines, 0).findViewById(R.id.tv_sub));
        waitUntil(() -> serverCart().get(0).getGoodsCnt() == 2);

        // Unticking the first line sets its isCheck to 0, and the total drops to the lines still
        // chosen.
        tap(row(lines, 0).findViewById(R.id.rl_choose));
        waitUntil(() -> serverCart().get(0).getIsCheck() == 0);
        waitUntil(() -> total().equals("¥" + sum(serverCart(), true)));

        // Edit mode shows the delete bar; a row's delete asks for confirmation, and only OK
        // removes the line.
        tap(main.findViewById(R.id.bianji));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_delete).getVisibility());
        tap(row(lines, 1).findViewById(R.id.delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> serverCart().size() == 1);
        waitUntil(() -> count(lines) == 1);

        // The one remaining line is unticked, so submit refuses until it is ticked again; then it
        // opens the confirm screen.
        tap(main.findViewById(R.id.bt_submit));
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        tap(row(lines, 0).findViewById(R.id.rl_choose));
        waitUntil(() -> serverCart().get(0).getIsCheck() == 1);
        tap(main.findViewById(R.id.bt_submit));
        next(main, OrderDetailActivity.class);
    }

    @Test
    public void chooseAllTogglesEveryLine() {
        openCart();
        // Each change waits for its reply, so the two plus taps take the first line from 2 to 4 in
        // order.
        change(row(lines, 0).findViewById(R.id.tv_add), 1);
        change(row(lines, 0).findViewById(R.id.tv_add), 1);
        // Select-all's state follows the untick's reply: tapped only once it has come.
        change(row(lines, 0).findViewById(R.id.rl_choose), 1);
        // With one line unticked, select-all ticks every line; the second tap clears them all.
        tap(main.findViewById(R.id.iv_choose_all));
        waitUntil(() -> sum(serverCart(), true) == sum(serverCart(), false));
        assertEquals("¥" + sum(serverCart(), false), total());
        tap(main.findViewById(R.id.iv_choose_all));
        waitUntil(() -> sum(serverCart(), true) == 0);
        assertEquals("¥0.0", total());
        // Select-all sends and shows the counts that + and - left.
        assertEquals(4, serverCart().get(0).getGoodsCnt());
        assertEquals("4", ((TextView) row(lines, 0).findViewById(R.id.tv_var_count)).getText().toString());
    }

    @Test
    public void deleteBarDeletesTheChosenLines() {
        // Added before openCart, this third line makes the cart three lines long.
        api().addToShopcar(1, 2, 21, 23, 1).toBlocking().first();
        openCart();
        tap(row(lines, 0).findViewById(R.id.rl_choose));
        waitUntil(() -> serverCart().get(0).getIsCheck() == 0);
        tap(main.findViewById(R.id.bianji));
        long before = replies("我的购物车");
        // Unticking the first line leaves two chosen, and the delete bar removes exactly those
        // two.
        tap(main.findViewById(R.id.rl_delete));
        // Each of the two deletions reloads the cart; the kept line shows once.
        waitUntil(() -> replies("我的购物车") == before + 2);
        assertEquals(1, serverCart().size());
        assertEquals(1, count(lines));
        assertEquals("海南香蕉", ((TextView) row(lines, 0).findViewById(R.id.tv_pro_name)).getText().toString());
    }

    /** Clicks, waits for the app to take the n replies to the line changes sent; returns the total shown at once. */
    private String change(View v, long n) {
        // The target is fixed before the click, so replies that arrive quickly are still counted.
        long to = replies("修改购物车数量") + n;
        v.performClick();
        // Read right after the click, before any reply, so it is the total the app works out on
        // the device.
        String shown = total();
        waitUntil(() -> replies("修改购物车数量") == to);
        return shown;
    }

    @Test
    public void chooseAllFollowsTheLines() {
        api().addToShopcar(1, 2, 21, 23, 1).toBlocking().first();
        openCart();
        // Three lines are in the cart; unticking one leaves select-all free to tick all three.
        change(row(lines, 0).findViewById(R.id.rl_choose), 1);
        // Read before select-all's reply: the total shown at once counts the lines already chosen.
        assertEquals("¥" + sum(serverCart(), false), change(main.findViewById(R.id.iv_choose_all), 1));
        // Unticking and re-ticking the second line leaves every line chosen, with one reply each.
        change(row(lines, 1).findViewById(R.id.rl_choose), 1);
        change(row(lines, 1).findViewById(R.id.rl_choose), 1);
        // Every line is chosen again, so select-all now clears them all.
        change(main.findViewById(R.id.iv_choose_all), 3);
        assertEquals(0, sum(serverCart(), true), 0);
        assertEquals("¥0.0", total());
    }

    @Test
    public void viewDestroyedAndMadeAgain() {
        openCart();
        // Waits for the first guess-you-like reply so the reply counts start from known values.
        waitUntil(() -> replies("猜你喜欢") == 1);
        change(row(lines, 0).findViewById(R.id.rl_choose), 1);
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment cart = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ShopcarFragment) cart = f;
        }
        // The cart reload and the select-all click are both sent before the view is detached.
        EventBus.getDefault().post(new ShopCar());
        main.findViewById(R.id.iv_choose_all).performClick();
        // The view goes while the reload and select-all replies are on their way.
        fm.beginTransaction().detach(cart).commitNow();
        waitUntil(() -> replies("猜你喜欢") == 2 && replies("我的购物车") == 2 && replies("修改购物车数量") == 2);
        // No toast appears while the view is gone, even though the replies were handled.
        assertEquals(0, ShadowToast.shownToastCount());
        // Attaching makes a new view, which loads the cart and guess-you-like again, and it shows
        // both cart lines.
        fm.beginTransaction().attach(cart).commitNow();
        View view = cart.getView();
        waitUntil(() -> replies("猜你喜欢") == 3 && replies("我的购物车") == 3);
        assertEquals(2, count(view.findViewById(R.id.recyclerView)));
        assertTrue(count(view.findViewById(R.id.recyclerView1)) > 0);
    }
}

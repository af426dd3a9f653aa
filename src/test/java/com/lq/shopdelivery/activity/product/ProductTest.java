/*
 * Tests the product tab, the product detail and the shop page. In the product tab, the bottom list
 * opens a goods list and the top list opens a detail. The detail screen shows prices by user type
 * and adds the chosen size line to the cart through the size dialog. Buy-now sends the user to the
 * cart tab of the existing MainActivity. The shop page loads, pages and follows goods, also
 * without a shopId. Server state is read back through RxJavaUtil.xApi() and compared as Gson JSON
 * text.
 */
package com.lq.shopdelivery.activity.product;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.activity.MainActivity;
import com.lq.shopdelivery.activity.home.ProductListActivity;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7 product tab, J8 product detail, J10 shop page. */
public class ProductTest extends ShopTestBase {

    @Test
    public void productTabOpensSubCategoryListAndFeaturedDetail() {
        loggedIn(1, 1);
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The event is posted before waiting for the tab's top and bottom lists to fill.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.lq.shopdelivery.eventbus.tiaozhuan());
        RecyclerView top = main.findViewById(R.id.recycler_top);
        RecyclerView bottom = main.findViewById(R.id.recycler_bottom);
        waitUntil(() -> count(top) > 0 && count(bottom) > 0);
        assertEquals(4, count(top));
        tap(row(bottom, 0));
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // A sub-category row passes goodsId as a string extra and no int typeid, so the default -1
        // comes back.
        assertNotNull(list.getStringExtra("goodsId"));
        assertEquals(-1, list.getIntExtra("typeid", -1));
        tap(row(top, 0));
        assertTrue(next(main, ProductDetailActivity.class).getIntent().getIntExtra("goodsId", 0) > 0);
    }

    private ProductDetailActivity detail(int userType, int goodsId) {
        // A type-3 user is user 2 and any other type is user 1, matching the logins the price
        // tests expect.
        loggedIn(userType == 3 ? 2 : 1, userType);
        ProductDetailActivity d = start(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("goodsId", goodsId));
        // A non-empty name means the detail reply has filled the page.
        waitUntil(() -> ((TextView) d.findViewById(R.id.tv_pro_name)).length() > 0);
        return d;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the size dialog, then idles the main looper so the dialog exists. It clicks child
     * first of the first tag group and child second of the second (a negative index skips that
     * group), taps plus extra times, and presses buy. It returns the dialog so callers can check
     * whether it stayed open.
     */
    private static Dialog chooseSize(ProductDetailActivity d, int button, int first, int second, int extra) {
        d.findViewById(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog size = ShadowDialog.getLatestDialog();
        if (first >= 0) ((ViewGroup) size.findViewById(R.id.tag_first)).getChildAt(first).performClick();
        if (second >= 0) ((ViewGroup) size.findViewById(R.id.tag_second)).getChildAt(second).performClick();
        for (int i = 0; i < extra; i++) size.findViewById(R.id.tv_dialog_add).performClick();
        size.findViewById(R.id.bt_dialog_buy).performClick();
        return size;
    }

    /**
     * The cart as JSON text, so assertions can search it and print it when they fail.
     */
    private static String cart() {
        return new Gson().toJson(RxJavaUtil.xApi().myShopCar(1).toBlocking().first());
    }

    @Test
    public void detailAddsPickedLineToCart() {
        ProductDetailActivity d = detail(1, 1);
        assertEquals("红富士苹果", text(d, R.id.tv_pro_name));
        assertEquals("¥29.9", text(d, R.id.tv_price));
        assertEquals("鲜果坊", text(d, R.id.tv_factory));
        // The second option in each group and two extra taps give three units, and the price shown
        // becomes ¥55.0.
        Dialog size = chooseSize(d, R.id.bt_add_shop_car, 1, 1, 2);
        assertEquals("¥55.0", text(d, R.id.tv_price));
        waitUntil(() -> !size.isShowing());
        String cart = cart();
        assertTrue(cart, cart.contains("红富士苹果") && cart.contains("\"goodsCnt\":3") || cart.contains(":3,"));
    }

    @Test
    public void shopTypeUserSeesShopPrice() {
        // The same good shows ¥25.0 to user 2 of type 3, against ¥29.9 for user 1.
        assertEquals("¥25.0", text(detail(3, 1), R.id.tv_price));
    }

    @Test
    public void missingAttributeToastsAndAddsNothing() {
        ProductDetailActivity d = detail(1, 1);
        // Only the first group is picked, so the dialog stays open with the toast and the cart
        // gets nothing.
        Dialog size = chooseSize(d, R.id.bt_add_shop_car, 0, -1, 0);
        assertEquals("请选择产品规格", ShadowToast.getTextOfLatestToast());
        assertTrue(size.isShowing());
        assertFalse(cart().contains("红富士苹果"));
    }

    @Test
    public void buyNowAddsLineAndOpensShopCarTab() {
        loggedIn(1, 1);
        // The launcher's MainActivity (singleTask) is stopped under the detail and gets the new intent.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for MainActivity's first reply so its startup requests are done before the detail
        // starts.
        waitUntil(() -> replies("活动红包") == 1);
        ProductDetailActivity d = detail(1, 6);
        home.pause().stop();
        chooseSize(d, R.id.bt_buy_now, 0, 0, 0);
        waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent buy = shadowOf(d).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), buy.getComponent().getClassName());
        // The buy intent is delivered to the existing MainActivity as a new intent and then
        // restarted, instead of starting a second instance.
        MainActivity main = home.newIntent(buy).restart().resume().get();
        assertEquals("buyNow", main.getIntent().getStringExtra("from"));
        assertEquals(1, RxJavaUtil.xApi().myShopCar(1).toBlocking().first().getData().getCartgoods().size());
        // The guess-you-like list belongs to the cart tab, so its being shown means the cart tab
        // is open.
        assertTrue(main.findViewById(R.id.recyclerView1).isShown());
        // The ShopCar event and the tab's resume both reload the cart: it still shows each line once.
        waitUntil(() -> replies("我的购物车") == 2);
        assertEquals(1, count(main.findViewById(R.id.recyclerView)));
    }

    @Test
    public void pictureCommentAndShopLinks() {
        ProductDetailActivity d = detail(1, 1);
        d.findViewById(R.id.iv_pic).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        assertNotNull(big.findViewById(R.id.iv_img));
        d.findViewById(R.id.tv_comment).performClick();
        assertEquals(1, next(d, CommentActivity.class).getIntent().getIntExtra("goodsId", 0));
        d.findViewById(R.id.tv_factory).performClick();
        FactoryShopActivity shop = next(d, FactoryShopActivity.class);
        waitUntil(() -> ((TextView) shop.findViewById(R.id.tv_factory)).length() > 0);
        assertEquals("鲜果坊", text(shop, R.id.tv_factory));
        // The follower count and the five goods are what the server holds for this good's shop.
        assertEquals("12", text(shop, R.id.tv_attention));
        RecyclerView goods = shop.findViewById(R.id.recyclerView);
        waitUntil(() -> count(goods) > 0);
        assertEquals(5, count(goods));
    }

    @Test
    public void loadMoreKeepsTheGoodsShown() {
        loggedIn(1, 1);
        FactoryShopActivity shop = start(FactoryShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FactoryShopActivity.class).putExtra("shopId", 2));
        RecyclerView goods = shop.findViewById(R.id.recyclerView);
        // Shop 2 has seven goods; after the load-more reply the list still shows seven, so paging
        // does not clear it.
        waitUntil(() -> count(goods) == 7);
        ((SmartRefreshLayout) shop.findViewById(R.id.refresh_layout)).autoLoadmore();
        waitUntil(() -> replies("厂家商品列表") == 2);
        assertEquals(7, count(goods));
    }

    @Test
    public void withoutAShopIdRefreshAndLoadMoreAskTheServer() {
        loggedIn(1, 1);
        // Without a shopId, refresh and load-more still reach the server, whose reply gives the
        // "shop does not exist" toast.
        FactoryShopActivity shop = start(FactoryShopActivity.class, null);
        SmartRefreshLayout layout = shop.findViewById(R.id.refresh_layout);
        layout.autoRefresh();
        layout.autoLoadmore();
        waitUntil(() -> replies("厂家商品列表") == 2);
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followShopAddsItToFavouritesWithServerMessage() {
        loggedIn(1, 1);
        FactoryShopActivity shop = start(FactoryShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FactoryShopActivity.class).putExtra("shopId", 2));
        waitUntil(() -> ((TextView) shop.findViewById(R.id.tv_factory)).length() > 0);
        shop.findViewById(R.id.fl_attention).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The first page of user 1's collection must now contain shop 2.
        String fav = new Gson().toJson(RxJavaUtil.xApi().myCollect(1, 1).toBlocking().first());
        assertTrue(fav, fav.contains("\"shopId\":2"));
    }
}

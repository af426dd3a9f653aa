/*
 * Tests of the home screen, the red packet prompt, search and the product list against the seeded
 * server. home() stores uid 1, starts MainActivity and waits until both home lists have adapters.
 * search() and list() open those screens for the same user. tab() selects a product-list page and
 * returns that page's RecyclerView. Counts such as 8 categories, 6 hot goods, 2 red packets and 4
 * goods in category 1 come from the server's seed. The Request log lines named "商品列表_综合" count how
 * many keyword-list replies the app has taken.
 */
package com.lq.shopdelivery.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.activity.MainActivity;
import com.lq.shopdelivery.activity.product.ProductDetailActivity;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2 home, J4 red packet prompt, J5 search, J6 product list. */
public class HomeTest extends ShopTestBase {

    /**
     * Returns once the adapters exist; the tests then read the counts that the first replies
     * filled in.
     */
    private MainActivity home() {
        loggedIn(1, 1);
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView hot = main.findViewById(R.id.recycler_hot_product);
        RecyclerView types = main.findViewById(R.id.recycler_type);
        waitUntil(() -> hot.getAdapter() != null && types.getAdapter() != null);
        return main;
    }

    @Test
    public void homeShowsServerSectionsAndItsTapsOpenListDetailAndProductTab() {
        MainActivity main = home();
        ConvenientBanner banner = main.findViewById(R.id.banner);
        // The banner's pager gets its adapter only after the banner reply, so this wait comes
        // first.
        waitUntil(() -> banner.getViewPager().getAdapter() != null);
        assertEquals(2, banner.getViewPager().getAdapter().getCount());
        RecyclerView types = main.findViewById(R.id.recycler_type);
        assertEquals(8, count(types));
        assertTrue(texts(types).contains("水果生鲜"));

        // Position 1 of the category grid must carry typeid 2 to the product list.
        tap(row(types, 1));
        // getNextStartedActivity removes the intent it returns, so the next() below sees only the
        // detail screen started later.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("typeid", -1));

        RecyclerView hot = main.findViewById(R.id.recycler_hot_product);
        assertEquals(6, count(hot));
        // The second hot good must open ProductDetailActivity with goodsId 2.
        tap(row(hot, 1));
        assertEquals(2, next(main, ProductDetailActivity.class).getIntent().getIntExtra("goodsId", 0));

        // The last category cell opens no activity; it switches to the product tab, which shows
        // recycler_bottom.
        tap(row(types, 7));
        assertTrue(main.findViewById(R.id.recycler_bottom).isShown());
    }

    @Test
    public void pullToRefreshReloadsTheSections() {
        MainActivity main = home();
        RecyclerView hot = main.findViewById(R.id.recycler_hot_product);
        RecyclerView.Adapter before = hot.getAdapter();
        // autoRefresh() returns true when a refresh starts.
        assertTrue(((SmartRefreshLayout) main.findViewById(R.id.refresh_layout)).autoRefresh());
        // Waiting for a different adapter object shows that the refresh built new lists rather
        // than leaving the old ones.
        waitUntil(() -> hot.getAdapter() != before);
        assertEquals(6, count(hot));
        assertEquals(8, count(main.findViewById(R.id.recycler_type)));
    }

    @Test
    public void redPacketPromptClaimsTheTappedPacket() throws Exception {
        MainActivity main = home();
        // After home loads, the red packet prompt must be the latest dialog and showing.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.yes).performClick();
        GetRedPacketActivity offer = next(main, GetRedPacketActivity.class);
        RecyclerView list = offer.findViewById(R.id.recyclerView);
        waitUntil(() -> count(list) == 2);
        // Tapping row 1 claims that packet, and the offer screen finishes on success.
        tap(row(list, 1));
        waitUntil(offer::isFinishing);
        // Reads user 1's packets straight from the API and searches the JSON text: only the tapped
        // packet's name may appear.
        String mine = new com.google.gson.Gson().toJson(RxJavaUtil.xApi().getRedPacket(1).toBlocking().first());
        assertTrue(mine, mine.contains("满20减5"));
        assertFalse(mine, mine.contains("满50减10"));
    }

    @Test
    public void claimingAPacketTwiceShowsServerMessageAndStays() {
        // Claims packet "1" through the API first, so the tap on row 0 below must be refused by
        // the server.
        RxJavaUtil.xApi().receiveCoupon(1, "1").toBlocking().first();
        GetRedPacketActivity offer = start(GetRedPacketActivity.class, null);
        RecyclerView list = offer.findViewById(R.id.recyclerView);
        waitUntil(() -> count(list) == 2);
        tap(row(list, 0));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A refused claim shows the server's toast and keeps the offer screen open.
        assertFalse(offer.isFinishing());
    }

    @Test
    public void noDismissesThePrompt() {
        home();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.no).performClick();
        // Checked without idling: no dismisses the prompt during the click.
        assertFalse(prompt.isShowing());
    }

    private SearchActivity search() {
        loggedIn(1, 1);
        return start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", "home"));
    }

    @Test
    public void hotTagFillsBoxAndSearchListsOnlyMatchingGoods() {
        SearchActivity search = search();
        ViewGroup tags = search.findViewById(R.id.tag_layout);
        // The server's hot search words arrive as four tag views.
        waitUntil(() -> tags.getChildCount() == 4);
        tags.getChildAt(0).performClick();
        EditText box = search.findViewById(R.id.et_search);
        // Tapping a tag copies its word into the search box.
        assertEquals("苹果", box.getText().toString());
        search.findViewById(R.id.fl_search).performClick();
        // Search passes the typed word to ProductListActivity as keyWords.
        ProductListActivity list = next(search, ProductListActivity.class);
        assertEquals("苹果", list.getIntent().getStringExtra("keyWords"));
        RecyclerView total = list.findViewById(R.id.recyclerView);
        waitUntil(() -> count(total) > 0);
        assertEquals(1, count(total));
        assertTrue(texts(total).contains("红富士苹果"));
        // Each tab asks for the keyword list once, and shows each good once.
        for (int i = 1; i < 3; i++) {
            // Selecting tabs 1 and 2 makes their pages load their own lists.
            RecyclerView rv = tab(list, i);
            waitUntil(() -> count(rv) > 0);
        }
        // Each of the three tabs sends one keyword request.
        waitUntil(() -> replies("商品列表_综合") >= 3);
        // Pumping 300 ms more lets any late duplicate reply land before the exact count is
        // checked.
        long settled = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(3, replies("商品列表_综合"));
        for (int i = 1; i < 3; i++) {
            // Each tab must still hold exactly the one match, with no repeated rows.
            assertEquals(1, count(tab(list, i)));
        }
    }

    @Test
    public void emptySearchToasts() {
        SearchActivity search = search();
        search.findViewById(R.id.fl_search).performClick();
        assertEquals(search.getString(R.string.search_content_cant_be_null), ShadowToast.getTextOfLatestToast());
        // An empty box starts no activity.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    private ProductListActivity list(Intent extras) {
        loggedIn(1, 1);
        // setClass keeps the caller's extras and points the intent at ProductListActivity.
        return start(ProductListActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), ProductListActivity.class));
    }

    /** The three tabs' lists, in page order. */
    private static RecyclerView tab(ProductListActivity list, int i) {
        android.support.v4.view.ViewPager pager = list.findViewById(R.id.viewPager);
        // Selecting the page makes the pager create that page's fragment if it does not exist yet.
        pager.setCurrentItem(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Relies on the fragment manager listing the three page fragments in page order.
        return ((android.support.v4.app.FragmentActivity) list).getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void everyTabListsTheCategoryAndATapOpensTheGood() {
        ProductListActivity list = list(new Intent().putExtra("typeid", 1));
        for (int i = 0; i < 3; i++) {
            RecyclerView rv = tab(list, i);
            // Category 1 has four goods, and every tab lists all of them.
            waitUntil(() -> count(rv) == 4);
        }
        RecyclerView total = tab(list, 0);
        tap(row(total, 0));
        int id = next(list, ProductDetailActivity.class).getIntent().getIntExtra("goodsId", 0);
        // Tab 0's order is not fixed, so any of category 1's four ids is accepted.
        assertTrue(java.util.Arrays.asList(1, 2, 3, 12).contains(id));
    }

    @Test
    public void aNewSearchReturnedToTheListShowsItsGoodsAndATapOpensThem() {
        ProductListActivity list = list(new Intent().putExtra("keyWords", "苹果"));
        waitUntil(() -> replies("商品列表_综合") == 3);
        for (int i = 0; i < 3; i++) {
            RecyclerView rv = tab(list, i);
            // Delivers a search screen's return (request 10, result 20) with a new keyWords value
            // straight to the page.
            list.getSupportFragmentManager().getFragments().get(i).onActivityResult(10, 20, new Intent().putExtra("keyWords", "大米"));
            // Each returned search adds one request: tab 0 waits for 4, tab 1 for 5, tab 2 for 6.
            int n = 4 + i;
            waitUntil(() -> replies("商品列表_综合") == n);
            assertEquals(1, count(rv));
            assertTrue(texts(row(rv, 0)).contains("东北大米"));
            tap(row(rv, 0));
            // The one rice good is goodsId 4.
            assertEquals(4, next(list, ProductDetailActivity.class).getIntent().getIntExtra("goodsId", 0));
        }
    }

    @Test
    public void loadMoreAddsNextPageAndRefreshStartsAgain() {
        // An empty keyword lists all goods, one page at a time.
        ProductListActivity list = list(new Intent().putExtra("keyWords", ""));
        RecyclerView total = tab(list, 0);
        waitUntil(() -> count(total) > 0);
        int first = count(total);
        // The refresh layout is looked up beside the list, and otherwise in tab 0's fragment view.
        SmartRefreshLayout layout = (SmartRefreshLayout) ((android.view.View) total.getParent()).findViewById(R.id.refresh_layout);
        if (layout == null) {
            layout = list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.refresh_layout);
        }
        assertTrue(layout.autoLoadmore());
        waitUntil(() -> count(total) > first);
        // Two pages together make 12 goods.
        assertEquals(12, count(total));
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) total.getAdapter()).getData()) {
            names.add(((com.lq.shopdelivery.rxjava.response.ProductListResponse.DataBean.PagesBean.RootBean) row).getGoodsName());
        }
        // These two goods must be in the loaded data, showing that the second page's rows arrived.
        assertTrue(names.toString(), names.contains("天然矿泉水") && names.contains("不粘炒锅"));
        layout.finishLoadmore();
        // Running the looper 4 s forward lets the load-more finish settle so that autoRefresh() is
        // accepted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertTrue(layout.autoRefresh());
        // A refresh drops the second page and comes back to the first page's count.
        waitUntil(() -> count(total) == first);
        assertEquals(first, count(total));
    }
}

package com.lq.shopdelivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lq.shopdelivery.util.SP;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

import shopserver.ShopServer;

/**
 * Starts the shop server once, gives every test a fresh store, and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected static ShopServer server;

    /** Requests still on the io thread: once one ends, its reply waits on the main looper. */
    private static final AtomicInteger onTheirWay = new AtomicInteger();

    /** Where this test's lines begin in the server's log (the log outlives reset()). */
    protected static int logStart;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
        }
        server.reset();
        logStart = server.log().size();
        System.setProperty("shop.server", server.baseUrl());
        // Screens of earlier tests never unregister: give each test its own bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Each test class has its own main looper: replies must be posted to this one.
        AndroidSchedulers.reset();
        RxJavaHooks.setOnScheduleAction(action -> {
            onTheirWay.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    onTheirWay.decrementAndGet();
                }
            };
        });
        // A click re-enables ButterKnife's clicks through the looper; an earlier test may have ended first.
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /** A test's late replies are taken in that test, not by the next one's screens and counts. */
    @After
    public void takeLateReplies() {
        // Read in this order: a request that ends after the count is read has posted its reply.
        waitUntil(() -> onTheirWay.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Stores a seeded user as the login screen does. */
    protected static void loggedIn(int uid, int userType) {
        SP.putInt("uid", uid);
        SP.putInt("userType", userType);
    }

    /** Runs the main looper until the condition holds: replies come from the io thread. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Replies of the request named what (Request's log) that the app has taken on the main thread. */
    protected static long replies(String what) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("Request").stream().filter(l -> what.equals(l.msg)).count();
    }

    /** The activity the given one started last, built and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + intent);
        }
        return start(cls, intent);
    }

    /** Every shown text under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Adds an address (Guangzhou, Tianhe) for the user through the app's API; returns its id. */
    protected static int address(int uid, String street) {
        java.util.Map<String, String> m = new java.util.HashMap<>();
        m.put("userId", "" + uid); m.put("userName", "收货人"); m.put("userPhone", "13900000000");
        m.put("areaId1", "440000"); m.put("areaId2", "440100"); m.put("areaId3", "440106");
        m.put("communityId", "0"); m.put("address", street); m.put("isDefault", "1");
        api().addLocation(m).toBlocking().first();
        java.util.List<com.lq.shopdelivery.rxjava.response.ManageLocationResponse.DataBean> list =
                api().locationList(uid).toBlocking().first().getData();
        return Integer.parseInt(list.get(0).getAddressId());
    }

    /** Puts one good (ids g, attrs g*10+1 / g*10+3) in the cart and orders it; returns the order id. */
    protected static String order(int uid, int goodsId, int payway) {
        int addr = address(uid, "天河路1号");
        api().addToShopcar(uid, goodsId, goodsId * 10 + 1, goodsId * 10 + 3, 1).toBlocking().first();
        java.util.Map<String, String> m = new java.util.HashMap<>();
        m.put("userId", "" + uid); m.put("payway", "" + payway); m.put("consigneeId", "" + addr); m.put("id", "0");
        return api().submitOrder(m).toBlocking().first().getData().getOrderIds();
    }

    /** An order paid from the balance, so it waits for receipt. */
    protected static String paidOrder(int uid, int goodsId) {
        String id = order(uid, goodsId, 5);
        assertStatus1(api().upto3(id, uid).toBlocking().first());
        return id;
    }

    protected static void assertStatus1(com.lq.shopdelivery.rxjava.response.BaseResponse r) {
        if (r.status != 1) {
            throw new AssertionError(r.msg);
        }
    }

    protected static com.lq.shopdelivery.rxjava.xapi.XApi api() {
        return com.lq.shopdelivery.rxjava.RxJavaUtil.xApi();
    }

    /** A small real PNG in the app's cache dir, as a picked photo. */
    protected static java.io.File photo(String name) throws java.io.IOException {
        java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Answers the GalleryFinal picker the app just opened with the file, as the user's gallery would. */
    protected static void pick(java.io.File file) {
        Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (open == null || !cn.finalteam.galleryfinal.PhotoPickActivity.class.getName().equals(open.getComponent().getClassName())) {
            throw new AssertionError("picker not opened: " + open);
        }
        cn.finalteam.galleryfinal.PhotoPickActivity picker = start(cn.finalteam.galleryfinal.PhotoPickActivity.class, open);
        Intent asked = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** This test's lines of the server's log. */
    protected static List<String> log() {
        List<String> all = server.log();
        return all.subList(Math.min(logStart, all.size()), all.size());
    }

    /** Whether the server logged a successful call of the endpoint (e.g. "Users/addFeedbacks"). */
    protected static boolean served(String endpoint) {
        for (String line : log()) {
            if (line.toLowerCase().contains(endpoint.toLowerCase() + " -> 1")) {
                return true;
            }
        }
        return false;
    }

    /** The list's row at the position, laid out as on a phone screen. */
    protected static View row(android.support.v7.widget.RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920 * 4);
        android.support.v7.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            throw new AssertionError("no row " + position);
        }
        return h.itemView;
    }

    /** Items the list's adapter holds (0 before the first reply). */
    protected static int count(android.support.v7.widget.RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Clicks as a finger would and lets the main looper run (ButterKnife ignores a second click until it has). */
    protected static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

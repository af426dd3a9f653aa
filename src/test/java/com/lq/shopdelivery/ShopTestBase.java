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
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.android.schedulers.AndroidSchedulers;

import shopserver.ShopServer;

/**
 * Starts the shop server once, gives every test a fresh store, and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected static ShopServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
        }
        server.reset();
        System.setProperty("shop.server", server.baseUrl());
        // Screens of earlier tests never unregister: give each test its own bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Each test class has its own main looper: replies must be posted to this one.
        AndroidSchedulers.reset();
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

    /** The activity the given one started last, built and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + intent);
        }
        return start(cls, intent);
    }

    /** Lays the list out tall enough for every row and taps row {@code pos}. */
    protected static void clickRow(android.support.v7.widget.RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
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
}

/*
 * Login tests against the seeded shop server. loginScreen() builds MainActivity, requires that it
 * finish and start LoginActivity, and returns that screen; type() fills both fields and clicks
 * without pumping the looper. The tests cover a login that stores uid 1 and reaches a filled home,
 * a wrong password that shows the server's message and stores nothing, empty fields refused before
 * any request, and, for a logged-in user, the buyNow extra and a tiaozhuan event switching which
 * list is shown.
 */
package com.lq.shopdelivery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.util.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J1: start, log in, four tabs. */
public class LoginTest extends ShopTestBase {

    private LoginActivity loginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no user stored, the launcher must hand over to login and finish itself.
        assertTrue(main.isFinishing());
        return next(main, LoginActivity.class);
    }

    private void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void logsInAndShowsHomeFromServer() {
        LoginActivity login = loginScreen();
        type(login, "13800000001", "123456");
        waitUntil(login::isFinishing);
        // User.uid() reads what the login screen stored; the seeded phone must map to uid 1.
        assertEquals(1, User.uid());

        MainActivity main = next(login, MainActivity.class);
        RecyclerView hot = main.findViewById(R.id.recycler_hot_product);
        waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        // The tab bar's text "我的" anywhere under the root view shows that the tabs are drawn.
        assertTrue(texts(main.findViewById(R.id.tab_home).getRootView()).contains("我的"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = loginScreen();
        type(login, "13800000001", "wrong");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text comes from the server reply, not from app resources.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // -1 is User.uid()'s default, so nothing was stored.
        assertEquals(-1, User.uid());
    }

    @Test
    public void emptyFieldsAskToComplete() {
        LoginActivity login = loginScreen();
        type(login, "", "");
        // No waitUntil: the toast must appear during the click itself, before any request.
        assertEquals(login.getString(R.string.please_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyNowOpensShopCarAndMoreOpensProducts() {
        // Stores uid 1 as the login screen would, so MainActivity opens for a user.
        loggedIn(1, 1);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("from", "buyNow");
        MainActivity main = start(MainActivity.class, intent);
        // Idling lets any switch posted during start run before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.recyclerView1).isShown());

        org.greenrobot.eventbus.EventBus.getDefault().post(new com.lq.shopdelivery.eventbus.tiaozhuan());
        // Checked without idling, so the view switch has to happen while post() delivers the
        // event.
        assertTrue(main.findViewById(R.id.recycler_bottom).isShown());
        assertFalse(main.findViewById(R.id.recyclerView1).isShown());
    }
}

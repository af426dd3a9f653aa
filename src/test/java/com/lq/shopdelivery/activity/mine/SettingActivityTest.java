/*
 * Drives the settings screen's two forms. For the password, a code is requested for a phone and
 * read back from the server log by code(), the form is sent, and login() checks the result through
 * the API. A wrong code must show the server's message and keep the old password. One test swaps
 * in a local HttpServer through the shop.server property to see that the new password and code
 * travel in the request body, not the query. Feedback must refuse empty text, send text alone
 * without an upload, then upload a picked picture.
 */
package com.lq.shopdelivery.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ScrollView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J23: feedback (with or without a picture) and change of password by a verification code. */
public class SettingActivityTest extends ShopTestBase {

    private void set(SettingActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the status field of the login reply; the tests expect 1 for the right password and
     * -1 for a wrong one.
     */
    private int login(String phone, String password) {
        Map<String, String> m = new HashMap<>();
        m.put("loginName", phone);
        m.put("loginPwd", password);
        return api().login(m).toBlocking().first().status;
    }

    /**
     * Takes the first log line for this phone and returns the text after its last space as the
     * code.
     */
    private String code(String phone) {
        for (String line : log()) {
            if (line.startsWith("verify code for " + phone + ": ")) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no code logged");
    }

    /** Scrolls the screen until the view shows, as a finger would. */
    private void reach(View v) {
        // Walks up the parents to the nearest ScrollView; a view outside any scroll view fails at
        // once.
        ViewParent p = v.getParent();
        while (p != null && !(p instanceof ScrollView)) {
            p = p.getParent();
        }
        if (p == null) {
            throw new AssertionError("nothing scrolls to " + v);
        }
        ((ScrollView) p).scrollTo(0, v.getBottom());
        waitUntil(() -> true);
        // The view must have some visible area after the scroll, as a finger would leave it.
        assertTrue(v.getGlobalVisibleRect(new Rect()));
    }

    /**
     * The small 320x470dp screen puts the change button below the fold, so it must be scrolled to
     * before the tap.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void changesPasswordWithTheLoggedCode() {
        loggedIn(3, 1);
        SettingActivity a = start(SettingActivity.class, null);
        set(a, R.id.et_phone, "13800000003");
        tap(a.findViewById(R.id.bt_get_code));
        toast("验证码已发送");
        set(a, R.id.et_new_pass, "abc999");
        set(a, R.id.et_ensure_pass, "abc999");
        set(a, R.id.et_code, code("13800000003"));
        reach(a.findViewById(R.id.bt_change_pass));
        tap(a.findViewById(R.id.bt_change_pass));
        toast("密码修改成功");
        assertEquals(1, login("13800000003", "abc999"));
        // The previous password no longer logs in.
        assertEquals(-1, login("13800000003", "654321"));
    }

    @Test
    public void wrongCodeShowsTheServerMessage() {
        loggedIn(3, 1);
        SettingActivity a = start(SettingActivity.class, null);
        set(a, R.id.et_phone, "13800000003");
        tap(a.findViewById(R.id.bt_get_code));
        toast("验证码已发送");
        set(a, R.id.et_new_pass, "abc999");
        set(a, R.id.et_ensure_pass, "abc999");
        set(a, R.id.et_code, code("13800000003").equals("000000") ? "111111" : "000000");
        tap(a.findViewById(R.id.bt_change_pass));
        toast("验证码错误");
        // The old password still works after the refused change.
        assertEquals(1, login("13800000003", "654321"));
    }

    @Test
    public void newPasswordAndCodeTravelInTheBody() throws Exception {
        // Holds the raw query and body of the last request the local server received.
        String[] seen = new String[2];
        // Port 0 lets the system pick a free port, read back below for the URL.
        com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            seen[0] = ex.getRequestURI().getRawQuery();
            seen[1] = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            // Every request gets status 1 with msg ok, so the toast awaited below is the server's
            // own message.
            byte[] out = "{\"status\":1,\"msg\":\"ok\"}".getBytes();
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        try {
            // Pointing shop.server at the local server sends the screen's requests there instead
            // of the usual test server.
            System.setProperty("shop.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            loggedIn(3, 1);
            SettingActivity a = start(SettingActivity.class, null);
            set(a, R.id.et_phone, "13800000003");
            set(a, R.id.et_new_pass, "abc999");
            set(a, R.id.et_ensure_pass, "abc999");
            set(a, R.id.et_code, "123456");
            tap(a.findViewById(R.id.bt_change_pass));
            toast("ok");
            assertFalse(seen[0].contains("abc999") || seen[0].contains("123456"));
            // The body must carry the form fields newPass and mobile_code with the typed values.
            assertTrue(seen[1].contains("newPass=abc999") && seen[1].contains("mobile_code=123456"));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void emptyPhoneAsksForAPhone() {
        loggedIn(3, 1);
        SettingActivity a = start(SettingActivity.class, null);
        tap(a.findViewById(R.id.bt_get_code));
        // The phone check runs on the screen before any code is requested.
        assertEquals(a.getString(R.string.input_right_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithTextThenWithAPicture() throws Exception {
        loggedIn(1, 1);
        SettingActivity a = start(SettingActivity.class, null);
        tap(a.findViewById(R.id.bt_feedback));
        // Empty feedback is refused with the string resource's message and no request.
        assertEquals(a.getString(R.string.feedback_content_cant_be_null), ShadowToast.getTextOfLatestToast());
        assertFalse(served("Users/addFeedbacks"));

        set(a, R.id.et_feedback, "配送很快");
        tap(a.findViewById(R.id.bt_feedback));
        toast("感谢您的反馈");
        // Text-only feedback sends nothing to the upload endpoint.
        assertFalse(served("Users/uploadPic"));

        // Resetting toasts makes the second identical thank-you toast distinguishable from the
        // first.
        ShadowToast.reset();
        tap(a.findViewById(R.id.iv_feedback_pic));
        pick(photo("feedback.png"));
        tap(a.findViewById(R.id.bt_feedback));
        toast("感谢您的反馈");
        assertTrue(served("Users/uploadPic"));
        // Both feedbacks must be logged as addFeedbacks calls answering 1.
        assertEquals(2, log().stream().filter(l -> l.contains("Users/addFeedbacks -> 1")).count());
    }
}

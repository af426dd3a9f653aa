/*
 * Drives the shop-authentication screen under Robolectric and checks what it sends against the
 * server data read back through api(). The first test starts from a shop with nothing submitted.
 * It fills the three text fields, picks a logo and then a licence image, and submits. It then
 * checks the stored fields and the order of the two uploads, and checks that a freshly started
 * screen refills the name. The second test leaves the licence out and checks that the screen
 * refuses before any picture is uploaded.
 */
package com.lq.shopdelivery.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.rxjava.response.GetshopInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J22: shop authentication shows what the server holds and submits name, address, phone, logo and licence. */
public class ShopAuthActivityTest extends ShopTestBase {

    /**
     * Fills only the three text fields; the images are picked separately with tap and pick.
     */
    private void type(ShopAuthActivity a, String name, String address, String phone) {
        ((EditText) a.findViewById(R.id.et_shop_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_address)).setText(address);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
    }

    private static int uploadNo(String path) {
        // Takes the digits between "upload/" and the first underscore, so "upload/7_a.png" gives
        // 7; a path of any other shape is returned whole by replaceAll and parseInt then throws,
        // failing the test.
        return Integer.parseInt(path.replaceAll("^upload/(\\d+)_.*$", "$1"));
    }

    @Test
    public void submitsLogoAndLicenceInTheirPlaces() throws Exception {
        loggedIn(1, 1);
        ShopAuthActivity a = start(ShopAuthActivity.class, null);
        // Waiting for this toast shows the initial server reply has been handled before the fields
        // are read.
        waitUntil(() -> "尚未提交店铺认证".equals(ShadowToast.getTextOfLatestToast()));
        // Status -1 confirms the server holds no authentication for user 1 when the test begins.
        assertEquals(-1, api().getshopInfo(1).toBlocking().first().status);
        assertEquals("", ((EditText) a.findViewById(R.id.et_shop_name)).getText().toString());

        type(a, "小明便利店", "天河路1号", "02000000000");
        tap(a.findViewById(R.id.iv_logo));
        pick(photo("logo.png"));
        tap(a.findViewById(R.id.iv_license));
        pick(photo("licence.png"));
        tap(a.findViewById(R.id.bt_submit));
        waitUntil(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        GetshopInfo.DataBean held = api().getshopInfo(1).toBlocking().first().getData();
        assertEquals("小明便利店", held.getShopuName());
        assertEquals("天河路1号", held.getShopuAddress());
        assertEquals("02000000000", held.getShopuTel());
        // the logo is picked and uploaded first, so the server numbered it before the licence
        assertTrue(held.getShopuImg() + " / " + held.getShopuCreditImg(),
                uploadNo(held.getShopuImg()) < uploadNo(held.getShopuCreditImg()));

        ShopAuthActivity again = start(ShopAuthActivity.class, null);
        EditText name = again.findViewById(R.id.et_shop_name);
        // The new screen fills its fields from the server reply later, so the test waits for the
        // name before reading it.
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("小明便利店", name.getText().toString());
    }

    @Test
    public void missingLicenceAsksToComplete() throws Exception {
        loggedIn(1, 1);
        ShopAuthActivity a = start(ShopAuthActivity.class, null);
        type(a, "小明便利店", "天河路1号", "02000000000");
        tap(a.findViewById(R.id.iv_logo));
        pick(photo("logo.png"));
        tap(a.findViewById(R.id.bt_submit));
        assertEquals(a.getString(R.string.please_complete), ShadowToast.getTextOfLatestToast());
        // The refusal happens before any upload, so no upload request reaches the server.
        assertFalse(served("Users/uploadPic"));
    }
}

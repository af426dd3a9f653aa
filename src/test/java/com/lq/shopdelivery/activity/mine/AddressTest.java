/*
 * Tests of the delivery address screens against the seeded server, all for uid 1. form() opens
 * AddLocationActivity, optionally with a bianji extra, and waits until the server has served its
 * first area query. tapRow() steps through the chain of area dialogs, each opened by the tap on
 * the one before. The tests add an address through those dialogs, check the toast for each missing
 * part, edit a seeded address twice from the list, check that closed screens leave the event bus,
 * and delete after a confirm.
 */
package com.lq.shopdelivery.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.rxjava.response.ManageLocationResponse;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J20: address list, the province -> city -> county -> community form, edit and delete. */
public class AddressTest extends ShopTestBase {

    private AddLocationActivity form(String bianji) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddLocationActivity.class);
        if (bianji != null) {
            i.putExtra("bianji", bianji);
        }
        AddLocationActivity a = start(AddLocationActivity.class, i);
        // served() checks only this test's lines of the server log, so an earlier test's area
        // query does not count.
        waitUntil(() -> served("Areas/queryByList"));
        return a;
    }

    private void fill(AddLocationActivity a, String name, String phone, String street) {
        ((EditText) a.findViewById(R.id.et_consignee)).setText(name);
        ((EditText) a.findViewById(R.id.et_contact_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_doorplate)).setText(street);
    }

    /** Taps the row of the dialog list shown now and returns that dialog. */
    private Dialog tapRow(Dialog previous, int position) {
        // Waits for a dialog newer than the previous one (null for the first) that is showing,
        // then for its list to reach the row.
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) > position);
        tap(row(rv, position));
        return d;
    }

    private String saveToast(AddLocationActivity a) {
        // Resetting first makes a save with no toast read null instead of an older text.
        ShadowToast.reset();
        tap(a.findViewById(R.id.bt_save));
        return ShadowToast.getTextOfLatestToast();
    }

    private List<ManageLocationResponse.DataBean> addresses() {
        return api().locationList(1).toBlocking().first().getData();
    }

    @Test
    public void addsAnAddressThroughTheAreaDialogsAndListsIt() {
        loggedIn(1, 1);
        AddLocationActivity a = form(null);
        fill(a, "王小明", "13912345678", "天河路100号");
        tap(a.findViewById(R.id.rl_choose_city));
        // Tapping the first row of each dialog opens the next level: province, then city, then
        // county.
        Dialog province = tapRow(null, 0);
        Dialog city = tapRow(province, 0);
        Dialog county = tapRow(city, 0);
        assertEquals("所在城市:广东省广州市天河区", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
        tap(a.findViewById(R.id.rl_choose_community));
        // The community list opens only after a county is chosen; row 1 is picked.
        tapRow(county, 1);
        assertEquals("所在小区/街道:林和街道", ((TextView) a.findViewById(R.id.tv_community)).getText().toString());
        // After this tap the default is unticked, which the isDefault "0" check below relies on.
        tap(a.findViewById(R.id.recycler_true));
        tap(a.findViewById(R.id.bt_save));
        waitUntil(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        ManageLocationResponse.DataBean saved = addresses().get(0);
        // The saved record carries the chosen city and county names.
        assertEquals("广州市", saved.getAreaName2());
        assertEquals("天河区", saved.getAreaName3());
        assertEquals("0", saved.getIsDefault());

        ManageLocationActivity list = start(ManageLocationActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) == 1);
        assertTrue(texts(row(rv, 0)).contains("王小明"));
        // The list row joins province, city, county and street into one address line.
        assertTrue(texts(row(rv, 0)).contains("地址:广东省广州市天河区天河路100号"));
    }

    @Test
    public void eachMissingPartIsNamed() {
        loggedIn(1, 1);
        AddLocationActivity a = form(null);
        fill(a, "王小明", "", "天河路100号");
        // A missing phone gives the general please_complete toast before any area check.
        assertEquals(a.getString(R.string.please_complete), saveToast(a));
        fill(a, "王小明", "13912345678", "天河路100号");
        assertEquals("请选择省份", saveToast(a));
        tap(a.findViewById(R.id.rl_choose_community));
        // Asking for a community before a city is refused with its own toast.
        assertEquals(a.getString(R.string.choose_city_first), ShadowToast.getTextOfLatestToast());

        tap(a.findViewById(R.id.rl_choose_city));
        Dialog province = tapRow(null, 0);
        // Saving only after the next dialog appears means the province choice has been applied.
        waitUntil(() -> ShadowDialog.getLatestDialog() != province);
        assertEquals("请选择城市", saveToast(a));
        Dialog city = tapRow(province, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != city);
        assertEquals("请选择县/区", saveToast(a));
        // None of the refused saves reached the server.
        assertTrue(addresses().isEmpty());
    }

    @Test
    public void editFromTheListUpdatesThatAddress() {
        loggedIn(1, 1);
        // address() seeds one default address with a fixed consignee and phone, both checked on
        // the form below.
        int id = address(1, "体育西路5号");
        ManageLocationActivity list = start(ManageLocationActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) == 1);
        // The first save unticks the default, the second ticks it again.
        for (String street : new String[]{"体育西路6号", "体育西路7号"}) {
            tap(row(rv, 0).findViewById(R.id.fl_edit));
            AddLocationActivity a = next(list, AddLocationActivity.class);
            EditText doorplate = a.findViewById(R.id.et_doorplate);
            // The form fills its fields from the server after it opens, so the test waits for the
            // street.
            waitUntil(() -> doorplate.getText().length() > 0);
            assertEquals("收货人", ((EditText) a.findViewById(R.id.et_consignee)).getText().toString());
            assertEquals("13900000000", ((EditText) a.findViewById(R.id.et_contact_phone)).getText().toString());
            assertEquals("所在城市:广东省广州市天河区", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
            if (street.endsWith("6号")) {
                // Only the first round taps the default box, so the two saves set it to opposite
                // values.
                tap(a.findViewById(R.id.recycler_true));
            }
            doorplate.setText(street);
            tap(a.findViewById(R.id.bt_save));
            // The list row must show the new street after the save, with no manual reload.
            waitUntil(() -> texts(row(rv, 0)).contains("地址:广东省广州市天河区" + street));
        }
        assertEquals(1, addresses().size());
        // Editing kept the same address id and created no second record.
        assertEquals(String.valueOf(id), addresses().get(0).getAddressId());
        assertEquals(android.view.View.VISIBLE, row(rv, 0).findViewById(R.id.tv_set_default).getVisibility());
    }

    @Test
    public void closedFormsLeaveTheEventBus() {
        loggedIn(1, 1);
        for (Class<? extends android.app.Activity> c : java.util.Arrays.asList(AddLocationActivity.class, ManageLocationActivity.class)) {
            // setup() alone gives each screen the chance to register on the fresh bus before
            // destroy().
            org.robolectric.android.controller.ActivityController<? extends android.app.Activity> screen = org.robolectric.Robolectric.buildActivity(c).setup();
            screen.destroy();
            assertTrue(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(screen.get()));
        }
    }

    @Test
    public void deleteAfterConfirmRemovesIt() {
        loggedIn(1, 1);
        address(1, "体育西路5号");
        ManageLocationActivity list = start(ManageLocationActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) == 1);
        tap(row(rv, 0).findViewById(R.id.fl_delete));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming in the alert dialog sends the delete.
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(addresses().isEmpty());
        // The list must also drop the row after the server confirms.
        waitUntil(() -> count(rv) == 0);
    }
}

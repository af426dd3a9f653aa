/*
 * Tests the personal info screen, started with the name and head extras the Mine tab passes.
 * rename() taps the name row, types into the dialog, confirms, and returns the dialog for checks.
 * A rename must reach the server, the SP store, the screen and a Mine tab that is already open. An
 * empty name is refused: the dialog stays open and no request is made. A picked photo is uploaded
 * and stored as a new path under upload/, and a later rename must keep that photo.
 */
package com.lq.shopdelivery.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.activity.MainActivity;
import com.lq.shopdelivery.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J21: a new name and a new photo are saved on the server and reach the Mine tab. */
public class PersonalInfoActivityTest extends ShopTestBase {

    private PersonalInfoActivity screen() {
        return start(PersonalInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)
                .putExtra("name", "张三").putExtra("head", "upload/head/1.png"));
    }

    /**
     * Returns the dialog so callers can check whether it is still showing after the ensure tap.
     */
    private Dialog rename(PersonalInfoActivity a, String name) {
        tap(a.findViewById(R.id.ll_name));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_new_name)).setText(name);
        tap(d.findViewById(R.id.bt_ensure_new_name));
        return d;
    }

    @Test
    public void newNameIsSavedAndShownOnMine() {
        loggedIn(1, 1);
        // The Mine tab is opened first and its name view kept, so the same view can be read after
        // the rename to see the new name arrive.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_mine));
        TextView mineName = main.findViewById(R.id.tv_name);
        waitUntil(() -> "张三".equals(mineName.getText().toString()));

        PersonalInfoActivity a = screen();
        rename(a, "张小三");
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张小三", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("张小三", SP.getString("name", null));
        // No wait here: by the time the success toast shows, the open Mine tab must already hold
        // the new name.
        assertEquals("张小三", mineName.getText().toString());
        assertEquals("张小三", api().personInfo(1).toBlocking().first().getData().getUserName());
    }

    @Test
    public void emptyNameIsRefused() {
        loggedIn(1, 1);
        Dialog d = rename(screen(), "");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // The dialog stays showing so the name can be corrected.
        assertTrue(d.isShowing());
        assertFalse(served("Users/editUser"));
    }

    @Test
    public void newPhotoIsUploadedAndSaved() throws Exception {
        loggedIn(1, 1);
        PersonalInfoActivity a = screen();
        tap(a.findViewById(R.id.circle_head));
        pick(photo("head.png"));
        // Saving the photo ends with an editUser request; its being served is the signal to read
        // the profile.
        waitUntil(() -> served("Users/editUser"));
        String photo = api().personInfo(1).toBlocking().first().getData().getUserPhoto();
        // The stored path must differ from the starting one and begin with upload/.
        assertNotEquals("upload/head/1.png", photo);
        assertTrue(photo, photo.startsWith("upload/"));
        // Changing the photo leaves the name unchanged.
        assertEquals("张三", api().personInfo(1).toBlocking().first().getData().getUserName());

        // Mine may still hand the old photo to a new screen: a rename leaves the stored one.
        rename(screen(), "张小三");
        waitUntil(() -> "张小三".equals(api().personInfo(1).toBlocking().first().getData().getUserName()));
        // Compared with the path read before the rename, not with the head extra the screen was
        // started with.
        assertEquals(photo, api().personInfo(1).toBlocking().first().getData().getUserPhoto());
    }
}

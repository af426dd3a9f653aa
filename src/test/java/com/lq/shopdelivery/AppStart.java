/*
 * Robolectric test that walks the app's start for a person watching the console. It builds the
 * launcher, follows it to the login screen, then prints that screen's visible texts and saves a
 * PNG of it. Given -Dphone (and optionally -Dpassword), it types them, clicks login and waits for
 * either the screen to finish or a toast. On success it follows on to home, waits for the hot list
 * to fill, prints any showing dialog, and saves home the same way. Native graphics mode makes the
 * saved images real drawings.
 */
package com.lq.shopdelivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lq.shopdelivery.activity.LoginActivity;
import com.lq.shopdelivery.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: the shop server and the launcher activity; prints the first screen's texts
 * and saves it as a PNG, then, given -Dphone and -Dpassword, logs in and does the same for home.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ShopTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("shop server: " + server.baseUrl());
        // setup() runs the activity through create, start and resume; next() then fails unless the
        // launcher's last started activity is LoginActivity.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = next(launcher, LoginActivity.class);
        show(login, "login");
        // Without -Dphone the test ends after the login screen and still passes.
        String phone = System.getProperty("phone");
        if (phone == null) {
            return;
        }
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
        // An unset -Dpassword types an empty password.
        login.findViewById(R.id.bt_login).performClick();
        // Pumps the main looper so the io-thread reply can land; a finishing screen means the
        // login was accepted, and a toast means it was refused.
        waitUntil(() -> login.isFinishing() || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        // A toast and no finish: the refusal text is printed and the test ends without failing.
        if (!login.isFinishing()) {
            System.out.println("login refused: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            return;
        }
        MainActivity home = next(login, MainActivity.class);
        RecyclerView hot = home.findViewById(R.id.recycler_hot_product);
        waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        // The latest dialog may be null or already closed, so it is printed only while it is
        // showing.
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != null && prompt.isShowing()) {
            System.out.println("dialog: " + texts(prompt.getWindow().getDecorView()));
        }
        show(home, "home");
    }

    private static void show(Activity activity, String name) throws Exception {
        // Idling first runs posted layout and UI work, so the texts and sizes read below are
        // current.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println(name + " screen: " + texts(root));
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a missing target directory fails the
        // write.
        String file = "target/start-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}

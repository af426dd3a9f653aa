/*
 * Checks that device location fixes reach the home screen's city label. The test grants location
 * permissions, enables GPS in the LocationManager shadow, simulates a first fix and sets the city
 * that the geocoder shadow returns, then starts MainActivity and waits for that city. It changes
 * the geocoder result, sends a new fix and waits for the label to follow. Finally it destroys the
 * activity and shows that a later fix leaves the label unchanged.
 */
package com.lq.shopdelivery.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.ShopTestBase;
import com.lq.shopdelivery.activity.MainActivity;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/** J3: the device's location fixes reach the home city label through the AMap client. */
public class HomeCityTest extends ShopTestBase {

    /**
     * A GPS fix at the given coordinates, stamped with the current time.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Sets the single Address, with only its locality filled, that the geocoder shadow returns for
     * any lookup.
     */
    private static void geocodes(Application app, String city) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    @Test
    public void cityLabelFollowsLocationFixes() {
        // A stored user keeps MainActivity on home.
        loggedIn(1, 1);
        Application app = RuntimeEnvironment.getApplication();
        // Grants both permissions so the app's location permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This fix is simulated before the activity exists, so the first label must come from it.
        shadowOf(manager).simulateLocation(fix(39.9, 116.4));
        // Set before the activity starts, because the lookup happens only once the client runs.
        geocodes(app, "北京市");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        TextView city = controller.get().findViewById(R.id.tv_city);
        waitUntil(() -> "北京市".equals(city.getText().toString()));

        // Changed before the new fix, so the lookup for that fix yields the new city.
        geocodes(app, "上海市");
        shadowOf(manager).simulateLocation(fix(31.2, 121.5));
        waitUntil(() -> "上海市".equals(city.getText().toString()));

        // Leaving home stops the fixes: a later one changes nothing.
        controller.pause().stop().destroy();
        geocodes(app, "广州市");
        shadowOf(manager).simulateLocation(fix(23.1, 113.3));
        // Idling gives any listener still registered the chance to update the label.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("上海市", city.getText().toString());
    }
}

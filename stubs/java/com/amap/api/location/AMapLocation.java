// Small stand-in for the AMap location SDK's AMapLocation, written for this app (no AMap servers).
package com.amap.api.location;

import android.location.Location;

/** A device location fix plus the city name the device's Geocoder found for it (null if none). */
public class AMapLocation extends Location {

    private final String city;

    public AMapLocation(Location location, String city) {
        super(location);
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    /** 0: a fix. The stand-in delivers only the device's fixes, never a failed one. */
    public int getErrorCode() {
        return 0;
    }
}

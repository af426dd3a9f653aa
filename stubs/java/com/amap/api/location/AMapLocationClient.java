// Small stand-in for the AMap location SDK's AMapLocationClient, built on LocationManager and Geocoder, written for this app.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * startLocation asks the device's GPS and/or network provider (per the option's mode) for fixes
 * every interval and also uses the last known fix. Each fix gets its city from the Geocoder on a
 * worker thread and is then delivered to the listener on the main thread. Without location
 * permission nothing is delivered.
 */
public class AMapLocationClient {

    private static Geocoder sharedGeocoder;
    private static Context geocoderContext;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AMapLocationClient-geocoder");
            thread.setDaemon(true);
            return thread;
        }
    });
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile boolean started;

    @SuppressWarnings("deprecation")
    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handle(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        stopLocation();
        if (locationManager == null || worker.isShutdown()) {
            return;
        }
        started = true;
        Location last = null;
        for (String provider : providers()) {
            try {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, deviceListener,
                        Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: this provider delivers nothing.
            }
        }
        if (last != null) {
            handle(last);
        }
    }

    public void stopLocation() {
        started = false;
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(deviceListener);
            } catch (SecurityException e) {
                // Nothing was registered.
            }
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
        worker.shutdownNow();
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        wanted.retainAll(locationManager.getAllProviders());
        return wanted;
    }

    private void handle(final Location location) {
        if (!started || worker.isShutdown()) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final AMapLocation fix = new AMapLocation(location, cityOf(location));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AMapLocationListener target = listener;
                        if (started && target != null) {
                            target.onLocationChanged(fix);
                        }
                    }
                });
            }
        });
    }

    /** The Geocoder every client of this application uses to name a fix's city. */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sharedGeocoder == null || geocoderContext != app) {
            sharedGeocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return sharedGeocoder;
    }

    @SuppressWarnings("deprecation")
    private String cityOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = getGeocoder(context).getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (Exception e) {
            return null;
        }
    }
}

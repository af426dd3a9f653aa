// Small stand-in for the AMap location SDK's AMapLocationClientOption, written for this app.
package com.amap.api.location;

/** Which device providers to use (GPS and/or network) and how often to ask for fixes. */
public class AMapLocationClientOption {

    public enum AMapLocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode == null ? AMapLocationMode.Hight_Accuracy : mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(0, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }
}

/*
 * Reports whether the device has an active network that is currently connected, by asking the
 * system connectivity service.
 */
package com.lq.shopdelivery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assert con != null;
        NetworkInfo netWorkInfo = con.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return (netWorkInfo != null && netWorkInfo.isConnected());
    }
}

/*
 * Answers whether the device has a connected active network by asking the system
 * ConnectivityManager.
 */
package com.caldedex.programmingebooks.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {

    /**
     * True when the ConnectivityManager reports a connected network.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}

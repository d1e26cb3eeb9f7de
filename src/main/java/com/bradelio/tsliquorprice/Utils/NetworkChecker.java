/*
 * Asks the system connectivity service whether the device is online.
 */
package com.bradelio.tsliquorprice.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check reports
        // offline instead of throwing.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}

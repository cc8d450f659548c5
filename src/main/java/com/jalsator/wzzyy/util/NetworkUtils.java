/*
 * Reports whether the device has an active network by reading ConnectivityManager's active
 * NetworkInfo. Both checks treat having no active network as false.
 */
package com.jalsator.wzzyy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        // A null manager becomes a null NetworkInfo, which both public checks read as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network can be available while not yet connected, so pick the check that matches the
        // need.
        return info != null && info.isConnected();
    }
}

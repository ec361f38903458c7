/*
 * Checks connectivity through the system ConnectivityManager before any network work.
 */
package com.fx678.finace.m000.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    //是否有可用网络
    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo is null when no network is up, and that counts as not connected.
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    //是否连接了Wi-Fi
    public static boolean isNetworkAvailable(Context context) {
        // Checks the Wi-Fi network only, whether or not it is the active one; a device without
        // Wi-Fi gives null and therefore false.
        NetworkInfo info = manager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    private static ConnectivityManager manager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}

/*
 * Answers two connectivity questions from the system ConnectivityManager's active network: is any
 * network up, and is it Wi-Fi. The Wi-Fi check runs the general check first.
 */
package com.rendalor.cn.components.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.annotation.NonNull;

public class ConnectivityUtils {
    private ConnectivityUtils() {}

    /**
     * 当前网络是否可用
     */
    public static boolean isConnected(@NonNull Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network yields null and so false; a network that is still connecting counts as
        // connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * 当前网络是否是WIFI
     */
    public static boolean isWifiConnected(@NonNull Context context) {
        if (isConnected(context)) {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            // Without a usable active network, Wi-Fi is reported as false, and so is any non-Wi-Fi
            // type such as mobile data.
            return false;
        }
    }
}

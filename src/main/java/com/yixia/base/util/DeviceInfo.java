/*
 * Answers connectivity and Wi-Fi questions from the Android system services of the context it was
 * built with; each call queries the service afresh and nothing is cached.
 */
package com.yixia.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network type and MAC address of this device, for the request info.
 */
public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * 0 no network, 1 wifi, 2 mobile, 3 other.
     */
    public int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No service, no active network, or a network not yet connected all count as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Example: a connected Ethernet network is neither Wi-Fi nor mobile, so it gives 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public String getMaId() {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // Empty string when the Wi-Fi service or its connection info is missing.
        return info == null ? "" : info.getMacAddress();
    }
}

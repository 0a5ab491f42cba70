package com.jaltarel.ydwapp.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备 MAC 地址
 */
public class MacUtils {

    /**
     * What Android reports when an app may not read the MAC.
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";
    private static WifiManager wifiManager;

    /**
     * The Wi-Fi MAC as "aa:bb:cc:dd:ee:ff": from the wlan0 interface, else from the Wi-Fi info,
     * else 02:00:00:00:00:00.
     */
    public static String getMobileMAC(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] bytes = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && bytes != null && bytes.length > 0) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : bytes) {
                        mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return mac.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? DEFAULT_MAC : info.getMacAddress();
    }

    /**
     * Turns Wi-Fi on when it is off, so that a later getMobileMAC can read the address. Acts on
     * the Wi-Fi service of the last getMobileMAC call.
     */
    public static void getStartWifiEnabled() {
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }
}

package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's MAC address, read from its network interfaces (wired first, as on TV boxes).
 */
public class MacUtil {

    /** "aa:bb:cc:dd:ee:ff" of eth0, else of wlan0, else of the first interface that has one; "" if none. */
    public static String getMac(Context context) {
        String found = "";
        String wlan = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] addr = ni.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : addr) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                if ("eth0".equals(ni.getName())) {
                    return sb.toString();
                }
                if ("wlan0".equals(ni.getName())) {
                    wlan = sb.toString();
                }
                if (found.isEmpty()) {
                    found = sb.toString();
                }
            }
        } catch (Exception e) {
            LOG.e("MacUtil", "getMac " + e);
        }
        return wlan.isEmpty() ? found : wlan;
    }
}

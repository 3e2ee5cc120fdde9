package com.melroria.family.utils;

import android.content.Context;

import java.net.NetworkInterface;

/**
 * MAC addresses of the wired (eth0) and wireless (wlan0) interfaces, as upper-case hex pairs
 * separated by ':'; null when the interface or its address is missing.
 */
public class MacUtil {

    /** The wired interface's MAC. */
    public static String getMacAddressString(Context context) {
        return macOf("eth0");
    }

    /** The wireless interface's MAC. */
    public static String getMacAddress() {
        return macOf("wlan0");
    }

    private static String macOf(String name) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(name);
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", mac[i] & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

package com.melroria.family.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Facts about the installation's hardware for the device report: CPU fields from /proc/cpuinfo
 * and the DNS servers from the system properties. Each is "" when unknown.
 */
public class Installation {

    public static String getCPUHardware() {
        return cpuInfo("Hardware");
    }

    public static String getCPURevision() {
        return cpuInfo("Revision");
    }

    public static String getCPUSerial() {
        return cpuInfo("Serial");
    }

    public static String getCPUProcessor() {
        return cpuInfo("Processor");
    }

    public static String getDNS1() {
        return systemProperty("net.dns1");
    }

    public static String getDNS2() {
        return systemProperty("net.dns2");
    }

    /** DNS given to the ethernet interface by DHCP. */
    public static String getEthDNS1() {
        return systemProperty("dhcp.eth0.dns1");
    }

    public static String getEthDNS2() {
        return systemProperty("dhcp.eth0.dns2");
    }

    /**
     * The value of the first "name : value" line of /proc/cpuinfo whose name is the field.
     */
    private static String cpuInfo(String field) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals(field)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }

    // SystemProperties is not public API, so it is reached by reflection.
    private static String systemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}

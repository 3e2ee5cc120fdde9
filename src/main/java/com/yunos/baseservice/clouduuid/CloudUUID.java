/*
 * Looks up the device cloud UUID from system properties, trying a primary key first and a forced
 * key second.
 */
package com.yunos.baseservice.clouduuid;

public class CloudUUID {
    private static String uuid;

    public static String getCloudUUID() {
        uuid = getSystemProperty("ro.aliyun.clouduuid", "false");
        // When the first property is unset or reads "false", the second is tried; if that is also
        // missing, the returned value is the string "false".
        if (uuid == null || uuid.equals("false")) {
            uuid = getSystemProperty("ro.aliyun.forceclouduuid", "false");
        }
        return uuid;
    }

    // Reads a system property via reflection, falling back to defValue on any failure.
    private static String getSystemProperty(String key, String defValue) {
        String value = defValue;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            value = (String)cls.getMethod("get", new Class[]{String.class, String.class}).invoke((Object)null, new Object[]{key, defValue});
        } catch (Exception e) {
        }

        return value;
    }
}

/*
 * Builds a fixed two-line build description by joining hard-coded app name, branch, build type,
 * version and commit fields with spaces.
 */
package com.melroria.family.utils;

public class VersionUtils {
    public static String getVersionInfo() {
        // Every value is a literal, so each call returns the same string.
        String app_name = "online_bei_k12";
        String env_mode = "feature/miplay";

        String time = "20180208";
        return app_name + " " + env_mode + " " + "release" + " " + "1.0.1" + " " +
                16777217 + " " + "03ca261f" + " " + time + " " + "https://api.vendor.example" + "\n" +
                "03ca261f0f685182f633222674606a87836fec01" + " " + "\u704f\u5fd5\u80cc\u68e3\u682d\u3009\u93c3\u72b2\u6d58";
    }
}

package com.melroria.family.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version facts of an installed package.
 */
public class ApkUtil {

    /** The installed version name of the package, "" when it is not installed. */
    public static String getVersionNameByPackage(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

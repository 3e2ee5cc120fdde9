package com.melroria.family.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Questions about installed apps (the AR apps the user can download).
 */
public class ApkController {

    /** The launcher activities of the package; empty when it is not installed. */
    public static List<ResolveInfo> findActivitiesForPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /** The installed version code of the package, -1 when it is not installed. */
    public static int getVersionCodeByPagageName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}

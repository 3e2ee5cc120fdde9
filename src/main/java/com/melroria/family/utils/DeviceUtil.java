package com.melroria.family.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Which TV the app runs on (brand and chip, from Build) and the device's memory and internal
 * storage, in bytes.
 */
public class DeviceUtil {

    public static boolean isHaierTv() {
        return Build.MANUFACTURER.toLowerCase().contains("haier") || Build.BRAND.toLowerCase().contains("haier");
    }

    /** The Tmall box (Alibaba's TV box). */
    public static boolean isTianMall() {
        String model = Build.MODEL.toLowerCase();
        return model.contains("tmall") || Build.MANUFACTURER.toLowerCase().contains("alibaba");
    }

    /** Haier TVs on the 648 chip. */
    public static boolean isHaierTV648() {
        return isHaierTv() && (Build.MODEL.contains("648") || Build.HARDWARE.contains("648"));
    }

    /** Haier TVs on the 968 or 962 chip, or the Tmall box. */
    public static boolean isHarerTV968or962orTianMall() {
        boolean chip = Build.MODEL.contains("968") || Build.MODEL.contains("962")
                || Build.HARDWARE.contains("968") || Build.HARDWARE.contains("962");
        return (isHaierTv() && chip) || isTianMall();
    }

    public static long getDeviceTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getDeviceAvailMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getDeviceTotalInternalStorage() {
        return SDCardUtils.getSystemSize();
    }

    public static long getDeviceAvailInternalStorage() {
        return SDCardUtils.getSystemAvailableSize();
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}

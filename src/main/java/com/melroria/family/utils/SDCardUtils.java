package com.melroria.family.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Total and free space of the external storage (SD card) and of the system's data partition.
 */
public class SDCardUtils {

    private static final long MB = 1024 * 1024;

    private static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Size of the SD card in bytes, 0 when none is mounted. */
    public static long getSDCardSize() {
        if (!isSDCardEnable()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Free bytes on the SD card, 0 when none is mounted. */
    public static long getSDCardAvailableSize() {
        if (!isSDCardEnable()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getSDCardAvailableSizeMB() {
        return getBToMB(getSDCardAvailableSize());
    }

    /** Size of the data partition in bytes. */
    public static long getSystemSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Free bytes on the data partition. */
    public static long getSystemAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getSystemAvailableSizeMB() {
        return getBToMB(getSystemAvailableSize());
    }

    /** Whole megabytes in a byte count, rounded down. */
    public static long getBToMB(long bytes) {
        return bytes / MB;
    }
}

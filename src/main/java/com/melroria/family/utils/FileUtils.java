package com.melroria.family.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Local file checks and size text.
 */
public class FileUtils {

    public static boolean isFileExist(String filePath) {
        return new File(filePath).isFile();
    }

    /**
     * The file's length in bytes, 0 when it does not exist.
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * A size in bytes as text with two decimals in the largest unit below 1024, for example
     * "1.50MB"; under one KB it is the plain byte count, so an empty file reads "0.0Byte".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "GB";
        }
        return format(teraBytes) + "TB";
    }

    private static String format(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}

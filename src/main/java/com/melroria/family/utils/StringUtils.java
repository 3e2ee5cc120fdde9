package com.melroria.family.utils;

import java.io.File;

/**
 * String helpers for download urls and file paths.
 */
public class StringUtils {

    /**
     * Turns backslashes into the file separator, so the file name can be cut after the last
     * separator.
     */
    public static String replaceString(String path) {
        return path.replace("\\", File.separator);
    }
}

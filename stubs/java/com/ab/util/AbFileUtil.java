package com.ab.util;

import android.content.Context;
import android.os.Environment;

import com.ab.global.AbAppConfig;

import java.io.File;

/**
 * Stand-in for andbase's AbFileUtil: the download folders under
 * &lt;external storage&gt;/{@link AbAppConfig#DOWNLOAD_ROOT_DIR}/&lt;package&gt;: files being downloaded
 * in "files", finished ones in {@link AbAppConfig#DOWNLOAD_FILE_COMPLETE}.
 */
public class AbFileUtil {

    /**
     * The last part of the url's path, without a query.
     */
    public static String getRealFileNameFromUrl(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query < 0 ? name : name.substring(0, query);
    }

    public static String getDownloadRootDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + AbAppConfig.DOWNLOAD_ROOT_DIR + File.separator + context.getPackageName();
    }

    public static String getFileDownloadDir(Context context) {
        return getDownloadRootDir(context) + File.separator + "files";
    }

    public static String getFileDownloadCompleteDir(Context context) {
        return getDownloadRootDir(context) + File.separator + AbAppConfig.DOWNLOAD_FILE_COMPLETE;
    }
}

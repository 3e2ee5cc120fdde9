package com.ab.global;

/**
 * Stand-in for andbase's AbAppConfig: the download folders, as
 * &lt;external storage&gt;/download/&lt;package&gt;/complete, the layout the app also builds by hand.
 */
public class AbAppConfig {
    public static final String DOWNLOAD_ROOT_DIR = "download";
    public static final String DOWNLOAD_FILE_COMPLETE = "complete";
}

package com.ab.download;

/**
 * Stand-in for andbase's AbDownloadThread, a thread that downloads part of a file until its flag
 * is cleared. The tree's AbFileDownloader2 downloads through xUtils 2 instead and makes none, so
 * only the flag is kept.
 */
public class AbDownloadThread extends Thread {
    private volatile boolean mFlag = true;

    public void setFlag(boolean flag) {
        mFlag = flag;
    }
}

package com.ab.download;

/**
 * Stand-in for andbase's AbDownloadProgressListener: bytes downloaded so far, or -1 on failure.
 */
public interface AbDownloadProgressListener {
    void onDownloadSize(long size);
}

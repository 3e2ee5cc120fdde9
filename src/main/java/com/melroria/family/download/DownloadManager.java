/*
 * Keeps two collections: downloadInfoList, every download it knows in insertion order and mirrored
 * in the download database, and callbackMap, only the downloads with a request under way, keyed by
 * their DownloadInfo. startDownload adds or reuses an entry and starts an http get whose
 * DownloadCallback writes progress back to the row and passes each event on to its current holder.
 * onFinished drops the map entry, removeDownload cancels and deletes, and stopAllDownload only
 * cancels.
 */
package com.melroria.family.download;

import android.util.Log;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads files with xUtils' http client and keeps the list of downloads, with their progress,
 * in its xUtils database. A download reports to the DownloadViewHolder last passed for its url.
 * Progress reaches 100 only once the file is complete.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";

    /**
     * Restored rows come first, then new entries in the order startDownload created them;
     * getDownloadInfo indexes this list from 0 to getDownloadListCount() - 1.
     */
    private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
    /**
     * The key is the DownloadInfo object itself, since DownloadInfo keeps Object's equals and
     * hashCode.
     */
    private final Map<DownloadInfo, DownloadCallback> callbackMap = new HashMap<DownloadInfo, DownloadCallback>();
    private final DbManager db;

    DownloadManager() {
        db = x.getDb(new DbManager.DaoConfig().setDbName("download").setDbVersion(1));
        try {
            // findAll may give null for an empty table, hence the check; on a read failure the
            // manager starts with an empty list.
            List<DownloadInfo> saved = db.selector(DownloadInfo.class).findAll();
            if (saved != null) {
                downloadInfoList.addAll(saved);
            }
        } catch (DbException e) {
            Log.e(TAG, "cannot read the downloads", e);
        }
    }

    public int getDownloadListCount() {
        return downloadInfoList.size();
    }

    public DownloadInfo getDownloadInfo(int index) {
        return downloadInfoList.get(index);
    }

    /**
     * Starts downloading url to savePath; when url is downloading already, its progress goes to
     * holder from now on instead.
     */
    public void startDownload(String url, String label, String savePath, boolean autoResume,
                              boolean autoRename, DownloadViewHolder holder) throws DbException {
        DownloadInfo downloadInfo = null;
        // There is no break, so when several entries share the url, the last one in the list is
        // used.
        for (DownloadInfo info : downloadInfoList) {
            if (url.equals(info.getUrl())) {
                downloadInfo = info;
            }
        }
        // A running download is not started twice: only its holder is swapped, and update hands
        // the new holder the current state at once.
        if (downloadInfo != null && callbackMap.containsKey(downloadInfo)) {
            callbackMap.get(downloadInfo).holder = holder;
            holder.update(downloadInfo);
            return;
        }
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(url);
            downloadInfo.setLabel(label);
            downloadInfo.setFileSavePath(savePath);
            // saveBindingId inserts the row and writes the generated id back into downloadInfo,
            // which the update in save and the delete in removeDownload rely on.
            db.saveBindingId(downloadInfo);
            downloadInfoList.add(downloadInfo);
        }
        // An entry that was found but is not running is started again here with the given savePath
        // and flags, while its stored label and path stay as they were.
        RequestParams params = new RequestParams(url);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        params.setSaveFilePath(savePath);
        params.setCancelFast(true);
        DownloadCallback callback = new DownloadCallback(downloadInfo, holder);
        callbackMap.put(downloadInfo, callback);
        // The Cancelable is kept on the callback so removeDownload and stopAllDownload can cancel
        // this request.
        callback.cancelable = x.http().get(params, callback);
    }

    /**
     * Stops the download if it runs and forgets it.
     */
    public void removeDownload(DownloadInfo downloadInfo) throws DbException {
        // Taking the entry out first means the callback's later onFinished finds nothing left to
        // remove.
        DownloadCallback callback = callbackMap.remove(downloadInfo);
        if (callback != null) {
            callback.cancelable.cancel();
        }
        downloadInfoList.remove(downloadInfo);
        db.delete(downloadInfo);
    }

    void stopAllDownload() {
        // Iterates over a copy, so an entry removed by onFinished while cancelling does not
        // disturb the loop.
        for (DownloadCallback callback : new ArrayList<DownloadCallback>(callbackMap.values())) {
            callback.cancelable.cancel();
        }
    }

    /**
     * Write failures are only logged, so the progress in memory can run ahead of the stored row
     * until the next successful update.
     */
    private void save(DownloadInfo downloadInfo) {
        try {
            db.update(downloadInfo);
        } catch (DbException e) {
            Log.e(TAG, "cannot save " + downloadInfo.getUrl(), e);
        }
    }

    private class DownloadCallback implements Callback.ProgressCallback<File> {
        private final DownloadInfo downloadInfo;
        private DownloadViewHolder holder;
        private Callback.Cancelable cancelable;

        DownloadCallback(DownloadInfo downloadInfo, DownloadViewHolder holder) {
            this.downloadInfo = downloadInfo;
            this.holder = holder;
        }

        @Override
        public void onWaiting() {
            holder.update(downloadInfo);
            holder.onWaiting();
        }

        @Override
        public void onStarted() {
            holder.update(downloadInfo);
            holder.onStarted();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            if (isDownloading && total > 0) {
                // The cap keeps 100 for onSuccess. For example, total 400 and current 150 give
                // 15000 / 400 = 37, and current 400 gives 100, which is lowered to 99.
                downloadInfo.setProgress((int) Math.min(99, current * 100 / total));
                save(downloadInfo);
            }
            holder.update(downloadInfo);
            holder.onLoading(total, current);
        }

        @Override
        public void onSuccess(File result) {
            downloadInfo.setProgress(100);
            // The stored path becomes the file the request actually wrote, which can differ from
            // the savePath that was asked for.
            downloadInfo.setFileSavePath(result.getAbsolutePath());
            save(downloadInfo);
            holder.update(downloadInfo);
            holder.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            holder.update(downloadInfo);
            holder.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            holder.update(downloadInfo);
            holder.onCancelled(cex);
        }

        @Override
        public void onFinished() {
            // The entry is removed only while it still points at this callback, so a callback that
            // is no longer the registered one leaves the map as it is.
            if (callbackMap.get(downloadInfo) == this) {
                callbackMap.remove(downloadInfo);
            }
        }
    }
}

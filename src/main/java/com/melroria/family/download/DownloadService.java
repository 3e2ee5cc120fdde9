package com.melroria.family.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melroria.family.BaseApplication;

import org.xutils.x;

/**
 * Keeps the app's DownloadManager. getDownloadManager sets up xUtils on the application and starts
 * this service, so downloads go on when the screen that started them closes; they stop with the
 * service.
 */
public class DownloadService extends Service {

    private static DownloadManager sDownloadManager;

    public static synchronized DownloadManager getDownloadManager() {
        if (sDownloadManager == null) {
            BaseApplication app = BaseApplication.getInstance();
            x.Ext.init(app);
            sDownloadManager = new DownloadManager();
            app.startService(new Intent(app, DownloadService.class));
        }
        return sDownloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (sDownloadManager != null) {
            sDownloadManager.stopAllDownload();
        }
        super.onDestroy();
    }
}

package com.melroria.family.net.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ab.download.AbFileDownloader2;
import com.ab.util.AbFileUtil;
import com.melroria.family.BaseApplication;
import com.melroria.family.model.IntroductionBean;

import java.io.File;

/**
 * Apps the screens offer for download: whether one is installed or its apk downloaded, installing
 * a downloaded apk and opening an installed app (the K-song app also on one song).
 */
public class DownloadManager {

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the apk at the bean's address is in the folder of completed downloads, under the
     * lower-case file name of its url.
     */
    public static boolean searchFiles(Context context, IntroductionBean bean) {
        String address = bean.getAddress();
        if (address == null) {
            return false;
        }
        String fileName = address.substring(address.lastIndexOf('/') + 1).toLowerCase();
        return new File(AbFileUtil.getFileDownloadCompleteDir(context), fileName).exists();
    }

    /**
     * Stops the download of the bean's apk that BaseApplication.beginDownFileMedia started; what
     * is downloaded stays and a new download goes on from it.
     */
    public static void pauseDownFile2(Context context, IntroductionBean bean) {
        AbFileDownloader2 downloader = BaseApplication.getInstance().mFileDownloaders.remove(bean.getAddress());
        if (downloader != null) {
            downloader.setFlag(false);
        }
        bean.setFilestate("暂停");
    }

    public static void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Opens the K-song app on its song list.
     */
    public static void launchAppSingList(Context context, String packageName) {
        launchApp(context, packageName);
    }

    /**
     * Opens the K-song app on the song songId of the activity activityName.
     */
    public static void launchAppSing(Context context, String packageName, String songId, String activityName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.putExtra("songId", songId).putExtra("activityName", activityName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}

package com.melroria.family;

import android.app.Activity;
import android.content.Context;

import com.ab.download.DownFile;
import com.melroria.family.model.IntroductionBean;
import com.melroria.family.net.download.DownloadManager;

/**
 * The screen receiver.BootReceiver opens when the TV has started, and the stop of an apk download
 * that ShareDetailApkActivity calls when it closes.
 */
public class testActivity extends Activity {

    /** Stops the download of downFile; what is downloaded stays. */
    public static void pauseDownFile(Context context, DownFile downFile) {
        IntroductionBean bean = new IntroductionBean();
        bean.setAddress(downFile.getDownUrl());
        DownloadManager.pauseDownFile2(context, bean);
    }
}

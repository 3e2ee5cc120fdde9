package com.melroria.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ab.download.DownFile;
import com.melroria.family.model.IntroductionBean;
import com.melroria.family.net.download.DownloadManager;

/**
 * The screen receiver.BootReceiver opens when the TV has started: it hands on to the program's
 * start, SplashActivity, and finishes. Also the stop of an apk download that
 * ShareDetailApkActivity calls when it closes.
 */
public class testActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    /** Stops the download of downFile; what is downloaded stays. */
    public static void pauseDownFile(Context context, DownFile downFile) {
        IntroductionBean bean = new IntroductionBean();
        bean.setAddress(downFile.getDownUrl());
        DownloadManager.pauseDownFile2(context, bean);
    }
}

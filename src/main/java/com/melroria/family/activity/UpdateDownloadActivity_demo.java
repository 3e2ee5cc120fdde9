/*
 * Shows the download step of an app update: it reads a Version from the launching intent, builds
 * an AppUpdater for that version's URL, and registers a callback that swaps the step image and
 * mirrors downloaded and total byte counts into a progress bar and percentage label. The updater
 * is started on creation and again on resume, and stopped on stop.
 */
package com.melroria.family.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melroria.family.k12.R;
import com.melroria.family.model.Version;
import com.melroria.family.utils.ToastUtil;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.UpdateCallback;

import java.io.File;

public class UpdateDownloadActivity_demo extends BasisActivity {

    private String urlApp = "http://www.app-host.example/apk/app-online_k12-release_1.1.5.apk";

    private ImageView ivUpdate;
    private AppUpdater mAppUpdater;
    private ProgressBar pbUpdate;
    private TextView tvUpdate;
    private Version version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_demo);

        ivUpdate = (ImageView) findViewById(R.id.mIvStep);
        pbUpdate = (ProgressBar) findViewById(R.id.download_progress_bar);
        tvUpdate = (TextView) findViewById(R.id.download_percent);

        // The launching intent must carry a Version parcelable under the key "version"; its URL is
        // the download address.
        version = getIntent().getParcelableExtra("version");
        mAppUpdater = new AppUpdater(this,version.getUrl());

        downloadListener(mAppUpdater);
    }

    /**
     * The parameter shadows the field; the callback is set on the given instance, which is then
     * started.
     */
    private void downloadListener(AppUpdater mAppUpdater) {

        mAppUpdater.setUpdateCallback(new UpdateCallback() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onDownloading(boolean isDownloading) {
                ivUpdate.setImageResource(R.mipmap.starter_2_download);
            }

            @Override
            public void onFinish(File file) {
                ToastUtil.showToast(UpdateDownloadActivity_demo.this,"下载成功");
                ivUpdate.setImageResource(R.mipmap.starter_3_install);
            }

            @Override
            public void onProgress(long progress, long total, boolean isChange) {
                pbUpdate.setMax((int) total);
                pbUpdate.setProgress((int) progress);
                // Float division keeps the fraction before scaling, e.g. progress 512 of total
                // 2048 gives 0.25 * 100 = 25, shown as "25%".
                int percent = (int) (pbUpdate.getProgress() / (float) pbUpdate.getMax() * 100);
                tvUpdate.setText(percent+"%");
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancel() {

            }
        });
        mAppUpdater.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAppUpdater != null) {
            mAppUpdater.start();
        }else{
            // With no updater yet, a new one is built for the same version URL and started through
            // downloadListener.
            downloadListener(new AppUpdater(this,version.getUrl()));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAppUpdater.stop();
    }
}

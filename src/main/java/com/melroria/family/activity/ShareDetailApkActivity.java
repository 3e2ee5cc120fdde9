/*
 * Shows the detail page for a shared Android app package and lets the user download, install or
 * open it from a single button. onCreate reads a ShareInfo from the launching intent, fills the
 * views, and fetches the icon on a background thread that hands the bitmap to the main-thread
 * handler. It then picks the start state: installed, file already present, or not downloaded. The
 * progress view's text holds that state, and the click handler branches on it. apkBean's file
 * state is shared by downloadFile, onKeyDown, stopDownload and onDestroy, and a package-added
 * receiver switches the button to "open" once the matching package installs.
 */
package com.melroria.family.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.download.AbDownloadThread;
import com.ab.download.AbFileDownloader2;
import com.ab.download.DownFile;
import com.ab.util.AbFileUtil;
import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.model.AppInfomation;
import com.melroria.family.model.IntroductionBean;
import com.melroria.family.model.ShareInfo;
import com.melroria.family.net.download.DownloadManager;
import com.melroria.family.testActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.MyDialog;
import com.melroria.family.utils.SDCardUtils;
import com.melroria.family.utils.StringUtils;
import com.melroria.family.view.RectProgressView;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShareDetailApkActivity extends BasisActivity {

    private TextView apk_sharetime;

    private ImageView share_apk_bg;

    private Context mContext;

    private TextView tv_title; //标题
    private TextView tv_size; //应用大小
    private TextView tv_count; //下载次数
    private TextView tv_content; //描述
    private String downUrl;

    private String fileName = "";
    private String filePath = "";
    /**
     * One of "已安装" (installed), "已下载" (downloaded) or "未下载" (not downloaded), copied into apkBean
     * at the end of onCreate.
     */
    private String filestate = "";
    private boolean apkIsExsit;
    private boolean isInstall;

    private ShareInfo shareInfo; //分享文件的所有信息

    /**
     * Describes the app to DownloadManager and BaseApplication. Its file state decides whether the
     * back key asks before leaving ("下载中" downloading or "暂停" paused).
     */
    private IntroductionBean apkBean = new IntroductionBean();

    private ImageView imgv_download, imgv_apkpic; // 下载按钮, apk图标

    private DownFile downloadFile;

    private RectProgressView rectRectProgressView; //进度

    private Bitmap apkIconBitmap; // 文件icon

    /**
     * Created on the main thread, so it runs there. getHttpBitmap stores apkIconBitmap before
     * sending this code, so the bitmap is already set when the message is handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 38183) {
                imgv_apkpic.setImageBitmap(apkIconBitmap);
            }

        }
    };
    private AppInstallReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_detail_two_dialog_ac);
        initView();
        //动态注册安装广播
        receiver = new AppInstallReceiver();
        // Package-added broadcasts carry a "package:" data URI, so the filter needs the data
        // scheme or they would not match. The receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);


        mContext = this;
        Intent intent = getIntent();
        shareInfo = (ShareInfo) intent
                .getSerializableExtra("shareInfo");
        if (shareInfo != null) {
            tv_title.setText(shareInfo.getMsgTitle());
            // The APK size string is parsed as a byte count, so a value like "1572864" shows as
            // "1.5 MB".
            tv_size.setText("应用大小：" + convertFileSize(Long.parseLong(shareInfo.getApkSize())));
            tv_count.setText("下载次数：6");
            tv_content.setText(shareInfo.getMsgDescribes());
            downUrl = shareInfo.getUrl();
            // Keeps only the first ten characters of the share time.
            apk_sharetime.setText(shareInfo.getShareTime().substring(0, 10));
            fileName = shareInfo.getUrl().substring(shareInfo.getUrl().lastIndexOf("/") + 1);
            getHttpBitmap(shareInfo.getApkPic());
            filePath = AbFileUtil.getDownloadRootDir(mContext) + "/files/" + fileName;
        }
        apkBean.setAddress(shareInfo.getUrl());
        apkBean.setAppPackage(shareInfo.getPackageName());
        apkBean.setFileName(shareInfo.getApkName());
        apkBean.setFileSize(shareInfo.getApkSize());
        isInstall = DownloadManager.checkApkExist(mContext, apkBean.getAppPackage());
        apkIsExsit = DownloadManager.searchFiles(mContext, apkBean);

        // Being installed takes priority over having the downloaded file, so an installed app
        // always shows "打开" (open), even if its APK is still on disk.
        if (isInstall) {
            filestate = "已安装";
            imgv_download.setImageResource(R.mipmap.dakai_apk);
            rectRectProgressView.setmText("打开");
            rectRectProgressView.setmProgress(100);
        } else if (apkIsExsit) {
            filestate = "已下载";
            imgv_download.setImageResource(R.mipmap.install_apk);
            rectRectProgressView.setmText("安装");
            rectRectProgressView.setmProgress(100);

        } else {
            filestate = "未下载";
            imgv_download.setImageResource(R.mipmap.download_apk);
            rectRectProgressView.setmText("下载");
        }
        apkBean.setFilestate(filestate);

    }

    /**
     * 初始化view
     */
    void initView() {

        share_apk_bg = (ImageView) findViewById(R.id.share_apk_bg);
        apk_sharetime = (TextView) findViewById(R.id.apk_sharetime);

        imgv_download = (ImageView) findViewById(R.id.share_apk_update_bt);

        imgv_apkpic = (ImageView) findViewById(R.id.share_apk_img);
        tv_title = (TextView) findViewById(R.id.share_apk_title);
        tv_size = (TextView) findViewById(R.id.share_apk_size);
        tv_count = (TextView) findViewById(R.id.share_apk_update_number);
        tv_content = (TextView) findViewById(R.id.share_apk_teacher_remarks);

        rectRectProgressView = (RectProgressView) findViewById(R.id.share_apk_rect_rpv);
        share_apk_bg.setAlpha(125);
        // The progress view's text acts as the button state: "下载" (download), "安装" (install) or
        // "打开" (open). Any other text, such as the connecting message set during a download, makes
        // a click do nothing.
        imgv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载
                if (rectRectProgressView.getmText().equals("下载")) {
                    // If storage is short, a dialog is shown and the download does not start.
                    if (checkStorage()) {
                        rectRectProgressView.setVisibility(View.VISIBLE);
                        imgv_download.setVisibility(View.GONE);
                        downloadFile(downUrl);
                    }
                } else if (rectRectProgressView.getmText().equals("安装")) {
                    rectRectProgressView.setVisibility(View.GONE);
                    imgv_download.setImageResource(R.mipmap.install_apk);
                    openFile(filePath);
                } else if (rectRectProgressView.getmText().equals("打开")) {
                    // Reads the package name again from the launching intent rather than from
                    // apkBean.
                    Intent intent1 = getIntent();
                    shareInfo = (ShareInfo) intent1
                            .getSerializableExtra("shareInfo");
                    DownloadManager.launchApp(ShareDetailApkActivity.this, shareInfo.getPackageName());
                }
            }
        });
    }

    private boolean checkStorage() {
        SDCardUtils.getSDCardSize();
        SDCardUtils.getSDCardAvailableSize();
        SDCardUtils.getSystemSize();
        SDCardUtils.getSystemAvailableSize();
        long availableSizeMB = SDCardUtils.getSDCardAvailableSizeMB();
        // The needed space is 300 MB on top of the APK size. For a 50 MB APK the threshold is 350
        // MB, and 349 MB free fails the check.
        long apkSizeMB = SDCardUtils.getBToMB(Long.parseLong(shareInfo.getApkSize()));
        long minSizeMB = 300 + apkSizeMB;

        boolean isEnough;
        if ((SDCardUtils
                .getSDCardAvailableSizeMB()) < minSizeMB) {
            StringBuilder sb = new StringBuilder();
            sb.append("存储可用:" + availableSizeMB + "M，");
            sb.append("下载和运行需要至少" + minSizeMB
                    + "M存储空间，请先清理再启动本应用");
            Log.i(TAG, sb.toString());
            MyDialog.Builder builder = new MyDialog.Builder(this);
            builder.setMessage(getString(R.string.app_storage_show));

            builder.setOnClickListener(new MyDialog.ClickListener() {
                @Override
                public void onClick(int tags) {
                    // Tag 0 closes the activity. Tag 1 only dismisses, leaving the user on the
                    // page with the download not started.
                    switch (tags) {
                        case 0:
                            finish();
                            break;
                        case 1:
                            break;
                    }
                }
            });
            builder.create().show();
            isEnough = false;
        } else {
            isEnough = true;
        }
        return isEnough;
    }

    /**
     * Marks the bean as downloading before handing it over, so the back key starts asking for
     * confirmation. The button, progress view and this activity's name constant are passed to
     * BaseApplication.beginDownFileMedia along with the DownFile.
     */
    private void downloadFile(String downUrl) {
        downloadFile = new DownFile();
        downloadFile.setDownUrl(downUrl);
        apkBean.setFilestate("下载中");
        BaseApplication.beginDownFileMedia(apkBean, mContext, downloadFile, imgv_download, rectRectProgressView,
                Constant.NAME_ShareDetailApkActivity);
        rectRectProgressView.setVisibility(View.VISIBLE);
        // The progress view first reads "正在连接..." (connecting) while the download begins.
        rectRectProgressView.setmText("正在连接...");
    }


    /**
     * 根据图片url取得图片
     */
    private void getHttpBitmap(final String url) {

        // Network reads are not allowed on the main thread, so the icon loads here and only the
        // handler touches the view. Any failure is printed, and the icon stays unchanged.
        new Thread() {
            public void run() {
                try {
                    URL myFileUrl = null;
                    try {
                        Log.d("Bitmap url", url);
                        myFileUrl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    InputStream is = myFileUrl.openStream();
                    try {
                        apkIconBitmap = BitmapFactory.decodeStream(is);
                        handler.sendEmptyMessage(38183);
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        // Resets the shared bean state and pauses any download this page started. The receiver
        // registered in onCreate is released here.
        apkBean.setFilestate("未下载");
        if (downloadFile != null) {
            testActivity.pauseDownFile(mContext, downloadFile);
        }
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void openFile(String filePath1) {
        String filePath = StringUtils.replaceString(filePath1);
        // Only the lowercased last path segment is kept and placed under the completed-downloads
        // directory. For example, ".../files/Game.APK" becomes "<complete dir>/game.apk".
        filePath = filePath.substring(filePath.lastIndexOf(File.separator) + 1).toLowerCase();
        filePath = AbFileUtil.getFileDownloadCompleteDir(mContext) + File.separator + filePath;
        Log.e("tag", "安装地址---》" + filePath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Uses binary units and picks the largest unit the size reaches. Values above 100 drop the
     * decimal, so 2048 gives "2.0 KB", 150 × 1024² gives "150 MB", and 500 gives "500 B".
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);

    }


    /**
     * 接收安装广播
     */
    private class AppInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // For "package:com.example.app", getSchemeSpecificPart returns "com.example.app". A
            // missing data URI gives null, which the check below rejects.
            String addedPackage = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")
                    && addedPackage != null && addedPackage.equals(apkBean.getAppPackage())) {
                // Only the package this page shows flips the button to "打开" (open). Installs of
                // other apps are ignored.
                imgv_download.setImageResource(R.mipmap.dakai_apk);
                rectRectProgressView.setmText("打开");
            }
        }
    }


    /**
     * 下载完成广播示例
     */
    class DownReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action1 = intent.getAction();
            // Compares against Constant.ACTION_DOWN_FINISH and only shows a toast.
            if (action1.equals(Constant.ACTION_DOWN_FINISH)) {
                Toast.makeText(mContext, "处理action名字相对应的广播",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While downloading or paused, back shows a confirmation instead of leaving. Returning
            // true consumes the key, so the activity stays open until "确认" (confirm) stops the
            // download and finishes. In any other state, finish() runs before the default
            // handling.
            if ("下载中".equals(apkBean.getFilestate()) || "暂停".equals(apkBean.getFilestate())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("退出将取消当前下载，确定要退出吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                stopDownload();
                                finish();
                            }
                        });

                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
                // 等待用户确认后再退出
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void stopDownload() {
        try{
            // Stops the transfer, then resets the global download bookkeeping in Constant and
            // cancels the application's pending task. The map is cleared and replaced, so entries
            // for every app are dropped, not only this one. Any exception is printed and the
            // remaining steps are skipped.
            DownloadManager.pauseDownFile2(this, apkBean);
            releaseThread();
            Constant.downFileMaps.remove(apkBean.getId());
            Constant.downFileMaps.clear();
            Constant.downFileMaps = new HashMap<>();
            Constant.currentAppInformation = new AppInfomation();
            Constant.download_app_id = "";
            if(BaseApplication.getInstance().mMyAbTask != null){
                BaseApplication.getInstance().mMyAbTask.cancel(true);
                BaseApplication.getInstance().mMyAbTask = null;
            }

            // The state is still downloading or paused here, so the partial file named after the
            // package is deleted. If the package name is empty, nothing is deleted.
            if ("下载中".equals(apkBean.getFilestate())||"暂停".equals(apkBean.getFilestate())){
                String appPackage =apkBean.getAppPackage();
                if (!TextUtils.isEmpty(appPackage)){
                    String filePath = AbFileUtil.getFileDownloadDir(this) + "/" + appPackage + ".apk";
                    File file = new File(filePath);
                    if (file!= null && file.exists()){
                        file.delete();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Walks every downloader in the application-wide map, not just this page's. For each one it
     * sets the downloader's flag and its thread's flag to false, skipping null downloaders and
     * downloaders with no thread.
     */
    public void releaseThread(){
        Iterator iter1 = BaseApplication.getInstance().mFileDownloaders.entrySet().iterator();
        while (iter1.hasNext()) {
            Map.Entry e = (Map.Entry) iter1.next();
            AbFileDownloader2 mFileDownloader = (AbFileDownloader2) e.getValue();
            if (mFileDownloader == null) {
                continue;
            }
            mFileDownloader.setFlag(false);
            AbDownloadThread mDownloadThread = mFileDownloader.getThreads();
            if (mDownloadThread == null) {
                continue;
            }
            mDownloadThread.setFlag(false);
        }
    }

}

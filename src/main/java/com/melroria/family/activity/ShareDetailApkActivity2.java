/*
 * Shows the details of one shared APK (title, size, share date, teacher notes, icon) and lets the
 * user download, install or open it from a single button. onCreate copies the ShareInfo intent
 * extra into an ArApk. initView then turns that into a state string: it checks first for
 * launchable activities of the package, then for the file in the download-complete folder. The
 * button's click handler branches on that same string. A download goes through checkStorage and
 * then setProgress, whose DownloadItemViewHolder callbacks drive the progress view and set the
 * state to downloaded at 100 percent, while the package-added receiver sets it to installed.
 */
package com.melroria.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.download.DownFile;
import com.ab.global.AbAppConfig;
import com.ab.util.AbAppUtil;
import com.melroria.family.R;
import com.melroria.family.download.DownloadInfo;
import com.melroria.family.download.DownloadManager;
import com.melroria.family.download.DownloadService;
import com.melroria.family.download.DownloadViewHolder;
import com.melroria.family.model.ArApk;
import com.melroria.family.model.ShareInfo;
import com.melroria.family.utils.ApkController;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.FileUtils;
import com.melroria.family.utils.MyDialog;
import com.melroria.family.utils.SDCardUtils;
import com.melroria.family.utils.StringUtils;
import com.melroria.family.view.RectProgressView;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * 分享详情界面：可下载的APK文件
 */
public class ShareDetailApkActivity2 extends BasisActivity {
    /**
     * Minimum free space in MB that checkStorage requires on internal storage or on the SD card
     * after subtracting the APK size.
     */
    private static final int MIN_SIZE = 300;
    public static final String TAG = "PopuWindowActivity";
    private boolean isInstall;

    private ShareInfo shareInfo;


    private ImageView share_apk_bg;
    private ImageView imgv_download;    //安装或下载或打开的图片
    private ImageView imgv_apkpic;     //APK的图片
    private LinearLayout llItem;
    private TextView tv_title;          //APK标题
    private TextView tv_size;           //APK大小
    private TextView tv_count;        //下载次数
    private TextView tv_content;    //老师备注详情
    private TextView apk_sharetime;

    private String fileName = "";
    private String downUrl;
    private String filestate = "";       //未下载 已下载 已安装
    private boolean apkIsExsit;
    private AppInstallReceiver receiver;    //接受安装的广播
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the UI thread; the
     * worker in getHttpBitmap sends message 38183 after storing apkIconBitmap, and this case
     * copies it into the icon view.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 38183:
                    imgv_apkpic.setImageBitmap(apkIconBitmap);
                    break;
            }
        }
    };
    /**
     * Written by the download thread before the message is sent and read only in the handler, so
     * sending the message is the hand-off point.
     */
    private Bitmap apkIconBitmap; //APK圖標的Bitmap
    private RectProgressView rectRectProgressView;

    private DownloadManager downloadManager = null;
    private int downLoadStatus = 0;
    protected List<ResolveInfo> matches = null;
    private RectProgressView tvStatus;
    /**
     * Holds the title, size, URL, package name, state string and local file path that initView,
     * the click handler, the install receiver and the download callbacks all read and update.
     */
    private ArApk arApk=new ArApk();
    private DownFile downloadFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_detail_two_dialog_ac);
        downloadManager = DownloadService.getDownloadManager();
        // The extra is dereferenced on the next lines, so the caller must pass a ShareInfo under
        // the key "shareInfo".
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
        arApk.setTitle(shareInfo.getApkName());
        arApk.setSize(shareInfo.getApkSize());
        arApk.setUrl(shareInfo.getUrl());
        arApk.setPackagename(shareInfo.getPackageName());
        // initView needs the ArApk filled in above to compute the state and the file path, and it
        // runs before the text fields below are set.
        initView();

        receiver = new AppInstallReceiver();
        IntentFilter filter = new IntentFilter();
        // 接收安装广播
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them; onReceive compares the URI's scheme-specific part, the package name,
        // with arApk's.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
        if (shareInfo != null) {
            tv_title.setText(shareInfo.getMsgTitle());
            // The size arrives as a byte count in a string, e.g. "1572864" parses to 1572864 and
            // is shown as 1.5 MB.
            tv_size.setText("应用大小："+convertFileSize(Long.parseLong(shareInfo.getApkSize())));
            tv_count.setText("下载次数：6");
            tv_content.setText(shareInfo.getMsgDescribes());
            downUrl = shareInfo.getUrl();
            // Keeps only the first ten characters of the share time, such as the date part of a
            // date-time string.
            apk_sharetime.setText(shareInfo.getShareTime().substring(0, 10));
            // Last path segment of the URL, e.g. a URL ending in /app.apk gives app.apk; unlike
            // getAppState this keeps the original case.
            fileName = shareInfo.getUrl().substring(shareInfo.getUrl().lastIndexOf("/") + 1);
            getHttpBitmap(shareInfo.getApkPic());
        }
    }
    //图片的网络URL转化Bitmap
    private void getHttpBitmap (final String url){
        // Android does not allow network reads on the main thread, so the icon is fetched on a
        // plain worker thread and handed back through the handler.
        new Thread(){
            @Override
            public void run() {
                try {
                    InputStream is = null;
                    URL myFileUrl = null;
                    try {
                        Log.d("Bitmap url",url);
                        myFileUrl = new URL(url);
                    } catch (MalformedURLException e) {

                        e.printStackTrace();
                    }
                    is = myFileUrl.openStream();
                    try {
                        apkIconBitmap= BitmapFactory.decodeStream(is);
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
    //格式化字节大小
    public static String convertFileSize(long size) {
        // Picks the largest unit not above the size and uses one decimal unless the value in that
        // unit exceeds 100: 1572864 bytes gives 1.5 MB, 209715200 bytes gives 200 MB, 512 bytes
        // gives 512 B.
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        String fileSize ;

        if (size >= gb) {
            fileSize = String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            fileSize = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            fileSize = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            fileSize = String.format("%d B", size);
        return fileSize;
    }
    /**
     * Binds the views, then computes the state and local path once so the icon, the progress
     * view's label and the click handler all agree on whether the APK is not downloaded,
     * downloaded or installed.
     */
    private void initView() {
        share_apk_bg = (ImageView) findViewById(R.id.share_apk_bg);
        apk_sharetime = (TextView) findViewById(R.id.apk_sharetime);
        imgv_download = (ImageView) findViewById(R.id.share_apk_update_bt);
        imgv_apkpic = (ImageView) findViewById(R.id.share_apk_img);
        tv_title = (TextView) findViewById(R.id.share_apk_title);
        tv_size = (TextView) findViewById(R.id.share_apk_size);
        tv_count = (TextView) findViewById(R.id.share_apk_update_number);
        tv_content = (TextView) findViewById(R.id.share_apk_teacher_remarks);
        rectRectProgressView=(RectProgressView)findViewById(R.id.share_apk_rect_rpv);
        share_apk_bg.setAlpha(125);
        rectRectProgressView.setFocusable(true);
        //加载状态  文字图标等等
        arApk.setStrStatus(getAppState(arApk));
        arApk.setFilePath(getFilePath(arApk));
        // The strings compared are the ones getAppState returns; an empty state, from a URL with
        // no file name, also falls to the not-downloaded branch.
        if (arApk.getStrStatus().equals("已下载")){
            //定性已下载的图标
            imgv_download.setImageResource(R.mipmap.install_apk);
            rectRectProgressView.setmText("安装");
            // A full bar with the install label makes the progress view read as a finished
            // download.
            rectRectProgressView.setmProgress(100);
        }else if(arApk.getStrStatus().equals("已安装")){
            rectRectProgressView.setmText("打开");
            imgv_download.setImageResource(R.mipmap.dakai_apk);
            rectRectProgressView.setmText("打开");
        }else {
            //未下载
            imgv_download.setImageResource(R.mipmap.download_apk);
            rectRectProgressView.setmText("下载");
        }
        //点击事件根据不同状态Button，文字  执行的动作也不一样
        imgv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the current state string, which the download callbacks and the
                // install receiver may have changed since initView: a downloaded file is installed
                // from arApk's file path, an installed package is launched by name, and anything
                // else starts a download.
                if ((arApk.getStrStatus().equals("已下载")) ||(arApk.getStrStatus().equals("已下载"))){
                    com.melroria.family.net.download.DownloadManager.installApk(getApplication(), arApk.getFilePath());
                } else if (arApk.getStrStatus().equals("已安装")){
                    com.melroria.family.net.download.DownloadManager.launchApp(getApplication(), arApk.getPackagename());
                } else {
                    //下载图标消失 换成进度条 开始下载
                    rectRectProgressView.setVisibility(View.VISIBLE);
                    imgv_download.setVisibility(View.GONE);
                    checkStorage(arApk.getSize());
                }

            }
        });


    }
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a receiver still registered when the activity
        // is destroyed is reported by Android as leaked.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    /**
     * Converts the APK size to MB and starts the download if internal storage or the SD card would
     * keep MIN_SIZE MB free after it; otherwise it shows a dialog whose button with tag 0 closes
     * the activity.
     */
    private void checkStorage(String size) {
        SDCardUtils.getSDCardSize();
        SDCardUtils.getSDCardAvailableSize();
        SDCardUtils.getSystemSize();
        SDCardUtils.getSystemAvailableSize();
        double apksize = 0;
        // Two size formats are accepted: text containing MB, where the number before the M is used
        // ("12.5MB" gives 12.5), or a plain byte count ("5242880" gives 5.0).
        if (size.contains("MB") && (size.split("M")[0]!= null)){
            apksize =Double.parseDouble(size.split("M")[0]);
        } else {
            apksize = Long.parseLong(size) / (1024.0 * 1024.0);
        }
        long getSystemAvailableSizeMB = SDCardUtils.getSystemAvailableSizeMB();
        SDCardUtils.getSDCardAvailableSizeMB();
        // The dialog appears only when both stores fall short: with 250 MB free internally, 0 MB
        // on the SD card and a 5 MB APK, 245 and -5 are both below 300, so the download is
        // refused.
        if ((getSystemAvailableSizeMB-apksize < MIN_SIZE) && (SDCardUtils.getSDCardAvailableSizeMB()-apksize) < MIN_SIZE) {
            StringBuilder sb = new StringBuilder();
            sb.append("内部存储可用:" + getSystemAvailableSizeMB + "M，");
            sb.append("下载和运行需要至少" + MIN_SIZE + "M存储空间，请先清理再启动本应用");
            Log.i(TAG, sb.toString());

            MyDialog.Builder builder = new MyDialog.Builder(this);
            builder.setMessage(getString(R.string.app_storage_show));
            builder.setOnClickListener(new MyDialog.ClickListener() {
                @Override
                public void onClick(int tags) {
                    switch (tags) {
                        case 0:
                            finish();
                            break;
                    }
                }
            });
            builder.create().show();
        } else {
                    setProgress();
                }

    }

    @Override
    public void onBackPressed() {
        // The result code must be set before super.onBackPressed finishes the activity, so the
        // caller receives 101.
        setResult(101);
        super.onBackPressed();
    }

    // 获取应用程序安装状态
    private String getAppState(ArApk arApk) {
        // Installed wins over downloaded: a package with activities that ApkController finds
        // counts as installed even if its file is also present. Otherwise, the lower-cased last
        // URL segment is looked up in the download-complete folder. A URL ending in a separator
        // gives an empty name and an empty state.
        String url = arApk.getUrl();
        String fileState = "";
        url = StringUtils.replaceString(url);
        String fileName = url.substring(url.lastIndexOf(File.separator) + 1).toLowerCase();
        Log.v("filename****", "fileName===" + fileName);
        if (!TextUtils.isEmpty(fileName)) {
            PackageInfo info = AbAppUtil.getPackageInfo(mContext);
            // The folder is external storage, then DOWNLOAD_ROOT_DIR, this app's package name and
            // DOWNLOAD_FILE_COMPLETE. getFilePath builds the same path, and setProgress saves the
            // download there, so a finished download is found here the next time the screen opens.
            String downloadRootPath = File.separator
                    + AbAppConfig.DOWNLOAD_ROOT_DIR + File.separator
                    + info.packageName + File.separator;
            String fileDownloadCompletePath = downloadRootPath
                    + AbAppConfig.DOWNLOAD_FILE_COMPLETE + File.separator;
            File root = Environment.getExternalStorageDirectory();
            File fileDownloadCompleteDirFile = new File(root.getAbsolutePath() + fileDownloadCompletePath);
            String filePath = fileDownloadCompleteDirFile + "/" + fileName;
            Log.v("filename****", "filePath===" + filePath);

            matches = ApkController.findActivitiesForPackage(mContext,
                    arApk.getPackagename());
            if (matches != null && matches.size() > 0) {
                ApkController.getVersionCodeByPagageName(mContext,arApk.getPackagename());
                fileState = "已安装";
            } else if (FileUtils.isFileExist(filePath)) {
                // 判断文件是否存在
                arApk.getSize();
                FileUtils.getFileSize(filePath);
                fileState = "已下载";
            } else {
                fileState = "未下载";
            }
        }
        return fileState;

    }

    /**
     *获取文件路径
     *
     * @param arApk
     * @return
     */
    private String getFilePath(ArApk arApk) {
        // Builds the same path as getAppState without looking at the state and returns an empty
        // string when the URL yields no file name; the click handler installs from this path and
        // setProgress saves to it.
        String filePath = "";
        String url = arApk.getUrl();
        url = StringUtils.replaceString(url);

        String fileName = url.substring(url.lastIndexOf(File.separator) + 1)
                .toLowerCase();
        if (!TextUtils.isEmpty(fileName)) {
            PackageInfo info = AbAppUtil.getPackageInfo(mContext);
            String downloadRootPath = File.separator
                    + AbAppConfig.DOWNLOAD_ROOT_DIR + File.separator
                    + info.packageName + File.separator;
            String fileDownloadCompletePath = downloadRootPath
                    + AbAppConfig.DOWNLOAD_FILE_COMPLETE + File.separator;
            File root = Environment.getExternalStorageDirectory();
            File fileDownloadCompleteDirFile = new File(root.getAbsolutePath()
                    + fileDownloadCompletePath);
            filePath =  fileDownloadCompleteDirFile + "/" + fileName;
        }

        return filePath;
    }



    // 接收到安装广播后，按钮的状态要做出改变
    private class AppInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the package shown on this screen switches the button to the open icon and the
            // state to installed; broadcasts for other packages are ignored, and the progress
            // view's label is left as it was.
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") && intent.getData() != null
                    && TextUtils.equals(intent.getData().getSchemeSpecificPart(), arApk.getPackagename())) {
                imgv_download.setImageResource(R.mipmap.dakai_apk);
                arApk.setStrStatus("已安装");
            }
        }
    }
    /*
    * 下载APK原文件
    * */
    public void setProgress() {
        // The holder starts with no view and no DownloadInfo, so the refresh in its constructor
        // draws nothing; drawing starts once downloadInfo is set.
        DownloadItemViewHolder holder = new DownloadItemViewHolder(null,null);
        String url = arApk.getUrl();
        int label_index = url.lastIndexOf("/");
        // The label keeps the URL's original case, while the save path from getFilePath uses the
        // lower-cased name.
        String label = url.substring(label_index + 1);
        try {
            AbAppUtil.getPackageInfo(mContext);
            // A database error from the manager is only logged, and the progress view stays as it
            // was.
            DownloadService.getDownloadManager().startDownload( url, label,getFilePath(arApk),true, false,holder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each download callback ends in refresh, so the progress view reflects the current
     * downloadInfo whichever event arrived.
     */
    public class DownloadItemViewHolder extends DownloadViewHolder {
        public DownloadItemViewHolder(View view, DownloadInfo downloadInfo) {
            super(view, downloadInfo);
            refresh();
        }

        @Override
        public void update(DownloadInfo downloadInfo) {
            super.update(downloadInfo);
            refresh();
        }

        @Override
        public void onWaiting() {
            refresh();
        }

        @Override
        public void onStarted() {
            refresh();
        }

        @Override
        public void onLoading(long total, long current) {
            refresh();
        }

        @Override
        public void onSuccess(File result) {
            refresh();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refresh();
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            refresh();
        }

        /**
         * While downloading it mirrors the progress with a downloading label. At 100 it hides the
         * progress view and restores the button with the install icon. It also marks the state
         * downloaded, so the next click installs, and removes the finished entry from the download
         * manager.
         */
        public void refresh() {
            Log.v("refresh","refresh()");
            if (downloadInfo != null) {
                rectRectProgressView.setmProgress(downloadInfo.getProgress());
                rectRectProgressView.setmText("下载中");
                if(downloadInfo.getProgress() == 100)
                {

                    rectRectProgressView.clearAnimation();
                    rectRectProgressView.setmText("安装");
                    arApk.setStrStatus("已下载");
                    rectRectProgressView.setVisibility(View.GONE);
                    imgv_download.setVisibility(View.VISIBLE);
                    imgv_download.setImageResource(R.mipmap.install_apk);
                    try {
                        // A failed removal is only logged; the screen has already switched to the
                        // downloaded state.
                        downloadManager.removeDownload(downloadInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }
    // 下载完成广播的接收者
    class DownReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // Shows a short toast only for Constant.ACTION_DOWN_FINISH; any other action is
            // ignored.
            if(action.equals(Constant.ACTION_DOWN_FINISH)){
                Toast.makeText(mContext, "处理action名字相对应的广播", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Shows the details of an AR app package passed as "arapk": logo, size, version, download count,
 * introduction and a QR code for that package, which includes the student id when one is stored.
 * The status button's label and action follow the package's status text: downloaded leads to
 * install, installed leads to open, and any other status runs a storage check. The outcome goes
 * back to the caller through result codes. Install, open and back return 101, and a passed storage
 * check returns 100. When space is short, a dialog appears whose tag-0 button closes the activity
 * without setting a result of its own.
 */
package com.melroria.family.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.ArApk;
import com.melroria.family.net.download.DownloadManager;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.MyDialog;
import com.melroria.family.utils.SDCardUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.RoundImageView2;
import com.squareup.picasso.Picasso;

public class PopuWindowActivity extends BasisActivity {
    public static final String TAG = "PopuWindowActivity";
    private TextView tvTitle, tvSize, tvVersion, tvDownCount, tvInducation, tvStatus;
    private RoundImageView2 imgLogo;
    private GridView grid;
    private ImageView imgCode;
    private int downLoadStatus = 0;
    //下载和运行所需的最小剩余存储空间(MB)
    private static final int MIN_SIZE = 300;
    private ArApk arApk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popuwindow_ar_detail);
        // initView dereferences arApk at once, so the extra must be present.
        arApk = getIntent().getParcelableExtra("arapk");
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgLogo = (RoundImageView2) findViewById(R.id.img_logo);
        tvSize = (TextView) findViewById(R.id.tv_size);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvDownCount = (TextView) findViewById(R.id.tv_down_count);
        tvInducation = (TextView) findViewById(R.id.tv_introduction);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        grid = (GridView) findViewById(R.id.grid_star);
        imgCode = (ImageView) findViewById(R.id.img_code);
        grid.setFocusable(false);
        tvStatus.setFocusable(true);
        // The status texts mean "downloaded" and "installed"; the button then reads "install",
        // "open" or "download".
        if (arApk.getStrStatus().equals("已下载")) {
            tvStatus.setText("安装");
        } else if (arApk.getStrStatus().equals("已安装")) {
            tvStatus.setText("打开");
        } else {
            tvStatus.setText("下载");
        }
        tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("tvStatus=====", "start download");
                if (arApk.getStrStatus().equals("已下载")) {
                    setResult(101);
                    DownloadManager.installApk(getApplication(), arApk.getFilePath());
                } else if (arApk.getStrStatus().equals("已安装")) {
                    setResult(101);
                    DownloadManager.launchApp(getApplication(), arApk.getPackagename());
                } else {
                    // The download branch returns before finish, leaving checkStorage to decide
                    // whether the activity closes.
                    checkStorage(arApk.getSize());
                    return;
                }
                finish();
            }
        });
        // The logo is requested as a 175 by 231 thumbnail; the loading image serves as both
        // placeholder and error image.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(arApk.getLogoImg(), 175, 231);
        Picasso.with(this).load(url).placeholder(R.mipmap.lesson_loading).error(R.mipmap.lesson_loading).into(imgLogo);
        tvTitle.setText(arApk.getTitle());
        tvSize.setText("大小：" + arApk.getSizeForDisplay());
        tvVersion.setText("版本：" + arApk.getVersion());
        tvDownCount.setText("下载次数：" + arApk.getDownloadCnt());
        tvInducation.setText(arApk.getIntroduction());
        grid.setNumColumns(5);
        String urlCode;
        // A null or empty stored student id leaves studentId out of the QR link; both forms carry
        // arApkId and needlogin=false.
        if (Preferences.getStudentId() == null || Preferences.getStudentId().equals("")) {
            urlCode = "https://mo.example/arCard?arApkId=" + arApk.getId() + "&needlogin=false";
        } else {
            urlCode = "https://mo.example/arCard?studentId=" + Preferences.getStudentId() + "&arApkId=" + arApk.getId() + "&needlogin=false";
        }
        Bitmap bp = MethodUtils.createQRImage(urlCode, 399, 399);
        imgCode.setImageBitmap(bp);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = 1158;
        lp.height = 753;

    }

    /**
     * Only sizes containing "MB" are read, and the text before "M" must be a number, rounded up.
     * "25MB" gives 25, "800KB" gives 0, and "1.5 MB" gives 2.
     */
    private void checkStorage(String size) {
        SDCardUtils.getSDCardSize();
        SDCardUtils.getSDCardAvailableSize();
        SDCardUtils.getSystemSize();
        SDCardUtils.getSystemAvailableSize();
        // Sizes not written in MB stay at 0, so the check then only compares free space against
        // MIN_SIZE.
        long apksize=0;
        if (size.contains("MB")) {
            if (size.split("M")[0] != null) {
                apksize = (long) Math.ceil(Double.parseDouble(size.split("M")[0].trim()));
            }
        }
        long getSystemAvailableSizeMB = SDCardUtils.getSystemAvailableSizeMB();
        long getSDCardAvailableSizeMB = SDCardUtils.getSDCardAvailableSizeMB();
        // The dialog appears only when both internal and SD storage would fall below 300 MB.
        // Example: apk 250, internal 500, SD 200 gives 250 and -50, both below 300, so the dialog
        // shows; with internal 700 it gives 450, so the check passes.
        if (((getSystemAvailableSizeMB - apksize) < MIN_SIZE) && (getSDCardAvailableSizeMB - apksize < MIN_SIZE)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("内部存储可用:" + getSystemAvailableSizeMB + "M，");
            stringBuilder.append("下载和运行需要至少300M存储空间，请先清理再启动本应用");
            Log.i(TAG, stringBuilder.toString());
            MyDialog.Builder builder;
            builder = new MyDialog.Builder(this);
            // The dialog text comes from a string resource; the built message above is only
            // logged.
            builder.setMessage(getString(R.string.app_storage_show));
            builder.setOnClickListener(new MyDialog.ClickListener() {
                @Override
                public void onClick(int tags) {
                    switch (tags) {
                        case 0:
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            });
            builder.create().show();
            return;
        }
        // Result 100 tells the caller that enough space is free for the download.
        setResult(100);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back returns 101, the same code as install and open.
        setResult(101);
        super.onBackPressed();
    }
}

/*
 * Screen whose fields hold a grid adapter, a string-keyed map and list of IntroductionBean items,
 * stage and read beans, and install flags. onCreate calls only initView and sets no content view.
 * onResume clears isOpenApk each time the screen comes back. kongjian compares free external
 * storage with a download size, and onKeyDown lets only Back through.
 */
package com.melroria.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;

import com.melroria.family.adapter.WanyiWanAdapter;
import com.melroria.family.model.IntroductionBean;
import com.melroria.family.model.ReadBean;
import com.melroria.family.model.ReadStageBean;
import com.melroria.family.view.CustomGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityWanyiWan extends BasisActivity{
    private WanyiWanAdapter adapter;
    private CustomGridview moreapp_gv;
    private AppInstallReceiver receiver;
    private ReadStageBean stage;
    private ReadBean mReadBean;
    private boolean apkIsExsit;
    private boolean isInstall;
    private Map<String,IntroductionBean> map = new HashMap<>();
    private ArrayList<IntroductionBean> ListDatas;
    private boolean isOpenApk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    void initView() {
    }

    private void getListDatas(String url) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOpenApk = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Multiplies the available block count by the block size of the external storage root and
     * returns true when the result is at least downloadSize bytes. Example: 1000 free blocks of
     * 4096 bytes give 4,096,000, so a 4,000,000-byte download returns true. The count is cast to
     * long before multiplying so large totals do not overflow int. A zero or negative size always
     * passes.
     */
    boolean kongjian(long downloadSize) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
                .getAbsolutePath());
        // 统计数
        int avCounts = statFs.getAvailableBlocks();
        //文件块的大小
        long blockSize = statFs.getBlockSize();
        //可用空间大小
        long spaceLeft = (long) avCounts * blockSize;
        return spaceLeft >= downloadSize;
    }

    private void commitReadingScore(String deviceId, String studentId, String time, final int index) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed to the superclass so it is tracked and dispatched; every other key returns
        // false, so no other key event is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private class AppInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}

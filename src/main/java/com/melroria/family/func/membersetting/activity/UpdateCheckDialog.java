/*
 * Update prompt driven by the Version extra "version". Importance 2 or 3 shows a choice and
 * focuses the update button. Importance 4 hides the buttons, counts down and starts the update by
 * itself, and blocks the back key until then. The update button parses the size text, starts
 * UpdateDownloadActivity_demo and finishes this screen. The other button only finishes it.
 */
package com.melroria.family.func.membersetting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.activity.UpdateDownloadActivity_demo;
import com.melroria.family.k12.R;
import com.melroria.family.model.Version;
import com.melroria.family.utils.handler.HandlerUtils;
import com.melroria.family.utils.handler.IHandlerMessageListener;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;

public class UpdateCheckDialog extends Activity implements View.OnClickListener {

    private RelativeLayout btnLeft;
    private RelativeLayout btnRight;
    private TextView tvTitle;
    private LinearLayout llBtn;
    private Version version;
    private HandlerUtils mHandlerUtils;
    /**
     * Countdown value. It is decremented before each display, so the first text shown reads 4s.
     */
    private int times = 5;
    /**
     * True only while a forced update counts down. onKeyDown reads it to swallow the back key.
     */
    private boolean isForcedUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_update);
        initView();
    }

    private void initView() {
        version = getIntent().getParcelableExtra("version");
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        btnRight = (RelativeLayout) findViewById(R.id.btn_right);
        llBtn = (LinearLayout) findViewById(R.id.ll_btn);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        final String versionName = version.getMajor() + "." + version.getMinor() + "." + version.getPatch();
        // Each tick queues the next one 1000 ms ahead before updating the title. Trace: the first
        // message arrives at once, times goes 5 to 4 and shows "4s"; at 1, 2 and 3 s it shows 3, 2
        // and 1. At 4 s times reaches 0 and onClick(btnLeft) runs. Its
        // removeCallbacksAndMessages(null) cancels the tick queued just before.
        mHandlerUtils = new HandlerUtils(this, new IHandlerMessageListener() {
            @Override
            public void onHandlerMessage(Message msg) {
                mHandlerUtils.sendEmptyMessageDelayed(1234, 1000);
                times -= 1;
                tvTitle.setText("检测到新版本" + versionName + "，" + times + "s后将强制更新！");
                if (times == 0) {
                    onClick(btnLeft);
                    isForcedUpdate = false;
                }
            }
        });
        // Any other importance leaves the layout's own title and default focus, and keeps both
        // buttons visible.
        switch (version.getImportance()) {
            case 2:
                tvTitle.setText("检测到新版本" + versionName + "，可以暂不更新，是否选择更新？");
                btnLeft.requestFocus();
                break;
            case 3:
                tvTitle.setText("检测到新版本" + versionName + "，建议更新，是否选择更新？");
                btnLeft.requestFocus();
                break;
            case 4:
                isForcedUpdate = true;
                llBtn.setVisibility(View.GONE);
                mHandlerUtils.sendEmptyMessage(1234);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a forced update is pending, the back key is consumed here, so the activity cannot
        // be dismissed with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.d("APP--KEYCODE_BACK=" + isForcedUpdate);
            if (isForcedUpdate) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_left) {//左边的更新
            // Drops the last two characters of the size text and parses the rest. Example:
            // "12.5MB" becomes "12.5", which gives 12.5. A null size gives 0. Text that is not a
            // number after trimming throws NumberFormatException.
            String size = version.getSize();
            double minsize = 0;
            if (size != null) {
                String substring = size.substring(0, size.length() - 2);
                minsize = Double.parseDouble(substring);
            }
            startActivity(new Intent(this, UpdateDownloadActivity_demo.class).putExtra("version", version).putExtra("minsize", minsize));
            // Stops any pending countdown tick before this screen closes.
            mHandlerUtils.removeCallbacksAndMessages(null);
            finish();

        } else if (i == R.id.btn_right) {//右边的暂不更新，直接结束
            finish();

        }
    }

}

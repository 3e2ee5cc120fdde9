package com.melroria.family.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.grant.PermissionsManager;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.other_utils.ToastUtils;

/**
 * Base of the app's screens: gives them their context, log tag and api client, a toast, clicks
 * routed to normalOnClick, and the Home key (onHomeKey, and onHomeKeyLong for the recent-apps
 * press) as the system reports it. The first touch switches the app out of TV mode.
 */
public abstract class BasisActivity extends FragmentActivity implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected Context context;
    protected ProgressDialog progressDialog;
    protected ApiClient client;

    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                onHomeKey();
            } else if ("recentapps".equals(reason)) {
                onHomeKeyLong();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = context = this;
        client = ApiClient.instance();
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(homeKeyReceiver);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        BaseApplication.getInstance().onTouchTag = true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /** A waiting dialog; built once, so only the first message is kept. */
    protected void showDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.MyDialog);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    protected void cancelDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void onClick(View v) {
        normalOnClick(v);
    }

    /** A click on a view whose listener is this screen. */
    protected void normalOnClick(View v) {
    }

    /** The Home key was pressed while this screen was open. */
    protected void onHomeKey() {
    }

    /** The Home key was held (the recent apps were asked for) while this screen was open. */
    protected void onHomeKeyLong() {
    }
}

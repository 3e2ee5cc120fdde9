package com.melroria.family.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import com.melroria.family.activity.BasisActivity;
import com.melroria.family.utils.NetUtils;

/**
 * A screen whose layout (initContentView) is bound through data binding into mBinding. onCreate
 * reads the intent (initExtraIntent), binds the layout, restores state (initSavedInstanceState),
 * then runs initView, initAdapter, initListener and requestData. A click goes to normalOnClick
 * and, while the network is connected, to checkNetWorkOnClick; without a network a toast says so.
 */
public abstract class BaseDataBindingActivity<T extends ViewDataBinding> extends BasisActivity {

    protected T mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExtraIntent();
        mBinding = DataBindingUtil.setContentView(this, initContentView());
        initSavedInstanceState(savedInstanceState);
        initView();
        initAdapter();
        initListener();
        requestData();
    }

    /** The layout to bind. */
    protected abstract int initContentView();

    protected void initExtraIntent() {
    }

    protected void initSavedInstanceState(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initAdapter() {
    }

    protected void initListener() {
    }

    protected void requestData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (NetUtils.isNetworkConnected(this)) {
            checkNetWorkOnClick(v);
        } else {
            showToast("网络异常,请检查网络配置");
        }
    }

    /** A click that needs the network; called only while it is connected. */
    protected void checkNetWorkOnClick(View v) {
    }
}

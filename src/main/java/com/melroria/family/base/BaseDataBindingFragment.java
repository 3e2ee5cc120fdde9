package com.melroria.family.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.utils.NetUtils;
import com.melroria.family.utils.other_utils.ToastUtils;

/**
 * A fragment whose layout (initContentView) is inflated through data binding into mBinding. Once
 * its view exists it runs initView, initAdapter, initListener and requestData; onMyVisible is
 * called each time it is shown to the user (its visible hint turns true while it has a view, or
 * its view is made while the hint is true). Clicks are routed as in BaseDataBindingActivity.
 */
public abstract class BaseDataBindingFragment<T extends ViewDataBinding> extends Fragment implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected T mBinding;
    private boolean viewCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, initContentView(), container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initAdapter();
        initListener();
        requestData();
        viewCreated = true;
        if (getUserVisibleHint()) {
            onMyVisible();
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            onMyVisible();
        }
    }

    /** The layout to inflate. */
    protected abstract int initContentView();

    protected void initView() {
    }

    protected void initAdapter() {
    }

    protected void initListener() {
    }

    protected void requestData() {
    }

    /** The fragment is being shown to the user. */
    public void onMyVisible() {
    }

    public String getTAG() {
        return TAG;
    }

    /** A key the host passed on; true when the fragment used it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void showToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void onClick(View v) {
        normalOnClick(v);
        if (NetUtils.isNetworkConnected(mContext)) {
            checkNetWorkOnClick(v);
        } else {
            showToast("网络异常,请检查网络配置");
        }
    }

    protected void normalOnClick(View v) {
    }

    /** A click that needs the network; called only while it is connected. */
    protected void checkNetWorkOnClick(View v) {
    }
}

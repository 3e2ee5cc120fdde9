/*
 * An Android activity that shows the family contacts in a five-column grid and refreshes the list
 * from the server for as long as it is resumed. onResume turns polling on and sends a request; the
 * list callback puts an "ADDFD" entry in front of the server data through sortResult, and its
 * onFinal schedules the next request through startPoll, so a new request is only queued after the
 * previous one finishes. A click on the add entry opens the QR screen. Outside edit mode a click
 * calls the contact; in edit mode it shows edit and delete overlays, which onKeyDown keeps focus
 * inside. A successful delete hides the overlay, refreshes at once and moves focus to a nearby
 * item.
 */
package com.melroria.family.ui.baby_zone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.base.BaseDataBindingActivity;
import com.melroria.family.databinding.ActivityFamilyContactBinding;
import com.melroria.family.model.FamilyContactData;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.service.HeartService;
import com.melroria.family.ui.contact.FamilyContactEditActivity;
import com.melroria.family.ui.contact.adapter.FamilyContactAdapter;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class FamilyContactActivity extends BaseDataBindingActivity<ActivityFamilyContactBinding> {

    /**
     * Column count of the grid, so adapter position 7 lands in row 1, column 2, counting from 0.
     */
    public static final int LINE_NUM = 5;
    /**
     * Delay in milliseconds between the end of one list request and the start of the next, so 3000
     * gives about one refresh every three seconds plus request time.
     */
    private static int KEEP_TIME = 3000;
    /**
     * Each list request posted here runs on the main thread, where the callbacks also touch the
     * adapter and views.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            //开始执行的代码
            requestFamilyContact();
        }
    };
    /**
     * Gates rescheduling in startPoll; cleared in onPause and onDestroy so that a request still in
     * flight does not start a new cycle.
     */
    private boolean isPoll = false;
    private boolean isEdit = false;
    private FamilyContactAdapter mAdapter;
    private ArrayList<FamilyContactData.PageDataEntity> beanList;

    private GridLayoutManager mLayoutManager;

    //检测焦点
    private View mFoucsView;
    /**
     * Grid cell whose overlays are showing; focus returns to it when back is pressed, and its
     * overlays are hidden again after a delete.
     */
    private View mFoucsItemView;
    private Dialog dialog;
    /**
     * Adapter position, so index 0 is the add entry and beanList.get(mEditPosition) refers to the
     * same row.
     */
    private int mEditPosition;// 编辑的位置。
    /**
     * Set by a successful delete and consumed once by changeItemFocus after the next list arrives.
     */
    private boolean isChangeFoucs;//删除后改变焦点

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FamilyContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_family_contact;
    }

    @Override
    protected void initView() {
        // With a class name the title reads "<class> <student>"; an empty class name leaves only
        // the student name.
        String name = Preferences.getStudentName();
        String className = Preferences.getClassName();
        if (!TextUtils.isEmpty(className)) {
            mBinding.mTvRightTitle.setText(className + " " + name);
        } else {
            mBinding.mTvRightTitle.setText(name);
        }
        initRecycleView();
    }

    private void initRecycleView() {
        mLayoutManager = new GridLayoutManager(mContext, LINE_NUM);
        mLayoutManager.setAutoMeasureEnabled(true);
        mBinding.mRecyclerView.setLayoutManager(mLayoutManager);
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(16, 16, 16, 16));
        mBinding.mRecyclerView.setFocusable(false);
        mBinding.mRecyclerView.setHasFixedSize(true);

        // Selection offsets and a null item animator belong to the TV RecyclerView used for D-pad
        // navigation; removing the animator stops overlays from flickering on
        // notifyDataSetChanged.
        mBinding.mRecyclerView.setSelectedItemAtCentered(false);
        mBinding.mRecyclerView.setSelectedItemOffset(101, 101);
        mBinding.mRecyclerView.setItemAnimator(null);
        mBinding.mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                Log.i(TAG, "MyOnItemClickListener click " + position);
                FamilyContactData.PageDataEntity bean = mAdapter.getData().get(position);
                // The offline flag is checked first, so while offline every item, the add entry
                // included, only shows the toast.
                if (HeartService.OffLineFlagStage) {
                    showToast("你已离线，请重启应用");
                } else if (bean.getFlag() != null && bean.getFlag().equals("ADDFD")) {
                    startActivity(new Intent(mContext, QRCodeActivity.class).putExtra("flag", 8));
                } else {
                    Logger.i(TAG, "onItemClick isEdit" + isEdit);
                    // In edit mode the click does not call anyone; it reveals the overlay on that
                    // cell, moves focus to the edit icon and tags both icons with the position for
                    // their click handlers.
                    if (isEdit) {
                        if (parent.getChildViewHolder(itemView) != null) {
                            mFoucsItemView = itemView;
                            mEditPosition = position;
                            FamilyContactAdapter.GalleryViewHolder holder = (FamilyContactAdapter.GalleryViewHolder) parent.getChildViewHolder(itemView);
                            holder.mIvTransparentBg.setVisibility(View.VISIBLE);
                            holder.mIvEdit.setVisibility(View.VISIBLE);
                            holder.mIvDelete.setVisibility(View.VISIBLE);
                            holder.mIvEdit.requestFocus();
                            holder.mIvEdit.setTag(position);
                            holder.mIvEdit.setOnClickListener(FamilyContactActivity.this);
                            holder.mIvDelete.setTag(position);
                            holder.mIvDelete.setOnClickListener(FamilyContactActivity.this);
                        }
                    } else {
                        // A null or empty jid means there is nothing to dial, so only a toast is
                        // shown.
                        if (bean.getJid() != null && !bean.getJid().equals("")) {
                            MethodUtils.Call(mContext, bean.getJid());
                            showToast("正在呼叫用户");
                        } else {
                            showToast("对方未绑定家联网帐号");
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        mAdapter = new FamilyContactAdapter(mContext);
        // Stable ids let the grid keep item views across notifyDataSetChanged, which the focus
        // handling relies on.
        mAdapter.setHasStableIds(true);
        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        View mContainerView = getWindow().getDecorView();
        final ViewTreeObserver viewTreeObserver = mContainerView.getViewTreeObserver();
        // Listens on the whole window, so every focus move, overlays included, updates mFoucsView.
        viewTreeObserver.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v(TAG, "newFocus=" + newFocus + " oldFocus=" + oldFocus);
                mFoucsView = newFocus;
            }
        });
        mBinding.mBtnEdit.setOnClickListener(this);
    }

    @Override
    protected void normalOnClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnEdit:
                FamilyContactEditActivity.actionStart(mContext);
                break;
        }
    }

    private void changeEdit() {
        Logger.i(TAG, "normalOnClick isEdit " + isEdit);
        if (isEdit) {
            isEdit = false;
            mBinding.mBtnEdit.setText(getString(R.string.contact_edit));
        } else {
            isEdit = true;
            mBinding.mBtnEdit.setText(getString(R.string.contact_exit));
        }

        Logger.i(TAG, "normalOnClick end isEdit " + isEdit);
    }

    private void showDialog() {
        if (dialog == null) {
            View view = View.inflate(getApplicationContext(), R.layout.dialog_common_cancle_ok, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(getString(R.string.delete_sure));
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String id = beanList.get(mEditPosition).getId();
                    showToast("mTvDelete 等接口");
                    requestDeleteFamilyContact(id);
                    dialog.cancel();
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog = new Dialog(FamilyContactActivity.this, R.style.MyDialog1);
            dialog.setContentView(view);
        }
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside edit mode every key goes to the default handling. Returning true below consumes
        // the key.
        if (isEdit) {
            // While the edit icon has focus only DOWN passes, and while the delete icon has focus
            // only UP passes, so D-pad focus can only move between the two overlay icons.
            if (mFoucsView != null && mFoucsView.getId() == R.id.mIvEdit
                    && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                Logger.i(TAG, "mIvEdit 获得焦点中,禁止左右上");
                return true;
            }
            if (mFoucsView != null && mFoucsView.getId() == R.id.mIvDelete
                    && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                Logger.i(TAG, "/mTvDelete 获得焦点中,禁止左右下");
                return true;
            }
            // Back on an overlay closes just that cell's overlay and gives focus back to the cell
            // while edit mode stays on; a second back leaves edit mode.
            if (mFoucsView != null && (mFoucsView.getId() == R.id.mIvEdit || mFoucsView.getId() == R.id.mIvDelete)
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.i(TAG, "焦点在编辑和删除中,返回退出item");
                if (mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView) != null) {
                    FamilyContactAdapter.GalleryViewHolder holder = (FamilyContactAdapter.GalleryViewHolder) mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView);
                    holder.mIvTransparentBg.setVisibility(View.GONE);
                    holder.mIvEdit.setVisibility(View.GONE);
                    holder.mIvDelete.setVisibility(View.GONE);
                    mFoucsItemView.requestFocus();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.i(TAG, "返回退出编辑");
                changeEdit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestFamilyContact() {
        ApiClient.instance().requestFamilyContact(mContext, mRequestFamilyContactCallback);
    }

    private void requestDeleteFamilyContact(String id) {
        ApiClient.instance().requestDeleteFamilyContact(id, mContext, mRequestDeleteFamilyContact);
    }

    private OkHttpBaseCallback<BaseBean<FamilyContactData>> mRequestFamilyContactCallback = new OkHttpBaseCallback<BaseBean<FamilyContactData>>() {

        @Override
        public void onSuccess(Response response, BaseBean<FamilyContactData> result) {
            // A null body or null page list becomes an empty list, so the grid still shows the add
            // entry when the server has no contacts.
            List<FamilyContactData.PageDataEntity> pageData = result.getData() == null ? null : result.getData().getPageData();
            if (pageData == null || pageData.size() == 0) {
                Log.i(TAG, "mRequestFamilyContactCallback 列表为空");
            }
            sortResult(pageData == null ? new ArrayList<FamilyContactData.PageDataEntity>() : pageData);
        }

        @Override
        public void onErrorAll(Exception e) {
            super.onErrorAll(e);
        }

        // Runs after success or failure, so polling continues even when requests fail.
        @Override
        public void onFinal() {
            startPoll();
        }
    };

    private OkHttpBaseCallback<BaseErrorBean> mRequestDeleteFamilyContact = new OkHttpBaseCallback<BaseErrorBean>() {

        @Override
        public void onSuccess(Response response, BaseErrorBean result) {
            result.showMsg();
            isChangeFoucs = true;
            if (mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView) != null) {
                FamilyContactAdapter.GalleryViewHolder holder = (FamilyContactAdapter.GalleryViewHolder) mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView);
                holder.mIvTransparentBg.setVisibility(View.GONE);
                holder.mIvEdit.setVisibility(View.GONE);
                holder.mIvDelete.setVisibility(View.GONE);
            }
            // Removes any pending poll so the refresh runs now instead of after KEEP_TIME; its
            // onFinal then schedules the next poll as usual.
            handler.removeCallbacks(runnable);
            requestFamilyContact();
        }
    };

    private void startPoll() {
        // Clearing first keeps at most one pending runnable, so a request started by onResume or a
        // delete does not create a second polling chain.
        handler.removeCallbacks(runnable);
        if (isPoll) {
            handler.postDelayed(runnable, KEEP_TIME);
        }
    }

    private void stopPoll() {
        isPoll = false;
        handler.removeCallbacks(runnable);
    }

    private void sortResult(List<FamilyContactData.PageDataEntity> list) {
        // A fresh list is built each time with the add entry at index 0, so each contact sits one
        // position after its index in the server list.
        beanList = new ArrayList<>();
        FamilyContactData.PageDataEntity addfrend = new FamilyContactData.PageDataEntity();
        addfrend.setFlag("ADDFD");
        beanList.add(addfrend);
        beanList.addAll(list);
        mAdapter.setData(beanList);
        mAdapter.notifyDataSetChanged();
        changeItemFocus();
    }

    /**
     * Moves focus to the deleted item's position, or one earlier if that position is now past the
     * end. For example, with mEditPosition 5 and three contacts left, the data size is 4 with the
     * add entry, so focus goes to position 4 - 1 = 3.
     */
    private void changeItemFocus() {
        if (isChangeFoucs) {
            isChangeFoucs = false;
            int toFocus;
            if (mEditPosition < mAdapter.getData().size()) {
                toFocus = mEditPosition;
            } else {
                toFocus = mEditPosition - 1;
            }
            mLayoutManager.findViewByPosition(toFocus).requestFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the request so that its onFinal schedules the next poll.
        isPoll = true;
        requestFamilyContact();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPoll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPoll = false;
        // A dialog still showing when the activity is destroyed is cancelled here.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }


}

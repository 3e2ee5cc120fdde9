/*
 * Shows the family contacts in a five-column grid for remote-control navigation and refreshes the
 * list from the server while the screen is visible. Polling starts in onResume. Each list
 * response's onFinal schedules the next request after KEEP_TIME, and onPause stops the chain. In
 * edit mode, clicking a contact reveals its edit and delete icons. Deleting asks for confirmation,
 * sends the delete request, then refetches at once so that sortResult can move focus to a
 * neighbouring item. onKeyDown reads the focus tracked by a global listener to keep D-pad and back
 * presses inside the revealed icons.
 */
package com.melroria.family.ui.contact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.base.BaseDataBindingActivity;
import com.melroria.family.databinding.ActivityFamilyContactEditBinding;
import com.melroria.family.model.FamilyContactData;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.service.HeartService;
import com.melroria.family.ui.contact.adapter.FamilyContactEditAdapter;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class FamilyContactEditActivity extends BaseDataBindingActivity<ActivityFamilyContactEditBinding> {

    public static final int LINE_NUM = 5;  //recyclerView 一行展示的条目
    private FamilyContactEditAdapter mAdapter;
    /**
     * Delay in milliseconds between the end of one list request and the start of the next.
     */
    private static int KEEP_TIME = 3000;
    private Handler handler = new Handler();
    /**
     * Only fetches the list. The next run is scheduled from the response callback, so requests
     * form a chain rather than running at a fixed rate.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestFamilyContact();
        }
    };
    /**
     * Gate read by startPoll: set in onResume and cleared in onPause and onDestroy, so a response
     * arriving after pause does not reschedule polling.
     */
    private boolean isPoll = false;
    /**
     * Starts false, but initView calls changeEdit, which flips it to true, so the screen opens in
     * edit mode.
     */
    public boolean isEdit = false;  //是否编辑模式
    private View mFoucsItemView; // 编辑焦点
    private View mFoucsView; // 焦点
    /**
     * Kept after a delete so changeItemFocus can pick the item to focus once the list has shrunk.
     */
    private int mEditPosition; //编辑的人在列表中的位置
    private String mEditId;
    private GridLayoutManager mLayoutManager;
    /**
     * Set by a successful delete and cleared by the first changeItemFocus call after it, so
     * ordinary poll refreshes do not move focus.
     */
    private boolean isChangeFoucs; //是否需要改变焦点
    private Dialog dialog;
    /**
     * Time of the last D-pad down press that was let through. Throttled presses do not update it.
     */
    private long mLastKeyDownTime=0;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FamilyContactEditActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int initContentView() {
        return R.layout.activity_family_contact_edit;
    }

    @Override
    protected void initView() {
        mBinding.mTvRightTitle.setText(getString(R.string.contact_editing));
        // With isEdit still false, this call sets it to true and shows the exit label on the
        // button.
        changeEdit();
        initRecycleView();
    }

    private void initRecycleView() {
        mLayoutManager = new GridLayoutManager(mContext, LINE_NUM); //每行 LINE_NUM 个
        mLayoutManager.setAutoMeasureEnabled(true);
        mBinding.mRecyclerView.setLayoutManager(mLayoutManager);
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(16, 16,
                16, 16));
        // The grid itself takes no focus, so D-pad focus lands on its item views.
        mBinding.mRecyclerView.setFocusable(false);
        mBinding.mRecyclerView.setHasFixedSize(true);
        mBinding.mRecyclerView.setSelectedItemAtCentered(false);
        mBinding.mRecyclerView.setSelectedItemOffset(101, 101);
        mBinding.mRecyclerView.setItemAnimator(null);
        mBinding.mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                Log.i(TAG, "MyOnItemClickListener click " + position);
                FamilyContactData.PageDataEntity bean = mAdapter.getData().get(position);
                // The offline check comes first and blocks both the add tile and any contact
                // action.
                if (HeartService.OffLineFlagStage) {
                    showToast("你已离线，请重启应用");
                } else if (bean.getFlag() != null && bean.getFlag().equals("ADDFD")) { //添加好友
                    startActivity(new Intent(mContext, QRCodeActivity.class).putExtra("flag", 8));
                } else {
                    Logger.i(TAG, "onItemClick isEdit" + isEdit);
                    if (isEdit) {
                        // Remembers the clicked view, position and id for the back key, the delete
                        // dialog and post-delete focus. Then it reveals both icons, moves focus to
                        // the edit icon and tags each icon with the position for normalOnClick.
                        if (parent.getChildViewHolder(itemView) != null) {
                            mFoucsItemView = itemView;
                            mEditPosition = position;
                            mEditId = bean.getId();
                            FamilyContactEditAdapter.GalleryViewHolder holder = (FamilyContactEditAdapter.GalleryViewHolder) parent.getChildViewHolder(itemView);
                            holder.mIvEdit.setVisibility(View.VISIBLE);
                            holder.mIvDelete.setVisibility(View.VISIBLE);
                            holder.mIvEdit.requestFocus();
                            holder.mIvEdit.setTag(position);
                            holder.mIvEdit.setOnClickListener(FamilyContactEditActivity.this);
                            holder.mIvDelete.setTag(position);
                            holder.mIvDelete.setOnClickListener(FamilyContactEditActivity.this);
                        }
                    } else {
                        // Outside edit mode a click places a call, but only when the contact has a
                        // non-empty jid.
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
        mAdapter = new FamilyContactEditAdapter(mContext);
        mAdapter.setHasStableIds(true);
        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // Every focus change in the window is recorded in mFoucsView, which onKeyDown uses to tell
        // whether an edit or delete icon is focused.
        View mContainerView = getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = mContainerView.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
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
                // The button is labelled as the exit from editing, and pressing it closes the
                // screen.
                finish();
                break;
            case R.id.mIvEdit:
                int position = (int) v.getTag();
                // Looks the contact up in beanList, the list last passed to sortResult, by the
                // position tagged on the icon.
                String id = beanList.get(position).getId();
                startActivity(new Intent(mContext, QRCodeActivity.class).putExtra("flag", 8).putExtra("id",id));
                break;
            case R.id.mIvDelete:
                showDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Toggles edit mode and swaps the button label to match.
     */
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

        // The dialog is built once and reused. OK deletes the contact whose id was stored when the
        // item was opened, so a poll that changes the list in between does not change it.
        if (dialog == null) {
            View view = View.inflate(getApplicationContext(), R.layout.dialog_common_cancle_ok, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(getString(R.string.delete_sure));
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showToast("mTvDelete 等接口");
                    requestDeleteFamilyContact(mEditId);
                    dialog.cancel();
                }
            });

            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            // The view is inflated with the application context, but the dialog is built on the
            // activity, since a dialog window needs an activity context.
            dialog = new Dialog(this, R.style.MyDialog1);
            dialog.setContentView(view);
        }
        dialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //过滤连续的向下按键
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            long mCurrtntTime = System.currentTimeMillis();//记录系统时间
            //当连续按下的时间差小于150毫秒时禁止其处理
            if ((mCurrtntTime - mLastKeyDownTime) < 150) {
                return true;
            }
            mLastKeyDownTime = mCurrtntTime;
        }


        if (isEdit) {

            // With the edit icon focused, only a down press passes on to default handling. With
            // the delete icon focused, only up does, so focus moves between the two icons and
            // cannot leave the item sideways.
            if (mFoucsView != null && mFoucsView.getId() == R.id.mIvEdit && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                Logger.i(TAG, "mIvEdit 获得焦点中,禁止左右上");
                return true;
            } else if (mFoucsView != null && mFoucsView.getId() == R.id.mIvDelete && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {

                Logger.i(TAG, "/mTvDelete 获得焦点中,禁止左右下");

                return true;
            } else if (mFoucsView != null && (mFoucsView.getId() == R.id.mIvEdit || mFoucsView.getId() == R.id.mIvDelete) && keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.i(TAG, "焦点在编辑和删除中,返回退出item");
                if (mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView) != null) {

                    FamilyContactEditAdapter.GalleryViewHolder holder = (FamilyContactEditAdapter.GalleryViewHolder) mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView);

                    holder.mIvEdit.setVisibility(View.GONE);
                    holder.mIvDelete.setVisibility(View.GONE);
                    mFoucsItemView.requestFocus();
                }

                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {


                Logger.i(TAG, "返回退出编辑");

                finish();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 成员列表
     */
    private void requestFamilyContact() {
        ApiClient.instance().requestFamilyContact(mContext, mRequestFamilyContactCallback);
    }


    /**
     * 删除联系人
     */
    private void requestDeleteFamilyContact(String id) {
        ApiClient.instance().requestDeleteFamilyContact(id, mContext, mRequestDeleteFamilyContact);
    }




    /**
     * Clearing any pending run first keeps at most one run queued. When isPoll is false, this only
     * clears.
     */
    private void startPoll() {
        handler.removeCallbacks(runnable);

        if (isPoll) {
            handler.postDelayed(runnable, KEEP_TIME);
        }
    }

    private void stopPoll() {
        isPoll = false;
        handler.removeCallbacks(runnable);
    }




    private ArrayList<FamilyContactData.PageDataEntity> beanList;

    /**
     * Copies the list without reordering, replaces the adapter data and redraws every item, then
     * applies any pending post-delete focus move.
     */
    private void sortResult(List<FamilyContactData.PageDataEntity> list) {
        beanList = new ArrayList<>();
        beanList.addAll(list);
        mAdapter.setData(beanList);
        mAdapter.notifyDataSetChanged();
        changeItemFocus();
    }

    /**
     * Picks the focus target after a delete. With 6 items, deleting position 2 leaves 5, and 2 < 5
     * focuses position 2, now the next contact. Deleting position 5 leaves 5, so focus goes to 4.
     * An empty list focuses the button. If no view is laid out at the target, focus stays where it
     * is.
     */
    private void changeItemFocus() {
        if (isChangeFoucs) {
            isChangeFoucs = false;
            Log.i(TAG, "mAdapter.getItemCount() =" + mAdapter.getItemCount());

            if (mAdapter.getItemCount() == 0) {
                mBinding.mBtnEdit.requestFocus();

            } else {
                int tofoucs;
                if (mEditPosition < mAdapter.getItemCount()) {
                    tofoucs = mEditPosition;
                } else {
                    tofoucs = mEditPosition - 1;
                }

                View toView = mLayoutManager.findViewByPosition(tofoucs);
                if (toView != null) {
                    toView.requestFocus();
                }
            }

        }

    }


    /****  ok http 回调 ****/

    private OkHttpBaseCallback mRequestFamilyContactCallback = new OkHttpBaseCallback<BaseBean<FamilyContactData>>() {

        @Override
        public void onSuccess(Response response, BaseBean<FamilyContactData> mBaseBean) {
            if (mBaseBean.getData() == null || mBaseBean.getData().getPageData().size() == 0) {
                Log.i(TAG, "mRequestFamilyContactCallback 列表为空");
            }
            // A response without data leaves the previous list on screen.
            if (mBaseBean.getData() != null) {
                sortResult(mBaseBean.getData().getPageData());
            }

        }

        @Override
        public void onFinal() {
            // Scheduling here makes the next request start KEEP_TIME after this one completes.
            startPoll();
        }

        @Override
        public void onErrorAll(Exception e) {
            super.onErrorAll(e);
        }
    };

    private OkHttpBaseCallback mRequestDeleteFamilyContact = new OkHttpBaseCallback<BaseErrorBean>() {
        @Override
        public void onSuccess(Response response, BaseErrorBean mBaseBean) {
            mBaseBean.showMsg();
            // Marks the next list result to move focus, hides the icons on the remembered item,
            // drops the queued poll and refetches at once. That request's onFinal then resumes the
            // poll chain.
            isChangeFoucs = true;
            if (mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView) != null) {
                FamilyContactEditAdapter.GalleryViewHolder holder = (FamilyContactEditAdapter.GalleryViewHolder) mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView);
                holder.mIvEdit.setVisibility(View.GONE);
                holder.mIvDelete.setVisibility(View.GONE);
            }

            handler.removeCallbacks(runnable);
            requestFamilyContact();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Must be set before the request so its onFinal reschedules polling.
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
        // Closes a showing dialog so its window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }


}

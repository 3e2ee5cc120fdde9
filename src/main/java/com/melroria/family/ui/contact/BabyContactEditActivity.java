/*
 * Shows the baby's contacts in a five-column grid of a TV-style RecyclerView and keeps them fresh
 * by polling. onResume fetches the list, and each response finishing calls startPoll, which queues
 * the next fetch 3 s later while polling is enabled; onPause and onDestroy stop it. Results are
 * reordered online-first before they reach the adapter. A click opens the add screen for the
 * "ADDFD" entry, asks to confirm deletion in edit mode, or places a call otherwise. After a delete
 * succeeds, the list is refetched and focus moves to the slot the deleted contact held, or the one
 * before it.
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
import com.melroria.family.activity.SorftKeyNumber;
import com.melroria.family.base.BaseDataBindingActivity;
import com.melroria.family.databinding.ActivityBabyContactEditBinding;
import com.melroria.family.model.BabyContactBean;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.service.HeartService;
import com.melroria.family.ui.contact.adapter.BabyContactEditAdapter;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class BabyContactEditActivity extends BaseDataBindingActivity<ActivityBabyContactEditBinding> {

    /**
     * The grid has this many columns.
     */
    public static final int LINE_NUM = 5;
    /**
     * Created with the activity, so the poll runnable is posted to the looper of the thread that
     * builds the activity.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestBabyContact();
        }
    };
    /**
     * Gates rescheduling in startPoll: true from onResume until onPause or onDestroy.
     */
    private boolean isPoll = false;
    /**
     * The delay in ms is counted from the end of one fetch, not its start.
     */
    private static int KEEP_TIME = 3 * 1000;
    private Dialog dialog;
    /**
     * Starts false, but initView flips it through changeEdit, so the screen opens in edit mode.
     */
    public boolean isEdit = false;
    /**
     * The grid position chosen for deletion; changeItemFocus reuses it to place focus after the
     * refreshed list is bound.
     */
    private int mEditPosition;
    /**
     * The id to delete is kept apart from the list because beanList is replaced on every poll.
     */
    private String mEditId;
    private GridLayoutManager mLayoutManager;
    private View mFoucsView;
    private BabyContactEditAdapter mAdapter;
    private ArrayList<BabyContactBean> beanList;
    /**
     * The row clicked for deletion; its delete overlay is hidden once the delete succeeds.
     */
    private View mFoucsItemView;
    /**
     * Set by a successful delete and consumed once by changeItemFocus, so ordinary polls do not
     * move focus.
     */
    private boolean isChangeFoucs;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BabyContactEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_baby_contact_edit;
    }

    @Override
    protected void initView() {
        mBinding.mTvRightTitle.setText(getString(R.string.contact_editing));
        // Called once here, so the button shows the exit text from the start.
        changeEdit();
        initRecycleView();
    }

    private void initRecycleView() {
        mLayoutManager = new GridLayoutManager(mContext, LINE_NUM);
        mLayoutManager.setAutoMeasureEnabled(true);
        mBinding.mRecyclerView.setLayoutManager(mLayoutManager);
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(16, 16, 16, 16));
        // The grid itself takes no focus, so D-pad focus lands on its rows.
        mBinding.mRecyclerView.setFocusable(false);
        mBinding.mRecyclerView.setHasFixedSize(true);
        // 自动选中当前项焦点居中
        mBinding.mRecyclerView.setSelectedItemAtCentered(false);
        //设置item距离
        mBinding.mRecyclerView.setSelectedItemOffset(101, 101);
        mBinding.mRecyclerView.setItemAnimator(null);

        mBinding.mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                Logger.i(TAG, "mRecyclerView onItemClick position " + position);
                Log.i(TAG, "MyOnItemClickListener click " + position);
                // The bean is read from the adapter's current data at the clicked position.
                BabyContactBean bean = mAdapter.getData().get(position);
                // The offline flag is checked first and blocks every action, including opening the
                // add screen.
                if (HeartService.OffLineFlagStage) {
                    showToast("你已离线，请重启应用");
                } else {
                    // The entry flagged "ADDFD" opens SorftKeyNumber whether or not edit mode is
                    // on.
                    if (bean.getFlag() != null && bean.getFlag().equals("ADDFD")) {
                        startActivity(new Intent(mContext, SorftKeyNumber.class));
                    } else {
                        Logger.i(TAG, "onItemClick isEdit" + isEdit);
                        if (isEdit) {
                            // The row view, position and id are saved before the dialog opens,
                            // because the OK button and the delete callback read them later.
                            if (parent.getChildViewHolder(itemView) != null) {
                                mFoucsItemView = itemView;
                                mEditPosition = position;
                                mEditId = bean.getId();
                                showDialog();
                            }
                        } else {
                            // A call is placed only when the online state is non-null and not "0"
                            // and the jid is non-empty; a null state counts as offline.
                            if (bean.getOnlineState() != null && !bean.getOnlineState().equals("0")) {
                                if (bean.getJid() != null && !bean.getJid().equals("")) {
                                    MethodUtils.Call(mContext, bean.getJid());
                                    showToast("正在呼叫用户");
                                } else {
                                    showToast("对方未绑定家联网帐号");
                                }
                            } else {
                                showToast("对方未上线");
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void initAdapter() {
        mAdapter = new BabyContactEditAdapter(mContext);
        mAdapter.setHasStableIds(true);
        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        View mContainerView = getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = mContainerView.getViewTreeObserver();
        // Records every newly focused view in the window into mFoucsView.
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
                // The edit button closes the screen; edit mode is toggled only from initView.
                finish();
                break;
        }
    }

    /**
     * Flips isEdit and sets the button label to match the new mode.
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
        // The dialog is built once and reused, and OK deletes the contact whose id was stored
        // when it was clicked.
        if (dialog == null) {
            final View view = View.inflate(getApplicationContext(), R.layout.dialog_common_cancle_ok, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(getString(R.string.delete_sure));
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id was taken from the clicked contact, so a refresh of beanList in
                    // between does not change which contact is deleted.
                    requestBabyContactDelete(mEditId);
                    dialog.cancel();
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog = new Dialog(this, R.style.MyDialog1);
            dialog.setContentView(view);
        }
        dialog.show();
    }

    private OkHttpBaseCallback<BaseArrayBean<BabyContactBean>> mRequestBabyContactCallback = new OkHttpBaseCallback<BaseArrayBean<BabyContactBean>>() {

        @Override
        public void onSuccess(Response response, BaseArrayBean<BabyContactBean> result) {
            // A null or empty result still goes to sortResult, which binds an empty list and
            // clears the grid.
            if (result.getData() == null || result.getData().size() == 0) {
                Log.i(TAG, "mRequestBabyContactCallback 列表为空");
            }
            sortResult(result.getData());
        }

        @Override
        public void onErrorAll(Exception e) {
            super.onErrorAll(e);
            // On error, the current list is kept but every contact is marked "0". The grid then
            // draws them as offline, and clicks show the not-online toast.
            if (beanList == null || beanList.size() == 0) return;
            for (int i = 0; i < beanList.size(); i++) {
                beanList.get(i).setOnlineState("0");
            }
            mAdapter.setData(beanList);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFinal() {
            // Runs after this fetch finishes; startPoll only cancels pending work when isPoll is
            // false.
            startPoll();
        }
    };

    private OkHttpBaseCallback<BaseErrorBean> mRequestBabyContactDeleteCallback = new OkHttpBaseCallback<BaseErrorBean>() {

        @Override
        public void onSuccess(Response response, BaseErrorBean result) {
            result.showMsg();
            // Set before the refetch so that the sortResult call triggered by it restores focus.
            isChangeFoucs = true;
            // Hides the delete overlay on the row the user clicked, which may now be bound to a
            // different contact after refresh.
            if (mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView) != null) {
                BabyContactEditAdapter.GalleryViewHolder holder = (BabyContactEditAdapter.GalleryViewHolder) mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView);
                holder.mIvTransparentBg.setVisibility(View.GONE);
                holder.mTvDelete.setVisibility(View.GONE);
            }
            // Drops the pending poll so the refresh runs at once; that fetch reschedules polling
            // when it finishes.
            handler.removeCallbacks(runnable);
            requestBabyContact();
        }
    };


    private void requestBabyContact() {
        ApiClient.instance().requestBabyContact(mContext, mRequestBabyContactCallback);
    }

    public void requestBabyContactDelete(String id) {
        ApiClient.instance().requestBabyContactDelete(id, mContext, mRequestBabyContactDeleteCallback);
    }

    private void startPoll() {
        // Removing first keeps at most one poll runnable queued.
        handler.removeCallbacks(runnable);
        if (isPoll) {
            handler.postDelayed(runnable, KEEP_TIME);
        }
    }

    private void stopPoll() {
        isPoll = false;
        handler.removeCallbacks(runnable);
    }

    /**
     * Stable split into online, then offline, keeping server order within each group: [A off, B
     * on, C off, D on] becomes [B, D, A, C].
     */
    private void sortResult(List<BabyContactBean> list) {
        // A fresh list each time, so beanList is exactly what the adapter was last given.
        beanList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isOnline()) {
                    beanList.add(list.get(i));
                }
            }
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isOnline()) {
                    beanList.add(list.get(i));
                }
            }
        }
        mAdapter.setData(beanList);
        mAdapter.notifyDataSetChanged();
        changeItemFocus();
    }

    /**
     * Example: deleting position 5 of 6 leaves 5 items, so 5 < 5 fails and focus goes to position
     * 4. Deleting position 2 leaves 5 items, and position 2 now holds the next contact. With no
     * items left, focus goes to the edit button. A target row that is not laid out returns null
     * and focus is left as it is.
     */
    private void changeItemFocus() {
        if (isChangeFoucs) {
            isChangeFoucs = false;
            Log.i(TAG, "mAdapter.getItemCount() =" + mAdapter.getItemCount());
            if (mAdapter.getItemCount() == 0) {
                mBinding.mBtnEdit.requestFocus();
            } else {
                int toFocus;
                if (mEditPosition < mAdapter.getItemCount()) {
                    toFocus = mEditPosition;
                } else {
                    toFocus = mEditPosition - 1;
                }
                View toView = mLayoutManager.findViewByPosition(toFocus);
                if (toView != null) {
                    toView.requestFocus();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPoll = true;
        requestBabyContact();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPoll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fetch still in flight then finishes without scheduling another poll.
        isPoll = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Time of the last down press that was passed on to super, not of every press.
     */
    private long mLastKeyDownTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            long curKeyDownTime = System.currentTimeMillis();
            // Drop repeated down presses arriving within 150 ms
            if (curKeyDownTime - mLastKeyDownTime < 150) {
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
                // Only accepted presses move the timestamp. A key repeating every 50 ms is
                // accepted at 0, dropped at 50 and 100, and accepted again at 150.
                mLastKeyDownTime = curKeyDownTime;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}

/*
 * Shows class contacts in a four-column grid, refreshes them by polling the server while resumed,
 * and steers remote-key focus at the grid's edges. onResume turns polling on and sends a request;
 * each request's onFinal schedules the next one KEEP_TIME later on the handler, but only while
 * isPoll is set, and onPause clears it. Results are put in online-first order; on a failed request
 * the entries already shown are all marked offline. Clicking an item checks the offline flag, the
 * add-friend marker, the contact's online state and its jid before placing a call.
 */
package com.melroria.family.ui.contact;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.activity.SorftKeyNumber;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.databinding.CommonListBinding;
import com.melroria.family.model.BabyContactBean;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.service.HeartService;
import com.melroria.family.ui.contact.adapter.ClassContactAdapter;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class ContactClassFragment extends BaseDataBindingFragment<CommonListBinding> implements ContactNavigation {
    public static ContactClassFragment newInstance() {
        ContactClassFragment fragment = new ContactClassFragment();
        return fragment;
    }

    public static final String TAG = "ContactClassFragment";
    /**
     * Column count, also used by onKeyDown to find the first row (position < 4) and the left
     * column (position % 4 == 0).
     */
    public static final int LINE_NUM = 4;
    private ArrayList<BabyContactBean> beanList;
    private GridLayoutManager mLayoutManager;
    private Handler handler = new Handler();
    private ClassContactAdapter mAdapter;

    // 轮询间隔
    private static int KEEP_TIME = 3000;

    /**
     * Each run sends one request, and that request's onFinal posts the next run, so polls are
     * chained one after another rather than on a fixed timer.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            requestClassContact();
        }
    };

    /**
     * Checked by startPoll, so a request finishing after onPause does not schedule another round.
     */
    private boolean isPoll = false;

    @Override
    protected int initContentView() {
        return R.layout.common_list;
    }

    @Override
    protected void initView() {
        initRecycleView();
    }

    private void initRecycleView() {
        mLayoutManager = new GridLayoutManager(mContext, LINE_NUM);
        mLayoutManager.setAutoMeasureEnabled(true);
        mBinding.mRecyclerView.setLayoutManager(mLayoutManager);
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(16, 16, 16, 16));
        mBinding.mRecyclerView.setFocusable(false);
        mBinding.mRecyclerView.setHasFixedSize(true);
        mBinding.mRecyclerView.setSelectedItemAtCentered(false);
        mBinding.mRecyclerView.setSelectedItemOffset(101, 101);
        // The list is refreshed with notifyDataSetChanged on every poll; with no item animator
        // these refreshes draw no change animations.
        mBinding.mRecyclerView.setItemAnimator(null);
        mBinding.mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                Log.i(TAG, "MyOnItemClickListener click " + position);
                // The position indexes the adapter's current data, which sortResult has already
                // put in online-first order.
                BabyContactBean bean = mAdapter.getData().get(position);
                if (HeartService.OffLineFlagStage) {
                    showToast("你已离线，请重启应用");
                } else {
                    // An entry flagged "ADDFD" opens the number keypad screen instead of calling.
                    if (bean.getFlag() != null && bean.getFlag().equals("ADDFD")) {
                        startActivity(new Intent(mContext, SorftKeyNumber.class));
                    } else {
                        // An online state of "0", or none, counts as not online; onErrorAll uses
                        // "0" to mark everyone offline.
                        if (bean.getOnlineState() != null && !bean.getOnlineState().equals("0")) {
                            if (bean.getJid() != null && !bean.getJid().equals("")) {
                                MethodUtils.Call(mContext, bean.getJid());
                                ZYAgent.onEvent(BaseApplication.getInstance(), "班级通讯录 拨打 点击");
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

        });
    }

    @Override
    protected void initAdapter() {
        mAdapter = new ClassContactAdapter(mContext);
        mAdapter.setHasStableIds(true);
        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    private OkHttpBaseCallback mRequestClassContactCallback = new OkHttpBaseCallback<BaseArrayBean<BabyContactBean>>() {

        @Override
        public void onSuccess(Response response, BaseArrayBean<BabyContactBean> result) {
            // An empty or null list is only logged; sortResult still runs and empties the grid.
            if (result.getData() == null || result.getData().size() == 0) {
                Log.i(TAG, "mRequestClassContactCallback 列表为空");
            }
            sortResult(result.getData());
        }

        @Override
        public void onErrorAll(Exception e) {
            super.onErrorAll(e);
            // Entries keep their order and are set to "0", so clicks on them give the not-online
            // toast until a later poll succeeds.
            if (beanList != null && beanList.size() != 0) {
                for (int i = 0; i < beanList.size(); i++) {
                    beanList.get(i).setOnlineState("0");
                }
                mAdapter.setData(beanList);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFinal() {
            // The next round is scheduled from here, so polling continues whether or not this
            // request succeeded.
            startPoll();
        }
    };

    private void requestClassContact() {
        ApiClient.instance().requestClassContact(mContext, mRequestClassContactCallback);
    }

    private void startPoll() {
        // Any pending run is dropped first so at most one is queued.
        handler.removeCallbacks(runnable);
        if (isPoll) {
            handler.postDelayed(runnable, KEEP_TIME);
        }
    }

    private void stopPoll() {
        isPoll = false;
        handler.removeCallbacks(runnable);
    }

    private void sortResult(List<BabyContactBean> list) {
        // Two passes keep the server order inside each group, e.g. [A off, B on, C off, D on]
        // becomes [B, D, A, C]; a null list gives an empty grid.
        beanList = new ArrayList<>();
        if (list != null) {
            //先添加在线状态
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isOnline()) {
                    beanList.add(list.get(i));
                }
            }
            //再添加离线状态
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isOnline()) {
                    beanList.add(list.get(i));
                }
            }
        }
        mAdapter.setData(beanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPoll is set before the request so its onFinal schedules the next poll.
        isPoll = true;
        requestClassContact();
    }

    @Override
    public void onMyVisible() {
        super.onMyVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPoll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isPoll = false;
    }

    private long mLastKeyDownTime = 0L;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A focus position of -1 means no item has focus. UP from positions 0–3 moves focus to the
        // edit button; LEFT from a position such as 8 (8 % 4 == 0) moves it to the tabs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mAdapter != null && mAdapter.getFocusItemPosition() != -1 && mAdapter.getFocusItemPosition() < LINE_NUM) {
            Log.i(TAG, "getFocusItemPosition = " + mAdapter.getFocusItemPosition());
            if (getActivity() != null) {
                ((ContactActivity) getActivity()).toTobBtn();
            }
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mAdapter != null && mAdapter.getFocusItemPosition() != -1 && mAdapter.getFocusItemPosition() % LINE_NUM == 0) {
            Log.i(TAG, "getFocusItemPosition = " + mAdapter.getFocusItemPosition());
            if (getActivity() != null) {
                ((ContactActivity) getActivity()).toLeftList();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // 按键防抖
            long current = System.currentTimeMillis();
            // DOWN presses within 250 ms of the last accepted one are swallowed, e.g. at 1000 and
            // 1200 ms the second is dropped; only accepted presses reset the time.
            if (current - mLastKeyDownTime < 250) {
                return true;
            }
            mLastKeyDownTime = current;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean toRightList() {
        // Returns false before initView and initAdapter have run, so focus stays where it is.
        if (mLayoutManager == null || mAdapter == null) {
            return false;
        }
        View toView = getLastListView();
        if (toView != null) {
            toView.requestFocus();
            return true;
        }
        return false;
    }

    private View getLastListView() {
        // Uses the item last focused in the grid; if that view is not laid out, e.g. scrolled
        // away, the first attached child takes its place, which is null for an empty list.
        int lastItemPosition = mAdapter.getLastFocusItemPosition();
        View toView = mLayoutManager.findViewByPosition(lastItemPosition);
        if (toView == null) {
            toView = mBinding.mRecyclerView.getChildAt(0);
        }
        return toView;
    }


}

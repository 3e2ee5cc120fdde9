/*
 * Shows the friend contact list as a four-column grid, keeps it refreshed by polling while the
 * fragment is resumed, and handles remote-control navigation inside it. onResume turns polling on
 * and sends a request. The callback's onFinal schedules the next request KEEP_TIME ms later while
 * isPoll is still set, and onPause clears the flag and removes any pending run. sortResult
 * reorders each successful response so online contacts come first, behind an "ADDFD" placeholder,
 * and onErrorAll marks the shown contacts offline. Taps open SorftKeyNumber for the placeholder or
 * call an online contact's jid, and d-pad presses at the grid's edges move focus to
 * ContactActivity.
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
import com.melroria.family.ui.contact.adapter.BabyContactAdapter;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class ContactFriendFragment extends BaseDataBindingFragment<CommonListBinding> implements ContactNavigation{

    public static final String TAG = "ContactFriendFragment";

    public static final int LINE_NUM = 4;  //每行显示数量
    private BabyContactAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    private Handler handler = new Handler();
    /**
     * Delay in milliseconds between the end of one request and the start of the next poll.
     */
    private static int KEEP_TIME = 3000;
    /**
     * Each run sends a single request. The next run is posted only from that request's onFinal, so
     * requests chain one after another instead of firing on a fixed timer.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestBabyContact();
        }
    };
    /**
     * Gate for rescheduling: set in onResume, cleared in onPause and onDestroy. A response that
     * arrives after onPause finds it false and starts no new cycle.
     */
    private boolean isPoll = false;

    public static ContactFriendFragment newInstance() {
        ContactFriendFragment fragment = new ContactFriendFragment();
        return fragment;
    }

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
        mBinding.mRecyclerView.setItemAnimator(null);
        // Unlike the family grid, a call here also needs a non-null online state other than "0".
        // The placeholder check comes before the state check, so the add entry still works after
        // onErrorAll has set its state to "0".
        mBinding.mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                Logger.i(TAG, "mRecyclerView onItemClick position " + position);
                Log.i(TAG, "MyOnItemClickListener click " + position);
                BabyContactBean bean = mAdapter.getData().get(position);
                if (HeartService.OffLineFlagStage) {
                    showToast("你已离线，请重启应用");
                } else if (bean.getFlag() != null && bean.getFlag().equals("ADDFD")) {
                    startActivity(new Intent(mContext, SorftKeyNumber.class));//宝宝通讯录 添加 点击
                    ZYAgent.onEvent(BaseApplication.getInstance(), "好友通讯录 添加 点击");
                } else {
                    if (bean.getOnlineState() == null || bean.getOnlineState().equals("0")) {
                        showToast("对方未上线");
                    } else {
                        if (bean.getJid() != null && !bean.getJid().equals("")) {//宝宝在线通讯录拨打
                            MethodUtils.Call(mContext, bean.getJid());
                            ZYAgent.onEvent(BaseApplication.getInstance(), "好友通讯录 拨打 点击");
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
        mAdapter = new BabyContactAdapter(mContext);
        mAdapter.setHasStableIds(true);
        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {

    }


    private void requestBabyContact() {
        ApiClient.instance().requestBabyContact(mContext, mRequestBabyContactCallback);
    }

    private void startPoll() {
        // Removing pending runs before posting keeps only one scheduled poll, even if startPoll is
        // reached twice before the delay ends.
        handler.removeCallbacks(runnable);
        if (isPoll) {
            handler.postDelayed(runnable, KEEP_TIME);
        }
    }

    private void stopPoll() {
        isPoll = false;
        handler.removeCallbacks(runnable);
    }

    private ArrayList<BabyContactBean> beanList;
    private OkHttpBaseCallback mRequestBabyContactCallback = new OkHttpBaseCallback<BaseArrayBean<BabyContactBean>>() {
        @Override
        public void onSuccess(Response response, BaseArrayBean<BabyContactBean> result) {

            // A missing or empty list is only logged. sortResult still runs, so the grid shows at
            // least the add placeholder.
            if (result.getData() == null || result.getData().size() == 0) {
                Log.i(TAG, "mRequestBabyContactCallback 列表为空");
            }

            sortResult(result.getData());

        }

        @Override
        public void onErrorAll(Exception e) {
            super.onErrorAll(e);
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
            // Polling continues from here, not from onSuccess or onErrorAll; startPoll queues the
            // next request only while isPoll is set.
            startPoll();//同接口轮询
        }
    };

    /**
     * Builds the displayed list in three passes: the placeholder first, then online contacts, then
     * offline ones, each group keeping the server's order. For example, [A offline, B online, C
     * offline] becomes [placeholder, B, A, C].
     */
    private void sortResult(List<BabyContactBean> list) {
        beanList = new ArrayList<>();
        BabyContactBean addfrend = new BabyContactBean(); //创建"添加"好友符号对象
        addfrend.setFlag("ADDFD");  // 设置flag为 ADDFD
        beanList.add(addfrend);//添加"添加"好友符号
        //宝宝（好友）通讯录 接口数据排序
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
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the request so that the request's onFinal finds it set and
        // schedules the following poll.
        isPoll = true;
        requestBabyContact();
    }

    @Override
    public void onMyVisible() {
        super.onMyVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the fragment is not in the foreground; the next onResume starts it
        // again.
        stopPoll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag again means a response that completes late cannot schedule another
        // request.
        isPoll = false;
    }


    /**
     * Time of the last accepted DPAD_DOWN press, used to drop repeats that arrive less than 250 ms
     * apart.
     */
    private long mLastKeyDownTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean res = true;

        // Positions 0 to 3 make up the top row when LINE_NUM is 4, so they send focus up to
        // ContactActivity.toTobBtn. A focus position of -1 never matches.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mAdapter != null && mAdapter.getFocusItemPosition() != -1 && mAdapter.getFocusItemPosition() < LINE_NUM) {

            Log.i(TAG, "getFocusItemPosition = " + mAdapter.getFocusItemPosition());

            // 到最上面一行
            if (getActivity() != null) {
                ((ContactActivity) getActivity()).toTobBtn();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mAdapter != null && mAdapter.getFocusItemPosition() != -1 && mAdapter.getFocusItemPosition() % LINE_NUM == 0) {

            // Positions divisible by LINE_NUM, such as 0, 4 and 8, begin a row and send focus left
            // to ContactActivity.toLeftList.
            Log.i(TAG, "getFocusItemPosition = " + mAdapter.getFocusItemPosition());

            // 最左边一列
            if (getActivity() != null) {
                ((ContactActivity) getActivity()).toLeftList();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

            long now = System.currentTimeMillis();

            long dtime = now - mLastKeyDownTime;

            // Repeats within 250 ms are consumed without moving focus. A press 300 ms after the
            // last accepted one passes and resets the timestamp.
            if (dtime < 250) {
                return true;
            }

            mLastKeyDownTime = now;

            res = super.onKeyDown(keyCode, event);

        } else {

            res = super.onKeyDown(keyCode, event);

        }

        return res;
    }


    @Override
    public boolean toRightList() {

        // Both fields stay null until initView and initAdapter have run; in that case nothing is
        // focused and false is returned.
        if (mLayoutManager == null || mAdapter == null) return false;

        View toView = getLastListView();

        if (toView != null) {

            toView.requestFocus();

            return true;
        }

        return false;
    }

    /**
     * Falls back to the RecyclerView's first child when the last focused position has no laid-out
     * view, and returns null when the grid is empty.
     */
    private View getLastListView() {

        View toView = mLayoutManager.findViewByPosition(mAdapter.getLastFocusItemPosition());

        if (toView == null) {
            toView = mBinding.mRecyclerView.getChildAt(0);
        }

        return toView;
    }
}

/*
 * Shows the family contact list as a four-column focusable grid and handles remote-control
 * navigation inside it. Each onResume asks ApiClient for the contacts. The callback passes the
 * page data to sortResult, which puts an "ADDFD" placeholder first and gives the list to the
 * adapter. Tapping a cell opens QRCodeActivity for the placeholder or places a call to the
 * contact's jid. D-pad presses in the top row or left column move focus out to ContactActivity,
 * and toRightList brings focus back to the last focused cell.
 */
package com.melroria.family.ui.contact;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.databinding.CommonListBinding;
import com.melroria.family.model.FamilyContactData;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.service.HeartService;
import com.melroria.family.ui.contact.adapter.FamilyContactAdapter;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class ContactFamilyFragment extends BaseDataBindingFragment<CommonListBinding> implements ContactNavigation {

    public static final String TAG = "ContactFamilyFragment";

    /**
     * Number of columns per grid row. It sets the GridLayoutManager span count and drives the row
     * and column edge tests in onKeyDown, so both stay consistent when it changes.
     */
    public static final int LINE_NUM = 4;
    private FamilyContactAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private boolean isChangeFoucs;

    public static ContactFamilyFragment newInstance() {
        ContactFamilyFragment fragment = new ContactFamilyFragment();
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
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(16,16,16,16));
        mBinding.mRecyclerView.setFocusable(false);
        mBinding.mRecyclerView.setHasFixedSize(true);
        mBinding.mRecyclerView.setSelectedItemAtCentered(false);
        mBinding.mRecyclerView.setSelectedItemOffset(101, 101);
        mBinding.mRecyclerView.setItemAnimator(null);
        // The offline check runs first, so while HeartService.OffLineFlagStage is set, neither the
        // placeholder nor any contact does more than show the toast. A contact whose jid is null
        // or empty is never called and only gets a toast.
        mBinding.mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                Log.i(TAG, "MyOnItemClickListener click " + position);
                // position indexes the adapter's current data, which sortResult built with the
                // placeholder at index 0, so position 0 is always the add entry.
                FamilyContactData.PageDataEntity bean = mAdapter.getData().get(position);
                if (HeartService.OffLineFlagStage) {
                    showToast("你已离线，请重启应用");
                } else if (bean.getFlag() != null && bean.getFlag().equals("ADDFD")) {//家庭通讯录 添加 点击
                    startActivity(new Intent(mContext,QRCodeActivity.class).putExtra("flag", 8));
                } else {
                    if (bean.getJid() != null && !bean.getJid().equals("")) {//家庭通讯录拨打
                        MethodUtils.Call(mContext, bean.getJid());
                        ZYAgent.onEvent(BaseApplication.getInstance(), "家庭通讯录 拨打 点击");
                        showToast("正在呼叫用户");
                    } else {
                        showToast("对方未绑定家联网帐号");
                    }
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        mAdapter = new FamilyContactAdapter(mContext);
        mAdapter.setHasStableIds(true);
        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void normalOnClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnEdit:
                FamilyContactEditActivity.actionStart(mContext);
                break;
        }
    }

    private void requestFamilyContact() {
        ApiClient.instance().requestFamilyContact(mContext, mRequestFamilyContactCallback);
    }

    /**
     * The list last given to the adapter; a new list replaces it on each successful response.
     */
    private ArrayList<FamilyContactData.PageDataEntity> beanList;
    private OkHttpBaseCallback mRequestFamilyContactCallback = new OkHttpBaseCallback<BaseBean<FamilyContactData>>() {

        @Override
        public void onSuccess(Response response, BaseBean<FamilyContactData> result) {

            // A missing or empty list is only logged. sortResult still runs below, so the grid
            // shows at least the add placeholder.
            if (result.getData() == null || result.getData().getPageData() == null || result.getData().getPageData().size() == 0) {
                Log.i(TAG, "mRequestFamilyContactCallback 列表为空");
            }

            sortResult(result.getData() == null ? null : result.getData().getPageData());

        }

    };

    /**
     * Builds the displayed list: a new entry flagged "ADDFD" always comes first, followed by the
     * server entries in the order received. A null list gives a grid holding only the placeholder;
     * three contacts give four cells, with the placeholder at row 0, column 0.
     */
    private void sortResult(List<FamilyContactData.PageDataEntity> list) {
        beanList = new ArrayList<FamilyContactData.PageDataEntity>();
        FamilyContactData.PageDataEntity addfrend = new FamilyContactData.PageDataEntity();
        addfrend.setFlag("ADDFD");
        beanList.add(addfrend);//添加“添加”好友符号
        if (list != null) {
            beanList.addAll(list);
        }

        mAdapter.setData(beanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on every resume refreshes the grid after the user returns from the QR code or
        // edit screens.
        requestFamilyContact();
    }

    @Override
    public void onMyVisible() {
        super.onMyVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Time of the last accepted DPAD_DOWN press, used to drop repeats that arrive less than 250 ms
     * apart.
     */
    private long mLastKeyDownTime  = 0;

    /**
     * Returns true when the key is consumed here; the two edge branches leave res at its initial
     * true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean res = true;

        // Focus positions below LINE_NUM are in the top row. With four columns, positions 0 to 3
        // send focus up to ContactActivity.toTobBtn, while position 4 falls through to the default
        // handling. A focus position of -1 never matches.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mAdapter != null && mAdapter.getFocusItemPosition() != -1 && mAdapter.getFocusItemPosition() < LINE_NUM) {

            Log.i(TAG, "getFocusItemPosition = " + mAdapter.getFocusItemPosition());

            // 到最上面一行
            if (getActivity() != null) {
                ((ContactActivity)getActivity()).toTobBtn();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mAdapter != null && mAdapter.getFocusItemPosition() != -1 && mAdapter.getFocusItemPosition() % LINE_NUM == 0) {

            // Positions divisible by LINE_NUM begin a row. So 0, 4 and 8 send focus left to
            // ContactActivity.toLeftList, while 5 moves within the grid.
            Log.i(TAG, "getFocusItemPosition = " + mAdapter.getFocusItemPosition());

            // 最左边一列
            if (getActivity() != null) {
                ((ContactActivity)getActivity()).toLeftList();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

            long now = System.currentTimeMillis();

            long dtime = now - mLastKeyDownTime;

            // A press 100 ms after the last accepted one gives a dtime of 100 and is consumed
            // without moving focus. The timestamp updates only for accepted presses, so a held key
            // lets through roughly four moves a second.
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

        // Both fields stay null until initView and initAdapter have run; in that case focus is
        // left where it is.
        if( mLayoutManager == null || mAdapter == null ) return false;


        View toView = getLastListView();

        if (toView != null) {

            toView.requestFocus();

            return true;
        }

        return false;
    }

    /**
     * Prefers the cell at the adapter's last focused position. findViewByPosition returns null
     * when that position is not laid out, so the code falls back to the RecyclerView's first
     * child, which is itself null when the grid has no children.
     */
    private View getLastListView() {

        View toView = mLayoutManager.findViewByPosition(mAdapter.getLastFocusItemPosition());

        if (toView == null) {
            toView = mBinding.mRecyclerView.getChildAt(0);
        }

        return toView;
    }
}

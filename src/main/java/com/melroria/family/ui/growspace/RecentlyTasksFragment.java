/*
 * Shows the last seven days of tasks in a horizontal list, together with seven day labels that
 * highlight the selected day. The task history is reloaded from requestTaskHistory on every
 * onResume while the user is logged in, and requestData does nothing. A RecentlyTasksDateEvent on
 * RxBus moves the white highlight from the adapter's previous day label to the chosen one and
 * stores the new day in the adapter. Tapping a task opens VideoPlayActivity with that task's
 * lesson.
 */
package com.melroria.family.ui.growspace;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.VideoPlayActivity;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.databinding.FragmentRecentlyTasksBinding;
import com.melroria.family.event.GrowVideoEvent;
import com.melroria.family.model.RecentlyTasksDateEvent;
import com.melroria.family.model.Task;
import com.melroria.family.model.TaskData;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.growspace.adapter.RecenlyTasksAdapter;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.CustomRecyclerView;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class RecentlyTasksFragment extends BaseDataBindingFragment<FragmentRecentlyTasksBinding> {
    private RecenlyTasksAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Index i holds the label for day i + 1, so index 0 is yesterday and index 6 is the seventh
     * day; the list is filled in that order below.
     */
    private List<TextView> mDaysTvList;

    private Subscription subscription;


    @Override
    protected int initContentView() {
        return R.layout.fragment_recently_tasks;
    }

    @Override
    protected void initView() {
        super.initView();
        mLayoutManager = new FocusFixedLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(4, 4, 4, 4));
        mBinding.mRecyclerView.setLayoutManager(this.mLayoutManager);
        mDaysTvList = new ArrayList<>();
        mDaysTvList.add(mBinding.mTvYesterday);
        mDaysTvList.add(mBinding.mTvDay2);
        mDaysTvList.add(mBinding.mTvDay3);
        mDaysTvList.add(mBinding.mTvDay4);
        mDaysTvList.add(mBinding.mTvDay5);
        mDaysTvList.add(mBinding.mTvDay6);
        mDaysTvList.add(mBinding.mTvDay7);


        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof RecentlyTasksDateEvent) {//进入某天的任务列表
                    int day = ((RecentlyTasksDateEvent) o).getDay();
                    // Days outside 1 to 7 are ignored, which keeps both list lookups within the
                    // seven labels.
                    if (day >= 1 && day <= 7) {
                        // The old label has to be read before setLastDays overwrites the stored
                        // day. For example, with lastDays 1 and day 3, mTvYesterday goes back to
                        // the subtitle color and index 2, mTvDay3, turns white.
                        TextView lastDayTv = mDaysTvList.get(mAdapter.getLastDays() - 1);
                        lastDayTv.setTextColor(getResources().getColor(R.color.growspace_subtitle_color));
                        mAdapter.setLastDays(day);
                        TextView tv = mDaysTvList.get(day - 1);
                        tv.setTextColor(getResources().getColor(R.color.white));
                    }
                } else if (o instanceof GrowVideoEvent) {
                    if (((GrowVideoEvent) o).status == 1) {
                        if (mBinding.mRecyclerView != null) {
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void initAdapter() {
        mAdapter = new RecenlyTasksAdapter(this.mContext);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(new CustomRecyclerView.CustomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Task bean = mAdapter.getData().get(position);

                // Request code 10002 is the same one the other growspace fragments use when they
                // start a detail screen.
                startActivityForResult(new Intent(mContext, VideoPlayActivity.class).putExtra("lesson", bean.getLesson()), 10002);
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void requestData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user triggers no request, so the list keeps whatever it showed before.
        if (Preferences.isLogin()) {
            requestTaskHistory();
        }
    }

    /**
     * 加载历史任务
     */
    private void requestTaskHistory() {
        // The 7 asks for the same number of days as there are day labels in mDaysTvList.
        ApiClient.instance().requestTaskHistory(7, mContext, mRequestTaskHistoryCallback);
    }

    private OkHttpBaseCallback mRequestTaskHistoryCallback = new OkHttpBaseCallback<BaseBean<TaskData>>() {
        @Override
        public void onSuccess(Response response, BaseBean<TaskData> taskData) {
            if (taskData.getData() != null && taskData.getData().getListData().size() != 0) {
                mAdapter.setData(taskData.getData().getListData());
                mAdapter.notifyDataSetChanged();
                // Setting VISIBLE here undoes a GONE left by an earlier empty response, because
                // the list reloads on every resume.
                mBinding.mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                Log.i(TAG, "mRequestTaskHistoryCallback 列表为空");
                // The empty case hides the list but leaves the adapter's old data in place.
                mBinding.mRecyclerView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDestroy() {
        // This pairs with the subscription made in initView, so the highlight handler does not
        // outlive the fragment.
        subscription.unsubscribe();
        super.onDestroy();
    }
}

/*
 * Shows recently updated courses in a horizontal list loaded through requestLastCourse. A
 * successful response with a non-empty currList fills the adapter and broadcasts its new-lesson
 * count as a NewLessonCountEvent on RxBus. A null or empty result, and any failure that reaches
 * onErrorAll, hide the list and broadcast a count of 0 instead. Tapping a course opens
 * CourseraActivity unless the course is marked as externally sourced.
 */
package com.melroria.family.ui.growspace;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.melroria.family.R;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.databinding.CommonListBinding;
import com.melroria.family.event.NewLessonCountEvent;
import com.melroria.family.model.CourseLessonBean;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.growspace.adapter.RecenlyNewAdapter;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.CustomRecyclerView;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.SpaceItemDecoration;

import okhttp3.Response;

public class RecentlyNewFragment extends BaseDataBindingFragment<CommonListBinding> {

    private RecenlyNewAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;


    @Override
    protected int initContentView() {
        return R.layout.common_list;
    }

    @Override
    protected void initView() {
        super.initView();
        mLayoutManager = new FocusFixedLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(6, 6, 6, 6));
        mBinding.mRecyclerView.setLayoutManager(this.mLayoutManager);

    }

    @Override
    protected void initAdapter() {
        mAdapter = new RecenlyNewAdapter(this.mContext);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(new CustomRecyclerView.CustomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                //跳转到课程详情
                Coursera coursera = mAdapter.getData().get(position);
                // Items whose external source equals 1 do nothing when tapped, and any other value
                // opens the course detail.
                if (coursera.getExternalSource() != 1) {
                    startActivity(new Intent(getActivity(), CourseraActivity.class).putExtra("coursera", coursera));
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void requestData() {
        requestLastLessons();
    }

    private void requestLastLessons() {
        ApiClient.instance().requestLastCourse(this.mContext, mCallbackLastCourse);
    }

    /**
     * Kept as a field so that every requestData call reuses the same callback, and that callback
     * writes into the shared adapter and binding.
     */
    private OkHttpBaseCallback mCallbackLastCourse = new OkHttpBaseCallback<BaseBean<CourseLessonBean>>() {
        @Override
        public void onSuccess(Response response, BaseBean<CourseLessonBean> courseLessonBaseBean) {
            // Logs the list, or null when the response carries no data, before the branch below
            // decides what to show.
            Log.v("recommendfragemnt", "result.getData().getCurrList()===" + (courseLessonBaseBean.getData() != null ? courseLessonBaseBean.getData().getCurrList() : null));

            // A null data object, a null list and an empty list all take the same branch, so
            // listeners get a count of 0 whenever there is nothing to show.
            if (courseLessonBaseBean.getData() != null && courseLessonBaseBean.getData().getCurrList() != null && courseLessonBaseBean.getData().getCurrList().size() != 0) {
                CourseLessonBean bean = courseLessonBaseBean.getData();
                // The event is sent before the adapter is filled, so listeners see the count from
                // getNewLessonCnt even if the list later turns out to render nothing.
                RxBus.sendMessage(new NewLessonCountEvent(courseLessonBaseBean.getData().getNewLessonCnt()));
                mAdapter.setData(bean.getCurrList());
                mAdapter.notifyDataSetChanged();
            } else {
                Log.v("recommendfragemnt", "result.getData()===" + courseLessonBaseBean.getData());
                // Nothing in this file sets the list back to VISIBLE, so after one empty or failed
                // response it stays hidden even if later data arrives.
                mBinding.mRecyclerView.setVisibility(View.GONE);
                RxBus.sendMessage(new NewLessonCountEvent(0));
            }

        }

        @Override
        public void onErrorAll(Exception e) {
            // The base handling runs first, and then the list is hidden and a count of 0 is
            // broadcast, just as in the empty-data case.
            super.onErrorAll(e);
            mBinding.mRecyclerView.setVisibility(View.GONE);
            RxBus.sendMessage(new NewLessonCountEvent(0));
        }
    };
}

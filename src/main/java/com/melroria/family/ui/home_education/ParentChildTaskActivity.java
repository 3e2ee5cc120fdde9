/*
 * Lists the current user's parent-child tasks in a horizontal RecyclerView and opens the matching
 * detail screen when one is clicked. initAdapter sets up the list, and requestData asks ApiClient
 * for page nowPage of size perPageNum for Preferences.getUserId(); the callback then replaces the
 * adapter's data. A click marks the item read on its ShareInfo, redraws that row and reports the
 * read state to the server. An RxBus subscription made in initView shows a toast on audit results
 * and is released in onDestroy.
 */
package com.melroria.family.ui.home_education;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melroria.family.R;
import com.melroria.family.activity.ShareDetailApkActivity2;
import com.melroria.family.activity.ShareDetailPhotoActivity;
import com.melroria.family.activity.ShareDetailText;
import com.melroria.family.activity.ShareDetailWebActivity;
import com.melroria.family.base.BaseDataBindingActivity;
import com.melroria.family.databinding.ActivityParentChildTaskBinding;
import com.melroria.family.event.AuditResultEvent;
import com.melroria.family.model.ParentChildData;
import com.melroria.family.model.ShareInfo;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.home_education.adapter.ParentChildTaskAdapter;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.CustomRecyclerView;
import com.melroria.family.view.SpaceItemDecoration;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 亲子任务
 */
public class ParentChildTaskActivity extends BaseDataBindingActivity<ActivityParentChildTaskBinding> {

    /**
     * Kept so onDestroy can unsubscribe, which stops the RxBus handler from reaching this
     * activity's context after it is gone.
     */
    private Subscription auditResultScription;

    //当前页
    private int nowPage = 1;
    private LinearLayoutManager mLayoutManager;
    private ParentChildTaskAdapter mAdapter;
    //每页请求量
    private int perPageNum = 100;
    //总数量
    private int mTotal;
    //是否下拉加载
    private boolean isPullDown = false;

    private boolean isPullUping = false;

    /**
     * Starts the task list from any Context, with no extras.
     */
    public static void actionStart(Context mContext) {
        Intent starter = new Intent(mContext, ParentChildTaskActivity.class);
        mContext.startActivity(starter);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_parent_child_task;
    }

    @Override
    protected void initView() {
        // The title is class name and student name joined by one space, for example class "A" and
        // student "B" gives "A B"; if the class name is empty, only the student name is shown.
        String student_name = Preferences.getStudentName();
        String className = Preferences.getClassName();
        if (!TextUtils.isEmpty(className)) {
            mBinding.mTvRightTitle.setText(className + " " + student_name);
        } else {
            mBinding.mTvRightTitle.setText(student_name);
        }
        // Receives every RxBus message but reacts only to AuditResultEvent; any other type is
        // ignored.
        auditResultScription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof AuditResultEvent) {
                    Toast.makeText(mContext,"您的作品已经通过审核！",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * setHasStableIds must come before setAdapter, because RecyclerView.Adapter throws if it is
     * changed once observers are registered. Stable ids also let the list keep item identity
     * across notifyDataSetChanged.
     */
    @Override
    protected void initAdapter() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAdapter = new ParentChildTaskAdapter(mContext);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mBinding.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(6, 6, 6, 6));
        mBinding.mRecyclerView.setLayoutManager(mLayoutManager);
        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Opens a screen chosen by ShareInfo.shareType: 0 goes to the photo screen, 1 and 2 to the
     * video screen, 3 to ShareDetailApkActivity2, 4 to the web screen and 5 to the text screen.
     * Each handled case passes the whole bean as the serializable extra "shareInfo", then marks it
     * read and reports it; any other type does nothing.
     */
    private class MyOnItemClickListener implements CustomRecyclerView.CustomAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View itemView, int position) {
            Log.i(TAG, "MyOnItemClickListener click " + position);
            ShareInfo bean = mAdapter.getData().get(position);
            // shareType must be a numeric string, since Integer.parseInt throws
            // NumberFormatException otherwise.
            int shareType = Integer.parseInt(bean.getShareType());
            Intent intent = new Intent();
            switch (shareType) {
                case 0:
                    intent.setClass(mContext, ShareDetailPhotoActivity.class);
                    intent.putExtra("shareInfo", bean);
                    startActivity(intent);
                    // Setting readTime on the adapter's own object before submitReadMsg lets
                    // notifyItemChanged redraw the row as read at once.
                    bean.setReadTime("1");
                    submitReadMsg(position);
                    break;
                case 1:
                    intent.setClass(mContext, ParentChildTaskVideoActivity.class);
                    intent.putExtra("shareInfo", bean);
                    startActivity(intent);
                    bean.setReadTime("1");
                    submitReadMsg(position);
                    break;
                case 2:
                    intent.setClass(mContext, ParentChildTaskVideoActivity.class);
                    intent.putExtra("shareInfo", bean);
                    startActivity(intent);
                    bean.setReadTime("1");
                    submitReadMsg(position);
                    break;
                case 3:
                    intent.setClass(mContext, ShareDetailApkActivity2.class);
                    intent.putExtra("shareInfo", bean);
                    startActivity(intent);
                    bean.setReadTime("1");
                    submitReadMsg(position);
                    break;
                case 4:
                    intent.setClass(mContext, ShareDetailWebActivity.class);
                    intent.putExtra("shareInfo", bean);
                    startActivity(intent);
                    bean.setReadTime("1");
                    submitReadMsg(position);
                    break;
                case 5:
                    intent.setClass(mContext, ShareDetailText.class);
                    intent.putExtra("shareInfo", bean);
                    startActivity(intent);
                    bean.setReadTime("1");
                    submitReadMsg(position);
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    }

    /**
     * Redraws the one row, then sends that item's msgId to the server. The callback only logs
     * success, so the local read mark stays whatever the server replies.
     */
    private void submitReadMsg(int position) {
        mAdapter.notifyItemChanged(position);
        String msgId = mAdapter.getData().get(position).getMsgId();
        ApiClient.instance().requestReadMsgState(msgId, mContext, mRequestReadMsgStateCb);
    }

    /**
     * Overrides only onSuccess, so a failed read report changes nothing on screen.
     */
    private OkHttpBaseCallback mRequestReadMsgStateCb = new OkHttpBaseCallback<BaseBean>() {
        @Override
        public void onSuccess(Response response, BaseBean baseBean) {
            Logger.d(TAG,"mRequestReadMsgStateCb onSuccess");
        }
    };

    /**
     * Unsubscribes before super.onDestroy so no audit toast can be shown during teardown.
     */
    @Override
    protected void onDestroy() {
        if (auditResultScription != null) {
            auditResultScription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Called by the base class; with the fields as set here it asks for page 1 with up to 100
     * tasks.
     */
    @Override
    protected void requestData() {
        requestParentChildTask(nowPage, perPageNum);

    }

    private void requestParentChildTask(int nowPage, int perPageNum) {
        ApiClient.instance().requestParentChildTask(Preferences.getUserId(),nowPage, perPageNum, mContext, mRequestParentChildTaskCallback);
    }

    /**
     * Null data or an empty list leaves the adapter untouched, so any earlier items remain on
     * screen. Otherwise the new list replaces the adapter data wholesale, the server's total is
     * stored in mTotal, and the whole list is redrawn.
     */
    private OkHttpBaseCallback mRequestParentChildTaskCallback = new OkHttpBaseCallback<BaseBean<ParentChildData>>() {
        @Override
        public void onSuccess(Response response, BaseBean<ParentChildData> shareInfoBaseBean) {
            if (shareInfoBaseBean.getData() == null || shareInfoBaseBean.getData().getLists().size() == 0) {
                Log.i(TAG, "mRequestParentChildTaskCallback 列表为空");
            } else {
                ParentChildData parentChildData = shareInfoBaseBean.getData();
                mAdapter.setData(shareInfoBaseBean.getData().getLists());
                mTotal = parentChildData.getTotal();
                mAdapter.notifyDataSetChanged();
                isPullUping = false;
            }
        }
    };
}

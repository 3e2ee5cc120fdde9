/*
 * Lists the user's own custom curricula in a horizontal list backed by MyCustomCurriculumAdapter.
 * Position 0 opens the QR-code scanner and every other position opens that curriculum's detail
 * screen, both with request code 10002. Data comes from one requestCustomCurriculumMy call made
 * through requestData. The RxBus subscription made in initView reloads the list whenever a
 * NewCustomCurriculumSuccess message arrives, and it is released in onDestroy.
 */
package com.melroria.family.ui.growspace;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.melroria.family.R;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.databinding.CommonListBinding;
import com.melroria.family.event.NewCustomCurriculumSuccess;
import com.melroria.family.model.CustomCoursera;
import com.melroria.family.model.CustomCurriculum;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.coursera.CourseraCustomActivity;
import com.melroria.family.ui.growspace.adapter.MyCustomCurriculumAdapter;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.CustomRecyclerView;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.SpaceItemDecoration;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class MyCustomCurriculumFragment extends BaseDataBindingFragment<CommonListBinding> {
    private MyCustomCurriculumAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Created in initView and unsubscribed in onDestroy, so bus messages stop triggering reloads
     * once the fragment is destroyed.
     */
    private Subscription subscription;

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

        // The raw Action1 receives every bus message, so the instanceof check below picks out the
        // one type that causes a reload.
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof NewCustomCurriculumSuccess) {
                    requestData();
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        mAdapter = new MyCustomCurriculumAdapter(this.mContext);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(new CustomRecyclerView.CustomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Position 0 is the scan entry, not a curriculum, so it launches QRCodeActivity
                // with flag 18 instead of reading adapter data.
                if (position == 0) {//跳转到扫描二维码界面
                    startActivityForResult(new Intent(mContext, QRCodeActivity.class).putExtra("flag", 18), 10002);
                } else {
                    // getRealPosition turns the clicked adapter position into an index into
                    // getData(), because the scan entry at position 0 takes up a slot in the list.
                    CustomCoursera cc = mAdapter.getData().get(mAdapter.getRealPosition(position));
                    startActivityForResult(new Intent(mContext, CourseraCustomActivity.class).putExtra("coursera", cc).putExtra("isMe", true), 10002);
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
        requestMyCurr();
    }

    private void requestMyCurr() {
        // The string arguments "1" and "100" are passed as they are, and a successful response
        // replaces the adapter's whole data set rather than appending to it.
        ApiClient.instance().requestCustomCurriculumMy(this, "1", "100", new OkHttpBaseCallback<BaseBean<CustomCurriculum>>() {
            @Override
            public void onSuccess(Response response, BaseBean<CustomCurriculum> customCurriculumBaseBean) {
                // A null data object or null page list leaves the current list unchanged and only
                // records a ZYAgent event.
                if (customCurriculumBaseBean.getData() != null && customCurriculumBaseBean.getData().getPageData() != null) {
                    mAdapter.setData(customCurriculumBaseBean.getData().getPageData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ZYAgent.onEvent(mContext, "requestMyCurr 数据为null");
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // The subscription is assigned in initView, so this assumes initView ran before the
        // fragment is destroyed.
        subscription.unsubscribe();
        super.onDestroy();
    }
}

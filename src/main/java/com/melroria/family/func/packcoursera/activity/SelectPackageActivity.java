/*
 * Shows the price plans of one course package in a three-column grid driven by remote-control
 * focus, and starts a purchase for the plan the user clicks. onCreate lays out the grid first,
 * then requests the package by the "packid" extra; mCallback builds a SelectRecyclerViewPresenter
 * from the returned price plans, the "priceMonth" extra and the introduction, and installs it as
 * the adapter. A click on an item opens the QR code screen when nobody is logged in, and otherwise
 * opens PackagePurchaseActivity with the chosen plan and the extras this screen received. An
 * event-bus subscription taken in onCreate is released in onDestroy.
 */
package com.melroria.family.func.packcoursera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.event.LoginInitDataSucceedEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.packcoursera.present.SelectRecyclerViewPresenter;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.PackItem;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.coursera.PackagePurchaseActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.GridLayoutManagerTV;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class SelectPackageActivity extends BasisActivity implements View.OnClickListener, RecyclerViewTV.OnItemListener{

    private ImageView imgBg;
    private TextView tvLeft;
    private RecyclerViewTV mRecyclerView;
    /**
     * Created only inside mCallback once the package response arrives, so it is null until then;
     * item clicks read plans from it by position.
     */
    private SelectRecyclerViewPresenter mRecyclerViewPresenter;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_package);
        initView();
        initRecyclerViewGridLayout();
        // The layout manager, decoration and listeners are set before the request, so the adapter
        // assigned in mCallback lands on an already configured view.
        requestPackItems(getIntent().getStringExtra("packid"));

        // Kept in a field so onDestroy can unsubscribe it and the activity is not held by the bus
        // after it closes.
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object event) {
                if (event instanceof LoginInitDataSucceedEvent) {

                }
            }
        });
        // The event label is prefixed with Constant.getSource(), so the same entry is counted
        // separately per source.
        ZYAgent.onEvent(this, "进入打包课选择套餐", Constant.getSource()+"进入打包课选择套餐");

    }

    private void initRecyclerViewGridLayout() {

        // Three columns, scrolling vertically, so plans wrap into rows of three.
        LinearLayoutManager layoutManager = new GridLayoutManagerTV(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        // The same my_px_9 spacing is applied on all four sides of every item.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.my_px_9),
                (int) getResources().getDimension(R.dimen.my_px_9), (int) getResources().getDimension(R.dimen.my_px_9),
                (int) getResources().getDimension(R.dimen.my_px_9)));
        mRecyclerView.setSelectedItemAtCentered(false);     //是否居中
        mRecyclerView.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_301), (int) getResources().getDimension(R.dimen.my_px_101));  //选中的padding
        mRecyclerView.setFocusable(false);
        // The delayed default selection is set only when neither touch flag is on, so touch builds
        // start with no preset selection.
        if (!Constant.isTouch()&&!Constant.isOnLineK12Touch()){
            mRecyclerView.setDelayDefaultSelect(0, 500); //设置第一次进入时选中项delay时间,
        }
        mRecyclerView.setOnItemListener(this);
    }

    /**
     * Time of the last up/down key press that was let through; other keys never update it.
     */
    private long mLastKeyDownTime = 0;
    // Throttle repeated up/down key presses
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP){
            long currentTime = System.currentTimeMillis();
            // Presses within 350 ms of the last accepted one are consumed; e.g. accepted at 1000
            // ms, a press at 1200 is swallowed and the stamp stays 1000, so a press at 1360 passes
            // and moves the stamp to 1360.
            if(currentTime - mLastKeyDownTime < 350){
                return true;
            }
            mLastKeyDownTime = currentTime;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        imgBg = (ImageView) findViewById(R.id.img_bg);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        mRecyclerView = (RecyclerViewTV) findViewById(R.id.recyclerView);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener(){
            @Override
            public void onItemClick(RecyclerViewTV parent, View view, int position) {
                ZYAgent.onEvent(SelectPackageActivity.this, "打包课选择套餐_ITEM_购买", Constant.getSource()+"打包课选择套餐_ITEM_购买");
                // Purchasing needs a logged-in user; otherwise the QR code login screen opens
                // instead.
                if(!Preferences.isLogin()){
                    shQRCode();
                }else{
                    // The pack id arrives as "packid" but goes out as "packageid"; vfrom falls
                    // back to 3 when absent, and the "introducation" key is forwarded spelled as
                    // received.
                    startActivity(new Intent(getApplication(), PackagePurchaseActivity.class)
                            .putExtra("packageid", getIntent().getStringExtra("packid"))
                            .putExtra("coursera", mRecyclerViewPresenter.getItem(position))
                            .putExtra("name", getIntent().getStringExtra("name"))
                            .putExtra("vfrom", getIntent().getIntExtra("vfrom", 3))
                            .putExtra("introducation",getIntent().getStringExtra("introducation")));
                }

            }
        });
    }

    private void shQRCode() {
        startActivity(new Intent(this, QRCodeActivity.class)
                .putExtra("flag",0));
    }

    private void requestPackItems(String packid) {
        ApiClient.instance().packCourserasById(mContext, mCallback, packid);
    }

    OkHttpBaseCallback mCallback = new OkHttpBaseCallback<BaseBean<PackItem>>() {
        @Override
        public void onSuccess(Response response, BaseBean<PackItem> result) {
            Log.v("activitybabybus321", "result==" + result.getData());
            // priceMonth falls back to 1 when the extra is absent; the presenter gets the plan
            // list directly from the response.
            mRecyclerViewPresenter = new SelectRecyclerViewPresenter(getApplication(),
                    result.getData().getPricePlans(),getIntent().getIntExtra("priceMonth", 1),
                    result.getData().getIntroduction());

            mRecyclerView.setAdapter(new GeneralAdapter(mRecyclerViewPresenter));

        }
    };

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {

    }

    private Subscription subscription;

    @Override
    protected void onDestroy() {
        // The check skips the unsubscribe when no subscription was made or it already ended,
        // before the base class tears down.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private OkHttpBaseCallback mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {

        @Override
        public void onSuccess(Response response, BaseBean<Coursera> result) {
            if (result.getData() == null) {
                Log.i(TAG, "没有相关课程");
            } else {
                Coursera course = result.getData();
                startActivity(new Intent(getApplication(), CourseraActivity.class)
                        .putExtra("coursera", course));
            }
        }
    };

}

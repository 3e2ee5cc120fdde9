/*
 * A TV screen showing a one-column vertical list through the babyshow RecyclerViewPresenter,
 * seeded with three "0" string entries. Reaching the end of the list appends a "2" entry unless a
 * PageFinishEvent with status 0 has set pageFinish. Three RxBus subscriptions made in onCreate set
 * pageFinish or SelectZero, or show an approval toast, and onDestroy unsubscribes each of them.
 * onKeyDown drops direction-key presses that come less than 150 ms after the last one it passed
 * on. When SelectZero is set, it hands an up press to the presenter's butFocus.
 */
package com.melroria.family.func.babyshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.event.AuditResultEvent;
import com.melroria.family.event.PageFinishEvent;
import com.melroria.family.event.SelectPosEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.babyshow.present.RecyclerViewPresenter;
import com.melroria.family.func.membersetting.activity.ActivityMemberSetting;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class BabyShowActivity extends BasisActivity implements RecyclerViewTV.OnItemListener {
    private RecyclerViewTV recyclerViewTV;
    private RecyclerViewPresenter recyclerViewPresenter;

    private Subscription subscriptionXIU;
    private Subscription subscriptionPOS;
    private Subscription auditResultScription;
    /**
     * Backing list for the presenter; initData fills it before the adapter is attached.
     */
    private ArrayList<String> list=new ArrayList<>();
    /**
     * Set true by a PageFinishEvent with status 0 and read by the load-more listener; a
     * PageFinishEvent with any other status clears it.
     */
    Boolean pageFinish=false;
    /**
     * True after a SelectPosEvent with a position below 5; onKeyDown reads it and clears it.
     */
    Boolean SelectZero=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_show_new);
        Log.v("nettime","11111111111111");
        // initView must run first, because initData uses recyclerViewTV to attach the adapter and
        // the paging listener.
        initView();
        initData();
        Log.v("nettime","22222222222222222");

        // Only logs the newly focused view and changes no state.
        findViewById(R.id.ll_content).getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if(newFocus!=null){
                    Log.v("newFocus===","newFocus=="+newFocus);}

            }
        });
        // Each subscription receives every RxBus message and acts only on its own event type,
        // chosen by instanceof.
        subscriptionXIU = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof PageFinishEvent) {
                   // Status 0 marks the end of the list and also completes the pending load-more.
                   if(((PageFinishEvent) o).status==0){
                       pageFinish=true;
                       recyclerViewTV.setOnLoadMoreComplete();
                       Log.v("babyshow123456","pageFinish2=="+pageFinish);
                   }else {
                       pageFinish=false;
                       Log.v("babyshow123456","pageFinish1=="+pageFinish);
                   }
                }
            }
        });
        subscriptionPOS= RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if(o instanceof SelectPosEvent){
                    // Positions 0 to 4 set the flag. For example, position 3 sets it and position
                    // 5 clears it.
                    if( ((SelectPosEvent) o).position<5){
                        SelectZero=true;
                    }else {
                        SelectZero=false;
                    }

                }
            }
        });

        auditResultScription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof AuditResultEvent) {
                    Toast.makeText(mContext,"您的作品已经通过审核！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void initData() {
        // The presenter starts with three "0" entries added before it is created.
        for(int i=0;i<3;i++){
            list.add("0");
        }
        recyclerViewPresenter = new RecyclerViewPresenter(this,list);
        recyclerViewTV.setAdapter(new GeneralAdapter(recyclerViewPresenter));
 recyclerViewTV.setPagingableListener(new RecyclerViewTV.PagingableListener() {
     @Override
     public void onLoadMoreItems() {
         Log.v("babyshow123456","向下加载");
         // setOnLoadMoreComplete is called on both branches so the list can fire the next
         // load-more. Only the second branch appends an entry, the string "2".
         if(pageFinish) {
             Log.v("babyshow123456","加载完毕");
            recyclerViewTV.setOnLoadMoreComplete();
         }else {
             recyclerViewTV.setOnLoadMoreComplete();
             String item = new String();
             item="2";
             recyclerViewPresenter.insertLastItems(item);
         }

     }
 });
    }

    private void initView() {
        recyclerViewTV = (RecyclerViewTV) findViewById(R.id.recyclerView);
        // A span count of 1 gives one item per row, stacked vertically.
        GridLayoutManager gridlayoutManager = new GridLayoutManager(this, 1);
        gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        LayoutParamUtils.getInstances().setLayoutParams(1741, ViewGroup.LayoutParams.MATCH_PARENT, 0, 90, 0, 0, 58, recyclerViewTV);
        recyclerViewTV.setLayoutManager(gridlayoutManager);
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        recyclerViewTV.setOnItemListener(this);
        recyclerViewTV.setSelectedItemAtCentered(false);
        recyclerViewTV.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_101), (int) getResources().getDimension(R.dimen.my_px_101));
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Only position 0 opens member settings; a click on any other position does
                // nothing here.
                if(position == 0){
                    Intent intent = new Intent(getApplication(), ActivityMemberSetting.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subscription is released only if it exists and is still active.
        if (subscriptionXIU != null && !subscriptionXIU.isUnsubscribed()) {
            subscriptionXIU.unsubscribe();
        }
        if (subscriptionPOS != null && !subscriptionPOS.isUnsubscribed()) {
            subscriptionPOS.unsubscribe();
        }
        if (auditResultScription != null && !auditResultScription.isUnsubscribed()) {
            auditResultScription.unsubscribe();
        }
    }

    /**
     * Time of the last direction-key press that was passed on; a swallowed press does not update
     * it.
     */
    private long mLastKeyDownTime = 0L ;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.v("RecyViewHolderonkey","RecyViewHolder123=="+keyCode);

        long mCurKeyDownTime = 0L;
        boolean handled;
        // Other keys skip the throttle. For presses at 1000, 1100 and 1160 ms, the first is passed
        // and stored, the second is 100 ms after 1000 and is swallowed, and the third is 160 ms
        // after 1000 and is passed.
        if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            mCurKeyDownTime = System.currentTimeMillis();
            if(mCurKeyDownTime - mLastKeyDownTime < 150){
                handled = true ;
            }else{
                handled = super.onKeyDown(keyCode, event);
                mLastKeyDownTime = mCurKeyDownTime ;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        //作品第一排遥控器按上键
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP&&SelectZero) {
            recyclerViewPresenter.butFocus();
            SelectZero=false;
            return true;
        }
        return handled;
    }
}

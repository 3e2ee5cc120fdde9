/*
 * Shows a five-column grid of video entries for one event or task, given by the id argument, and
 * opens a player screen for the chosen entry. newInstance stores the arguments, onCreate reads
 * them back, initView builds the grid and the highlight-frame bridge, and initAdapter connects the
 * presenter-backed adapter and subscribes to bus messages. requestData picks the event or task
 * endpoint by showType, and both endpoints report to one callback that replaces babyshows and
 * refreshes the adapter. It runs each time the fragment becomes visible and again on every
 * AuditResultEvent. The item listener callbacks move the highlight frame between cells and show or
 * hide each cell's bottom bar and play icon.
 */
package com.melroria.family.ui.events;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.melroria.family.R;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.bridge.RecyclerViewBridge;
import com.melroria.family.databinding.FragmentEventsVideoVoteBinding;
import com.melroria.family.event.AuditResultEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.babyshow.activity.BabyShowOpenActivity;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.EventsVideoListData;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.events.adapter.EventVideoRecyclerViewPresenter;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.MainUpView;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class EventsVideoFragment extends BaseDataBindingFragment<FragmentEventsVideoVoteBinding> implements RecyclerViewTV.OnItemListener{

    /**
     * Sets both the presenter's display mode and the type string sent with each request, and is
     * compared against TYPE_VOTE and TYPE_NEW.
     */
    private int type;
    private String id;

    /**
     * Any value other than 5 or 6 makes requestData send no request.
     */
    private  int showType;   // 5: event videos, 6: task videos
    public static final int TYPE_VOTE = 0;
    public static final int TYPE_NEW = 1;


    View mNewFocus;
    /**
     * Last cell given the highlight; onItemPreSelected passes it to setUnFocusView before the next
     * cell is highlighted.
     */
    View mOldView;

    /**
     * Span count of the grid, so each row holds five cells.
     */
    public static final int LINE_NUM = 5;

    private GridLayoutManager mLayoutManager;

    private GeneralAdapter mAdapter;
    private RecyclerViewBridge mRecyclerViewBridge;
    MainUpView mainUpView1;
    private EventVideoRecyclerViewPresenter mRecyclerViewPresenter;


    /**
     * List last received from the server; the click handler indexes into it by adapter position,
     * so it is replaced together with the presenter's data in the callback.
     */
    private ArrayList<BabyShow> babyshows;
    private EventsVideoListData data;
    /**
     * Kept so onDestroy can unsubscribe from the bus.
     */
    private Subscription auditResultScription;

    /**
     * Position of the cell that is losing selection, written in onItemPreSelected.
     */
    int lastSelectedRecycleItem = 0;


    /**
     * 生成当前Fragment
     */
    public static EventsVideoFragment newInstance(String id, int type,int showType) {
        // Arguments go through a Bundle so they survive fragment recreation; onCreate reads them
        // back with the same keys.
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("type", type);
        args.putInt("showType", showType);
        EventsVideoFragment fragment = new EventsVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those in newInstance; a missing int argument reads as 0, which equals
        // TYPE_VOTE.
        id = getArguments().getString("id");
        type = getArguments().getInt("type");
        showType =  getArguments().getInt("showType");
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_events_video_vote;
    }

    @Override
    protected void initView() {
        mainUpView1 = mBinding.mainUpView1;
        initRecycleView();
        initBridgeRecyclerView();
    }

    private void initRecycleView() {
        mLayoutManager = new GridLayoutManager(mContext, LINE_NUM);
        mLayoutManager.setAutoMeasureEnabled(true);
        mBinding.mRecyclerView.setLayoutManager(mLayoutManager);
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(16, 16, 16, 16));
        // The grid container itself takes no focus, so focus lands on the item cells.
        mBinding.mRecyclerView.setFocusable(false);
        mBinding.mRecyclerView.setHasFixedSize(true);
        mBinding.mRecyclerView.setSelectedItemAtCentered(false);
        mBinding.mRecyclerView.setSelectedItemOffset(101,101);
        // With no item animator, notifyDataSetChanged redraws cells without the default change
        // animation.
        mBinding.mRecyclerView.setItemAnimator(null);
        mBinding.mRecyclerView.setOnItemListener(this);
        mBinding.mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                Logger.i(TAG, "mRecyclerView onItemClick position " + position);

                // The whole list and the position go along with the selected entry, so the opened
                // screen receives the entries around it too; position indexes babyshows, the same
                // list the presenter renders.
                startActivity(new Intent(mContext, BabyShowOpenActivity.class)
                        .putExtra("baby_show", (Parcelable) babyshows.get(position))
                        .putExtra("position", position)
                        .putExtra("source", 5)
                        .putExtra("baby_shows", babyshows));
            }
        });
    }

    @Override
    protected void initAdapter() {
        // type lets the presenter choose between vote count, creation time and like count for each
        // cell.
        mRecyclerViewPresenter = new EventVideoRecyclerViewPresenter(mContext,type);
        mAdapter = new GeneralAdapter(mRecyclerViewPresenter);
        mAdapter.setHasStableIds(true);
        mBinding.mRecyclerView.setAdapter(mAdapter);
        // Every bus message reaches this handler, but only an AuditResultEvent reloads the list,
        // using the current showType.
        auditResultScription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof AuditResultEvent) {
                    requestData();
                }
            }
        });

    }

    private void initBridgeRecyclerView() {
        mainUpView1.setEffectBridge(new RecyclerViewBridge());
        // The highlight frame starts hidden.
        mainUpView1.setVisibility(View.GONE);
        mRecyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
        mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
        // Padding of 5 density-independent pixels converted to pixels: at density 2.0 each side
        // gets 10 px.
        float density = getResources().getDisplayMetrics().density;
        RectF receF = new RectF(5 * density, 5 * density, 5 * density, 5 * density);
        mRecyclerViewBridge.setDrawUpRectPadding(receF);
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        Log.v("oldFocusView999==","oldFocusView1="+position);
        // GeneralAdapter wraps the presenter's holder; getViewHolder unwraps it to reach the
        // cell's bottom bar and play icon and hide them as the cell loses selection.
        if (parent.getChildViewHolder(itemView) != null) {
            GeneralAdapter.ViewHolder holderG = (GeneralAdapter.ViewHolder) parent.getChildViewHolder(itemView);
            EventVideoRecyclerViewPresenter.BabyShowViewHolder holder = (EventVideoRecyclerViewPresenter.BabyShowViewHolder)holderG.getViewHolder();
            holder.bottomBar.setVisibility(View.GONE);
            holder.playImage.setVisibility(View.GONE);
        }
        // Clears the highlight from the previous cell before onItemSelected puts it on the new
        // one.
        mRecyclerViewBridge.setUnFocusView(mOldView);
        lastSelectedRecycleItem = position;
        // When the cell losing selection is the first one, the frame view is hidden.
        if (position == 0) {
            mainUpView1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
        Log.v("oldFocusView==","oldFocusView3666666888="+position+itemView);
        Log.v("oldFocusView==","oldFocusView23="+mOldView);
        if (parent.getChildViewHolder(itemView) != null) {
            GeneralAdapter.ViewHolder holderG = (GeneralAdapter.ViewHolder) parent.getChildViewHolder(itemView);
            EventVideoRecyclerViewPresenter.BabyShowViewHolder holder = (EventVideoRecyclerViewPresenter.BabyShowViewHolder)holderG.getViewHolder();
            // The selected cell shows the bar and play icon that onItemPreSelected hid on the
            // previous cell.
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.playImage.setVisibility(View.VISIBLE);
        }
        mRecyclerViewBridge.setFocusView(itemView, 1.0F);
        // Recorded so the next onItemPreSelected can remove the highlight from this cell.
        mOldView = itemView;


    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        Log.v("oldFocusView==","oldFocusView3666666="+position+itemView);
        mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
        mRecyclerViewBridge.setFocusView(itemView, 1.0F);
        mOldView = itemView;
    }



    @Override
    protected void requestData() {
        // The existing list stays on screen when showType matches neither branch.
        if(showType == 5) {
            requestEventsVideo();
        }else if(showType == 6){
            requestTaskVideo();
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {

        }
    }

    @Override
    public void onMyVisible() {
        // Reloads on every visit, so each return to the fragment shows fresh data.
        super.onMyVisible();
        requestData();
    }

    private void requestEventsVideo() {
        String typeStr;
        // TYPE_VOTE sends "3" and every other type sends "2"; this endpoint has no third case,
        // unlike requestTaskVideo.
        if(type == TYPE_VOTE) {
            typeStr = "3";
        }else {
            typeStr = "2";
        }
        // The fixed arguments 1 and 300 go unchanged with every request, and the shared callback
        // handles the reply.
        ApiClient.instance().requestEventsVideo(id,typeStr, 1, 300, mContext, mRequestEventsVideoCallBack);
    }

    /**
     * Both event and task requests share this callback. A null data field returns early and keeps
     * the previous list on screen.
     */
    private OkHttpBaseCallback<BaseBean<EventsVideoListData>> mRequestEventsVideoCallBack = new OkHttpBaseCallback<BaseBean<EventsVideoListData>>() {
        @Override
        public void onSuccess(Response response, BaseBean<EventsVideoListData> result) {
            if(result.getData() == null) {
                Log.i(TAG, "mRequestEventsVideoCallBack 列表为空");
                return;
            }
            // data, babyshows and the presenter's list are updated together so click positions
            // match the cells drawn; notifyDataSetChanged then rebinds every cell.
            data = result.getData();
            babyshows = data.getPageData();
            mRecyclerViewPresenter.setData(babyshows);
            mAdapter.notifyDataSetChanged();
        }
    };

    private void requestTaskVideo() {
        String typeStr;
        // Three-way mapping: TYPE_VOTE sends "3", TYPE_NEW sends "2", and any other type sends
        // "1".
        if(type == TYPE_VOTE) {
            typeStr = "3";
        }else if( type == TYPE_NEW) {
            typeStr = "2";
        }else {
            typeStr = "1";
        }
        ApiClient.instance().requestTaskVideo(id,typeStr, 1, 300, mContext, mRequestEventsVideoCallBack);
    }

    public void setFocusViewHide() {
        // mainUpView1 is assigned only in initView, so a call made before the view exists does
        // nothing.
        if(mainUpView1 != null) {
            mainUpView1.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        // Ends the bus subscription so an AuditResultEvent no longer triggers requests after the
        // fragment is destroyed.
        auditResultScription.unsubscribe();
        super.onDestroy();
    }
}

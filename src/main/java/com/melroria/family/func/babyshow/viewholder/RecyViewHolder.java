/*
 * Hosts a five-column vertical RecyclerViewTV of baby shows and loads one page of them at a time
 * from ApiClient. getRecyData picks the endpoint from the type and tags the request with a
 * sequence number. The callback drops any response that is not for the latest request; otherwise
 * it posts a PageFinishEvent and replaces the adapter with a fresh BabyRecyclerViewPresent.
 * Selection changes in the grid post a SelectPosEvent on RxBus and show the selected row's bottom
 * bar and play icon. Clicking an item opens BabyShowPlayActivity with that show and the whole
 * loaded page.
 */
package com.melroria.family.func.babyshow.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.BabyShowsCallback;
import com.melroria.family.event.PageFinishEvent;
import com.melroria.family.event.SelectPosEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babyshow.present.BabyRecyclerViewPresent;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.BabyShows;
import com.melroria.family.net.ApiClient;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.babyshow.BabyShowPlayActivity;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

public class RecyViewHolder extends OpenPresenter.ViewHolder implements RecyclerViewTV.OnItemListener {
    public RecyclerViewTV recyclerViewTV;
    private Context mContext;
    private BabyRecyclerViewPresent babyShowPresent;
    /**
     * selectPos and view record the last row reported by onItemSelected; view is null until the
     * first selection.
     */
    private int selectPos = 0;
    private View view;
    private int pageNo = 1;
    private int mType = 0;
    /**
     * Incremented by each getRecyData call; callbacks compare the value they captured against it
     * to drop stale responses.
     */
    private int requestSeq = 0;

    public RecyViewHolder(View view, Context mContext) {
        super(view);
        this.mContext = mContext;
        recyclerViewTV = (RecyclerViewTV) view.findViewById(R.id.recyclerView);

        initView();

    }


    private void initView() {
        GridLayoutManager gridlayoutManager = new GridLayoutManager(mContext, 5);
        gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerViewTV.setLayoutManager(gridlayoutManager);
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration((int) mContext.getResources().getDimension(R.dimen.my_px_10), 0, 0, (int) mContext.getResources().getDimension(R.dimen.my_px_10)));
        recyclerViewTV.setOnItemListener(this);
        // A click listener that does nothing until the first page arrives, when the callback
        // replaces it with one that opens the player.
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
            }
        });
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Hides the overlay of a row when it is pre-selected; onItemSelected shows it again on the
        // row that gains selection.
        itemView.findViewById(R.id.bottom_bar).setVisibility(View.INVISIBLE);
        itemView.findViewById(R.id.play_image).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        selectPos = position;
        view = itemView;
        Log.v("RecyViewHolderonkey123", "pos==" + position);
        // On page 1 the real position is posted; on any later page the event always carries 6.
        if (pageNo == 1) {
            RxBus.sendMessage(new SelectPosEvent(position));

        } else {

            RxBus.sendMessage(new SelectPosEvent(6));
        }
        itemView.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.play_image).setVisibility(View.VISIBLE);
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    public int getSelected() {
        return selectPos;
    }

    public View getItemView() {
        return view;
    }

    public void getRecyData(int type, int pageNo) {
        // Each call increments requestSeq first, which invalidates any callback still pending;
        // pageNo and mType are updated before the request so the callback reads this call's
        // values. Page size is fixed at 10.
        requestSeq++;
        this.mType = type;
        this.pageNo = pageNo;
        ArrayMap<String, String> hotMap = new ArrayMap<>();
        hotMap.put("pageNo", "" + pageNo);
        hotMap.put("pageSize", "10");


        // Type 3 uses the my/all endpoint and needs a login; without one an empty adapter is
        // installed and neither a request nor a PageFinishEvent is sent.
        if (type == 3) {
            if (!Preferences.isLogin()) {
                ArrayList<BabyShow> babyShows = new ArrayList<>();
                babyShowPresent = new BabyRecyclerViewPresent(mContext, babyShows, mType);
                recyclerViewTV.setAdapter(new GeneralAdapter(babyShowPresent));
                return;
            }
            ApiClient.instance().babyshownew(mContext,
                    hotMap,
                    "/dz/app/babyshow/video/my/all",
                    babyShowsCallback(type));

        } else {
            // Every other type is sent as the hotspot parameter to the general video endpoint.
            hotMap.put("hotspot", "" + type);
            ApiClient.instance().babyshownew(mContext,
                    hotMap,
                    "/dz/app/babyshow/video",
                    babyShowsCallback(type));
        }


        Log.v("nettime", "55555555555555555555");
    }

    private BabyShowsCallback babyShowsCallback(int type) {
        // Captured after getRecyData's increment, so it equals requestSeq unless a newer request
        // has started. Example: calls A then B get seq 1 and 2; if A's response arrives after B
        // was sent, requestSeq is 2 and A's data is dropped.
        final int seq = requestSeq;
        return new BabyShowsCallback() {
            @Override
            protected void onSuccess(BabyShows babyShows) {
                if (seq != requestSeq) {
                    return;
                }
                Log.v("nettime", "66666666666666");
                Log.v("nettime", "66666666666666  babyShows.getPageData()=" + babyShows.getPageData());
                // Responses to earlier getRecyData calls are ignored, so pageNo and mType match
                // this request. Example: with totalPage 3, pages 1 and 2
                // send 1 and page 3 sends 0.
                if (pageNo >= babyShows.getTotalPage()) {
                    RxBus.sendMessage(new PageFinishEvent(0));
                } else {
                    RxBus.sendMessage(new PageFinishEvent(1));
                }
                Log.v("babyshow123456","viewHolder==buyPresent");
                // A new presenter and adapter replace the previous page instead of appending to
                // it.
                babyShowPresent = new BabyRecyclerViewPresent(mContext, babyShows.getPageData(), mType);
                Log.v("babyshow123456","viewHolder==buyPresent=="+babyShowPresent.getItemCount());
                recyclerViewTV.setAdapter(new GeneralAdapter(babyShowPresent));
                recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                        // Passes the clicked show and the whole page list from this response as
                        // extras.
                        mContext.startActivity(new Intent(mContext, BabyShowPlayActivity.class).putExtra("baby_show", babyShowPresent.getItem(position)).putExtra("baby_shows", babyShows.getPageData()));
                    }
                });
            }

            @Override
            protected void onFailure(BaseException exception) {

            }
        };
    }
}

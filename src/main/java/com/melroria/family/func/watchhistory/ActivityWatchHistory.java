/*
 * Shows two horizontal TV rows, the watch history and a list of recommended courses, and opens
 * CourseraActivity with the course of whichever item is clicked. onCreate sets up the history row
 * and requests its first page, then sets up the recommendation row and requests recommendations.
 * Each success callback builds a presenter, wraps it in a GeneralAdapter and attaches it to its
 * row. Paging drives the history row: each load-more request fetches page pageNo, and a non-empty
 * success appends that page and advances pageNo. The focus handlers share positionRvOne and
 * positionRvTwo so that D-pad up and down return to the item last focused in the other row.
 */
package com.melroria.family.func.watchhistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.melroria.family.BaseException;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.watchhistory.presenter.RecommendPresent;
import com.melroria.family.func.watchhistory.presenter.RecyclerViewHistoryPresent;
import com.melroria.family.k12.R;
import com.melroria.family.model.HistoryItems;
import com.melroria.family.model.Recommend;
import com.melroria.family.model.Recommends;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.coursera.recommend.RecommendsCallback;
import com.melroria.family.utils.other_utils.CenterFocusLinearLayoutManager;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * One OnItemListener serves both rows, so the focus handlers below tell the rows apart by
 * comparing parent with the two fields.
 */
public class ActivityWatchHistory extends Activity implements RecyclerViewTV.OnItemListener{
    private RecyclerViewTV recyclerViewTV ;
    private RecyclerViewTV recyRecom ;
    private CenterFocusLinearLayoutManager layoutManager ;
    private CenterFocusLinearLayoutManager layoutManagerTwo;
    private RecyclerViewHistoryPresent historyPresent;
    private RecommendPresent adapter ;//推荐
    /**
     * The next history page to request. It starts at 1 and rises only after a non-empty page is
     * handled, so an empty or failed response leaves the same page to be asked for again.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_history);
        // initView runs before getData and initRecommView before the recommendation request,
        // because the callbacks set adapters on recyclerViewTV and recyRecom.
        initView();
        getData();
        initRecommView();
        ApiClient.instance().recommendsWatchLog(this, recommendsCallback(this));
    }

    /**
     * Builds the callback for the recommendation request; mContext is handed to RecommendPresent,
     * which uses it for resources and image loading.
     */
    private RecommendsCallback recommendsCallback(Activity mContext) {
        return new RecommendsCallback() {
            @Override
            protected void onSuccess(Recommends recommends) {
                Log.v("recommendscallback", "recommends==" + (recommends.data == null ? 0 : recommends.data.size()));
                ArrayList<Recommend> data = recommends.data;
                // The heading shows only for a non-empty list. Each success replaces adapter, and
                // the click listener reads from whichever presenter is current.
                if (null != data && data.size() > 0) {
                    findViewById(R.id.tv_recom).setVisibility(View.VISIBLE);
                    adapter = new RecommendPresent(mContext,recommends.data);
                    recyRecom.setAdapter(new GeneralAdapter(adapter));
                } else {
                    findViewById(R.id.tv_recom).setVisibility(View.GONE);
                }
            }

            // A failed request changes nothing, so the heading and row keep their current state.
            @Override
            protected void onFailure(BaseException exception) {

            }
        };
    }
    private void initRecommView() {
        recyRecom = (RecyclerViewTV) findViewById(R.id.recy_rec);
        recyRecom.setHasFixedSize(true);
        layoutManagerTwo = new CenterFocusLinearLayoutManager(this);
        recyRecom.setLayoutManager(layoutManagerTwo);
        layoutManagerTwo.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyRecom.setLayoutManager(layoutManagerTwo);
        recyRecom.setOnItemListener(this);
        // Zero spacing on every side, as in the history row.
        recyRecom.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        recyRecom.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // adapter is assigned only in the recommendation callback, so this handler expects
                // recommendations to have loaded before the row holds clickable items.
                startActivity(new Intent(getApplication() , CourseraActivity.class)
                        .putExtra("coursera",adapter.getItem(position).curriculum));
            }
        });
        // The recommendation row has no paging; the load-more listener does nothing.
        recyRecom.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
            }
        });
    }
    private void initView(){
        recyclerViewTV = (RecyclerViewTV) findViewById(R.id.recy_history);
        // Horizontal and not reversed, so item 0 sits at the left.
        layoutManager = new CenterFocusLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTV.setLayoutManager(layoutManager);
        recyclerViewTV.setOnItemListener(this);
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // The clicked history item's course is passed under the "coursera" key, the same
                // key the recommendation row uses.
                startActivity(new Intent(getApplication() , CourseraActivity.class)
                        .putExtra("coursera",historyPresent.getItem(position).getCurriculum()));
            }
        });
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        // Reaching the end of the history row requests page pageNo. setOnLoadMoreComplete is
        // called only after a non-empty page succeeds.
        recyclerViewTV.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                getData();
            }
        });
    }
    private void getData() {
        ArrayMap<String,String> params = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params = new ArrayMap<>();
        }
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "8");
        // Asks the server for page pageNo with 8 items per page; the result arrives in
        // mHistoryWatchCallback.
        ApiClient.instance().getHistoryWatch(this, pageNo, 8, mHistoryWatchCallback);
    }
    private OkHttpBaseCallback mHistoryWatchCallback = new OkHttpBaseCallback<BaseBean<HistoryItems>>() {
        @Override
        public void onSuccess(Response response, BaseBean<HistoryItems> bean) {
            // A null body or an empty page only logs. pageNo stays the same and load-more is not
            // marked complete.
            if (bean.getData() != null && bean.getData().getPageData().size() != 0) {
                // Stops at pages past the total. For example, with totalPage 3 and pageNo 4 the
                // response is dropped.
                if (pageNo > bean.getData().getTotalPage()) {
                    return;
                }
                // Page 1 creates the presenter and adapter, and later pages append to it.
                // historyPresent stays null until page 1 succeeds.
                if (pageNo == 1) {
                    historyPresent = new RecyclerViewHistoryPresent(getApplication(), bean.getData().getPageData());
                    recyclerViewTV.setAdapter(new GeneralAdapter(historyPresent));
                    recyclerViewTV.setDelayDefaultSelect(0, 10);
                } else {
                    historyPresent.insertLastItems(bean.getData().getPageData());
                }
                // Advances only after the page has been shown: once page 1 loads, the next
                // load-more asks for page 2.
                pageNo++;
                recyclerViewTV.setOnLoadMoreComplete();
            } else {
                Log.i(TAG, "mRequestParentChildTaskCallback 列表为空");
            }
        }
    };

    /**
     * Puts an item back to its plain look: selected background and hidden course name. Both item
     * layouts must contain item_seleter and coursera_name, because this runs for either row.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        itemView.findViewById(R.id.item_seleter).setBackground(getResources().getDrawable(R.drawable.bg_age_tag_btn_selected));
        itemView.findViewById(R.id.coursera_name).setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, final int position) {
        // Scrolls the row so the newly selected item is in view, then shows its name and the
        // focused background.
        parent.scrollToPosition(position);
        itemView.findViewById(R.id.coursera_name).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.item_seleter).setBackground(getResources().getDrawable(R.drawable.bg_age_tag_btn_focused));
        // In the recommendation row, D-pad up moves focus to the history item at positionRvOne and
        // stores this item's position in positionRvTwo, so pressing down later comes back here.
        if (parent == recyRecom) {
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // findViewByPosition returns null when that position is not laid out,
                            // for example after it scrolls off screen. The key is then left
                            // unconsumed, so default focus search takes over.
                            View view = layoutManager.findViewByPosition(positionRvOne);
                            if (null != view) {
                                view.requestFocus();
                                positionRvTwo = position;
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        } else if (parent == recyclerViewTV) {
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            View view = layoutManagerTwo.findViewByPosition(positionRvTwo);
                            if (null != view) {
                                view.requestFocus();
                                positionRvOne = position;
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * These are the last positions left in the history row (positionRvOne) and the recommendation
     * row (positionRvTwo). Both start at 0, so the first jump between rows lands on the first
     * item.
     */
    int positionRvOne = 0;
    int positionRvTwo = 0;

    /**
     * Focus correction needs no extra handling here.
     */
    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int focusPosition) {

    }
}

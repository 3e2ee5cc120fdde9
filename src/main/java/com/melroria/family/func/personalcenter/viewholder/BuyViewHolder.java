/*
 * Builds a horizontal TV list row of the user's purchased courses, fetched 20 per page from
 * ApiClient.purchasedCoursera. The constructor requests page 1 and sets up the list.
 * courserasCallback turns each page into Coursera entries: it creates the presenter and adapter
 * from page 1 and appends later pages. pageNo, totalNo and itemCount are shared between that
 * callback and the load-more listener, which either fetches the next page or marks the list
 * complete. A refresh event of type 0 restarts the row at page 1.
 */
package com.melroria.family.func.personalcenter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.PurCourserasCallback;
import com.melroria.family.event.OnDestroyEvent;
import com.melroria.family.event.OnRefreshEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.packcoursera.activity.packActivity;
import com.melroria.family.func.personalcenter.present.RecyclerViewBuyPresent;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.MyPurchaseItem;
import com.melroria.family.model.PurCourseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * buyPresent is first assigned in courserasCallback.onSuccess, so the click and load-more handlers
 * rely on a successful response having arrived.
 */
public class BuyViewHolder extends OpenPresenter.ViewHolder implements RecyclerViewTV.OnItemListener {
    private RecyclerViewTV recyclerViewTV;
    private RecyclerViewBuyPresent buyPresent;
    /**
     * Next page to request. It starts at 1, and after each non-empty response it moves one past
     * the page just shown, so it reads 2 once page 1 is in.
     */
    private int pageNo = 1;
    /**
     * Page count reported by the last non-empty response; it stays 1 until then.
     */
    private int totalNo = 1;
    private int totalCount = 0;
    /**
     * Number of entries actually built into the list. It can differ from the server's totalCount,
     * because one purchase record can yield zero, one or two entries.
     */
    private int itemCount = 0;
    private Context mContext;
    private Subscription subscription;

    public BuyViewHolder(View itemView, Context context) {
        super(itemView);
        recyclerViewTV = itemView.findViewById(R.id.recyclerView);
        this.mContext = context;

        // Page 1 is requested before the list is configured; the adapter itself is set only when
        // the response reaches courserasCallback.
        getData();
        initView();

        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof OnRefreshEvent) {
                    // Only refresh type 0 reloads this row. Resetting pageNo to 1 makes the next
                    // response rebuild the presenter and adapter instead of appending.
                    if (((OnRefreshEvent) o).type == 0) {
                        pageNo = 1;
                        getData();
                    }
                } else if (o instanceof OnDestroyEvent) {
                    // The screen that made this row is gone, so the row stops listening.
                    if (((OnDestroyEvent) o).getObj() == mContext) {
                        subscription.unsubscribe();
                    }
                }
            }
        });
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTV.setLayoutManager(layoutManager);
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(0, 0, (int) mContext.getResources().getDimension(R.dimen.my_px_11), 0));
        recyclerViewTV.setOnItemListener(this);
        // Each load-more call either fetches the page held in pageNo or, once past the last page,
        // marks the end of the list.
        recyclerViewTV.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                Log.v("onLoadMoreItems", "向下翻页");
                // With every page loaded, the list is marked complete at its last built position,
                // itemCount - 1. For example, 45 items over 3 pages leave pageNo at 4.
                if (pageNo > totalNo) {
                    Log.v("lastPos===3==", "totalCount==" + totalCount);
                    buyPresent.setIsComplete(true, itemCount - 1);
                } else {
                    getData();
                }

            }
        });
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // items marked with external source 10889 are course packages
                if (buyPresent.getItem(position).getExternalSource() == 10889) {
                    // Package entries open packActivity with the item's id and flag 1; every other
                    // entry is passed whole to CourseraActivity as the coursera extra.
                    mContext.startActivity(new Intent(mContext, packActivity.class).putExtra("packid", buyPresent.getItem(position).getId()).putExtra("flag", 1));
                } else {
                    mContext.startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera", buyPresent.getItem(position)));
                }

            }
        });
    }


    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Hides the course name on the item being pre-selected; an item view without a
        // coursera_name child is left untouched.
        if (itemView.findViewById(R.id.coursera_name) != null) {
            itemView.findViewById(R.id.coursera_name).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // Shows the course name again once the item is selected, undoing onItemPreSelected.
        if (itemView.findViewById(R.id.coursera_name) != null) {
            itemView.findViewById(R.id.coursera_name).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    /**
     * Requests one page of 20 purchases at the current pageNo; the response is delivered to
     * courserasCallback, which advances pageNo.
     */
    private void getData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "20");
        ApiClient.instance().purchasedCoursera(mContext, params, courserasCallback);
    }

    private PurCourserasCallback courserasCallback = new PurCourserasCallback() {
        @Override
        protected void onSuccess(PurCourseras courseras) {
            // Clears the list's loading state first, whatever the response holds, so another
            // load-more can be triggered.
            recyclerViewTV.setOnLoadMoreComplete();
            if (courseras.getPageData().size() > 0) {
                totalNo = courseras.getTotalPage();
                totalCount = courseras.getTotalCount();
                Log.v("lastPos=====", "totalCount==" + totalCount);
                // Page 1, at start or after a refresh, replaces the whole list with a new
                // presenter and adapter.
                if (pageNo == 1) {
                    // pageNo takes the page number the server reports, and the increment below
                    // then moves it on; a server page of 1 makes the next request ask for page 2.
                    pageNo = courseras.getPageNo();
                    ArrayList<Coursera> courseList = new ArrayList<>();
                    for (int i = 0; i < courseras.getPageData().size(); i++) {
                        // A purchase record adds its course when one is present and a separate
                        // entry for its package when one is present, so one record can add two
                        // entries or none.
                        if (courseras.getPageData().get(i).getCurriculum() != null) {
                            courseList.add(courseras.getPageData().get(i).getCurriculum());
                        }
                        if (courseras.getPageData().get(i).getCurriculumPackage() != null) {
                            Coursera coursera = new Coursera();
                            coursera.setId(courseras.getPageData().get(i).getCurriculumPackage().getId());
                            coursera.setCurrName(courseras.getPageData().get(i).getCurriculumPackage().getName());
                            coursera.setCurrImg(courseras.getPageData().get(i).getCurriculumPackage().getImgUrl());
                            // Tags entries built from packages so that onItemClick takes the
                            // packActivity branch for them.
                            coursera.setExternalSource(10889);
                            courseList.add(coursera);
                        }
                    }

                    buyPresent = new RecyclerViewBuyPresent(mContext, courseList, true);
                    // itemCount is assigned here rather than added to, so a refresh starts the
                    // count again from the new first page.
                    itemCount = courseList.size();
                    recyclerViewTV.setAdapter(new GeneralAdapter(buyPresent));
                    // With a single page there is nothing more to load, so the end is marked at
                    // once at the last entry; for example, 12 entries mark position 11.
                    if (totalNo == 1) {
                        Log.v("lastPos===2==", "totalCount==" + totalCount);
                        buyPresent.setIsComplete(true, itemCount - 1);
                    }
                } else {
                    // Later pages are built the same way and appended to the existing presenter.
                    ArrayList<Coursera> courseList = new ArrayList<>();
                    for (int i = 0; i < courseras.getPageData().size(); i++) {
                        if (courseras.getPageData().get(i).getCurriculum() != null) {
                            courseList.add(courseras.getPageData().get(i).getCurriculum());
                        }
                        if (courseras.getPageData().get(i).getCurriculumPackage() != null) {
                            Coursera coursera = new Coursera();
                            coursera.setId(courseras.getPageData().get(i).getCurriculumPackage().getId());
                            coursera.setCurrName(courseras.getPageData().get(i).getCurriculumPackage().getName());
                            coursera.setCurrImg(courseras.getPageData().get(i).getCurriculumPackage().getImgUrl());
                            coursera.setExternalSource(10889);
                            courseList.add(coursera);
                        }

                    }
                    buyPresent.insertLastItems(courseList);
                    // Keeps the running total. For example, pages of 20 and then 18 entries give
                    // 38, so the end mark later lands on position 37.
                    itemCount += courseList.size();
                }
                // Only a non-empty response advances pageNo; the empty branch sets it directly.
                pageNo++;
            } else {
                // placeholder item shown when nothing has been purchased
                ArrayList<Coursera> noDataList = new ArrayList<>();
                Coursera noData = new Coursera();
                noData.setVip(1001);
                noDataList.add(noData);
                // This branch runs for an empty response on any page, so the list is replaced by
                // the single placeholder even after earlier pages were shown.
                buyPresent = new RecyclerViewBuyPresent(mContext, noDataList, true);
                recyclerViewTV.setAdapter(new GeneralAdapter(buyPresent));
                // With totalNo reset to 1, pageNo 2 makes onLoadMoreItems treat the list as
                // complete.
                totalNo = 1;
                pageNo = 2;
            }
        }

        @Override
        protected void onFailure(BaseException exception) {
            // pageNo is left unchanged on failure, so the next load-more asks for the same page
            // again.
            recyclerViewTV.setOnLoadMoreComplete();
            Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };
}

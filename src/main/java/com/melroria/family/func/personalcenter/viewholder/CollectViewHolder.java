/*
 * Builds a horizontal TV list row of the user's favourited courses, fetched 20 per page from
 * ApiClient.favoritedCoursera. The constructor requests page 1 and sets up the list.
 * courserasCallback creates the presenter and adapter from page 1 and appends later pages as they
 * arrive. pageNo, totalNo and totalCount are shared between that callback and the load-more
 * listener, which either fetches the next page or marks the end. On click, a favourite is
 * converted into a CustomCoursera or a Coursera before the matching course screen opens.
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
import com.melroria.family.callback.NormalCourserasCallback;
import com.melroria.family.event.OnDestroyEvent;
import com.melroria.family.event.OnRefreshEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.personalcenter.present.RecyclerViewCollectPresent;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.CustomCoursera;
import com.melroria.family.model.CustomCourseras;
import com.melroria.family.model.NormalCustomCoursera;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.coursera.CourseraCustomActivity;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * collectPresent is first assigned in courserasCallback.onSuccess, so the click and load-more
 * handlers rely on a successful response having arrived.
 */
public class CollectViewHolder extends OpenPresenter.ViewHolder implements RecyclerViewTV.OnItemListener {
    private RecyclerViewTV recyclerViewTV;
    private RecyclerViewCollectPresent collectPresent;
    /**
     * Next page to request. It is 1 at start and after a refresh, and goes up by one after each
     * non-empty page.
     */
    private int pageNo = 1;
    private int totalNo = 1;
    /**
     * Item count reported by the server; it is used directly, minus one, as the last position when
     * the end is marked.
     */
    private int totalCount = 0;
    private Context mContext;
    private Subscription subscription;

    public CollectViewHolder(View itemView, Context context) {
        super(itemView);
        recyclerViewTV = itemView.findViewById(R.id.recyclerView);
        this.mContext = context;
        // Page 1 is requested before the list is configured; the adapter is set only when
        // courserasCallback receives the response.
        getData();
        initView();

        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof OnRefreshEvent) {
                    // Only refresh type 0 reloads the row. With pageNo back at 1, the next
                    // response builds a new presenter rather than appending.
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
        // Spacing taken from the my_px_11 dimension is applied to each item through
        // SpaceItemDecoration.
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(0, 0, (int) mContext.getResources().getDimension(R.dimen.my_px_11), 0));
        recyclerViewTV.setOnItemListener(this);

        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Custom favourites open CourseraCustomActivity with a converted CustomCoursera
                // and false as the third argument.
                if (collectPresent.getItem(position).isCustom()) {
                    CourseraCustomActivity.actionStart(mContext, NormalToCustom(collectPresent.getItem(position)), false);
                } else {
                    // Other favourites open CourseraActivity unless their externalSource is 1, in
                    // which case the click does nothing.
                    if (collectPresent.getItem(position).getExternalSource() != 1) {
                        mContext.startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera", NormalToCoursera(collectPresent.getItem(position))));
                    }
                }
            }
        });

        // Runs when the list asks for more items; pageNo past totalNo means every page has already
        // been fetched.
        recyclerViewTV.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                if (pageNo > totalNo) {
                    // The end mark uses the server's totalCount. For example, with 45 favourites
                    // over 3 pages, page 3 leaves pageNo at 4, so position 44 is marked.
                    collectPresent.setIsComplete(true, totalCount - 1);
                } else {
                    Log.v("onLoadMoreItems", "向下翻页");
                    getData();
                }

            }
        });
    }

    /**
     * Requests one page of 20 favourites at the current pageNo; the response is delivered to
     * courserasCallback.
     */
    private void getData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "20");
        ApiClient.instance().favoritedCoursera(mContext, params, courserasCallback);
    }

    private NormalCourserasCallback courserasCallback = new NormalCourserasCallback() {
        @Override
        protected void onSuccess(CustomCourseras courseras) {
            // Clears the loading state before looking at the data, so a later load-more can fire
            // again.
            recyclerViewTV.setOnLoadMoreComplete();
            if (courseras.getPageData().size() > 0) {
                totalNo = courseras.getTotalPage();
                totalCount = courseras.getTotalCount();
                // Page 1, at start or after a refresh, replaces the list with a new presenter over
                // the page's items, passed as received.
                if (pageNo == 1) {
                    collectPresent = new RecyclerViewCollectPresent(mContext, courseras.getPageData(), false);
                    recyclerViewTV.setAdapter(new GeneralAdapter(collectPresent));
                    // A single page means nothing more will load, so the end is marked at once;
                    // for example, totalCount 7 marks position 6.
                    if (totalNo == 1) {
                        collectPresent.setIsComplete(true, totalCount - 1);
                    }
                } else {
                    Log.v("onLoadMoreItems", "加载新数据");
                    // Later pages are appended to the current presenter without conversion.
                    collectPresent.insertLastItems(courseras.getPageData());
                }
                // pageNo just counts up here from 1; it never reads the server's page number.
                pageNo++;
            } else {
                // placeholder item shown when nothing has been collected
                ArrayList<NormalCustomCoursera> noDataList = new ArrayList<>();
                NormalCustomCoursera noData = new NormalCustomCoursera();
                noData.setVip(1001);
                noDataList.add(noData);
                // An empty response on any page replaces the list with the single placeholder,
                // even if earlier pages were showing.
                collectPresent = new RecyclerViewCollectPresent(mContext, noDataList, false);
                recyclerViewTV.setAdapter(new GeneralAdapter(collectPresent));
                // With totalNo reset to 1, pageNo 2 stops onLoadMoreItems from
                // requesting more.
                totalNo = 1;
                pageNo = 2;
            }
        }

        @Override
        protected void onFailure(BaseException exception) {
            // pageNo is not advanced on failure, so the next load-more retries the same page.
            recyclerViewTV.setOnLoadMoreComplete();
            Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Hides the course name while the item is pre-selected; an item view with no coursera_name
        // child is skipped.
        if (itemView.findViewById(R.id.coursera_name) != null) {
            itemView.findViewById(R.id.coursera_name).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // Shows the name again when the item becomes selected, undoing onItemPreSelected.
        if (itemView.findViewById(R.id.coursera_name) != null) {
            itemView.findViewById(R.id.coursera_name).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    /**
     * Converts a favourite into the Coursera that CourseraActivity takes as its coursera extra,
     * copying fields one by one. Any field not set here keeps whatever a new Coursera starts with.
     */
    private Coursera NormalToCoursera(NormalCustomCoursera normalCustomCoursera) {
        Coursera coursera = new Coursera();
        coursera.setVip(normalCustomCoursera.getVip());
        coursera.setValidDays(normalCustomCoursera.getValidDays());
        coursera.setNewLessonId(normalCustomCoursera.getNewLessonId());
        coursera.setNewLessonCount(normalCustomCoursera.getNewLessonCount());
        coursera.setNewLessonImg(normalCustomCoursera.getNewLessonImg());

        coursera.setId(normalCustomCoursera.getId());
        coursera.setBuylessonFlag(normalCustomCoursera.getBuylessonFlag());
        coursera.setCapacity(normalCustomCoursera.getCapacity());
        coursera.setCategory(normalCustomCoursera.getCategory());
        coursera.setCourseId(normalCustomCoursera.getCourseId());
        coursera.setCurrAbstract(normalCustomCoursera.getCurrAbstract());
        coursera.setCurrImg(normalCustomCoursera.getCurrImg());
        coursera.setCurrAbstract(normalCustomCoursera.getCurrAbstract());
        coursera.setCurrName(normalCustomCoursera.getCurrName());
        coursera.setCurrPrice(normalCustomCoursera.getCurrPrice());
        coursera.setCurrThemeId(normalCustomCoursera.getCurrThemeId());
        coursera.setDelFlag(normalCustomCoursera.getDelFlag());
        coursera.setDytCourseName(normalCustomCoursera.getDytCourseName());
        coursera.setDytTeacherName(normalCustomCoursera.getDytTeacherName());
        coursera.setEnded(normalCustomCoursera.isEnded());
        coursera.setCurrThemeTarget(normalCustomCoursera.getCurrThemeTarget());
        // externalSource is carried over, so the value the click handler checked travels with the
        // course.
        coursera.setExternalSource(normalCustomCoursera.getExternalSource());
        coursera.setFavourableEndDate(normalCustomCoursera.getFavourableEndDate());
        coursera.setFavourableEndDays(normalCustomCoursera.getFavourableEndDays());
        coursera.setFavourablePrice(normalCustomCoursera.getFavourablePrice());
        coursera.setFavourableStartDate(normalCustomCoursera.getFavourableStartDate());
        coursera.setFavourableStatus(normalCustomCoursera.getFavourableStatus());
        coursera.setGoodId(normalCustomCoursera.getGoodId());
        coursera.setGradeId(normalCustomCoursera.getGradeId());
        coursera.setGradeName(normalCustomCoursera.getGradeName());
        coursera.setLessonPrice(normalCustomCoursera.getLessonPrice());
        coursera.setParenHead(normalCustomCoursera.getParenHead());
        coursera.setSubscriptionCnt(normalCustomCoursera.getSubscriptionCnt());
        coursera.setSystemTime(normalCustomCoursera.getSystemTime());
        coursera.setTeacherId(normalCustomCoursera.getTeacherId());
        coursera.setTeacherIntroduction(normalCustomCoursera.getTeacherIntroduction());
        coursera.setTeacherName(normalCustomCoursera.getTeacherName());
        coursera.setTeacherPicture(normalCustomCoursera.getTeacherPicture());
        coursera.setTeacherTitle(normalCustomCoursera.getTeacherTitle());
        coursera.setTips(normalCustomCoursera.getTips());
        coursera.setTotalLessons(normalCustomCoursera.getTotalLessons());
        coursera.setUsageCount(normalCustomCoursera.getUsageCount());
        return coursera;
    }


    /**
     * Converts a custom favourite into the CustomCoursera passed to
     * CourseraCustomActivity.actionStart, copying its owner, sharing, audit and count fields one
     * by one.
     */
    private CustomCoursera NormalToCustom(NormalCustomCoursera normalCustomCoursera) {
        CustomCoursera coursera = new CustomCoursera();
        coursera.setId(normalCustomCoursera.getId());
        coursera.setDelFlag(normalCustomCoursera.getDelFlag());
        coursera.setCreateDate(normalCustomCoursera.getCreateDate());
        coursera.setUpdateDate(normalCustomCoursera.getUpdateDate());
        coursera.setCurrName(normalCustomCoursera.getCurrName());
        coursera.setCurrImg(normalCustomCoursera.getCurrImg());
        coursera.setCurrAbstract(normalCustomCoursera.getCurrAbstract());
        coursera.setTotalLessons(normalCustomCoursera.getTotalLessons());
        coursera.setPassAuditLessonCnt(normalCustomCoursera.getPassAuditLessonCnt());
        coursera.setPendingAuditLessonCnt(normalCustomCoursera.getPendingAuditLessonCnt());
        coursera.setAuditFailureLessonCnt(normalCustomCoursera.getAuditFailureLessonCnt());
        coursera.setUnsharedLessonCnt(normalCustomCoursera.getUnsharedLessonCnt());
        coursera.setParentId(normalCustomCoursera.getParentId());
        coursera.setParenName(normalCustomCoursera.getParenName());
        coursera.setParenHead(normalCustomCoursera.getParenHead());
        coursera.setShared(normalCustomCoursera.getShared());
        coursera.setSharedTime(normalCustomCoursera.getSharedTime());
        coursera.setAuditStatus(normalCustomCoursera.getAuditStatus());
        coursera.setAuditTime(normalCustomCoursera.getAuditTime());
        coursera.setAuditorId(normalCustomCoursera.getAuditorId());
        coursera.setAuditor(normalCustomCoursera.getAuditor());
        coursera.setUsageCount(normalCustomCoursera.getUsageCount());
        coursera.setCommentCount(normalCustomCoursera.getCommentCount());
        // The custom flag is copied too, so the result still reads as custom.
        coursera.setCustom(normalCustomCoursera.isCustom());
        return coursera;
    }
}

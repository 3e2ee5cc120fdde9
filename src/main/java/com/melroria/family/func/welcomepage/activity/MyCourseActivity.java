/*
 * Shows the user's purchased courses and course packages in a three-column vertical grid, loaded 6
 * purchase records per page through ApiClient.purchasedCoursera. Each record is turned into one or
 * two Coursera entries. A curriculum is used as is, and a package is copied into a new Coursera
 * tagged with external source 10889. The click handler checks that tag to open either packActivity
 * or CourseraActivity. Paging state (pageNo, totalNo, totalCount) is shared between the response
 * callback and the load-more listener. Up/down key presses within 350 ms are swallowed.
 */
package com.melroria.family.func.welcomepage.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.PurCourserasCallback;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.packcoursera.activity.packActivity;
import com.melroria.family.func.welcomepage.activity.adapter.RecyclerViewBuyActivityPresent;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.PurCourseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.view.GridLayoutManagerTV;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

public class MyCourseActivity extends BasisActivity implements View.OnClickListener, RecyclerViewTV.OnItemListener {

    private RecyclerViewTV mRecyclerView;
    private RecyclerViewBuyActivityPresent buyPresent;
    private ImageView imgBg;
    private TextView tvTitle;
    /**
     * The next page to request; it advances only after a non-empty response.
     */
    private int pageNo = 1;
    private int totalNo = 1,totalCount = 0;
    /**
     * Time of the last up/down key press that was let through.
     */
    private long mLastKeyDownTime = 0;
    private PurCourserasCallback courserasCallback = new PurCourserasCallback() {
        @Override
        protected void onSuccess(PurCourseras courseras) {
            // Load-more is released before the response is processed, whether or not the page is
            // empty.
            mRecyclerView.setOnLoadMoreComplete();
            if (courseras.getPageData().size() > 0) {
                totalNo = courseras.getTotalPage();
                totalCount = courseras.getTotalCount();
                // One record can add zero, one or two entries, because a curriculum and a package
                // are each added when present. So six records can give up to 12 grid items.
                ArrayList<Coursera> lstCoursera = new ArrayList<Coursera>();
                for(int i = 0; i < courseras.getPageData().size(); i++){
                    if(courseras.getPageData().get(i).getCurriculum() != null){
                        // The record's service end date and expiry are copied onto the curriculum,
                        // so the item carries them for display.
                        courseras.getPageData().get(i).getCurriculum().setServiceEndDate(courseras.getPageData().get(i).getServiceEndDate());
                        courseras.getPageData().get(i).getCurriculum().setServiceExpired(courseras.getPageData().get(i).getServiceExpired());
                        lstCoursera.add(courseras.getPageData().get(i).getCurriculum());
                    }

                    if (courseras.getPageData().get(i).getCurriculumPackage() != null) {
                        // A package has no Coursera of its own, so one is built from its id, name,
                        // image and curriculum count plus the record's service fields.
                        Coursera coursera = new Coursera();
                        coursera.setId(courseras.getPageData().get(i).getCurriculumPackage().getId());
                        coursera.setCurrName(courseras.getPageData().get(i).getCurriculumPackage().getName());
                        coursera.setCurrImgBigger(courseras.getPageData().get(i).getCurriculumPackage().getImgUrl());
                        coursera.setServiceEndDate(courseras.getPageData().get(i).getServiceEndDate());
                        coursera.setServiceExpired(courseras.getPageData().get(i).getServiceExpired());
                        coursera.setTotalLessons(courseras.getPageData().get(i).getCurriculumPackage().getTotalCurriculums());
                        // 10889 marks the entry as built from a package. onItemClick compares
                        // against the same literal, so both must stay equal.
                        coursera.setExternalSource(10889);//自定义
                        lstCoursera.add(coursera);
                    }
                }
                if (pageNo == 1) {
                    buyPresent = new RecyclerViewBuyActivityPresent(mContext, lstCoursera, true);
                    mRecyclerView.setAdapter(new GeneralAdapter(buyPresent));
                    // Completion uses the number of built entries minus one, not the server's
                    // totalCount. For example, 4 entries give index 3.
                    if (totalNo == 1) {
                        buyPresent.setIsComplete(true,buyPresent.getItemCount()-1);
                    }
                } else {
                    Log.v("onLoadMoreItems", "加载新数据");
                    // Later pages append their built entries to the existing presenter.
                    buyPresent.insertLastItems(lstCoursera);
                }
                // Advances only after a non-empty page, so an empty response is never skipped
                // past.
                pageNo++;
            }
        }

        @Override
        protected void onFailure(BaseException e) {
            // On failure only load-more is released and no message is shown; pageNo stays, so the
            // next attempt repeats the page.
            mRecyclerView.setOnLoadMoreComplete();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        initView();
        initRecyclerViewGridLayout();

        getData();
    }

    private void initRecyclerViewGridLayout() {
        GridLayoutManagerTV glm = new GridLayoutManagerTV(this, 3);
        glm.setOrientation(GridLayoutManagerTV.VERTICAL);

        mRecyclerView.setLayoutManager(glm);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(
                (int) getResources().getDimension(R.dimen.my_px_9),
                (int) getResources().getDimension(R.dimen.my_px_9),
                (int) getResources().getDimension(R.dimen.my_px_9),
                (int) getResources().getDimension(R.dimen.my_px_9)));
        mRecyclerView.setSelectedItemAtCentered(false);
        mRecyclerView.setSelectedItemOffset(
                (int) getResources().getDimension(R.dimen.my_px_301),
                (int) getResources().getDimension(R.dimen.my_px_101)
        );
        // Unlike the favorites screen, the default selection is scheduled without any touch-mode
        // check.
        mRecyclerView.setDelayDefaultSelect(0, 500);

        mRecyclerView.setOnItemListener(MyCourseActivity.this);
    }


    /**
     * 350毫秒内多次按下上下键都无效
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up/down presses closer than 350 ms to the last accepted one are consumed without
        // updating the timestamp.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            long currentMillis = System.currentTimeMillis();
            if ((currentMillis - mLastKeyDownTime < 350)) {
                return true;
            }
            mLastKeyDownTime = currentMillis;
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        imgBg = (ImageView) findViewById(R.id.img_bg);
        mRecyclerView = (RecyclerViewTV) findViewById(R.id.recyclerView);

        // The title view is looked up, but no text is set here.
        tvTitle = (TextView) findViewById(R.id.tv_title);

        mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Package entries open packActivity with the package id and flag 1. All others
                // pass the whole Coursera to CourseraActivity.
                if(buyPresent.getItem(position).getExternalSource() == 10889) {//单课程包
                    mContext.startActivity(new Intent(mContext, packActivity.class).putExtra("packid", buyPresent.getItem(position).getId()).putExtra("flag", 1));
                }
                else {
                    mContext.startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera", buyPresent.getItem(position)));

                }
            }
        });


        mRecyclerView.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Once pageNo exceeds totalNo, every page is loaded and the list is marked
                // complete using the current entry count.
                if (pageNo > totalNo) {
                    buyPresent.setIsComplete(true,buyPresent.getItemCount()-1);
                } else {
                    Log.v("onLoadMoreItems", "向下翻页");
                    getData();
                }
            }
        });

    }

    private void getData() {
        ArrayMap<String, String> params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params = new ArrayMap<>();
        } else {
            params = null;
        }
        params.put("pageNo", pageNo + "");
        // The page size counts purchase records, so the grid may gain more than 6 items per page.
        params.put("pageSize", 6 + "");

        ApiClient.instance().purchasedCoursera(mContext, params, courserasCallback);
    }

    /**
     * Restores the unselected colors on the previous item. Unlike the favorites screen, no price
     * view is touched.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View lastSelectedItemView, int position) {
        lastSelectedItemView.findViewById(R.id.ll_right).
                setBackground(getResources().getDrawable(R.color.white));

        ((TextView) lastSelectedItemView.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) lastSelectedItemView.findViewById(R.id.tv_lessons)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) lastSelectedItemView.findViewById(R.id.tv_lessons)).setBackground(getResources().getDrawable(R.drawable.pack_lesson_normal));
    }

    /**
     * Applies the selected look: red right panel, white title and the selected lessons background.
     */
    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        itemView.findViewById(R.id.ll_right).
                setBackground(getResources().getDrawable(R.color.red_f82157));
        ((TextView) itemView.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) itemView.findViewById(R.id.tv_lessons)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) itemView.findViewById(R.id.tv_lessons)).setBackground(getResources().getDrawable(R.drawable.pack_lesson_selected));
    }

    @Override
    protected void onStop() {
        // Only delegates to the superclass.
        super.onStop();
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }
}

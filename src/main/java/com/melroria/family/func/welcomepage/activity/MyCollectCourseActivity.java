/*
 * Shows the user's favorited courses in a three-column vertical grid and loads them page by page,
 * 16 per page, through ApiClient.favoritedCoursera. The first non-empty response builds the
 * presenter and adapter, and later responses append to it. The paging listener and the response
 * callback share pageNo, totalNo and totalCount to decide when to fetch more and when to mark the
 * list complete. Clicking an item fetches that course by id and opens CourseraActivity with the
 * result. Repeated up/down key presses within 350 ms are swallowed.
 */
package com.melroria.family.func.welcomepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.NormalCourserasCallback;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.welcomepage.activity.adapter.RecyclerViewCollectActivityPresent;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.CustomCourseras;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.view.GridLayoutManagerTV;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import okhttp3.Response;

public class MyCollectCourseActivity extends BasisActivity implements View.OnClickListener, RecyclerViewTV.OnItemListener {
    private RecyclerViewTV mRecyclerView;
    private RecyclerViewCollectActivityPresent collectPresent;
    private ImageView imgBg;
    private TextView tvTitle;
    /**
     * Number of the next page to request. It starts at 1 and only advances after a non-empty page
     * arrives.
     */
    private int pageNo = 1;
    /**
     * Copied from the latest non-empty response; totalNo starts at 1, so a first load-more before
     * any response still requests page 1.
     */
    private int totalNo = 1,totalCount = 0;

    /**
     * Time of the last up/down key press that was let through, used by onKeyDown.
     */
    private long mLastKeyDownTime = 0;
    private NormalCourserasCallback courserasCallback = new NormalCourserasCallback() {
        @Override
        protected void onSuccess(CustomCourseras courseras) {
            // An empty page leaves the counters and pageNo untouched, but load-more is still
            // released below.
            if (courseras.getPageData().size() > 0) {
                totalNo = courseras.getTotalPage();
                totalCount = courseras.getTotalCount();

                // Page 1 replaces the adapter, so a fresh presenter owns the first page's list.
                if (pageNo == 1) {
                    collectPresent = new RecyclerViewCollectActivityPresent(mContext, courseras.getPageData(), false);
                    mRecyclerView.setAdapter(new GeneralAdapter(collectPresent));
                    // The default selection is only scheduled when both touch checks are false.
                    if (!Constant.isTouch() && !Constant.isOnLineK12Touch())
                        mRecyclerView.setDelayDefaultSelect(0, 500);
                    // With one page there is nothing more to load, so the list is marked complete
                    // at once. Here totalCount 5 gives index 4.
                    if (totalNo == 1) {
                        collectPresent.setIsComplete(true,totalCount-1);
                    }
                } else {
                    Log.v("onLoadMoreItems", "加载新数据");
                    collectPresent.insertLastItems(courseras.getPageData());
                }
                // For example, with totalNo 3, page 1 succeeding makes pageNo 2, the next page the
                // listener will request.
                pageNo++;
            }
            // Runs for empty and non-empty pages alike, so the list can trigger another load.
            mRecyclerView.setOnLoadMoreComplete();
        }

        @Override
        protected void onFailure(BaseException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            // Released on failure too; pageNo is unchanged, so the next load-more retries the same
            // page.
            mRecyclerView.setOnLoadMoreComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        // initView must run first because it assigns mRecyclerView, which the grid setup uses.
        // getData runs last because its callback sets the adapter on that view.
        initView();
        initRecyclerViewGridLayout();

        getData();
    }

    private void initRecyclerViewGridLayout() {
        GridLayoutManagerTV glm = new GridLayoutManagerTV(this, 3);
        glm.setOrientation(GridLayoutManagerTV.VERTICAL);

        mRecyclerView.setLayoutManager(glm);
        mRecyclerView.setFocusable(false);
        // The same my_px_9 dimension is used on all four sides of each item.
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
        mRecyclerView.setFocusable(false);

        // This activity receives the selection callbacks that recolor item views.
        mRecyclerView.setOnItemListener(MyCollectCourseActivity.this);
    }

    /**
     * 350毫秒内多次按下上下键都无效
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only up/down presses are throttled. For example, presses at 1000 and 1200 ms: the second
        // is consumed (200 < 350), and since the timestamp is not updated, a press at 1400 ms (400
        // after 1000) passes.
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

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的收藏");

        mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // The course is requested again by id instead of using the list item.
                // mRequestCourceCallBack opens the screen once the data returns.
                ApiClient.instance().getCurrentCourse(collectPresent.getItem(position).getId(), this, mRequestCourceCallBack);
            }
        });


        mRecyclerView.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // pageNo above totalNo means every page has loaded. For example, with totalNo 2,
                // two successful pages leave pageNo at 3, so the list is marked complete instead
                // of requesting again.
                if (pageNo > totalNo) {
                    collectPresent.setIsComplete(true,totalCount-1);
                } else {
                    Log.v("onLoadMoreItems", "向下翻页");
                    getData();
                }
            }
        });

    }

    private void getData() {
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("pageNo", pageNo + "");
        // The page size is sent as a string, like pageNo.
        params.put("pageSize", "16");

        ApiClient.instance().favoritedCoursera(mContext, params, courserasCallback);
    }

    /**
     * Restores the unselected look on the previously selected item: white right panel, red price,
     * black title and the normal lessons background. This undoes onItemSelected.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View lastSelectedItemView, int position) {
        lastSelectedItemView.findViewById(R.id.ll_right).
                setBackground(getResources().getDrawable(R.color.white));
        ((TextView)lastSelectedItemView.findViewById(R.id.tv_price)).setTextColor(getResources().getColor(R.color.red));

        ((TextView) lastSelectedItemView.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) lastSelectedItemView.findViewById(R.id.tv_lessons)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) lastSelectedItemView.findViewById(R.id.tv_lessons)).setBackground(getResources().getDrawable(R.drawable.pack_lesson_normal));
    }

    /**
     * Applies the selected look. The price color is not changed here and is only reset to red in
     * onItemPreSelected.
     */
    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        itemView.findViewById(R.id.ll_right).
                setBackground(getResources().getDrawable(R.color.red_f82157));
        ((TextView) itemView.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) itemView.findViewById(R.id.tv_lessons)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) itemView.findViewById(R.id.tv_lessons)).setBackground(getResources().getDrawable(R.drawable.pack_lesson_selected));

    }

    private OkHttpBaseCallback mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {
        @Override
        public void onSuccess(Response response, BaseBean<Coursera> courseraBaseBean) {
            // A response without data is only logged and nothing opens.
            if (courseraBaseBean.getData() == null) {
                Log.i(TAG, "没有相关课程");
            } else {
                Coursera coursera = courseraBaseBean.getData();
                startActivity(new Intent(getApplication(), CourseraActivity.class)
                        .putExtra("coursera", coursera));
            }

        }
    };

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }
}

/*
 * Shows the courses shared under one topic. It reads the topic id, title and background image from
 * the launching Intent, sets up the background, title and a four-column vertical grid, and then
 * requests the course list. When the response holds at least one course, the label shows the total
 * count and the grid gets a ShareCourserasAdapter whose clicks open CourseraCustomActivity. A
 * missing or empty result shows a toast and leaves the grid unchanged.
 */
package com.melroria.family.ui.coursera.share;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.model.CustomCoursera;
import com.melroria.family.model.CustomCurriculum;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.coursera.CourseraCustomActivity;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.FocusFixedGridLayoutManager;
import com.melroria.family.view.SpaceItemDecoration;
import com.squareup.picasso.Picasso;

import okhttp3.Response;

public class ShareCourserasActivity extends BasisActivity {

    private String topicId;
    private ImageView topicBackgroundImage;
    private TextView labelText;
    private TextView titleText;
    private RecyclerView recyclerView;
    private ShareCourserasAdapter adapter;
    private String title,imgBg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_courseras);
        // The extras must be read before init, because init builds the background image URL from
        // imgBg.
        topicId=getIntent().getStringExtra("id");
          title = getIntent().getStringExtra("title");
          imgBg = getIntent().getStringExtra("bgimg");
        // init looks up titleText, so setText has to come after it; a title of "Cooking" shows as
        // "#Cooking#".
        init();
        titleText.setText("#"+title+"#");
        // courserasCallback is a field initialised when the activity is constructed, so it already
        // exists when it is passed here.
        client.requestCustomCurriculumShare(mContext,topicId,"1","300",courserasCallback);
    }

    private OkHttpBaseCallback courserasCallback = new OkHttpBaseCallback<BaseBean<CustomCurriculum>>() {
        @Override
        public void onSuccess(Response response, final BaseBean<CustomCurriculum> result) {
            // A null result, null data, null page list or empty page list each stop here with the
            // toast, so the grid is only made visible when there is at least one course.
            if (result == null || result.getData() == null || result.getData().getPageData()==null||result.getData().getPageData().size()==0) {
                showToast("暂时没有课程");
                return;
            }
            CustomCurriculum courseras = result.getData();
                // The label shows getTotalCount followed by a fixed suffix, not the size of the
                // page that was loaded.
                labelText.setText(courseras.getTotalCount()+"个合辑");
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter receives the page list directly, and a later response would replace
                // it with a new adapter.
                adapter = new ShareCourserasAdapter(mContext, courseras.getPageData());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new ShareCourserasAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, CustomCoursera coursera, int postion) {
                        CourseraCustomActivity.actionStart(mContext,coursera, false);
                    }
                });

        }
    };

    private void init() {
        topicBackgroundImage = (ImageView) findViewById(R.id.topic_bg_image);
        titleText = (TextView) findViewById(R.id.tv_title);
        // The background loads from the URL that getThumAndCropAndBlur builds for 1920 by 1080,
        // with no placeholder, so the view stays empty until the load finishes.
        String backImage = ImageHelper.getThumAndCropAndBlur(imgBg, 1920, 1080);
        Picasso.with(mContext)
                .load(backImage)
                .into(topicBackgroundImage);
        labelText = (TextView) findViewById(R.id.topic_label);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Four spans in a vertical orientation give a grid four columns wide.
        FocusFixedGridLayoutManager gridlayoutManager2 = new FocusFixedGridLayoutManager(this, 4, false);
        gridlayoutManager2.setOrientation(FocusFixedGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 20, 10, 0));
        recyclerView.setLayoutManager(gridlayoutManager2);


    }
}

/*
 * Shows one maker's profile (blurred background, avatar, name, title and introduction) from the
 * Maker passed in the "maker" extra, above a horizontal row of that maker's courses. onCreate
 * reads the extra, sets up the static views in init, and then requests one page of up to 300
 * courses by maker id. The callback fills the label and installs a MakerCourseraAdapter whose
 * clicks open CourseraActivity.
 */
package com.melroria.family.ui.coursera.maker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.CourserasCallback;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Courseras;
import com.melroria.family.model.Maker;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

public class MakerCourserasActivity extends BasisActivity {

    private ImageView avatarImage;
    private ImageView topicBackgroundImage;
    private TextView descText, nameText, titleText, labelText;
    private RecyclerView recyclerView;

    private Maker maker;
    private MakerCourseraAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maker_courseras);

        // The maker has to be read first, because init and the request both use its fields.
        maker = (Maker) getIntent().getParcelableExtra("maker");

        // init must run before the request, so that labelText and recyclerView exist when the
        // callback writes to them.
        init();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "300");
        client.findCourserasByMakerId(mContext, params, maker.id, courserasCallback);
    }

    private void init() {

        topicBackgroundImage = (ImageView) findViewById(R.id.topic_bg_image);
        // The blurred 1920 by 1080 background is loaded only when the picture is non-empty.
        if (!TextUtils.isEmpty(maker.picture)) {
            String backImage = ImageHelper.getThumAndCropAndBlur(maker.picture, 1920, 1080);
            Picasso.with(mContext).load(backImage).into(topicBackgroundImage);
        }

        avatarImage = (ImageView) findViewById(R.id.avatar);
        // The avatar is loaded in every case, sized from the 249 dimension with the float
        // truncated to int.
        String avatar = ImageHelper.getUrlJoinAndThum(maker.picture,
                (int) mContext.getResources().getDimension(R.dimen.my_px_249),
                (int) mContext.getResources().getDimension(R.dimen.my_px_249));
        Picasso.with(mContext).load(avatar).into(avatarImage);

        nameText = (TextView) findViewById(R.id.name);
        nameText.setText(maker.name);

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(maker.title);

        descText = (TextView) findViewById(R.id.desc);
        descText.setText(maker.introduction);

        labelText = (TextView) findViewById(R.id.topic_label);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A horizontal layout manager is set here so the adapter created later in the callback
        // lays out as a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Created together with the activity, so it can reach the views and the maker that onCreate
     * sets up.
     */
    private CourserasCallback courserasCallback = new CourserasCallback() {
        @Override
        protected void onSuccess(Courseras courseras) {
            // The label joins the maker's name with the total count reported in the response, not
            // the size of the returned page.
            labelText.setText(maker.name + "创建的课程（" + courseras.getTotalCount() + "个课程）");
            recyclerView.setVisibility(View.VISIBLE);
            // Each success builds a new adapter, so its isFirst flag starts true and the first
            // course takes focus.
            adapter = new MakerCourseraAdapter(mContext, courseras.getPageData());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new MakerCourseraAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Coursera coursera, int position) {
                    startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera", coursera));
                }
            });

        }

        @Override
        protected void onFailure(BaseException e) {

            // Concatenating with "" turns a null message into the text "null" instead of throwing.
            Toast.makeText(mContext, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    };


}

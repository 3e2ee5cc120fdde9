/*
 * Shows a user's favorited or purchased courses as pages of four. The intent's "flag" extra picks
 * the list and the header image. Page 1 is requested only to learn whether any course exists and
 * how many pages there are. A non-empty reply builds a pager through MineCourseraFragmentAdapter,
 * whose fragments each fetch their own page. An empty reply shows a toast. Flag values other than
 * 1 and 2 send no request.
 */
package com.melroria.family.ui.coursera;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.CourserasCallback;
import com.melroria.family.model.Courseras;
import com.melroria.family.ui.coursera.adapter.MineCourseraFragmentAdapter;
import com.melroria.family.view.LinePageIndicator;

public class MineCourseraActivity extends BasisActivity {

    /**
     * Stays 1 here, because this request only probes for existence and the total page count.
     */
    private int pageNo = 1;

    // 1: favorited courses, 2: purchased courses
    private int flag = 0;
    private ImageView labelImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_coursera);

        // Read before init(), which branches on it; a missing extra gives 0.
        flag = getIntent().getIntExtra("flag", 0);

        init();
    }

    private void init() {
        labelImage = (ImageView) findViewById(R.id.label_image);
        final ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("pageNo", pageNo + "");
        // The fragments also ask for 4 per page, so the totalPage count from this reply lines up
        // with the pages they load.
        params.put("pageSize", "4");
        if (flag == 1) {
            labelImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_personal_collection));
            client.favoritedCoursera(mContext, params, courserasCallback);
        } else if (flag == 2) {
            labelImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_personal_buylesson));
            client.purchasedCoursera(mContext, params, courserasCallback);
        }
    }

    private CourserasCallback courserasCallback = new CourserasCallback() {
        @Override
        protected void onSuccess(Courseras courseras) {
            if (courseras.getPageData().size() > 0) {
                final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
                // One fragment per reported page: a total of 3 gives positions 0 to 2, which the
                // fragments turn into pageNo 1 to 3.
                FragmentPagerAdapter adapter = new MineCourseraFragmentAdapter(getSupportFragmentManager(), courseras.getTotalPage(), flag);
                viewPager.setAdapter(adapter);

                LinePageIndicator indicator = (LinePageIndicator) findViewById(R.id.indicator);
                indicator.setViewPager(viewPager);
            } else {
                if (flag == 1) {
                    Toast.makeText(mContext, "您还没有收藏课程", Toast.LENGTH_SHORT).show();
                } else if (flag == 2) {
                    Toast.makeText(mContext, "您还没有购买课程", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        protected void onFailure(BaseException exception) {
            Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

}

/*
 * Shows the courses or packs of one Topic in a horizontal list. onCreate reads the topic and a
 * type from the intent, sets up the views, and asks the client for the topic's courses.
 * courserasCallback then sets the title with the total count, shows the list, and builds a
 * TopicCourseraAdapter with the same type. The type decides the card layout and, on a click,
 * whether CourseraActivity opens with the course or packActivity opens with the item's id. Both
 * screens receive this intent's "vfrom" extra, or 3 when it is absent.
 */
package com.melroria.family.ui.coursera.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.CourserasCallback;
import com.melroria.family.callback.CourserasTopicCallback;
import com.melroria.family.func.packcoursera.activity.packActivity;
import com.melroria.family.k12.R;
import com.melroria.family.model.CourseTopic;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Courseras;
import com.melroria.family.model.Topic;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.view.RecyclerViewTV;
import com.squareup.picasso.Picasso;

public class TopicCourserasActivity extends BasisActivity {

    private Topic topic;
    private TextView titleText;
    private RecyclerViewTV recyclerView;
    private TopicCourseraAdapter adapter;
    private ImageView topicBackgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_coursera);
        // The type comes from "curtype" and defaults to 0, the course list; it is read before the
        // request so the callback can hand it to the adapter.
        currType = getIntent().getIntExtra("curtype", 0);
        // The topic must be present in the intent, because init and the request both read its
        // fields.
        topic = (Topic) getIntent().getParcelableExtra("topic");
        init();
        ArrayMap<String, String> params = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? new ArrayMap<String, String>() : null;
        // Only page 1 with a page size of 300 is asked for, and no later page is requested here.
        params.put("pageNo", "1");
        params.put("pageSize", "300");
        // The request is sent after init, so the callback can rely on titleText and recyclerView
        // being set.
        client.findCourserasByTopicId(mContext, params, topic.id, courserasCallback);
    }

    private void init() {
        topicBackgroundImage = (ImageView) findViewById(R.id.topic_bg_image);
        // The background loads only when the topic names one; otherwise the layout's image stays.
        if (!TextUtils.isEmpty(topic.backgroundImg)) {
            Picasso.with(mContext).load(topic.backgroundImg).into(topicBackgroundImage);
        }
        titleText = (TextView) findViewById(R.id.topic_title);
        recyclerView = (RecyclerViewTV) findViewById(R.id.recycler_view);
        // The list scrolls horizontally, and its adapter is attached only when the request
        // succeeds.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Defaults to 0 and is replaced in onCreate from the intent.
     */
    private int currType = 0;
    private CourserasTopicCallback courserasTopicCallback = new CourserasTopicCallback() {
        @Override
        protected void onSuccess(CourseTopic courseTopic) {
            titleText.setText(topic.title + "（" + courseTopic.getPageData() + "个课程）");
            recyclerView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onFailure(BaseException e) {
            Toast.makeText(mContext, e.getMessage() + "", Toast.LENGTH_SHORT).show();
        }
    };

    private CourserasCallback courserasCallback = new CourserasCallback() {
        @Override
        protected void onSuccess(Courseras courseras) {
            // The title is the topic title followed by the total in full-width brackets; for
            // example, a title "Math" with a total of 12 gives "Math（12个课程）".
            titleText.setText(topic.title + "（" + courseras.getTotalCount() + "个课程）");
            recyclerView.setVisibility(View.VISIBLE);
            // Each success builds a new adapter from the response's page data.
            adapter = new TopicCourseraAdapter(mContext, courseras.getPageData(), currType);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new TopicCourseraAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Coursera coursera, int position) {
                    // Courses open CourseraActivity with the whole item; packs open packActivity
                    // with only the item's id, started through mContext with
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (currType == 0) {
                        startActivity(new Intent(mContext, CourseraActivity.class)
                                .putExtra("coursera", coursera)
                                .putExtra("vfrom", getIntent().getIntExtra("vfrom", 3)));
                    } else {
                        mContext.startActivity(new Intent(mContext, packActivity.class)
                                .putExtra("packid", coursera.getId())
                                .putExtra("vfrom", ((Activity) (mContext)).getIntent().getIntExtra("vfrom", 3))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        }

        @Override
        protected void onFailure(BaseException e) {
            // A failure shows the message in a short toast and leaves the list as it was;
            // appending "" turns a null message into the text null.
            Toast.makeText(mContext, e.getMessage() + "", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows search results in a horizontal focusable list, holding either courses or lessons depending
 * on the type extra, and opens the chosen course in CourseraActivity. onCreate sets up the focus
 * highlight through initbridge, configures the list and then calls getData; onNewIntent also calls
 * getData to rebuild the list from a new intent. Clicks use a null recyclerViewPresenter to tell
 * lesson mode from course mode. A lesson click saves its position and requests the course, and
 * mRequestCourceCallBack opens it. The selection callbacks move the highlight to the selected item
 * and clear it from the previous one kept in oldView.
 */
package com.melroria.family.func.yunsearch.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.bridge.RecyclerViewBridge;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.yunsearch.present.LessonRecycerViewPresenter;
import com.melroria.family.func.yunsearch.present.RecyclerViewPresenter;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Lesson;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.view.MainUpView;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import okhttp3.Response;

public class YunResultActivity extends BasisActivity implements RecyclerViewTV.OnItemListener {


    private MainUpView mainUpView1;
    private RecyclerViewBridge mRecyclerViewBridge;
    private RecyclerViewTV babysRecyclerView;
    private ArrayList<Coursera> courses;
    private ArrayList<Lesson> lessons;
    private RecyclerViewPresenter recyclerViewPresenter;
    private TextView tvTitle;
    /**
     * Position of the last clicked lesson, read when the course request answers.
     */
    private int positionlesson = 0;
    private LessonRecycerViewPresenter lessonRecycerViewPresenter;
    /**
     * Last view given the highlight, cleared on the next pre-selection.
     */
    private View oldView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_result);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Must run before getData, whose lesson branch changes mRecyclerViewBridge's padding.
        initbridge();
        babysRecyclerView = (RecyclerViewTV) findViewById(R.id.babys_recycler_view);
        babysRecyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.my_px_16), 0, (int) getResources().getDimension(R.dimen.my_px_16), 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        babysRecyclerView.setLayoutManager(layoutManager);
        babysRecyclerView.setOnItemListener(this);
        babysRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                if (null != recyclerViewPresenter) {
                    Coursera coursera = recyclerViewPresenter.getCourse(position);
                    // A course with external source 1 opens nothing, yet the activity finishes in
                    // either case.
                    if (coursera.getExternalSource() != 1) {
                        startActivity(new Intent(getApplication(), CourseraActivity.class).putExtra("coursera", recyclerViewPresenter.getCourse(position)));
                    }
                    finish();
                } else{//课程列表
                    // The request answers later, so the position is saved for the callback to look
                    // up the lesson id.
                    positionlesson = position;
                    client.getCurrentCourse(lessonRecycerViewPresenter.getLesson(position).getCurriculumId(), this, mRequestCourceCallBack);
                }

            }
        });

        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("tag", "onNewINtent执行了");
        setIntent(intent);//must store the new intent unless getIntent() will return the old one
        Log.v("Bundle333","onstart onnewintent");
        getData();
    }

    private void getData() {
        courses = new ArrayList<>();
        lessons = new ArrayList<>();
        // Type 1 means courses; any other value, including a missing extra that defaults to 0,
        // means lessons.
        int type = getIntent().getIntExtra("type", 0);
        tvTitle.setText("“" + getIntent().getStringExtra("info") + "”, 相关搜索结果");
        if (type == 1) {
            courses = getIntent().getParcelableArrayListExtra("data");
            recyclerViewPresenter = new RecyclerViewPresenter(YunResultActivity.this, courses);
            babysRecyclerView.setAdapter(new GeneralAdapter(recyclerViewPresenter));
        }else{
            float density = getResources().getDisplayMetrics().density;
            // Lesson mode narrows the highlight padding to 3 dp on the left, top and right and 0
            // at the bottom; at density 2.0 that is 6 px. The course branch leaves whatever
            // padding was set before, which on the first run is initbridge's 10 dp.
            RectF receF2 = new RectF( density * (3), density * (3), density * (3), density * 0);
            mRecyclerViewBridge.setDrawUpRectPadding(receF2);
            lessons = getIntent().getParcelableArrayListExtra("data");
            // Cleared so the click handler treats this list as lessons, including when a new
            // intent switches from courses to lessons.
            recyclerViewPresenter = null;
            lessonRecycerViewPresenter = new LessonRecycerViewPresenter(this, lessons);
            babysRecyclerView.setAdapter(new GeneralAdapter(lessonRecycerViewPresenter));
        }
        babysRecyclerView.setDelayDefaultSelect(0, 1000);

    }

    private void initbridge() {
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainUpView1.setEffectBridge(new RecyclerViewBridge());
        mRecyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
        mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
        final float density = getResources().getDisplayMetrics().density;
        // Highlight padding in pixels, 10 dp on every side; e.g. density 1.5 gives 15 px.
        RectF receF = new RectF( density * (10), density * (10), density * (10), density * (10));
        mRecyclerViewBridge.setDrawUpRectPadding(receF);
        mRecyclerViewBridge.setVisibleWidget(false);//隐藏默认的跟随view
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Clears the highlight from the item that held it before the selection moves.
        mRecyclerViewBridge.setUnFocusView(oldView);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // Moves the highlight to the new item with scale 1.0f and remembers it for the next
        // un-focus.
        mRecyclerViewBridge.setFocusView(itemView, 1.0f);
        oldView = itemView;
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        mRecyclerViewBridge.setFocusView(itemView, 1.0f);
        oldView = itemView;
    }



    /**
     * Answers the lesson-click request. Without data it only logs and the activity stays open.
     * With a course it sets the clicked lesson's id as the new lesson id, opens the course and
     * finishes.
     */
    private OkHttpBaseCallback mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {


        @Override
        public void onSuccess(Response response, BaseBean<Coursera> result) {
            if (result.getData() == null) {
                Log.i(TAG, "没有相关课程");
            } else {
                Coursera coursera = result.getData();
                coursera.setNewLessonId(lessonRecycerViewPresenter.getLesson(positionlesson).getId());
                startActivity(new Intent(getApplication(), CourseraActivity.class).putExtra("coursera", coursera));
                finish();
            }
        }
    };
}

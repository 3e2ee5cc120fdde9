/*
 * Shows the courses for one age tag as a vertical list of category labels beside a five-column
 * course grid, both driven by D-pad focus. onCreate reads the AgeTag from the intent and requests
 * its labels; the labels callback fills the list and selects its first entry. Selecting or
 * clicking a label requests that label's courses, and the reply fills the grid only if that label
 * is still the selected one. The focus fields below are shared by the selection callbacks, the
 * click listener and the RxBus focus handler, so focus can move between list and grid without
 * reloading the grid.
 */
package com.melroria.family.ui.coursera.agetag;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.CourseraLabelsCallback;
import com.melroria.family.callback.CourserasCallback;
import com.melroria.family.event.ListRequestFocusEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.k12.R;
import com.melroria.family.model.AgeTag;
import com.melroria.family.model.CourseraLabel;
import com.melroria.family.model.CourseraLabels;
import com.melroria.family.model.Courseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.FocusFixedGridLayoutManager;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class AgeTagCourserasActivity2 extends BasisActivity implements RecyclerViewTV.OnItemListener {

    private LinearLayout llContent;
    private RecyclerViewTV listContent;
    private RecyclerViewTV recyContent;
    private TextView ageTagText;
    Animation scale;
    private AgeTag ageTag;
    private AgeTagCategoryAdapter2 categoryAdapter2;
    /**
     * Adapter position of the label last focused; it becomes a child index by subtracting
     * getFirstVisiblePosition, e.g. position 5 with first visible 3 is child 2.
     */
    private int listLastPos = 0;//记录上次焦点所在项
    /**
     * -1 means no course has been focused since the grid was last requested, so a status-1 focus
     * request goes to the grid's first child instead of oldView.
     */
    private int recyLastPos = -1;//记录上次焦点所在项

    /**
     * Label whose courses are wanted; a course reply is applied only while its captured position
     * still equals this, so replies for labels already left are dropped.
     */
    private int listSelectPos = 0;
    /**
     * True while focusing a label should load its courses; focusing a course sets it false, so
     * returning from the grid to the list keeps the grid, and the next label selection sets it
     * true again.
     */
    private Boolean dataChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agetag_courseras_new);
        LogUtils.d("AgeTagCourserasActivity2-onCreate()");

        ageTag = getIntent().getParcelableExtra("agetag");
        scale = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
        initView();
        initLayout();

        if( ageTag != null ){
            ageTagText.setText(ageTag.tagName);
        }
        // RxBus focus requests: status 0 returns focus to the last label and marks it focused;
        // status 1 moves into the grid, to the first child when recyLastPos is -1 and otherwise to
        // the last focused course view.
        subscription = RxBus.handleMessage(new Action1<Object>() {
            @Override
            public void call(Object object) {
                if( object instanceof ListRequestFocusEvent ){
                    int types = ((ListRequestFocusEvent) object).status;
                    if( types == 0){
                        if( listContent != null
                                && listLastPos - listContent.getFirstVisiblePosition() >= 0){
                            listContent.getChildAt(listLastPos - listContent.getFirstVisiblePosition()).requestFocus();
                            listContent.getChildAt(listLastPos - listContent.getFirstVisiblePosition()).setBackground(getResources().getDrawable(R.drawable.bg_category_focused));
                        }
                    }else if( types == 1 ){
                        if( recyLastPos == -1 ){
                            if( recyContent != null
                                    && recyContent.getChildAt(0) != null ){
                                recyContent.getChildAt(0).requestFocus();
                            }
                        }else{
                            oldView.requestFocus();
                        }
                    }
                }
            }
        });

        String  tag = "0";

        // Requests the labels for this age tag with tag "0"; the reply goes to
        // courseraCategoryCallback, which builds the list.
        client.courseraLabels(mContext, tag, ageTag.id, courseraCategoryCallback);
    }

    @Override
    protected void onDestroy() {
        // Stops the 1001 retry, which otherwise reposts itself every 10 ms until the list has a
        // child.
        mFocusHandler.removeMessages(1001);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initLayout() {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.setMarginStart((int)(90 *  LayoutParamUtils.getInstances().getScale()));
        linearParams.setMarginEnd((int)(90 *  LayoutParamUtils.getInstances().getScale()));
    }

    private void initView() {
        llContent = findViewById(R.id.ll_content);
        listContent = findViewById(R.id.listContent);
        recyContent = findViewById(R.id.recyContent);

        ageTagText = findViewById(R.id.age_tag);
        LinearLayoutManager  layoutManager = new FocusFixedGridLayoutManager(AgeTagCourserasActivity2.this, 1, true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listContent.setLayoutManager(layoutManager);
        listContent.setFocusable(false);
        listContent.addItemDecoration(new SpaceItemDecoration(0, (int) getResources().getDimension(R.dimen.my_px_9), 0, (int) getResources().getDimension(R.dimen.my_px_9)));
        listContent.setOnItemListener(this);
        listContent.setSelectedItemAtCentered(false);
        listContent.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_101), (int) getResources().getDimension(R.dimen.my_px_101));

        FocusFixedGridLayoutManager  layoutManager2 = new FocusFixedGridLayoutManager(AgeTagCourserasActivity2.this, 5, true);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager2.setTopFlag(true);
        recyContent.setLayoutManager(layoutManager2);
        recyContent.setFocusable(false);
        recyContent.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        recyContent.setOnItemListener(this);
        recyContent.setSelectedItemAtCentered(false);
        recyContent.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_101), (int) getResources().getDimension(R.dimen.my_px_101));
        listContent.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Both the previous and the clicked label must be on-screen children; otherwise
                // the click is ignored and no state changes.
                if (listContent.getChildAt(listLastPos - listContent.getFirstVisiblePosition()) == null)
                    return;
                if (listContent.getChildAt(position - listContent.getFirstVisiblePosition()) == null)
                    return;
                // Clears the previous label's indicator and background before the clicked label is
                // highlighted, so only one label looks focused.
                if (listContent.getChildAt(listLastPos - listContent.getFirstVisiblePosition()).findViewById(R.id.boll) != null) {
                    listContent.getChildAt(listLastPos - listContent.getFirstVisiblePosition()).findViewById(R.id.boll).setVisibility(View.INVISIBLE);
                    listContent.getChildAt(listLastPos - listContent.getFirstVisiblePosition()).findViewById(R.id.boll).clearAnimation();
                }
                listContent.getChildAt(listLastPos - listContent.getFirstVisiblePosition()).setBackground(getResources().getDrawable(R.drawable.bg_category_default));
                listContent.getChildAt(position - listContent.getFirstVisiblePosition()).setBackground(getResources().getDrawable(R.drawable.bg_category_focused));
                if (itemView.findViewById(R.id.boll) != null) {
                    itemView.findViewById(R.id.boll).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.boll).startAnimation(scale);
                }
                // Same reload path as onItemSelected: cancel a pending finish mark, mark the
                // category adapter unfinished, request the courses and reset recyLastPos because
                // the grid will be replaced.
                if(dataChange) {
                    if (mFocusHandler.hasMessages(10)) {
                        mFocusHandler.removeMessages(10);
                    }
                    categoryAdapter2.setFinish(false);

                    findCourserasByThemeId(courseLableList.get(position), position);

                    recyLastPos = -1;
                }
                // Set after sending the request; the reply arrives later on the main thread and is
                // applied only if this still holds the same position.
                listSelectPos = position;
                listLastPos = position;
                dataChange = true;
            }
        });

    }

    private void findCourserasByThemeId(CourseraLabel courseraLabel, int position) {
        ArrayMap<String, String> params = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            params = new ArrayMap<>();
        }

        // Asks for one page of up to 300 courses for the label's id, filtered by the age tag id,
        // so all courses come in a single reply.
        params.put("pageNo", "1");
        params.put("pageSize", "300");
        params.put("tag", ageTag.id);

        ApiClient.instance().findCourserasByThemeId(mContext, params, courseraLabel.getId(), courserasCallback(position));
    }

    private Subscription subscription;
    private long mLastKeyDownTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;

        // D-pad keys are throttled: a key within 150 ms of the last key passed on is consumed
        // without moving focus.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            long currentTime = System.currentTimeMillis();

            // Only passed-on keys update mLastKeyDownTime, e.g. keys at 0, 100 and 200 ms: 0
            // moves, 100 is consumed, 200 moves since 200 - 0 is at least 150.
            if (currentTime - mLastKeyDownTime < 150) {
                // 利用KeyDown的频率，防止过快触发重定位
                flag = true;
            } else {
                flag = super.onKeyDown(keyCode, event);
                mLastKeyDownTime = currentTime;
            }

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private CourseraLabelsCallback courseraCategoryCallback = new CourseraLabelsCallback() {
        @Override
        protected void onSuccess(CourseraLabels labels) {
            // Missing or empty label data leaves the list without an adapter and courseLableList
            // null.
            if (labels != null && labels.getData() != null && !labels.getData().isEmpty()) {

                categoryAdapter2 = new AgeTagCategoryAdapter2(getApplication(), labels.getData());
                listContent.setAdapter(new GeneralAdapter(categoryAdapter2));
                Log.v("onTouchTag", "onTouchTag==" + BaseApplication.getInstance().onTouchTag);
                // In touch mode the first label is selected through message 1001 instead, which
                // calls onItemSelected on the first child directly.
                if(!BaseApplication.getInstance().onTouchTag)//未触摸点击过，电视模式
                    listContent.setDelayDefaultSelect(0, 10);
                else{
                    mFocusHandler.sendEmptyMessageDelayed(1001, 10);
                }
                // The first selection is posted at least 10 ms later on the same thread, so this
                // list is set before onItemSelected indexes it.
                courseLableList = labels.getData();
            }
        }

        @Override
        protected void onFailure(BaseException ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    private ArrayList<CourseraLabel> courseLableList;

    /**
     * Runs on the main thread: message 10 marks the category adapter finished, message 1001
     * performs the first label selection in touch mode.
     */
    Handler mFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10://课程列表加载后延时标记分类适配器完成
                    if (categoryAdapter2 != null) {
                        categoryAdapter2.setFinish(true);
                    }
                    break;
                // Retries every 10 ms until the list has laid out a first child, then selects it
                // as position 0.
                case 1001:
                    View firstChild = listContent.getChildAt(0);
                    if (firstChild != null) {
                        onItemSelected(listContent, firstChild, 0);
                    } else {
                        sendEmptyMessageDelayed(1001, 10);
                    }
                    break;
            }
        }
    };
    private View oldView;

    /**
     * Builds a course callback bound to the label position that requested it, so the reply can be
     * checked against the current selection.
     */
    private CourserasCallback courserasCallback(final int position) {
        return new CourserasCallback() {
            @Override
            public void onSuccess(Courseras courseras) {
                if(listSelectPos == position) {
                    if (mFocusHandler.hasMessages(10))
                        mFocusHandler.removeMessages(10);
                    // The category adapter stays unfinished while the grid is rebuilt; message 10
                    // below sets it finished again.
                    categoryAdapter2.setFinish(false);

                    recyContent.setAdapter(new GeneralAdapter(new AgeTagCourseraAdapter2(getApplication(), courseras.getPageData())));
                    recyContent.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerViewTV recyclerView, View view, int position) {
                            if (categoryAdapter2 != null) {
                                // Opens the course page with the clicked course and the caller's
                                // vfrom extra, 3 when absent; position here is the grid position,
                                // not the label position.
                                startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera", (Parcelable) courseras.getPageData().get(position)).putExtra("vfrom", getIntent().getIntExtra("vfrom", 3)));
                            }
                        }
                    });
                    // Both branches leave one message 10 queued for 1000 ms later, so
                    // setFinish(true) runs one second after the last applied reply.
                    if (mFocusHandler.hasMessages(10)) {
                        mFocusHandler.removeMessages(10);
                        mFocusHandler.sendEmptyMessageDelayed(10, 1000);
                    } else {
                        Log.v("keyeventcode==", "不用remove");
                        mFocusHandler.sendEmptyMessageDelayed(10, 1000);
                    }
                }else{
                }
            }

            @Override
            public void onFailure(BaseException ex) {
                Toast.makeText(getApplication(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Called on the item losing focus, before the next item's onItemSelected.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        if( parent == listContent ){
            if (itemView.findViewById(R.id.boll) != null) {
                itemView.findViewById(R.id.boll).setVisibility(View.INVISIBLE);
                itemView.findViewById(R.id.boll).clearAnimation();
            }

            // Remembers the label being left so a status-0 request or the grid can refer back to
            // it.
            listLastPos = position;
            listContent.getChildAt(listLastPos - listContent.getFirstVisiblePosition()).setBackground(getResources().getDrawable(R.drawable.bg_category_default));
        }else if( parent == recyContent ){
            // A course shows its name only while focused.
            if (itemView.findViewById(R.id.coursera_name) != null)
                itemView.findViewById(R.id.coursera_name).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Also called directly by message 1001 for position 0 in touch mode.
     */
    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if( parent == listContent ){
            // Position minus first visible position gives the child index of the focused label.
            listContent.getChildAt(position - listContent.getFirstVisiblePosition()).setBackground(getResources().getDrawable(R.drawable.bg_category_focused));
            if (itemView.findViewById(R.id.boll) != null) {
                itemView.findViewById(R.id.boll).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.boll).startAnimation(scale);
            }

            // dataChange is false when focus comes back from the grid, so the grid already holds
            // this label's courses and no request is sent.
            if(dataChange) {
                if (mFocusHandler.hasMessages(10)) {
                    mFocusHandler.removeMessages(10);
                }
                categoryAdapter2.setFinish(false);

                findCourserasByThemeId(courseLableList.get(position), position);

                recyLastPos = -1;
            }
            listSelectPos = position;
            dataChange = true;
        }else if( parent == recyContent ){
            // Entering the grid records the course for later status-1 requests, stops the next
            // label focus from reloading, and gives the current label the selected background to
            // show which label the grid belongs to.
            recyLastPos = position;
            oldView = itemView;
            dataChange = false;
            listContent.getChildAt(listLastPos - listContent.getFirstVisiblePosition()).setBackground(getResources().getDrawable(R.drawable.bg_category_selected));
            if (itemView.findViewById(R.id.coursera_name) != null)
                itemView.findViewById(R.id.coursera_name).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }
}

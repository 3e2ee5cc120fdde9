/*
 * Shows a two-pane TV screen for the age tag passed in the launching Intent. The left column lists
 * categories loaded by CategorySearchLabels, and the right five-column grid shows courses for the
 * selected category. Selecting a left row, by focus or click, highlights it and requests that
 * category's courses unless focus is only returning from the grid. A reply fills the grid only if
 * its category is still selected. Grid selections are recorded so RxBus ListRequestFocusEvent
 * messages can put focus back on either pane, and mFocusHandler drives the delayed first selection
 * and the category adapter's finish flag around each grid load.
 */
package com.melroria.family.ui.coursera.agetag;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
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
import com.melroria.family.callback.CourseraCategoryCallback;
import com.melroria.family.callback.CourserasCallback;
import com.melroria.family.event.ListRequestFocusEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.k12.R;
import com.melroria.family.model.AgeTag;
import com.melroria.family.model.CourseraCategory;
import com.melroria.family.model.CourseraCategorys;
import com.melroria.family.model.Courseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.other_utils.CenterFocusGridLayoutManager;
import com.melroria.family.view.FocusFixedGridLayoutManager;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;
import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class AgeTagCourseraActivity3 extends BasisActivity implements RecyclerViewTV.OnItemListener {

    private RecyclerViewTV listContent; // 左侧标题
    private TextView ageTagText; // 标题
    private FocusFixedGridLayoutManager gridlayoutManager;
    private RecyclerViewTV recyContent; // 右侧课程列表

    private AgeTagCategoryAdapter3 categoryAdapter2;
    private LinearLayout llContent;
    private AgeTag ageTag;

    /**
     * Category list from the last non-empty label response; onItemSelected indexes it by left-list
     * position to get the id whose courses are requested.
     */
    private ArrayList<CourseraCategory> courseLableList;
    private Subscription sub;
    private int listLastPos = 0; // 左侧列表当前选中的位置
    private int recyLastPos = -1; // 右侧课程列表上次选中的位置，-1代表空状态
    /**
     * Grid item view saved with recyLastPos when a grid item is selected; RxBus status 1 refocuses
     * it whenever recyLastPos is not -1.
     */
    private View oldView;
    /**
     * Left position whose courses were last requested; each courserasCallback compares its own
     * position with this and drops replies for a category the user has already left.
     */
    private int listSelectPos = 0;
    /**
     * Cleared when a grid item is selected, so the next left-list selection (focus moving back
     * left) keeps the current grid instead of refetching; every left selection sets it back to
     * true.
     */
    private Boolean dataChange = true;
    // 按标签分类获取在线课程
    private CourseraCategoryCallback courseraCategoryCallback = new CourseraCategoryCallback() {
        @Override
        protected void onSuccess(CourseraCategorys courseraCategorys) {
            if (courseraCategorys != null && courseraCategorys.getData() != null && !courseraCategorys.getData().isEmpty()) {
                categoryAdapter2 = new AgeTagCategoryAdapter3(getApplication(), courseraCategorys.getData());
                GeneralAdapter adapter = new GeneralAdapter(categoryAdapter2);
                listContent.setAdapter(adapter);
                Log.v("onTouchTag","onTouchTag=="+BaseApplication.getInstance().onTouchTag);
                // Without the touch flag the list's own delayed default selection picks row 0;
                // with it, message 1001 polls every 10 ms until row 0 has a view and then calls
                // onItemSelected for it directly.
                if(!BaseApplication.getInstance().onTouchTag){
                    listContent.setDelayDefaultSelect(0,10);
                }else{
                    mFocusHandler.sendEmptyMessageDelayed(1001,10);
                }

                courseLableList = courseraCategorys.getData();
                Log.v("courselablelist","courselablelist=="+courseLableList.size());
            }
        }

        @Override
        protected void onFailure(BaseException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };
    Animation scale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agetag_courseras_new);
        LogUtils.d("AgeTagCourseraActivity3-oncreate()");
        // Read with key "agetag"; its tagName sets the title and its packageId and id are sent
        // with both network requests.
        ageTag = getIntent().getParcelableExtra("agetag");
        scale= AnimationUtils.loadAnimation(mContext,R.anim.scale_anim);
        initView();
        initLayout();
        if (ageTag != null) {
            ageTagText.setText(ageTag.tagName);
        }
        // Status 0 refocuses the left row at listLastPos with the focused background. Status 1
        // refocuses the grid: the first child when nothing has been selected since the last
        // category load (recyLastPos -1), otherwise oldView.
        sub = RxBus.handleMessage(new Action1() {

            @Override
            public void call(Object o) {
                if (o instanceof ListRequestFocusEvent) {
                    final int status = ((ListRequestFocusEvent) o).status;
                    if (status == 0) { // 左侧定焦
                        if (listContent != null) {
                            gridlayoutManager.findViewByPosition(listLastPos).requestFocus();
                            gridlayoutManager.findViewByPosition(listLastPos).setBackground(getResources().getDrawable(R.drawable.bg_category_focused));
                        }
                    } else if (status == 1) { // 右侧定焦
                        if(recyLastPos==-1){ // 定焦右侧第一个
                            if(recyContent!=null&&recyContent.getChildAt(0)!=null){
                                recyContent.getChildAt(0).requestFocus();
                            }
                        }else{
                            oldView.requestFocus();
                        }
                    }
                }
            }
        });

        client.CategorySearchLabels(mContext, ageTag.packageId, ageTag.id,courseraCategoryCallback);
    }

    private void initLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMarginStart((int) (LayoutParamUtils.getInstances().getScale()*90.0));
        layoutParams.setMarginEnd((int) (LayoutParamUtils.getInstances().getScale()*90.0));
    }

    private void initView() {
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        listContent = findViewById(R.id.listContent);
        recyContent = findViewById(R.id.recyContent);
        ageTagText = (TextView) findViewById(R.id.age_tag);

        gridlayoutManager = new FocusFixedGridLayoutManager(this, 1, true);
        gridlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listContent.setLayoutManager(gridlayoutManager); // 设置列表排列方式
        listContent.setFocusable(false);
        listContent.addItemDecoration(new SpaceItemDecoration(0, (int) getResources().getDimension(R.dimen.my_px_9), 0, (int) getResources().getDimension(R.dimen.my_px_9)));
        listContent.setOnItemListener(this);
        listContent.setSelectedItemAtCentered(false);
        listContent.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_101), (int) getResources().getDimension(R.dimen.my_px_101));

        // 右侧列表
        LinearLayoutManager linearLayoutManager = new CenterFocusGridLayoutManager(this, 5,false,true,true,true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyContent.setLayoutManager(linearLayoutManager); // 设置列表排列方式
        recyContent.setFocusable(false);
        recyContent.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        recyContent.setOnItemListener(this);
        recyContent.setSelectedItemAtCentered(false);
        recyContent.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_101), (int) getResources().getDimension(R.dimen.my_px_101));

        // Global hook keyed "get_focus_center" that smooth-scrolls the grid to the integer index
        // it receives; onDestroy removes it.
        CallbackManager.getInstance().addCallback("get_focus_center", new IGlobalCallback() {
            @Override
            public void executeCallback(@Nullable Object arg) {
                int index = (int) arg;
                recyContent.smoothScrollToPosition(index);
            }
        });

        listContent.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Walks only the visible rows, turning a list position into a child index by
                // subtracting the first visible position (first visible 3, clicked 5 gives child
                // 2). The clicked row gets the selected treatment and every other visible row the
                // pre-selected one.
                for (int i=listContent.getFirstVisiblePosition();i<listContent.getFirstVisiblePosition()+parent.getChildCount();i++){
                    if(i==position){
                        onItemSelected(parent,itemView,i);
                    }else{
                        if(parent.getChildAt(i-listContent.getFirstVisiblePosition())!=null){
                            onItemPreSelected(parent,parent.getChildAt(i-listContent.getFirstVisiblePosition()),i);
                        }
                    }

                }
                // onItemPreSelected set listLastPos to each unclicked row's position during the
                // loop, so this puts it back on the clicked row.
                listLastPos = position;
            }
        });
    }

    // 获取右侧课程数据
    private void findCourserasByThemeId(String categoryId, final int position) {
        // Requests page 1 with up to 300 courses tagged with the category id, adding packageId
        // only when the age tag has one; the callback is bound to position so a late reply can be
        // matched against the current selection.
        ArrayMap<String, String> map = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            map = new ArrayMap<>();
        }
        map.put("pageNo", "1");
        map.put("pageSize", "300");
        map.put("tag", categoryId);
        if (ageTag.packageId != null) {
            map.put("packageId", ageTag.packageId);
        }
        ApiClient.instance().findCourserasByThemeId(mContext, map, ageTag.id, courserasCallback(position));
    }

    private long mLastKeyDownTime = 0;
    @Override
    public boolean onKeyDown( final int keyCode, final KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN||keyCode == KeyEvent.KEYCODE_DPAD_UP||keyCode == KeyEvent.KEYCODE_DPAD_LEFT||keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            long curKeyDownTime = System.currentTimeMillis();
            // Presses at 0, 100 and 200 ms: the 100 ms press is consumed (100 < 150) and the 200
            // ms press passes, because only accepted presses update mLastKeyDownTime.
            if(curKeyDownTime - mLastKeyDownTime < 150) {
                return true; // 限制方向键的长按响应，间隔不足150毫秒时忽略
            }
            mLastKeyDownTime = curKeyDownTime;

            return super.onKeyDown(keyCode, event);
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    private CourserasCallback courserasCallback(final int position) {
        return new CourserasCallback() {

            @Override
            public void onSuccess(final Courseras courseras) {
                // 只处理当前左侧选中分类的数据
                if(listSelectPos==position) {

                    if(mFocusHandler.hasMessages(10)){
                        mFocusHandler.removeMessages(10);
                    }
                    // The finish flag stays false while the grid adapter is swapped and turns true
                    // through message 10 about 10 ms later; any pending message 10 was removed
                    // just above, so an earlier one cannot set the flag first.
                    categoryAdapter2.setFinish(false);
                    recyContent.setAdapter(new GeneralAdapter(new AgeTagCourseraAdapter2(getApplication(), courseras.getPageData())));
                    recyContent.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                            // Here position is the clicked grid index, shadowing the category
                            // position; that course goes to CourseraActivity with this screen's
                            // "vfrom" extra, or 3 when absent.
                            if (categoryAdapter2 != null)
                                startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera", (Parcelable) courseras.getPageData().get(position)).putExtra("vfrom", getIntent().getIntExtra("vfrom", 3)));
                        }
                    });
                    if(mFocusHandler.hasMessages(10)){
                        mFocusHandler.removeMessages(10);
                        mFocusHandler.sendEmptyMessageDelayed(10, 10);
                    }else{
                        Log.v("keyeventcode==","不用remove");
                        mFocusHandler.sendEmptyMessageDelayed(10, 10);
                    }
                }
            }

            @Override
            public void onFailure(BaseException e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }



    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // A left row losing selection hides and stops its indicator animation, records its
        // position in listLastPos and gets the default background; a grid item losing selection
        // hides its name.
        if(parent==listContent){
            if(itemView.findViewById(R.id.boll)!=null){
                itemView.findViewById(R.id.boll).setVisibility(View.INVISIBLE);
                // 停止闪动动画
                itemView.findViewById(R.id.boll).clearAnimation();
            }

            listLastPos = position;
            parent.getChildAt(position-listContent.getFirstVisiblePosition()).setBackground(getResources().getDrawable(R.drawable.bg_category_default));
        }else if(parent==recyContent){
            if(itemView.findViewById(R.id.coursera_name)!=null){
                itemView.findViewById(R.id.coursera_name).setVisibility(View.INVISIBLE);
            }
        }

    }


    Handler mFocusHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 10 ends a grid load by setting the finish flag; message 1001 reposts itself
            // every 10 ms until the left list has a first child, then selects it.
            if(msg.what==10){
                if(categoryAdapter2!=null){

                    categoryAdapter2.setFinish(true);
                }
            }else if(msg.what==1001){
                if(listContent.getChildAt(0)!=null){
                    onItemSelected(listContent,listContent.getChildAt(0),0);
                }else{
                    mFocusHandler.sendEmptyMessageDelayed(1001,10);
                }
            }

        }
    };
    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {

        // A grid selection records the item for later refocus, blocks the next left-selection
        // refetch and gives the current category row the selected rather than focused background.
        if(parent==recyContent){

            recyLastPos = position;
            oldView = itemView;
            dataChange = false;
            listContent.getChildAt(listLastPos-listContent.getFirstVisiblePosition()).setBackground(getResources().getDrawable(R.drawable.bg_category_selected));
            if(itemView.findViewById(R.id.coursera_name)!=null){
                itemView.findViewById(R.id.coursera_name).setVisibility(View.VISIBLE);
            }
        }else if(parent==listContent){
            listContent.getChildAt(position-listContent.getFirstVisiblePosition()).setBackground(getResources().getDrawable(R.drawable.bg_category_focused));
            if(itemView.findViewById(R.id.boll)!=null){
                itemView.findViewById(R.id.boll).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.boll).startAnimation(scale);
            }


            // When dataChange is false the row is only restyled. Otherwise a pending message 10 is
            // dropped, the finish flag cleared, the category's courses requested and recyLastPos
            // reset, so the next right focus goes to the first item.
            if(dataChange){
                if(mFocusHandler.hasMessages(10)){
                    mFocusHandler.removeMessages(10);
                }
                categoryAdapter2.setFinish(false);
                findCourserasByThemeId(courseLableList.get(position).getId(), position);
                recyLastPos = -1;
            }
            listSelectPos = position;
            dataChange = true;
        }

    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RxBus events and the global scroll hook from reaching this screen's views after
        // destruction, and ends the 1001 polling loop if the list never produced a first child.
        sub.unsubscribe();
        mFocusHandler.removeMessages(1001);
        CallbackManager.getInstance().removeCallback("get_focus_center");
    }

}

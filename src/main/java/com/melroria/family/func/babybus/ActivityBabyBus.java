/*
 * Shows one content page fetched from the server as vertical rows of layouts. onCreate binds the
 * views, configures the TV recycler view, then requests the page named by the "pageID" extra or a
 * fixed default id. mCallback turns the reply into a LayoutRecyclerViewPresenter wrapped in
 * GeneralAdapter and applies the page title, list placement and rounded background image. A row
 * click looks up a curriculum id in busItemTests and requests that course, which
 * mRequestCourceCallBack opens in CourseraActivity. Up and down key presses are throttled to one
 * per 350 ms.
 */
package com.melroria.family.func.babybus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.babybus.model.BlockItems;
import com.melroria.family.func.babybus.model.BusItem;
import com.melroria.family.func.babybus.model.BusItemTest;
import com.melroria.family.func.babybus.model.LayoutItems;
import com.melroria.family.func.babybus.present.LayoutRecyclerViewPresenter;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.view.GridLayoutManagerTV;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Response;

public class ActivityBabyBus extends BasisActivity implements View.OnClickListener,RecyclerViewTV.OnItemListener {
    /**
     * Entries indexed by adapter position; the click handler reads curriculum ids from it, and the
     * page callback resets it to a new empty list.
     */
    private ArrayList<BusItemTest> busItemTests;
    /**
     * Presenter behind the current GeneralAdapter, replaced on every successful page load.
     */
    private LayoutRecyclerViewPresenter mRecyclerViewPresenter;
    /**
     * Time in ms of the last up/down press that was passed on; starting at 0 lets the first press
     * through.
     */
    private long mLastKeyDownTime = 0;
    private RecyclerViewTV mRecyclerView;
    private TextView tvTitle;
    private ImageView imgBg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_bus);
        // initView must run before the grid setup, because that setup configures the mRecyclerView
        // which initView finds.
        initView();
        initRecyclerViewGridLayout();
        // Without this extra, the page with the fixed id below is requested instead.
        String pageid = getIntent().getStringExtra("pageID");
        if (pageid!=null){
            requestBusItems(pageid);
        }
        else{
            requestBusItems("d026a3bac2e94a5aa118531b46b2e34a");
        }

    }
    private void initRecyclerViewGridLayout() {
        // A single span, so each layout row takes the full list width and rows stack vertically.
        GridLayoutManagerTV gridlayoutManager = new GridLayoutManagerTV(this, 1);
        gridlayoutManager.setOrientation(GridLayoutManagerTV.VERTICAL);
        mRecyclerView.setLayoutManager(gridlayoutManager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, (int)getResources().getDimension(R.dimen.my_px_9), 0,(int)getResources().getDimension(R.dimen.my_px_9)));
        mRecyclerView.setSelectedItemAtCentered(false);
        mRecyclerView.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_301), (int) getResources().getDimension(R.dimen.my_px_101));
        mRecyclerView.setFocusable(false);
        mRecyclerView.setDelayDefaultSelect(0, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                long currentTime = System.currentTimeMillis();
                // Consumes an up/down press that arrives less than 350 ms after the last one
                // passed on. Only passed presses update the stamp, so a held key moves once per
                // 350 ms: presses at 1000, 1200 and 1400 ms give 1000 passed, 1200 consumed (200 <
                // 350), 1400 passed (400). Returning true marks the skipped press as handled, so
                // focus does not move.
                if ((currentTime - mLastKeyDownTime) < 350) {
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                    mLastKeyDownTime = currentTime;
                }
                break;
            default:
                // All other keys get the default handling unchanged.
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }
     private void initView(){
         imgBg = (ImageView)findViewById(R.id.img_bg);
         mRecyclerView = (RecyclerViewTV) findViewById(R.id.recyclerView);

         tvTitle = (TextView) findViewById(R.id.tv_title);
         mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
             @Override
             public void onItemClick(RecyclerViewTV parent, View itemView, int position) {

                 // Requests the course for the curriculum id stored at the clicked position of
                 // busItemTests. mRequestCourceCallBack opens the result. Rows hold no course item
                 // of their own (busItemTests stays empty: the tiles inside open their content), so
                 // a click on a row's own area opens nothing.
                 if (busItemTests != null && position < busItemTests.size()) {
                     ApiClient.instance().getCurrentCourse(busItemTests.get(position).getCurriculumId(),this,mRequestCourceCallBack);
                 }
             }
         });
    }
    /**
     * Builds a fixed sample list of 15 entries without server data. Entries named "菜单1" and "菜单2"
     * get num 12. After the first of them, six entries of 2 and two of 6 each total 12; after the
     * second, 4 plus four of 2 totals 12.
     */
    private void initData(){
        busItemTests = new ArrayList<>();
        BusItemTest busItemTest = new BusItemTest();
        busItemTest.setName("菜单1");
        busItemTest.setNum(12);
        busItemTests.add(busItemTest);

        BusItemTest busItemTest1 = new BusItemTest();
        busItemTest1.setWidth(274);
        busItemTest1.setHeight(300);
        busItemTest1.setNum(2);
        busItemTests.add(busItemTest1);

        BusItemTest busItemTest2 = new BusItemTest();
        busItemTest2.setWidth(274);
        busItemTest2.setHeight(300);
        busItemTest2.setNum(2);
        busItemTests.add(busItemTest2);

        BusItemTest busItemTest3 = new BusItemTest();
        busItemTest3.setWidth(274);
        busItemTest3.setHeight(300);
        busItemTest3.setNum(2);
        busItemTests.add(busItemTest3);

        BusItemTest busItemTest4 = new BusItemTest();
        busItemTest4.setWidth(274);
        busItemTest4.setHeight(300);
        busItemTest4.setNum(2);
        busItemTests.add(busItemTest4);


        BusItemTest busItemTest5 = new BusItemTest();
        busItemTest5.setWidth(274);
        busItemTest5.setHeight(300);
        busItemTest5.setNum(2);
        busItemTests.add(busItemTest5);

        BusItemTest busItemTest6 = new BusItemTest();
        busItemTest6.setWidth(274);
        busItemTest6.setHeight(300);
        busItemTest6.setNum(2);
        busItemTests.add(busItemTest6);

        BusItemTest busItemTest7 = new BusItemTest();
        busItemTest7.setWidth(900);
        busItemTest7.setHeight(300);
        busItemTest7.setNum(6);
        busItemTests.add(busItemTest7);

        BusItemTest busItemTest8 = new BusItemTest();
        busItemTest8.setWidth(900);
        busItemTest8.setHeight(300);
        busItemTest8.setNum(6);
        busItemTests.add(busItemTest8);

        BusItemTest busItemTest9 = new BusItemTest();
        busItemTest9.setWidth(274);
        busItemTest9.setHeight(300);
        busItemTest9.setName("菜单2");
        busItemTest9.setNum(12);
        busItemTests.add(busItemTest9);

        BusItemTest busItemTest10 = new BusItemTest();
        busItemTest10.setWidth(600);
        busItemTest10.setHeight(600);
        busItemTest10.setNum(4);
        busItemTests.add(busItemTest10);

        BusItemTest busItemTest11 = new BusItemTest();
        busItemTest11.setWidth(274);
        busItemTest11.setHeight(300);
        busItemTest11.setNum(2);
        busItemTests.add(busItemTest11);

        BusItemTest busItemTest12 = new BusItemTest();
        busItemTest12.setWidth(274);
        busItemTest12.setHeight(300);
        busItemTest12.setNum(2);
        busItemTests.add(busItemTest12);

        BusItemTest busItemTest13 = new BusItemTest();
        busItemTest13.setWidth(274);
        busItemTest13.setHeight(300);
        busItemTest13.setNum(2);
        busItemTests.add(busItemTest13);

        BusItemTest busItemTest14 = new BusItemTest();
        busItemTest14.setWidth(274);
        busItemTest14.setHeight(300);
        busItemTest14.setNum(2);
        busItemTests.add(busItemTest14);
        // Wraps the presenter field as it is at this moment; the entries built above are kept only
        // in busItemTests.
        mRecyclerView.setAdapter(new GeneralAdapter(mRecyclerViewPresenter));
    }
    /**
     * Handles the page reply. It assumes data, page and page content are non-null; only the page
     * name and background image URL are checked before use.
     */
    OkHttpBaseCallback mCallback = new OkHttpBaseCallback<BaseBean<BusItem>>() {
        @Override
        public void onSuccess(Response response, BaseBean<BusItem> busItemBaseBean) {

            Log.v("activitybabybus321","result=="+busItemBaseBean.getData());
            // A fresh empty list, so click positions from a previous page resolve to nothing.
            busItemTests = new ArrayList<>();
            initCallback(busItemBaseBean);
            // Replaces the presenter that initCallback just installed with one built on the
            // application context, so this adapter is the one the list keeps.
            mRecyclerViewPresenter = new LayoutRecyclerViewPresenter(getApplication(),busItemBaseBean.getData().getPage().getLayouts());
            mRecyclerView.setAdapter(new GeneralAdapter(mRecyclerViewPresenter));
            if (busItemBaseBean.getData().getPage().getName()!=null){
                initTitle(busItemBaseBean.getData().getPage().getName());
            }
            // Reapplies the list placement under the title after the title's layout params were
            // set.
            initRecyView();
            if (busItemBaseBean.getData().getPage().getContent().getBgImg()!=null){
                initImgBg(busItemBaseBean.getData().getPage().getContent().getBgImg());
            }
        }

    };

    /**
     * 根据id请求单课程
     */
    private OkHttpBaseCallback mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {
        @Override
        public void onSuccess(Response response, BaseBean<Coursera> coursera) {
            // With no course in the reply, only a log line is written and the screen stays as it
            // is. Otherwise the course goes to CourseraActivity as the "coursera" extra, which
            // requires Coursera to be Serializable or Parcelable for putExtra to accept it.
            if (coursera.getData() == null) {
                Log.i(TAG, "没有相关课程");
            } else {
                Coursera tempData = coursera.getData();
                startActivity(new Intent(getApplication(), CourseraActivity.class).putExtra("coursera", tempData));
            }
        }
    };
    private void requestBusItems(String pageID){
        // mContext comes from BasisActivity; the reply arrives in mCallback, which overrides only
        // onSuccess.
        ApiClient.instance().requestBusItems(mContext,mCallback,pageID);
    }
    /**
     * Installs the presenter, title, list placement and background from the page. Unlike
     * onSuccess, it passes the name and image URL without null checks and uses the activity itself
     * as context.
     */
    private void initCallback(BaseBean<BusItem> busItemBaseBean) {
        mRecyclerViewPresenter = new LayoutRecyclerViewPresenter(this,busItemBaseBean.getData().getPage().getLayouts());
        mRecyclerView.setAdapter(new GeneralAdapter(mRecyclerViewPresenter));
        initTitle(busItemBaseBean.getData().getPage().getName());
        initRecyView();
        initImgBg(busItemBaseBean.getData().getPage().getContent().getBgImg());
    }
    private void initRecyView(){
        RelativeLayout.LayoutParams busLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin scales 90 by the LayoutParamUtils scale: a scale of 1.5 gives 135 px.
        // The 20 px top margin is not scaled.
        busLayoutParam.leftMargin =  (int)(LayoutParamUtils.getInstances().getScale()*90.0);
        // Placing the list BELOW the title depends on its parent being a RelativeLayout, the type
        // of params set here.
        busLayoutParam.addRule(RelativeLayout.BELOW,tvTitle.getId());
        busLayoutParam.topMargin = 20;
        mRecyclerView.setLayoutParams(busLayoutParam);
    }

    private void initTitle(String name){
        RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top margin is 60 scaled the same way, for example 60 px at scale 1.0. setTextSize
        // with one argument uses sp, so the title is 34 sp.
        titleLayoutParam.topMargin = (int)(LayoutParamUtils.getInstances().getScale()*60.0);
        tvTitle.setLayoutParams(titleLayoutParam);
        tvTitle.setTextSize(34);
        tvTitle.setText(name);
    }

    private void initImgBg(String img){
        // Picasso loads the URL asynchronously and rounds all corners of the bitmap by my_px_18
        // before placing it in imgBg.
        Picasso.with(mContext).load(img).transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_18), 0, HalfType.ALL)).into(imgBg);
    }


    /**
     * Flattens a page into busItemTests. Each layout adds one header entry with num 12 and the
     * layout's title, then one entry per block carrying its size, its colspan as num, its content
     * type and, when content exists, its image URL. busItemTests must already exist, and each
     * layout needs non-null content and blocks.
     */
    private void getBusItems(BusItem busItem){
        if (busItem==null||busItem.getPage()==null||busItem.getPage().getLayouts()==null){
            // With nothing to flatten, the adapter is still rebuilt from the current presenter.
            mRecyclerView.setAdapter(new GeneralAdapter(mRecyclerViewPresenter));
            return;
        }
        for (int i=0;i<busItem.getPage().getLayouts().size();i++){
           BusItemTest itemItemTest = new BusItemTest();
            itemItemTest.setWidth(busItem.getPage().getLayouts().get(i).getWidth());
            itemItemTest.setHeight(busItem.getPage().getLayouts().get(i).getHeight());
            itemItemTest.setName(busItem.getPage().getLayouts().get(i).getContent().getTitle());
            itemItemTest.setNum(12);
            busItemTests.add(itemItemTest);
            for (int j=0;j<busItem.getPage().getLayouts().get(i).getBlocks().size();j++){
                BusItemTest busItemTest = new BusItemTest();
                busItemTest.setWidth(busItem.getPage().getLayouts().get(i).getBlocks().get(j).getWidth());
                busItemTest.setHeight(busItem.getPage().getLayouts().get(i).getBlocks().get(j).getHeight());
                busItemTest.setNum(busItem.getPage().getLayouts().get(i).getBlocks().get(j).getColspan());
                busItemTest.setContentTypeId(busItem.getPage().getLayouts().get(i).getBlocks().get(j).getContentTypeId());
                if(busItem.getPage().getLayouts().get(i).getBlocks().get(j).getContentTypeId()==1){
                }
                if (busItem.getPage().getLayouts().get(i).getBlocks().get(j).getContent()!=null){
                    busItemTest.setImg(busItem.getPage().getLayouts().get(i).getBlocks().get(j).getContent().getImgUrl());
                }

                busItemTests.add(busItemTest);
            }

        }
        // The adapter is rebuilt from mRecyclerViewPresenter; the flattened entries stay in
        // busItemTests for click lookups.
        mRecyclerView.setAdapter(new GeneralAdapter(mRecyclerViewPresenter));
    }
}

/*
 * Shows the class's photos and videos as two tabs, each backed by a five-column RecyclerViewTV
 * grid that is filled 20 items per request through ApiClient. The "albumOrVideo" intent extra
 * picks which first page is requested. A first photo page also requests the first video page, and
 * message 101 on mFocusHandler2 then sets KEYREADY so onKeyDown stops swallowing keys.
 * onItemSelected requests further pages and their callbacks append them. A
 * PushScanClassNewStatusEvent from RxBus runs requestRefresh, whose flags make the callbacks
 * insert newer items at the front instead of paging.
 */
package com.melroria.family.func.classcircle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.ClassVideoPlayActivity3;
import com.melroria.family.activity.ImagePagerActivityNew;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.adapter.BabyHomeVideoGridViewAdapter;
import com.melroria.family.adapter.ClassAlbumGridViewAdapter;
import com.melroria.family.bridge.RecyclerViewBridge;
import com.melroria.family.event.PushScanClassNewStatusEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.classcircle.present.RecyclerViewPresenter;
import com.melroria.family.func.classcircle.present.RecyclerViewVideoPresenter;
import com.melroria.family.model.ClassAlbumVideoBean;
import com.melroria.family.model.ClassAlbumVideoList;
import com.melroria.family.model.ClassCircleAlbumBean;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.MainUpView;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class ActivityClassCircle extends BasisActivity implements View.OnClickListener, RecyclerViewTV.OnItemListener {

    private Dialog dialog;

    private Button classAlbumBtn;
    private Button classVideoBtn;
    private TextView className;
    private TextView studentName;
    private RecyclerViewTV mRecyclerView;
    private RecyclerViewTV mRecyclerViewVedio;

    private RecyclerViewPresenter mRecyclerViewPresenter;
    private RecyclerViewVideoPresenter mRecyclerViewVideoPresenter;
    private ClassAlbumGridViewAdapter classalbumadapter;
    private BabyHomeVideoGridViewAdapter classVideoAdapter;

    private ClassCircleAlbumBean currentAlbumItem;
    private ClassAlbumVideoBean currentVideoItem;

    private MainUpView mainUpView1;
    private RecyclerViewBridge mRecyclerViewBridge;
    /**
     * Set by the tab buttons' focus listeners; onKeyDown reads photoFocus and videoFocus to tell a
     * focused tab from a focused grid item.
     */
    private boolean photoFocus = false;
    private boolean videoFocus = false;

    /**
     * Highest page requested for each grid. While pagePhoto or pageVideo is 1, a non-refresh
     * response builds that grid from scratch rather than appending to it.
     */
    private int pagePhoto = 1;
    private int pageVideo = 1;
    private int albumCurrIndex = 0;
    private int viedoCurrentIndex = 0;

    private boolean isLoadAlbumData = false;
    private boolean isLoadVideoData = false;
    private boolean noDataAlbum = false;
    private boolean noDataVideo = false;
    /**
     * Created in initView and released in onDestroy.
     */
    private Subscription subscription;

    private boolean firstAlbum = true;
    private boolean firstVideo = true;
    private String mark = "";
    /**
     * Read from the intent in initView. It is compared with "album" and "video" there, and with
     * "video" again in the video callback.
     */
    private String albumOrVideo = "";

    private int albumSensize;
    private int videoSensize;
    private int albumFisize;
    private int videoFisize;
    private int offset;
    private Handler pollingHandler = new Handler();
    private Runnable pollingRunnable;
    private int pollingCount = 0;
    private boolean ispolling = false;

    private GeneralAdapter mGeneralAdapter;

    /**
     * Set just before a first-page request and cleared by the callback that receives it, so only
     * that one response is handled as a refresh check.
     */
    private Boolean refreshPhotoAdd = false;//刷新过程中新增加的图片
    private Boolean refreshVideoAdd = false;//刷新过程中新增加的视频

    /**
     * Item view most recently selected or followed in either grid. onItemPreSelected hides its
     * bottom bar and play icon and takes the focus frame off it.
     */
    private View oldView;
    
    /**
     * Set only by message 101 on mFocusHandler2. Until then onKeyDown consumes every key except
     * Back.
     */
    private Boolean KEYREADY = false;//按键是否准备好可以响应
    /**
     * Time of the last up/down key passed to super, used for the 250 ms throttle in onKeyDown.
     */
    private long mLastKeyDownTime = 0;

    /**
     * Shared by every photo request, whatever the page. Each response is told apart only by
     * refreshPhotoAdd and pagePhoto.
     */
    private OkHttpBaseCallback<BaseArrayBean<ClassCircleAlbumBean>> requestClassPhotoCallback = new OkHttpBaseCallback<BaseArrayBean<ClassCircleAlbumBean>>() {

        @Override
        public void onErrorAll(Exception e) {
            super.onErrorAll(e);
            noDataAlbum = true;
        }

        @Override
        public void onSuccess(Response response, BaseArrayBean<ClassCircleAlbumBean> result) {
            ArrayList<ClassCircleAlbumBean> beanList = result.getData();
            // The flag is cleared before branching so that only this response is treated
            // as a refresh check. Later responses fall through to normal paging.
            if (refreshPhotoAdd){//刷新的时候查询第一页照片 判断是否有新的图片生成
                refreshPhotoAdd = false;
                // Opened on the video tab, no photo page has been loaded to compare with.
                if (beanList.size() > 0 && mRecyclerViewPresenter != null){
                    // Index 1 holds the newest photo because index 0 is the upload entry. A
                    // different id, or no photo before, means new photos exist: those before it in
                    // the page are inserted at the front.
                    ArrayList<ClassCircleAlbumBean> newPhotos = new ArrayList<ClassCircleAlbumBean>();
                    // Example: the grid holds [upload, C, B, A] and the page returns [E, D, C, B].
                    // The loop collects E and D and stops at C, and because item 1 (C) differs
                    // from page item 0 (E), [E, D] goes to insertFirstItems. With only the upload
                    // entry present, the loop never breaks and the whole page is inserted.
                    for (ClassCircleAlbumBean photo : beanList) {
                        if (mRecyclerViewPresenter.getItemCount() > 1 && photo.id.equals(mRecyclerViewPresenter.getItem(1).id)) {
                            break;
                        }
                        newPhotos.add(photo);
                    }
                    if (mRecyclerViewPresenter.getItemCount() == 1 || !mRecyclerViewPresenter.getItem(1).id.equals(beanList.get(0).id)){
                        mRecyclerViewPresenter.insertFirstItems(newPhotos);
                    }else if (mRecyclerView.getVisibility() == View.VISIBLE){
                        // When the newest photo is unchanged and the photos were checked first,
                        // the video list is checked next with its first page. The flag is set
                        // before the request so the video callback takes its refresh branch.
                        refreshVideoAdd = true;
                        requestClassAlbumVideoList(1,20);
                    }
                }

            }else {
                // The first page builds the grid, then requests the first video page so the video
                // tab is filled too. Item 0 is selected after 1000 ms, and message 101 enables
                // keys at the same moment.
                if (pagePhoto == 1){
                    initRecyclerViewGridLayout(beanList);
                    requestClassAlbumVideoList(1,20);
                    mRecyclerView.setDelayDefaultSelect(0, 1000);
                    mFocusHandler2.sendEmptyMessageDelayed(101, 1000);
                }else {
                    Log.v("onItemPreSelected","beanList===="+beanList);
                    // An empty later page appends nothing, but pagePhoto has already been advanced
                    // by onItemSelected.
                    if (beanList.size() != 0){
                        mRecyclerViewPresenter.insertLastItems(beanList);
                    }
                }
            }

        }
    };

    /**
     * Mirrors the photo callback for the video grid, with refreshVideoAdd and pageVideo in place
     * of the photo flag and counter.
     */
    private OkHttpBaseCallback<BaseBean<ClassAlbumVideoList>> requestClassAlbumVideoListCallBack = new OkHttpBaseCallback<BaseBean<ClassAlbumVideoList>>() {

        @Override
        public void onErrorAll(Exception e) {
            super.onErrorAll(e);
            noDataVideo = true;
        }

        @Override
        public void onSuccess(Response response, BaseBean<ClassAlbumVideoList> result) {
            ClassAlbumVideoList bean = result.getData();
            if (refreshVideoAdd){//刷新的时候查询第一页视频 判断是否有新的视频生成
                refreshVideoAdd = false;
                // A null or empty list ends the refresh check with nothing inserted and no further
                // request.
                if (bean.getmList() != null && bean.getmList().size() > 0){
                    // Index 1 is compared because index 0 is the upload entry; the videos before
                    // it in the page are new. When the newest video is unchanged and the videos
                    // were checked first, the photos are checked next in the same way.
                    ArrayList<ClassAlbumVideoBean> newVideos = new ArrayList<ClassAlbumVideoBean>();
                    // Example: the grid holds [upload, V3, V2] and the page returns [V5, V4, V3].
                    // V5 and V4 are collected before the match on V3 and inserted at the front.
                    for (ClassAlbumVideoBean video : bean.getmList()) {
                        if (mRecyclerViewVideoPresenter.getItemCount() > 1 && video.getId().equals(mRecyclerViewVideoPresenter.getItem(1).getId())) {
                            break;
                        }
                        newVideos.add(video);
                    }
                    if (mRecyclerViewVideoPresenter.getItemCount() == 1 || !mRecyclerViewVideoPresenter.getItem(1).getId().equals(bean.getmList().get(0).getId())){
                        mRecyclerViewVideoPresenter.insertFirstItems(newVideos);
                    }else if (mRecyclerView.getVisibility() != View.VISIBLE){
                        refreshPhotoAdd = true;
                        requestClassPhoto(1,20);
                    }
                }

            }else {
                // Unlike the photo branch, the first video page does not request the other list.
                if (pageVideo == 1){
                    initRecyclerViewVideoGridLayout(bean.getmList());
                    // Opened on the video tab, no photo page comes to make the tabs focusable
                    // and set KEYREADY, so the video tab takes focus here, once it is on screen.
                    if (albumOrVideo.equals("video")) {
                        classVideoBtn.post(new Runnable() {
                            @Override
                            public void run() {
                                classVideoBtn.setFocusable(true);
                                classVideoBtn.requestFocus();
                                classAlbumBtn.setFocusable(true);
                            }
                        });
                        mFocusHandler2.sendEmptyMessageDelayed(101, 1000);
                    }
                }else {
                    // A later page is appended only when it has items.
                    if (bean.getmList().size() != 0){
                        mRecyclerViewVideoPresenter.insertLastItems(bean.getmList());
                    }
                }
            }
        }

    };



    /**
     * initView builds the views and starts the first request, and initbridge then sets up the
     * focus frame. The grid item listeners are attached last, once both grids exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_circle);
        initView();
        initbridge();

        mRecyclerView.setOnItemListener(this);
        mRecyclerViewVedio.setOnItemListener(this);
    }

    /**
     * Subscribes to RxBus, wires the tab buttons and both grids, then requests the first page of
     * the tab named by the intent extra.
     */
    void initView() {
         subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof PushScanClassNewStatusEvent) {
                    requestRefresh();
                }
            }
        });
        albumOrVideo = getIntent().getStringExtra("albumOrVideo");
        classAlbumBtn = (Button) findViewById(R.id.class_album_btn);
        classVideoBtn = (Button) findViewById(R.id.class_video_btn);
        // Consuming DPAD_LEFT on the album tab, and DPAD_RIGHT on the video tab below, keeps focus
        // from moving past either tab on that side.
        classAlbumBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                    return true;
                }
                return false;
            }
        });

        classVideoBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    return true;
                }
                return false;
            }
        });
        // When the album tab gains focus, it shows the photo grid and hides the video grid, and
        // the focus frame is made transparent. After 100 ms, message 10 moves mainUpView1 to the
        // list start position.
        classAlbumBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.v("classAlbumbtn==", "hasFocus==" + hasFocus);
                if (hasFocus == true) {
                    photoFocus = true;
                    classAlbumBtn.setBackground(getResources().getDrawable(R.drawable.class_btn_selector));
                    classAlbumBtn.setTextColor(getResources().getColor(R.color.white));
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerViewVedio.setVisibility(View.GONE);
                    mRecyclerViewBridge.setUpRectResource(R.color.transparent);
                    mFocusHandler2.sendEmptyMessageDelayed(10, 100);
                }else{
                    photoFocus = false;
                }

            }
        });

        classVideoBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus==true) {
                    videoFocus = true;
                    classVideoBtn.setBackground(getResources().getDrawable(R.drawable.class_btn_left_selector));
                    classVideoBtn.setTextColor(getResources().getColor(R.color.white));
                    mRecyclerView.setVisibility(View.GONE);
                    mRecyclerViewVedio.setVisibility(View.VISIBLE);
                    mRecyclerViewBridge.setUpRectResource(R.color.transparent);
                    mFocusHandler2.sendEmptyMessageDelayed(10, 100);
                }else {
                    videoFocus = false;
                }
            }
        });

        className = (TextView) findViewById(R.id.class_name);
        studentName = (TextView) findViewById(R.id.student_name);
        mRecyclerView = (RecyclerViewTV) findViewById(R.id.recyclerView);
        mRecyclerViewVedio = (RecyclerViewTV) findViewById(R.id.recyclerViewVideo);
        // Position 0 opens QRCodeActivity with flag 7. Any other position opens the image viewer
        // with that position as the request code, which onActivityResult uses to find the item to
        // remove.
        mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                if (position == 0){
                    ZYAgent.onEvent(BaseApplication.getInstance(), "班级空间 上传 点击");
                    startActivity(new Intent(getApplication(), QRCodeActivity.class).putExtra("flag", 7));
                }else {
                    Intent intent = new Intent(ActivityClassCircle.this, ImagePagerActivityNew.class);
                    intent.putExtra("imageUrl",mRecyclerViewPresenter.getItem(position));
                    intent.putExtra("flag","ActivityClassCircleNew");
                    startActivityForResult(intent,position);
                }

            }
        });

        // Same as the photo grid, but other positions open ClassVideoPlayActivity3 with the video
        // item as "data".
        mRecyclerViewVedio.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                if (position == 0){
                    ZYAgent.onEvent(BaseApplication.getInstance(), "班级空间 上传 点击");
                    startActivity(new Intent(getApplication(), QRCodeActivity.class).putExtra("flag", 7));
                }else {
                    Intent intent = new Intent(ActivityClassCircle.this, ClassVideoPlayActivity3.class);
                    intent.putExtra("data",mRecyclerViewVideoPresenter.getItem(position));
                    intent.putExtra("flag","ActivityClassCircleNew");
                    intent.putExtra("From","ActivityClassCircleNew");
                    startActivityForResult(intent,position);
                }

            }
        });

        classAlbumBtn.setOnClickListener(this);
        classVideoBtn.setOnClickListener(this);


        // Without a student id only a toast is shown and nothing is requested. No callback then
        // sends message 101, so KEYREADY stays false and only Back is handled.
        if (Preferences.getStudentId() == null) {
            Toast.makeText(this, "未获取到登录信息，请登录!", Toast.LENGTH_SHORT).show();
        } else {
            className.setText(Preferences.getClassName());
            studentName.setText(Preferences.getStudentName());
            if (albumOrVideo.equals("album")){
                if (!isLoadAlbumData && Preferences.getStudentId() != null) {
                    requestClassPhoto(1,20);
                }
            }else if (albumOrVideo.equals("video")){
                if (!isLoadVideoData && Preferences.getStudentId() != null){
                    requestClassAlbumVideoList(1,20);
                }
            }


        }
    }

    /**
     * mainUpView1 draws the focus frame through a RecyclerViewBridge. The frame is transparent
     * when onTouchTag is set and uses white_light_10 otherwise. Its padding is 5 dp per side, e.g.
     * 10 px at density 2.0.
     */
    private void initbridge() {
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainUpView1.setEffectBridge(new RecyclerViewBridge());
        mainUpView1.setX(getResources().getDimension(R.dimen.my_px_200));
        mRecyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
        if (BaseApplication.getInstance().onTouchTag) {
            mRecyclerViewBridge.setUpRectResource(R.color.transparent);
        } else {
            mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
        }
        float density = getResources().getDisplayMetrics().density;
        RectF receF = new RectF(5f * density, 5f * density, 5f * density, 5f * density);
        mRecyclerViewBridge.setDrawUpRectPadding(receF);
    }

    /**
     * Only swaps which grid is visible and repaints the tab backgrounds; no data is requested.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_album_btn:
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerViewVedio.setVisibility(View.GONE);
                classAlbumBtn.setBackground(getResources().getDrawable(R.drawable.class_btn_focus));
                classAlbumBtn.setTextColor(getResources().getColor(R.color.white));
                classVideoBtn.setBackground(getResources().getDrawable(R.drawable.class_btn_left_default));
                classVideoBtn.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.class_video_btn:
                mRecyclerView.setVisibility(View.GONE);
                mRecyclerViewVedio.setVisibility(View.VISIBLE);
                classVideoBtn.setBackground(getResources().getDrawable(R.drawable.class_btn_left_focus));
                classAlbumBtn.setTextColor(getResources().getColor(R.color.white));
                classAlbumBtn.setBackground(getResources().getDrawable(R.drawable.class_btn_default));
                classAlbumBtn.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }


    /**
     * Runs for each PushScanClassNewStatusEvent. Without a student id no refresh request is sent.
     */
    private void requestRefresh(){
        firstAlbum = true;
        firstVideo = true;
        // Only the visible list is checked first, with its first page, so that its items newer
        // than index 1 can be found.
        if (mRecyclerView.getVisibility() == View.VISIBLE){//照片
            if (Preferences.getStudentId() != null) {
                refreshPhotoAdd = true;
                requestClassPhoto(1,20);
            }
        }else {//视频
            if (Preferences.getStudentId() != null) {
                refreshVideoAdd = true;
                requestClassAlbumVideoList(1,20);
            }
        }
        if (classAlbumBtn.isSelected()){
            albumFisize = albumSensize;
        }else if (classVideoBtn.isSelected()){
            videoFisize = videoSensize;
        }
    }

    /**
     * Both request helpers pass mContext and the one shared callback per list.
     */
    public void requestClassPhoto(int pageNo, int pageSize) {
        ApiClient.instance().requestClassPhoto(pageNo, pageSize, mContext, requestClassPhotoCallback);
    }

    private void requestClassAlbumVideoList(int pageNo, int pageSize) {
        ApiClient.instance().requestClassAlbumVideoList(pageNo, pageSize, mContext, requestClassAlbumVideoListCallBack);
    }

    /**
     * Builds the photo grid around a new RecyclerViewPresenter. mGeneralAdapter is reassigned by
     * the video grid too, so it holds whichever grid was built last. In touch mode the album tab
     * is painted as focused straight away; otherwise mFocusHandler runs after 10 ms.
     */
    private void initRecyclerViewGridLayout(ArrayList<ClassCircleAlbumBean> beanList) {
        GridLayoutManager gridlayoutManager = new GridLayoutManager(this, 5);
        gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridlayoutManager);
        mRecyclerView.setFocusable(false);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(16, 16, 16, 16);
        mRecyclerView.addItemDecoration(spaceItemDecoration);

        mRecyclerView.setSelectedItemAtCentered(false);
        mRecyclerView.setSelectedItemOffset(101, 101);
        mRecyclerViewPresenter = new RecyclerViewPresenter(this, beanList);
        mGeneralAdapter = new GeneralAdapter(mRecyclerViewPresenter);

        mRecyclerView.setAdapter(mGeneralAdapter);
        if (BaseApplication.getInstance().onTouchTag){
            classAlbumBtn.setBackground(getResources().getDrawable(R.drawable.class_btn_focus));
            classAlbumBtn.setTextColor(getResources().getColor(R.color.white));
        }else{
            mFocusHandler.sendEmptyMessageDelayed(10, 10);
        }
    }

    /**
     * The video grid centres its selected item, while the photo grid does not.
     */
    private void initRecyclerViewVideoGridLayout(ArrayList<ClassAlbumVideoBean> beanList) {
        GridLayoutManager gridlayoutManager = new GridLayoutManager(this, 5);
        gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerViewVedio.setLayoutManager(gridlayoutManager);
        mRecyclerViewVedio.setFocusable(false);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(16, 16, 16, 16);
        mRecyclerViewVedio.addItemDecoration(spaceItemDecoration);

        mRecyclerViewVedio.setSelectedItemAtCentered(true);

        mRecyclerViewVideoPresenter = new RecyclerViewVideoPresenter(this, beanList);
        mGeneralAdapter = new GeneralAdapter(mRecyclerViewVideoPresenter);
        mRecyclerViewVedio.setAdapter(mGeneralAdapter);
        mRecyclerView.setSelectedItemAtCentered(false);
        mRecyclerViewVedio.setSelectedItemOffset(101, 101);
    }

    /**
     * Handles any message. It makes both tabs focusable and paints the album tab selected with
     * pink text. onKeyDown later reads that pink text colour to choose which tab Up returns to.
     */
    Handler mFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            classAlbumBtn.setFocusable(true);
            classVideoBtn.setFocusable(true);
            classAlbumBtn.setBackground(getResources().getDrawable(R.drawable.class_btn_selected));
            classAlbumBtn.setTextColor(getResources().getColor(R.color.pink_ff6482));


        }
    };
    /**
     * Message 101 is sent 1000 ms after a first page arrives; message 10 is sent 100 ms after a
     * tab gains focus.
     */
    Handler mFocusHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 101：按键可以响应；其它：把焦点框移到列表起始位置
            if (msg.what == 101) {
                KEYREADY = true;
            }else {
                mainUpView1.setX(getResources().getDimension(R.dimen.my_px_100));
                mainUpView1.setY(getResources().getDimension(R.dimen.my_px_320));
            }


        }
    };


    /**
     * Unsubscribing stops later RxBus events from calling requestRefresh on this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }


    /**
     * Takes the focus frame off oldView. For positions other than 0 it also hides oldView's bottom
     * bar, and in the video grid its play icon.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {

        if (position != 0)
            oldView.findViewById(R.id.rl_bottom).setVisibility(View.GONE);
        mRecyclerViewBridge.setUnFocusView(oldView);
        if (parent == mRecyclerViewVedio && position != 0) {
            oldView.findViewById(R.id.img_play).setVisibility(View.GONE);

        }

    }

    /**
     * Position last selected in either grid. Below 5 means the first row of the five-column grid,
     * which onKeyDown uses to send Up back to a tab.
     */
    int lastSelected = 0;

    /**
     * Moves the focus frame to the item and records it, then pages when the selection reaches late
     * in the current page. With pagePhoto 1, positions 11 to 19 give 20 minus 0 offsets of 11 to
     * 19, so pagePhoto becomes 2 and page 2 is requested. With pagePhoto 2, position 31 gives 31 %
     * 40 - 20 = 11, so page 3 is requested, while position 25 gives 5 and requests nothing.
     */
    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if (position != 0)
            itemView.findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
        mRecyclerViewBridge.setFocusView(itemView, 1.0f);
        if (BaseApplication.getInstance().onTouchTag) {
            mRecyclerViewBridge.setUpRectResource(R.color.transparent);
        } else {
            mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
        }
        lastSelected = position;
        Log.v("onItemPreSelected", "onItemPreSelected==" + position);
        oldView = itemView;
        // 选中项进入当前页后半部分时加载下一页（每页20条）
        if (parent == mRecyclerView) {

            if (position / 20 + 1 == pagePhoto) {
                Log.v("onItemPreSelected===", "position%====" + position % (pagePhoto * 20));
                if (position % (pagePhoto * 20) - (pagePhoto - 1) * 20 > 10 && position % (pagePhoto * 20) - (pagePhoto - 1) * 20 < 20) {
                    Log.v("onItemPreSelected===", "pagePhoto====" + pagePhoto);
                    pagePhoto++;
                    requestClassPhoto(pagePhoto, 20);
                }
            } 
            // When the position lies beyond pagePhoto's page, the counter becomes position / 20.
            // For example, position 65 with pagePhoto 2 sets it to 3.
            if (position / 20 + 1 > pagePhoto) {
                Log.v("onItemPreSelected===", "pagePhoto >>>====" + pagePhoto);
                pagePhoto = position / 20;
            }
        } else if (parent == mRecyclerViewVedio) {
            if (position != 0)
                itemView.findViewById(R.id.img_play).setVisibility(View.VISIBLE);
            if (position / 20 + 1 == pageVideo) {
                Log.v("onItemPreSelected===", "position%====" + position);
                Log.v("onItemPreSelected===", "position%((pageVideo)*20)====" + position % (pageVideo * 20));
                if (position % (pageVideo * 20) - (pageVideo - 1) * 20 > 10 && position % (pageVideo * 20) - (pageVideo - 1) * 20 < 20) {
                    Log.v("onItemPreSelected===", "pageVideo====" + pageVideo);
                    pageVideo++;
                    requestClassAlbumVideoList(pageVideo, 20);
                }
            }
            // Same rule for videos: position 65 with pageVideo 2 sets it to 3.
            if (position / 20 + 1 > pageVideo) {
                Log.v("position===", "pageVideo >>>====" + pageVideo);
                pageVideo = position / 20;
            }
        }
    }

    /**
     * Moves the focus frame and records oldView without paging or changing the item's bottom bar.
     */
    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        mRecyclerViewBridge.setFocusView(itemView, 1.0f);
        oldView = itemView;
    }


    /**
     * Back always goes to super, and before KEYREADY every other key is consumed. An up/down key
     * within 250 ms of the last one passed on is reported handled without reaching super. Left,
     * right and other keys go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!KEYREADY) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            boolean invoke = false;
            long current = System.currentTimeMillis();
            // 250ms内重复的上下键直接消费掉
            if (current - mLastKeyDownTime < 250) {
                invoke = true;
            } else {
                invoke = super.onKeyDown(keyCode, event);
                mLastKeyDownTime = current;
            }

            // From the album tab, Down paints the tab pink so Up can return to it, selects photo
            // item 0 after 10 ms and moves the frame to the list start. It then returns invoke,
            // while Up is consumed.
            if (photoFocus) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    classAlbumBtn.setBackground(getResources().getDrawable(R.drawable.class_btn_selected));
                    classAlbumBtn.setTextColor(getResources().getColor(R.color.pink_ff6482));
                    mRecyclerView.setDelayDefaultSelect(0, 10);
                    mainUpView1.setX(getResources().getDimension(R.dimen.my_px_100));
                    mainUpView1.setY(getResources().getDimension(R.dimen.my_px_320));
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    Log.v("classAlbumbtn==", "进来了吗");
                    return true;
                }
            } 
            // From the video tab, Down does the same for the video grid but consumes the key; Up
            // is consumed as well.
            if (videoFocus) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    classVideoBtn.setBackground(getResources().getDrawable(R.drawable.class_btn_left_selected));
                    classVideoBtn.setTextColor(getResources().getColor(R.color.pink_ff6482));
                    mRecyclerViewVedio.setDelayDefaultSelect(0, 10);
                    mainUpView1.setX(getResources().getDimension(R.dimen.my_px_100));
                    mainUpView1.setY(getResources().getDimension(R.dimen.my_px_320));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
            }

            // With focus inside a grid and the last selection in the first row, Up goes to the
            // album tab if its text is pink and otherwise to the video tab.
            if (!videoFocus && !photoFocus ) {
                if (lastSelected < 5) {
                    Log.v("classAlbumbtn==", "lastSelected==" + lastSelected);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (classAlbumBtn.getCurrentTextColor() == getResources().getColor(R.color.pink_ff6482)) {
                            Log.v("classAlbumbtn==", "你来了");
                            classAlbumBtn.setFocusable(true);
                            classAlbumBtn.requestFocus();
                            return true;
                        } else {
                            classVideoBtn.setFocusable(true);
                            classVideoBtn.requestFocus();
                            return true;
                        }
                    }
                }

            }
            return invoke;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Result code 100 removes an item from the photo presenter and 101 from the video presenter.
     * In each case the request code is the position set by the click listeners, and 101 also
     * refocuses the video tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 100) {
            mRecyclerViewPresenter.deleteLastItems(requestCode);
        }else if (resultCode == 101){
            mRecyclerViewVideoPresenter.deleteLastItems(requestCode);
            classVideoBtn.requestFocus();
        }
    }
}

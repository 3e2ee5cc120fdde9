/*
 * Builds a remote-control page that shows one child's timeline. It has a header with the name,
 * age, sex icon, class and avatar of the student stored in Preferences, three side buttons
 * (avatar, record, upload) and a vertical grid 14 spans wide. getBabyHomeDate fetches the timeline
 * one page at a time, and getContentItems2 flattens each day into typed cells. Each cell's title
 * code picks its span width in initRecyclerViewGridLayout, and initadapter or insertLastItems puts
 * the cells into a RecyclerViewPresenter. The response handler and the load-more listener share
 * CurrentPage, RealCurrentPage, totalPage and loadComplete, and every reload resets them to page
 * 1. Focus moves between the grid and the side buttons through the Left flag, oldView and
 * switching focusability on and off; RxBus events, delayed Handler messages and activity results
 * trigger reloads or flag updates in place.
 */
package com.melroria.family.func.babyzone.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.adapter.BabyHomeVideoGridViewAdapter;
import com.melroria.family.adapter.ClassAlbumGridViewAdapter;
import com.melroria.family.bridge.RecyclerViewBridge;
import com.melroria.family.callback.BabyZoneContentCallback;
import com.melroria.family.callback.BabysCallback;
import com.melroria.family.event.PushScanNewStatusEvent;
import com.melroria.family.event.UpdateClassEvent;
import com.melroria.family.event.UpdateXIUEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.babymanage.activity.BabyManageActivity;
import com.melroria.family.func.babyzone.model.HomePageData;
import com.melroria.family.func.babyzone.present.RecyclerViewPresenter;
import com.melroria.family.func.babyzone.present.RecyclerViewVideoPresenter;
import com.melroria.family.model.BabyHomeDataList;
import com.melroria.family.model.BabyHomeDate;
import com.melroria.family.model.BabyInfo;
import com.melroria.family.model.Babys;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.net.OkHttpHelper;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.GridLayoutManagerTV;
import com.melroria.family.view.MainUpView;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Serves as the click listener for the three side buttons and as the grid's item listener. Its
 * selection callbacks therefore move the highlight frame and remember the last focused grid cell.
 */
public class ActivityBabyZone extends BasisActivity implements View.OnClickListener, RecyclerViewTV.OnItemListener {

    private static final int PUSHSOURCE = 1;
    private static final int OTHERSOURCE = 2;

    /**
     * The three RxBus subscriptions are opened in onCreate and released in onDestroy.
     */
    private Subscription subscription;
    private Subscription subscriptionXIU;
    private Subscription subscriptionClass;


    private Boolean refreshPhotoAdd = false;
    private Boolean refreshVideoAdd = false;
    private TextView nameText;
    private TextView classText;
    private TextView ageText;
    private ImageView imgPhoto;
    private ImageView upload, Record;
    private RecyclerViewTV mRecyclerView;
    private ArrayList<BabyHomeDataList> pageList;
    private RecyclerViewPresenter mRecyclerViewPresenter;
    private RecyclerViewVideoPresenter mRecyclerViewVideoPresenter;
    private GeneralAdapter mGeneralAdapter;
    private MainUpView mainUpView1;
    private RecyclerViewBridge mRecyclerViewBridge;
    private BabyHomeVideoGridViewAdapter classVideoAdapter;
    /**
     * The page most recently requested. Every reload sets it back to 1, and a value of 1 tells the
     * response handler to rebuild the adapter instead of appending to it.
     */
    private int CurrentPage = 1;
    /**
     * The page number reported by the latest successful response. When it differs from
     * CurrentPage, the load-more listener resyncs instead of sending a request. Example: the
     * request for page 2 fails, leaving CurrentPage at 2 and this at 1; the next load-more sets
     * CurrentPage back to 1, and the one after asks for page 2 again.
     */
    private int RealCurrentPage = 1;
    private ClassAlbumGridViewAdapter classalbumadapter;
    private int datasource = OTHERSOURCE;
    /**
     * The total page count from the latest response. Together with CurrentPage it decides when the
     * end marker is appended and when loading stops.
     */
    private int totalPage = 1;
    private static final int HANDLE_DEFAULT = 101;
    private static final int HANDLE_PUSH = 102;//宝贝圈推送
    private static final int HANDLE_SAVE = 103;

    /**
     * The adapter position of the last selected grid cell. onKeyDown reads it to decide whether
     * LEFT may leave the grid.
     */
    private int lastSelected = 0;//最后选中的位置
    private int lastIndexChild = 0;
    /**
     * Set to 1 when upload's UP handling hands focus to Record. Record's key listener then
     * swallows one UP event and clears it.
     */
    private int keyCount = 0;
    /**
     * Stays true until the first page-1 response after onCreate sends focus to the avatar. Later
     * page-1 responses select a grid cell instead.
     */
    private Boolean FirstEnter = true;

    /**
     * Once true, onLoadMoreItems requests nothing more. It is set when the last page is reached or
     * a single-page result is shown, and every reload clears it.
     */
    boolean loadComplete = false;

    /**
     * Refreshes the child list after the manage screen returns. The entry whose student id equals
     * Preferences.getStudentId() has its head stored in Preferences and is removed from the result
     * list; if several match, the last one wins. If none match or the list is empty, the stored
     * head stays as it was. In every success case, initStudentInfo then repaints the header from
     * Preferences.
     */
    private BabysCallback babysCallback = new BabysCallback() {
        @Override
        protected void onSuccess(Babys result) {
            if (result.getData() != null && result.getData().size() > 0) {
                BabyInfo babyinfotemp = null;
                for (BabyInfo babyInfo : result.getData()) {
                    if (Preferences.getStudentId().equals(babyInfo.getStudent().getId())) {
                        babyinfotemp = babyInfo;
                    }
                }
                if (babyinfotemp != null) {

                    Preferences.setStudentHead(babyinfotemp.getStudent().getHead());
                    result.getData().remove(babyinfotemp);
                }
            }
            initStudentInfo();
        }

        @Override
        protected void onFailure(BaseException ex) {
            // On failure the header stays as it is and only the server message is shown.
            Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * The time of the last UP or DOWN key that onKeyDown passed on, used by the 150 ms throttle.
     */
    private long mLastKeyDownTime = 0;

    /**
     * The steps run in this order: views, highlight bridge, grid layout with its listeners, header
     * from Preferences, and last the page-1 request. The bridge and RecyclerView are therefore
     * ready when the response arrives. The presenter and adapter exist only after that first
     * response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_zone);
        FirstEnter = true;
        initView();
        initbridge();
        initRecyclerViewGridLayout();
        mRecyclerView.setOnItemListener(this);
        initStudentInfo();
        getBabyHomeDate(Preferences.getStudentId(), 1, 10);
        // A push event does not reload directly. It posts HANDLE_PUSH to mFocusHandler with a 100
        // ms delay, and the handler then resets paging and fetches page 1.
        subscription = RxBus.handleMessage(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof PushScanNewStatusEvent) {
                    mFocusHandler.sendEmptyMessageDelayed(HANDLE_PUSH, 100);
                }
            }
        });
        // Sets the shareBabyShow flag to 1 on the presenter's item at the event's position.
        // mRecyclerViewPresenter is assigned only once the first page has been shown.
        subscriptionXIU = RxBus.handleMessage(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof UpdateXIUEvent) {
                    Log.v("sharebabyshow", "收到宝贝秀按钮的消息");
                    mRecyclerViewPresenter.getItem(((UpdateXIUEvent) o).position).setShareBabyShow(1);
                }
            }
        });
        // Sets the shareClass flag to 1 on the presenter's item at the event's position, with the
        // same dependency on an existing presenter.
        subscriptionClass = RxBus.handleMessage(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof UpdateClassEvent) {
                    mRecyclerViewPresenter.getItem(((UpdateClassEvent) o).position).setShareClass(1);
                }
            }
        });


    }


    /**
     * Finds the header views and the three side buttons and wires their key and focus listeners.
     * upload and Record start unfocusable, so focus search does not pick them while the grid is in
     * use. They become focusable again only through onKeyDown's LEFT handling or the page-1 focus
     * code.
     */
    void initView() {
        pageList = new ArrayList<BabyHomeDataList>();

        mRecyclerView = (RecyclerViewTV) findViewById(R.id.recyclerView);
        nameText = (TextView) findViewById(R.id.tv_name);
        classText = (TextView) findViewById(R.id.tv_class);
        ageText = (TextView) findViewById(R.id.tv_age);
        imgPhoto = (ImageView) findViewById(R.id.img_photo);
        upload = (ImageView) findViewById(R.id.babyzone_upload);


        imgPhoto.setOnClickListener(this);
        upload.setOnClickListener(this);

        Record = (ImageView) findViewById(R.id.babyzone_record);
        // Below API 21 Record becomes INVISIBLE, so it keeps its layout space but cannot be seen.
        // The key listeners check its visibility and route UP and DOWN to upload or imgPhoto
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Log.v("build","进入21");
            Record.setVisibility(View.INVISIBLE);
        } else {
            Record.setVisibility(View.VISIBLE);
            Log.v("build","进入》21");
        }

        Record.setOnClickListener(this);
        Record.setFocusable(false);
        upload.setFocusable(false);
        initImagPhotoFocus();
        // While Record holds focus, the grid bridge's frame image is swapped for a transparent
        // one; white_light_10 comes back when Record loses focus.
        Record.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRecyclerViewBridge.setUpRectResource(R.color.transparent);
                } else {
                    mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
                }
            }
        });
        // Record's listener, like the other two side-button listeners, runs for both key-down and
        // key-up events, because none of them checks the event's action.
        Record.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean onKey = false;
                // When the grid holds a single item (only the end marker), RIGHT is consumed so
                // focus stays on the buttons. Otherwise, if focus came from the grid (Left), it
                // returns to oldView, the last selected cell. All three buttons then become
                // unfocusable again so focus search cannot land on them.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    if (mRecyclerViewPresenter != null && mRecyclerViewPresenter.getItemCount() == 1) {
                        onKey = true;
                        return onKey;
                    }
                    if (Left == true) {
                        Left = false;
                        if (oldView != null) {
                            oldView.requestFocus();
                        }
                        upload.setFocusable(false);
                        Record.setFocusable(false);
                        imgPhoto.setFocusable(false);
                        onKey = true;
                        return onKey;
                    }

                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // keyCount 1 means that the key-down of this same press has just moved focus
                    // here from upload, so its key-up is swallowed once. Any other UP moves focus
                    // to the avatar.
                    if (keyCount == 1) {
                        keyCount = 0;
                    } else {
                        imgPhoto.setFocusable(true);
                        imgPhoto.requestFocus();
                    }
                    onKey = true;

                }
                return onKey;
            }
        });

        // For RIGHT, upload behaves like Record. UP goes to Record when it is visible, otherwise
        // to the avatar. DOWN is consumed, which keeps focus on upload.
        upload.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean onKey = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (mRecyclerViewPresenter != null && mRecyclerViewPresenter.getItemCount() == 1) {
                        onKey = true;
                        return onKey;
                    }
                    if (Left == true) {
                        Left = false;
                        if (oldView != null) {
                            oldView.requestFocus();
                        }
                        upload.setFocusable(false);
                        Record.setFocusable(false);
                        imgPhoto.setFocusable(false);
                        onKey = true;
                        return onKey;
                    }

                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // keyCount is set to exactly 1, whatever value it had. This arms Record's
                    // one-time swallowing of the matching key-up.
                    if (Record.getVisibility() == View.VISIBLE) {
                        keyCount = 0;
                        keyCount++;
                        Record.setFocusable(true);

                        imgPhoto.setFocusable(false);

                        Record.requestFocus();

                    } else {
                        imgPhoto.setFocusable(true);
                        imgPhoto.requestFocus();
                    }
                    onKey = true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    onKey = true;
                }
                return onKey;
            }
        });
        // Like Record, upload switches the bridge frame to transparent while it holds focus and
        // restores white_light_10 when it loses focus.
        upload.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRecyclerViewBridge.setUpRectResource(R.color.transparent);
                } else {
                    mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
                }
            }
        });
        // On the avatar, DOWN goes to Record when it is visible, otherwise to upload. RIGHT
        // follows the same single-item and Left rules as the other two buttons.
        imgPhoto.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean onKey = false;

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                    if (Record.getVisibility() == View.VISIBLE) {
                        Record.requestFocus();
                    } else {
                        upload.requestFocus();
                    }

                    onKey = true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (mRecyclerViewPresenter != null && mRecyclerViewPresenter.getItemCount() == 1) {
                        onKey = true;
                        return onKey;
                    }
                    if (Left == true) {
                        Left = false;
                        oldView.requestFocus();
                        upload.setFocusable(false);
                        Record.setFocusable(false);
                        imgPhoto.setFocusable(false);
                        onKey = true;
                        return onKey;
                    }


                }
                return onKey;
            }
        });

    }


    /**
     * Listens to every focus change inside relativeLayout. When a side button gains focus, the
     * MainUpView frame moves to it with a padding of 8,6,6,6 dp and is brought to the front; at
     * density 1.5 that padding is 12,9,9,9 px. When focus leaves the avatar for anything other
     * than a side button, the padding switches to -1,6,5,5 dp and the frame is removed from the
     * avatar. Moves between grid cells alone reach only the else branch.
     */
    private void initImagPhotoFocus() {

        ViewTreeObserver vto = findViewById(R.id.relativeLayout).getViewTreeObserver();
        vto.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v("newFocus===", "newFocus==" + newFocus);
                if (newFocus == imgPhoto || newFocus == Record || newFocus == upload) {
                    if (newFocus != null) {
                        float density = getResources().getDisplayMetrics().density;
                        RectF receF = new RectF(8 * density, 6 * density, 6 * density, 6 * density);
                        mRecyclerViewBridge.setDrawUpRectPadding(receF);
                        mainUpView1.setFocusView(newFocus, oldFocus, 1.0f);
                        mainUpView1.bringToFront();
                    }
                } else {
                    if (oldFocus == imgPhoto) {

                        float density = getResources().getDisplayMetrics().density;
                        RectF receF = new RectF(-1 * density, 6 * density, 5 * density, 5 * density);
                        mRecyclerViewBridge.setDrawUpRectPadding(receF);
                        mainUpView1.setUnFocusView(oldFocus);
                    }
                }
            }
        });
    }

    /**
     * Installs a RecyclerViewBridge as MainUpView's effect bridge and keeps it in
     * mRecyclerViewBridge for all later frame updates. The frame image is transparent when
     * BaseApplication's onTouchTag is set, otherwise white_light_10. The padding is given in dp
     * and multiplied by density; at density 2 the padding 0,5,5,5 becomes 0,10,10,10 px.
     */
    private void initbridge() {
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainUpView1.setEffectBridge(new RecyclerViewBridge());
        mRecyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
        if (BaseApplication.getInstance().onTouchTag) {
            mRecyclerViewBridge.setUpRectResource(R.color.transparent);
        } else {
            mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
        }

        float density = getResources().getDisplayMetrics().density;
        RectF receF = new RectF(0 * density, 5 * density, 5 * density, 5 * density);

        mRecyclerViewBridge.setDrawUpRectPadding(receF);
    }

    /**
     * HANDLE_PUSH and HANDLE_SAVE both lead to a page-1 reload. onDestroy clears this handler's
     * queue, so a pending delayed reload does not run after the activity is gone.
     */
    Handler mFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v("getOutputMediaFile", "66666666666666666==============" + msg.what);
            if (msg.what == HANDLE_PUSH) {
                onPushEvent();
            } else if (msg.what == HANDLE_SAVE) {
                Log.v("getOutputMediaFile", "66666666666666666");
                // HANDLE_SAVE performs the same reset as onPushEvent: back to page 1 with loading
                // reopened, so the response rebuilds the adapter.
                CurrentPage = 1;
                loadComplete = false;
                getBabyHomeDate(Preferences.getStudentId(), 1, 10);
            }

        }
    };


    /**
     * These messages are posted 10 ms after page 1 is shown. Code 9 is used when only the end
     * marker is present: it makes the first grid child unfocusable and focuses the avatar. Code 11
     * just focuses the avatar on first entry.
     */
    Handler mFocusHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9) {
                mRecyclerView.getChildAt(0).setFocusable(false);
                imgPhoto.requestFocus();
            } else if (msg.what == 11) {
                imgPhoto.requestFocus();
            }
        }
    };

    /**
     * Resets paging so the page-1 response replaces the adapter instead of appending to it.
     * Clearing loadComplete lets scrolling fetch further pages again.
     */
    private void onPushEvent() {
        CurrentPage = 1;
        loadComplete = false;
        getBabyHomeDate(Preferences.getStudentId(), 1, 10);
    }

    /**
     * Request codes 10 and 12 are matched in onActivityResult. upload opens QRCodeActivity with
     * flag 6 and does not wait for a result.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_photo:
                startActivityForResult(new Intent(ActivityBabyZone.this, BabyManageActivity.class), 10);
                break;
            case R.id.babyzone_record:
                ZYAgent.onEvent(BaseApplication.getInstance(), "宝贝圈-成长记录录制 点击");
                startActivityForResult(new Intent(this, ActivityBabyRecord2.class), 12);
                break;
            case R.id.babyzone_upload:
                ZYAgent.onEvent(BaseApplication.getInstance(), "宝贝圈-手机上传 点击");
                startActivity(new Intent(this, QRCodeActivity.class).putExtra("flag", 6));
                break;

            default:
                break;
        }
    }


    /**
     * Reads everything from Preferences, so callers must store new values first. Sex "1" shows
     * ic_girl and any other value shows ic_boy; the class line is GONE when hasClass is false. The
     * avatar is requested as a my_px_283 square thumbnail and rounded with a my_px_9 radius. An
     * empty head, a pending load or a failed load shows baby_default_avatar.
     */
    private void initStudentInfo() {
        nameText.setText(Preferences.getStudentName());
        ageText.setText(Preferences.getStudentAge() + "岁");
        if ("1".equals(Preferences.getStudentSex()))
            ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_girl, 0);
        else
            ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_boy, 0);
        if (Preferences.hasClass()) {
            classText.setText(Preferences.getClassName());
            classText.setVisibility(View.VISIBLE);
        } else {
            classText.setVisibility(View.GONE);
        }
        if (!ImageHelper.isEmpty(Preferences.getStudentHead())) {
            String url = ImageHelper.getUrlJoinAndThumAndCrop(Preferences.getStudentHead(), (int) this.getResources().getDimension(R.dimen.my_px_283), (int) this.getResources().getDimension(R.dimen.my_px_283));
            Picasso.with(this).load(url)
                    .placeholder(R.mipmap.baby_default_avatar).error(R.mipmap.baby_default_avatar)
                    .transform(new RoundCornerTransform((int) this.getResources().getDimension(R.dimen.my_px_9), 0, HalfType.ALL)).into(imgPhoto);
        } else {
            Picasso.with(this).load(R.mipmap.baby_default_avatar)
                    .transform(new RoundCornerTransform((int) this.getResources().getDimension(R.dimen.my_px_9), 0, HalfType.ALL)).into(imgPhoto);

        }
    }

    /**
     * Code 10 (manage screen) refreshes both the child list and page 1, whatever the resultCode.
     * Code 11 (detail view) reloads only when resultCode is 1001. Code 12 (recorder) reloads on
     * resultCode 100, after 600 ms through HANDLE_SAVE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("getOutputMediaFile", "resultCode==" + resultCode + "*************requestCode==" + requestCode);
        if (requestCode == 10) {
            Log.v("getOutputMediaFile", "1111111111111");
            CurrentPage = 1;
            loadComplete = false;
            // The two requests run independently: babysCallback updates the header, and the page
            // fetch replaces the grid.
            ApiClient.instance().babys(mContext, 3, Preferences.getUserId(), babysCallback);
            getBabyHomeDate(Preferences.getStudentId(), 1, 10);

        } else if (requestCode == 11) {
            Log.v("getOutputMediaFile", "2222222222222222++++++++++++" + data);
            if (resultCode == 1001) {
                CurrentPage = 1;
                loadComplete = false;
                getBabyHomeDate(Preferences.getStudentId(), 1, 10);
            }
        } else if (requestCode == 12) {
            if (resultCode == 100) {
                Log.v("getOutputMediaFile", "333333333333888888888888888888");
                mFocusHandler.sendEmptyMessageDelayed(HANDLE_SAVE, 600);
            }
        }
    }

    public void requestClassPhoto(int pageNo, int pageSize) {

        ApiClient.instance().getBabyHomeDataNew(pageNo, pageSize, mContext, requestBabyHomeCallback());
    }


    private BabyZoneContentCallback requestBabyHomeCallback() {
        return new BabyZoneContentCallback() {
            @Override
            public void onSuccess(BabyHomeDate result) {
                Log.v("beanlist===========", "beanlist=====status====" + result.getData());
            }

            @Override
            public void onFailure(BaseException ex) {
                Toast.makeText(getApplication(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    private void getContent(BabyHomeDate result) {
        Log.v("beanlist===========", "beanlist=====status====" + result.getErrmsg());

    }

    /**
     * Fetches one page. CurrentPage decides the outcome: page 1 rebuilds the adapter and focus,
     * any other page appends. onFailure and onError show a toast.
     */
    private void getBabyHomeDate(String sid, final int pageNo, int pageSize) {

        // The URL is built from the student id, page number and page size; every caller shown
        // passes a size of 10.
        String url = ApiClient.getBabyHomeData(sid, pageNo, pageSize);

        OkHttpHelper.getInstance().get(url, this, new OkHttpBaseCallback<BabyHomeDate>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception ex) {
                Toast.makeText(ActivityBabyZone.this, "服务器异常，请稍后重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Response response, BabyHomeDate result) {
                // A response for a page other than 1 that arrives after a reset (CurrentPage back
                // at 1) is stale. It is dropped so it cannot be appended to the rebuilt first
                // page. Responses for page 1 always go through.
                if (pageNo != 1 && CurrentPage == 1) {
                    return;
                }
                Log.v("realcurrentpage", "页面返回=CurrentPage==" + CurrentPage);
                Log.v("realcurrentpage", "页面返回==RealCurrentPage=" + result.getData().getPageNo());

                Log.v("beanlist3333===========", "CurrentPage====************===sucesssucess==" + CurrentPage);
                // pageList is replaced by this response's days, so getContentItems2 converts only
                // the new page.
                pageList = result.getData().getPageData();
                Log.v("beanlist3333===========", "beanlist=======pageList==" + String.valueOf(pageList));
                ArrayList<HomePageData> lists = getContentItems2();
                Log.v("beanlist3333===========", "beanlist=======lists==" + lists);
                totalPage = result.getData().getTotalPage();

                // Stored for the resync check in onLoadMoreItems.
                RealCurrentPage = result.getData().getPageNo();


                Log.v("beanlist3333===========", "beanlist=======totalPage==" + totalPage);
                // In the page-1 branch the adapter is rebuilt from scratch and focus is placed.
                // Any other CurrentPage appends to the existing presenter.
                if (CurrentPage == 1) {
                    Log.v("beanlist===========", "beanlist=========" + result.getData().getPageData());


                    // An empty page or a single-page result gets the end marker appended (title 8,
                    // full row width), and loading is closed. Example: totalPage 1 with 5 cells
                    // gives 6 items and loadComplete true. When there are more pages, the marker
                    // is added only once the last page is appended.
                    if (lists.size() != 0) {
                        if (totalPage != 1) {
                            initadapter(lists);
                        } else {
                            HomePageData item2 = new HomePageData();
                            ArrayList<HomePageData> pageitems = new ArrayList<HomePageData>();
                            Log.v("beanlist===========", "totalPage====**********35=====" + totalPage);
                            loadComplete = true;
                            item2.setTitle(8);
                            pageitems.add(item2);
                            lists.addAll(pageitems);
                            initadapter(lists);
                        }


                    } else {
                        HomePageData item2 = new HomePageData();
                        ArrayList<HomePageData> pageitems = new ArrayList<HomePageData>();
                        Log.v("beanlist===========", "totalPage====**********35=====" + totalPage);
                        loadComplete = true;
                        item2.setTitle(8);
                        pageitems.add(item2);
                        lists.addAll(pageitems);
                        initadapter(lists);
                    }
                    // A size of 1 means the list holds only the end marker, so all three side
                    // buttons are made focusable and message 9 puts focus on the avatar.
                    if (lists.size() == 1) {
                        imgPhoto.setFocusable(true);
                        upload.setFocusable(true);
                        Record.setFocusable(true);
                        mFocusHandler2.sendEmptyMessageDelayed(9, 10);
                    } else {
                        if (FirstEnter) {
                            imgPhoto.setFocusable(true);
                            upload.setFocusable(true);
                            Record.setFocusable(true);
                            imgPhoto.setFocusable(true);
                            mFocusHandler2.sendEmptyMessageDelayed(11, 10);
                            FirstEnter = false;
                        } else {
                            // Later page-1 reloads select the first of the first 10 cells whose
                            // title is not 3, 4, 6 or 8. Example: if the first day has an empty
                            // status, the list starts [3, 1, 0, ...] and index 1 is chosen. If it
                            // has a status text, it starts [3, 4, 1, 0, ...] and index 2 is
                            // chosen.
                            for (int i = 0; i < 10; i++) {

                                if (i < lists.size()) {
                                    Log.v("listposition===", i + "************" + lists.get(i).getTitle());


                                    if (lists.get(i).getTitle() != 3 && lists.get(i).getTitle() != 4 && lists.get(i).getTitle() != 6 && lists.get(i).getTitle() != 8) {
                                        mRecyclerView.setDelayDefaultSelect(i, 10);//控制首页默认项位置
                                        Log.v("listposition===", i + "");
                                        break;
                                    }
                                }

                            }
                        }

                    }


                } else {
                    // Later pages are appended through insertLastItems on the current presenter.
                    // The end marker is added only when this page is the last one, there is more
                    // than one page, and the page produced cells.
                    Log.v("beanlist3333===========", "CurrentPage====************===elseesle==" + CurrentPage);
                    if (lists.size() > 0) {
                        mRecyclerViewPresenter.insertLastItems(lists);
                        Log.v("beanlist3333===========", "totalPage====************===最后一个==" + totalPage);
                        Log.v("beanlist3333===========", "CurrentPage====************===最后一个==" + CurrentPage);
                        if ((CurrentPage == totalPage) && (totalPage != 1)) {
                            Log.v("beanlist3333===========", "totalPage====************===还会进来加载最后一个==" + totalPage);

                            HomePageData item2 = new HomePageData();
                            ArrayList<HomePageData> pageitems = new ArrayList<HomePageData>();
                            item2.setTitle(8);
                            pageitems.add(item2);
                            mRecyclerViewPresenter.insertLastItems(pageitems);

                        }
                    }

                }

            }

            // Neither failure path changes the paging fields. Because onLoadMoreItems advanced
            // CurrentPage before the request, the resulting mismatch with RealCurrentPage makes
            // the next load-more resync before it retries.
            @Override
            public void onError(Response response, int code, Exception e) {
                Toast.makeText(ActivityBabyZone.this, "服务器异常，请稍后重试", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Each row is 14 spans wide. A title-1 text cell takes 2 spans; media cells (titles 0 and 10)
     * and blanks (title 6) take 4; everything else, including the date header 3, status text 4 and
     * end marker 8, takes the full 14. A media row therefore fills as 2 + 4 + 4 + 4 = 14.
     */
    private void initRecyclerViewGridLayout() {
        final GridLayoutManagerTV gridlayoutManager = new GridLayoutManagerTV(this, 14);
        gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridlayoutManager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, (int) this.getResources().getDimension(R.dimen.my_px_9), 0, (int) this.getResources().getDimension(R.dimen.my_px_9)));//分割线
        mRecyclerView.setSelectedItemAtCentered(false);
        mRecyclerView.setSelectedItemOffset((int) this.getResources().getDimension(R.dimen.my_px_301), (int) this.getResources().getDimension(R.dimen.my_px_101));//居中偏移量
        mRecyclerView.setFocusable(false);

        // The lookup reads mRecyclerViewPresenter without a null check. It runs only once an
        // adapter is set, and initadapter creates the presenter before calling setAdapter.
        gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {


            @Override
            public int getSpanSize(int position) {

                if (mRecyclerViewPresenter.getItem(position) != null) {
                    if (mRecyclerViewPresenter.getItem(position).getTitle() == 1) {//文字
                        return 2;//设置每个item占几个格子
                    } else if (mRecyclerViewPresenter.getItem(position).getTitle() == 0 || mRecyclerViewPresenter.getItem(position).getTitle() == 10) {
                        return 4;//设置每个item占几个格子
                    } else if (mRecyclerViewPresenter.getItem(position).getTitle() == 6) {//空行
                        return 4;
                    } else {
                        return 14;
                    }
                } else {
                    return 14;
                }

            }
        });

        // Clicking any cell except the end marker opens ActivityBabyOpen2 with the position and
        // the presenter's whole item list. Request code 11 brings control back to
        // onActivityResult.
        mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                Log.v("beanlist", "imgShow" + "***********************************************");
                //position，mItemList中的index
                if (mRecyclerViewPresenter.getItem(position).getTitle() != 8) {
                    startActivityForResult(new Intent(getApplication(), ActivityBabyOpen2.class).putExtra("position", position).putParcelableArrayListExtra("itemList", mRecyclerViewPresenter.getItemList()), 11);
                }

            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });

        // setOnLoadMoreComplete is called first on every invocation. Trace with totalPage 3:
        // CurrentPage goes from 1 to 2 and page 2 is requested, whose response sets
        // RealCurrentPage 2. The next call moves to 3 and requests page 3, whose response appends
        // the marker. The call after that sees CurrentPage == totalPage and sets loadComplete.
        mRecyclerView.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {

                mRecyclerView.setOnLoadMoreComplete();
                Log.v("beanlist333===========", "onLoadMoreItems====************= loadComplete====" + loadComplete);
                if (!loadComplete) {
                    if (CurrentPage == totalPage && totalPage != 1) {
                        Log.v("beanlist333===========", "totalPage====************= return true====" + totalPage);
                        loadComplete = true;
                    } else {

                        Log.v("beanlist3333===========", "onLoadMoreItems===CurrentPage上======" + CurrentPage);
                        // When the last response reported a different page than CurrentPage,
                        // CurrentPage takes that reported value and no request is sent on this
                        // call.
                        if (RealCurrentPage != CurrentPage) {
                            Log.v("realcurrentpage3456", "realcurrentpage===" + RealCurrentPage);
                            Log.v("realcurrentpage3456", "CurrentPage===" + CurrentPage);
                            CurrentPage = RealCurrentPage;
                        } else {
                            CurrentPage++;
                            Log.v("beanlist3333===========", "onLoadMoreItems===CurrentPage下======" + CurrentPage);

                            Log.v("realcurrentpage", "请求页面===" + CurrentPage);
                            getBabyHomeDate(Preferences.getStudentId(), CurrentPage, 10);
                        }
                    }

                }
            }
        });
    }


    /**
     * Each call builds a new presenter and adapter around lists, which discards the previous
     * items; later pages go through insertLastItems on this presenter. The span lookup and item
     * listeners read mRecyclerViewPresenter, so the field is assigned before setAdapter.
     */
    private void initadapter(ArrayList<HomePageData> lists) {
        mRecyclerViewPresenter = new RecyclerViewPresenter(this, lists);
        mGeneralAdapter = new GeneralAdapter(mRecyclerViewPresenter);
        mRecyclerView.setAdapter(mGeneralAdapter);
        mFocusHandler.sendEmptyMessageDelayed(HANDLE_DEFAULT, 10);
    }

    /**
     * Releases all three bus subscriptions and drops every pending message on both handlers before
     * calling super, so no reload or focus change fires afterwards.
     */
    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (subscriptionXIU != null) {
            subscriptionXIU.unsubscribe();
        }
        if (subscriptionClass != null) {
            subscriptionClass.unsubscribe();
        }
        mFocusHandler.removeCallbacksAndMessages(null);
        mFocusHandler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * The last grid cell that the frame was placed on. The side buttons' RIGHT handlers return
     * focus here, and onItemPreSelected removes the frame from it.
     */
    private View oldView;

    /**
     * Removes the frame from the previously selected cell before the new cell's selection callback
     * places it again.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        mRecyclerViewBridge.setUnFocusView(oldView);
    }

    /**
     * Records the position and makes the side buttons unfocusable, so focus search stays inside
     * the grid. The frame padding is set to -1,7,7,6 dp. The end marker gets a transparent frame;
     * other cells follow onTouchTag. oldView is updated only when the presenter has an item at
     * this position.
     */
    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        lastSelected = position;

        Record.setFocusable(false);
        upload.setFocusable(false);
        imgPhoto.setFocusable(false);
        lastIndexChild = mRecyclerView.indexOfChild(itemView);
        Log.v("lastIndexChild", "lastIndexChild==" + lastIndexChild);
        Log.v("lastIndexChild", "lastSelected22222222222==" + lastSelected);

        float density = getResources().getDisplayMetrics().density;
        RectF receF = new RectF(-1 * density, 7 * density, 7 * density, 6 * density);
        mRecyclerViewBridge.setDrawUpRectPadding(receF);
        if (mRecyclerViewPresenter.getItem(position) != null) {
            if (mRecyclerViewPresenter.getItem(position).getTitle() == 8) {
                mRecyclerViewBridge.setUpRectResource(R.color.transparent);
            } else {
                Log.v("onTouchTag","onTouchTag=="+BaseApplication.getInstance().onTouchTag);
                if (BaseApplication.getInstance().onTouchTag) {
                    mRecyclerViewBridge.setUpRectResource(R.color.transparent);
                } else {
                    mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
                }
            }


            mRecyclerViewBridge.setFocusView(itemView, 1.0f);
            oldView = itemView;
        }
    }

    /**
     * Places the frame the same way as onItemSelected, but leaves lastSelected and the side
     * buttons' focusability unchanged.
     */
    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        float density = getResources().getDisplayMetrics().density;
        RectF receF = new RectF(-1 * density, 7 * density, 7 * density, 6 * density);
        mRecyclerViewBridge.setDrawUpRectPadding(receF);
        if (mRecyclerViewPresenter.getItem(position) != null) {
            if (mRecyclerViewPresenter.getItem(position).getTitle() == 8) {//暂无宝贝圈内容
                mRecyclerViewBridge.setUpRectResource(R.color.transparent);
            } else if (BaseApplication.getInstance().onTouchTag) {
                mRecyclerViewBridge.setUpRectResource(R.color.transparent);

            } else {
                mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
            }
            mRecyclerViewBridge.setFocusView(itemView, 1.0f);
            oldView = itemView;
        }
    }


    /**
     * Becomes true when LEFT from the grid has made the side buttons reachable. The first RIGHT on
     * a button clears it and sends focus back to oldView.
     */
    Boolean Left = false;

    /**
     * On LEFT, a single-item grid consumes the key. A title-0 cell (the first media cell of a row)
     * makes all three buttons focusable and lets default handling move focus. The end marker sends
     * focus straight to upload. Any other cell leaves the buttons unfocusable, so LEFT stays
     * inside the grid.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean dispatch = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//左键
            if (mRecyclerViewPresenter != null && mRecyclerViewPresenter.getItemCount() == 1) {
                dispatch = true;
                return dispatch;
            }
            if (mRecyclerViewPresenter != null && mRecyclerViewPresenter.getItemCount() >= lastSelected && mRecyclerViewPresenter.getItem(lastSelected) != null) {
                if (mRecyclerViewPresenter.getItem(lastSelected).getTitle() == 0) {
                    upload.setFocusable(true);
                    Record.setFocusable(true);

                    imgPhoto.setFocusable(true);
                    Left = true;

                } else if (mRecyclerViewPresenter.getItem(lastSelected).getTitle() == 8) {//往左跳转到upload按钮
                    upload.setFocusable(true);
                    upload.requestFocus();
                    Left = true;

                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//右键
            Log.v("lastIndexChild", "lastIndexChild66666666666==" + lastIndexChild);
        }

        // UP and DOWN presses less than 150 ms after the last accepted one are consumed without
        // moving focus. Example: presses at 0, 100 and 160 ms. The press at 100 is dropped and the
        // reference stays 0; the press at 160 passes and becomes the new reference. Holding a key
        // therefore moves focus at most once per 150 ms.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {//上和下
            long current = System.currentTimeMillis();
            if (current - mLastKeyDownTime < 150) {
                return true;
            }
            dispatch = super.onKeyDown(keyCode, event);
            mLastKeyDownTime = current;
        } else {
            dispatch = super.onKeyDown(keyCode, event);
        }


        return dispatch;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private ArrayList<HomePageData> getContentItems() {
        ArrayList<HomePageData> pageitems = new ArrayList<HomePageData>();
        pageitems.clear();
        for (int i = 0; i < pageList.size(); i++) {  //一个日期一个pageData
            int m = 4 - pageList.get(i).getStudentStatusPublishs().size() % 4;//应该加的空行数
            if (pageList.get(i).getStatus().equals("")) {//加上文字还是空行
                m = m - 1;
            }

            for (int j = 0; j < pageList.get(i).getStudentStatusPublishs().size() + m; j++) {
                if (j > pageList.get(i).getStudentStatusPublishs().size() - 1) {
                    HomePageData itemtemp1 = new HomePageData();
                    itemtemp1.setTitle(6);
                    pageitems.add(itemtemp1);
                    for (int n = 0; n < pageitems.size(); n++) {
                    }
                } else {
                    if (j == 0) {
                        HomePageData item = new HomePageData();
                        String s = pageList.get(i).getStudentStatusPublishs().get(j).getCreateDate().split(" ")[0];
                        item.setDay(pageList.get(i).getPublishDate());
                        item.setBirthDays(pageList.get(i).getBirthDays());
                        item.setTitle(3);//月份日期
                        pageitems.add(item);//月份日期
                        HomePageData itemtemp1 = new HomePageData();
                        itemtemp1.setTitle(6);//空行
                        pageitems.add(itemtemp1);//空行
                        HomePageData itemtemp2 = new HomePageData();
                        itemtemp2.setTitle(6);//空行
                        pageitems.add(itemtemp2);//空行
                        pageitems.add(itemtemp2);//空行
                        if (!pageList.get(i).getStatus().equals("")) {

                            HomePageData item1 = new HomePageData();
                            String s1 = pageList.get(i).getStudentStatusPublishs().get(j).getCreateDate().split(" ")[1];
                            item1.setTime(pageList.get(i).getPublishMinute());
                            item1.setStatus(pageList.get(i).getEmojiStatus());
                            item1.setTitle(4);//文字时间等
                            pageitems.add(item1);//文字时间等
                            pageitems.add(itemtemp1);//空行
                            pageitems.add(itemtemp1);//空行
                            pageitems.add(itemtemp1);//空行
                            HomePageData item2 = new HomePageData();
                            item2.setUrl(pageList.get(i).getStudentStatusPublishs().get(j).getUrl());
                            item2.setType(pageList.get(i).getStudentStatusPublishs().get(j).getType());
                            item2.setLikeNum(pageList.get(i).getLikeNum());
                            item2.setShareClass(pageList.get(i).getShareClass());
                            item2.setTime(pageList.get(i).getPublishMinute());
                            item2.setDay(pageList.get(i).getPublishDate());
                            item2.setPlayNum(pageList.get(i).getViewingNum());
                            item2.setSource(pageList.get(i).getSource());
                            item2.setShareBabyShow(pageList.get(i).getShareBabyShow());
                            item2.setStudentStatusId(pageList.get(i).getStudentStatusPublishs().get(j).getStudentStatusId());
                            item2.setStatusPublishsid(pageList.get(i).getStudentStatusPublishs().get(j).getId());
                            item2.setId(pageList.get(i).getId());
                            item2.setTitle(0);//第一列第一个
                            pageitems.add(item2);
                        } else {
                            HomePageData item3 = new HomePageData();
                            item3.setTitle(1);//第一列第一个文字
                            item3.setTime(pageList.get(i).getPublishMinute());
                            pageitems.add(item3);
                            for (int n = 0; n < pageitems.size(); n++) {
                            }
                            HomePageData item2 = new HomePageData();
                            item2.setTime(pageList.get(i).getPublishMinute());
                            item2.setUrl(pageList.get(i).getStudentStatusPublishs().get(j).getUrl());
                            item2.setType(pageList.get(i).getStudentStatusPublishs().get(j).getType());
                            String s1 = pageList.get(i).getStudentStatusPublishs().get(j).getCreateDate().split(" ")[1];
                            item2.setTime(pageList.get(i).getPublishMinute());
                            item2.setLikeNum(pageList.get(i).getLikeNum());
                            item2.setShareClass(pageList.get(i).getShareClass());
                            item2.setDay(pageList.get(i).getPublishDate());
                            item2.setPlayNum(pageList.get(i).getViewingNum());
                            item2.setSource(pageList.get(i).getSource());
                            item2.setStudentStatusId(pageList.get(i).getStudentStatusPublishs().get(j).getStudentStatusId());
                            item2.setStatusPublishsid(pageList.get(i).getStudentStatusPublishs().get(j).getId());
                            item2.setId(pageList.get(i).getId());
                            item2.setTitle(10);
                            pageitems.add(item2);
                        }
                    } else {
                        HomePageData item2 = new HomePageData();
                        item2.setUrl(pageList.get(i).getStudentStatusPublishs().get(j).getUrl());
                        item2.setType(pageList.get(i).getStudentStatusPublishs().get(j).getType());
                        item2.setLikeNum(pageList.get(i).getLikeNum());
                        item2.setShareClass(pageList.get(i).getShareClass());
                        item2.setTime(pageList.get(i).getPublishMinute());
                        item2.setDay(pageList.get(i).getPublishDate());
                        item2.setPlayNum(pageList.get(i).getViewingNum());
                        item2.setSource(pageList.get(i).getSource());
                        item2.setStudentStatusId(pageList.get(i).getStudentStatusPublishs().get(j).getStudentStatusId());
                        item2.setStatusPublishsid(pageList.get(i).getStudentStatusPublishs().get(j).getId());
                        item2.setId(pageList.get(i).getId());
                        item2.setShareBabyShow(pageList.get(i).getShareBabyShow());
                        item2.setTitle(0);//第一列除了第一个
                        pageitems.add(item2);
                    }
                }


            }
        }
        return pageitems;
    }

    /**
     * Converts the current pageList into grid cells, one day after another. Each day emits a
     * full-width date header, an optional status row, and its media cells packed three to a row
     * behind a 2-span text lead. Blank cells then pad the day's final row.
     */
    private ArrayList<HomePageData> getContentItems2() {
        ArrayList<HomePageData> pageitems = new ArrayList<HomePageData>();
        pageitems.clear();
        Log.v("beanlist3333===========", "beanlist=====开始==getContentItems2==");
        for (int i = 0; i < pageList.size(); i++) {  //一个日期一个pageData
            // m counts the padding slots: 4 minus the number of publishes modulo 4, minus one more
            // when the status is empty. Example: 2 publishes with an empty status give m = 4 - 2 -
            // 1 = 1.
            int m = 4 - pageList.get(i).getStudentStatusPublishs().size() % 4;//应该加的空行数
            if (pageList.get(i).getStatus().equals("")) {//加上文字还是空行
                m = m - 1;
            }

            // j runs over every publish plus m padding slots; slots at or beyond the publish count
            // become blank title-6 cells. Continuing the example: j = 0 and 1 are media and j = 2
            // is a blank. This yields header 3, then 1, 0, 10, 6 with spans 2 + 4 + 4 + 4 = 14.
            for (int j = 0; j < pageList.get(i).getStudentStatusPublishs().size() + m; j++) {
                if (j > pageList.get(i).getStudentStatusPublishs().size() - 1) {
                    HomePageData itemtemp1 = new HomePageData();
                    itemtemp1.setTitle(6);
                    pageitems.add(itemtemp1);
                    for (int n = 0; n < pageitems.size(); n++) {
                    }
                } else {
                    // The first publish of a day opens the day: a date header with publish date
                    // and birthDays, then either a status row or the time lead, then the first
                    // media cell.
                    if (j == 0) {
                        HomePageData item = new HomePageData();
                        item.setDay(pageList.get(i).getPublishDate());
                        item.setBirthDays(pageList.get(i).getBirthDays());
                        item.setTitle(3);//月份日期
                        pageitems.add(item);//月份日期
                        HomePageData itemtemp1 = new HomePageData();
                        itemtemp1.setTitle(6);//空行
                        // With a status, a full-width title-4 cell carries the minute and emoji
                        // status. It is followed by a lead cell with an empty time, so the minute
                        // is not shown twice.
                        if (!pageList.get(i).getStatus().equals("")) {

                            HomePageData item1 = new HomePageData();
                            String s1 = pageList.get(i).getStudentStatusPublishs().get(j).getCreateDate().split(" ")[1];
                            item1.setTime(pageList.get(i).getPublishMinute());
                            item1.setStatus(pageList.get(i).getEmojiStatus());
                            item1.setTitle(4);//文字时间等
                            pageitems.add(item1);//文字时间等


                            HomePageData item3 = new HomePageData();
                            item3.setTitle(1);//第一列第一个文字
                            item3.setTime("");
                            pageitems.add(item3);
                            HomePageData item2 = new HomePageData();
                            item2.setUrl(pageList.get(i).getStudentStatusPublishs().get(j).getUrl());
                            item2.setType(pageList.get(i).getStudentStatusPublishs().get(j).getType());
                            item2.setLikeNum(pageList.get(i).getLikeNum());
                            item2.setShareClass(pageList.get(i).getShareClass());
                            item2.setTime(pageList.get(i).getPublishMinute());
                            item2.setDay(pageList.get(i).getPublishDate());
                            item2.setPlayNum(pageList.get(i).getViewingNum());
                            item2.setSource(pageList.get(i).getSource());
                            item2.setStudentStatusId(pageList.get(i).getStudentStatusPublishs().get(j).getStudentStatusId());
                            item2.setStatusPublishsid(pageList.get(i).getStudentStatusPublishs().get(j).getId());
                            item2.setId(pageList.get(i).getId());
                            item2.setShareBabyShow(pageList.get(i).getShareBabyShow());
                            item2.setTitle(0);//第一列第一个
                            item2.setAuditStatus(pageList.get(i).getAuditStatus());
                            pageitems.add(item2);
                        } else {
                            HomePageData item3 = new HomePageData();
                            item3.setTitle(1);//第一列第一个文字
                            item3.setTime(pageList.get(i).getPublishMinute());
                            pageitems.add(item3);
                            HomePageData item2 = new HomePageData();
                            item2.setTime(pageList.get(i).getPublishMinute());
                            item2.setUrl(pageList.get(i).getStudentStatusPublishs().get(j).getUrl());
                            item2.setType(pageList.get(i).getStudentStatusPublishs().get(j).getType());
                            String s1 = pageList.get(i).getStudentStatusPublishs().get(j).getCreateDate().split(" ")[1];
                            item2.setTime(pageList.get(i).getPublishMinute());
                            item2.setLikeNum(pageList.get(i).getLikeNum());
                            item2.setShareClass(pageList.get(i).getShareClass());
                            item2.setDay(pageList.get(i).getPublishDate());
                            item2.setPlayNum(pageList.get(i).getViewingNum());
                            item2.setSource(pageList.get(i).getSource());
                            item2.setStudentStatusId(pageList.get(i).getStudentStatusPublishs().get(j).getStudentStatusId());
                            item2.setStatusPublishsid(pageList.get(i).getStudentStatusPublishs().get(j).getId());
                            item2.setId(pageList.get(i).getId());
                            item2.setAuditStatus(pageList.get(i).getAuditStatus());
                            item2.setShareBabyShow(pageList.get(i).getShareBabyShow());
                            item2.setTitle(0);//第一列第一个
                            pageitems.add(item2);
                        }
                    } else {
                        // Indexes 3 and 6 start new media rows, so they get a title-1 lead and a
                        // title-0 media cell, which is the only kind where LEFT can reach the side
                        // buttons. Indexes 1, 2, 4, 5, 7 and 8 continue a row as title 10.
                        if (j == 1 || j == 2 || j == 4 || j == 5 || j == 7 || j == 8) {
                            pageitems.add(newMediaCell(i, j, 10));
                        }
                        if (j == 3 || j == 6) {
                            pageitems.add(newRowTextCell());
                            pageitems.add(newMediaCell(i, j, 0));
                        }
                    }


                }
            }
        }
        Log.v("beanlist3333===========", "beanlist=====结束==getContentItems2==");
        return pageitems;
    }

    /**
     * Copies the day-level fields from pageList[i] (likes, share flags, minute, date, view count,
     * source, audit status, day id) and the per-publish fields from publish j (url, type, both
     * ids). type becomes the title code: 0 for a row-start media cell, 10 for the others.
     */
    private HomePageData newMediaCell(int i, int j, int type) {

        HomePageData item2 = new HomePageData();
        item2.setUrl(pageList.get(i).getStudentStatusPublishs().get(j).getUrl());
        item2.setType(pageList.get(i).getStudentStatusPublishs().get(j).getType());
        item2.setLikeNum(pageList.get(i).getLikeNum());
        item2.setShareClass(pageList.get(i).getShareClass());
        item2.setTime(pageList.get(i).getPublishMinute());
        item2.setDay(pageList.get(i).getPublishDate());
        item2.setPlayNum(pageList.get(i).getViewingNum());
        item2.setSource(pageList.get(i).getSource());
        item2.setStudentStatusId(pageList.get(i).getStudentStatusPublishs().get(j).getStudentStatusId());
        item2.setStatusPublishsid(pageList.get(i).getStudentStatusPublishs().get(j).getId());
        item2.setId(pageList.get(i).getId());
        item2.setShareBabyShow(pageList.get(i).getShareBabyShow());
        item2.setTitle(type);
        item2.setAuditStatus(pageList.get(i).getAuditStatus());
        return item2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Builds the 2-span lead cell with an empty time for media rows after a day's first row.
     */
    private HomePageData newRowTextCell() {
        HomePageData item3 = new HomePageData();
        item3.setTitle(1);//第一列第一个文字
        item3.setTime("");
        return item3;
    }

}

/*
 * Shows a five-column grid of baby-show videos with four category buttons, a record button and,
 * above them, a banner pager filled from an events request. Focusing a category button sets mType
 * and calls getRecyData for page 1. The callback from babyShowsCallback replaces the grid adapter
 * on page 1, appends on later pages and advances pageNo. The grid's paging listener in initData
 * then asks for pageNo until it passes totalNo. mType is shared state: a request whose type
 * differs from mType is not sent, and a response whose type no longer matches mType does not touch
 * the grid. D-pad keys are throttled in onKeyDown, and UP from a button moves focus into the grid
 * whenever the banner is not visible.
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.callback.BabyShowsCallback;
import com.melroria.family.event.AuditResultEvent;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.babyshow.activity.BabyShowOpenActivity;
import com.melroria.family.func.babyshow.present.RecyclerViewNewPresenter;
import com.melroria.family.func.babyshow.view.BannerViewPager;
import com.melroria.family.func.welcomepage.activity.present.BabyShowRecyclerViewPresenter;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.BabyShows;
import com.melroria.family.model.EventsBean;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.babyshow.BabyShowRecorderActivity;
import com.melroria.family.ui.events.EventsActivity;
import com.melroria.family.utils.CameraHelper;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Serves as the grid's item listener, the presenter's focus listener and the banner's click
 * listener, so all three call back into this one fragment.
 */
public class ShowFragment2 extends BaseFragment implements RecyclerViewTV.OnItemListener,RecyclerViewNewPresenter.onFocusListen, BannerViewPager.MyOnItemClickListener {
    public Button btnHot;
    public Button btnZan;
    public Button btnNew;
    public Button btnVideo;
    public Button btnMine;
    public ImageView imgPlanet1;
    public ImageView imgPlanet2;
    public ImageView imgPlanet3;
    public ImageView imgPlanet4;
    public TextView tvCamera;
    public ImageView imgCameraFocus;
    public RelativeLayout rlMine;
    public RelativeLayout rlVideo;
    public RelativeLayout rlHot;
    public RelativeLayout rlNew;
    public RelativeLayout rlZan;
    /**
     * Loaded once in onCreateView and shared by all four planet images; each focused button starts
     * it on its own planet.
     */
    Animation scale;
    Boolean pageFinish = false;
    /**
     * One-shot flag: set while the selected grid position is 2 to 6. The next UP key in onKeyDown
     * or a call to recyclerViewPresentSetFocus clears it and reports the event as handled.
     */
    Boolean SelectZero = false;
    /**
     * Read from the "showType" argument. It is passed into every presenter, and it is the adapter
     * position that UP from a button moves focus to.
     */
    private int parentPos;
    private RecyclerViewTV recyclerViewTV;
    private BabyShowRecyclerViewPresenter recyclerViewPresenter;
    /**
     * Next page to ask for: getRecyData stores the requested page here, and a matching successful
     * response adds one to it.
     */
    private int pageNo = 1;
    /**
     * Last page handed to the paging listener, which uses it to block a repeat request;
     * onFocusChange(int) resets it to 0.
     */
    private int oldPage = 0;
    /**
     * Total page count from the latest successful response, whatever type that response was for.
     */
    private int totalNo = 1;
    /**
     * Category now shown: 0, 1 and 2 are sent as the hotspot value, and 3 is the user's own list;
     * getRecyData sends nothing unless its type equals this.
     */
    private int mType = 0;
    private boolean focusFlag = false;
    /**
     * Last key code seen by a button's key listener; a focus-loss handler reads it to choose
     * between the focus_bg and the plain bg drawable.
     */
    private int btnKeyDirect = 0;
    /**
     * Time of the last arrow key that onKeyDown passed on to super; arrow keys less than 150 ms
     * after it are swallowed.
     */
    private long mLastKeyDownTime = 0;
    public BannerViewPager viewPager;
    public LinearLayout ovalLayout;
    private RelativeLayout rlViewpaper;
    /**
     * Created in onCreateView and cancelled in onDestroyView, so it lives exactly as long as the
     * view.
     */
    private Subscription auditResultScription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initFocus, initKey and initData, because those use the view
        // fields it fills.
        View view = inflater.inflate(R.layout.activity_baby_show_new2, container, false);
        initView(view);
        scale = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
        // getArguments() is null unless the fragment was made through newInstance, which stores
        // this key.
        parentPos =  getArguments().getInt("showType");
        initFocus();
        initKey();
        initData();
        setOnFocusChange();
        // mType starts at 0, so this first call passes the type check and loads page 1 of the hot
        // list before any button has focus.
        getRecyData(0, pageNo);//请求数据
        // Every RxBus message reaches this action, but only an AuditResultEvent shows the toast.
        auditResultScription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof AuditResultEvent) {
                    Log.v("auditscription", "通过审核");
                    Toast.makeText(mContext, "您的作品已经通过审核！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before super stops the action from showing toasts with mContext once this
        // view is gone.
        if (auditResultScription != null && !auditResultScription.isUnsubscribed()) {
            auditResultScription.unsubscribe();
        }
        super.onDestroyView();
    }

    //键盘事件
    private void initKey() {
        // There is no action check, so both the down and up events of a key run this listener. On
        // UP with the banner hidden, focus goes to the grid child at parentPos. Adapter position
        // and child index are matched by subtracting the first visible position: parentPos 3 with
        // first visible 1 gives child 2.
        btnHot.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if(viewPager.getVisibility() != View.VISIBLE) {
                        btnKeyDirect = keyCode;
                        int first = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                        View child = ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(parentPos - first);
                        // A child outside the laid-out range is null; the key is still consumed,
                        // so focus stays on the button.
                        if (child != null) {
                            child.requestFocus();
                        }
                        return true;
                    }
                }
                // Any other key, or UP while the banner shows, is recorded for the focus-loss
                // handler and left unconsumed, so normal focus search moves on.
                btnKeyDirect = keyCode;
                return false;
            }
        });
        // Same UP-into-grid rule as btnHot, but the key is recorded before the check.
        btnZan.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                btnKeyDirect = keyCode;
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && viewPager.getVisibility() != View.VISIBLE) {
                    int first = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                    View child = ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(parentPos - first);
                    if (child != null) {
                        child.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        btnNew.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                btnKeyDirect = keyCode;
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && viewPager.getVisibility() != View.VISIBLE) {
                    int first = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                    View child = ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(parentPos - first);
                    if (child != null) {
                        child.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        btnMine.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                btnKeyDirect = keyCode;
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP  && viewPager.getVisibility() != View.VISIBLE) {
                    int first = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                    View child = ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(parentPos - first);
                    if (child != null) {
                        child.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        // Logged-in users below Lollipop get QRCodeActivity with flag 15. From Lollipop on, a
        // camera count above 0 opens the recorder and zero cameras shows a toast. Users not logged
        // in get QRCodeActivity with flag 0.
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Preferences.isLogin()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        ZYAgent.onEvent(BaseApplication.getInstance(),"宝宝秀 上传 点击");
                        mContext.startActivity(new Intent(mContext, QRCodeActivity.class).putExtra("flag", 15));
                    } else {
                        if (CameraHelper.getNumberOfCameras() > 0) {
                            ZYAgent.onEvent(BaseApplication.getInstance(),"宝宝秀 拍摄 点击");
                            mContext.startActivity(new Intent(mContext, BabyShowRecorderActivity.class));
                        } else {
                            ZYAgent.onEvent(BaseApplication.getInstance(),"宝宝秀 拍摄 失败 没有摄像头");
                            Toast.makeText(mContext, "没有检测到摄像头，请检查摄像头是否已正确连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, QRCodeActivity.class).putExtra("flag", 0));
                }
            }
        });
        // This listener does not update btnKeyDirect, so leaving the record button leaves the
        // previous key in place.
        btnVideo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && viewPager.getVisibility() != View.VISIBLE) {
                    int first = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                    View child = ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(parentPos - first);
                    if (child != null) {
                        child.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    //焦点切换
    private void initFocus() {
        // On focus gain each category button sets mType before calling getRecyData, so the type
        // check in that method passes and page 1 of the new category is fetched. On focus loss, an
        // UP or DOWN last key gives the focus_bg drawable and any other key gives the plain bg.
        btnHot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    Log.v("showfragment20", "hot requestfocus");
                    mType = 0;
                    // While the banner is hidden, the activity's rl_recyclerView container is
                    // shown again when a button takes focus.
                    if(viewPager.getVisibility() != View.VISIBLE) {
                        ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);                    }
                    imgPlanet1.setVisibility(View.VISIBLE);
                    imgPlanet1.startAnimation(scale);
                    btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                    // Also resets pageNo to 1, so the reply replaces the grid instead of
                    // appending.
                    getRecyData(0, 1);
                } else {
                    if (btnKeyDirect == KeyEvent.KEYCODE_DPAD_UP || btnKeyDirect == KeyEvent.KEYCODE_DPAD_DOWN) {
                        btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));
                        imgPlanet1.setVisibility(View.INVISIBLE);
                        imgPlanet1.clearAnimation();
                    } else {
                        btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                        imgPlanet1.setVisibility(View.INVISIBLE);
                        imgPlanet1.clearAnimation();
                    }
                }
            }
        });

        btnZan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mType = 1;
                    Log.v("showfragment20", "zan requestfocus");
                    Log.v("keycode====", "zan发出handler");
                    if(viewPager.getVisibility() != View.VISIBLE) {
                        ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                    }
                    imgPlanet2.setVisibility(View.VISIBLE);
                    imgPlanet2.startAnimation(scale);
                    btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                    getRecyData(1, 1);
                } else {
                    if (btnKeyDirect == KeyEvent.KEYCODE_DPAD_UP || btnKeyDirect == KeyEvent.KEYCODE_DPAD_DOWN) {
                        imgPlanet2.setVisibility(View.INVISIBLE);
                        imgPlanet2.clearAnimation();
                        btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));
                    } else {
                        imgPlanet2.setVisibility(View.INVISIBLE);
                        imgPlanet2.clearAnimation();
                        btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    }
                }
            }
        });

        btnNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    Log.v("keycode====", "new发出handler");
                    Log.v("showfragment20", "new requestfocus");
                    mType = 2;
                    imgPlanet3.setVisibility(View.VISIBLE);
                    imgPlanet3.startAnimation(scale);
                    if(viewPager.getVisibility() != View.VISIBLE) {
                        ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                    }
                    btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                    getRecyData(2, 1);
                } else {
                    if (btnKeyDirect == KeyEvent.KEYCODE_DPAD_UP || btnKeyDirect == KeyEvent.KEYCODE_DPAD_DOWN) {
                        imgPlanet3.setVisibility(View.INVISIBLE);
                        imgPlanet3.clearAnimation();
                        btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));
                    } else {
                        imgPlanet3.setVisibility(View.INVISIBLE);
                        imgPlanet3.clearAnimation();
                        btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    }
                }
            }
        });

        btnMine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mType = 3;
                    // Unlike the other three buttons, this button fetches before showing its
                    // planet, and it also posts message 3 to handler after 500 ms.
                    getRecyData(3, 1);
                    imgPlanet4.setVisibility(View.VISIBLE);
                    imgPlanet4.startAnimation(scale);
                    if(viewPager.getVisibility() != View.VISIBLE) {
                        ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                    }
                    Log.v("keycode====", "mine发出handler");
                    handler.sendEmptyMessageDelayed(3, 500);
                    btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                } else {
                    // For this button a RIGHT key also counts as a directional exit and keeps the
                    // focus_bg drawable.
                    if (btnKeyDirect == KeyEvent.KEYCODE_DPAD_UP || btnKeyDirect == KeyEvent.KEYCODE_DPAD_DOWN || btnKeyDirect == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        imgPlanet4.setVisibility(View.INVISIBLE);
                        imgPlanet4.clearAnimation();
                        btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));
                    } else {
                        imgPlanet4.setVisibility(View.INVISIBLE);
                        imgPlanet4.clearAnimation();
                        btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    }
                }
            }
        });


        // The record button does not touch mType and loads no data; it only swaps its background
        // and switches between the camera text and the focused camera image.
        btnVideo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if(viewPager.getVisibility() != View.VISIBLE) {
                        ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                    }
                    btnVideo.setBackground(mContext.getResources().getDrawable(R.drawable.baby_show_camera_focused));
                    tvCamera.setVisibility(View.INVISIBLE);
                    imgCameraFocus.setVisibility(View.VISIBLE);

                } else {
                    btnVideo.setBackground(mContext.getResources().getDrawable(R.drawable.baby_show_camera_bg));
                    tvCamera.setVisibility(View.VISIBLE);
                    imgCameraFocus.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 创建一个新的实例
     */
    public static ShowFragment2 newInstance(int parentPos) {
        Bundle args = new Bundle();
        args.putInt("showType", parentPos);
        ShowFragment2 fragment = new ShowFragment2();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * type 3 是自己的秀 否则按 hotspot 请求秀列表
     * @param type
     * @param pageNo
     */
    public void getRecyData(int type, int pageNo) {
        // A call for any type other than the current one does nothing: with mType 2,
        // getRecyData(0, 1) sends no request and leaves pageNo as it was.
        if (mType == type) {
            Log.v("showfragment20", "进入更新=="+ mType);
            // The stored page tells the response callback whether to replace the grid (page 1) or
            // append to it.
            this.pageNo = pageNo;
            ArrayMap<String, String> hotMap = new ArrayMap<>();
            hotMap.put("pageNo", "" + pageNo);
            // Three items per request; for example, page 2 asks for items 4 to 6 of the list.
            hotMap.put("pageSize", "3");

            //获得用户自己上传的所有秀列表
            if (type == 3) {
                // Type 3 lists the user's own shows and needs a login. Without one, no request is
                // sent and the list is cleared.
                if (!Preferences.isLogin()) {
                    recyclerViewTV.setAdapter(new GeneralAdapter(new BabyShowRecyclerViewPresenter(mContext, new ArrayList<BabyShow>(), mType, parentPos)));
                } else {
                    ApiClient.instance().babyshownew(mContext, hotMap, "/dz/app/babyshow/video/my/all", babyShowsCallback(type));
                }
            } else {
                // Categories 0 to 2 are sent as the hotspot value on the shared video path.
                hotMap.put("hotspot", "" + type);
                ApiClient.instance().babyshownew(mContext, hotMap, "/dz/app/babyshow/video", babyShowsCallback(type));
            }
        }
    }

    /**
     * babyShow 请求回调
     */
    private BabyShowsCallback babyShowsCallback(int type)
    {
        // The callback captures the requested type and compares it with mType when the response
        // arrives, so a late reply for a category the user has left does not overwrite the grid.
        return new BabyShowsCallback() {
            @Override
            protected void onSuccess(BabyShows data) {
                if (data == null) return;
                // Set before any type check, so the page limit used by load-more comes from the
                // last response of any category.
                totalNo = data.getTotalPage();
                // Reads the fragment's pageNo as it is when the reply arrives, not a copy saved
                // when the request was made.
                if(pageNo == 1) {
                    // An empty first page is replaced by a single item with source 12345, so the
                    // grid is never left blank. A null page list skips this and goes to the normal
                    // path. This branch applies only while type still matches mType.
                    if (mType == type && data.getPageData() != null && data.getPageData().size() == 0) {
                        ArrayList<BabyShow> nodataList = new ArrayList<>();
                        BabyShow noData = new BabyShow();
                        noData.setSource(12345);
                        nodataList.add(noData);
                        recyclerViewTV.setAdapter(new GeneralAdapter(new BabyShowRecyclerViewPresenter(mContext, nodataList, mType, parentPos)));
                        return;
                    }
                    Log.v("showfragment20", "更新数据==" + mType);
                    if (mType == type) {
                        Log.v("showfragment20", "更新zhong==");
                        // The presenter is kept in a field because load-more appends through it
                        // and item clicks read items and the list from it.
                        recyclerViewPresenter = new BabyShowRecyclerViewPresenter(mContext, data.getPageData(), mType, parentPos);
                        recyclerViewTV.setAdapter(new GeneralAdapter(recyclerViewPresenter));
                    }
                } else if (mType == type) {
                    // Appending needs the presenter created by an earlier page-1 reply.
                    recyclerViewPresenter.insertLastItems(data.getPageData());
                }
                // The next load-more asks for the page after this one.
                if (mType == type) {
                    // Example: page 1 of 4 arrives, pageNo becomes 2, and the next load-more
                    // requests page 2.
                    pageNo = pageNo + 1;
                }
                Log.v("pagelistener123", "向下翻页页==" + pageNo);
            }
            // Failures are ignored: pageNo does not advance and the grid keeps its items.
            @Override
            protected void onFailure(BaseException error) {
            }
        };
    }

    /**
     * Starts the banner request and installs the paging listener; both run once, from
     * onCreateView.
     */
    private void initData() {
        requestEventsList();
        // pageNo is advanced by each page that comes back, so this asks for the next page. oldPage
        // blocks a second request for a page still on its way.
        recyclerViewTV.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                Log.v("pagelistener123", "向下翻页");
                // Example: with totalNo 4, the reply for page 4 sets pageNo to 5, which is above
                // 4, so further load-more calls only complete.
                if (pageNo > totalNo) {
                    Log.v("pagelistener123", "翻到最后一页");
                    recyclerViewTV.setOnLoadMoreComplete();
                } else {
                    if (oldPage == pageNo) {
                        Log.v("pagelistener123", "不能重复一页==" + pageNo);
                        recyclerViewTV.setOnLoadMoreComplete();
                    } else {
                        Log.v("pagelistener123", "向下翻页 oldPage==" + oldPage + "**pageNo==" + pageNo);
                        oldPage = pageNo;
                        Log.v("pagelistener123", "向下翻页页==" + pageNo);
                        recyclerViewTV.setOnLoadMoreComplete();
                        // getRecyData drops this request if mType has changed, but oldPage is
                        // already set to that page.
                        getRecyData(mType, pageNo);
                    }
                }
            }
        });
    }
    /**
     * Looks up every view from the inflated layout and sets up the grid: a vertical
     * GridLayoutManager with five columns, and the grid itself not focusable so focus lands on its
     * children.
     */
    private void initView(View view) {
        btnHot = (Button) view.findViewById(R.id.btn_hot);
        btnZan = (Button) view.findViewById(R.id.btn_zan);
        btnNew = (Button) view.findViewById(R.id.btn_new);
        btnMine = (Button) view.findViewById(R.id.btn_mine);
        btnVideo = (Button) view.findViewById(R.id.btn_video);
        imgPlanet1 = (ImageView) view.findViewById(R.id.planet1);
        imgPlanet2 = (ImageView) view.findViewById(R.id.planet2);
        imgPlanet3 = (ImageView) view.findViewById(R.id.planet3);
        imgPlanet4 = (ImageView) view.findViewById(R.id.planet4);
        tvCamera = (TextView) view.findViewById(R.id.img_camera);
        imgCameraFocus = (ImageView)view.findViewById(R.id.img_camera_focused);
        rlMine = (RelativeLayout) view.findViewById(R.id.rl_mine);
        rlVideo = (RelativeLayout) view.findViewById(R.id.rl_video);
        rlHot = (RelativeLayout) view.findViewById(R.id.rl_hot);
        rlNew = (RelativeLayout) view.findViewById(R.id.rl_new);
        rlZan = (RelativeLayout) view.findViewById(R.id.rl_zan);
        viewPager = (BannerViewPager) view.findViewById(R.id.viewpager);
        rlViewpaper = (RelativeLayout) view.findViewById(R.id.rl_viewpaper);
        // Banner item clicks come back to onItemClick(int) below.
        viewPager.setMyOnItemClickListener(this);
        ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);

        recyclerViewTV = (RecyclerViewTV) view.findViewById(R.id.recyclerView);
        GridLayoutManager gridlayoutManager = new GridLayoutManager(getActivity(), 5);
        gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        LayoutParamUtils.getInstances().setLayoutParams(1741, ViewGroup.LayoutParams.MATCH_PARENT, 0, 90, 0, 0, 58, recyclerViewTV);
        recyclerViewTV.setLayoutManager(gridlayoutManager);
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        // Preselect and select callbacks for grid items arrive in onItemPreSelected and
        // onItemSelected.
        recyclerViewTV.setOnItemListener(this);
        recyclerViewTV.setSelectedItemAtCentered(false);
        recyclerViewTV.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_181), (int) getResources().getDimension(R.dimen.my_px_181));
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Positions 0 and 1 open nothing. From position 2 on, the item, its position,
                // source 4 and the presenter's full list go to BabyShowOpenActivity. The request
                // goes through the activity, so the result is delivered to the activity.
                if (position > 1) {
                    getActivity().startActivityForResult(new Intent(mContext, BabyShowOpenActivity.class).
                            putExtra("baby_show", recyclerViewPresenter.getItem(position)).
                            putExtra("position", position).
                            putExtra("source", 4).putExtra("baby_shows", recyclerViewPresenter.getmLists()), 0X100);
                }
            }
        });
    }


    /**
     * Hides the bottom bar and play icon of the item losing selection. Items without a bottom_bar
     * view are skipped.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        if (itemView.findViewById(R.id.bottom_bar) != null) {
            itemView.findViewById(R.id.bottom_bar).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.play_image).setVisibility(View.INVISIBLE);
        }
    }

    public void setMineVisible(boolean isMe){

    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // Example: position 4 sets the flag and position 7 clears it; positions 0 and 1 clear it
        // too.
        if(position > 1 && position < 7){
            SelectZero = true;
        } else {
            SelectZero = false;
        }
        if (itemView.findViewById(R.id.bottom_bar) != null) {
            itemView.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.play_image).setVisibility(View.VISIBLE);
        }

        // Positions 0 and 1 keep the activity's rl_recyclerView container visible, and any
        // position from 2 up hides it.
        if (position>=2) {
            getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
    }

    /**
     * Arrow keys within 150 ms of the last forwarded arrow key are consumed, and the timestamp is
     * left unchanged. Example: last forward at 1000 ms, a key at 1100 ms is dropped and a key at
     * 1200 ms is passed on. An UP key with SelectZero set is consumed and clears the flag without
     * updating the timestamp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("RecyViewHolderonkey", "RecyViewHolder123==" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            long curKeyDownTime = System.currentTimeMillis();
            if (curKeyDownTime - mLastKeyDownTime < 150) {
                return true;
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (curKeyDownTime - mLastKeyDownTime < 150) {
                        return true;
                     }else{
                        if(SelectZero){
                            SelectZero = false;
                            return true;
                        }else {
                            boolean handle = super.onKeyDown(keyCode, event);
                             mLastKeyDownTime = curKeyDownTime;
                             return handle;
                        }
                    }
                } else {
                    // DOWN, LEFT and RIGHT past the throttle go to super, and their time becomes
                    // the new reference.
                    boolean handle = super.onKeyDown(keyCode, event);
                    mLastKeyDownTime = curKeyDownTime;
                    return handle;
                }
            }
       }
        // Keys other than arrow keys skip the throttle and always go to super.
        boolean handle = super.onKeyDown(keyCode, event);
       return handle;
    }

    /**
     * Shares the one-shot SelectZero flag with onKeyDown: whichever reads it first gets true and
     * clears it, and the other then sees false.
     */
    public boolean recyclerViewPresentSetFocus(){
        if(SelectZero){
            SelectZero = false;
            return true;
        }else {
            return false;
        }
    }

    /**
     * Called by the presenter. Resetting oldPage to 0 lets load-more request page 2 again. The
     * page-1 reload only happens when type equals mType.
     */
    @Override
    public void onFocusChange(int type) {
        focusFlag = true;
        oldPage = 0;
        getRecyData(type, 1);
    }

    /**
     * Receives the message 3 that btnMine posts 500 ms after it gains focus.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (recyclerViewTV.getChildAt(0) != null &&
                    recyclerViewTV.getChildAt(0).findViewById(R.id.viewpager) != null &&
                    recyclerViewTV.getChildAt(0).findViewById(R.id.viewpager).getVisibility() != View.VISIBLE) {
            }
        }
    };

    private void setOnFocusChange() {
    }

    /**
     * Gives first focus to the banner if it is visible, else to btnHot. The banner's visibility is
     * set by the events callback, so before that reply arrives the layout's own setting decides.
     */
    public void firstRequestFocus() {
        Log.v("tvshow123456","1down");
        if (null != viewPager) {
            Log.v("tvshow123456","2down");
            if (viewPager.getVisibility() != View.VISIBLE) {
                Log.v("tvshow123456","3down");
                btnHot.requestFocus();
            } else {
                viewPager.requestFocus();
            }
        }
    }

    public void delResultActivity() {
    }

    //banner 条目点击事件
    @Override
    public void onItemClick(int curIndex) {
        // The banner's current index is passed on unchanged to EventsActivity.
        EventsActivity.actionStart(mContext,curIndex);
    }

    //获取最新banner图片
    private OkHttpBaseCallback mRequestEventsListCallback = new OkHttpBaseCallback<BaseArrayBean<EventsBean>>() {

        @Override
        public void onSuccess(Response response, BaseArrayBean<EventsBean> result) {

            // Null or empty data hides the pager, its dots and its container. The button key
            // listeners check the pager's visibility, so UP from a button then moves into the
            // grid.
            if (result.getData() == null||result.getData()==null||result.getData().size()==0) {
                Log.v("ContactCallback","mRequestBabyContactCallback 列表为空");
                viewPager.setVisibility(View.GONE);
                ovalLayout.setVisibility(View.GONE);
                rlViewpaper.setVisibility(View.GONE);
            } else {
                Log.v("ContactCallback","mRequestBabyContactCallback=="+result.getData());
                viewPager.setVisibility(View.VISIBLE);
                rlViewpaper.setVisibility(View.VISIBLE);
                // The pager is given a fixed height of my_px_466 and a padding of my_px_3 on each
                // side before the rotation starts.
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int) mContext.getResources().getDimension(R.dimen.my_px_466));
                viewPager.setPadding((int) mContext.getResources().getDimension(R.dimen.my_px_3),(int) mContext.getResources().getDimension(R.dimen.my_px_3),(int) mContext.getResources().getDimension(R.dimen.my_px_3),(int) mContext.getResources().getDimension(R.dimen.my_px_3));
                viewPager.setLayoutParams(params);
                ovalLayout.setVisibility(View.VISIBLE);
                //启动banner轮播
                viewPager.start(mContext, result.getData(), ovalLayout, R.drawable.point_white,R.drawable.point_wihte_transparent);
            }
        }
    };

    //请求活动列表
    private void requestEventsList() {
        // Asks for the ongoing-events list; the reply goes to mRequestEventsListCallback, which
        // shows or hides the banner.
        ApiClient.instance().requestEventsList(mContext, "/ongoing", mRequestEventsListCallback);
    }
}

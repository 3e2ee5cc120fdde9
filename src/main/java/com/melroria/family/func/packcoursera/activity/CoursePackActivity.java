/*
 * Shows the price plans of one course and its related packages in two focusable grids, and sends
 * the user from them to a purchase page or to another package page. onCreate reads the course from
 * the intent, finds the views, configures both grids, then requests the course's package data; the
 * response callback builds one presenter per grid and sets the adapters, and the click listeners
 * later read items from those presenters by position. The activity is the focus listener for both
 * grids and recolors the focused item, and an RxBus subscription closes the screen when a
 * purchase-success event arrives. Up and down key presses are throttled.
 */
package com.melroria.family.func.packcoursera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.event.PushCourseraBuySuccessEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.packcoursera.present.CourseRecyclerViewPresenter;
import com.melroria.family.func.packcoursera.present.RecommRecyclerViewPresenter;
import com.melroria.family.model.CoursePackItem;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.PackItem;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.coursera.PackagePurchaseActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.GridLayoutManagerTV;
import com.melroria.family.view.MaequeeText;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;
import com.squareup.picasso.Picasso;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class CoursePackActivity extends BasisActivity implements View.OnClickListener, RecyclerViewTV.OnItemListener {
    private RecyclerViewTV mRecyclerView, mRecyclerViewCourse;
    private Subscription bookScription;
    private TextView tvTitle, tvLessons, tvRelative, tvLeft;
    private ImageView imgBg;
    private CourseRecyclerViewPresenter mRecyclerViewPresenter;
    private Coursera coursera;
    private RecommRecyclerViewPresenter mRRecyclerViewPresenter;
    /**
     * Time of the last up or down press that was passed on; starting at 0 lets the first press
     * through.
     */
    private long mLastKeyDownTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_pack_select);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The "course" extra must hold a Coursera, since initView and the request read it right
        // away.
        coursera = getIntent().getParcelableExtra("course");
        // initView must run first because it assigns the grid fields that the next two calls
        // configure.
        initView();
        initRecyclerViewGridLayout();
        initCRecyclerViewGridLayout();
        // Each ZYAgent.onEvent call passes the event name twice, the second time prefixed with
        // Constant.getSource().
        ZYAgent.onEvent(this, "进入课程套餐", Constant.getSource() + "进入课程套餐");
        // Runs after both grids are configured, so the adapters set in mCallback land on grids
        // that are already set up.
        requestCourseItems(coursera.getId());
        // The handler unsubscribes through this field before finishing, so later bus events do not
        // reach the closing activity.
        bookScription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(final Object o) {
                if (o instanceof PushCourseraBuySuccessEvent) {
                    bookScription.unsubscribe();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Skips the call when the subscription was never made or the purchase-success handler
        // already ended it.
        if (bookScription != null && !bookScription.isUnsubscribed()) {
            bookScription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 初始化下方 推荐布局
     */
    private void initCRecyclerViewGridLayout() {
        // Three columns, laid out vertically, for the recommended packages.
        GridLayoutManagerTV gridlayoutManager = new GridLayoutManagerTV(this, 3);
        gridlayoutManager.setOrientation(GridLayoutManagerTV.VERTICAL);
        mRecyclerViewCourse.setLayoutManager(gridlayoutManager);
        mRecyclerViewCourse.setFocusable(false);
        mRecyclerViewCourse.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.my_px_9), (int) getResources().getDimension(R.dimen.my_px_9), (int) getResources().getDimension(R.dimen.my_px_9), (int) getResources().getDimension(R.dimen.my_px_9)));
        mRecyclerViewCourse.setSelectedItemAtCentered(false);
        mRecyclerViewCourse.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_301), (int) getResources().getDimension(R.dimen.my_px_101));
        mRecyclerViewCourse.setFocusable(false);
        // Shares the activity's focus callbacks with the top grid, so onItemSelected styles items
        // in both grids.
        mRecyclerViewCourse.setOnItemListener(this);
        mRecyclerViewCourse.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                ZYAgent.onEvent(CoursePackActivity.this, "课程套餐_查看相关套餐", Constant.getSource() + "课程套餐_查看相关套餐");
                // The position indexes mRRecyclerViewPresenter, which is only assigned once
                // mCallback has run; the package id travels as the "packid" extra.
                startActivity(new Intent(CoursePackActivity.this.getApplication(), packActivity.class).putExtra("packid", mRRecyclerViewPresenter.getItem(position).getId()));
            }
        });
    }

    /**
     * 初始化上方 套餐布局
     */
    private void initRecyclerViewGridLayout() {
        // Four columns for the price plans.
        GridLayoutManagerTV gridlayoutManager = new GridLayoutManagerTV(this, 4);
        gridlayoutManager.setOrientation(GridLayoutManagerTV.VERTICAL);
        mRecyclerView.setLayoutManager(gridlayoutManager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.my_px_9), (int) getResources().getDimension(R.dimen.my_px_9), (int) getResources().getDimension(R.dimen.my_px_9), (int) getResources().getDimension(R.dimen.my_px_9)));
        mRecyclerView.setSelectedItemAtCentered(false);
        // Both grids use the same offsets, my_px_301 and my_px_101, with centering of the selected
        // item turned off.
        mRecyclerView.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_301), (int) getResources().getDimension(R.dimen.my_px_101));
        mRecyclerView.setFocusable(false);
        mRecyclerView.setDelayDefaultSelect(0, 500);
        mRecyclerView.setOnItemListener(this);
    }

    /**
     * 实现上下按键的350ms有效
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the last accepted press at 1000 ms, a press at 1200 is consumed (200 < 350) without
        // moving focus or updating the time, while one at 1400 passes (400) and becomes the new
        // reference; since consumed presses do not reset the time, a held key moves focus about
        // once every 350 ms.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - mLastKeyDownTime < 350) {
                return true;
            } else {
                // The time is stored only for presses handed to the superclass.
                boolean b = super.onKeyDown(keyCode, event);
                mLastKeyDownTime = currentTimeMillis;
                return b;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        imgBg = (ImageView) findViewById(R.id.img_bg);
        tvLessons = (TextView) findViewById(R.id.tv_lessons);
        tvRelative = (TextView) findViewById(R.id.tv_rela);
        mRecyclerView = (RecyclerViewTV) findViewById(R.id.recyclerView);
        mRecyclerViewCourse = (RecyclerViewTV) findViewById(R.id.recyclerView2);
        tvTitle = (TextView) findViewById(R.id.tv_name);
        // The title and lesson count come from the intent's course, so they show before the
        // network reply; the count reads as 共N课时.
        tvTitle.setText(coursera.getCurrName());
        tvLessons.setText("共" + coursera.getTotalLessons() + "课时");
        mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                ZYAgent.onEvent(CoursePackActivity.this, "课程套餐_购买套餐", Constant.getSource() + "课程套餐_购买套餐");
                // Passes the chosen price plan plus the course's name, abstract and id to the
                // purchase page, with type fixed at 1.
                startActivity(new Intent(CoursePackActivity.this.getApplication(), PackagePurchaseActivity.class).putExtra("coursera", mRecyclerViewPresenter.getItem(position)).putExtra("name", coursera.getCurrName()).putExtra("introducation", coursera.getCurrAbstract()).putExtra("type", 1).putExtra("courseraid", coursera.getId()));
            }
        });

    }


    private void requestCourseItems(String CoursePackID) {
        // The reply is handled by mCallback; mContext is inherited from BasisActivity.
        ApiClient.instance().packCourserasByCId(mContext, mCallback, CoursePackID);
    }

    OkHttpBaseCallback mCallback = new OkHttpBaseCallback<BaseBean<CoursePackItem>>() {
        @Override
        public void onSuccess(Response response, BaseBean<CoursePackItem> result) {
            Log.v("activitybabybus321", "result==" + result.getData());
            // The top grid lists the reply's price plans; both presenters get the application
            // context.
            mRecyclerViewPresenter = new CourseRecyclerViewPresenter(getApplication(), result.getData().getPricePlans());
            mRecyclerView.setAdapter(new GeneralAdapter(mRecyclerViewPresenter));
            // Hides the related-packages heading when the reply has no packages, while the lower
            // grid still gets an adapter for that list.
            if (result.getData().getPackages() == null || result.getData().getPackages().size() == 0) {
                tvRelative.setVisibility(View.GONE);
            }
            mRRecyclerViewPresenter = new RecommRecyclerViewPresenter(getApplication(), result.getData().getPackages());
            mRecyclerViewCourse.setAdapter(new GeneralAdapter(mRRecyclerViewPresenter));
        }
    };

    /**
     * Ignores its result argument and only repositions the top grid.
     */
    private void initCallback(BaseBean<PackItem> result) {
        initRecyView();
    }

    /**
     * 初始化套餐列表布局
     */
    private void initRecyView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The left margin scales with LayoutParamUtils, giving 135 px at scale 1.5, but the 20 px
        // top margin does not scale.
        params.leftMargin = (int) (90.0 * LayoutParamUtils.getInstances().getScale());
        params.addRule(RelativeLayout.BELOW, tvTitle.getId());
        params.topMargin = 20;
        mRecyclerView.setLayoutParams(params);

    }

    /**
     * 初始化 课程标题
     */
    private void initTitle(String pageName) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the title horizontally with a top margin of 60 scaled units; setTextSize(34) is
        // in sp.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (int) (60.0 * LayoutParamUtils.getInstances().getScale());
        tvTitle.setLayoutParams(params);
        tvTitle.setTextSize(34);
        tvTitle.setText(pageName);
    }

    /**
     * 初始化大图片
     */
    private void initImgBg(String Url) {
        // Rounds every corner of the background image with radius my_px_18.
        Picasso.with(mContext).load(Url).transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_18), 0, HalfType.ALL)).into(imgBg);
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Called for the item losing focus: it gets a white background and dark text, and its
        // marquee stops. Only items whose layout contains img_bg are restyled, and the lookup
        // searches inside the item, not the activity's own img_bg.
        if (itemView.findViewById(R.id.img_bg) != null) {
            itemView.findViewById(R.id.img_bg).setBackground(getResources().getDrawable(R.color.white));
            ((TextView) itemView.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.color_434343));
            ((MaequeeText) itemView.findViewById(R.id.tv_name)).setSelected(false);
        }
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if (itemView.findViewById(R.id.img_bg) != null) {
            // The focused item gets a red background and a white title that scrolls with no repeat
            // limit (-1) while selected, so long names can be read in full.
            itemView.findViewById(R.id.img_bg).setBackground(getResources().getDrawable(R.color.red_f82157));
            ((MaequeeText) itemView.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.white));
            ((MaequeeText) itemView.findViewById(R.id.tv_name)).setMarqueeRepeatLimit(-1);
            ((MaequeeText) itemView.findViewById(R.id.tv_name)).setSelected(true);
            ((MaequeeText) itemView.findViewById(R.id.tv_name)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    private OkHttpBaseCallback mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {
        @Override
        public void onSuccess(Response response, BaseBean<Coursera> result) {
            // A reply without data is only logged; otherwise the course is passed to
            // CourseraActivity as the "coursera" extra.
            if (result.getData() == null) {
                Log.i(TAG, "没有相关课程");
            } else {
                Coursera coursera = result.getData();
                startActivity(new Intent(CoursePackActivity.this.getApplication(), CourseraActivity.class).putExtra("coursera", coursera));
            }

        }
    };


}

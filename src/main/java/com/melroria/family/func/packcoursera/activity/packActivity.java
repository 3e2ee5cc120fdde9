/*
 * Shows the courses of one package in a three-column grid with a buy button whose behaviour
 * depends on the package's pricing. onCreate requests the package by the "packid" extra; mCallback
 * fills the grid and title, stores name, introduction, formatted price, validity and a summed
 * course price in fields, and sets which price views are visible. The buy button reads those
 * fields and the visibility of tvTime: hidden means the package has price plans and the user goes
 * to SelectPackageActivity to pick one, visible means a single price and the user goes to login or
 * straight to PackagePurchaseActivity. Clicking a course fetches its details and opens
 * CourseraActivity, while the pre-selected and selected callbacks restyle the focused item.
 */
package com.melroria.family.func.packcoursera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.packcoursera.present.RecyclerViewPresenter;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.PackItem;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.coursera.PackagePurchaseActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.GridLayoutManagerTV;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.text.DecimalFormat;

import okhttp3.Response;

public class packActivity extends BasisActivity implements View.OnClickListener, RecyclerViewTV.OnItemListener{

    private ImageView imgBg;
    private RelativeLayout rlBuy;
    private TextView tvTime;
    private TextView tvLeft;
    private RecyclerViewTV mRecyclerView;
    private RecyclerViewPresenter mRecyclerViewPresenter;
    private TextView tvTitle;
    private TextView tvBuy;
    private TextView tvPrice;
    /**
     * These five fields stay at their defaults until mCallback runs, and the buy click forwards
     * whatever they hold at that moment.
     */
    private String name = "";
    private String introduction = "";
    private String price = "";
    private String month = "";
    /**
     * Sum of getCurrPrice over all courses in the package, built up in mCallback only when price
     * plans exist, and forwarded as the "priceMonth" extra.
     */
    private int priceMonth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_course);
        initView();
        initRecyclerViewGridLayout();
        requestPackItems(getIntent().getStringExtra("packid"));

        ZYAgent.onEvent(this, "进入打包课", Constant.getSource()+"进入打包课");

    }

    private void initRecyclerViewGridLayout() {

        LinearLayoutManager layoutManager = new GridLayoutManagerTV(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.my_px_9),
                (int) getResources().getDimension(R.dimen.my_px_9), (int) getResources().getDimension(R.dimen.my_px_9),
                (int) getResources().getDimension(R.dimen.my_px_9)));
        mRecyclerView.setSelectedItemAtCentered(false);     //是否居中
        mRecyclerView.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_301), (int) getResources().getDimension(R.dimen.my_px_101));  //选中的padding
        // Unlike SelectPackageActivity, the delayed default selection is applied on every build,
        // touch or not.
        mRecyclerView.setDelayDefaultSelect(0, 500); //设置第一次进入时选中项delay时间,
        mRecyclerView.setOnItemListener(this);
    }

    private long mLastKeyDownTime = 0;
    // Throttle repeated up/down key presses
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP){
            long currentTime = System.currentTimeMillis();
            if(currentTime - mLastKeyDownTime < 350){
                return true;
            }
            mLastKeyDownTime = currentTime;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        imgBg = (ImageView) findViewById(R.id.img_bg);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvPrice = (TextView) findViewById(R.id.tv_price);

        rlBuy = (RelativeLayout) findViewById(R.id.rl_buy);
        // The buy area swaps between a selected drawable and a plain colour as it gains or loses
        // focus, which is the only focus cue it has.
        rlBuy.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    rlBuy.setBackground(getResources().getDrawable(R.drawable.pack_buy_selected));
                }else{
                    rlBuy.setBackground(getResources().getDrawable(R.color.bg_video_playing));
                }
            }
        });
        rlBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZYAgent.onEvent(packActivity.this, "点击打包课_购买", Constant.getSource()+"点击打包课_购买");
                // tvTime is hidden by mCallback exactly when the package has price plans, so its
                // visibility chooses between picking a plan and buying the single-price package.
                if(tvTime.getVisibility()!= View.VISIBLE){
                    startActivity(new Intent(getApplication(), SelectPackageActivity.class)
                            .putExtra("packid", getIntent().getStringExtra("packid"))
                            .putExtra("vfrom",getIntent().getIntExtra("vfrom", 3))
                            .putExtra("name", name)
                            .putExtra("introducation", introduction)
                            .putExtra("priceMonth",priceMonth));
                }else{
                    // A logged-out user is sent to the QR code login screen instead of the
                    // purchase screen.
                    if(!Preferences.isLogin()){
                        shQRCode();
                    }else{
                        startActivity(new Intent(getApplication(), PackagePurchaseActivity.class)
                                .putExtra("packageid", getIntent().getStringExtra("packid"))
                                .putExtra("name", name)
                                .putExtra("vfrom",getIntent().getIntExtra("vfrom", 3))
                                .putExtra("introducation", introduction)
                                .putExtra("month", month)
                                .putExtra("price", price));
                    }

                }
            }
        });
        mRecyclerView = (RecyclerViewTV) findViewById(R.id.recyclerView);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener(){
            @Override
            public void onItemClick(RecyclerViewTV parent, View view, int position) {
                // Looks up the clicked course by its id; navigation happens later in
                // mRequestCourceCallBack, once the details arrive.
                ApiClient.instance().getCurrentCourse(mRecyclerViewPresenter.getItem(position).getId(), this, mRequestCourceCallBack);
            }
        });
    }

    private void shQRCode() {
        startActivity(new Intent(this, QRCodeActivity.class)
                .putExtra("flag",0));
    }

    private void requestPackItems(String packid) {
        ApiClient.instance().packCourserasById(mContext, mCallback, packid);
    }

    OkHttpBaseCallback mCallback = new OkHttpBaseCallback<BaseBean<PackItem>>() {
        @Override
        public void onSuccess(Response response, BaseBean<PackItem> result) {
            Log.v("activitybabybus321", "result==" + result.getData());
            // allMonth takes the package's months only when a price-plan list exists and is empty;
            // a null or non-empty list keeps 1, and it only scales the original-price figure
            // below.
            int allMonth  =1;
            if(result.getData().getPricePlans()!=null&&result.getData().getPricePlans().size()<=0){
                allMonth = result.getData().getMonths();
            }else{
                allMonth = 1;
            }
            mRecyclerViewPresenter = new RecyclerViewPresenter(getApplication(),
                    result.getData().getCurriculums(),allMonth);

            mRecyclerView.setAdapter(new GeneralAdapter(mRecyclerViewPresenter));
            tvLeft.setText("共"+result.getData().getCurriculums().size()+"个课程");
            tvTitle.setText(result.getData().getName());
            name = result.getData().getName();
            introduction = result.getData().getIntroduction();
            // Amounts are divided by 100 and printed with two decimals and at least one integer
            // digit, e.g. a list price of 12900 gives "129.00" and 5 gives "0.05".
            DecimalFormat df  = new DecimalFormat("#0.00");
            // price and month are stored whatever the branch below, but only the single-price buy
            // path forwards them.
            price = ""+ df.format(result.getData().getListPrice()/100.0);
            month = result.getData().getValidityPeriod();
            // A "flag" extra of 1 hides the whole buy area; any other value or a missing extra
            // shows it.
            if (getIntent().getIntExtra("flag",0)==1){
                rlBuy.setVisibility(View.GONE);
            }else{
                rlBuy.setVisibility(View.VISIBLE);
            }
            // When the plan list is null neither branch runs, so the price views and button text
            // keep their layout defaults.
            if(result.getData().getPricePlans()!=null){
                if(result.getData().getPricePlans().size()>0){

                    // With plans present, the per-package price and validity are hidden and the
                    // total course price is collected for the plan screen instead.
                    tvTime.setVisibility(View.GONE);
                    tvPrice.setVisibility(View.GONE);
                    tvBuy.setText("购买");
                    for(int i=0; i<result.getData().getCurriculums().size();i++){
                        priceMonth += result.getData().getCurriculums().get(i).getCurrPrice();
                    }
                }else{
                    // Single-price mode shows validity and list price, with the summed course
                    // prices as a reference original price.
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText("有效期："+ result.getData().getValidityPeriod());
                    tvBuy.setText("购买 ￥"+ df.format(result.getData().getListPrice()/100.0));
                    int count = 0;
                    for(int i=0; i<result.getData().getCurriculums().size();i++){
                        count += result.getData().getCurriculums().get(i).getCurrPrice();
                    }
                    // The sum is multiplied by allMonth before dividing, e.g. courses totalling
                    // 3000 over 6 months give 18000 and print as "180.00".
                    tvPrice.setText("  原价 ￥"+df.format(count*allMonth/100.0));
                    tvPrice.setVisibility(View.VISIBLE);
                }

            }

        }
    };

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Restores the unselected look and must touch the same four views as onItemSelected, so an
        // item moving in and out of selection always ends in one consistent style.
        itemView.findViewById(R.id.ll_right).setBackground(getResources().getDrawable(R.color.white));
        ((TextView)itemView.findViewById(R.id.tv_price)).setTextColor(getResources().getColor(R.color.red_f82157));
        ( (TextView)itemView.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.black));
        ((TextView)itemView.findViewById(R.id.tv_lessons)).setTextColor(getResources().getColor(R.color.white));
        ((TextView)itemView.findViewById(R.id.tv_lessons)).setBackground(getResources().getDrawable(R.drawable.pack_lesson_normal));

    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // Makes the buy area focusable once a grid item is selected, so the remote can move from
        // the grid to the buy button.
        rlBuy.setFocusable(true);
        // Inverts the item colours: red right panel with white price, title and lesson texts, plus
        // the selected lesson badge.
        itemView.findViewById(R.id.ll_right).setBackground(getResources().getDrawable(R.color.red_f82157));
        ((TextView)itemView.findViewById(R.id.tv_price)).setTextColor(getResources().getColor(R.color.white));
        ( (TextView)itemView.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.white));
        ((TextView)itemView.findViewById(R.id.tv_lessons)).setTextColor(getResources().getColor(R.color.white));
        ((TextView)itemView.findViewById(R.id.tv_lessons)).setBackground(getResources().getDrawable(R.drawable.pack_lesson_selected));

    }

    private OkHttpBaseCallback mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {
        @Override
        public void onSuccess(Response response, BaseBean<Coursera> result) {
            // An empty result is only logged; the user stays on this screen with no message.
            if (result.getData() == null) {
                Log.i(TAG, "没有相关课程");
            } else {
                // The detail event is recorded only when a course was actually returned, just
                // before opening it.
                ZYAgent.onEvent(packActivity.this, "点击打包课_ITEM_查看详情", Constant.getSource()+"点击打包课_ITEM_查看详情");
                Coursera course = result.getData();
                startActivity(new Intent(getApplication(), CourseraActivity.class)
                        .putExtra("coursera", course));
            }
        }
    };
}

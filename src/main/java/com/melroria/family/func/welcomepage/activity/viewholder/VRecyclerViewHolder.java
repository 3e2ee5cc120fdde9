/*
 * Lays out one block of items in a RecyclerViewTV grid and routes clicks on those items to other
 * screens. The grid's span count and each item's colspan are derived from the items' row, col and
 * pixel width. Clicks dispatch on contentTypeId to course, topic, tag, video, package or paid H5
 * screens. setData must run first, because it stores the items and position that the span lookup,
 * click listener and focus callbacks all read. Paid H5 items go through onClickVip, which may
 * first send the user to QR login and re-run itself through a global login callback. It then reads
 * a cached response, sends a request, or resolves a package id for a channel payment.
 */
package com.melroria.family.func.welcomepage.activity.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.packcoursera.activity.packActivity;
import com.melroria.family.func.welcomepage.activity.VideoPlayActivity;
import com.melroria.family.func.welcomepage.activity.WebViewActivity;
import com.melroria.family.func.welcomepage.activity.model.BlockItems;
import com.melroria.family.func.welcomepage.activity.model.RowColum;
import com.melroria.family.func.welcomepage.activity.present.RecyclerViewPresenter;
import com.melroria.family.k12.R;
import com.melroria.family.model.AgeTag;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.H5Activity;
import com.melroria.family.model.Topic;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.provider.DataOper;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.coursera.PayWayUtils;
import com.melroria.family.ui.coursera.TextCourserasActivity;
import com.melroria.family.ui.coursera.agetag.AgeTagCourseraActivity3;
import com.melroria.family.ui.coursera.agetag.AgeTagCourserasActivity2;
import com.melroria.family.ui.coursera.topic.TopicCourserasActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.FocusFixedGridLayoutManager;
import com.melroria.family.view.MaequeeText;
import com.melroria.family.view.RecyclerViewTV;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;
import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * The holder acts as its own RecyclerViewTV.OnItemListener, so the three focus callbacks below
 * receive positions into the same blockItems list that setData installs.
 */
public class VRecyclerViewHolder extends OpenPresenter.ViewHolder implements RecyclerViewTV.OnItemListener{
    /**
     * Position passed to setData. Only 0 gives the presenter its true flag and makes
     * onItemSelected show rl_recyclerView.
     */
    private int VRPos;
    public RecyclerViewTV recyclerViewTV;
    public TextView tvTitle;
    /**
     * Items are not copied. Colspan and the row marker are written back into these same objects,
     * and the span lookup, click listener and focus callbacks all index this list by adapter
     * position.
     */
    private ArrayList<BlockItems> blockItems;
    private Context mContext;
    private RecyclerViewPresenter recyclerViewPresenter;
    protected List<ResolveInfo> matches = null;
    /**
     * Set once in the constructor and handed to each RecyclerViewPresenter built in setData.
     */
    private int parentPos;
    /**
     * Written by onClickVip just before the cache key is built from the item at this index.
     */
    private int selectPos;


    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the holder, and that thread must have one. Message 10 focuses the first attached child and,
     * only when that child exists, schedules message 11 ten seconds later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    if(recyclerViewTV != null && recyclerViewTV.getChildCount()>0 && recyclerViewTV.getChildAt(0)!=null ){
                        recyclerViewTV.getChildAt(0).findViewById(R.id.rl_item).setFocusable(true);
                        recyclerViewTV.getChildAt(0).requestFocus();
                        handler.sendEmptyMessageDelayed(11,10*1000);
                    }
                    break;
                default:
                    // Message 11 and any other code land here. Only children currently attached to
                    // the list are touched, not every adapter item.
                    for(int i=0;i<recyclerViewTV.getChildCount();i++){
                        recyclerViewTV.getChildAt(i).findViewById(R.id.rl_item).setFocusable(true);
                    }
            }
        }
    };


    /**
     * ppos is kept as parentPos for the presenter. The list has no layout manager or adapter until
     * setData.
     */
    public VRecyclerViewHolder(View itemView,Context context,int ppos) {
        super(itemView);
        recyclerViewTV = (RecyclerViewTV)itemView.findViewById(R.id.recyclerView);
        tvTitle = (TextView)itemView.findViewById(R.id.title);
        // Registering the holder here routes this list's focus changes to onItemPreSelected,
        // onItemSelected and onReviseFocusFollow.
        recyclerViewTV.setOnItemListener(this);
        mContext = context;
        initRecyclerView();
        parentPos=ppos;
    }
    private void initRecyclerView() {
        // The list itself stays unfocusable, so focus is left to its item views.
        recyclerViewTV.setFocusable(false);
    }
    /**
     * Each call replaces the items and position and rebuilds the layout manager, click listener
     * and adapter, so a second call discards the previous grid.
     */
    public void setData(ArrayList<BlockItems> blockItems1,int pos){
        blockItems = blockItems1;
        VRPos = pos;
        initRecyclerViewGridLayout();

    }
    /**
     * Computes the span count sum and every item's colspan, then installs the grid, span lookup,
     * click listener and adapter. blockItems must be non-empty, since the first step reads its
     * last element.
     */
    private void initRecyclerViewGridLayout() {
        int sum = 0;
        // A nonzero row on the last item takes the multi-row branch. A last item in row 0 takes
        // the single-row branch below.
        if (blockItems.get(blockItems.size() - 1).getRow() != 0) {
            // Builds one RowColum per row holding that row's column count, read as the last item's
            // col + 1. An entry is closed when the row changes, using the previous item's count in
            // tempColum, and rowColum carries the final row. Items must be sorted by row, with
            // rows numbered from 0 without gaps, for rowColums.get(row) to match.
            ArrayList<RowColum> rowColums = new ArrayList<>();
            int tempRow = 0;
            int tempColum = 0;
            RowColum rowColum = new RowColum();
            for (int j = 0; j < blockItems.size(); j++) {
                if (blockItems.get(j).getRow() != tempRow) {
                    RowColum rowColum1 = new RowColum();
                    rowColum1.setNum(tempColum);
                    tempRow = blockItems.get(j).getRow();
                    rowColums.add(rowColum1);
                }
                tempColum = blockItems.get(j).getCol() + 1;
                rowColum.setNum(blockItems.get(j).getCol() + 1);
            }
            rowColums.add(rowColum);
            // sum is the product of every row's column count, so each row divides into whole
            // spans. Rows of 2 and 3 columns give sum 6.
            sum = 1;
            for (int i = 0; i < rowColums.size(); i++) {
                sum = sum * rowColums.get(i).getNum();
            }
            Log.v("vrrecycler54321", "sum==" + sum);
            for (int i = 0; i < blockItems.size(); i++) {
                int width;
                // Usable width is the my_px_1920 dimension minus twice my_px_98, less 16 for each
                // gap between the columns of this item's row.
                width = (int) mContext.getResources().getDimension(R.dimen.my_px_1920) - (int) mContext.getResources().getDimension(R.dimen.my_px_98) * 2 - (rowColums.get(blockItems.get(i).getRow()).getNum() - 1) * 16;
                Log.v("vrrecycler54321", "width==" + width);
                // tempwidth is the pixel width of one span.
                int tempwidth = width/sum;
                Log.v("vrrecycler54321", "tempwidth==" + tempwidth);
                Log.v("vrrecycler54321", "blockItems.get(i).getWidth()==" + blockItems.get(i).getWidth());
                // Colspan is the item's width measured in spans and rounded to nearest. With
                // tempwidth 200, a width of 590 gives rint(2.95) = 3.
                blockItems.get(i).setColspan((int) Math.rint((double) blockItems.get(i).getWidth() / (double) tempwidth));
                Log.v("vrrecycler54321", "blockItems.get(i).getWidth()/tempwidth==" + blockItems.get(i).getWidth() / tempwidth);
                // Both branches write the same marker value 2 to every item.
                blockItems.get(i).setIsFristRow(2);
            }
        } else if (blockItems.get(blockItems.size() - 1).getRow() == 0) {
            // maxWidth ends as the sum of all widths and minwidth as the narrowest width, which
            // serves as the width of one span.
            int maxWidth = blockItems.get(0).getWidth();
            int minwidth = maxWidth;
            for (int i = 1; i < blockItems.size(); i++) {
                if (blockItems.get(i).getWidth() < minwidth) {
                    minwidth = blockItems.get(i).getWidth();
                }
                maxWidth += blockItems.get(i).getWidth();
            }
            // Adds one my_px_16 gap between each pair of items, then sizes the list to that total
            // times the LayoutParamUtils scale with wrapped height. The multi-row branch leaves
            // the list's layout params unchanged.
            maxWidth = maxWidth+(int)mContext.getResources().getDimension(R.dimen.my_px_16)*(blockItems.size()-1);
            Log.v("sumWidth9898", "sumWidth==" + maxWidth);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int)(LayoutParamUtils.getInstances().getScale() * (double) maxWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
            recyclerViewTV.setLayoutParams(llp);
            for (int i = 0; i < blockItems.size(); i++) {
                // Colspan is width divided by the narrowest width, truncated, and sum totals the
                // colspans so all items share one grid line. Widths 400, 200 and 600 give colspans
                // 2, 1 and 3, so sum is 6, while a width of 500 would get 2.
                blockItems.get(i).setColspan(blockItems.get(i).getWidth() / minwidth);
                sum = sum + blockItems.get(i).getWidth() /minwidth;
                blockItems.get(i).setIsFristRow(2);
            }
        }

        // sum becomes the span count. The lookup below returns each item's stored colspan, so the
        // values computed above decide how many cells each item fills.
        FocusFixedGridLayoutManager gridLayoutManager2 = new FocusFixedGridLayoutManager(mContext, sum, false);
        gridLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        recyclerViewTV.setLayoutManager(gridLayoutManager2);
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                return blockItems.get(pos).getColspan();
            }
        });


        // Each click is first reported to ZYAgent with Constant.getSource() plus the block title,
        // then dispatched on contentTypeId. Type 5 does nothing, and ids not handled below are
        // ignored.
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View view, int position) {

                String title = "";
                // The title stays empty when the TextView returns no text.
                if(tvTitle.getText()!=null){
                    title = tvTitle.getText().toString();
                }
                ZYAgent.onEvent(mContext,  "专区点击", Constant.getSource()+title);

                LogUtils.d("标题recyclerView点击item="+blockItems.get(position).getContentTypeId());
                if (blockItems.get(position).getContentTypeId() == 5) {

                } else {
                    if (blockItems.get(position).getContentTypeId() == 1) {
                        //                                    课程详情界面
                        if (blockItems.get(position).getContent() != null && blockItems.get(position).getContent().getExt() != null) {//防止数据没有
                            // Only type 1 items whose content and ext are both present send a
                            // request. The reply goes to mRequestCourceCallBack, and the this
                            // passed here is the click listener.
                            ApiClient.instance().getCurrentCourse(blockItems.get(position).getContent().getId(), this, mRequestCourceCallBack);

                        }
                    }
                    /*
                    跳转到专区详情界面
                     */
                    else if (blockItems.get(position).getContentTypeId() == 4) {
                        // Type 4 builds a Topic from the content id, title and background image
                        // and passes the ext's currType with it. FLAG_ACTIVITY_NEW_TASK lets
                        // startActivity run from a Context that is not an Activity.
                        Topic topic = new Topic();
                        topic.id = blockItems.get(position).getContent().getId();
                        topic.title = blockItems.get(position).getContent().getExt().getTitle();
                        topic.backgroundImg = blockItems.get(position).getContent().getExt().getBackground_img();
                        mContext.startActivity(new Intent(mContext, TopicCourserasActivity.class)
                                .putExtra("topic", topic)
                                .putExtra("curtype",blockItems.get(position).getContent().getExt().getCurrType())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    /**
                     * 跳转到课程集合页
                     */
                    else if(blockItems.get(position).getContentTypeId()==6) {
                        AgeTag agetag = new AgeTag();
                        // Type 6 reads linkAddress as JSON whose type picks the screen. Types 1, 5
                        // and 6 fill the AgeTag from tagId, themeId, or themeId plus packageId,
                        // and open the age tag screens. Types 2 and 3 open TextCourserasActivity
                        // with an int type extra. Any other type opens nothing.
                        JSONObject object = JSON.parseObject(blockItems.get(position).getContent().getExt().getLinkAddress());
                        LogUtils.d("VRecyclerVIewHolder=207="+object.getString("type"));
                        if(object.getString("type")!=null&&object.getString("type").equals("1")){
                            agetag.tagName = object.getString("name");
                            agetag.id = object.getString("tagId");
                            agetag.tagImg=blockItems.get(position).getContent().getImgUrl();
                            mContext.startActivity(new Intent(mContext, AgeTagCourserasActivity2.class)
                                    .putExtra("agetag", agetag)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            );
                        }
                        if(object.getString("type")!=null&&object.getString("type").equals("5")){
                            agetag.tagName = object.getString("name");
                            agetag.id = object.getString("themeId");
                            agetag.tagImg=blockItems.get(position).getContent().getImgUrl();
                            mContext.startActivity(new Intent(mContext, AgeTagCourseraActivity3.class)
                                    .putExtra("agetag", agetag)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            );
                        }
                        if(object.getString("type")!=null&&object.getString("type").equals("6")){
                            agetag.tagName = object.getString("name");
                            agetag.id = object.getString("themeId");
                            agetag.packageId = object.getString("packageId");
                            agetag.tagImg=blockItems.get(position).getContent().getImgUrl();
                            mContext.startActivity(new Intent(mContext, AgeTagCourseraActivity3.class)
                                            .putExtra("agetag", agetag)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            );
                        }
                        if(object.getString("type")!=null&&object.getString("type").equals("2")){
                            agetag.tagName = object.getString("name");
                            agetag.id = object.getString("themeId");
                            agetag.tagImg=blockItems.get(position).getContent().getImgUrl();
                            mContext.startActivity(new Intent(mContext, TextCourserasActivity.class)
                                            .putExtra("agetag", agetag)
                                            .putExtra("type", 2)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            );
                        }
                        if(object.getString("type")!=null&&object.getString("type").equals("3")){
                            agetag.tagName = object.getString("name");
                            agetag.id = object.getString("tagId");
                            agetag.tagImg=blockItems.get(position).getContent().getImgUrl();
                            mContext.startActivity(new Intent(mContext, TextCourserasActivity.class)
                                            .putExtra("agetag", agetag)
                                            .putExtra("type",3)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            );
                        }
                    }
                    /**
                     * H5活动页
                     */
                    else if(blockItems.get(position).getContentTypeId()==9){
                        // Type 9 is a paid H5 page, handled by onClickVip.
                        onClickVip(position);
                    }else if(blockItems.get(position).getContentTypeId()==3){
                        // Type 3 passes the ext url as the lesson extra to the video player.
                        mContext.startActivity(new Intent(mContext, VideoPlayActivity.class)
                                .putExtra("lesson", blockItems.get(position).getContent().getExt().getUrl()));
                    }else if(blockItems.get(position).getContentTypeId()==10){
                        // Type 10 opens the package screen with the content id as packid.
                        mContext.startActivity(new Intent(mContext, packActivity.class)
                                        .putExtra("packid", blockItems.get(position).getContent().getId())
                        );
                    }
                }

            }
        });


        // Only the block at position 0 gets the presenter's true flag.
        if (VRPos == 0) {
            recyclerViewPresenter = new RecyclerViewPresenter(mContext, blockItems, true,parentPos);
        } else {
            recyclerViewPresenter = new RecyclerViewPresenter(mContext, blockItems, false,parentPos);
        }

        recyclerViewTV.setAdapter(new GeneralAdapter(recyclerViewPresenter));
    }


    /**
     * Recreated on each onClickVip call for the clicked content id. Its mRequestH5CallBack
     * supplies the Gson type for cached replies and the callback for fresh requests, and
     * getPackageIdAndIntent uses it to start payment.
     */
    private PayWayUtils mPayWayUtils;

    /**
     * 点击支付
     */
    private void onClickVip(final int position) {
        // Picks how a paid H5 item opens. Login comes first when required. Then currType and
        // isOnLinek12 lead to one of four paths: package payment, a purchased theme screen, a
        // cached H5 reply, or a fresh request.
        mPayWayUtils = PayWayUtils.create(mContext, this.blockItems.get(position).getContent().getId());

        // The callback is registered before the login check, so a later login reported with
        // login_h5 re-runs this method for the same position.
        CallbackManager.getInstance().addCallback("login_success", new IGlobalCallback() {
            @Override
            public void executeCallback(@Nullable Object args) {
                if ("login_h5".equals((String) args)) {
                    onClickVip(position);
                }
            }
        });

        // Login is demanded only when isOnLinek12 is false and no user is logged in. The method
        // stops here and resumes through the callback above.
        if (!Constant.isOnLinek12() && !Preferences.isLogin()) {
            // 非完全版需要登录
            QRCodeActivity.actionStartLogin(mContext, "login_h5");
            return;
        }
        LogUtils.d("getImg-one="+blockItems.get(position).getContent().getImgUrl());

        // currType 1 adds a purchase check when isOnLinek12 is true. Otherwise it follows the same
        // steps as the else branch.
        if (blockItems.get(position).getContent().getExt().getCurrType() == 1) {
            if(!Constant.isOnLinek12()){
                getPackageIdAndIntent(blockItems.get(position).getContent().getId());
            }else {
                // Purchased items skip the H5 page and open the theme's course list, built from
                // the ext's name and themeId.
                if (blockItems.get(position).getContent().getExt().isPurchase()) {
                    //支付过的h5
                    AgeTag agetag = new AgeTag();
                    agetag.tagName = blockItems.get(position).getContent().getExt().getName();
                    agetag.id = blockItems.get(position).getContent().getExt().getThemeId();
                    agetag.tagImg = blockItems.get(position).getContent().getImgUrl();
                    mContext.startActivity(new Intent(mContext, AgeTagCourseraActivity3.class)
                            .putExtra("agetag", agetag)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    );
                } else {
                selectPos = position;
                // The cache key is the API domain, /dz/app/activity/, the block item's own id and
                // /detail, while the request below uses the content id. A hit is parsed with Gson
                // into the BaseBean type mRequestH5CallBack expects and opened in WebViewActivity
                // without any request.
                if (DataOper.checkExistID(mContext.getContentResolver(), ApiClient.API_DOMAIN_NAME + "/dz/app/activity/" + blockItems.get(selectPos).getId() + "/detail")) {
                    String result = DataOper.queryKey(mContext.getContentResolver(), ApiClient.API_DOMAIN_NAME + "/dz/app/activity/" + blockItems.get(selectPos).getId() + "/detail");
                    H5Activity h5Activity = (H5Activity) ((BaseBean) new Gson().fromJson(result, mPayWayUtils.mRequestH5CallBack.mType)).getData();
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("h5", h5Activity));
                } else {
                    // On a cache miss, mRequestH5CallBack handles the reply.
                    ApiClient.instance().geth5(mContext, mPayWayUtils.mRequestH5CallBack, this.blockItems.get(position).getContent().getId());
                }
                }
            }
        } else {
                // Any currType other than 1 takes this path, which is the same as above but with
                // no purchase check.
                selectPos = position;
                if(!Constant.isOnLinek12()){
                    getPackageIdAndIntent( this.blockItems.get(position).getContent().getId());
                }else {
                    if (DataOper.checkExistID(mContext.getContentResolver(), ApiClient.API_DOMAIN_NAME + "/dz/app/activity/" + blockItems.get(selectPos).getId() + "/detail")) {
                        String result = DataOper.queryKey(mContext.getContentResolver(), ApiClient.API_DOMAIN_NAME + "/dz/app/activity/" + blockItems.get(selectPos).getId() + "/detail");
                        H5Activity h5Activity = (H5Activity) ((BaseBean) new Gson().fromJson(result, mPayWayUtils.mRequestH5CallBack.mType)).getData();
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("h5", h5Activity));
                    } else {
                        ApiClient.instance().geth5(mContext, mPayWayUtils.mRequestH5CallBack, this.blockItems.get(position).getContent().getId());
                    }
                }
        }
    }


    /**
     * Holds the package id most recently parsed by getPackageIdAndIntent.
     */
    private String packageId;
    /**
     * Requests the H5 activity for id. On success with non-null data, it either starts a channel
     * payment or opens the page; null data does nothing.
     */
    private void getPackageIdAndIntent(String id){
        ApiClient.instance().geth5(mContext, new OkHttpBaseCallback<BaseBean<H5Activity>>() {
            @Override
            public void onSuccess(Response response, BaseBean<H5Activity> entity) {
                if (entity.getData() != null) {

                    H5Activity h5Activity = entity.getData();
                    String templateUrl =h5Activity.getTemplateUrl();
                    // Keeps the text between the first packageId= and the next &. A templateUrl
                    // ending in ?packageId=77&from=tv yields 77, and one ending in packageId=77
                    // also yields 77.
                    if(templateUrl.contains("packageId=")){
                        String str = templateUrl.split("packageId=")[1];
                        String[] str2 = str.split("&");
                        packageId=str2[0];
                        // The channel flags choose the payment call, each passed 302. When none of
                        // them is set, no payment starts and no page opens.
                        if (Constant.isOnLinek12_bei()) {
                            mPayWayUtils.setDangBeiPay(packageId, 302);
                        } else if (Constant.isOnLinek12_mi()) {
                            mPayWayUtils.setXiaoMiPay(packageId, 302);
                        } else if (Constant.isOnLinek12_xiong() || Constant.isOnLinek12_xia()) {
                            mPayWayUtils.setNewTvPay(packageId, 302);
                        }
                    }else {
                        // Without a packageId the H5 page opens directly.
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("h5", h5Activity));
                    }
                }
            }

        },id);

    }


    /**
     * Handles replies to type 1 clicks. Null data is only logged; otherwise the Coursera opens in
     * CourseraActivity.
     */
    private OkHttpBaseCallback<BaseBean<Coursera>> mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {
        @Override
        public void onSuccess(Response response, BaseBean<Coursera> entity) {
            if (entity.getData() == null) {
                Log.i(TAG, "没有相关课程");
            } else {
                Coursera coursera = entity.getData();
                mContext.startActivity(new Intent(mContext, CourseraActivity.class)
                        .putExtra("coursera", coursera)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };



    /**
     * Hides tvid and sets rl_item to z_btn_selected when corner is 0, or bg_age_tag_btn_selected
     * otherwise; both threeDImage branches pick the same drawable. Nothing changes when the item
     * has no tvid view, and tvid is still hidden when content is null.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        if(itemView.findViewById(R.id.tvid)!= null){
            itemView.findViewById(R.id.tvid).setVisibility(View.INVISIBLE);
            if(blockItems.get(position).getContent() !=null ){
                if(blockItems.get(position).getContent().getCorner() == 0){
                    if(blockItems.get(position).getContent().getThreeDImage()==1){
                        itemView.findViewById(R.id.rl_item).setBackground(mContext.getResources().getDrawable(R.drawable.z_btn_selected));

                    }else {
                        itemView.findViewById(R.id.rl_item).setBackground(mContext.getResources().getDrawable(R.drawable.z_btn_selected));
                    }

                }else {
                    if(blockItems.get(position).getContent().getThreeDImage()==1){
                        itemView.findViewById(R.id.rl_item).setBackground(mContext.getResources().getDrawable(R.drawable.bg_age_tag_btn_selected));

                    }else {
                        itemView.findViewById(R.id.rl_item).setBackground(mContext.getResources().getDrawable(R.drawable.bg_age_tag_btn_selected));
                    }
                }
            }

        }
    }

    /**
     * Gives the item at position its focused look. Items with null content are left unchanged.
     */
    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if(blockItems.get(position).getContent() !=null ){
            // A nonzero focusTitle shows tvid as an endlessly repeating marquee. setSelected(true)
            // is what lets a TextView marquee scroll.
            if(blockItems.get(position).getContent().getFocusTitle() !=0){
                if(itemView.findViewById(R.id.tvid)!= null){
                    itemView.findViewById(R.id.tvid).setVisibility(View.VISIBLE);
                    ((MaequeeText)itemView.findViewById(R.id.tvid)).setMarqueeRepeatLimit(-1);
                    ((MaequeeText)itemView.findViewById(R.id.tvid)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    itemView.findViewById(R.id.tvid).setSelected(true);
                }
            }

            // Corner 0 picks the z_ drawables and any other corner the bg_ drawables, for both
            // rl_item and tvid. threeDImage does not change the result.
            if(blockItems.get(position).getContent().getCorner() == 0){
                if(blockItems.get(position).getContent().getThreeDImage()==1){
                    itemView.findViewById(R.id.rl_item).setBackground(mContext.getResources().getDrawable(R.drawable.z_btn_focused));
                }else {
                    itemView.findViewById(R.id.rl_item).setBackground(mContext.getResources().getDrawable(R.drawable.z_btn_focused));
                }
                itemView.findViewById(R.id.tvid).setBackground(mContext.getResources().getDrawable(R.drawable.zbg_coursera_transparent_40_black));

            }else {
                if(blockItems.get(position).getContent().getThreeDImage()==1){
                    itemView.findViewById(R.id.rl_item).setBackground(mContext.getResources().getDrawable(R.drawable.bg_age_tag_btn_focused));
                }else {
                    itemView.findViewById(R.id.rl_item).setBackground(mContext.getResources().getDrawable(R.drawable.bg_age_tag_btn_focused));
                }
                itemView.findViewById(R.id.tvid).setBackground(mContext.getResources().getDrawable(R.drawable.bg_coursera_transparent_40_black));
            }
            //仅第一个区域显示 rl_recyclerView
            if(((Activity) mContext).findViewById(R.id.recyclerView)!=null){
                // mContext must be an Activity for these lookups. rl_recyclerView is shown while
                // the focused item is in the block at position 0 and hidden for any other block,
                // but only when the Activity has a recyclerView view.
                if(VRPos == 0){
                    ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                }else {
                    ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Reapplies only the marquee title and leaves backgrounds as they are. Null content or a zero
     * focusTitle changes nothing.
     */
    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        if(blockItems.get(position).getContent() !=null ){
            if(blockItems.get(position).getContent().getFocusTitle() !=0){
                if(itemView.findViewById(R.id.tvid)!= null){
                    itemView.findViewById(R.id.tvid).setVisibility(View.VISIBLE);
                    ((MaequeeText)itemView.findViewById(R.id.tvid)).setMarqueeRepeatLimit(-1);
                    ((MaequeeText)itemView.findViewById(R.id.tvid)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    itemView.findViewById(R.id.tvid).setSelected(true);
                }
            }

        }
    }
}

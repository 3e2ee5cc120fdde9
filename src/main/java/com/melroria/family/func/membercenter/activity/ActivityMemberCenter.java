/*
 * Runs a TV member-center screen that shows the member's expiry state, a grid of member types, a
 * horizontal list of privileges and a payment QR code. onCreate looks up the views, then fills the
 * expiry area from a VipBean passed in the intent or fetched from the server, and fires two
 * requests whose callbacks fill the grid and the list. Each status update requests a uuid, and
 * uuidCallback draws an open or renew QR code into img2 depending on vipBean.isRenew(). An RxBus
 * subscription made in initView fetches the status again on a pay notice and is released in
 * onDestroy. Key handling records the last key and counts centre presses.
 */
package com.melroria.family.func.membercenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.bridge.RecyclerViewBridge;
import com.melroria.family.callback.UuidCallback;
import com.melroria.family.event.PushScanPayNotice;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.membercenter.present.ListViewAdapter;
import com.melroria.family.func.membercenter.present.RecyclerViewPresenter;
import com.melroria.family.model.MemberPrivilegeBean;
import com.melroria.family.model.MemberTypeBean;
import com.melroria.family.model.Uuid;
import com.melroria.family.model.VipBean;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.view.MainUpView;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class ActivityMemberCenter extends BasisActivity implements View.OnClickListener, RecyclerViewTV.OnItemListener {

    /**
     * Member-type grid; initView makes it non-clickable and non-focusable, so D-pad focus is not
     * taken by the grid.
     */
    private GridView list;
    private TextView tvDay, tvDate, tvTemp1, tvTemp2, tvTemp3, tvTemp4;

    private LinearLayout llDate;
    private LinearLayout llmember;
    private ImageView img2, imgPicture;

    private ListViewAdapter mListAdapter;
    private RecyclerViewBridge mRecyclerViewBridge;
    private MainUpView mainUpView1;

    /**
     * Assigned in initView and released in onDestroy.
     */
    private Subscription subscription;
    private RecyclerViewTV mRecyclerView;
    private RecyclerViewPresenter mRecyclerViewPresenter;
    private GeneralAdapter mGeneralAdapter;
    private View oldView;
    private LinearLayout llContent;
    private RelativeLayout rlTop;
    /**
     * Comes from the intent extra or from requestVipStatus; uuidCallback reads isRenew() on it,
     * and each client.uuid call in this class is made only after a non-null bean is in place.
     */
    private VipBean vipBean;

    private ImageView imgVipSym;
    private TextView tvXufei;

    private OkHttpBaseCallback<BaseArrayBean<MemberTypeBean>> requestMemberTypeCallback = new OkHttpBaseCallback<BaseArrayBean<MemberTypeBean>>() {

        @Override
        public void onErrorAll(Exception ex) {
            super.onErrorAll(ex);
        }

        @Override
        public void onSuccess(Response response, BaseArrayBean<MemberTypeBean> result) {
            ArrayList<MemberTypeBean> beanList = result.getData();
            mListAdapter = new ListViewAdapter(getApplication(), beanList);
            list.setAdapter(mListAdapter);
            // handleMessage ignores msg.what, so 10 only labels the message; about 100 ms later
            // focus moves to img2.
            mFocusHandler.sendEmptyMessageDelayed(10, 100);
        }
    };
    private OkHttpBaseCallback<BaseArrayBean<MemberPrivilegeBean>> requestMemberPrivilegeListCallBack = new
            OkHttpBaseCallback<BaseArrayBean<MemberPrivilegeBean>>() {

        @Override
        public void onErrorAll(Exception ex) {
            super.onErrorAll(ex);
        }

        @Override
        public void onSuccess(Response response, BaseArrayBean<MemberPrivilegeBean> result) {
            ArrayList<MemberPrivilegeBean> beanList = result.getData();
            Log.v("beanList=", "beanList==" + beanList.size());
            initRecyclerViewGridLayout(beanList);
        }
    };
    /**
     * lastSelected is set in onItemSelected, keydirect holds the last key code seen by onKeyDown,
     * and okCount counts centre presses toward the third one.
     */
    int lastSelected = 0;
    int keydirect = 0;
    int okCount = 0;
    /**
     * Created with the no-argument constructor, so it posts to the thread that builds the
     * activity; every message makes img2 focusable and gives it focus.
     */
    Handler mFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v("msg", "msg=================================");
            img2.setFocusable(true);
            img2.requestFocus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        // initView must run first: the request callbacks write into list and mRecyclerView, and
        // the listener and initLayout both use mRecyclerView.
        initView();
        initbridge();
        mRecyclerView.setOnItemListener(this);
        requestMemberType();
        requestMemberPrivilegeList();
        initLayout();
    }

    /**
     * Sizes are design pixels multiplied by the shared scale; for example a scale of 0.5 makes the
     * left image 338 by 348 px and the content width 500 px.
     */
    private void initLayout() {
        //会员中心左侧图片处理
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (676 * LayoutParamUtils.getInstances().getScale()), (int) (696 * LayoutParamUtils.getInstances().getScale()));
        imgPicture.setLayoutParams(params);

        //处理充值时间布局
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.rightMargin = (int) (400 * LayoutParamUtils.getInstances().getScale());
        params2.topMargin = (int) (90 * LayoutParamUtils.getInstances().getScale());
        rlTop.setLayoutParams(params2);

        //处理会员中心右侧布局
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int) (1000 * LayoutParamUtils.getInstances().getScale()), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.rightMargin = (int) (90 * LayoutParamUtils.getInstances().getScale());
        // Places the right-hand content under the privileges list, which is why mRecyclerView must
        // already be found.
        params3.addRule(RelativeLayout.BELOW, mRecyclerView.getId());
        llContent.setLayoutParams(params3);


    }

    void initView() {
        mRecyclerView = (RecyclerViewTV) findViewById(R.id.recyclerView);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);

        list = (GridView) findViewById(R.id.list); // 左边列表内容
        list.setClickable(false);
        list.setFocusable(false);

        tvDay = (TextView) findViewById(R.id.tv_day);
        tvDate = (TextView) findViewById(R.id.tv_date);

        tvTemp1 = (TextView) findViewById(R.id.tvtemp1);
        tvTemp2 = (TextView) findViewById(R.id.tvtemp2);
        tvTemp3 = (TextView) findViewById(R.id.tvtemp3);
        tvTemp4 = (TextView) findViewById(R.id.tvtemp4);
        llDate = (LinearLayout) findViewById(R.id.ll_date);

        img2 = (ImageView) findViewById(R.id.img2);
        imgPicture = (ImageView) findViewById(R.id.imageView5);
        imgVipSym = (ImageView) findViewById(R.id.img_vip_sym);
        tvXufei = (TextView) findViewById(R.id.tv_xufei);
        // Three cases follow: no bean triggers a server fetch, a non-renew bean shows the open
        // layout, and a renew bean shows days or expiry text.
        vipBean = getIntent().getParcelableExtra("vipBean");
        if (vipBean != null) {
            if (!vipBean.isRenew()) {
                // INVISIBLE rather than GONE keeps the date row's space in the layout.
                llDate.setVisibility(View.INVISIBLE);
                imgVipSym.setImageResource(R.mipmap.img_vip_package_open);
                tvXufei.setText("扫码选择套餐 开通会员");
                client.uuid(mContext, uuidCallback);
            } else {
                //过期
                if (vipBean.getDays() < 0) {
                    tvTemp1.setVisibility(View.GONE);
                    tvDay.setVisibility(View.GONE);
                    tvTemp2.setVisibility(View.GONE);
                    tvTemp3.setText("您的会员在");
                    tvDate.setText(vipBean.getExpireDate());
                    tvTemp4.setText("已过期");
                } else if (vipBean.getDays() == 0) {//到期
                    tvTemp1.setVisibility(View.GONE);
                    tvDay.setVisibility(View.GONE);
                    tvTemp2.setVisibility(View.GONE);
                    tvTemp3.setText("您的会员将在");
                    tvDate.setText("今日");
                    tvTemp4.setText("到期");
                } else {
                    tvDay.setText(String.valueOf(vipBean.getDays()));
                    tvDate.setText(vipBean.getExpireDate());
                }
                // The uuid request follows the text setup; its callback draws the renew QR code
                // because isRenew() is true here.
                client.uuid(mContext, uuidCallback);
                imgVipSym.setImageResource(R.mipmap.img_vip_package_renewal);
                tvXufei.setText("扫码选择套餐 会员续费");
                llDate.setVisibility(View.VISIBLE);
            }
        } else {
            // With no bean in the intent, the expiry area and QR code are filled only when the
            // status request returns.
            requestVipStatus();
        }

        // Any bus message that is a PushScanPayNotice triggers a fresh status fetch, so a finished
        // scan payment updates the screen.
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(final Object msg) {
                if (msg instanceof PushScanPayNotice) {
                    onPaySuccessdEvent();
                }
            }
        });

    }

    private void onPaySuccessdEvent() {
        requestVipStatus();
    }

    /**
     * Fetches the status for the stored user id and replaces vipBean with the result.
     */
    private void requestVipStatus() {
        Log.v("VipBean==", "vip123=***************************" + Preferences.getUserId());
        ApiClient.instance().getVipTime(this, Preferences.getUserId(), new OkHttpBaseCallback<BaseBean<VipBean>>() {
            @Override
            public void onSuccess(Response response, BaseBean<VipBean> result) {
                // A null result or null data leaves the current bean, texts and QR code unchanged.
                if (result != null && result.getData() != null) {
                    vipBean = result.getData();
                    Log.v("VipBean==", "vip123=***************************" + result.getData().getExpireDate());
                    Log.v("VipBean==", "vip123=***************************" + vipBean);
                    // Either branch requests a uuid, so the QR code (renew or open) is redrawn
                    // for the new status.
                    if (result.getData().isVip()) {
                        llDate.setVisibility(View.VISIBLE);
                        Log.v("VipBean==", "vip123=***************************" + vipBean.getExpireDate());
                        tvDay.setText(String.valueOf(vipBean.getDays()));
                        tvDate.setText(vipBean.getExpireDate());
                        imgVipSym.setImageResource(R.mipmap.img_vip_package_renewal);
                        tvXufei.setText("扫码选择套餐 会员续费");
                        client.uuid(mContext, uuidCallback);
                    } else {
                        llDate.setVisibility(View.INVISIBLE);
                        imgVipSym.setImageResource(R.mipmap.img_vip_package_open);
                        tvXufei.setText("扫码选择套餐 开通会员");
                        client.uuid(mContext, uuidCallback);
                    }
                }
            }
        });
    }

    private void initbridge() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void requestMemberType() {
        ApiClient.instance().getMemberType(mContext, requestMemberTypeCallback);
    }

    /**
     * Receives the uuid used as the OAuth state value in the QR URL.
     */
    private UuidCallback uuidCallback = new UuidCallback() {

        @Override
        protected void onSuccess(Uuid uuid) {
            if (!vipBean.isRenew()) {
                createWEIXINPAYImage(uuid);
            } else {
                createXUFEIImage(uuid);
            }
        }

        @Override
        protected void onFailure(BaseException e) {
            // A failed uuid request shows only a toast with the error message and leaves img2
            // unchanged.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Builds the open-membership QR code: an inner payment page URL carrying student id, device
     * UUID, parent id, mobile and renew=false becomes the redirect_uri of an OAuth authorize URL.
     */
    public void createWEIXINPAYImage(Uuid uuid) {
        String weixinurl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=";
        String urltem;
        // Constant.isPPTV() only selects which payment page path the inner URL uses.
        if (Constant.isPPTV()) {
            urltem = "https://pay.example/vipMemberPPTV?";
        } else {
            urltem = "https://pay.example/vipMember?";
        }


        String studid = "studentId=" + Preferences.getStudentId();
        String deviceid = "&deviceUUID=" + UUIDUtils.getUUID(mContext);
        String parentid = "&parentId=" + Preferences.getUserId();
        String moble = "&mobile=" + Preferences.getUserMobile();
        String renew = "&renew=false";
        // The uuid goes into state so the server can tie the scan back to this device's request.
        String status = "&response_type=code&scope=snsapi_userinfo&state=" + uuid.getUuid() + "#wechat_redirect";

        // The whole inner URL is percent-encoded, so its ? and & become %3F and %26 and stay
        // inside the one redirect_uri value instead of becoming outer parameters; the status part
        // is appended unencoded.
        String mm = URLEncoder.encode(urltem + studid + deviceid + parentid + moble + renew);
        Log.v("createWEIXINPAYImage", "mm==========" + weixinurl + mm + status);
        // The bitmap is a square of 600 design pixels times the scale, for example 900 px at a
        // scale of 1.5.
        Bitmap bp = MethodUtils.createQRImage(weixinurl + mm + status, (int) (600 * LayoutParamUtils.getInstances().getScale()), (int) (600 * LayoutParamUtils.getInstances().getScale()));
        img2.setImageBitmap(bp);

    }

    /**
     * 续费二维码
     */
    public void createXUFEIImage(Uuid uuid) {

        String weixinurl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=";
        String urltem;
        if (Constant.isPPTV()) {
            urltem = "https://pay.example/vipMemberPPTV?";
        } else {
            urltem = "https://pay.example/vipMember?";
        }

        String studid = "studentId=" + Preferences.getStudentId();
        String deviceid = "&deviceUUID=" + UUIDUtils.getUUID(mContext);
        String parentid = "&parentId=" + Preferences.getUserId();
        String moble = "&mobile=" + Preferences.getUserMobile();
        String renew = "&renew=true";
        String status = "&response_type=code&scope=snsapi_userinfo&state=" + uuid.getUuid() + "#wechat_redirect";

        // Encoding keeps the inner query as one redirect_uri value, as in createWEIXINPAYImage.
        String mm = URLEncoder.encode(urltem + studid + deviceid + parentid + moble + renew);
        Log.v("onNewIntent==", "vip=************会员中心3333***************" + weixinurl + mm + status);
        Bitmap bp = MethodUtils.createQRImage(weixinurl + mm + status, (int) (600 * LayoutParamUtils.getInstances().getScale()), (int) (600 * LayoutParamUtils.getInstances().getScale()));
        img2.setImageBitmap(bp);
    }

    /**
     * 邀请码
     */
    public void createYAOQINGMA(Uuid uuid) {
        String weixinurl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=";
        String urltem = "https://pay.example/activateMember?";
        String studid = "studentId=" + Preferences.getStudentId();
        String deviceid = "&deviceUUID=" + UUIDUtils.getUUID(mContext);
        String parentid = "&parentId=" + Preferences.getUserId();
        String status = "&response_type=code&scope=snsapi_userinfo&state=" + uuid.getUuid() + "#wechat_redirect";

        String mm = URLEncoder.encode(urltem + studid + deviceid + parentid);
        MethodUtils.createQRImage(weixinurl + mm + status, (int) (600 * LayoutParamUtils.getInstances().getScale()), (int) (600 * LayoutParamUtils.getInstances().getScale()));
    }

    private void requestMemberPrivilegeList() {
        ApiClient.instance().getMemberPrivilege(mContext, requestMemberPrivilegeListCallBack);
    }

    /**
     * Despite the name, the list scrolls horizontally: a LinearLayoutManager with HORIZONTAL
     * orientation. RecyclerViewPresenter wraps the beans and GeneralAdapter adapts that presenter.
     */
    private void initRecyclerViewGridLayout(ArrayList<MemberPrivilegeBean> beanList) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The list itself is not focusable.
        mRecyclerView.setFocusable(false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnItemListener(this);
        mRecyclerViewPresenter = new RecyclerViewPresenter(this, beanList);
        mGeneralAdapter = new GeneralAdapter(mRecyclerViewPresenter);
        mRecyclerView.setAdapter(mGeneralAdapter);
        // Each call adds another decoration; with all spacings zero, items sit edge to edge.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initView always assigns subscription, so it is non-null here once onCreate has run.
        subscription.unsubscribe();
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Removes the highlight from the item that last had focus before the new one is chosen.
        mRecyclerViewBridge.setUnFocusView(oldView);
        // Only for the first item, when the last key was left or down, is the highlight image
        // reset.
        if (position == 0 && (keydirect == KeyEvent.KEYCODE_DPAD_LEFT || keydirect == KeyEvent.KEYCODE_DPAD_DOWN)) {
            mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
        }
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // Moves the focus frame onto the selected item and stores it so the next pre-select can
        // clear it.
        mRecyclerViewBridge.setFocusView(itemView, 1.0f);
        mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
        lastSelected = position;
        Log.v("onItemPreSelected", "onItemPreSelected==" + position);
        oldView = itemView;
    }

    /**
     * Keeps the focus frame on the item when the list moves focus itself.
     */
    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        mRecyclerViewBridge.setFocusView(itemView, 1.0f);
        oldView = itemView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                okCount++;
                if (okCount == 3) {
                    okCount = 0;
                    startActivity(new Intent(this, QRCodeActivity.class).putExtra("flag", 20));
                }
                break;
        }
        // Recorded after the switch so onItemPreSelected can see which direction brought focus.
        keydirect = keyCode;
        // Down is consumed here, so default key handling never sees it; every other key goes to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

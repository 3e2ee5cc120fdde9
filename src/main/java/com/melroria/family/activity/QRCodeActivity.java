/*
 * Shows a full-screen QR code for a phone to scan, and the integer "flag" extra decides what the
 * code holds. For flag 0 it asks the server for a WeChat login image URL, starts
 * LoginListenService and loads that image with Picasso. Flags 4, 9 and 15–17 build a mobile-site
 * URL straight from intent extras and Preferences, and flag 5 shows a bundled image. Every other
 * flag first fetches a server uuid and builds its URL in uuidCallback. An RxBus subscription
 * closes the screen on a login, scan-pay or activation event, and the static mType carries a
 * caller's type to the "login_success" callback in onStop.
 */
package com.melroria.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.callback.UuidCallback;
import com.melroria.family.event.ActivationEvent;
import com.melroria.family.event.LoginInitDataSucceedEvent;
import com.melroria.family.event.PushScanPayNotice;
import com.melroria.family.k12.R;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.LoginWechat;
import com.melroria.family.model.Uuid;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.net.OkHttpHelper;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.service.LoginListenService;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

import java.net.URLEncoder;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * One instance serves one flag for its whole life: the fields below are filled once from the
 * intent extras in onCreate and read later by createQRCode and uuidCallback.
 */
public class QRCodeActivity extends BasisActivity {

    /**
     * Mode selector read from the "flag" extra; it stays 0 (WeChat login) when the extra is
     * absent, and it picks both the layout and the URL that is encoded.
     */
    private int flag;
    private ImageView qrcodeImage;
    private TextView tipsText;
    /**
     * Only touched for flag 20, and only when the chosen layout contains this view.
     */
    private TextView textView22;
    /**
     * Unsubscribed either inside its own handler when a closing event arrives, or in onDestroy.
     */
    private Subscription loginSubscription;
    /**
     * Its handler ignores every event, so it is kept only so that onDestroy can unsubscribe it.
     */
    private Subscription refreshSubscription;
    /**
     * Required for flag 9; when it is missing, createQRCode returns without drawing a code.
     */
    private BabyShow babyShow;
    /**
     * For flag 8, a non-empty id switches the page to edit mode and is added to the URL.
     */
    private String id;
    private String activityId;
    private String targetId;
    private String courseraId;
    private String lessonId;
    /**
     * Static, so it is shared by all instances and outlives the launching call; it is read and
     * cleared in onStop once the user is logged in.
     */
    private static String mType;

    /**
     * Launches in WeChat login mode (flag 0) and leaves mType holding whatever value it had
     * before.
     */
    public static void actionStartLogin(Context mContext) {
        Intent intent = new Intent(mContext, QRCodeActivity.class);
        intent.putExtra("flag", 0);
        mContext.startActivity(intent);
    }

    public static void actionStartLogin(Context mContext, String type) {
        Intent intent = new Intent(mContext, QRCodeActivity.class);
        intent.putExtra("flag", 0);
        mContext.startActivity(intent);
        // Set after startActivity; the new screen reads it only in onStop, which runs later on the
        // main thread.
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras may be absent; each field then keeps its default, so flag is 0 and the login mode
        // is used.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("flag")) {
                flag = bundle.getInt("flag");
            }
            if (bundle.containsKey("baby_show")) {
                babyShow = bundle.getParcelable("baby_show");
            }
            if (bundle.containsKey("id")) {
                id = bundle.getString("id");
            }

            if (bundle.containsKey("activityId")) {
                activityId = bundle.getString("activityId");
            }

            if (bundle.containsKey("targetId")) {
                // Read with get() and String.valueOf so that any boxed type is accepted, e.g. a
                // long 42 becomes "42".
                targetId = String.valueOf(bundle.get("targetId"));
            }

            if (bundle.containsKey("courseraId")) {
                courseraId = bundle.getString("courseraId");
            }

            if (bundle.containsKey("lessonId")) {
                lessonId = bundle.getString("lessonId");
            }
        }
        // Flag 0 uses the WeChat layout, flag 20 the recommend layout, and any other flag the
        // generic one; initView must run after this, because findViewById searches the chosen
        // layout.
        if (flag == 0) {
            setContentView(R.layout.activity_qrcode_wechat);
        } else if (flag == 20) {
            setContentView(R.layout.activity_qrcode_recommand);
        } else {
            setContentView(R.layout.activity_qrcode_new);
        }

        // Stretches the window to the full screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //rx bus
        loginSubscription = RxBus.handleMessageWithThrowable(new Action1() {
            @Override
            public void call(Object event) {
                // Any of these three events means the scan has done its job; unsubscribing before
                // finish stops the screen from handling further events while it closes.
                if (event instanceof LoginInitDataSucceedEvent || event instanceof PushScanPayNotice || event instanceof ActivationEvent) {
                    loginSubscription.unsubscribe();
                    finish();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error on the bus also closes the screen rather than leaving a stale code on
                // display.
                Log.v("rxbusThrowable88888", "throwable===" + throwable.getMessage());
                finish();
            }
        });
        refreshSubscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object event) {
            }
        });
        // Views must be looked up first, because createQRCode writes to tipsText and qrcodeImage.
        initView();
        createQRCode();

    }

    private void initView() {
        tipsText = (TextView) findViewById(R.id.tips_new);
        textView22 = (TextView) findViewById(R.id.textView22);
        qrcodeImage = (ImageView) findViewById(R.id.qr_code_image);
    }

    /**
     * Flags whose URL needs no server data are handled here directly; any flag not listed falls to
     * the last branch, which asks the server for a uuid and continues in uuidCallback.
     */
    private void createQRCode() {
        Log.i(TAG, "createQRCode() 创建二维码");
        if (flag == 0) {
            requestWechatLogin();
        } else if (flag == 4) {
            tipsText.setText("领取大礼包");
            ArrayMap<String, String> map = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                map = new ArrayMap<String, String>();
            }
            // Logged-in users send their parent, student and jid values; otherwise only
            // MethodUtils.getUUID() identifies the device.
            if (Preferences.isLogin()) {
                map.put("parentId", Preferences.getUserId());
                map.put("studentId", Preferences.getStudentId());
                map.put("jid", Preferences.getJId());
                createQRCodeImage("/giftset", map);
            } else {
                map.put("uuid", MethodUtils.getUUID());
                createQRCodeImage("/giftset", map);
            }
        } else if (flag == 5) {
            tipsText.setText("订购玩具套装");
            // A fixed image from resources, with no network call.
            qrcodeImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.wx_shop_qrcode));
        } else if (flag == 9) {
            if (babyShow == null) {
                return;
            }
            tipsText.setText("分享给朋友");
            ArrayMap<String, String> map = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                map = new ArrayMap<String, String>();
            }
            // The low-resolution video is preferred and joined through ImageHelper.getUrlJoin; the
            // raw url is used only when no low-resolution URL exists. headImg and name fall back
            // to "".
            map.put("videoUrl", TextUtils.isEmpty(babyShow.getUrlLow()) ? babyShow.getUrl() : ImageHelper.getUrlJoin(babyShow.getUrlLow()));
            map.put("headImg", TextUtils.isEmpty(babyShow.getStudentHead()) ? "" : ImageHelper.getUrlJoin(babyShow.getStudentHead()));
            map.put("name", TextUtils.isEmpty(babyShow.getStudentName()) ? "" : babyShow.getStudentName());
            // A title key is sent only for sources 4, 5 and 6, and source 4 sends it empty; any
            // other source sends no title.
            if (babyShow.getSource() == 4) {
                map.put("title", "" );
            } else if (babyShow.getSource() == 5) {
                map.put("title", babyShow.getActivityName() + "");
            } else if (babyShow.getSource() == 6) {
                map.put("title", babyShow.getActivityName() + "");
            }
            map.put("uploadTime", babyShow.getCreateDate() + "");
            createQRCodeImage("/videoShare", map);
        } else if (flag == 15) {
            tipsText.setText("扫码上传视频");
            ArrayMap<String, String> map = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                map = new ArrayMap<String, String>();
            }
            // No parameters are added, so the URL carries only the path.
            createQRCodeImage("/babyShow", map);
        } else if (flag == 16) {
            tipsText.setText("扫码上传视频");
            ArrayMap<String, String> map = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                map = new ArrayMap<String, String>();
            }
            map.put("activityId", activityId);
            createQRCodeImage("/activity", map);
        } else if (flag == 17) {
            tipsText.setText("扫码上传视频");
            ArrayMap<String, String> map = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                map = new ArrayMap<String, String>();
            }
            map.put("targetId", targetId);
            // capacity is fixed at "1000", and selectedTab names the tab for the page to open on.
            map.put("capacity", "1000");
            map.put("curriculumId", courseraId);
            map.put("lessonId", lessonId);
            map.put("selectedTab", "babyShowTab");
            createQRCodeImage("/curriculum", map);
        } else {
            // The uuid request is asynchronous; the code appears only when uuidCallback.onSuccess
            // runs, and on failure only a toast is shown.
            client.uuid(mContext, uuidCallback);
        }
    }

    /**
     * Dispatches on flag once the server uuid arrives; a flag with no case here (e.g. 1 or 19)
     * gets a uuid but no code is drawn.
     */
    private UuidCallback uuidCallback = new UuidCallback() {
        @Override
        protected void onSuccess(Uuid uuid) {
            ArrayMap<String, String> map = null;
            switch (flag) {
                case 2: //添加宝宝
                    tipsText.setText("添加新宝宝");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        map = new ArrayMap<>();
                    }
                    // The /newKid, /newStatus and /newParent URLs built in cases 2, 3, 6, 7 and 8
                    // all carry deviceUUID, the server uuid and needlogin=false.
                    map.put("deviceUUID", UUIDUtils.getUUID(mContext));
                    map.put("parentId", Preferences.getUserId());
                    map.put("uuid", uuid.getUuid());
                    map.put("needlogin", "false");
                    createQRCodeImage("/newKid", map);
                    break;
                case 3: //修改宝宝
                    tipsText.setText("修改宝宝信息");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        map = new ArrayMap<>();
                    }
                    map.put("deviceUUID", UUIDUtils.getUUID(mContext));
                    map.put("uuid", uuid.getUuid());
                    map.put("studentId", Preferences.getStudentId());
                    map.put("sex", Preferences.getStudentSex());
                    map.put("birthday", Preferences.getStudentBirthday());
                    map.put("name", Preferences.getStudentName());
                    // The head key is left out entirely when no head is stored, rather than sent
                    // empty.
                    if (!TextUtils.isEmpty(Preferences.getStudentHead())) {
                        map.put("head", Preferences.getStudentHead());
                    }
                    map.put("needlogin", "false");
                    createQRCodeImage("/newKid", map);
                    break;
                // Same page as case 7, but without parentId.
                case 6:
                    tipsText.setText("上传图片视频");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        map = new ArrayMap<>();
                    }
                    map.put("deviceUUID", UUIDUtils.getUUID(mContext));
                    map.put("uuid", uuid.getUuid());
                    map.put("studentId", Preferences.getStudentId());
                    map.put("needlogin", "false");
                    createQRCodeImage("/newStatus", map);
                    break;
                case 7: //上传图片/视频
                    tipsText.setText("上传图片视频");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        map = new ArrayMap<>();
                    }
                    map.put("deviceUUID", UUIDUtils.getUUID(mContext));
                    map.put("parentId", Preferences.getUserId());
                    map.put("uuid", uuid.getUuid());
                    map.put("studentId", Preferences.getStudentId());
                    map.put("needlogin", "false");
                    createQRCodeImage("/newStatus", map);
                    break;
                case 8: //家庭成员
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        map = new ArrayMap<>();
                    }
                    // With an id the page edits that member; without one it adds a new member.
                    if (!TextUtils.isEmpty(id)) {
                        map.put("id", id);
                        tipsText.setText("编辑家庭成员");
                    } else {
                        tipsText.setText("添加家庭成员");
                    }
                    map.put("deviceUUID", UUIDUtils.getUUID(mContext));
                    map.put("parentId", Preferences.getUserId());
                    map.put("uuid", uuid.getUuid());
                    map.put("studentId", Preferences.getStudentId());
                    map.put("needlogin", "false");

                    createQRCodeImage("/newParent", map);
                    break;
                // Cases 10–12 encode a WeChat OAuth URL through the helper methods below instead
                // of a mobile-site path.
                case 10: //WEIXINPAY
                    tipsText.setText("立即开通");
                    createWEIXINPAYImage(uuid);
                    break;
                case 11: //XUFEI
                    tipsText.setText("续费");
                    createXUFEIImage(uuid);
                    break;
                case 12: //YaoQingMa
                    tipsText.setText("邀请码");
                    createYAOQINGMA(uuid);
                    break;
                case 13: //feedback
                    tipsText.setText("意见反馈");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        map = new ArrayMap<>();
                    }
                    map.put("senderId", Preferences.getStudentId());
                    // The checks run in order and the first true one sets senderApp; if none
                    // match, the key is omitted.
                    if (Constant.isOnline()) {
                        map.put("senderApp", "6");
                    } else if (Constant.isStandard()) {
                        map.put("senderApp", "5");
                    } else if (Constant.isSimple()) {
                        map.put("senderApp", "7");
                    } else if (Constant.isPPTV()) {
                        map.put("senderApp", "8");
                    }
                    createQRCodeImage("/feedback", map);
                    break;
                case 14://WechatBind
                    tipsText.setText("   微信扫码绑定手机");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        map = new ArrayMap<>();
                    }
                    map.put("deviceUUID", UUIDUtils.getUUID(mContext));
                    map.put("uuid", uuid.getUuid());
                    map.put("fromMainPageSetting", "true");
                    createQRCodeImage("/bindMobile", map);
                    break;
                case 18: //self defined course
                    tipsText.setText("扫码创建自制课程");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        map = new ArrayMap<>();
                    }
                    map.put("deviceUUID", UUIDUtils.getUUID(mContext));
                    map.put("uuid", uuid.getUuid());
                    map.put("parentId", Preferences.getUserId());
                    createQRCodeImage("/selfmadeCurriculum", map);
                    break;
                case 20: //推荐码
                    tipsText.setText("推荐码");
                    // The extra hint needs both the recommend layout's textView22 and
                    // Constant.isOnLinek12_all().
                    if (textView22 != null && Constant.isOnLinek12_all()) {
                        textView22.setText("绑定优惠码，首单更优惠");
                    }
                    if (Build.VERSION.SDK_INT >= 19) {
                        map = new ArrayMap<>();
                    }
                    map.put("deviceUUID", UUIDUtils.getUUID(mContext));
                    map.put("uuid", uuid.getUuid());
                    map.put("parentId", Preferences.getUserId());
                    // Uses a different base address from createQRCodeImage; see
                    // createRecommandImage.
                    createRecommandImage(map);
                    break;
                case 21: //扫码预约
                    tipsText.setText("直播课报名");
                    if (Build.VERSION.SDK_INT >= 19) {
                        map = new ArrayMap<>();
                    }
                    map.put("deviceUUID", UUIDUtils.getUUID(mContext));
                    map.put("uuid", uuid.getUuid());
                    map.put("parentId", Preferences.getUserId());
                    // currId comes from the "courseraId" extra.
                    map.put("currId", courseraId);
                    createQRCodeImage("/subscription", map);
                    break;
                case 22: //激活码
                    tipsText.setText("激活码");
                    if (Build.VERSION.SDK_INT >= 19) {
                        map = new ArrayMap<>();
                    }
                    map.put("deviceUUID", UUIDUtils.getUUID(mContext));
                    map.put("uuid", uuid.getUuid());
                    map.put("parentId", Preferences.getUserId());
                    map.put("studentId", Preferences.getStudentId());
                    createQRCodeImage("/activateMember", map);
                    break;
            }
        }

        // Builds a WeChat OAuth authorize URL in three parts: the app id with the redirect_uri
        // prefix, the target page with its query, and the response type, scope and state (the
        // server uuid) ending in #wechat_redirect. The target is URL-encoded as a whole so that
        // its ?, = and & stay inside the redirect_uri value instead of splitting the outer query;
        // e.g. "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2".
        public void createYAOQINGMA(Uuid uuid) {
            String part1 = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=" + BaseApplication.getInstance().weixinConfig
                    + "&redirect_uri=";
            String url ="https://mobile.example/activateMember?";
            String part2 = "studentId=" + Preferences.getStudentId();
            part2 += "&deviceUUID=" + UUIDUtils.getUUID(mContext);
            part2 += "&parentId=" + Preferences.getUserId();
            String part3 = "&response_type=code&scope=snsapi_userinfo&state=" + uuid.getUuid() + "#wechat_redirect";
            // The size is 375 raw pixels here, while the other builders convert 375 dp through
            // DisplayUtil.dip2px.
            Bitmap ewm = MethodUtils.createQRImage(part1 + URLEncoder.encode(url+part2) + part3, 375, 375);
            qrcodeImage.setImageBitmap(ewm);
        }

        // Appends the query built by OkHttpHelper.jointURL with an empty path to a fixed promotion
        // base address, then draws a code whose width and height are 375 dp converted to pixels.
        public void createRecommandImage(ArrayMap<String, String> map) {

            String url = null;
            if(Build.VERSION.SDK_INT >= 19) {
                url = "https://promo.example/mySpread" + OkHttpHelper.jointURL("", map);
            }
            Log.i("qr code url", url);
            Bitmap ewm = MethodUtils.createQRImage(url, DisplayUtil.dip2px(mContext, 375), DisplayUtil.dip2px(mContext, 375));
            qrcodeImage.setImageBitmap(ewm);

        }

        // Identical to createXUFEIImage except for renew=false and the log line; Constant.isPPTV()
        // switches to the alternate member page.
        public void createWEIXINPAYImage(Uuid uuid) {
            String part1 = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=" + BaseApplication.getInstance().weixinConfig
                    + "&redirect_uri=";
            String url = "https://mobile.example/vipMember?";
            if(Constant.isPPTV()){
                url = "https://mobile.example/vipMemberPPTV?";
            }
            String part2 = "studentId=" + Preferences.getStudentId();
            part2 += "&deviceUUID=" + UUIDUtils.getUUID(mContext);
            part2 += "&parentId=" + Preferences.getUserId();
            part2 += "&mobile=" + Preferences.getUserMobile();
            String part3 = "&response_type=code&scope=snsapi_userinfo&state=" + uuid.getUuid() + "#wechat_redirect";
            // Appended before encoding, so renew ends up inside the redirect target, not in the
            // outer OAuth query.
            part2 += "&renew=false";
            part2 = URLEncoder.encode(url + part2);
            Log.v("createWEIXINPAYImage","mm==========" + part1 + part2 + part3);
            Bitmap ewm = MethodUtils.createQRImage(part1 + part2 + part3, DisplayUtil.dip2px(getApplication(), 375), DisplayUtil.dip2px(getApplication(), 375));
            qrcodeImage.setImageBitmap(ewm);
        }

        public void createXUFEIImage(Uuid uuid) {
            String part1 = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=" + BaseApplication.getInstance().weixinConfig
                    + "&redirect_uri=";
            String url = "https://mobile.example/vipMember?";
            if (Constant.isPPTV()) {
                url = "https://mobile.example/vipMemberPPTV?";
            }
            String part2 = "studentId=" + Preferences.getStudentId();
            part2 += "&deviceUUID=" + UUIDUtils.getUUID(mContext);
            part2 += "&parentId=" + Preferences.getUserId();
            part2 += "&mobile=" + Preferences.getUserMobile();
            String part3 = "&response_type=code&scope=snsapi_userinfo&state=" + uuid.getUuid() + "#wechat_redirect";
            // renew=true is the only parameter that differs from the opening-membership code.
            part2 += "&renew=true";
            part2 = URLEncoder.encode(url + part2);
            Bitmap ewm = MethodUtils.createQRImage(part1 + part2 + part3, DisplayUtil.dip2px(getApplication(), 375), DisplayUtil.dip2px(getApplication(), 375));
            qrcodeImage.setImageBitmap(ewm);
        }


        // Only a toast is shown; nothing is retried and the image stays empty.
        @Override
        protected void onFailure(BaseException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shared by createQRCode and uuidCallback: joins ApiClient.MOBILE_DOMAIN_NAME with the path
     * and query produced by OkHttpHelper.jointURL, then draws a code whose width and height are
     * 375 dp converted to pixels.
     */
    public void createQRCodeImage(String path, ArrayMap<String, String> map) {
        String url = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            url = ApiClient.MOBILE_DOMAIN_NAME + OkHttpHelper.jointURL(path, map);
        }
        Log.i("qr code url", url);
        Bitmap ewm = MethodUtils.createQRImage(url, DisplayUtil.dip2px(this, 375), DisplayUtil.dip2px(this, 375));
        qrcodeImage.setImageBitmap(ewm);
    }

    /**
     * 微信登录接口
     */
    private void requestWechatLogin() {
        // The response is handled by mCallback.
        ApiClient.instance().requestWechatLogin(mContext, mCallback);
    }

    /**
     * When the response has no data, it only logs and returns, so no image is shown and the listen
     * service is not started.
     */
    OkHttpBaseCallback mCallback = new OkHttpBaseCallback<BaseBean<LoginWechat>>() {

        @Override
        public void onSuccess(Response response, BaseBean<LoginWechat> result) {
            if (result.getData() == null) {
                Log.i(TAG, "requestWechatLogin onSuccess result.getData() == null");
                return;
            }
            // Starts the listen service with 789 before the URL is checked, so it runs even when
            // the URL is empty.
            LoginListenService.actionStart(QRCodeActivity.this, 789);
            LoginWechat wechat = result.getData();
            String url = wechat.getUrl();
            Log.i(TAG, "url = " + url);
            if (!TextUtils.isEmpty(wechat.getUrl())) {
                setImage(wechat.getUrl());
            } else {
                showToast("url为空");
            }
        }
    };

    /**
     * Picasso loads the image asynchronously and sets it on qrcodeImage when it arrives.
     */
    private void setImage(String url) {
        Picasso.with(mContext)
                .load(url)
                .into(qrcodeImage);
    }


    /**
     * Runs whenever the screen stops being visible, not only when it finishes: it stops the listen
     * service, restarts it with -1, and if the user is now logged in, fires the "login_success"
     * callback with mType.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LoginListenService.stopService(mContext);
        LoginListenService.actionStart(this, -1);
        if (Preferences.isLogin()) {
            IGlobalCallback callback = CallbackManager.getInstance().getCallback("login_success");
            if (callback != null) {
                callback.executeCallback(mType);
            }
            // Cleared only after a login, so a later call to the single-argument actionStartLogin
            // does not pass an old type; when not logged in, mType keeps its value.
            mType = "";
        }
    }

    /**
     * The null checks cover a login subscription already released by its own handler, and the
     * field is nulled so it is not released twice here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        // Stops the listen service that onStop restarted with -1.
        LoginListenService.stopService(mContext);
    }

    /**
     * Delegates every key unchanged to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}

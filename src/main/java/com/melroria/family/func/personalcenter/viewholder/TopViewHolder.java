/*
 * Builds and drives the top row of a TV personal-center screen: the user's avatar and name with a
 * phone-binding tile, a membership card with a payment QR code, and a settings button. The
 * constructor reads cached profile values from Preferences, then starts a VIP-status request whose
 * success fetches a uuid, and that uuid in turn drives which QR image is drawn. D-pad key
 * listeners on the three focusable views share the downFlag1/downFlag2 state to decide where focus
 * goes and when the outer rl_recyclerView is shown or hidden. An RxBus subscription refreshes
 * profile or VIP data on push events and ends itself when the owning Activity reports its
 * destruction.
 */
package com.melroria.family.func.personalcenter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.callback.AuthInfoCallback;
import com.melroria.family.callback.UuidCallback;
import com.melroria.family.event.OnDestroyEvent;
import com.melroria.family.event.PushBindEvent;
import com.melroria.family.event.PushScanPayNotice;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.membercenter.activity.ActivityMemberCenter;
import com.melroria.family.func.membersetting.activity.ActivityMemberSetting;
import com.melroria.family.model.AuthInfo;
import com.melroria.family.model.Uuid;
import com.melroria.family.model.VipBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.RecyclerViewTV;

import java.net.URLEncoder;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * View holder for one adapter row; the Context it receives must be an Activity, because the key
 * listeners cast it to look up rl_recyclerView and recyclerView.
 */
public class TopViewHolder extends OpenPresenter.ViewHolder {

    public static final String TAG = "TopViewHolder";
    public RelativeLayout rlContent;
    public ImageView imgHead,imgBg;
    public TextView tvName,bindMobile;
    public Button btnSetting;
    /**
     * Only logged, and set to true whenever btnSetting loses focus; no branch reads it to decide
     * anything.
     */
    Boolean downFlag =false;
    private TextView tvDay;
    private ImageView imgCode;
    private LinearLayout llTop;
    private RelativeLayout rlTop;
    /**
     * Latest membership data from requestVipStatus; it is passed to ActivityMemberCenter on click
     * and read by uuidCallback to choose the first-payment or renewal QR code.
     */
    private VipBean vipBean;


    /**
     * Adapter position of this row inside recyclerView; together with the first visible position
     * it gives the child index that gets focus when Up leaves the row.
     */
    private int parentPos = 0;
    /**
     * Used for resources, starting activities and toasts, and compared by reference with
     * OnDestroyEvent objects to end the subscription.
     */
    private Context mContext;
    private Subscription subscription,subscriptionpay;
    /**
     * Key code of the event being handled; each key listener stores it first and usually copies it
     * into downFlag2 before returning.
     */
    private int downFlag1;
    /**
     * Focus-navigation state shared by the imgHead and imgBg listeners: 99 is the reset state, 98
     * means Down already moved focus to btnSetting, and the DPAD_LEFT code marks a first Down seen
     * in the 99 state; other values are the previous key code.
     */
    private int downFlag2 = 99;


    /**
     * Looks up the views, fills them from cached Preferences, starts the VIP request, installs
     * every focus, key and click listener plus the RxBus subscription, and finally applies fixed
     * pixel layout sizes.
     */
    public TopViewHolder(View itemView, Context context, int parentPos) {
        super(itemView);
        this.mContext = context;
        btnSetting = (Button) itemView.findViewById(R.id.imageButton);
        rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_personalcenter);
        rlTop = (RelativeLayout)itemView.findViewById(R.id.rl_top);
        imgBg = (ImageView) itemView.findViewById(R.id.img_bg);
        tvName= (TextView) itemView.findViewById(R.id.tv_name);
        imgHead = (ImageView) itemView.findViewById(R.id.img_head);
        imgCode = (ImageView) itemView.findViewById(R.id.img_code);
        tvDay = (TextView) itemView.findViewById(R.id.tv_day_personal);
        llTop = (LinearLayout)itemView.findViewById(R.id.ll_top);
        this.parentPos = parentPos;
        // Shows cached values right away so the row is not blank while the network requests are
        // still pending.
        tvName.setText(Preferences.getWeiXinName());
        if(Preferences.getWeiXinHead()!=null&&!Preferences.getWeiXinHead().equals("")){
            ImageHelper.loadImageRound(Preferences.getWeiXinHead(),imgHead);

        }
        bindMobile =  (TextView) itemView.findViewById(R.id.bind_mobile);
        // The tile background and label depend on whether a mobile number is stored: a non-empty
        // number is shown on the bound background, otherwise a prompt text appears on the plain
        // background.
        if(Preferences.getUserMobile()!=null&&!Preferences.getUserMobile().equals("")){
            rlTop.setBackground(mContext.getResources().getDrawable(R.drawable.bg_personal_top_bind));
            bindMobile.setText(Preferences.getUserMobile());
        }else{
            bindMobile.setText("绑定手机号");
            rlTop.setBackground(mContext.getResources().getDrawable(R.drawable.bg_personal_top));
        }
        // Starts the asynchronous chain requestVipStatus, then uuid, then QR image; the views it
        // touches must already be looked up, which they are above.
        initData();
        // onKey runs for key-down and key-up alike and the action is never checked, so from state
        // 99 a Down press first only marks downFlag2 with the LEFT code, and a later Down event
        // with downFlag2 not 99 moves focus to btnSetting and sets 98.
        imgHead.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                Log.v("itemviewdownflag=","downflag1 =="+downFlag1);
                Log.v("itemviewdownflag=","downflag2 =="+downFlag2);
                downFlag1 = keyCode;
                // Both Down branches return true, so the system never runs its own focus search
                // for Down on the avatar.
                if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
                    if(downFlag2 == 99){
                        downFlag2 = KeyEvent.KEYCODE_DPAD_LEFT ;
                    }else{
                        btnSetting.setFocusable(true);
                        imgBg.setFocusable(true);
                        downFlag2 = 98;
                        btnSetting.requestFocus();
                    }
                    return true;

                }else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
                    imgBg.setFocusable(true);
                    imgBg.requestFocus();
                    rlContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_personal_memberbg_focus));
                    downFlag2 = downFlag1;
                    return true;
                }
                else if(keyCode==KeyEvent.KEYCODE_DPAD_UP){// 按上键的情况
                    ((Activity)context).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                    // Up maps the markers first: LEFT becomes UP and 98 becomes DOWN. Only when
                    // the result is not DOWN does focus jump back into the outer list; otherwise
                    // the event falls through and the default focus search handles Up.
                    if(downFlag2==KeyEvent.KEYCODE_DPAD_LEFT) {
                        downFlag2 =KeyEvent.KEYCODE_DPAD_UP;//这里判断是上键还是右键或者下键，hea区域
                    }else if( downFlag2==98){
                        downFlag2 =KeyEvent.KEYCODE_DPAD_DOWN;//这里判断是上键还是右键或者下键，
                    }
                    if(downFlag2!=KeyEvent.KEYCODE_DPAD_DOWN){
                        // Example: parentPos 3 with first visible position 1 focuses child 2 of
                        // recyclerView, because getChildAt counts only the attached, visible
                        // children.
                        int  first = ((RecyclerViewTV)((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                        ((RecyclerView) ((android.app.Activity) context).findViewById(R.id.recyclerView)).getChildAt(parentPos - first).requestFocus();
                       downFlag2 = 99;
                        return true;
                    }

                }
                // Keys not consumed above still update the shared state and return false, so the
                // default navigation runs.
                downFlag2 = downFlag1;
                return false;
            }
        });

        // Swaps the tile between focused and unfocused backgrounds, each in a bound and an unbound
        // variant chosen by whether a mobile number is stored, and refreshes the label from
        // Preferences.
        imgHead.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if(b){
                    Log.v("downflag==","downflag="+downFlag);
                    if(Preferences.getUserMobile()!=null&&!Preferences.getUserMobile().equals("")){
                        rlTop.setBackground(mContext.getResources().getDrawable(R.drawable.bg_personal_top_bind_focus));
                        bindMobile.setText(Preferences.getUserMobile());
                    }else{
                        bindMobile.setText("绑定手机号");
                        rlTop.setBackground(mContext.getResources().getDrawable(R.drawable.bg_personal_top_focus));
                    }

                }else{
                    if(Preferences.getUserMobile()!=null&&!Preferences.getUserMobile().equals("")){
                        rlTop.setBackground(mContext.getResources().getDrawable(R.drawable.bg_personal_top_bind));
                        bindMobile.setText(Preferences.getUserMobile());
                    }else{
                        bindMobile.setText("绑定手机号");
                        rlTop.setBackground(mContext.getResources().getDrawable(R.drawable.bg_personal_top));
                    }
                }
            }
        });
        // The card's highlight is drawn on rlContent, the parent layout, and cleared to
        // transparent on blur.
        imgBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    rlContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_personal_memberbg_focus));
                }else{
                    rlContent.setBackground(mContext.getResources().getDrawable(R.color.transparent));
                }
            }
        });
        // Uses the same Up handling as the avatar: it shows rl_recyclerView and, unless the mapped
        // state is DOWN, focuses this row in the outer list and resets to 99.
        imgBg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                Log.v("itemviewdownflag=","downflag1 =="+downFlag1);
                Log.v("itemviewdownflag=","downflag2 =="+downFlag2);
                downFlag1 = keyCode;
                if(keyCode==KeyEvent.KEYCODE_DPAD_UP) {
                    ((Activity)context).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                    if(downFlag2==KeyEvent.KEYCODE_DPAD_LEFT){
                        downFlag2 =KeyEvent.KEYCODE_DPAD_UP;
                    }else if( downFlag2==98){
                        downFlag2 =KeyEvent.KEYCODE_DPAD_DOWN;//这里判断是上键还是右键或者下键，
                    }
                    if(downFlag2!=KeyEvent.KEYCODE_DPAD_DOWN){
                        int  first = ((RecyclerViewTV)((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                        ((RecyclerView) ((android.app.Activity)context).findViewById(R.id.recyclerView)).getChildAt(parentPos - first).requestFocus();
                        downFlag2 = 99;
                        return true;
                    }
                }
                 // Left returns focus to the row's root itemView and consumes the key; Down hides
                 // rl_recyclerView but returns false, so the default search still moves focus
                 // downward.
                 if(keyCode ==KeyEvent.KEYCODE_DPAD_LEFT) {
                     itemView.requestFocus();
                     downFlag2=downFlag1;
                     return true;
                }else  if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
                     ((Activity)context).findViewById(R.id.rl_recyclerView).setVisibility(View.GONE);
                }
                // Unconsumed keys leave their code as the previous key for the next event.
                downFlag2 =downFlag1;
                return false;
            }
        });
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,ActivityMemberSetting.class));
            }
        });
        // Only the button background changes with focus; losing focus also sets downFlag.
        btnSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    Log.v("downflag==","downflagset="+downFlag);
                    btnSetting.setBackground(mContext.getResources().getDrawable(R.drawable.bg_personal_setting_focus));
                }else{
                    btnSetting.setBackground(mContext.getResources().getDrawable(R.drawable.bg_personal_setting_btn));
                    downFlag = true;
                    Log.v("downflag==","downflag="+downFlag);
                }
            }
        });
        // Left always goes to the membership card. Down hides the outer list as the card's Down
        // does and lets default navigation continue.
        btnSetting.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(i ==KeyEvent.KEYCODE_DPAD_LEFT) {
                    imgBg.setFocusable(true);
                    imgBg.requestFocus();
                    return true;
                }else  if(i==KeyEvent.KEYCODE_DPAD_DOWN){
                    ((Activity)context).findViewById(R.id.rl_recyclerView).setVisibility(View.GONE);
                }
                return false;
            }
        });
        // vipBean is still null until requestVipStatus succeeds, so a click before that passes a
        // null extra.
        imgBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               mContext.startActivity(new Intent(mContext, ActivityMemberCenter.class).putExtra("vipBean",vipBean));
            }
        });
        // With a mobile number stored only a toast is shown; otherwise QRCodeActivity opens with
        // flag 14.
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Preferences.getUserMobile()!=null&&!Preferences.getUserMobile().equals("")){
                    ToastUtil.showToast(mContext,"已经绑定手机号");
                }else{
                    mContext.startActivity(new Intent(mContext, QRCodeActivity.class).putExtra("flag",14));
                }

            }
        });

        /***用于各个界面刷新,绑定手机号，扫描支付成功，通知刷新*/
        subscription = RxBus.handleMessage(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // A bind push reloads auth info into Preferences and the views, a scan-pay notice
                // reloads VIP status, and a destroy event may end the subscription.
                if (o instanceof PushBindEvent) {
                    //绑定手机号
                    ApiClient.instance().currentBaby(mContext, Preferences.getStudentId(), authInfoCallback);

                } else if (o instanceof PushScanPayNotice) {
                    requestVipStatus();
                }else if(o instanceof OnDestroyEvent){
                    OnDestroyEvent event = (OnDestroyEvent)o;
                    // Reference comparison, so only the destroy event of this holder's own
                    // Activity unsubscribes; events from other screens are ignored.
                    if(event.getObj()==mContext){
                        Logger.i(TAG, "handleMessage OnDestroyEvent");

                        subscription.unsubscribe();
                    }
                }
            }
        });
        // Runs after every listener is installed and overrides the XML sizes with fixed pixel
        // values; only the first three arguments are used, as rlTop's size and the left value for
        // llTop.
        setRLTop(420,478,0,0,0);
        setImageHead(160, 160, 70);
    }
    /**
     * Kept apart from the constructor so the VIP request is the only startup network call.
     */
    private void initData() {
        requestVipStatus();
    }
    /**
     * Sets fixed sizes on llTop and rlTop and logs the margins; no method shown here calls it.
     */
    private void InitLayoutParams(){
        GridLayoutManager.LayoutParams layoutParams2 = new GridLayoutManager.LayoutParams(1092, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = 62;
        llTop.setLayoutParams(layoutParams2);

        Log.v("onGrant","bottom2=="+layoutParams2.bottomMargin);
        Log.v("onGrant","width2=="+layoutParams2.width);
        Log.v("onGrant","left2=="+layoutParams2.leftMargin);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(266, 302);
        rlTop.setLayoutParams(layoutParams3);
    }
    /**
     * All sizes are raw pixel numbers passed to LayoutParamUtils; tvDay and imgCode get
     * relative-layout parameters anchored to imgBg.
     */
    private void setRLTop(int bindWidth,int bindHight,int bindLeft,int left,int bottomvip) {
        LayoutParamUtils.getInstances().setLayoutParams(bindWidth, bindHight, rlTop);
        LayoutParamUtils.getInstances().setLayoutParams(1312, 634, imgBg);
        LayoutParamUtils.getInstances().setLayoutParams(1724, ViewGroup.LayoutParams.WRAP_CONTENT, 0, bindLeft, 40, 0, 0, llTop);
        LayoutParamUtils.getInstances().setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 17, 0, 0, 0, 37, tvName);
        LayoutParamUtils.getInstances().setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 17, 0, 0, 0, 41, bindMobile);
        bindMobile.setTextSize(21);
        tvName.setTextSize(21);
        LayoutParamUtils.getInstances().setLayoutParams(420, 145, 0, 0, 0, 0, 16, btnSetting);
        LayoutParamUtils.getInstances().setRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 488, 0, 0, 310, tvDay, imgBg);
        LayoutParamUtils.getInstances().setRelativeLayoutParams(300, 300, 0, 71, 45, 0, imgCode, imgBg);
        tvDay.setTextSize(33);
        btnSetting.setTextSize(26);
    }

    private void setImageHead(int width, int height, int topMargin) {
        LayoutParamUtils.getInstances().setLayoutParams(width, height, 0, 0, topMargin, 0, 0, imgHead);
    }
    /**
     * The response arrives through OkHttpBaseCallback; a null result or null data leaves every
     * view unchanged and skips the uuid request.
     */
    private void requestVipStatus() {
        ApiClient.instance().getVipTime(this, Preferences.getUserId(), new OkHttpBaseCallback<BaseBean<VipBean>>() {

            @Override
            public void onSuccess(Response response, BaseBean<VipBean> result) {
                if (result != null&&result.getData()!=null) {
                    vipBean = result.getData();
                    // vipBean is assigned before the uuid request is made, so uuidCallback always
                    // reads the bean from this response when it picks the QR type.
                    ApiClient.instance().uuid(mContext,uuidCallback);
                    Log.v("ongrant","heighttemp=634");
                    // Members get the renewal card with their remaining days; non-members get the
                    // open-membership card, and tvDay keeps whatever text it had.
                    if (result.getData().isVip()) {
                        Log.v("VipBean==","vip=***************************"+vipBean.getDays());
                        imgBg.setBackground(mContext.getResources().getDrawable(R.mipmap.ic__personalcenter_vip_renewal));
                        tvDay.setText(String.valueOf(vipBean.getDays()));
                    } else {
                        imgBg.setBackground(mContext.getResources().getDrawable(R.mipmap.ic__personalcenter_vip_open));
                    }
                }
            }
        });
    }
    /***
     * 第一次使用得二维码，点击支付时使用这
     */
    public void createWEIXINPAYImage(Uuid uuid) {
        // Builds a WeChat OAuth authorize URL whose redirect_uri is the membership page for this
        // student, device, parent and mobile with renew=false, and whose state carries the server
        // uuid; the result is shown as a QR image.
        String weixinurl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=";
        String urltem ;
        // Constant.isPPTV chooses which of the two membership page paths becomes the redirect
        // target.
        if (Constant.isPPTV()){
            urltem = "https://mo.vip-portal.example/vipMemberPPTV?";
        }else{
            urltem = "https://mo.vip-portal.example/vipMember?";
        }

        String studid = "studentId=" + Preferences.getStudentId();
        String deviceid = "&deviceUUID=" + UUIDUtils.getUUID(mContext);
        String parentid = "&parentId=" + Preferences.getUserId();
        String moble = "&mobile=" + Preferences.getUserMobile();
        String renew = "&renew=false";
        String status = "&response_type=code&scope=snsapi_userinfo&state=" + uuid.getUuid() + "#wechat_redirect";
        // The whole redirect URL is percent-encoded so its own '=' and '&' do not split the outer
        // query; for example "studentId=5&renew=false" becomes "studentId%3D5%26renew%3Dfalse".
        // The single-argument encode uses the platform default charset.
        String mm = URLEncoder.encode(urltem + studid + deviceid + parentid + moble + renew);
        Log.v("createWEIXINPAYImage", "mm==========" + weixinurl + mm + status);
        // Width and height both come from the my_px_600 dimension, so the QR bitmap is square.
        Bitmap bp = MethodUtils.createQRImage(weixinurl + mm + status, (int) mContext.getResources().getDimension(R.dimen.my_px_600),
                (int) mContext.getResources().getDimension(R.dimen.my_px_600));
        imgCode.setImageBitmap(bp);

    }

    /***
     * 二维码，点击续费时使用
     *
     * @param uuid
     */
    public void createXUFEIImage(Uuid uuid) {
        // Builds the same authorize URL as createWEIXINPAYImage; the only difference is renew=true
        // in the redirect query.
        String weixinurl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=";
        String urltem ;
        if (Constant.isPPTV()){
            urltem = "https://mo.vip-portal.example/vipMemberPPTV?";
        }else{
            urltem = "https://mo.vip-portal.example/vipMember?";
        }
        String studid = "studentId=" + Preferences.getStudentId();
        String deviceid = "&deviceUUID=" + UUIDUtils.getUUID(mContext);
        String parentid = "&parentId=" + Preferences.getUserId();
        String moble = "&mobile=" + Preferences.getUserMobile();
        String renew = "&renew=true";
        String status = "&response_type=code&scope=snsapi_userinfo&state=" + uuid.getUuid() + "#wechat_redirect";
        String mm = URLEncoder.encode(urltem + studid + deviceid + parentid + moble + renew);
        Log.v("onNewIntent==","vip=************会员中心设置3333***************"+weixinurl + mm + status);
        Bitmap bp = MethodUtils.createQRImage(weixinurl + mm + status, (int) mContext.getResources().getDimension(R.dimen.my_px_600),
                (int) mContext.getResources().getDimension(R.dimen.my_px_600));

        imgCode.setImageBitmap(bp);
    }
  /**
   * Any message, whatever its what or payload, reloads the current student's auth info on the
   * thread that created this holder.
   */
  private   Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ApiClient.instance().currentBaby(mContext, Preferences.getStudentId(), authInfoCallback);

        }
    };
    /**
     * Runs after requestVipStatus succeeds; vipBean.isRenew selects the renewal QR code, otherwise
     * the first-payment QR code is drawn.
     */
    private UuidCallback uuidCallback = new UuidCallback() {
        @Override
        protected void onSuccess(Uuid uuid) {
               if(!vipBean.isRenew()){  //开通会员的情况
                      createWEIXINPAYImage(uuid);
               }else{//续费的情况
                      createXUFEIImage(uuid);
           }
        }

        // On failure no QR is drawn and only the exception message is toasted.
        @Override
        protected void onFailure(BaseException exception) {
            Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Copies the server's auth info into Preferences, one group at a time, and skips any group
     * that is null so its stored values stay as they were.
     */
    private AuthInfoCallback authInfoCallback = new AuthInfoCallback() {
        @Override
        protected void onSuccess(AuthInfo authInfo) {
            Log.d("authinfoinfo123", ""+authInfo.toString());
            Log.d("auth info--->", ""+authInfo.toString());

            if (authInfo.getParent()!=null) {
                Preferences.setUserId(authInfo.getParent().getId());
                Preferences.setUserZYId(authInfo.getParent().getZyParentId());
                Preferences.setUserName(authInfo.getParent().getName());
                Preferences.setUserMobile(authInfo.getParent().getMobile());
                Preferences.setUserSource(authInfo.getParent().getSource());
                Preferences.setUserRoleType(authInfo.getParent().getRoleType());
            }
            if (authInfo.getTclass()!=null) {
                Preferences.setClassId(authInfo.getTclass().getClassId());
                Preferences.setClassName(authInfo.getTclass().getClassName());
                Preferences.setSchoolName(authInfo.getTclass().getSchoolName());
                Preferences.setClassIsDemoClass(authInfo.getTclass().isDemoClass());
            }
            if (authInfo.getStudent()!=null) {
                Preferences.setStudentId(authInfo.getStudent().getId());
                Preferences.setStudentName(authInfo.getStudent().getName());
                Preferences.setStudentAge(authInfo.getStudent().getAge());
                Preferences.setStudentBirthday(authInfo.getStudent().getBirthday());
                Preferences.setStudentHead(authInfo.getStudent().getHead());
                Preferences.setStudentSex(authInfo.getStudent().getSex());
                Preferences.setStudentType(authInfo.getStudent().getType());
            }
            Log.v("authinfoinfo123","authInfo.getWechat()=="+authInfo.getWechat());
            // Views are refreshed only when WeChat data is present; rlTop's background is not
            // changed here and only switches on imgHead's next focus change.
            if (authInfo.getWechat()!=null) {
                Preferences.setWeiXinHead(authInfo.getWechat().getHeadimgurl());
                Preferences.setWeiXinName(authInfo.getWechat().getNicknameEmoji());
                Log.v("authinfoinfo123","authInfo.getWechat()==修改名字手机登=="+Preferences.getWeiXinName());
                Log.v("authinfoinfo123","authInfo.getWechat()==修改名字手机登22=="+authInfo.getWechat().getHeadimgurl());
                Log.v("authinfoinfo123","authInfo.getWechat()==手机号码=="+Preferences.getUserMobile());
                tvName.setText(Preferences.getWeiXinName());
                ImageHelper.loadImageRound(Preferences.getWeiXinHead(),imgHead);
                bindMobile.setText(Preferences.getUserMobile());
                Log.v("authinfoinfo123","authInfo.getWechat()22==手机号码=="+Preferences.getUserMobile());
            }
        }
        @Override
        protected void onFailure(BaseException exception) {
            // A failed refresh shows a long toast and keeps the cached Preferences values.
            Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_LONG).show();
        }

    };
}

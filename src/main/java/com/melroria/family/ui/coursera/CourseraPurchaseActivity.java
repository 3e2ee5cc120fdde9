/*
 * Shows a purchase screen with a scannable QR code, either for one course passed in the intent or,
 * when no course arrives, for a VIP membership. onCreate binds the views through init and then
 * calls assign, which picks the mode and starts network calls on client. Their callbacks fetch a
 * uuid from the server, wrap it into a WeChat OAuth authorize URL and render that URL as a bitmap.
 * Two RxBus subscriptions wait for payment notices and close the screen when one arrives.
 * onDestroy drops both subscriptions.
 */
package com.melroria.family.ui.coursera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.UuidCallback;
import com.melroria.family.event.PushCourseraBuySuccessEvent;
import com.melroria.family.event.PushScanPayNotice;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.MemberPrivilegeBean;
import com.melroria.family.model.Uuid;
import com.melroria.family.model.VipBean;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.view.StrokeTextView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class CourseraPurchaseActivity extends BasisActivity {

    private FrameLayout courseraPurchaseLayout, vipPurchaseLayout;
    private TextView nameText, descText, validDateText, vipText, privilegeText;
    private StrokeTextView priceText;
    /**
     * Set only from the "coursera" extra. createCourseraBuyImage reads its id, and that method
     * runs only through the course branch of assign, where this field is non-null.
     */
    private Coursera coursera;
    private Subscription buyResultSubscription;
    private Subscription vipPurchaseSubscription;
    /**
     * Keeps the last buy event seen by the bus handler; only that handler reads it.
     */
    private PushCourseraBuySuccessEvent pushCourseraBuySuccessEvent;

    private ImageView courseraPurchaseQRCodeImage;
    private ImageView vipPurchaseQRCodeImage;
    private ImageView vipLabelImage;

    /**
     * Joins the privilege names behind the prefix, each followed by "、", then cuts the last
     * character to drop the trailing separator. For names A and B, the text "会员特权：A、B、" becomes
     * "会员特权：A、B".
     */
    private OkHttpBaseCallback<BaseArrayBean<MemberPrivilegeBean>> requestMemberPrivilegeListCallBack = new OkHttpBaseCallback<BaseArrayBean<MemberPrivilegeBean>>() {
        @Override
        public void onSuccess(Response response, BaseArrayBean<MemberPrivilegeBean> memberPrivilegeBeanBaseArrayBean) {
            ArrayList<MemberPrivilegeBean> list = memberPrivilegeBeanBaseArrayBean.getData();
            StringBuffer stringBuffer = new StringBuffer("会员特权：");
            for (MemberPrivilegeBean bean : list) {
                stringBuffer.append(bean.getName());
                stringBuffer.append("、");
            }
            privilegeText.setText(stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursera_purchase);
        init();
        // A missing bundle, a missing "coursera" key and a null parcel all lead to assign(null),
        // which is the VIP mode.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("coursera")) {
                coursera = extras.getParcelable("coursera");
                if (coursera != null) {
                    assign(coursera);
                } else {
                    assign(null);
                }
            } else {
                assign(null);
            }
        } else {
            assign(null);
        }

        // The handler sees every bus message, so it filters by type, and only an event whose
        // isSuccess is true closes the screen.
        buyResultSubscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof PushCourseraBuySuccessEvent) {
                    pushCourseraBuySuccessEvent = (PushCourseraBuySuccessEvent) o;
                    if (pushCourseraBuySuccessEvent.isSuccess()) {
                        // The handler unsubscribes before re-posting, so it does not react to its
                        // own message. A fresh event is then passed on to other listeners before
                        // the screen finishes.
                        buyResultSubscription.unsubscribe();
                        RxBus.sendMessage(new PushCourseraBuySuccessEvent());
                        finish();
                    }
                }
            }
        });

        // Any PushScanPayNotice closes the screen, whatever its content, after a fresh notice is
        // re-posted for other listeners.
        vipPurchaseSubscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof PushScanPayNotice) {
                    vipPurchaseSubscription.unsubscribe();
                    RxBus.sendMessage(new PushScanPayNotice());
                    finish();

                }
            }
        });
    }


    /**
     * Must run after setContentView and before assign, because assign and the callbacks write into
     * these views. The price text gets a white stroke of width 2.
     */
    private void init() {
        courseraPurchaseLayout = (FrameLayout) findViewById(R.id.coursera_purchase_layout);
        vipPurchaseLayout = (FrameLayout) findViewById(R.id.vip_purchase_layout);

        nameText = (TextView) findViewById(R.id.coursera_name);
        descText = (TextView) findViewById(R.id.coursera_desc);
        vipText = (TextView) findViewById(R.id.vip_title);
        privilegeText = (TextView) findViewById(R.id.vip_right);
        validDateText = (TextView) findViewById(R.id.coursera_validdays);
        priceText = (StrokeTextView) findViewById(R.id.coursera_price);
        priceText.setStrokeWidthAndColor(2, "#ffffff");

        courseraPurchaseQRCodeImage = (ImageView) findViewById(R.id.coursera_purchase_qr_code_image);
        vipPurchaseQRCodeImage = (ImageView) findViewById(R.id.vip_purchase_qr_code_image);
        vipLabelImage = (ImageView) findViewById(R.id.vip_label);
    }

    /**
     * A non-null course shows the course layout, sets the price and requests a uuid for the course
     * QR. Null shows the VIP layout and starts two independent requests: one for the privilege
     * text and one for the VIP status, which chains into the uuid request.
     */
    private void assign(Coursera coursera) {
        if (coursera != null) {
            courseraPurchaseLayout.setVisibility(View.VISIBLE);
            vipPurchaseLayout.setVisibility(View.GONE);
            nameText.setText(coursera.getCurrName());
            descText.setText(coursera.getCurrAbstract());
            validDateText.setText("购买后 " + coursera.getValidDays() + " 天有效");
            // Prices are held in hundredths and divided by 100.0 before formatting with two
            // decimals. For example, 1990 becomes "¥ 19.90" and 5 becomes "¥ 0.05".
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            // the discounted price applies only inside the favourable period
            if (coursera.isFavourable() && !TimeUtil.compare(coursera.getSystemTime(), coursera.getFavourableStartDate()) && TimeUtil.compare(coursera.getSystemTime(), coursera.getFavourableEndDate())) {
                // Both period bounds are checked against getSystemTime from the course object, not
                // the device clock. When the course is not favourable or the time falls outside
                // the period, the regular getCurrPrice is shown below.
                priceText.setText("¥ " + decimalFormat.format(coursera.getFavourablePrice() / 100.0));
            } else {
                priceText.setText("¥ " + decimalFormat.format(coursera.getCurrPrice() / 100.0));
            }
            // The QR image is drawn later, in uuidCallback, once the server returns a uuid. A
            // failure only shows a toast with the error message.
            client.uuid(mContext, uuidCallback);
        } else {
            courseraPurchaseLayout.setVisibility(View.GONE);
            vipPurchaseLayout.setVisibility(View.VISIBLE);
            client.getMemberPrivilege(mContext, requestMemberPrivilegeListCallBack);
            client.getVipTime(mContext, Preferences.getUserId(), new OkHttpBaseCallback<BaseBean<VipBean>>() {
                @Override
                public void onSuccess(Response response, BaseBean<VipBean> vipBeanBaseBean) {
                    // Without VIP data no uuid is requested, so the VIP QR image stays empty.
                    // isRenew then decides between the renew and the purchase link.
                    if (vipBeanBaseBean != null && vipBeanBaseBean.getData() != null) {
                        VipBean bean = vipBeanBaseBean.getData();
                        client.uuid(mContext, vipUuidCallback(bean.isRenew()));
                    }
                }
            });

        }
    }

    /**
     * Shared by the course branch of assign. On success it builds the course QR from the returned
     * uuid.
     */
    private UuidCallback uuidCallback = new UuidCallback() {
        @Override
        protected void onSuccess(Uuid uuid) {
            createCourseraBuyImage(uuid);
        }

        @Override
        protected void onFailure(BaseException error) {
            Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds the redirect URI from the student id, device UUID, parent id, course id, channel
     * source and the "vfrom" extra (3 when absent). The URI is URL-encoded into redirect_uri, and
     * the uuid becomes the OAuth state value. The result is drawn as a square QR code 375 dp wide,
     * converted to pixels.
     */
    public void createCourseraBuyImage(Uuid uuid) {
        StringBuffer redirectUri = new StringBuffer("https://wechat.vendor.example");
        redirectUri.append("/buyCurriculum?studentId=")
                .append(Preferences.getStudentId())
                .append("&deviceUUID=")
                .append(UUIDUtils.getUUID(mContext))
                .append("&parentId=")
                .append(Preferences.getUserId())
                .append("&curriculumId=")
                .append(coursera.getId())
                .append("&channelSource=" + Constant.getSource())
                .append("&vfrom=" + getIntent().getIntExtra("vfrom", 3));
        StringBuffer stringBuffer = new StringBuffer("https://open.weixin.qq.com/connect/oauth2/authorize?appid=");
        stringBuffer.append(BaseApplication.getInstance().weixinConfig)
                .append("&redirect_uri=")
                .append(URLEncoder.encode(redirectUri.toString()))
                .append("&response_type=code&scope=snsapi_userinfo&state=")
                .append(uuid.getUuid())
                .append("#wechat_redirect");
        Log.v("onNewIntent==", "vip=************单个课程***************" + stringBuffer.toString());
        Bitmap mBitmap = MethodUtils.createQRImage(stringBuffer.toString(), DisplayUtil.dip2px(getApplication(), 375), DisplayUtil.dip2px(getApplication(), 375));
        courseraPurchaseQRCodeImage.setImageBitmap(mBitmap);
    }


    /**
     * Returns a callback that captures isRenew, so one uuid request can end in either the renew or
     * the purchase image. isRenew also selects the matching label drawable. On failure the
     * callback does nothing, so no VIP QR is drawn.
     */
    private UuidCallback vipUuidCallback(final boolean isRenew) {

        return new UuidCallback() {
            @Override
            protected void onSuccess(Uuid uuid) {
                if (isRenew) {
                    vipLabelImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_vip_renew_label));
                    createVipRenewImage(uuid);
                } else {
                    vipLabelImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_vip_label));
                    createVipPurchaseImage(uuid);
                }
            }

            @Override
            protected void onFailure(BaseException error) {

            }
        };
    }

    /**
     * The path segment depends on Constant.isPPTV. Unlike createVipPurchaseImage, this URI also
     * carries the user's mobile number with renew=true, channelSource and vfrom.
     */
    public void createVipRenewImage(Uuid uuid) {
        StringBuffer redirectUri = new StringBuffer("https://wechat.vendor.example");
        if (Constant.isPPTV()) {
            redirectUri.append("/vipMemberPPTV?studentId=");
        } else {
            redirectUri.append("/vipMember?studentId=");
        }
        redirectUri.append(Preferences.getStudentId())
                .append("&deviceUUID=")
                .append(UUIDUtils.getUUID(mContext))
                .append("&parentId=")
                .append(Preferences.getUserId())
                .append("&mobile=")
                .append(Preferences.getUserMobile())
                .append("&renew=" + true)
                .append("&channelSource=" + Constant.getSource())
                .append("&vfrom=" + getIntent().getIntExtra("vfrom", 3));

        StringBuffer stringBuffer = new StringBuffer("https://open.weixin.qq.com/connect/oauth2/authorize?appid=");
        stringBuffer.append(BaseApplication.getInstance().weixinConfig)
                .append("&redirect_uri=")
                .append(URLEncoder.encode(redirectUri.toString()))
                .append("&response_type=code&scope=snsapi_userinfo&state=")
                .append(uuid.getUuid())
                .append("#wechat_redirect");
        Log.v("onNewIntent==", "vip=************课程***************" + stringBuffer.toString());
        Bitmap mBitmap = MethodUtils.createQRImage(stringBuffer.toString(), DisplayUtil.dip2px(getApplication(), 375), DisplayUtil.dip2px(getApplication(), 375));
        vipPurchaseQRCodeImage.setImageBitmap(mBitmap);
    }

    /**
     * Same path choice as createVipRenewImage, but the query ends at the mobile number, without
     * the renew, channel or vfrom parameters.
     */
    public void createVipPurchaseImage(Uuid uuid) {
        StringBuffer redirectUri = new StringBuffer("https://wechat.vendor.example");
        if (Constant.isPPTV()) {
            redirectUri.append("/vipMemberPPTV?studentId=");
        } else {
            redirectUri.append("/vipMember?studentId=");
        }
        redirectUri.append(Preferences.getStudentId())
                .append("&deviceUUID=")
                .append(UUIDUtils.getUUID(mContext))
                .append("&parentId=")
                .append(Preferences.getUserId())
                .append("&mobile=")
                .append(Preferences.getUserMobile());
        StringBuffer stringBuffer = new StringBuffer("https://open.weixin.qq.com/connect/oauth2/authorize?appid=");
        stringBuffer.append(BaseApplication.getInstance().weixinConfig)
                .append("&redirect_uri=")
                .append(URLEncoder.encode(redirectUri.toString()))
                .append("&response_type=code&scope=snsapi_userinfo&state=")
                .append(uuid.getUuid())
                .append("#wechat_redirect");
        Log.v("onNewIntent==", "vip=************课程***************" + stringBuffer.toString());
        Bitmap mBitmap = MethodUtils.createQRImage(stringBuffer.toString(), DisplayUtil.dip2px(getApplication(), 375), DisplayUtil.dip2px(getApplication(), 375));
        vipPurchaseQRCodeImage.setImageBitmap(mBitmap);
    }

    /**
     * Both handlers may already have unsubscribed themselves. Calling unsubscribe again on an
     * RxJava Subscription has no further effect, and the null checks cover any case where onCreate
     * did not assign them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (buyResultSubscription != null) {
            buyResultSubscription.unsubscribe();
        }

        if (vipPurchaseSubscription != null) {
            vipPurchaseSubscription.unsubscribe();
        }
    }
}

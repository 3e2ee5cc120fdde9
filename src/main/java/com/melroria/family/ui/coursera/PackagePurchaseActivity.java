/*
 * Shows a QR purchase screen for a whole package or for one course inside it, always in the course
 * layout. Price and validity come from a PricePlansItem parcel when present, otherwise from plain
 * string extras. Either way, assign requests a uuid, and uuidCallback turns it into a WeChat OAuth
 * URL whose redirect query depends on the "type" and "packageid" extras and the price plan. The
 * same two RxBus subscriptions close the screen on payment notices and are dropped in onDestroy.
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
import com.melroria.family.model.MemberPrivilegeBean;
import com.melroria.family.model.PricePlansItem;
import com.melroria.family.model.Uuid;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.view.StrokeTextView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class PackagePurchaseActivity extends BasisActivity {

    private FrameLayout courseraPurchaseLayout, vipPurchaseLayout;
    private TextView nameText, descText, validDateText, vipText, privilegeText;
    private StrokeTextView priceText;
    /**
     * Null when the "coursera" extra is missing or holds no parcel. In that case the price comes
     * from string extras and no pricePlanId goes into the URL.
     */
    private PricePlansItem pricePlansItem;
    private Subscription buyResultSubscription;
    private Subscription vipPurchaseSubscription;
    private PushCourseraBuySuccessEvent pushCourseraBuySuccessEvent;

    private ImageView courseraPurchaseQRCodeImage;
    private ImageView vipPurchaseQRCodeImage;
    private ImageView vipLabelImage;
    /**
     * Read from the "packageid" extra before assign runs. It is added as packageId only when
     * non-null.
     */
    private String packageId;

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
        Bundle extras = getIntent().getExtras();
        // The uuid request in assign is asynchronous, but packageId is set before it starts, so
        // createCourseraBuyImage always sees the final value.
        packageId = extras != null ? extras.getString("packageid") : null;
        if (extras != null) {
            if (extras.containsKey("coursera")) {
                // getParcelable may still return null here; assign handles that through its
                // string-extra branch.
                pricePlansItem = extras.getParcelable("coursera");
                assign(pricePlansItem);
            } else {
                assign(null);
            }
        } else {
            assign(null);
        }

        // Same flow as the single-course screen: only a successful buy event unsubscribes,
        // re-posts a fresh event and finishes.
        buyResultSubscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof PushCourseraBuySuccessEvent) {
                    pushCourseraBuySuccessEvent = (PushCourseraBuySuccessEvent) o;
                    if (pushCourseraBuySuccessEvent.isSuccess()) {
                        buyResultSubscription.unsubscribe();
                        RxBus.sendMessage(new PushCourseraBuySuccessEvent());
                        finish();
                    }
                }
            }
        });

        // Any PushScanPayNotice closes the screen, even though the VIP layout is never shown here.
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
     * Both branches show the course layout and take the name and description from the "name" and
     * "introducation" extras, spelled as they stand. Only the price and validity sources differ.
     */
    private void assign(PricePlansItem pricePlansItem) {
        if (pricePlansItem != null) {
            courseraPurchaseLayout.setVisibility(View.VISIBLE);
            vipPurchaseLayout.setVisibility(View.GONE);
            nameText.setText(getIntent().getStringExtra("name"));
            descText.setText(getIntent().getStringExtra("introducation"));
            // The validity period is shown exactly as the plan supplies it, with no unit appended.
            validDateText.setText("购买后 " + pricePlansItem.getValidityPeriod() + " 有效");
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            // The plan price is held in hundredths; for example, 9900 is shown as "¥ 99.00".
            priceText.setText("¥ " + decimalFormat.format(pricePlansItem.getPrice() / 100.0));
            client.uuid(mContext, uuidCallback);
        } else {
            courseraPurchaseLayout.setVisibility(View.VISIBLE);
            vipPurchaseLayout.setVisibility(View.GONE);
            nameText.setText(getIntent().getStringExtra("name"));
            descText.setText(getIntent().getStringExtra("introducation"));
            // "month" and "price" are shown unconverted, so a price extra of "99" appears as "￥
            // 99". A missing extra shows as "null".
            validDateText.setText("购买后 " + getIntent().getStringExtra("month") + " 有效");
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            priceText.setText("￥ " + getIntent().getStringExtra("price"));
            // Both branches request a uuid, so a QR code is built even without a price plan.
            client.uuid(mContext, uuidCallback);

        }
    }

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
     * The "type" extra defaults to 0 and is read three times. Type 1 gives /buyCurriculum with
     * goodsType 4 plus a curriculumId from "courseraid". Type 0 gives /buyPackage with goodsType
     * 5. Any other value, such as 2, gives /buyPackage with goodsType 4 and no curriculumId.
     */
    public void createCourseraBuyImage(Uuid uuid) {

        StringBuffer redirectUri = new StringBuffer("https://wechat.vendor.example");
        // type 1: a single course inside a package, otherwise the whole package
        if (getIntent().getIntExtra("type", 0) == 1) {
            redirectUri.append("/buyCurriculum?studentId=");
        } else {
            redirectUri.append("/buyPackage?studentId=");
        }
        redirectUri.append(Preferences.getStudentId())
                .append("&deviceUUID=")
                .append(UUIDUtils.getUUID(mContext))
                .append("&parentId=")
                .append(Preferences.getUserId())
                .append("&goodsType=");
        if (getIntent().getIntExtra("type", 0) == 0) {
            redirectUri.append(5);
        } else {
            redirectUri.append(4);
        }
        // packageId and pricePlanId are added only when known. A screen opened without a plan
        // parcel therefore sends no pricePlanId.
        if (packageId != null) {
            redirectUri.append("&packageId=").append(packageId);
        }
        if (getIntent().getIntExtra("type", 0) == 1) {
            redirectUri.append("&curriculumId=")
                    .append(getIntent().getStringExtra("courseraid"));
        }
        if (pricePlansItem != null) {
            redirectUri.append("&pricePlanId=")
                    .append(pricePlansItem.getId());
        }

        // vfrom defaults to 3 when the intent lacks it, the same default as on the single-course
        // screen.
        redirectUri.append("&channelSource=" + Constant.getSource())
                .append("&vfrom=" + getIntent().getIntExtra("vfrom", 3));
        StringBuffer stringBuffer = new StringBuffer("https://open.weixin.qq.com/connect/oauth2/authorize?appid=");
        stringBuffer.append(BaseApplication.getInstance().weixinConfig)
                .append("&redirect_uri=")
                .append(URLEncoder.encode(redirectUri.toString()))
                .append("&response_type=code&scope=snsapi_userinfo&state=")
                .append(uuid.getUuid())
                .append("#wechat_redirect");
        Log.v("onNewIntent==", "vip=************单个课程***************" + stringBuffer.toString());

        // Rendered as a square QR code 375 dp wide, converted to pixels, into the course QR view.
        Bitmap mBitmap = MethodUtils.createQRImage(stringBuffer.toString(), DisplayUtil.dip2px(getApplication(), 375), DisplayUtil.dip2px(getApplication(), 375));
        courseraPurchaseQRCodeImage.setImageBitmap(mBitmap);
    }

    /**
     * Both handlers may already have unsubscribed themselves. A repeated unsubscribe has no
     * further effect, and the null checks cover any case where onCreate did not assign them.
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

/*
 * Starts a course purchase through one of three TV payment channels: Dangbei, Xiaomi or NewTV.
 * Each entry point builds the same user and goods request from Preferences and the device UUID. It
 * then asks the backend through ApiClient for order data specific to that channel and hands the
 * order to the vendor SDK. For Dangbei and NewTV the SDK returns a QR-code URL. When isIntent is
 * 302 that URL is sent to geth5, and mRequestH5CallBack opens WebViewActivity; any other value
 * makes the Context act as a CourseraActivity that shows the QR code. Xiaomi pays in place and
 * only logs or toasts the outcome.
 */
package com.melroria.family.ui.coursera;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangbei.dangbeipaysdknew.DangBeiPayManager;
import com.dangbei.dangbeipaysdknew.DangBeiPayQRInterface;
import com.melroria.family.func.welcomepage.activity.WebViewActivity;
import com.melroria.family.model.DangBeiInfo;
import com.melroria.family.model.H5Activity;
import com.melroria.family.model.NewsTvInfo;
import com.melroria.family.model.XiaoMiInfo;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.other_utils.ToastUtils;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import tv.newtv.ottsdk.NewtvSdk;
import tv.newtv.ottsdk.common.NTException;

/**
 * 当贝、小米、NewTV 支付方式
 */
public class PayWayUtils {
    /**
     * Used for requests, toasts and starting activities, and cast to CourseraActivity on the
     * non-302 QR paths, so it must be that activity unless isIntent is 302.
     */
    private Context mContext;
    /**
     * Passed on to geth5 and to CourseraActivity.requestCourseItemsCopy once a QR URL is
     * available.
     */
    private String courseraId;

    public PayWayUtils(Context context, String courseraId) {
        this.mContext = context;
        this.courseraId = courseraId;
    }

    /**
     * Returns a new instance on every call.
     */
    public static PayWayUtils create(Context context, String courseraId) {
        return new PayWayUtils(context, courseraId);
    }

    /**
     * 当贝支付
     */
    public void setDangBeiPay(String tvid, final int isIntent) {
        // The tvid argument becomes goodsId, and goodsType is fixed at 5. The remaining fields
        // come from the stored login and student data at call time.
        Map<String, Object> params = new HashMap<>();
        params.put("openid", Preferences.getUserName());
        params.put("parentId", Preferences.getUserId());
        params.put("studentId", Preferences.getStudentId());
        params.put("deviceUUID", UUIDUtils.getUUID(mContext));
        params.put("goodsId", tvid);
        params.put("goodsType", 5);
        params.put("pricePlanId", "");
        params.put("isMobile", false);
        params.put("mobile", Preferences.getUserMobile());
        // Only the Dangbei request carries is_contract; the Xiaomi and NewTV maps are otherwise
        // identical to this one.
        params.put("is_contract", "-1");
        params.put("extra", "");
        params.put("token", Preferences.getToken());
        ApiClient.instance().getDangBeiInfo(
                mContext,
                new OkHttpBaseCallback<BaseBean<DangBeiInfo>>() {
                    @Override
                    public void onSuccess(Response response,
                                          BaseBean<DangBeiInfo> bean) {
                        DangBeiInfo info = bean.getData();
                        // The backend order fields are passed positionally, so their order must
                        // match getPayQRInfo's parameter list exactly.
                        DangBeiPayManager.getPayQRInfo(info.getOrder(),
                                info.getPid(), info.getPname(),
                                info.getPdesc(), info.getAppidkey(),
                                info.getReturn_url(), info.getIs_contract(),
                                info.getPrice(), info.getExtra(),
                                info.getChannel(), info.getUsernick(),
                                info.getDbkey(), new DangBeiPayQRInterface() {
                                    @Override
                                    public void onCallBack(String url) {
                                        LogUtils.d("二维码url: " + url);
                                        // The value 302 selects the H5 page path. Any other value
                                        // is forwarded unchanged to requestCourseItemsCopy after
                                        // the QR URL is stored on the activity.
                                        if (isIntent == 302) {
                                            ApiClient.instance().geth5(mContext, mRequestH5CallBack, courseraId, Constant.getSource(), url);
                                        } else {
                                            // A Context that is not a CourseraActivity makes this
                                            // cast throw a ClassCastException inside the SDK
                                            // callback.
                                            CourseraActivity courseraActivity = (CourseraActivity) mContext;
                                            courseraActivity.setQrUrl(url);
                                            courseraActivity.requestCourseItemsCopy(courseraId, isIntent);
                                        }
                                    }

                                    @Override
                                    public void onCallError(String s) {
                                        // On error the message is only logged, so no QR code or
                                        // page is shown.
                                        LogUtils.d("onCallError: " + s);
                                    }
                                });
                    }
                }, params);
    }

    /**
     * 小米支付
     */
    public void setXiaoMiPay(String tvid, final int isIntent) {
        final ThirdPayProxy payProxy = ThirdPayProxy.instance(mContext);
        // The feature check runs before any backend call, so an unsupported device gets a toast
        // and no order is requested.
        if (!payProxy.isSupportFeature()) {
            ToastUtil.showToast(mContext, "该设备不支持小米支付!");
            LogUtils.d("该设备不支持小米支付!");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("openid", Preferences.getUserName());
        params.put("parentId", Preferences.getUserId());
        params.put("studentId", Preferences.getStudentId());
        params.put("deviceUUID", UUIDUtils.getUUID(mContext));
        params.put("goodsId", tvid);
        params.put("goodsType", 5);
        params.put("pricePlanId", "");
        params.put("isMobile", false);
        params.put("mobile", Preferences.getUserMobile());
        params.put("extra", "");
        params.put("token", Preferences.getToken());

        ApiClient.instance().getXiaoMiInfo(mContext,
                new OkHttpBaseCallback<BaseBean<XiaoMiInfo>>() {
                    @Override
                    public void onSuccess(Response response,
                                          BaseBean<XiaoMiInfo> bean) {
                        XiaoMiInfo infoData = bean.getData();
                        // The payment itself runs inside the Xiaomi SDK using the order created by
                        // the backend; this class only observes the result.
                        payProxy.createOrderAndPay(infoData.getAppId(),
                                infoData.getCustOrderId(),
                                infoData.getProductName(),
                                infoData.getPrice(),
                                infoData.getOrderDesc(),
                                infoData.getExtraData(), new PayCallback() {
                                    @Override
                                    public void onSuccess(PayOrder payOrder) {
                                        LogUtils.d("支付时间=" + payOrder.getPayTime());
                                        LogUtils.d("创建订单时间=" + payOrder.getCreateTime());
                                        LogUtils.d("支付米币=" + payOrder.getPayFee());
                                        LogUtils.d("小米支付订单号=" + payOrder.getMiOrderId());
                                        LogUtils.d("客户订单号=" + payOrder.getCustomerOrderId());
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        LogUtils.d("code=" + code + "msg=" + msg);
                                        // Only error codes 50002 and 40108 show the SDK message to
                                        // the user; every other code is logged and nothing more.
                                        if (code == 50002) {
                                            ToastUtil.showToast(mContext, msg);
                                        } else if (code == 40108) {
                                            ToastUtil.showToast(mContext, msg);
                                        }
                                    }
                                });
                    }
                }, params);
    }

    /**
     * NewTV 支付
     */
    public void setNewTvPay(String tvid, final int isIntent) {
        // params1 is the backend request; the inner params map built from the reply is the order
        // handed to the NewTV SDK.
        final Map<String, Object> params1 = new HashMap<>();
        params1.put("openid", Preferences.getUserName());
        params1.put("parentId", Preferences.getUserId());
        params1.put("studentId", Preferences.getStudentId());
        params1.put("deviceUUID", UUIDUtils.getUUID(mContext));
        params1.put("goodsId", tvid);
        params1.put("goodsType", 5);
        params1.put("pricePlanId", "");
        params1.put("isMobile", false);
        params1.put("mobile", Preferences.getUserMobile());
        params1.put("extra", "");
        params1.put("token", Preferences.getToken());
        ApiClient.instance().getNewsTvInfo(mContext, new OkHttpBaseCallback<BaseBean<NewsTvInfo>>() {
            @Override
            public void onSuccess(Response response, BaseBean<NewsTvInfo> bean) {
                NewsTvInfo info = bean.getData();
                LogUtils.d("info=" + info.toString());
                final Map<String, String> params = new HashMap<>();
                params.put("out_trade_no", info.getOut_trade_no());
                params.put("body", info.getBody());
                params.put("user_id", info.getUser_id());
                params.put("product_id", info.getProduct_id());
                // The SDK map holds only strings, so the numeric fee and expiry are converted with
                // String.valueOf.
                params.put("fee", String.valueOf(info.getFee()));
                params.put("expire_time", String.valueOf(info.getExpire_time()));
                params.put("notify_url", info.getNotify_url());
                params.put("attach", info.getAttach());
                // The SDK call runs on a new thread, which also hosts any re-initialization and
                // retry that newsTVSDK triggers.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        newsTVSDK(params, isIntent);
                    }
                }).start();
            }
        }, params1);
    }

    /**
     * NewTV 扫码支付，SDK 未初始化成功时按渠道重新初始化
     */
    private void newsTVSDK(final Map<String, String> params, final int isIntent) {
        try {
            // scanPay runs before the stored init result is checked, so it is attempted even when
            // the last SDK init did not return 0.
            final StringBuffer data = NewtvSdk.getInstance().getPayObj().scanPay(2, params);
            LogUtils.d("Preferences.getInt(PreKey.NewsTVCode)==" + Preferences.getInt("newstv_code"));
            // A non-zero stored code means the last init failed, and the channel is chosen from
            // the build flags. If neither flag is set, no init happens and the check below skips
            // the data. For example, with a stored code of 1 and the first flag set, initNewsTVSDK
            // runs. If it returns 0, it stores 0 and calls this method again, and that inner call
            // requests and handles a new QR.
            if (Preferences.getInt("newstv_code") != 0) {
                if (Constant.isOnLinek12_xiong()) {
                    initNewsTVSDK("2626103001", params, isIntent);
                } else if (Constant.isOnLinek12_xia()) {
                    initNewsTVSDK("2626104001", params, isIntent);
                }
            }
            // Runs only with a non-empty reply and a stored code of 0; the code is read again
            // here, after any init above has updated it.
            if (!TextUtils.isEmpty(data) && Preferences.getInt("newstv_code") == 0) {
                LogUtils.d("DATA================" + data);
                // A thread for each result runs its parsing off the main thread and quits once
                // the result is handled.
                final HandlerThread thread = new HandlerThread("PAY");
                thread.start();
                Handler handler = new Handler(thread.getLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calling quit first still lets this message run to the end; the looper
                        // then stops, so the thread handles exactly this one task.
                        thread.quit();
                        // Expects a reply shaped like {"data":{"code_url":"..."}}; the QR URL is
                        // read from data.code_url.
                        JSONObject jsonObject = JSON.parseObject(String.valueOf(data));
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String url = jsonData.getString("code_url");
                        if (isIntent == 302) {
                            ApiClient.instance().geth5(mContext, mRequestH5CallBack, courseraId, Constant.getSource(), url);
                        } else {
                            CourseraActivity courseraActivity = (CourseraActivity) mContext;
                            courseraActivity.setQrUrl(url);
                            courseraActivity.requestCourseItemsCopy(courseraId, isIntent);
                        }
                    }
                });
            }
        } catch (NTException e) {
            // An SDK exception is logged through getMsgDes and the stack trace, with no retry and
            // no message to the user.
            LogUtils.d("NTException==" + e.getMsgDes());
            e.printStackTrace();
        }
    }

    private void initNewsTVSDK(String channel, final Map<String, String> params, final int isIntent) {
        ToastUtils.showToast("网络异常，更换网络试试吧！");
        // The result is saved under "newstv_code" so later payments skip init while it stays 0. A
        // non-zero result is kept, and the next payment attempt tries init again.
        int mResult = NewtvSdk.getInstance().init(mContext, "YOUR_NEWTV_APP_KEY", channel, "YOUR_NEWTV_APP_SECRET", "");
        Preferences.setInt("newstv_code", mResult);
        if (mResult == 0) {
            // On success the payment is retried at once on the same thread, so this call and
            // newsTVSDK alternate until init fails or the code is 0.
            newsTVSDK(params, isIntent);
        }
        // The debug level is set after init, whatever its result.
        NewtvSdk.getInstance().setDebugLevel(Log.DEBUG);
    }

    //拿到h5页面信息后打开WebView
    public OkHttpBaseCallback mRequestH5CallBack = new OkHttpBaseCallback<BaseBean<H5Activity>>() {
        @Override
        public void onSuccess(Response response, BaseBean<H5Activity> activity) {
            // A reply with no data opens nothing. Otherwise the H5Activity goes to WebViewActivity
            // as the "h5" extra, started from mContext.
            if (activity.getData() != null) {
                H5Activity h5Activity = activity.getData();
                mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                        .putExtra("h5", h5Activity));
            }
        }
    };
}

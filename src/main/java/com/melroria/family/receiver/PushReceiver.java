/*
 * Handles JPush broadcasts. Registration ids become a JPushGetIdEvent on RxBus, and connection
 * changes are shown and handed to PushLogService. Custom messages are parsed as JSON whose integer
 * type picks one branch. Depending on the type, that branch posts an RxBus event, stores a token,
 * student id or mobile number in Preferences, restarts LoginInitDataService, logs out, requests
 * VIP state, records a ZYAgent event or shows a toast. A JSONException stops handling of that
 * message, but side effects its branch already made stay in place.
 */
package com.melroria.family.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melroria.family.BaseApplication;
import com.melroria.family.event.AuditResultEvent;
import com.melroria.family.event.JPushGetIdEvent;
import com.melroria.family.event.NewCustomCurriculumSuccess;
import com.melroria.family.event.PushBindEvent;
import com.melroria.family.event.PushCourseraBuySuccessEvent;
import com.melroria.family.event.PushScanAddFamilyContacts;
import com.melroria.family.event.PushScanAddStudentEvent;
import com.melroria.family.event.PushScanClassNewStatusEvent;
import com.melroria.family.event.PushScanCloseQR;
import com.melroria.family.event.PushScanModStudentEvent;
import com.melroria.family.event.PushScanNewStatusEvent;
import com.melroria.family.event.PushScanPayNotice;
import com.melroria.family.event.PushScanRefreshQR;
import com.melroria.family.event.SubscriptionSuccessEvent;
import com.melroria.family.net.ApiClient;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.service.LoginInitDataService;
import com.melroria.family.service.PushLogService;
import com.melroria.family.utils.Login.LoginHelper;
import com.melroria.family.utils.PushUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.ToastUtils;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.utils.statistics.ZYAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 接收到的消息格式如下
 * {"type":1, "data":{}}
 * 1-app登录
 * <p>
 * {"type":2, "data":{}}
 * 2-扫一扫更新宝宝信息推送
 * <p>
 * {"type":3, "data":{}}
 * 3-直播开始
 * <p>
 * {"type":4, "data":{}}
 * 4-监测到闲友登录了此账号
 * <p>
 * {"type":5, "data":{}}
 * 5-推送-扫一扫添加学生信息
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Tag for most logs in this receiver; a few branches log under their own literal tags instead.
     */
    private static final String TAG = "JPush";
    /**
     * 类型-app登录
     */
    public static final int PUSH_TYPE_APP_LOGIN = 1;

    /**
     * 类型-推送-扫一扫添加学生信息
     */
    public static final int PUSH_TYPE_SCAN_ADD_STUDENT_INFO = 5;

    /**
     * 类型-扫一扫更新宝宝信息
     */
    public static final int PUSH_TYPE_SCAN_UPD_STUDENT_INFO = 2;

    /**
     * 类型-扫一扫状态更新推送
     */
    public static final int PUSH_TYPE_SCAN_PUBLISH_STATUS = 6;

    /**
     * Type 7 posts PushScanClassNewStatusEvent and records a ZYAgent event.
     */
    public static final int PUSH_TYPE_SCAN_ADD_CLASS_CIRCLE = 7;

    /**
     * Type 10 only posts PushScanAddFamilyContacts and reads no data.
     */
    public static final int PUSH_TYPE_SCAN_ADD_FAMILYCONTACTS = 10;


    /**
     * 类型-直播开始提醒
     */
    public static final int PUSH_TYPE_LIVE_START_NOTICE = 3;

    /**
     * 类型-刷新二维码
     */
    public static final int PUSH_TYPE_REFRESH_QRCODE = 8;

    /**
     * 类型-监测到闲友登录了此账号
     */
    public static final int PUSH_TYPE_FRIEND_LOGIN_NOTICE = 4;

    /**
     * 类型-支付通知
     */
    public static final int PUSH_TYPE_DYT_PAY = 9;

    /**
     * 类型-课程支付通知
     */
    public static final int PUSH_TYPE_CURRICULUM_PAY_NOTICE = 13;
    /**
     * Types 12 and 14 share one branch, which posts PushScanPayNotice and then calls
     * requestVipMemberState.
     */
    public static final int PUSH_TYPE_MEMBER_PAY_NOTICE = 12;
    public static final int PUSH_TYPE_MEMBER_ACTIVATION = 14;
    /**
     * Type 18 follows the same success and msg pattern as type 16, but on success it also stores
     * the mobile number if one is sent.
     */
    public static final int PUSH_TYPE_CURRICULUM_SUBSCRIPTION = 18;
    /**
     * 强制用户账号下线
     */
    public static final int PUSH_TYPE_USER_FORCE_OFFLINE = 11;

    /**
     * 宝宝秀通过审核消息推送
     */
    public static final int PUSH_TYPE_BABYSHOW_AUDIT_RESULT = 17;

    /**
     * 绑定手机号码推送成功
     */
    public static final int PUSH_TYPE_BIND_MOBILE_NOTICE = 15;

    /**
     * 新建自由组课推送
     */
    public static final int PUSH_TYPE_NEW_CUSTOM_CURRICULUM = 16;

    /**
     * Dispatches on the broadcast action. Only the custom-message branch reads a type field, and
     * types with no branch here, such as 3 and 4, are parsed and then ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // The extras are read only by the registration and custom-message branches; the connection
        // branch reads its flag straight from the intent.
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            // The event carries no payload, so the registration id itself is only logged here.
            RxBus.sendMessage(new JPushGetIdEvent());
            Log.d(TAG, "[PushReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String dataStr = null;
            // Expected to hold the envelope {"type":n,"data":...}. Each branch reads data with
            // getString and parses it again, and getString turns a nested object into its JSON
            // text, so data works whether it arrives as an object or as a string holding one.
            String datajson= bundle.getString(JPushInterface.EXTRA_EXTRA);

            // the payload may carry login tokens, so it is not logged
            Log.d(TAG, "[PushReceiver] 接收到推送下来的自定义消息");
            try {
                JSONObject json = new JSONObject(datajson);
                // A message without a type key is dropped without any log beyond the one above.
                if (json.has("type")) {
                    int type = json.getInt("type");
                    Log.i(TAG, "type " + type);

                    if (type == PUSH_TYPE_APP_LOGIN) {
                        dataStr = json.getString("data");
                        JSONObject data = new JSONObject(dataStr);
                        // The token is stored before studentId is read, so a message missing
                        // studentId still replaces the token but never starts
                        // LoginInitDataService.
                        String token = data.getString("token");
                        Preferences.setToken(token);
                        String studentId = data.getString("studentId");
                        LoginInitDataService.actionStart(context, studentId);

                    } else if (type == PUSH_TYPE_SCAN_UPD_STUDENT_INFO) {
                        RxBus.sendMessage(new PushScanModStudentEvent());
                        Logger.i(TAG, "收到推送,更新宝宝信息");
                        // This message carries no student id, so data is reloaded for the id
                        // already in Preferences, after subscribers have been told of the change.
                        LoginInitDataService.actionStart(context, Preferences.getStudentId());

                    } else if (type == PUSH_TYPE_SCAN_ADD_STUDENT_INFO) {
                        RxBus.sendMessage(new PushScanAddStudentEvent());

                    } else if (type == PUSH_TYPE_SCAN_PUBLISH_STATUS) {
                        RxBus.sendMessage(new PushScanNewStatusEvent());
                        // Posts the status event, then records a ZYAgent event under a fixed
                        // label.
                        ZYAgent.onEvent(BaseApplication.getInstance(),"宝贝圈-手机上传 成功");

                    } else if (type == PUSH_TYPE_SCAN_ADD_CLASS_CIRCLE) {
                        RxBus.sendMessage(new PushScanClassNewStatusEvent());
                        ZYAgent.onEvent(BaseApplication.getInstance(),"班级空间 上传 成功");

                    } else if (type == PUSH_TYPE_SCAN_ADD_FAMILYCONTACTS) {
                        RxBus.sendMessage(new PushScanAddFamilyContacts());

                    } else if (type == PUSH_TYPE_CURRICULUM_PAY_NOTICE||type == PUSH_TYPE_DYT_PAY) {
                        // Types 13 and 9 share this parsing. Both success and msg are required, so
                        // a message missing either throws before any event is posted. Only type 13
                        // is also recorded with ZYAgent.
                        dataStr = json.getString("data");
                        Log.d("data--->", "" + dataStr);
                        JSONObject data = new JSONObject(dataStr);
                        Boolean isSuccess = data.getBoolean("success");
                        String msg = data.getString("msg");
                        PushCourseraBuySuccessEvent pushCourseraBuySuccessEvent = new PushCourseraBuySuccessEvent();
                        pushCourseraBuySuccessEvent.setSuccess(isSuccess);
                        pushCourseraBuySuccessEvent.setMsg(msg);
                        RxBus.sendMessage(pushCourseraBuySuccessEvent);
                        if (type == PUSH_TYPE_CURRICULUM_PAY_NOTICE){
                            ZYAgent.onEvent(BaseApplication.getInstance(),"课程详情页 购买课程 成功");
                        }

                    } else if (type == PUSH_TYPE_USER_FORCE_OFFLINE) {
                        // Type 11 logs out directly; this branch posts no RxBus event.
                        LoginHelper.logout();
                    } else if (type == PUSH_TYPE_MEMBER_ACTIVATION||type == PUSH_TYPE_MEMBER_PAY_NOTICE) {
                        //会员支付或激活成功
                        RxBus.sendMessage(new PushScanPayNotice());
                        // For both activation (14) and payment (12), the notice event is posted
                        // before the VIP state request is made.
                        ApiClient.instance().requestVipMemberState();

                    } else if (type == PUSH_TYPE_REFRESH_QRCODE) {
                        RxBus.sendMessage(new PushScanRefreshQR());

                    } else if (type == PUSH_TYPE_BABYSHOW_AUDIT_RESULT) {
                        dataStr = json.getString("data");
                        JSONObject data = new JSONObject(dataStr);
                        // getBoolean throws if audit_result is absent or not a boolean, and then
                        // no AuditResultEvent is sent.
                        boolean auditResult = data.getBoolean("audit_result");
                        Log.v("auditscription", "发送通过审核消息");
                        AuditResultEvent auditResultEvent = new AuditResultEvent();
                        auditResultEvent.auiditResult = auditResult;
                        RxBus.sendMessage(auditResultEvent);

                    } else if (type == PUSH_TYPE_BIND_MOBILE_NOTICE) {

                        dataStr = json.getString("data");
                        Log.v("bindermobile","收到绑定手机号推送");
                        JSONObject data = new JSONObject(dataStr);
                        if (data != null){
                            // Both keys are optional and applied independently. For example, a
                            // message with only currLoginParentToken updates the token and keeps
                            // the stored student id. PushBindEvent is posted either way.
                            if (data.has("currLoginStudentId")){
                                String studentId = data.getString("currLoginStudentId");
                                Preferences.setStudentId(studentId);
                            }
                            if (data.has("currLoginParentToken")){
                                String token = data.getString("currLoginParentToken");
                                Preferences.setToken(token);
                            }
                        }
                        RxBus.sendMessage(new PushBindEvent());

                    } else if (type == PUSH_TYPE_NEW_CUSTOM_CURRICULUM) {

                        dataStr = json.getString("data");
                        Log.v("JPush","PUSH_TYPE_NEW_CUSTOM_CURRICULUM data== "+dataStr);
                        JSONObject data = new JSONObject(dataStr);
                        // Without a success key nothing happens. With success true, a close
                        // request and then the new-curriculum event are posted. With success
                        // false, only msg, if present, is shown as a toast.
                        if (data != null && data.has("success")){
                            Boolean success = data.getBoolean("success");
                            Logger.i(TAG,"success "+success);
                            if (success){

                                RxBus.sendMessage(new PushScanCloseQR());
                                RxBus.sendMessage(new NewCustomCurriculumSuccess());
                            }else{
                                if (data.has("msg")){
                                    String msg = data.getString("msg");
                                    ToastUtils.showToast(msg);
                                }

                            }
                        }

                    }else if (type == PUSH_TYPE_CURRICULUM_SUBSCRIPTION) {

                        dataStr = json.getString("data");
                        Log.v("JPush","PUSH_TYPE_NEW_CUSTOM_CURRICULUM data== "+dataStr);
                        JSONObject data = new JSONObject(dataStr);
                        // Same shape as type 16. A message without success does nothing, and a
                        // failure only toasts msg when it is present.
                        if (data != null && data.has("success")){
                            Boolean success = data.getBoolean("success");
                            Logger.i(TAG,"success "+success);
                            if (success){
                                if (data.has("mobile")){
                                    // Saved before the events are posted, so anything reading
                                    // Preferences on those events already finds the new mobile.
                                    Preferences.setUserMobile(data.getString("mobile"));
                                }
                                RxBus.sendMessage(new PushScanCloseQR());
                                RxBus.sendMessage(new SubscriptionSuccessEvent());

                            }else{
                                if (data.has("msg")){
                                    String msg = data.getString("msg");
                                    ToastUtils.showToast(msg);
                                }

                            }
                        }

                    }
                }

            } catch (JSONException e) {
                // A missing or malformed field ends handling of this message at that point. Values
                // already stored by the branch, such as the token for type 1, are not rolled back.
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            //打印连接状态的变化

            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[PushReceiver]" + intent.getAction() + " connected state change to " + connected);
            // The flag defaults to false when the extra is missing, so an absent value is shown
            // and logged as disconnected.
            PushUtils.showConnectionState(connected);
            PushLogService.actionStart(context, connected);


        } else {
            // Every other action is logged and otherwise ignored.
            Log.d(TAG, "[PushReceiver] Unhandled intent - " + intent.getAction());
        }
    }


}

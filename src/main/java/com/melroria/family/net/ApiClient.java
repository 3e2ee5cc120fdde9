package com.melroria.family.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.Gson;
import com.melroria.family.BaseException;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.model.CustomCoursera;
import com.melroria.family.model.CustomCurriculumFavorite;
import com.melroria.family.model.CustomLesson;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.VipBean;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 所有widget请求的api。
 */
public class ApiClient {
    private static ApiClient instance;
    private Gson mGson = new Gson();
    private Context mContext;
    /**
     * Endpoint methods read this field each time they build a URL, so reassigning it redirects
     * every later request.
     */
    public static String API_DOMAIN_NAME = "https://api.service.example";
    public static String MOBILE_DOMAIN_NAME = "https://wechat.service.example";
    /**
     * Set only by requestVipMemberState after a response with non-null data, so it stays null
     * until one arrives.
     */
    public static VipBean mVipBean;

    /**
     * Returns false while no VIP response has arrived yet.
     */
    public static boolean isVip() {
        return mVipBean != null && mVipBean.isVip();
    }

    private ApiClient() {
    }

    /**
     * Lazily created shared instance. Call init before currentBaby, because that request is the
     * one that passes mContext.
     */
    public static ApiClient instance() {
        if (null == instance) {
            synchronized (ApiClient.class) {
                if (null == instance) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Builds a single query pair. For example, ("u", "tag", "7") gives "u?tag=7". The url must not
     * already contain a query, or a second '?' is added.
     */
    private String jointParam(String url, String args, String argsVar) {
        return new StringBuffer(url).append("?").append(args).append("=").append(argsVar).toString();
    }

    /**
     * Joins the pairs in the map's iteration order. For example, {a=1, b=2} gives "u?a=1&b=2". A
     * null value is appended as the text "null". A null map throws.
     */
    private String jointParam(String url, ArrayMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("?");
        for (String key : params.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(params.get(key));
            sb.append("&");
        }
        // Drops the last character, which is the trailing '&'. With an empty map it drops the '?'
        // instead, so only the bare url is returned.
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    public void deviceRegister(Object tag, RequestBody requestBody, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/device");
        OkHttpHelper.getInstance().post(tag, requestBody, sb.toString(), callback);
    }

    /**
     * sn上报
     *
     * @param tag
     * @param requestBody
     * @param callback
     */
    public void deviceExtInfo(Object tag, RequestBody requestBody, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/device/ext");
        OkHttpHelper.getInstance().post(tag, requestBody, sb.toString(), callback);
    }

    public void deviceRegisterUpdate(Object tag, RequestBody requestBody, String deviceId, Callback callback) {
        // deviceId becomes a path segment, and the request is sent as a PUT rather than a POST.
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/device").append("/" + deviceId);
        OkHttpHelper.getInstance().put(tag, requestBody, sb.toString(), callback);
    }

    public void versionCheck(Object tag, Callback callback) {
        String checkUrl = Constant.VERSION_UPDATE_URL;
        OkHttpHelper.getInstance().get(tag, checkUrl, callback);
    }

    public void currentBaby(Object tag, String token, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/auth");
        // This is the only request here that sends a token and the Context, which is why init must
        // have run first.
        OkHttpHelper.getInstance().get(mContext, tag, sb.toString(), token, callback);
    }


    /**
     * 获取单主题下的标签
     *
     * @param tag
     * @param callback
     */
    public void courseraLabels(Object tag, String themeId, String tagId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/target/").append(themeId).append("/theme");
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), "tag", tagId), callback);
    }

    /**
     * 分类搜索获取标签
     *
     * @param tag
     * @param
     * @param callback
     */
    public void CategorySearchLabels(Object tag, String packageId, String themeId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/theme/").append(themeId).append("/tag");
        // Turns a null packageId into empty, so the query reads "packageId=" rather than
        // "packageId=null".
        packageId = TextUtils.isEmpty(packageId) ? "" : packageId;
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), "packageId", packageId), callback);
    }

    /**
     * 获取课程下全部课程列表
     *
     * @param tag
     * @param callback
     */
    public void lessons(Object tag, String curriculumnId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/curriculum/").append(curriculumnId).append("/lesson");
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    /**
     * 获取专辑详情
     *
     * @param tag
     * @param callback
     * @param
     */
    public void packCourserasById(Object tag, final OkHttpBaseCallback callback, String packgeid) {
        // This overload takes (url, tag, callback), unlike the (tag, url, callback) form used with
        // plain okhttp Callbacks. Keep the argument order matched to the callback type.
        OkHttpHelper.getInstance(). get(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/package/" + packgeid + "/detail", tag, callback);

    }

    /**
     * 根据课程id获取所在专辑
     *
     * @param tag
     * @param
     */
    public void packCourserasByCIdCopy(Object tag, final OkHttpBaseCallback callback, String courseId) {
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/curriculum/" + courseId + "/package", tag, callback);

    }

    /**
     * 根据主题获取全部课程列表
     *
     * @param tag
     * @param callback
     * @param
     */
    public void findCourserasByThemeId(Object tag, ArrayMap<String, String> map, String themeId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/theme/").append(themeId).append("/curriculum");
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    /**
     * 根据年龄标签获取课程列表
     *
     * @param tag
     * @param callback
     * @param
     */
    public void findCourserasByAgeId(Object tag, ArrayMap<String, String> map, String ageTagId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/tag/").append(ageTagId).append("/curriculum");
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    /**
     * 获取相关推荐课程
     *
     * @param tag
     * @param callback
     */
    public void recommendCoursera(Object tag, String curriculumId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/curriculum/").append(curriculumId).append("/recommend");
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }


    /**
     * 已购课程列表
     *
     * @param tag
     * @param callback
     * @param
     */
    public void purchasedCoursera(Object tag, ArrayMap<String, String> map, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/curriculum/myPurchase/v1");
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    public void favoritedCoursera(Object tag, ArrayMap<String, String> map, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/curriculum/myfavorite");
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    public void getVipRecommendInfo(Object tag, final OkHttpBaseCallback callback, String currId, int source, String qrUrl) {

        // The query is built inline. currId and qrUrl are appended exactly as passed.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/vipRecommend/info?currId=" + currId + "&source=" + source + "&qrUrl=" + qrUrl, tag, callback);

    }

    public void getDangBeiInfo(Object tag, final OkHttpBaseCallback callback, Map<String, Object> map) {

        // The map is sent as the JSON body of a POST.
        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/notify/dangbei/pay/curriculum/mchjs", map, tag, callback);

    }

    public void getXiaoMiInfo(Object tag, final OkHttpBaseCallback callback, Map<String, Object> map) {

        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/notify/xiaomi/pay/curriculum/mchjs", map, tag, callback);

    }

    public void getNewsTvInfo(Object tag, final OkHttpBaseCallback callback, Map<String, Object> map) {

        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/notify/newtv/pay/curriculum/mchjs", map, tag, callback);

    }

    public void logout(Object tag, Callback callback) {
        // A DELETE request with no body.
        OkHttpHelper.getInstance().delete(tag, null, ApiClient.API_DOMAIN_NAME + "/dz/app/student/logout", callback);
    }

    /**
     * 请求uuid
     *
     * @param tag
     * @param callback
     */
    public void uuid(Object tag, Callback callback) {
        OkHttpHelper.getInstance().get(tag, ApiClient.API_DOMAIN_NAME + "/dz/app/student/gen/request/uuid", callback);
    }

    /**
     * 课时使用记录上报接口
     *
     * @param tag
     * @param requestBody
     * @param callback
     */
    public void record(Object tag, RequestBody requestBody, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/lesson/usage");
        OkHttpHelper.getInstance().post(tag, requestBody, sb.toString(), callback);
    }


    public void errorlog(Object tag, int type, String msg, Callback callback) {
        // msg is serialized as an escaped JSON string literal
        StringBuffer sb = new StringBuffer("{").append("\"type\":").append(type).append(",\"msg\":").append(mGson.toJson(String.valueOf(msg))).append("}");
        Log.d("json", sb.toString() + "");
        // The body is sent as UTF-8 JSON, matching the escaping Gson applied above.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), sb.toString());
        OkHttpHelper.getInstance().post(tag, requestBody, ApiClient.API_DOMAIN_NAME + "/dz/app/log", callback);
    }

    /**
     * 订阅课程
     *
     * @param tag
     * @param requestBody
     * @param callback
     */
    public void subscribeCourse(Object tag, RequestBody requestBody, String curriculumId, Callback callback) {
        // The path ends with a slash after "subscribe".
        OkHttpHelper.getInstance().put(tag, requestBody, ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/curriculum/" + curriculumId + "/subscribe/", callback);
    }

    /**
     * 获取与当前登录家庭相关的课程信息
     *
     * @param tag
     * @param curriculumId
     * @param callback
     */
    public void courseraStatus(Object tag, String curriculumId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/curriculum/").append(curriculumId).append("/relatedToMe");
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    /**
     * 收藏
     *
     * @param tag
     * @param requestBody
     * @param curriculumId
     * @param callback
     */
    public void favorite(Object tag, RequestBody requestBody, String curriculumId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/curriculum/").append(curriculumId).append("/favorite");
        OkHttpHelper.getInstance().put(tag, requestBody, sb.toString(), callback);
    }

    /**
     * 取消收藏
     *
     * @param tag
     * @param requestBody
     * @param curriculumId
     * @param callback
     */
    public void unfavorite(Object tag, RequestBody requestBody, String curriculumId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/curriculum/").append(curriculumId).append("/unfavorite");
        OkHttpHelper.getInstance().put(tag, requestBody, sb.toString(), callback);
    }

    /**
     * 根据专题获取全部课程列表
     *
     * @param tag
     * @param callback
     * @param
     */
    public void findCourserasByTopicId(Object tag, ArrayMap<String, String> map, String topicId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/topic/").append(topicId).append("/curriculum");
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    /**
     * 我的界面历史观看记录
     *
     * @param tag
     * @param callback
     */
    public void recommendsWatchLog(Object tag, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/recommend/watchLog");
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    /**
     * 请求听课登录通道码,唤醒微信端确认登录
     *
     * @param tag
     * @param callback
     */
    public void requestLoginListen(Object tag, final OkHttpBaseCallback callback) {
        // Posts an empty string as the JSON body.
        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/app/parent/login/listen", "", tag, callback);

    }

    /**
     * 请求观看历史记录
     *
     * @param tag
     * @param callback
     */
    public void getHistoryWatch(Object tag, int pageNo, int pageSize, final OkHttpBaseCallback callback) {
        // Page values are passed as a map to the helper rather than through jointParam. For
        // example, pageNo 1 and pageSize 20 give two string entries.
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/curriculum/my/watch", params, tag, callback);

    }

    /**
     * 获取会员vip信息
     *
     * @param tag
     * @param userId
     * @param callback
     */
    public void getVipTime(Object tag, String userId, final OkHttpBaseCallback callback) {
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/member/" + userId + "/vip", tag, callback);
    }

    /**
     * Fire-and-forget refresh of mVipBean. The user id is read from Preferences at call time. A
     * failure or empty data leaves the previous value in place.
     */
    public void requestVipMemberState() {
        getVipTime(this, Preferences.getUserId(), new OkHttpBaseCallback<BaseBean<VipBean>>() {
            @Override
            public void onSuccess(Response response, BaseBean<VipBean> vipBeanBaseBean) {
                if (vipBeanBaseBean != null && vipBeanBaseBean.getData() != null) {
                    mVipBean = vipBeanBaseBean.getData();
                }
            }
        });
    }

    public void getMemberPrivilege(Object tag, final OkHttpBaseCallback callback) {

        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/member/privilege", tag, callback);
    }

    /**
     * 获取全局参数
     *
     * @return
     */
    public static String getGlobalConfigurationInformation() {
        // Only builds the URL; it sends no request.
        return ApiClient.API_DOMAIN_NAME + "/dz/app/config";
    }


    /**
     * 请求微信登录二维码
     *
     * @param tag
     * @param callback
     */
    public void requestWechatLogin(Object tag, OkHttpBaseCallback callback) {

        // The numeric source is sent as its decimal string.
        String source = String.valueOf(Constant.getSource());
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/wechat/login/qrcode", params, tag, callback);
    }

    /**
     * 拉取总线数据
     *
     * @param tag
     * @param callback
     * @param targetUrl
     */
    public void requestBusItems(Object tag, OkHttpBaseCallback callback, String targetUrl) {
        // targetUrl is appended as a path suffix, not as a query parameter.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/page/record/" + targetUrl, tag, callback);
    }

    public void getCurrentCourse(String packId, Object tag, OkHttpBaseCallback callback) {
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/curriculum/" + packId + "/detail", tag, callback);
    }

    /**
     * 获取当前课程包即将播的课程
     *
     * @param tag
     * @param callback
     */
    public void getCurrentComingLesson(Object tag, String currentId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/curriculum/").append(currentId).append("/lesson/coming");
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    /**
     * 按链接类型获取全部栏目
     */
    public void requestMenuItems(Object tag, OkHttpBaseCallback callback, String type) {
        // type is appended to the query exactly as passed.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/page/menu/all" + "?linkType=" + type, tag, callback);
    }

    public void requestCustomCurriculumDetail(Object tag, String curriculumId, OkHttpBaseCallback<BaseBean<CustomCoursera>> callback) {

        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/custom/curriculum/" + curriculumId + "/detail", tag, callback);
    }

    public void requestCustomIsFavorite(Object tag, String curriculumId, OkHttpBaseCallback<BaseBean<CustomCurriculumFavorite>> callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/curriculum/").append(curriculumId).append("/isfavorite");
        OkHttpHelper.getInstance().get(sb.toString(), tag, callback);
    }

    public void requestCustomFavorite(Object tag, String curriculumId, OkHttpBaseCallback<BaseErrorBean> callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/curriculum/").append(curriculumId).append("/favorite");
        // PUT with an empty string as the JSON body.
        OkHttpHelper.getInstance().putJson(sb.toString(), "", tag, callback);
    }

    public void requestCustomUnfavorite(Object tag, String curriculumId, OkHttpBaseCallback<BaseErrorBean> callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/curriculum/").append(curriculumId).append("/unfavorite");
        // PUT with an empty string as the JSON body, the same as favorite.
        OkHttpHelper.getInstance().putJson(sb.toString(), "", tag, callback);

    }

    public void requestCustomLessonMe(Object tag, String curriculumId, OkHttpBaseCallback<BaseArrayBean<CustomLesson>> callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/curriculum/").append(curriculumId).append("/my_lesson");
        OkHttpHelper.getInstance().get(sb.toString(), tag, callback);
    }

    public void requestCustomLessonShare(Object tag, String curriculumId, OkHttpBaseCallback<BaseArrayBean<CustomLesson>> callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/curriculum/").append(curriculumId).append("/shared_lesson");
        OkHttpHelper.getInstance().get(sb.toString(), tag, callback);
    }

    /**
     * 获取h5信息
     *
     * @param tag
     * @param callback
     * @param
     */
    public void geth5(Object tag, final OkHttpBaseCallback callback, String actid) {
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/activity/" + actid + "/detail", tag, callback);
    }

    /**
     * 获取h5信息
     *
     * @param tag
     * @param callback
     * @param
     */
    public void geth5(Object tag, final OkHttpBaseCallback callback, String actid, int source,String qrUrl) {
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/activity/" + actid + "/detail"+"?source="+source+"&qrUrl="+qrUrl, tag, callback);
    }

    public void recordCustom(Object tag, RequestBody requestBody, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/lesson/usage");
        // Posted with a null tag. The outcome is only written to the log.
        OkHttpHelper.getInstance().post(null, requestBody, sb.toString(), new RespStatusCallback() {

            @Override
            public void onSuccess(RespStatus obj) {
                // Prefixing "" keeps the message non-null, because Log.d throws when given a null
                // message.
                Log.d("recode call back", "" + obj.getErrmsg());
            }

            @Override
            public void onFailure(BaseException obj) {
                Log.d("recode call back", "" + obj.getMessage());
            }
        });
    }
}

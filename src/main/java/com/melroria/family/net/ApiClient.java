/*
 * Builds the URL and, where needed, the body for each backend call, then hands the request to the
 * OkHttpHelper singleton together with the caller's tag and callback. Most addresses are
 * API_DOMAIN_NAME plus a fixed path, with ids spliced in as path segments. Query strings come from
 * the jointParam helpers, from inline concatenation, or from a Map that OkHttpHelper turns into
 * the query. Two callback styles exist: okhttp3.Callback methods pass the tag before the URL,
 * while OkHttpBaseCallback methods pass the URL first. JSON bodies are either assembled by hand,
 * with Gson escaping each string value, or serialized from a bean. The static mVipBean, filled by
 * requestVipMemberState, is what isVip reads.
 */
package com.melroria.family.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.Gson;
import com.melroria.family.BaseException;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.model.CustomCoursera;
import com.melroria.family.model.CustomCurriculumFavorite;
import com.melroria.family.model.CustomLesson;
import com.melroria.family.model.RequestClassFavoriteBean;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.VipBean;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 所有widget请求的api。
 */
public class ApiClient {
    /**
     * Holds the single instance, created on the first instance() call and returned on every later
     * call.
     */
    private static ApiClient instance;
    /**
     * Used only to escape string values into hand-built JSON bodies and to serialize
     * RequestClassFavoriteBean in requestClassFavorite.
     */
    private Gson mGson = new Gson();
    private Context mContext;
    /**
     * Public and mutable. Every address here reads it when the request is built, so changing it
     * affects only requests built afterwards.
     */
    public static String API_DOMAIN_NAME = "https://api.service.example";
    public static String MOBILE_DOMAIN_NAME = "https://wechat.service.example";
    /**
     * Written only by the success callback in requestVipMemberState. It stays null until one
     * response carrying data arrives, and it keeps its last value when a later response carries
     * none.
     */
    public static VipBean mVipBean;

    /**
     * Returns false while no membership data has been loaded, so callers can use it before
     * requestVipMemberState finishes.
     */
    public static boolean isVip() {
        return mVipBean != null && mVipBean.isVip();
    }

    private ApiClient() {
    }

    /**
     * Double-checked creation: the outer null test avoids taking the lock once the instance
     * exists, and the inner test stops two threads that both passed the outer test from each
     * building an instance.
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

    /**
     * Stores the Context that currentBaby passes to OkHttpHelper; no other method here reads it. A
     * second call replaces the earlier Context.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Appends exactly one query pair, with neither the name nor the value encoded; for example,
     * jointParam(".../theme", "tag", "5") gives ".../theme?tag=5". The URL must not already
     * contain a query.
     */
    private String jointParam(String url, String args, String argsVar) {
        return new StringBuffer(url).append("?").append(args).append("=").append(argsVar).toString();
    }

    /**
     * Turns every map entry into key=value followed by "&", in the ArrayMap's iteration order, and
     * then drops the final character. For {pageNo=1, pageSize=20} this gives
     * "url?pageNo=1&pageSize=20". For an empty map, the dropped character is the "?", so the
     * result is the bare URL. A null value is appended as the text "null". Nothing is
     * percent-encoded.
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
        // Removing the last character strips the trailing "&" when there are entries, or the lone
        // "?" when the map is empty.
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * POSTs the caller's prepared body to the device registration path; the body is sent as given.
     */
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

    /**
     * PUTs an update for one device, with deviceId appended as the final path segment.
     */
    public void deviceRegisterUpdate(Object tag, RequestBody requestBody, String deviceId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/device").append("/" + deviceId);
        OkHttpHelper.getInstance().put(tag, requestBody, sb.toString(), callback);
    }

    /**
     * Uses the fixed address in Constant.VERSION_UPDATE_URL rather than API_DOMAIN_NAME, so
     * changing the domain does not move this request.
     */
    public void versionCheck(Object tag, Callback callback) {
        String checkUrl = Constant.VERSION_UPDATE_URL;
        OkHttpHelper.getInstance().get(tag, checkUrl, callback);
    }

    public void currentBaby(Object tag, String studentId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/auth");
        // This is the only request here that sends a student id and the Context, which is why init must
        // have run first.
        OkHttpHelper.getInstance().get(mContext, tag, sb.toString(), studentId, callback);
    }


    /**
     * 获取单主题下的标签
     *
     * @param tag
     * @param callback
     */
    public void courseraLabels(Object tag, String themeId, String tagId, Callback callback) {
        // themeId goes into the path and tagId into a single tag= query pair. For example, theme
        // "7" with tag "3" gives ".../target/7/theme?tag=3".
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
        // A null or empty packageId is sent as "packageId=" with no value, rather than as the text
        // "null".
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
        // The id is spliced into the path exactly as passed, with no encoding.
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
        // Uses the OkHttpBaseCallback overload, so the URL comes before the tag; the package id is
        // concatenated straight into the path.
        OkHttpHelper.getInstance(). get(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/package/" + packgeid + "/detail", tag, callback);

    }

    /**
     * 根据课程id获取所在专辑
     *
     * @param tag
     * @param
     */
    public void packCourserasByCIdCopy(Object tag, final OkHttpBaseCallback callback, String courseId) {
        // Same argument order as packCourserasById, but it asks for the package that contains a
        // given course.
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
        // The map supplies the whole query through jointParam, so an empty map sends the path with
        // no query string.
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
        // Same shape as findCourserasByThemeId, keyed by an age tag id instead of a theme id.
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
        // Reads only the curriculum id and sends no query.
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
        // The map becomes the query; which keys are sent is decided entirely by the caller.
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/curriculum/myPurchase/v1");
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    /**
     * Mirrors purchasedCoursera for the favourites list.
     */
    public void favoritedCoursera(Object tag, ArrayMap<String, String> map, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/curriculum/myfavorite");
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    /**
     * The source value is appended as a decimal number.
     */
    public void getVipRecommendInfo(Object tag, final OkHttpBaseCallback callback, String currId, int source, String qrUrl) {

        // The query is built inline. currId is appended exactly as passed; qrUrl is percent-encoded.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/vipRecommend/info?currId=" + currId + "&source=" + source + "&qrUrl=" + Uri.encode(qrUrl), tag, callback);

    }

    /**
     * Hands the map to OkHttpHelper.postJson, which builds the JSON body. This method and the next
     * two differ only in the path segment after /notify/.
     */
    public void getDangBeiInfo(Object tag, final OkHttpBaseCallback callback, Map<String, Object> map) {

        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/notify/dangbei/pay/curriculum/mchjs", map, tag, callback);

    }

    /**
     * Same request as getDangBeiInfo, sent to the xiaomi notify path.
     */
    public void getXiaoMiInfo(Object tag, final OkHttpBaseCallback callback, Map<String, Object> map) {

        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/notify/xiaomi/pay/curriculum/mchjs", map, tag, callback);

    }

    /**
     * Same request as getDangBeiInfo, sent to the newtv notify path.
     */
    public void getNewsTvInfo(Object tag, final OkHttpBaseCallback callback, Map<String, Object> map) {

        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/notify/newtv/pay/curriculum/mchjs", map, tag, callback);

    }

    public void logout(Object tag, Callback callback) {
        // Sends a DELETE with a null body.
        OkHttpHelper.getInstance().delete(tag, null, ApiClient.API_DOMAIN_NAME + "/dz/app/student/logout", callback);
    }

    /**
     * 请求uuid
     *
     * @param tag
     * @param callback
     */
    public void uuid(Object tag, Callback callback) {
        // A plain GET with no parameters; any result reaches the caller only through the callback.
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
        // POSTs the caller's usage body as given; recordCustom handles custom lessons separately.
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/lesson/usage");
        OkHttpHelper.getInstance().post(tag, requestBody, sb.toString(), callback);
    }


    /**
     * String.valueOf turns a null msg into the text "null" before escaping. For example, type 2
     * and msg a"b give the body {"type":2,"msg":"a\"b"}.
     */
    public void errorlog(Object tag, int type, String msg, Callback callback) {
        // msg is serialized as an escaped JSON string literal
        StringBuffer sb = new StringBuffer("{").append("\"type\":").append(type).append(",\"msg\":").append(mGson.toJson(String.valueOf(msg))).append("}");
        // Logs the full body before it is sent.
        Log.d("json", sb.toString() + "");
        // The JSON is sent as UTF-8 text with a JSON media type.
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
        // This address ends with a trailing slash after subscribe, unlike the favorite and
        // unfavorite paths.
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
        // Returns the current family's relation to the course; the id is the only input.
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
        // favorite and unfavorite build the same shape of PUT request and differ only in the last
        // path segment.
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
        // Same pattern as the theme and age lookups, keyed by a topic id.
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
        // A fixed GET with no parameters.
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
        // Sends an empty string as the JSON body, so a POST goes out with no fields.
        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/app/parent/login/listen", "", tag, callback);

    }

    /**
     * 请求观看历史记录
     *
     * @param tag
     * @param callback
     */
    public void getHistoryWatch(Object tag, int pageNo, int pageSize, final OkHttpBaseCallback callback) {
        // Page numbers are passed as a Map, so OkHttpHelper, not jointParam, builds the query
        // string.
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
        // userId forms a path segment; a null id would become the text "null" in the path.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/member/" + userId + "/vip", tag, callback);
    }

    /**
     * Fetches membership for the user id stored in Preferences, using this client as the request
     * tag. The anonymous subclass's BaseBean<VipBean> type argument is what the OkHttpBaseCallback
     * constructor reads to learn the response type. Because only onSuccess is overridden, failures
     * go through the default onErrorAll handling.
     */
    public void requestVipMemberState() {
        getVipTime(this, Preferences.getUserId(), new OkHttpBaseCallback<BaseBean<VipBean>>() {
            @Override
            public void onSuccess(Response response, BaseBean<VipBean> vipBeanBaseBean) {
                // mVipBean is only replaced when the response carries data, so a reply with no
                // data leaves the previous membership in place.
                if (vipBeanBaseBean != null && vipBeanBaseBean.getData() != null) {
                    mVipBean = vipBeanBaseBean.getData();
                }
            }
        });
    }

    /**
     * A plain GET that returns member privileges through the callback.
     */
    public void getMemberPrivilege(Object tag, final OkHttpBaseCallback callback) {

        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/member/privilege", tag, callback);
    }

    /**
     * 获取全局参数
     *
     * @return
     */
    public static String getGlobalConfigurationInformation() {
        // Builds the configuration address without sending anything; the caller makes the request
        // itself.
        return ApiClient.API_DOMAIN_NAME + "/dz/app/config";
    }


    /**
     * 请求微信登录二维码
     *
     * @param tag
     * @param callback
     */
    public void requestWechatLogin(Object tag, OkHttpBaseCallback callback) {

        // The login source comes from Constant.getSource() and is sent as its decimal text.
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
        // targetUrl is appended after record/ with no separator or encoding added, so it may carry
        // further path segments.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/page/record/" + targetUrl, tag, callback);
    }

    public void getCurrentCourse(String curriculumId, Object tag, OkHttpBaseCallback callback) {
        // Fetches one curriculum's detail; the id is placed straight into the path.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/curriculum/" + curriculumId + "/detail", tag, callback);
    }

    /**
     * 获取当前课程包即将播的课程
     *
     * @param tag
     * @param callback
     */
    public void getCurrentComingLesson(Object tag, String currentId, Callback callback) {
        // The id is placed before /lesson/coming in the path.
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/curriculum/").append(currentId).append("/lesson/coming");
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    /**
     * 按链接类型获取全部栏目
     */
    public void requestMenuItems(Object tag, OkHttpBaseCallback callback, String type) {
        // type is concatenated into the query without encoding.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/page/menu/all" + "?linkType=" + type, tag, callback);
    }

    /**
     * The callback is typed, so the parsed result arrives as BaseBean<CustomCoursera>.
     */
    public void requestCustomCurriculumDetail(Object tag, String curriculumId, OkHttpBaseCallback<BaseBean<CustomCoursera>> callback) {

        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/custom/curriculum/" + curriculumId + "/detail", tag, callback);
    }

    public void requestCustomIsFavorite(Object tag, String curriculumId, OkHttpBaseCallback<BaseBean<CustomCurriculumFavorite>> callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/curriculum/").append(curriculumId).append("/isfavorite");
        // The OkHttpBaseCallback overload takes the URL first and the tag second, which is the
        // reverse of the Callback overloads.
        OkHttpHelper.getInstance().get(sb.toString(), tag, callback);
    }

    public void requestCustomFavorite(Object tag, String curriculumId, OkHttpBaseCallback<BaseErrorBean> callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/curriculum/").append(curriculumId).append("/favorite");
        // PUTs an empty JSON body; only the path distinguishes favorite from unfavorite.
        OkHttpHelper.getInstance().putJson(sb.toString(), "", tag, callback);
    }

    public void requestCustomUnfavorite(Object tag, String curriculumId, OkHttpBaseCallback<BaseErrorBean> callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/curriculum/").append(curriculumId).append("/unfavorite");
        // Same as requestCustomFavorite, but ends in /unfavorite.
        OkHttpHelper.getInstance().putJson(sb.toString(), "", tag, callback);

    }

    public void requestCustomLessonMe(Object tag, String curriculumId, OkHttpBaseCallback<BaseArrayBean<CustomLesson>> callback) {
        // Returns the lessons from my_lesson, typed as BaseArrayBean<CustomLesson>.
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/curriculum/").append(curriculumId).append("/my_lesson");
        OkHttpHelper.getInstance().get(sb.toString(), tag, callback);
    }

    public void requestCustomLessonShare(Object tag, String curriculumId, OkHttpBaseCallback<BaseArrayBean<CustomLesson>> callback) {
        // Same shape as requestCustomLessonMe, but requests shared_lesson.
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
        // The activity id is placed in the path and no query is sent.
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
        // Unlike the one-id overload, this one adds source and qrUrl. qrUrl is percent-encoded,
        // but actid is not.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/activity/" + actid + "/detail"+"?source="+source+"&qrUrl="+Uri.encode(qrUrl), tag, callback);
    }

    /**
     * The tag and callback parameters are not used. The POST goes out with a null tag and an
     * internal RespStatusCallback that only logs, so the caller never hears the result.
     */
    public void recordCustom(Object tag, RequestBody requestBody, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/lesson/usage");
        OkHttpHelper.getInstance().post(null, requestBody, sb.toString(), new RespStatusCallback() {

            @Override
            public void onSuccess(RespStatus obj) {
                // Concatenating with "" makes a null error message log as the text "null".
                Log.d("recode call back", "" + obj.getErrmsg());
            }

            @Override
            public void onFailure(BaseException obj) {
                // Failures are only logged here; nothing reaches the caller.
                Log.d("recode call back", "" + obj.getMessage());
            }
        });
    }

    /**
     * 心跳
     */
    public void requestAlive(String studentId, Object tag, final OkHttpBaseCallback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/device/alive");
        // studentId is the only query value and is sent without encoding.
        OkHttpHelper.getInstance().get(jointParam(sb.toString(), "studentId", studentId), tag, callback);
    }

    /**
     * 家长名下的宝宝列表
     */
    public void babys(Object tag, int type, String parentId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/parent/").append(parentId).append("/student");
        // The int type is converted to text to form the single query pair.
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), "type", String.valueOf(type)), callback);
    }

    /**
     * 切换当前宝宝
     */
    public void switchBaby(Object tag, RequestBody requestBody, String studentId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/student/").append(studentId).append("/current");
        // PUTs the caller's body to mark the given student as current.
        OkHttpHelper.getInstance().put(tag, requestBody, sb.toString(), callback);
    }

    /**
     * 根据课程id获取价格方案和所在专辑
     */
    public void packCourserasByCId(Object tag, final OkHttpBaseCallback callback, String curriculumId) {
        // Unlike packCourserasByCIdCopy, this one asks for the pricePlan path.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/curriculum/" + curriculumId + "/pricePlan", tag, callback);
    }

    /**
     * 年龄标签
     */
    public void ageTags(Object tag, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/tag");
        // The query is fixed to type=age, so only age tags are requested.
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), "type", "age"), callback);
    }

    /**
     * 专题列表
     */
    public void topics(Object tag, ArrayMap<String, String> map, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/topic");
        // This method and makers differ only in the path; the map is the whole query.
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    /**
     * 创客列表
     */
    public void makers(Object tag, ArrayMap<String, String> map, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/maker");
        // Same as topics, for the maker list path.
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    /**
     * 根据创客获取课程列表
     */
    public void findCourserasByMakerId(Object tag, ArrayMap<String, String> map, String makerId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/maker/").append(makerId).append("/curriculum");
        // The maker id goes in the path and the map supplies the query.
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    /**
     * 根据目标获取课程列表
     */
    public void findCourserasByTargetId(Object tag, String targetId, ArrayMap<String, String> map, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/target/").append(targetId).append("/curriculum");
        // The parameter order puts the id before the map, unlike the other find methods.
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    /**
     * 推荐课程
     */
    public void recommends(Object tag, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/recommend");
        // A fixed GET with no parameters.
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    /**
     * AR标签
     */
    public void arLabels(Object tag, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/ar/label");
        // A fixed GET with no parameters.
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    /**
     * 园园共享分类
     */
    public void shareCategories(Object tag, ArrayMap<String, String> map, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/custom/topic");
        // The map forms the query on the custom topic path.
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    /**
     * 园园共享课程
     */
    public void requestShareYuanYuan(Object tag, Callback callback, String code) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/msjt/share/").append(code).append("/curriculum");
        // code is spliced into the path as given.
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    public void requestCustomCurriculumMy(Object tag, String pageNo, String pageSize, final OkHttpBaseCallback callback) {
        // The paging values are strings here and are concatenated without checking or encoding.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/custom/curriculum/my?pageNo=" + pageNo + "&pageSize=" + pageSize, tag, callback);
    }

    public void requestCustomCurriculumShare(Object tag, String topicId, String pageNo, String pageSize, final OkHttpBaseCallback callback) {
        // topicId goes in the path and the paging values go in the query.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/custom/topic/" + topicId + "/curriculum?pageNo=" + pageNo + "&pageSize=" + pageSize, tag, callback);
    }

    /**
     * 会员类型
     */
    public void getMemberType(Object tag, final OkHttpBaseCallback callback) {
        // A fixed GET with no parameters.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/member/type", tag, callback);
    }

    /**
     * 宝宝空间动态列表的地址
     */
    public static String getBabyHomeData(String studentId, int pageNo, int pageSize) {
        // Returns an address and sends nothing. For example, student "s1" with page 1 of size 20
        // gives API_DOMAIN_NAME + "/dz/app/student/s1/status?pageNo=1&pageSize=20".
        return ApiClient.API_DOMAIN_NAME + "/dz/app/student/" + studentId + "/status?pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    public void getBabyHomeDataNew(int pageNo, int pageSize, Object tag, Callback callback) {
        // Reads the student id from Preferences at call time, so a student switched earlier is
        // picked up automatically.
        OkHttpHelper.getInstance().get(tag, getBabyHomeData(Preferences.getStudentId(), pageNo, pageSize), callback);
    }

    /**
     * 删除宝宝空间的一张照片或一段视频
     */
    public void deleteBabyHomeData(Object tag, String studentId, String statusId, String publishId, Callback callback) {
        // All three ids become path segments, in the order student, status, publish; the DELETE
        // has a null body.
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/student/").append(studentId).append("/status/").append(statusId).append("/publish/").append(publishId);
        OkHttpHelper.getInstance().delete(tag, null, sb.toString(), callback);
    }

    /**
     * 分享到班级圈
     */
    public void sharetobabycircle(Object tag, RequestBody requestBody, String studentId, String studentStatusId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/student/").append(studentId).append("/status/").append(studentStatusId).append("/share/class");
        // sharetobabycircle and sharetobabyshow differ only in the last path segment.
        OkHttpHelper.getInstance().put(tag, requestBody, sb.toString(), callback);
    }

    /**
     * 分享到宝宝秀
     */
    public void sharetobabyshow(Object tag, RequestBody requestBody, String studentId, String studentStatusId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/student/").append(studentId).append("/status/").append(studentStatusId).append("/share/babyshow");
        OkHttpHelper.getInstance().put(tag, requestBody, sb.toString(), callback);
    }

    /**
     * 七牛上传凭证
     */
    public void qiniuToken(Object tag, String type, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/qiniu/token");
        // type is the single query value; getqiniuToken fixes it to "image".
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), "type", type), callback);
    }

    public void getqiniuToken(Object tag, Callback callback) {
        // Always requests an image upload token.
        qiniuToken(tag, "image", callback);
    }

    /**
     * 上传后登记宝宝空间动态
     */
    public void requestsaveImage2(Object tag, RequestBody requestBody, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/student/status");
        // POSTs a caller-built body to the same path that requestsaveImage fills with JSON it
        // builds itself.
        OkHttpHelper.getInstance().post(tag, requestBody, sb.toString(), callback);
    }

    public void requestsaveImage(String status, String photo, Object tag, final OkHttpBaseCallback callback) {
        // Gson escapes each value and turns null into JSON null. For example, status "hi" with
        // photo "p.jpg" gives
        // {"status":"hi","studentStatusPublishs":[{"type":"0","url":"p.jpg"}]}; the entry type is
        // fixed to "0".
        StringBuffer sb = new StringBuffer("{\"status\":").append(mGson.toJson(status)).append(",\"studentStatusPublishs\":[{\"type\":\"0\",\"url\":").append(mGson.toJson(photo)).append("}]}");
        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/app/student/status", sb.toString(), tag, callback);
    }

    /**
     * AR截图存到云相册
     */
    public void requestARImageFavorite(String status, String photo, Object tag, final OkHttpBaseCallback callback) {
        // Builds {"status":...,"picture":...}, with both values escaped by Gson.
        StringBuffer sb = new StringBuffer("{\"status\":").append(mGson.toJson(status)).append(",\"picture\":").append(mGson.toJson(photo)).append("}");
        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/app/student/ar/favorite", sb.toString(), tag, callback);
    }

    public void getARImageISFavorite(Object tag, ArrayMap<String, String> map, String studentId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/student/").append(studentId).append("/ar/favorite");
        // studentId is placed in the path and the map supplies the query.
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    /**
     * 宝宝秀列表,path为/dz/app/babyshow/video或/dz/app/babyshow/video/my/all
     */
    public void babyshownew(Object tag, ArrayMap<String, String> map, String path, Callback callback) {
        // path is appended to the domain unchanged, so it must start with a slash.
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append(path);
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    public void babyshows(Object tag, ArrayMap<String, String> map, Callback callback) {
        // Requests the full video list path through babyshownew.
        babyshownew(tag, map, "/dz/app/babyshow/video", callback);
    }

    public void babyshow(Object tag, String id, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/babyshow/video/").append(id);
        // The video id is placed in the path.
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    /**
     * 上传后发布宝宝秀
     */
    public void babyshowAdd(Object tag, RequestBody requestBody, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/babyshow/video");
        // POSTs the caller's body to publish a video.
        OkHttpHelper.getInstance().post(tag, requestBody, sb.toString(), callback);
    }

    public void babyShowDelete(Object tag, String id, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/babyshow/video/").append(id);
        // DELETE with a null body on the video's path.
        OkHttpHelper.getInstance().delete(tag, null, sb.toString(), callback);
    }

    public void babyshowTag(Object tag, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/babyshow/tag");
        // A fixed GET with no parameters.
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    /**
     * 播放次数加一
     */
    public void broseCount(Object tag, RequestBody requestBody, String id, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/babyshow/video/").append(id).append("/view");
        // PUTs the caller's body to the video's view path.
        OkHttpHelper.getInstance().put(tag, requestBody, sb.toString(), callback);
    }

    public void isLiked(Object tag, String id, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/babyshow/video/").append(id).append("/like");
        // isLiked and likeOrNo share the /like path; the GET reads the state and the PUT changes
        // it.
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    /**
     * 点赞("1")或取消("0")
     */
    public void likeOrNo(Object tag, RequestBody requestBody, String id, String type, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/babyshow/video/").append(id).append("/like");
        // The PUT adds type as a query pair, so the sent body carries no like or unlike flag of
        // its own.
        OkHttpHelper.getInstance().put(tag, requestBody, jointParam(sb.toString(), "type", type), callback);
    }

    public void isVote(Object tag, String id, Callback callback) {
        // Shares the /vote path with voteOrNo, in the same way isLiked pairs with likeOrNo.
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/babyshow/video/").append(id).append("/vote");
        OkHttpHelper.getInstance().get(tag, sb.toString(), callback);
    }

    /**
     * 投票("1")或取消("0")
     */
    public void voteOrNo(Object tag, RequestBody requestBody, String id, String type, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/babyshow/video/").append(id).append("/vote");
        // Same as likeOrNo, for the vote path.
        OkHttpHelper.getInstance().put(tag, requestBody, jointParam(sb.toString(), "type", type), callback);
    }

    /**
     * 班级圈相册
     */
    public void requestClassPhoto(int pageNo, int pageSize, Object tag, final OkHttpBaseCallback callback) {
        // This method and requestClassAlbumVideoList differ only in photo versus video.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/classcircle/photo?pageNo=" + pageNo + "&pageSize=" + pageSize, tag, callback);
    }

    /**
     * 班级圈视频
     */
    public void requestClassAlbumVideoList(int pageNo, int pageSize, Object tag, final OkHttpBaseCallback callback) {
        // Paging values are written into the query as decimal numbers.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/classcircle/video?pageNo=" + pageNo + "&pageSize=" + pageSize, tag, callback);
    }

    /**
     * 班级圈点赞
     */
    public void requestGiveTheThumbsUp(String circleId, Object tag, final OkHttpBaseCallback callback) {
        // PUTs an empty JSON body on the like path; requestNumberOfPoints sends a GET on the same
        // path.
        OkHttpHelper.getInstance().putJson(ApiClient.API_DOMAIN_NAME + "/dz/app/classcircle/" + circleId + "/like", "", tag, callback);
    }

    public void requestNumberOfPoints(String circleId, Object tag, final OkHttpBaseCallback callback) {
        // Reads the like data for the circle from the same path that requestGiveTheThumbsUp writes
        // to.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/classcircle/" + circleId + "/like", tag, callback);
    }

    /**
     * 班级圈内容收藏到宝宝相册
     */
    public void requestClassFavorite(String circleId, String status, List<RequestClassFavoriteBean.StudentStatusPublishsEntity> studentStatusPublishs, Object tag, final OkHttpBaseCallback callback) {
        // The bean is filled and serialized by Gson, so field names follow
        // RequestClassFavoriteBean rather than hand-written keys.
        RequestClassFavoriteBean bean = new RequestClassFavoriteBean();
        bean.setStatus(status);
        bean.setStudentStatusPublishs(studentStatusPublishs);
        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/app/classcircle/" + circleId + "/favorite", mGson.toJson(bean), tag, callback);
    }

    public void deleteClasscircleData(Object tag, String circleId, Callback callback) {
        // Sends a DELETE with a null body for one circle entry.
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/classcircle/").append(circleId);
        OkHttpHelper.getInstance().delete(tag, null, sb.toString(), callback);
    }

    /**
     * 宝宝好友
     */
    public void requestBabyContact(Object tag, final OkHttpBaseCallback callback) {
        // A fixed GET with no parameters.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/student/contact/friend", tag, callback);
    }

    /**
     * 同班同学
     */
    public void requestClassContact(Object tag, final OkHttpBaseCallback callback) {
        // A fixed GET with no parameters.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/student/contact/class", tag, callback);
    }

    public void requestBabyContactDelete(String id, Object tag, final OkHttpBaseCallback callback) {
        // deleteJson is called with an empty body; the friend id is the final path segment.
        OkHttpHelper.getInstance().deleteJson(ApiClient.API_DOMAIN_NAME + "/dz/app/student/contact/friend/" + id, "", tag, callback);
    }

    /**
     * 家庭成员
     */
    public void requestFamilyContact(Object tag, final OkHttpBaseCallback callback) {
        // A fixed GET with no parameters.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/student/contact/family", tag, callback);
    }

    public void requestDeleteFamilyContact(String id, Object tag, final OkHttpBaseCallback callback) {
        // Same pattern as requestBabyContactDelete, on the family path.
        OkHttpHelper.getInstance().deleteJson(ApiClient.API_DOMAIN_NAME + "/dz/app/student/contact/family/" + id, "", tag, callback);
    }

    /**
     * 按手机号查找可添加的好友
     */
    public void getFriendsToBeAddByPhone(String phone, Object tag, final OkHttpBaseCallback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/student/friend/search");
        // The phone number becomes the mobile query value, without encoding.
        OkHttpHelper.getInstance().get(jointParam(sb.toString(), "mobile", phone), tag, callback);
    }

    /**
     * 发送好友请求
     */
    public void friendInvite(String phone, String friendStudentId, Object tag, final OkHttpBaseCallback callback) {
        // Builds {"mobile":...,"friendStudentId":...}, with both values escaped by Gson.
        StringBuffer sb = new StringBuffer("{\"mobile\":").append(mGson.toJson(phone)).append(",\"friendStudentId\":").append(mGson.toJson(friendStudentId)).append("}");
        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/app/student/friend/invite", sb.toString(), tag, callback);
    }

    /**
     * 消息列表
     */
    public void messagesNew(Object tag, ArrayMap<String, String> map, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/message");
        // The map forms the whole query.
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), map), callback);
    }

    public void messageRead(Object tag, RequestBody requestBody, String msgId, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/message/").append(msgId).append("/read");
        // PUTs the caller's body to mark one message as read.
        OkHttpHelper.getInstance().put(tag, requestBody, sb.toString(), callback);
    }

    /**
     * 好友请求消息里的宝宝信息
     */
    public void requestFriendDatilMsg(String msgId, Object tag, final OkHttpBaseCallback callback) {
        // The message id is placed in the path before /friend.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/message/" + msgId + "/friend", tag, callback);
    }

    /**
     * 同意或忽略好友请求
     */
    public void requestAgreeOrinfoMsg(String msgId, boolean isAgree, Object tag, final OkHttpBaseCallback callback) {
        // isAgree picks the last path segment: true sends .../friend/agree, and false sends
        // .../friend/ignore. The body is empty.
        OkHttpHelper.getInstance().putJson(ApiClient.API_DOMAIN_NAME + "/dz/app/message/" + msgId + "/friend/" + (isAgree ? "agree" : "ignore"), "", tag, callback);
    }

    /**
     * 活动列表,suffix为/all或/ongoing
     */
    public void requestEventsList(Object tag, String suffix, final OkHttpBaseCallback callback) {
        // suffix is appended directly after activity, so an empty suffix requests the bare
        // activity path.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/babyshow/activity" + suffix, tag, callback);
    }

    /**
     * 活动作品,type "3"按票数 "2"最新
     */
    public void requestEventsVideo(String eventId, String type, int pageNo, int pageSize, Object tag, final OkHttpBaseCallback callback) {
        // All four values are concatenated into the query without encoding.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/babyshow/activity/" + eventId + "/video?type=" + type + "&pageNo=" + pageNo + "&pageSize=" + pageSize, tag, callback);
    }

    public void requestTaskVideo(String taskId, String type, int pageNo, int pageSize, Object tag, final OkHttpBaseCallback callback) {
        // Same query shape as requestEventsVideo, on a task path instead of an activity path.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/babyshow/task/" + taskId + "/video?type=" + type + "&pageNo=" + pageNo + "&pageSize=" + pageSize, tag, callback);
    }

    /**
     * 今日任务
     */
    public void requestTaskToday(Object tag, final OkHttpBaseCallback callback) {
        // A fixed GET with no parameters.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/task/today", tag, callback);
    }

    public void requestTaskHistory(int days, Object tag, final OkHttpBaseCallback callback) {
        // days is sent as its decimal text.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/task/history?days=" + days, tag, callback);
    }

    /**
     * 完成任务
     */
    public void requestTaskLog(String taskId, String userType, Object tag, final OkHttpBaseCallback callback) {
        // The body holds only userType, escaped by Gson.
        StringBuffer sb = new StringBuffer("{\"userType\":").append(mGson.toJson(userType)).append("}");
        OkHttpHelper.getInstance().putJson(ApiClient.API_DOMAIN_NAME + "/dz/app/task/" + taskId + "/log", sb.toString(), tag, callback);
    }

    /**
     * 最近更新的课程
     */
    public void requestLastCourse(Object tag, final OkHttpBaseCallback callback) {
        // A fixed GET with no parameters.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/curriculum/new", tag, callback);
    }

    /**
     * 课时的语音问题
     */
    public void requestQuestions(Object tag, final OkHttpBaseCallback callback, String lessonId) {
        // The lesson id is placed in the path.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/lesson/" + lessonId + "/question", tag, callback);
    }

    public void postAnswers(String json, Object tag, final OkHttpBaseCallback callback) {
        // The caller's JSON string is posted unchanged.
        OkHttpHelper.getInstance().postJson(ApiClient.API_DOMAIN_NAME + "/dz/app/msjt/question/answer", json, tag, callback);
    }

    /**
     * 家园共育消息
     */
    public void requestParentChildTask(String userId, int pageNo, int pageSize, Object tag, final OkHttpBaseCallback callback) {
        // The user id goes in the path and the paging values go in the query.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/parent/" + userId + "/share?pageNo=" + pageNo + "&pageSize=" + pageSize, tag, callback);
    }

    public void requestReadMsgState(String msgId, Object tag, final OkHttpBaseCallback callback) {
        // Marks one share message as read, with an empty JSON body.
        OkHttpHelper.getInstance().putJson(ApiClient.API_DOMAIN_NAME + "/dz/app/parent/share/" + msgId + "/read", "", tag, callback);
    }

    /**
     * 语音搜索
     */
    public void requestYuYinCommand(String keyword, Object tag, final OkHttpBaseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // The keyword is passed in a params Map, so OkHttpHelper builds and formats the query.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/search", params, tag, callback);
    }

    /**
     * 魔卡视频
     */
    public void micardsVideos(Object tag, String category, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/micard/video");
        // category is the single query value.
        OkHttpHelper.getInstance().get(tag, jointParam(sb.toString(), "category", category), callback);
    }

    /**
     * AR应用事件统计
     */
    public void collectAPK(Object tag, RequestBody requestBody, Callback callback) {
        StringBuffer sb = new StringBuffer(API_DOMAIN_NAME).append("/dz/app/ar/apk/event");
        // POSTs the caller's event body as given.
        OkHttpHelper.getInstance().post(tag, requestBody, sb.toString(), callback);
    }

    /**
     * AR应用下载次数加一
     */
    public void updateDownloadCount(final OkHttpBaseCallback callback, Object tag, String arApkId) {
        // PUTs an empty JSON body; the APK id in the path chooses which counter changes.
        OkHttpHelper.getInstance().putJson(ApiClient.API_DOMAIN_NAME + "/dz/app/ar/apk/" + arApkId + "/download", "", tag, callback);
    }

    /**
     * 直播
     */
    public void requestEduYsLive(Object tag, final OkHttpBaseCallback callback) {
        // A fixed GET with no parameters.
        OkHttpHelper.getInstance().get(ApiClient.API_DOMAIN_NAME + "/dz/app/live/ys", tag, callback);
    }
}

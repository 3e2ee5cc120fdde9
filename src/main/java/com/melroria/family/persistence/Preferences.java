package com.melroria.family.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melroria.family.BaseApplication;
import com.melroria.family.model.Baby;

/**
 * What the app keeps between runs, in one SharedPreferences file: the login (token, student and
 * parent ids), the current baby and class, the parent's WeChat profile, the media base urls from
 * /dz/app/config and a few device and screen facts. The user is logged in while a token is
 * stored; clear() (logout) removes the account part and keeps the device part.
 */
public class Preferences {

    private static final String NAME = "preferences";

    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String USER_ZY_ID = "user_zy_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_MOBILE = "user_mobile";
    private static final String USER_SOURCE = "user_source";
    private static final String USER_ROLE_TYPE = "user_role_type";
    private static final String STUDENT_ID = "student_id";
    private static final String STUDENT_NAME = "student_name";
    private static final String STUDENT_AGE = "student_age";
    private static final String STUDENT_BIRTHDAY = "student_birthday";
    private static final String STUDENT_HEAD = "student_head";
    private static final String STUDENT_SEX = "student_sex";
    private static final String STUDENT_TYPE = "student_type";
    private static final String CLASS_ID = "class_id";
    private static final String CLASS_NAME = "class_name";
    private static final String SCHOOL_NAME = "school_name";
    private static final String CLASS_IS_DEMO = "class_is_demo_class";
    private static final String WEIXIN_HEAD = "weixin_head";
    private static final String WEIXIN_NAME = "weixin_name";
    private static final String TASK_FINISH_DATE = "task_finish_date_";

    private static final String[] ACCOUNT_KEYS = {TOKEN, USER_ID, USER_ZY_ID, USER_NAME, USER_MOBILE,
            USER_SOURCE, USER_ROLE_TYPE, STUDENT_ID, STUDENT_NAME, STUDENT_AGE, STUDENT_BIRTHDAY,
            STUDENT_HEAD, STUDENT_SEX, STUDENT_TYPE, CLASS_ID, CLASS_NAME, SCHOOL_NAME, CLASS_IS_DEMO,
            WEIXIN_HEAD, WEIXIN_NAME};

    private static final String JID = "jid";
    private static final String HAS_SHENGWANG = "has_shengwang";
    private static final String IMG_URL = "img_url";
    private static final String VIDEO_URL = "video_url";
    private static final String DOWNLOAD_URL = "download_url";
    private static final String COOPERATION_URL = "cooperation_url";
    private static final String SCALE = "scale";
    private static final String IS_FIRST = "is_first";
    private static final String ACTIVITY = "activity";

    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return sp().getString(key, null);
    }

    private static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /** Logged in while a token is stored. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /** Logout: forgets the token, the parent, the baby, the class and the WeChat profile. */
    public static void clear() {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : ACCOUNT_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static String getToken() {
        return getString(TOKEN);
    }

    public static void setToken(String token) {
        putString(TOKEN, token);
    }

    /** The parent's id. */
    public static String getUserId() {
        return getString(USER_ID);
    }

    public static void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public static String getUserZYId() {
        return getString(USER_ZY_ID);
    }

    public static void setUserZYId(String zyId) {
        putString(USER_ZY_ID, zyId);
    }

    public static String getUserName() {
        return getString(USER_NAME);
    }

    public static void setUserName(String name) {
        putString(USER_NAME, name);
    }

    public static String getUserMobile() {
        return getString(USER_MOBILE);
    }

    public static void setUserMobile(String mobile) {
        putString(USER_MOBILE, mobile);
    }

    public static void setUserSource(int source) {
        sp().edit().putInt(USER_SOURCE, source).apply();
    }

    /** The parent's role type from the login; -1 (no role) until a login stores one. */
    public static int getUserRoleType() {
        return sp().getInt(USER_ROLE_TYPE, -1);
    }

    public static void setUserRoleType(int roleType) {
        sp().edit().putInt(USER_ROLE_TYPE, roleType).apply();
    }

    public static String getStudentId() {
        return getString(STUDENT_ID);
    }

    public static void setStudentId(String studentId) {
        putString(STUDENT_ID, studentId);
    }

    public static String getStudentName() {
        return getString(STUDENT_NAME);
    }

    public static void setStudentName(String name) {
        putString(STUDENT_NAME, name);
    }

    public static String getStudentAge() {
        return getString(STUDENT_AGE);
    }

    public static void setStudentAge(String age) {
        putString(STUDENT_AGE, age);
    }

    public static String getStudentBirthday() {
        return getString(STUDENT_BIRTHDAY);
    }

    public static void setStudentBirthday(String birthday) {
        putString(STUDENT_BIRTHDAY, birthday);
    }

    public static String getStudentHead() {
        return getString(STUDENT_HEAD);
    }

    public static void setStudentHead(String head) {
        putString(STUDENT_HEAD, head);
    }

    /** "0" boy, "1" girl. */
    public static String getStudentSex() {
        return getString(STUDENT_SEX);
    }

    public static void setStudentSex(String sex) {
        putString(STUDENT_SEX, sex);
    }

    public static void setStudentType(int type) {
        sp().edit().putInt(STUDENT_TYPE, type).apply();
    }

    /** Stores the student fields of the baby the parent switched to. */
    public static void setCurrentBaby(Baby baby) {
        setStudentId(baby.getId());
        setStudentName(baby.getName());
        setStudentAge(baby.getAge());
        setStudentBirthday(baby.getBirthday());
        setStudentHead(baby.getHead());
        setStudentSex(baby.getSex());
        setStudentType(baby.getType());
    }

    public static boolean hasClass() {
        return !TextUtils.isEmpty(getClassId());
    }

    public static String getClassId() {
        return getString(CLASS_ID);
    }

    public static void setClassId(String classId) {
        putString(CLASS_ID, classId);
    }

    public static String getClassName() {
        return getString(CLASS_NAME);
    }

    public static void setClassName(String className) {
        putString(CLASS_NAME, className);
    }

    public static void setSchoolName(String schoolName) {
        putString(SCHOOL_NAME, schoolName);
    }

    public static boolean getClassIsDemoClass() {
        return sp().getBoolean(CLASS_IS_DEMO, false);
    }

    public static void setClassIsDemoClass(boolean demoClass) {
        sp().edit().putBoolean(CLASS_IS_DEMO, demoClass).apply();
    }

    public static String getWeiXinHead() {
        return getString(WEIXIN_HEAD);
    }

    public static void setWeiXinHead(String head) {
        putString(WEIXIN_HEAD, head);
    }

    public static String getWeiXinName() {
        return getString(WEIXIN_NAME);
    }

    public static void setWeiXinName(String name) {
        putString(WEIXIN_NAME, name);
    }

    /** The day ("yyyy-MM-dd") the student last finished the day's tasks, "" if never. */
    public static String getPreferenceTaskFinishDate(String studentId) {
        return sp().getString(TASK_FINISH_DATE + studentId, "");
    }

    public static void setPreferenceTaskFinishDate(String studentId, String day) {
        putString(TASK_FINISH_DATE + studentId, day);
    }

    /** The device's video-call number (JID). */
    public static String getJId() {
        return getString(JID);
    }

    public static void setJId(String jid) {
        putString(JID, jid);
    }

    /** "true" when the device has a video-call (JID) service, "false" until that is known. */
    public static String getPreferenceHasShengwang() {
        return sp().getString(HAS_SHENGWANG, "false");
    }

    public static void setPreferenceHasShengwang(String has) {
        putString(HAS_SHENGWANG, has);
    }

    /** Base url that relative image keys are joined to (config staticRes.imgUrl). */
    public static String getImgUrl() {
        return sp().getString(IMG_URL, "");
    }

    public static void setImgUrl(String imgUrl) {
        putString(IMG_URL, imgUrl);
    }

    /** Base url that relative video keys are joined to (config staticRes.videoUrl). */
    public static String getVideoUrl() {
        return sp().getString(VIDEO_URL, "");
    }

    public static void setVideoUrl(String videoUrl) {
        putString(VIDEO_URL, videoUrl);
    }

    public static void setDownloadUrl(String downloadUrl) {
        putString(DOWNLOAD_URL, downloadUrl);
    }

    public static void setCooperationUrl(String cooperationUrl) {
        putString(COOPERATION_URL, cooperationUrl);
    }

    /** The layout scale worked out from the screen width, as text; null until set. */
    public static String getScale() {
        return getString(SCALE);
    }

    public static void setScale(String scale) {
        putString(SCALE, scale);
    }

    /** True from the splash screen until the main screen has started once. */
    public static boolean isFirst() {
        return sp().getBoolean(IS_FIRST, true);
    }

    public static void setIsFirst(boolean first) {
        sp().edit().putBoolean(IS_FIRST, first).apply();
    }

    /** Records which screen is in front (its toString()). */
    public static void setActivity(String activity) {
        putString(ACTIVITY, activity);
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}

/*
 * Holds process-wide static state and hard-coded flags. The mutable fields (paths, download map,
 * current app record, downloading list and ids) are plain statics that any caller reads and
 * assigns directly. Each is* method returns a fixed boolean, most of them writing a log line on
 * the way. getSource turns the first true flag into a numeric code. VERSION_UPDATE_URL and
 * QINIU_ZONE are computed once, when the class initializes: the URL from getSource, and both from
 * the api.domain system property.
 */
package com.melroria.family.utils;

import android.util.Log;

import com.melroria.family.model.AppInfomation;
import com.melroria.family.model.IntroductionBean;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constant {

    public static String Project_SDcard_Save_Path;
    public static String Base_Sdcard_Path;
    public static boolean IS_FIRST_APP;
    /**
     * Created at class load and never replaced here, so every caller shares this one map instance,
     * keyed by String.
     */
    public static Map<String, AppInfomation> downFileMaps = new HashMap<>();
    public static AppInfomation currentAppInformation = new AppInfomation();
    /**
     * Starts as "" rather than null, so string calls on it work before anything assigns an id.
     */
    public static String download_app_id = "";//应用标示
    /** The broadcast action of a finished download. */
    public static final String ACTION_DOWN_FINISH = "com.melroria.family.action.DOWN_FINISH";
    public static String NAME_ShareDetailApkActivity = "ShareDetailApkActivity";
    public static String NAME_ShareDetailVideoActivity = "ShareDetailVideoActivity";
    public static String onLineLiveNull = "未知";//0,未定义；0：未发布 1:直播中 2:已结束 3:强制停止 4：暂停中  99：未开始（内部使用）
    public static String onLineLive0 = "未发布";
    public static String onLineLive1 = "直播中";
    public static String onLineLive2 = "已结束";
    public static String onLineLive3 = "强制停止";
    public static String onLineLive4 = "暂停中";
    public static String onLineLive99 = "未开始";

    public static boolean isDownloading = false;
    /**
     * One shared list instance for the whole process, created empty at class load.
     */
    public static List<IntroductionBean> downloading_list = new ArrayList<IntroductionBean>();
    public static String deviceID;

    /**
     * Tests the flags top to bottom and returns the code of the first true one, so order decides
     * when several are true. The codes are not in numeric order: isOnLineK12Touch's 100 is tested
     * before isCODEFLOWMETERStandard's 20. When no flag is true the result is 0. It reads only
     * locals, never a static field, so calling it during class initialization, as
     * VERSION_UPDATE_URL's initializer does, gives the same result as later. With current values
     * isOnline, isSimple, isPPTV, isARSTANDBUILD and isNORARSTANDBUILD each log false, then
     * isOnLinek12 returns true, giving 9. isStandard, isOnLinek12_all and isOnLinek12_allOrTouch
     * are not among the tests.
     */
    public static int getSource() {
        if (Constant.isOnline()) {
            return 2;
        } else if (Constant.isSimple()) {
            return 3;
        } else if (Constant.isPPTV()) {
            return 5;
        } else if (Constant.isARSTANDBUILD()) {
            return 7;
        } else if (Constant.isNORARSTANDBUILD()) {
            return 8;
        } else if (Constant.isOnLinek12()) {
            return 9;
        } else if (Constant.isOnLinek12_bei()) {
            return 10;
        } else if (Constant.isOnLinek12_whaley()) {
            return 50;
        } else if (Constant.isOnLinek12_mi()) {
            return 51;
        } else if (Constant.isOnLinek12_letv()) {
            return 52;
        } else if (Constant.isOnLinek12_sofa()) {
            return 53;
        } else if (Constant.isOnLineK12Touch()) {
            return 100;
        } else if (Constant.isCODEFLOWMETERStandard()) {
            return 20;
        } else if (Constant.isTouch()) {
            return 30;
        } else if (Constant.isOnLinek12SYS()) {
            return 54;
        } else if (Constant.isOnLinek12_hua()) {
            return 55;
        } else if (Constant.isOnLinek12_huan()) {
            return 56;
        } else if (Constant.isOnLinek12_qi()) {
            return 57;
        } else if (Constant.isOnLinek12_ju()) {
            return 58;
        } else if (Constant.isOnLinek12_xiong()) {
            return 59;
        } else if (Constant.isOnLinek12_xia()) {
            return 60;
        } else {
            return 0;
        }
    }

    /**
     * Built once at class initialization, so the source parameter is fixed at that point; with the
     * current flags the URL ends in "&source=9". It is not a compile-time constant, because it
     * calls getSource(). The system property api.domain, when set, replaces the host.
     */
    public static final String VERSION_UPDATE_URL = System.getProperty("api.domain", "https://api.appserver.example") + "/dz/app/version/android/GA/latest" +
            "?versionCode=117444611" +
            "&appsource=1" +
            "&pkgname=com.melroria.family.k12" +
            "&source=" + getSource();

    /**
     * Qiniu upload zone for the uploaders' Configuration: the api.domain host when that system
     * property is set, else null, which leaves the SDK's own zone.
     */
    public static final Zone QINIU_ZONE = System.getProperty("api.domain") == null ? null
            : new FixedZone(new String[]{URI.create(System.getProperty("api.domain")).getAuthority()});

    /**
     * Each flag method here follows one pattern: a local fixed in source, one log line, then
     * return. Changing the literal is the only way to switch a flag. Since getSource reads these
     * flags and VERSION_UPDATE_URL is built from getSource, switching one can change the update
     * URL's source code too.
     */
    public static boolean isStandard() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isStandard online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isCODEFLOWMETERStandard() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isStandard online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isOnLineK12Touch() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isStandard online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isTouch() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isStandard online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isOnline() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isOnline online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isSimple() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isSimple online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isPPTV() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isPPTV online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isARSTANDBUILD() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isPPTV online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isNORARSTANDBUILD() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isPPTV online_k12" + online_k12);
        return online_k12;
    }

    /**
     * One of three flags that return true, and the one getSource reaches first. It logs through
     * the jcvideoplayer library's LogUtils rather than android.util.Log.
     */
    public static boolean isOnLinek12() {
        boolean online_k12 = true;

        LogUtils.d("Constant isHaier online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isOnLinek12SYS() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isPPTV online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isOnLinek12_bei() {
        boolean online_k12 = false;

        LogUtils.d("Constant isBei online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isOnLinek12_whaley() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isPPTV online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isOnLinek12_mi() {
        boolean online_k12 = false;

        LogUtils.d("Constant isMi online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isOnLinek12_hua() {
        boolean online_k12 = false;

        LogUtils.d("Constant isHua online_k12" + online_k12);
        return online_k12;
    }

    /**
     * These five return false directly and write no log line, unlike the flags above them.
     */
    public static boolean isOnLinek12_huan() {
        return false;
    }

    public static boolean isOnLinek12_qi() {
        return false;
    }

    public static boolean isOnLinek12_ju() {
        return false;
    }

    public static boolean isOnLinek12_xiong() {
        return false;
    }

    public static boolean isOnLinek12_xia() {
        return false;
    }

    public static boolean isOnLinek12_letv() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isPPTV online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isOnLinek12_sofa() {
        boolean online_k12 = false;

        Log.i("Constant", "Constant isSofa online_k12" + online_k12);
        return online_k12;
    }

    /**
     * Returns true, but getSource does not test it, so it affects only callers that check it
     * directly.
     */
    public static boolean isOnLinek12_all() {
        boolean online_k12 = true;

        Log.i("Constant", "Constant isAll online_k12" + online_k12);
        return online_k12;
    }

    public static boolean isOnLinek12_allOrTouch() {
        boolean online_k12 = true;

        Log.i("Constant", "Constant isAllOrTouch online_k12" + online_k12);
        return online_k12;
    }

}

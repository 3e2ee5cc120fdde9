/*
 * Logs the user out and sends the app back to the activity held in clazz. delBaby does a full
 * custom logout and passes a login_type extra of 3; logout(Activity) only clears preferences and
 * passes 2. The no-argument logout acts only while Preferences reports a login, and reaches the
 * screen through the application's current activity; when there is none it just sets mIsLogout.
 */
package com.melroria.family.utils.Login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melroria.family.BaseApplication;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.service.LoginInitDataService;
import com.melroria.family.utils.helper.Logger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class LoginHelper {

    /**
     * Target activity for both intent-starting methods. It is public and mutable, so reassigning
     * it redirects every logout route in this class.
     */
    public static Class clazz = MainTapActivity2.class;
    public static boolean mIsLogout = false;

    public static void delBaby(Activity activity) {
        logoutCustom(activity);
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("login_type", 3);
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing clazz instance and
        // delivers the intent to it through onNewIntent instead of recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void logout(Activity activity) {
        Logger.d("LoginHelper", activity.getClass().getSimpleName());
        Preferences.clear();
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("login_type", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void logout() {
        if (Preferences.isLogin()) {
            Activity activity = BaseApplication.getInstance().getCurrentActivity();
            if (activity != null) {
                logout(activity);
            } else {
                // Only a flag is set here; this class never reads or resets it.
                mIsLogout = true;
            }
        }
    }

    public static void logoutCustom(Context context) {
        Preferences.clear();
        LoginInitDataService.stopService(context);
        JCVideoPlayer.clearSavedProgress(context, null);
    }
}

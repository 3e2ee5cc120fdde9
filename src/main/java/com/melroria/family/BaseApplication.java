package com.melroria.family;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: points the api client at its backend and keeps what the screens share while
 * the app runs: the activities to finish on exit, the one in front and how many are started,
 * whether the user has touched the screen, and the settings the global config and the version
 * check give.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    /** Version of the menu kept in the local database; a stored menu of another version is fetched again. */
    public int MenuVersion = 1;
    /** The WeChat app id the payment and login QR codes carry. */
    public String weixinConfig = BuildConfig.WEIXIN_DOMAIN_NAME;
    /** From /dz/app/config: whether the main menu is aligned to the left. */
    public boolean mainMenuLeftAlign;
    /** From /dz/app/config. */
    public String tmWhiteList;
    /** From the version check: the free space the TV must keep. */
    public int MINSIZE;
    /** Set once the screen has been touched; until then the app runs in TV (remote control) mode. */
    public boolean onTouchTag;

    private final List<Activity> activities = new ArrayList<Activity>();
    private Activity activity;
    private Activity currentActivity;
    private int appCount;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The system property api.domain points the app at another backend (a local stand-in).
        ApiClient.API_DOMAIN_NAME = System.getProperty("api.domain", BuildConfig.API_DOMAIN_NAME);
        ApiClient.instance().init(this);
        OkHttpHelper.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
                appCount++;
            }

            @Override
            public void onActivityResumed(Activity a) {
                currentActivity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
                appCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                activities.remove(a);
                if (currentActivity == a) {
                    currentActivity = null;
                }
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    /** Keeps the activity, to be finished by finishAllActivities, until it is destroyed. */
    public void addActivity(Activity a) {
        if (!activities.contains(a)) {
            activities.add(a);
        }
    }

    public void finishAllActivities() {
        for (Activity a : new ArrayList<Activity>(activities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }

    /** The main screen, kept so that exit paths can finish it. */
    public void setActivity(Activity a) {
        activity = a;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The activity last resumed, null once it is destroyed. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** How many activities are started: above 0 while the app is in the foreground. */
    public int getAppCount() {
        return appCount;
    }
}

package com.melroria.family;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.download.AbDownloadProgressListener;
import com.ab.download.AbFileDownloader2;
import com.ab.download.DownFile;
import com.ab.util.AbFileUtil;
import com.melroria.family.model.IntroductionBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpHelper;
import com.melroria.family.view.RectProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.openlive.model.WorkerThread;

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
    /** The apk downloads under way, by url (see beginDownFileMedia). */
    public Map<String, AbFileDownloader2> mFileDownloaders = new HashMap<String, AbFileDownloader2>();
    /** The task that started the latest apk download. */
    public AsyncTask<Void, Void, Void> mMyAbTask;
    /** Runs the Agora engine of the live room, made on first use. */
    private WorkerThread mWorkerThread;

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
        // The system property api.domain points the app at another backend (a local stand-in), H5
        // pages included.
        ApiClient.API_DOMAIN_NAME = System.getProperty("api.domain", BuildConfig.API_DOMAIN_NAME);
        ApiClient.MOBILE_DOMAIN_NAME = System.getProperty("api.domain", ApiClient.MOBILE_DOMAIN_NAME);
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

    public synchronized WorkerThread getWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(this);
        }
        return mWorkerThread;
    }

    /**
     * Ends the live room's worker; the next getWorkerThread makes a new one. The worker ends at
     * once, so there is no thread to join.
     */
    public synchronized void deInitWorkerThread(boolean join) {
        if (mWorkerThread != null) {
            mWorkerThread.exit();
            mWorkerThread = null;
        }
    }

    /**
     * Downloads the apk of bean (its address, fileSize bytes) for the screen named from, filling
     * progressView as it comes. Once the whole file is there it moves to the folder of completed
     * downloads and button comes back as "install"; a failed download brings back "download".
     * DownloadManager.pauseDownFile2 stops it.
     */
    public static void beginDownFileMedia(final IntroductionBean bean, Context context, final DownFile downFile,
                                          final ImageView button, final RectProgressView progressView, String from) {
        final Context appContext = context.getApplicationContext();
        final Map<String, AbFileDownloader2> downloaders = getInstance().mFileDownloaders;
        final AbFileDownloader2 downloader = new AbFileDownloader2(appContext, downFile, 1);
        final long size = Long.parseLong(bean.getFileSize());
        downloaders.put(downFile.getDownUrl(), downloader);
        final AbDownloadProgressListener listener = new AbDownloadProgressListener() {
            @Override
            public void onDownloadSize(long downloaded) {
                if (downloaders.get(downFile.getDownUrl()) != downloader) {
                    return;
                }
                if (downloaded < 0) {
                    downloaders.remove(downFile.getDownUrl());
                    bean.setFilestate("未下载");
                    progressView.setmProgress(0);
                    progressView.setmText("下载");
                    button.setImageResource(R.mipmap.download_apk);
                    button.setVisibility(View.VISIBLE);
                } else if (downloaded >= size) {
                    downloaders.remove(downFile.getDownUrl());
                    File done = new File(AbFileUtil.getFileDownloadCompleteDir(appContext),
                            downloader.getSaveFile().getName().toLowerCase());
                    done.getParentFile().mkdirs();
                    downloader.getSaveFile().renameTo(done);
                    bean.setFilestate("已下载");
                    progressView.setmProgress(100);
                    progressView.setmText("安装");
                    button.setImageResource(R.mipmap.install_apk);
                    button.setVisibility(View.VISIBLE);
                } else {
                    progressView.setmProgress((int) (downloaded * 100 / size));
                    progressView.setmText("下载中");
                }
            }
        };
        getInstance().mMyAbTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    downloader.download(listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        getInstance().mMyAbTask.execute();
    }

    /** The sounds of the voice questions (AskQuestionActivity), loaded once by initRaw. */
    private SoundPool pool;
    private int sourceid, sourceidone, sourceidtwo, sourceidthree, sourceidGood, sourceidWrong, sourceidWrong3,
            sourceidListenNone, sourceidWuxiao, sourceidFirst;

    /** Loads the voice questions' sounds into one pool; runs once, and may run off the main thread. */
    public synchronized void initRaw() {
        if (pool != null) {
            return;
        }
        SoundPool p = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        sourceid = p.load(this, R.raw.question_start, 1);
        sourceidone = p.load(this, R.raw.question_one, 1);
        sourceidtwo = p.load(this, R.raw.question_two, 1);
        sourceidthree = p.load(this, R.raw.question_three, 1);
        sourceidGood = p.load(this, R.raw.good, 1);
        sourceidWrong = p.load(this, R.raw.question_wrong, 1);
        sourceidWrong3 = p.load(this, R.raw.question_wrong3, 1);
        sourceidListenNone = p.load(this, R.raw.question_listen_none, 1);
        sourceidWuxiao = p.load(this, R.raw.question_invalid, 1);
        sourceidFirst = p.load(this, R.raw.question_first, 1);
        pool = p;
    }

    public synchronized SoundPool getPool() {
        initRaw();
        return pool;
    }

    /** "Let's answer questions", at the start. */
    public int getSourceid() {
        return sourceid;
    }

    /** "Question one", "two" and "three". */
    public int getSourceidone() {
        return sourceidone;
    }

    public int getSourceidtwo() {
        return sourceidtwo;
    }

    public int getSourceidthree() {
        return sourceidthree;
    }

    /** Praise for a right answer. */
    public int getSourceidGood() {
        return sourceidGood;
    }

    /** A wrong answer, try again. */
    public int getSourceidWrong() {
        return sourceidWrong;
    }

    /** The third wrong answer, with the right one shown. */
    public int getSourceidWrong3() {
        return sourceidWrong3;
    }

    /** Nothing was heard. */
    public int getSourceidListenNone() {
        return sourceidListenNone;
    }

    /** Speaking too early, before the answer screen. */
    public int getSourceidWuxiao() {
        return sourceidWuxiao;
    }

    /** The first answer's hint: how to answer. */
    public int getSourceidFirst() {
        return sourceidFirst;
    }

    /** The character while asking a question. */
    public int getResourceId1() {
        return R.mipmap.voice_asking;
    }

    /** The character while listening to the answer. */
    public int getResourceId2() {
        return R.mipmap.voice_listening;
    }
}

package com.melroria.family;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.net.OkHttpHelper;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.provider.DBHelper;
import com.melroria.family.service.LoginListenService;
import com.melroria.family.utils.UUIDUtils;
import com.yunos.tv.alitvasrsdk.AliTVASRManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import backend.Backend;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import cn.jpush.android.api.JPushInterface;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * What the start and the tests share as the app's host: the backend stand-in named in api.domain,
 * a TV without the YunOS system services, the main looper and the app's services run while the
 * network answers, and pictures of the screen.
 */
public final class AppHost {

    /** The app logs every request and reply in full (OkHttp's BODY level); the host keeps it quiet. */
    private static final Logger HTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    /** The TV screen the tests run on. */
    public static final String TV = "w1920dp-h1080dp-land-television";

    /** The app's services the host runs, by class name. */
    private static final Map<String, ServiceController<?>> SERVICES = new HashMap<String, ServiceController<?>>();

    private AppHost() {
    }

    /**
     * Starts (once) the backend stand-in, back in its seeded state, and points the app at it; the
     * services a test before left running are stopped.
     */
    public static Backend backend() {
        HTTP_LOG.setLevel(Level.WARNING);
        for (ServiceController<?> service : SERVICES.values()) {
            service.destroy();
        }
        SERVICES.clear();
        try {
            Backend backend = Backend.shared();
            backend.reset();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's part of QR login on the stand-in: the seeded parent scans this TV's login QR. */
    public static String scan() throws IOException {
        Request scan = new Request.Builder().url(Backend.shared().url() + "/standin/login/scan")
                .header("DeviceUuid", UUIDUtils.getUUID(RuntimeEnvironment.getApplication()))
                .post(RequestBody.create(null, new byte[0])).build();
        return new OkHttpClient().newCall(scan).execute().body().string();
    }

    /**
     * Logs this TV in as the seeded parent: the phone's scan, then the app's login poll and profile
     * load; and keeps the media base urls that the main screen keeps from /dz/app/config.
     */
    public static void login() throws IOException {
        scan();
        InputStreamReader config = new InputStreamReader(new URL(Backend.shared().url() + "/dz/app/config").openStream(), "UTF-8");
        JsonObject res = new JsonParser().parse(config).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("staticRes");
        Preferences.setImgUrl(res.get("imgUrl").getAsString());
        Preferences.setVideoUrl(res.get("videoUrl").getAsString());
        LoginListenService.actionStart(RuntimeEnvironment.getApplication());
        if (!waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Preferences.getUserId() != null;
            }
        })) {
            throw new AssertionError("the login did not complete");
        }
        LoginListenService.stopService(RuntimeEnvironment.getApplication()); // as the closing QR screen does
    }

    /** What JPush does with a custom message: a broadcast with the message in its extras. */
    public static void push(String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory("com.melroria.family.k12").putExtra(JPushInterface.EXTRA_EXTRA, message));
    }

    /** What Android does with the intent the app started for the activity on top (SINGLE_TOP): onNewIntent. */
    public static void newIntent(Activity top) {
        new Instrumentation().callActivityOnNewIntent(top, Shadows.shadowOf(top).getNextStartedActivity());
    }

    /** Empties the menu and page cache that a start before left in collect.db. */
    public static void clearCache() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .delete(Uri.parse(DBHelper.VISIT_DB_URL + "/imageCollect_table"), null, null);
    }

    /** The TV's voice assistant takes commands (a recording screen that an earlier test left open turned them off). */
    public static void voiceCommandsOn() throws RemoteException {
        new AliTVASRManager().setAliTVASREnable(true);
    }

    /** A TV without YunOS: the video chat agent the home screen binds is not there. */
    public static void tvWithoutYunOs() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.yunos.videochat.base.app.AgentService");
    }

    /** Clicks the view and returns the screen it starts (some ask the backend first). */
    public static Intent clickOpens(View view) {
        final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // what was started before
        }
        view.performClick();
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = app.getNextStartedActivity();
                return started[0] != null;
            }
        });
        if (started[0] == null) {
            throw new AssertionError("the click opened nothing");
        }
        return started[0];
    }

    /**
     * The stand-in's url of a video key (under the video base url that login() keeps), given a
     * 20 s clip for Robolectric's MediaPlayer; the TV is on Wi-Fi, where the player does not ask
     * before playing.
     */
    public static String playable(String key) {
        String url = Preferences.getVideoUrl() + key;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(20000, 100));
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return url;
    }

    /** What the display does for a shown player: the texture view gets its surface. */
    public static void showSurface(TextureView view) {
        idle(100);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
    }

    /**
     * What the display does for a player that starts its video: once it prepares, its own texture
     * view (not one an earlier test left) gets its surface. True when the video then plays.
     */
    public static boolean plays(final JCVideoPlayer player) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.currentState == JCVideoPlayer.CURRENT_STATE_PREPARING;
            }
        });
        showSurface(JCMediaManager.textureView);
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING;
            }
        });
    }

    /** Holds once the view shows exactly this text. */
    public static Callable<Boolean> textIs(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        };
    }

    /** Holds once the latest toast says this. */
    public static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Holds once the app has no request in flight and the answers that came back have run. */
    public static Callable<Boolean> requestsDone() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getStaticField(OkHttpHelper.class, "mClientInstance")).dispatcher();
                if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                    return false;
                }
                ShadowLooper.idleMainLooper();
                return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            }
        };
    }

    /**
     * Closes the screens a test opened once the app's requests have ended, so that no late answer
     * or event reaches a closed screen in the next test.
     */
    public static void close(List<? extends ActivityController<?>> screens) {
        waitFor(requestsDone());
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    public static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                runServices();
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
            return condition.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the main screen (with the splash's intent, or none) and waits until its first page
     * shows tiles and the screen takes input (a second after the pages are built).
     */
    public static MainTapActivity2 mainScreen(Intent intent) {
        final MainTapActivity2 main = Robolectric.buildActivity(MainTapActivity2.class, intent).setup().get();
        if (!waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !tiles(main.findViewById(R.id.rl_content)).isEmpty();
            }
        })) {
            throw new AssertionError("the main screen shows no page");
        }
        idle(1100);
        return main;
    }

    /**
     * Does what Android does with the services the app stopped and started since the last call
     * (Robolectric only records them): stops, then creates (once) and starts.
     */
    @SuppressWarnings("unchecked")
    private static void runServices() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        for (Iterator<ServiceController<?>> it = SERVICES.values().iterator(); it.hasNext(); ) {
            ServiceController<?> service = it.next();
            if (service.get().getApplication() != RuntimeEnvironment.getApplication()) {
                service.destroy(); // an earlier test's, whose looper is gone
                it.remove();
            }
        }
        for (Intent i = app.getNextStoppedService(); i != null; i = app.getNextStoppedService()) {
            ServiceController<?> service = SERVICES.remove(i.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
            if (i.getComponent() == null) {
                continue; // another app's service, bound by action
            }
            String name = i.getComponent().getClassName();
            if (!SERVICES.containsKey(name)) {
                try {
                    SERVICES.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            SERVICES.get(name).withIntent(i).startCommand(0, 1);
        }
    }

    /** Lets the screen's delayed work run for the given time. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper for the given real time, while images and the network arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                runServices();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Opens, as Android does, the activity the given one started last; it must be of this class. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " to open, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The text of the view with this id in each item a list shows, in order. */
    public static List<String> itemTexts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(i);
            out.add(item == null ? null : ((TextView) item.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The tiles of a server page in order: the items of the tile rows nested in its row list. */
    public static List<View> tiles(View view) {
        List<View> out = new ArrayList<View>();
        if (view instanceof RecyclerView && view.getParent() instanceof View
                && nestedInList((View) view.getParent())) {
            RecyclerView row = (RecyclerView) view;
            for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
                out.add(row.findViewHolderForAdapterPosition(i).itemView);
            }
            return out;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(tiles(group.getChildAt(i)));
            }
        }
        return out;
    }

    private static boolean nestedInList(View view) {
        while (view != null) {
            if (view instanceof RecyclerView) {
                return true;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return false;
    }

    /**
     * Draws the activity's window into a PNG file. The first draw starts the images' fade-in,
     * which has ended by the second.
     */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        settle(600);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}

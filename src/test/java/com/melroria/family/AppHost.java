package com.melroria.family;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.provider.DBHelper;
import com.melroria.family.service.LoginInitDataService;
import com.melroria.family.service.LoginListenService;
import com.melroria.family.utils.UUIDUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import backend.Backend;
import rx.Subscription;

/**
 * What the start and the tests share as the app's host: the backend stand-in named in api.domain,
 * a TV without the YunOS system services, the main looper run while the network answers, and
 * pictures of the screen.
 */
public final class AppHost {

    /** The app logs every request and reply in full (OkHttp's BODY level); the host keeps it quiet. */
    private static final Logger HTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    private static final List<MainTapActivity2> MAIN_SCREENS = new ArrayList<MainTapActivity2>();

    /** The TV screen the tests run on. */
    public static final String TV = "w1920dp-h1080dp-land-television";

    private AppHost() {
    }

    /** Starts (once) the backend stand-in, back in its seeded state, and points the app at it. */
    public static Backend backend() {
        HTTP_LOG.setLevel(Level.WARNING);
        try {
            Backend backend = Backend.shared();
            backend.reset();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the menu and page cache that a start before left in collect.db. */
    public static void clearCache() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .delete(Uri.parse(DBHelper.VISIT_DB_URL + "/imageCollect_table"), null, null);
    }

    /** A TV without YunOS: the video chat agent the home screen binds is not there. */
    public static void tvWithoutYunOs() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.yunos.videochat.base.app.AgentService");
    }

    /**
     * Signs the TV in as the seeded parent the way the app does: the phone scans (the stand-in's
     * scan route), LoginListenService hears the login, LoginInitDataService stores the profile.
     */
    public static void login(Backend backend) {
        // The app's event bus outlives the application of an earlier test: the main screens that
        // test left open stop listening, as their onDestroy would make them.
        try {
            Field bus = MainTapActivity2.class.getDeclaredField("subscription");
            bus.setAccessible(true);
            for (MainTapActivity2 earlier : MAIN_SCREENS) {
                if (earlier.getApplication() != RuntimeEnvironment.getApplication()) {
                    ((Subscription) bus.get(earlier)).unsubscribe();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            HttpURLConnection scan = (HttpURLConnection) new URL(backend.url() + "/standin/login/scan").openConnection();
            scan.setRequestMethod("POST");
            scan.setDoOutput(true);
            OutputStream out = scan.getOutputStream();
            out.write(("{\"deviceUuid\":\"" + UUIDUtils.getUUID(RuntimeEnvironment.getApplication()) + "\"}").getBytes(StandardCharsets.UTF_8));
            out.close();
            scan.getResponseCode();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.buildService(LoginListenService.class).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Preferences.isLogin();
            }
        });
        Intent init = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(LoginInitDataService.class, init).create().startCommand(0, 1);
        if (!waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Preferences.getStudentName() != null && !Preferences.getStudentName().isEmpty();
            }
        })) {
            throw new AssertionError("no login");
        }
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    public static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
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
        MAIN_SCREENS.add(main);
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
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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

/*
 * Tests the course page against the Backend. Before each test the Backend is reset, the cache is
 * cleared, AppHost sets up the TV and Wi-Fi is made the active network. Pages come from a
 * home-screen tile, a saved intent or a resolved deep link. open waits until the lesson list has
 * children and records each controller in PAGES, and closePages shuts them all after the test.
 * Playback is checked through ShadowMediaPlayer. video registers a 60-second source for a lesson,
 * and playing hands the player a surface and returns its data source only once it is STARTED.
 * started polls the application shadow for the next started intent, which is how the purchase and
 * login screens are observed.
 */
package com.melroria.family.ui.coursera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.func.welcomepage.activity.WebViewCourseActivity;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.H5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

/** The course page plays its lessons, keeps the paywall, favourites, deep link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class CourseraActivityTest {

    private static Backend backend;
    /** The course pages a test opened: closed after it, so none of them takes the next test's pushes. */
    private static final List<ActivityController<CourseraActivity>> PAGES = new ArrayList<ActivityController<CourseraActivity>>();

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() throws Exception {
        backend.reset();
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        // A TV on Wi-Fi: the player asks before it plays over a mobile network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void closePages() {
        AppHost.close(PAGES); // a page's reload ends before it closes
    }

    /** The lesson's video, as ShadowMediaPlayer will play it. */
    private static DataSource video(String lessonId) {
        // This URL must equal what the player passes as its data source, or ShadowMediaPlayer has
        // no media info for it; the MediaInfo gives a 60000 ms duration and no preparation delay.
        DataSource video = DataSource.toDataSource(backend.url() + "/static/video/dz/video/lesson/" + lessonId + ".mp4");
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(60000, 0));
        return video;
    }

    /** The next screen started, waiting while the app asks the backend first. */
    public static Intent started() {
        // A one-element array lets the anonymous Callable hand its result out, because captured
        // locals must be final.
        final Intent[] next = new Intent[1];
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        // If waitFor timed out, next[0] is still null, and this assertion fails instead of a later
        // NullPointerException.
        assertNotNull(next[0]);
        return next[0];
    }

    /**
     * What the home page's tile opens (0: 英语启蒙, a free course; 1: 数学思维, paid; 2: the package
     * 思维礼包; 3: the topic 绘本专题; 5: an H5 activity).
     */
    public static Intent fromHome(int tile) {
        MainTapActivity2 main = AppHost.mainScreen(null);
        // Each check of the condition removes one queued intent, so the empty loop drains
        // everything started before and started then sees only what the tile click caused.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        AppHost.tiles(main.findViewById(R.id.rl_content)).get(tile).performClick();
        return started();
    }

    private static CourseraActivity openFromHome(int tile) {
        return open(fromHome(tile));
    }

    /** Opens the course page and waits until it shows its lessons. */
    private static CourseraActivity open(Intent intent) {
        // setup takes the page through create, start and resume; the controller is kept so that
        // closePages can end it after the test.
        ActivityController<CourseraActivity> controller = Robolectric.buildActivity(CourseraActivity.class, intent).setup();
        PAGES.add(controller);
        final CourseraActivity page = controller.get();
        // A non-null adapter with children means the course detail was loaded and bound; the
        // settle afterwards lets the follow-up work run.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView lessons = (RecyclerView) page.findViewById(R.id.lesson_list);
                return lessons.getAdapter() != null && lessons.getChildCount() > 0;
            }
        }));
        AppHost.settle(300);
        return page;
    }

    /** The screen gives the player its surface; the video then plays through ShadowMediaPlayer. */
    private static DataSource playing() {
        // Robolectric never creates a surface, so when JCMediaManager holds a TextureView but no
        // saved texture, the listener is called by hand with a new SurfaceTexture sized 896x504.
        if (JCMediaManager.savedSurfaceTexture == null && JCMediaManager.textureView != null) {
            JCMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 896, 504);
        }
        AppHost.settle(500);
        // Returns null when there is no player or it is not STARTED. assertEquals(x, playing())
        // then fails, and !paid.equals(playing()) holds.
        if (JCMediaManager.instance().mediaPlayer == null
                || Shadows.shadowOf(JCMediaManager.instance().mediaPlayer).getState() != ShadowMediaPlayer.State.STARTED) {
            return null;
        }
        return Shadows.shadowOf(JCMediaManager.instance().mediaPlayer).getDataSource();
    }

    private static void clickLesson(CourseraActivity page, int position) {
        RecyclerView lessons = (RecyclerView) page.findViewById(R.id.lesson_list);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here.
        lessons.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.settle(500);
    }

    private static String lessonName(CourseraActivity page) {
        return ((TextView) page.findViewById(R.id.lesson_name)).getText().toString();
    }

    /** The course link as Android resolves it to the manifest's VIEW filter. */
    private static Intent link(String courseId) {
        // resolveActivity picks the manifest activity whose VIEW filter matches the melroria
        // scheme. If none matches it returns null and this line throws, so a broken filter fails
        // the test.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melroria://coursera?courseid=" + courseId));
        link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        return link;
    }

    @Test
    public void openACourseAndPlayAFreeLesson() throws IOException {
        AppHost.login();
        video("c1-l1");
        DataSource colors = video("c1-l2");
        CourseraActivity page = openFromHome(0);
        assertEquals("英语启蒙", ((TextView) page.findViewById(R.id.coursera_name)).getText().toString());
        // Position 1 is the second lesson, c1-l2, whose source was registered above as colors.
        clickLesson(page, 1);
        assertEquals(colors, playing());
        page.onBackPressed(); // the large player back to the small one
        page.onBackPressed(); // and out of the page, with the end of the watch
        assertTrue(page.isFinishing());

        // The stand-in keeps the watch log: the course opens again at the lesson last watched.
        CourseraActivity again = open(page.getIntent());
        assertEquals("2 Colors", lessonName(again));
        assertEquals(colors, playing());
    }

    @Test
    public void aPaidLessonStopsAtThePaywallAndOpensThePurchaseScreen() throws IOException {
        AppHost.login();
        video("c2-l1");
        DataSource paid = video("c2-l2");
        CourseraActivity page = openFromHome(1);
        // Cleared so that started returns what the lesson click caused, not anything the page
        // started on opening.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        clickLesson(page, 1);
        Intent purchase = started();
        assertEquals(WebViewCourseActivity.class.getName(), purchase.getComponent().getClassName());
        H5Activity h5 = purchase.getParcelableExtra("h5");
        // The purchase page's template URL carries the course id c2 as currId.
        assertTrue(h5.getTemplateUrl().endsWith("/h5/vip.html?currId=c2"));
        assertTrue(((TextView) page.findViewById(R.id.status)).getText().toString().startsWith("购买后才能观看哦"));
        // Written as a negated equals so that nothing playing (null) also passes.
        assertTrue(!paid.equals(playing()));
    }

    @Test
    public void aCourseTheStandInMarksPaidPlaysOnceThePurchasePushArrives() throws IOException {
        AppHost.login();
        video("c2-l1");
        final DataSource paid = video("c2-l2");
        CourseraActivity page = openFromHome(1);
        clickLesson(page, 1);
        assertEquals(WebViewCourseActivity.class.getName(), started().getComponent().getClassName());

        final View purchase = page.findViewById(R.id.purchase_layout);
        assertEquals(View.VISIBLE, purchase.getVisibility());
        // markPaid changes only the Backend. The page learns of it through the type 9 push, after
        // which the paid lesson must play and the purchase layout must be gone.
        backend.markPaid("c2");
        AppHost.push("{\"type\":9,\"data\":{\"success\":true,\"msg\":\"ok\"}}");
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paid.equals(playing());
            }
        }));
        assertEquals(View.GONE, purchase.getVisibility());
    }

    @Test
    public void aRecommendedCourseOpensAndThePageBehindStops() throws IOException {
        AppHost.waitFor(AppHost.requestsDone()); // an earlier test's login poll ends first
        AppHost.login();
        CourseraActivity page = openFromHome(1);
        final RecyclerView recommended = (RecyclerView) page.findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recommended.getChildCount() > 0;
            }
        }));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        recommended.getChildAt(0).performClick();
        Coursera next = started().getParcelableExtra("coursera");
        assertEquals("科学实验", next.getCurrName());
        AppHost.waitFor(AppHost.requestsDone());
        // The last controller is removed from PAGES before pause, stop and destroy, so closePages
        // does not close it a second time.
        PAGES.remove(PAGES.size() - 1).pause().stop().destroy(); // the page goes behind the one it opened
    }

    @Test
    public void aPaidLessonAsksALoggedOutViewerToLogIn() {
        // With no login, clicking the paid lesson starts QRCodeActivity instead of the purchase
        // page.
        CourseraActivity page = openFromHome(1);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        clickLesson(page, 1);
        Intent login = started();
        assertEquals(QRCodeActivity.class.getName(), login.getComponent().getClassName());
        // The default of -1 makes a missing "flag" extra fail distinctly from the expected 0.
        assertEquals(0, login.getIntExtra("flag", -1));
    }

    @Test
    public void favouriteToggles() throws IOException {
        AppHost.login();
        CourseraActivity page = openFromHome(0);
        TextView favourite = (TextView) page.findViewById(R.id.favorite);
        assertEquals("收藏", favourite.getText().toString());
        favourite.performClick();
        assertTrue(AppHost.waitFor(AppHost.textIs(favourite, "取消")));
        favourite.performClick();
        assertTrue(AppHost.waitFor(AppHost.textIs(favourite, "收藏")));
    }

    @Test
    public void theDeepLinkOpensItsCourse() {
        CourseraActivity page = open(link("c2"));
        assertEquals("数学思维", ((TextView) page.findViewById(R.id.coursera_name)).getText().toString());

        page.onBackPressed();
        // Back on a page opened by link starts the main screen rather than just finishing.
        assertEquals(MainTapActivity2.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void anUnknownCourseLinkKeepsItsIdForTheNextPush() {
        // Not built through open, because an unknown course never shows lessons; the controller
        // still goes into PAGES so it is closed after the test.
        PAGES.add(Robolectric.buildActivity(CourseraActivity.class, link("nosuch")).setup());
        assertTrue(AppHost.waitFor(nosuchDetailRequests(1)));

        // The type 9 push makes the page ask for the kept id's detail again, so the Backend's
        // count for that path reaches 2.
        AppHost.push("{\"type\":9,\"data\":{\"success\":true,\"msg\":\"ok\"}}");
        assertTrue(AppHost.waitFor(nosuchDetailRequests(2)));
    }

    /** Holds once the stand-in has had this many detail requests for the unknown course. */
    private static Callable<Boolean> nosuchDetailRequests(final int count) {
        // Exact equality: the condition holds only while the Backend has seen exactly count detail
        // requests for the path.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.hits("/dz/app/msjt/curriculum/nosuch/detail") == count;
            }
        };
    }
}

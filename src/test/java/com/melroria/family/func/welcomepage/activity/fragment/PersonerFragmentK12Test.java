/*
 * Logs in against the test backend, optionally favours courses through ApiClient, opens the "个人中心"
 * tab and checks what the page shows. personalTab does the shared setup and returns the tab's view
 * after draining queued activity starts; the tests read its TextViews through text. One test marks
 * the user VIP with two purchases and one favourite, then follows the 收藏 button into
 * MyCollectCourseActivity. The other test has none of these and expects the empty-state toasts and
 * no started activity.
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.activity.MainTapActivity2Test;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.BaseException;
import com.melroria.family.func.welcomepage.activity.MyCollectCourseActivity;
import com.melroria.family.model.RespStatus;
import com.melroria.family.net.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The personal tab shows the profile, the VIP state, the purchases and (through 我的收藏) the favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class PersonerFragmentK12Test {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    /** Logs in, favours the courses as the course page's 收藏 does, and opens the personal tab. */
    private static View personalTab(String... favourites) throws Exception {
        // Clearing the cache first keeps the tab from showing profile or menu data stored by an
        // earlier test.
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        AppHost.login();
        for (String id : favourites) {
            // The JSON body carries the course id as curriculumId; the same id is also passed to
            // favorite as its own argument.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"curriculumId\":\"" + id + "\"}");
            // Both callbacks are empty, so a failed favourite only shows up later as a missing
            // entry in the favourites list.
            ApiClient.instance().favorite("test", body, id, new RespStatusCallback() {
                @Override
                protected void onSuccess(RespStatus model) {
                }

                @Override
                protected void onFailure(BaseException e) {
                }
            });
        }
        // The main screen is built after the favourites are requested, so the tab loads with them
        // in place.
        MainTapActivity2 main = AppHost.mainScreen(null);
        MainTapActivity2Test.select(main, "个人中心");
        View page = MainTapActivity2Test.shownPage(main).getView();
        // Lets the tab's requests and layout run for 500 ms before the queued starts are drained.
        AppHost.settle(500);
        // The loop body is empty because getNextStartedActivity removes each intent it returns;
        // after the loop, only starts caused by the tests' own clicks remain to be seen.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            continue; // what the start opened (the permission request)
        }
        return page;
    }

    private static String text(View page, int id) {
        // Throws ClassCastException if the view with that id is not a TextView, and
        // NullPointerException if the page has no such view.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void personalTabShowsTheProfileThePurchasesAndTheFavourites() throws Exception {
        Backend backend = AppHost.backend();
        // VIP plus two paid items, course c1 and package pk1, must give two purchase rows; c3 is
        // only favoured and must appear in the favourites instead.
        backend.markVip(true);
        backend.markPaid("c1");
        backend.markPaid("pk1");
        final View page = personalTab("c3");
        // The fragment's view context is the hosting activity, which the later start checks need.
        final MainTapActivity2 main = (MainTapActivity2) page.getContext();
        // The purchases adapter is set only after its data arrives, so the test waits for it
        // before reading any text.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter() != null;
            }
        }));

        assertEquals("李妈妈", text(page, R.id.tv_name));
        assertEquals("13800000001", text(page, R.id.btn_bind_text));
        assertEquals(View.VISIBLE, page.findViewById(R.id.vip_icon).getVisibility());
        // Only the suffix is compared because the expiry date in front of it varies.
        assertTrue(text(page, R.id.tv_viptime).endsWith("会员到期"));
        assertEquals("会员续费", text(page, R.id.tv_vip_flag));
        // One entry a purchase: the course and the package.
        assertEquals(Arrays.asList("英语启蒙", "思维礼包"),
                AppHost.itemTexts((RecyclerView) page.findViewById(R.id.recyclerView), R.id.coursera_name));

        // peekNextStartedActivity leaves the intent queued, so AppHost.opened can still take it
        // and build the activity.
        page.findViewById(R.id.btn_collect).performClick();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(main).peekNextStartedActivity() != null;
            }
        }));
        final MyCollectCourseActivity collect = AppHost.opened(main, MyCollectCourseActivity.class);
        // The favourites screen loads its own list, so the test waits until its titles are exactly
        // the one favoured course.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppHost.itemTexts((RecyclerView) collect.findViewById(R.id.recyclerView), R.id.tv_title)
                        .equals(Arrays.asList("创意绘画"));
            }
        }));
    }

    @Test
    public void withNothingBoughtOrKeptTheTabSaysSoAndOpensNothing() throws Exception {
        AppHost.backend();
        View page = personalTab();
        MainTapActivity2 main = (MainTapActivity2) page.getContext();

        // Without the VIP mark, the two VIP texts use their not-yet-opened wording.
        assertEquals("暂未开通会员", text(page, R.id.tv_viptime));
        assertEquals("马上开通会员", text(page, R.id.tv_vip_flag));
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_nodata).getVisibility());
        // With no purchases, this click shows a toast that is read at once.
        page.findViewById(R.id.rl_bg).performClick();
        assertEquals("你还没有购买课程！", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.btn_collect).performClick();
        // This toast is awaited instead of read at once, unlike the purchases click above.
        assertTrue(AppHost.waitFor(AppHost.toastIs("您还没有收藏课程！")));
        // Confirms that neither click queued a start after personalTab drained the queue.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }
}

/*
 * Checks the member centre screen against the backend that AppHost resets and logs in to before
 * each test, once as it stands and once after markVip. open builds the screen, waits until the
 * type grid has two children and the QR image has a drawable, then idles so the QR can take focus.
 * Both tests read labels through the two text helpers.
 */
package com.melroria.family.func.membercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import backend.Backend;

/** The member centre: VIP types, privileges and the pay QR to open or renew membership. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ActivityMemberCenterTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() throws Exception {
        backend.reset();
        AppHost.login();
    }

    /** Opens the screen as Android does, without a VIP state, and waits for its lists and QR. */
    private static ActivityMemberCenter open() {
        final ActivityMemberCenter screen = Robolectric.buildActivity(ActivityMemberCenter.class).setup().get();
        // The wait's result is not asserted, so a screen that never fills is still returned and
        // the test's own assertions then report what is missing.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) screen.findViewById(R.id.list)).getChildCount() == 2
                        && ((ImageView) screen.findViewById(R.id.img2)).getDrawable() != null;
            }
        });
        // the QR takes focus a moment after the types have come
        AppHost.idle(200);
        return screen;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(ActivityMemberCenter screen, int id) {
        // Searches from the window's decor view, so an id anywhere on the screen is found.
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void theMemberCentreShowsTheVipTypesAndPrivilegesWhileNotVip() {
        ActivityMemberCenter screen = open();
        GridView types = (GridView) screen.findViewById(R.id.list);
        assertEquals("月度会员", text(types.getChildAt(0), R.id.tv_name));
        assertEquals("¥ 199.00", text(types.getChildAt(1), R.id.tv_price));
        RecyclerView privileges = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Three privilege rows are expected, and the second must carry the title checked next.
        assertEquals(3, privileges.getChildCount());
        assertEquals("专属折扣", text(privileges.getChildAt(1), R.id.tv_title));

        assertEquals("扫码选择套餐 开通会员", text(screen, R.id.tv_xufei));
        // Without VIP the date row is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_date).getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.img2)).getDrawable());
        assertTrue(screen.findViewById(R.id.img2).isFocused());
    }

    @Test
    public void aVipSeesTheDaysLeftAndTheRenewQr() {
        // Set on the backend before open, so the screen sees VIP status on its first load.
        backend.markVip(true);
        ActivityMemberCenter screen = open();
        assertEquals("扫码选择套餐 会员续费", text(screen, R.id.tv_xufei));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_date).getVisibility());
        // The days-left label must read 365 for the marked VIP.
        assertEquals("365", text(screen, R.id.tv_day));
    }
}

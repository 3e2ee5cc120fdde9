/*
 * One Robolectric test walks the buying path across three screens. Each screen is built from the
 * intent that the previous screen started. The package screen opened as from home item 2 shows its
 * courses; its buy row starts the plan list; picking the second plan starts the purchase screen
 * with that plan. The purchase screen then shows a generated QR image and the price. Each list is
 * read only after the list helper has seen its exact row count.
 */
package com.melroria.family.func.packcoursera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.model.PricePlansItem;
import com.melroria.family.ui.coursera.CourseraActivityTest;
import com.melroria.family.ui.coursera.PackagePurchaseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.Callable;

/** A package shows its courses and price plans, and a plan goes to purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class packActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Called for its effect before the tests; the backend object itself is not kept.
        AppHost.backend();
    }

    /**
     * Waits until the screen's recyclerView holds exactly the given number of rows and returns it;
     * the test fails if the count is never reached, or if it passes the target and stays there.
     */
    private static RecyclerView list(final Activity screen, final int items) {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == items;
            }
        }));
        return list;
    }

    @Test
    public void aPackageShowsItsPlans() throws IOException {
        // Starts from an empty cache on a TV that is not a YunOS device, logged in, so the
        // package, plan and purchase requests all come from the backend.
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        AppHost.login();
        packActivity pack = Robolectric.buildActivity(packActivity.class, CourseraActivityTest.fromHome(2)).setup().get();
        // Two rows are the package's two courses; the wait also makes sure the title has been
        // filled in before it is read.
        list(pack, 2);
        assertEquals("思维礼包", ((TextView) pack.findViewById(R.id.tv_title)).getText().toString());

        pack.findViewById(R.id.rl_buy).performClick();
        // CourseraActivityTest.started() supplies the intent that the buy click just started, so
        // the plan list opens exactly as the package screen asked.
        SelectPackageActivity plans = Robolectric.buildActivity(SelectPackageActivity.class, CourseraActivityTest.started()).setup().get();
        RecyclerView list = list(plans, 2);
        assertEquals("一年", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("半年", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // The second row, 半年, is plan pp2, and the purchase intent carries it as the Parcelable
        // extra "coursera".
        list.getChildAt(1).performClick();
        Intent buy = CourseraActivityTest.started();
        assertEquals(PackagePurchaseActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("pp2", ((PricePlansItem) buy.getParcelableExtra("coursera")).getId());
        final PackagePurchaseActivity purchase = Robolectric.buildActivity(PackagePurchaseActivity.class, buy).setup().get();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The QR image counts as loaded only once it is a BitmapDrawable; a placeholder of
                // any other drawable type keeps the wait going.
                return ((ImageView) purchase.findViewById(R.id.coursera_purchase_qr_code_image)).getDrawable() instanceof BitmapDrawable;
            }
        }));
        assertEquals("¥ 88.00", ((TextView) purchase.findViewById(R.id.coursera_price)).getText().toString());
    }
}

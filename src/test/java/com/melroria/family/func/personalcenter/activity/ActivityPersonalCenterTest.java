package com.melroria.family.func.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.event.OnRefreshEvent;
import com.melroria.family.utils.RxBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** The older personal centre lists what the parent bought, courses and packages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ActivityPersonalCenterTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Test
    public void listsThePurchases() throws Exception {
        backend.reset();
        backend.markPaid("c2");
        backend.markPaid("pk1");
        AppHost.login();
        final ActivityPersonalCenter centre = Robolectric.buildActivity(ActivityPersonalCenter.class).setup().get();
        final RecyclerView rows = centre.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return centre.findViewById(R.id.item_seleter) != null;
            }
        }));

        // Focus on the first message scrolls 我的购买 (the list's fifth row) into view.
        centre.findViewById(R.id.item_seleter).requestFocus();
        final List<String> bought = new ArrayList<String>();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(4);
                bought.clear();
                RecyclerView items = row == null ? null : (RecyclerView) row.itemView.findViewById(R.id.recyclerView);
                for (int i = 0; items != null && i < items.getChildCount(); i++) {
                    bought.add(((TextView) items.getChildAt(i).findViewById(R.id.coursera_name)).getText().toString());
                }
                return !bought.isEmpty();
            }
        }));
        assertEquals(Arrays.asList("数学思维", "思维礼包"), bought);
        assertEquals("我的购买", ((TextView) rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    /** Once the centre is closed, a refresh no longer reloads its bought and favourite rows. */
    @Test
    public void aClosedCentreDoesNotReloadItsRows() throws Exception {
        backend.reset();
        AppHost.login();
        ActivityController<ActivityPersonalCenter> screen = Robolectric.buildActivity(ActivityPersonalCenter.class).setup();
        final RecyclerView rows = screen.get().findViewById(R.id.recyclerView);
        // Tall enough for all seven rows, so that none has to scroll into view.
        rows.getLayoutParams().height = 5000;
        rows.requestLayout();
        // The bought row (the fifth) and the favourites row (the seventh), once each shows its list.
        final RecyclerView[] lists = new RecyclerView[2];
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < 2; i++) {
                    RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(4 + 2 * i);
                    lists[i] = row == null ? null : (RecyclerView) row.itemView.findViewById(R.id.recyclerView);
                }
                return lists[0] != null && lists[0].getAdapter() != null && lists[1] != null && lists[1].getAdapter() != null;
            }
        }));
        AppHost.waitFor(AppHost.requestsDone());
        RecyclerView.Adapter[] shown = {lists[0].getAdapter(), lists[1].getAdapter()};
        screen.pause().stop().destroy();

        RxBus.sendMessage(new OnRefreshEvent(0));
        AppHost.waitFor(AppHost.requestsDone());
        // The rows keep the lists they showed (a reload would give each a new one).
        assertSame("bought row reloaded", shown[0], lists[0].getAdapter());
        assertSame("favourites row reloaded", shown[1], lists[1].getAdapter());
    }
}

package com.melroria.family.func.welcomepage.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.view.RecyclerViewTV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The baby-show page lists the most viewed shows three at a time; the last row brings the next ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ShowFragment2Test {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    /** Focusing the last show of the first page adds the next page's show after it. */
    @Test
    public void theLastShowInFocusAppendsTheNextPage() {
        AppHost.tvWithoutYunOs();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        View hostArea = new View(host);
        hostArea.setId(R.id.rl_recyclerView); // the host's area that the page shows and hides
        root.addView(hostArea);
        FrameLayout content = new FrameLayout(host);
        content.setId(R.id.rl_content);
        root.addView(content);
        host.setContentView(root);
        host.getSupportFragmentManager().beginTransaction().add(R.id.rl_content, ShowFragment2.newInstance(0)).commitNow();
        final RecyclerViewTV grid = (RecyclerViewTV) host.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppHost.requestsDone().call() && grid.getChildCount() == 3;
            }
        }));

        // The seed has four audited shows; by plays: 80, 30, 15 on page 1 and 9 on page 2.
        grid.getChildAt(2).requestFocus();
        assertTrue(AppHost.waitFor(AppHost.requestsDone()));
        AppHost.idle(100);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList("80", "30", "15", "9"), AppHost.itemTexts(grid, R.id.number));
    }
}

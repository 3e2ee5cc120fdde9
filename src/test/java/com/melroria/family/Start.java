package com.melroria.family;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.welcomepage.activity.model.BlockItems;
import com.melroria.family.func.welcomepage.activity.present.RecyclerViewPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The start (README): runs the backend stand-in, launches SplashActivity on a TV screen, follows
 * it to the main screen, prints the tabs and the first page's tiles and writes a PNG of the screen
 * to target/start.png. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static Backend backend;

    @BeforeClass
    public static void backend() {
        backend = AppHost.backend();
    }

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + backend.url());
        // Declared before any screen is built, so the home screen's bind to the YunOS video chat
        // agent fails, as on a TV without YunOS.
        AppHost.tvWithoutYunOs();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time for the splash's delayed launch; next is whatever it started,
        // passed unchanged to mainScreen.
        AppHost.idle(1000);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("splash opens: " + next.getComponent().getClassName());

        MainTapActivity2 main = AppHost.mainScreen(next);
        // mainScreen returns as soon as tiles show; three more real seconds let images and late
        // answers arrive before anything is read.
        AppHost.settle(3000);

        System.out.println("tabs: " + texts(main.findViewById(com.melroria.family.R.id.recyclerView)));
        System.out.println("first page: " + texts(main.findViewById(com.melroria.family.R.id.rl_content)));
        System.out.println("first page's tiles: " + tiles(main.findViewById(com.melroria.family.R.id.rl_content)));
        File png = AppHost.screenshot(main, new File("target/start.png"));
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** The tiles (name and content type) of the page's tile rows, read off their presenters. */
    static List<String> tiles(View view) throws Exception {
        List<String> out = new ArrayList<String>();
        // Only rows with a GeneralAdapter are read here. Their presenter's private mLists holds
        // the BlockItems, so names and content types come from the data rather than from bound
        // item views.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof GeneralAdapter) {
            Object presenter = field(((RecyclerView) view).getAdapter(), "mPresenter");
            if (presenter instanceof RecyclerViewPresenter) {
                for (Object block : (List<?>) field(presenter, "mLists")) {
                    BlockItems item = (BlockItems) block;
                    out.add(item.getContent().getName() + " (type " + item.getContentTypeId() + ")");
                }
            }
        }
        // Recursion continues even below a matched row and skips subtrees that are not VISIBLE, so
        // a hidden page adds no tiles.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(tiles(group.getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Looks only at fields declared on the owner's own class; a field declared in a superclass
     * makes getDeclaredField throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The texts shown under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A null view, as findViewById gives for an id absent from the layout, adds nothing
        // instead of failing. A non-visible view hides its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

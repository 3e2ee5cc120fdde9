/*
 * Exercises the contact screens against the Backend, which is reset and logged in before each
 * test. Helpers read names from a grid's laid-out children. Other helpers poll until an
 * asynchronous answer fills a grid or a text, or until a screen finishes. open builds the next
 * screen from the Intent the previous screen started and asserts its class. The tests cover
 * deleting a friend and seeing the list shrink on a new screen, and confirming a delete after the
 * friend was already removed elsewhere. They also cover finding a baby by phone on the keypad and
 * inviting them, and inviting a baby who is already a friend.
 */
package com.melroria.family.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.ChoiceFriendToAdd;
import com.melroria.family.activity.SorftKeyNumber;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.view.RecyclerViewTV;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import okhttp3.Response;

/** Contacts: the baby's friends, deleting one on the edit screen, and inviting one found by phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ContactActivityTest {

    /**
     * Indexed by digit value, so KEYS[c - '0'] maps '7' to R.id.seven; a non-digit character would
     * index outside 0..9 and throw.
     */
    private static final int[] KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
            R.id.six, R.id.seven, R.id.eight, R.id.nine};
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

    /** The names on a contact grid, in order ("" for the add tile). */
    private static List<String> names(Activity screen) {
        // Reads only attached child views, so the list holds what is laid out, not every adapter
        // item.
        RecyclerViewTV grid = (RecyclerViewTV) screen.findViewById(R.id.mRecyclerView);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.mTvName)).getText().toString());
        }
        return out;
    }

    /**
     * Takes the next started intent off the source screen's shadow and fails unless it targets
     * type. It then runs the new activity through setup. If nothing was started, next is null and
     * the call throws.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The contact grid once the stand-in's answer is there. */
    private static List<String> shown(final Activity screen) {
        // The waitFor result is ignored; if the grid never fills, an empty list is returned and
        // the caller's assertion on it fails instead.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !names(screen).isEmpty();
            }
        });
        return names(screen);
    }

    private static String text(final Activity screen, final int id) {
        // As in shown, a timeout is not asserted here; an empty text comes back and the caller's
        // assertEquals reports it.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) screen.findViewById(id)).getText().length() > 0;
            }
        });
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the screen has called finish; a timeout passes silently, and the caller's next
     * check is what fails.
     */
    private static void waitUntilFinishing(final Activity screen) {
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void aFriendIsDeletedAndLeavesTheList() {
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // Index 1, because index 0 is the add tile, whose name is empty.
        assertEquals("王小明", shown(contacts).get(1));

        contacts.findViewById(R.id.mBtnEdit).performClick();
        BabyContactEditActivity editor = open(contacts, BabyContactEditActivity.class);
        // The editor's grid has no add tile, so its one friend is the child at position 0.
        assertEquals(1, shown(editor).size());
        ((RecyclerViewTV) editor.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        // The latest dialog is the delete confirmation opened by the click above; its ok button
        // sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        final BabyContactEditActivity edited = editor;
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names(edited).isEmpty();
            }
        }));

        // A newly built ContactActivity loads from the Backend again, so a size of 1 (only the add
        // tile) shows that the removal was stored there.
        ContactActivity again = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals(1, shown(again).size());
    }

    @Test
    public void aFriendDroppedWhileTheDeleteDialogIsOpenDoesNotCrashTheEditor() {
        BabyContactEditActivity editor = Robolectric.buildActivity(BabyContactEditActivity.class).setup().get();
        assertEquals(1, shown(editor).size());
        ((RecyclerViewTV) editor.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        // The phone drops 王小明 meanwhile; the editor's next poll empties its grid.
        ApiClient.instance().requestBabyContactDelete("s3", "phone", new OkHttpBaseCallback<BaseErrorBean>() {
            @Override
            public void onSuccess(Response response, BaseErrorBean result) {
            }
        });
        final BabyContactEditActivity edited = editor;
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names(edited).isEmpty();
            }
        }));
        // Confirming now targets a friend the Backend no longer has, and the test expects a toast
        // from the editor rather than a crash.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(AppHost.waitFor(AppHost.toastIs("不是好友")));
    }

    /** Types a number on the keypad and presses "add friend". */
    private static void type(SorftKeyNumber keypad, String number) {
        // Clicks each digit key in order, then the add button; the keypad keeps its entry across
        // calls, so a later call appends to what was typed.
        for (char c : number.toCharArray()) {
            keypad.findViewById(KEYS[c - '0']).performClick();
        }
        keypad.findViewById(R.id.add_friend_btn).performClick();
    }

    @Test
    public void aFriendFoundByPhoneIsInvited() {
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        shown(contacts);
        ((RecyclerViewTV) contacts.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        SorftKeyNumber keypad = open(contacts, SorftKeyNumber.class);

        // Ten digits are rejected with a toast and start no screen; the next call adds an eleventh
        // digit to the same entry, giving 13800000003, which is accepted.
        type(keypad, "1380000000");
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(keypad).peekNextStartedActivity());
        type(keypad, "3");
        ChoiceFriendToAdd choice = open(keypad, ChoiceFriendToAdd.class);
        // text waits until the asynchronous lookup fills the first result slot.
        assertEquals("赵小花", text(choice, R.id.btn_gv_item_1));

        choice.findViewById(R.id.iv_bg_item_1).performClick();
        // A successful invite closes the choice screen, and only then is the latest toast checked.
        waitUntilFinishing(choice);
        assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitingABabyThatIsAFriendAlreadyKeepsTheChoiceOpen() {
        // ChoiceFriendToAdd is built directly from a "friendPhone" extra, skipping the keypad.
        Intent intent = new Intent().putExtra("friendPhone", "13800000002");
        ChoiceFriendToAdd choice = Robolectric.buildActivity(ChoiceFriendToAdd.class, intent).setup().get();
        assertEquals("王小明", text(choice, R.id.btn_gv_item_1));

        choice.findViewById(R.id.iv_bg_item_1).performClick();
        assertTrue(AppHost.waitFor(AppHost.toastIs("已经是好友了")));
        // For an existing friend the screen shows a toast and stays open.
        assertFalse(choice.isFinishing());
    }
}

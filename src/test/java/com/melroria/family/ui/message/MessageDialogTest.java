/*
 * Drives the personal centre under Robolectric against the backend that AppHost gives. The test
 * resets that backend, logs in, opens the centre and reads its third message card. Clicking the
 * card opens a MessageDialog, and the test presses agree in it. It then waits for the dialog to
 * close and builds a new centre activity, so the card's agreed and read state must come from the
 * backend rather than from the first screen's views.
 */
package com.melroria.family.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.func.personalcenter.activity.ActivityPersonalCenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Backend;

/** A friend request in the personal centre's messages is accepted and then shows as read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class MessageDialogTest {

    /**
     * Set once for the whole class in startBackend; the test itself resets it before logging in.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    /** The personal centre's message cards, newest first, once they are shown. */
    private static RecyclerView messages(final ActivityPersonalCenter centre) {
        // Cards load asynchronously, so this waits until a card's item_seleter view exists. If
        // waitFor gives false, assertTrue fails the test rather than letting a null be returned.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return centre.findViewById(R.id.item_seleter) != null;
            }
        }));
        // item_seleter is found as a card's root, so its parent is the list of cards.
        return (RecyclerView) centre.findViewById(R.id.item_seleter).getParent();
    }

    @Test
    public void aFriendRequestIsAcceptedAndThenShowsAsRead() throws Exception {
        backend.reset();
        AppHost.login();
        RecyclerView cards = messages(Robolectric.buildActivity(ActivityPersonalCenter.class).setup().get());
        // 续费提醒, 审核通知, then 赵小花's request, unread.
        View request = cards.getChildAt(2);
        // getChildAt(2) is a child index, not an adapter position; it matches the third message
        // only while the list is unscrolled.
        assertEquals("赵小花请求添加好友", ((TextView) request.findViewById(R.id.msg_content)).getText().toString());
        // A white time text marks the message as unread.
        assertEquals(request.getResources().getColor(R.color.white), ((TextView) request.findViewById(R.id.time)).getCurrentTextColor());

        request.performClick();
        // The click opened the dialog, so it is the latest one; the cast fails the test if it is
        // another kind of dialog.
        final MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // Waiting for the requester's name shows that the dialog has loaded the request before
        // agree is pressed.
        assertTrue(AppHost.waitFor(AppHost.textIs((TextView) dialog.findViewById(R.id.name), "赵小花")));
        dialog.findViewById(R.id.agree).performClick();
        // The dialog closing is the only signal here that the agree step has finished.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        }));

        // Opened again, the centre shows the request agreed and read, as the server keeps it.
        cards = messages(Robolectric.buildActivity(ActivityPersonalCenter.class).setup().get());
        request = cards.getChildAt(2);
        assertEquals("已同意", ((TextView) request.findViewById(R.id.msg_state)).getText().toString());
        assertEquals(View.VISIBLE, request.findViewById(R.id.msg_state).getVisibility());
        // The purple time text is how a read card differs from the white one checked before.
        assertEquals(request.getResources().getColor(R.color.purple_8a52d4), ((TextView) request.findViewById(R.id.time)).getCurrentTextColor());
    }
}

/*
 * Plays one video whose address arrives in the "lesson" intent extra, starting it one second after
 * creation by clicking the player's start button. The player's user-action callback drives the
 * rest: a pause opens a dialog whose button resumes playback, cancelling that dialog closes the
 * screen, and an automatic completion also closes it. D-pad keys are routed by hand: center
 * toggles play and pause through the start button, while left and right go to the player. Leaving
 * the screen, stopping it or destroying it releases all videos, and back returns the lesson to the
 * caller as the result.
 */
package com.melroria.family.func.welcomepage.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.activity.BasisActivity;
import com.melroria.family.k12.R;
import com.melroria.family.ui.coursera.player.CourseraPlayer;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoPlayActivity extends BasisActivity {

    private CourseraPlayer player;

    private String lesson;

    /**
     * Registered globally in init and cleared in onDestroy. Its pause branch uses dialog and
     * playButton, which initDialog fills only after registration. This order works because
     * playback starts only after the one-second delay, by which time both are set.
     */
    private JCUserActionStandard jcUserActionStandard = new MyUserActionStandard();

    private Dialog dialog;

    private View dialogView;

    private LinearLayout nextLayout;

    private LinearLayout showLayout;

    private TextView playText;

    private ImageButton playButton;

    /**
     * Kept in a field so that onDestroy can remove it if the activity ends before the delayed
     * start runs.
     */
    private Runnable startTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        init();
        initDialog();
    }

    private void init() {
        lesson = getIntent().getStringExtra("lesson");
        player = (CourseraPlayer) findViewById(R.id.player);

        startTask = new Runnable() {
            @Override
            public void run() {
                // A missing or empty lesson skips setup, so the player stays idle and nothing
                // starts.
                if (!TextUtils.isEmpty(lesson)) {
                    player.setUp(lesson, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                    // Clicking the start button runs the same path as a user tap, which also fires
                    // the action callbacks.
                    player.startButton.performClick();
                }
            }
        };
        player.startButton.postDelayed(startTask, 1000);
        JCVideoPlayer.setJcUserAction(jcUserActionStandard);
    }

    private void initDialog() {
        dialogView = View.inflate(mContext, R.layout.dialog_coursera_player, null);
        nextLayout = (LinearLayout) dialogView.findViewById(R.id.next_layout);
        showLayout = (LinearLayout) dialogView.findViewById(R.id.show_layout);
        // Both rows are hidden, so the dialog shows only the resume control.
        nextLayout.setVisibility(View.GONE);
        showLayout.setVisibility(View.GONE);
        playText = (TextView) dialogView.findViewById(R.id.play_text);
        playText.setText("继续播放");
        playButton = (ImageButton) dialogView.findViewById(R.id.play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // resume only when the player is paused
                if (player.currentState == JCVideoPlayer.CURRENT_STATE_PAUSE) {
                    player.startButton.performClick();
                } else {
                    Log.i("player current state", player.currentState + "");
                }
            }
        });

        dialog = new Dialog(this, R.style.MyDialog1);
        // Cancelling the dialog, for example with the back key, ends the whole activity rather
        // than returning to the paused video.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                finish();
            }
        });
        dialog.setContentView(dialogView);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Fires when the user leaves, for example with the home key. Videos are released before
        // finishing so playback does not continue.
        JCVideoPlayer.releaseAllVideos();
        onHomeKey();
    }

    @Override
    protected void onHomeKey() {
        finish();
    }

    @Override
    protected void onHomeKeyLong() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping also releases and finishes, so this screen never stays alive in the background.
        // After onUserLeaveHint this release runs a second time.
        JCVideoPlayer.releaseAllVideos();
        onHomeKey();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Key results are not taken from the player; super's value is returned either way.
            player.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            int state = player.currentState;
            // Paused and playing both click the start button, which switches between the two
            // states; other states such as preparing are ignored.
            if (state == JCVideoPlayer.CURRENT_STATE_PAUSE) {
                player.startButton.performClick();
            } else if (state == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                player.startButton.performClick();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            player.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the library reports true it has consumed the press, and no result is set.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // The caller receives the lesson it passed in, with RESULT_OK.
        Intent data = new Intent();
        data.putExtra("lesson", lesson);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed start if the activity is destroyed within the first second.
        player.startButton.removeCallbacks(startTask);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        JCVideoPlayer.releaseAllVideos();
        // Clears the listener set in init; as an inner class it refers to this activity.
        JCVideoPlayer.setJcUserAction(null);
        super.onDestroy();
    }

    /**
     * Routes player events: auto completion finishes the screen, a pause shows the resume dialog,
     * and a resume is only logged. Any other event type logs "unknow".
     */
    class MyUserActionStandard implements JCUserActionStandard {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case ON_AUTO_COMPLETE:
                    // The first extra argument, when present, is logged as the title.
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE" +
                            " title is : " + (objects.length == 0 ? "" : objects[0]) +
                            " url is : " + url + " screen is : " + screen);
                    finish();
                    break;
                case ON_CLICK_RESUME:
                    Log.i("USER_EVENT", "ON_CLICK_RESUME" +
                            " title is : " + (objects.length == 0 ? "" : objects[0]) +
                            " url is : " + url + " screen is : " + screen);
                    break;
                case ON_CLICK_PAUSE:
                    Log.i("USER_EVENT", "ON_CLICK_PAUSE" +
                            " title is : " + (objects.length == 0 ? "" : objects[0]) +
                            " url is : " + url + " screen is : " + screen);
                    dialog.show();
                    // Focus goes to the play button so that a D-pad center press activates it.
                    playButton.requestFocus();
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }

}

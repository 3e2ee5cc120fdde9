/*
 * Plays any Playable passed in through actionStart and closes itself when the user leaves or
 * playback ends. During creation it reads the "playable" extra, sets up its URL right away and
 * clicks start one second later. A user-action listener registered on CourseraPlayer opens a
 * resume dialog on pause and finishes on completion. The D-pad center key toggles play and pause,
 * while left and right go to the player. Nothing is returned to the caller. Videos are released in
 * onStop and onDestroy, and onDestroy also unregisters the static listener.
 */
package com.melroria.family.activity;

import android.app.Dialog;
import android.content.Context;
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

import com.melroria.family.R;
import com.melroria.family.model.play.Playable;
import com.melroria.family.ui.coursera.player.CourseraPlayer;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;

public class VideoPlayPlayableActivity extends BasisActivity {
    /**
     * Set on CourseraPlayer in init and cleared in onDestroy so the static reference does not keep
     * this activity alive.
     */
    private JCUserActionStandard jcUserActionStandard = new MyUserActionStandard();

    private CourseraPlayer player;
    private Playable playable;
    private Dialog dialog;
    private View dialogView;
    private LinearLayout nextLayout;
    private LinearLayout showLayout;
    private TextView playText;
    private ImageButton playButton;

    /**
     * Entry point: packs the playable under the same "playable" key that initExtraIntent reads.
     */
    public static void actionStart(Context context, Playable playable) {
        Intent intent = new Intent(context, VideoPlayPlayableActivity.class);
        intent.putExtra("playable", playable);
        context.startActivity(intent);
    }

    /**
     * This must run before init, which dereferences playable; onCreate keeps that order.
     */
    protected void initExtraIntent() {
        playable = getIntent().getParcelableExtra("playable");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        initExtraIntent();
        init();
        initDialog();
    }

    private void init() {
        player = (CourseraPlayer) findViewById(R.id.player);
        // An empty URL skips both setUp and the delayed start, leaving the player idle. Unlike the
        // lesson screen, setUp runs immediately and only the start click is delayed by 1000 ms.
        if (!TextUtils.isEmpty(playable.getUrl())) {
            player.setUp(playable.getUrl(), CourseraPlayer.SCREEN_LAYOUT_NORMAL, playable.getPlayName());
            player.startButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.startButton.performClick();
                }
            }, 1000);
        }

        // Registered in either case, so pause and completion events reach this activity once
        // playback starts.
        CourseraPlayer.setJcUserAction(jcUserActionStandard);
    }

    private void initDialog() {
        dialogView = View.inflate(mContext, R.layout.dialog_coursera_player, null);
        nextLayout = (LinearLayout) dialogView.findViewById(R.id.next_layout);
        showLayout = (LinearLayout) dialogView.findViewById(R.id.show_layout);
        // Hiding both sections leaves only the play control visible in the dialog.
        nextLayout.setVisibility(View.GONE);
        showLayout.setVisibility(View.GONE);
        playText = (TextView) dialogView.findViewById(R.id.play_text);
        playText.setText("继续播放");
        playButton = (ImageButton) dialogView.findViewById(R.id.play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Playback resumes only when the player is paused; other states are logged and the
                // dialog simply closes.
                if (player.currentState == CourseraPlayer.CURRENT_STATE_PAUSE) {
                    player.startButton.performClick();
                } else {
                    Log.i("player current state", player.currentState + "");
                }
            }
        });

        dialog = new Dialog(this, R.style.MyDialog1);
        // Cancelling the dialog finishes the activity rather than resuming.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                VideoPlayPlayableActivity.this.finish();
            }
        });
        dialog.setContentView(dialogView);
    }

    class MyUserActionStandard implements JCUserActionStandard {

        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case ON_CLICK_PAUSE:
                    Log.i("USER_EVENT", "ON_CLICK_PAUSE title is : " + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url
                            + " screen is : " + screen);
                    // The dialog is shown on pause, and focus moves to its button so a D-pad
                    // center press resumes.
                    dialog.show();
                    playButton.requestFocus();
                    break;
                case ON_CLICK_RESUME:
                    Log.i("USER_EVENT", "ON_CLICK_RESUME title is : " + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url
                            + " screen is : " + screen);
                    break;
                case ON_AUTO_COMPLETE:
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE title is : " + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url
                            + " screen is : " + screen);
                    // Completion closes the screen directly.
                    VideoPlayPlayableActivity.this.finish();
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Unlike onStop and onDestroy, this calls no release first and relies on those later
        // callbacks.
        onHomeKey();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CourseraPlayer.releaseAllVideos();
        onHomeKey();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the horizontal D-pad keys are forwarded, and default handling still follows.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            player.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Center clicks the start button, which toggles between the paused and playing states.
        // Other states are ignored.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (player.currentState == CourseraPlayer.CURRENT_STATE_PAUSE) {
                player.startButton.performClick();
            } else if (player.currentState == CourseraPlayer.CURRENT_STATE_PLAYING) {
                player.startButton.performClick();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            player.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // No result is set, so a caller using startActivityForResult receives the default
        // cancelled result.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared after release and before super, so no player event reaches a
        // destroyed activity.
        CourseraPlayer.releaseAllVideos();
        CourseraPlayer.setJcUserAction(null);
        super.onDestroy();
    }

    @Override
    protected void onHomeKey() {
        finish();
    }

    @Override
    protected void onHomeKeyLong() {
        finish();
    }
}

/*
 * Plays one lesson in a CourseraPlayer and hands the lesson back to the caller when the user backs
 * out. One second after creation it sets up the lesson video URL, or the replay URL if that is
 * empty, and starts playback. A user-action listener, registered on the player class, shows a
 * resume dialog when the user pauses and closes the screen when playback completes. D-pad keys
 * drive the player directly. Leaving the screen, stopping or destroying it releases all videos,
 * and destroying it also unregisters the listener.
 */
package com.melroria.family.activity;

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

import com.melroria.family.R;
import com.melroria.family.model.Lesson;
import com.melroria.family.ui.coursera.player.CourseraPlayer;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;

public class VideoPlayActivity extends BasisActivity {
    /**
     * Registered on CourseraPlayer through a static setter in init and reset to null in onDestroy.
     * As an inner class it keeps a reference to this activity, so it must not outlive it.
     */
    private JCUserActionStandard jcUserActionStandard = new MyUserActionStandard();

    private CourseraPlayer player;
    /**
     * Read from the "lesson" extra and sent back unchanged as the result in onBackPressed.
     */
    private Lesson lesson;

    private Dialog dialog;

    private View dialogView;
    private LinearLayout nextLayout;
    private LinearLayout showLayout;
    private TextView playText;
    private ImageButton playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        init();
        initDialog();
    }

    private void init() {
        // The caller must supply the "lesson" extra; the delayed Runnable dereferences it without
        // a null check.
        lesson = getIntent().getParcelableExtra("lesson");
        player = (CourseraPlayer) findViewById(R.id.player);
        // Prefer the lesson video, fall back to the replay URL
        player.startButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(lesson.getLessonVideo())) {
                    player.setUp(lesson.getLessonVideo(), CourseraPlayer.SCREEN_LAYOUT_NORMAL, lesson.getLessonName());
                    player.startButton.performClick();
                } else if (!TextUtils.isEmpty(lesson.getReplayUrl())) {
                    player.setUp(lesson.getReplayUrl(), CourseraPlayer.SCREEN_LAYOUT_NORMAL, lesson.getLessonName());
                    player.startButton.performClick();
                }
            }
        }, 1000);

        // The listener is registered right away, before the delayed start runs, so it receives the
        // first play events.
        CourseraPlayer.setJcUserAction(jcUserActionStandard);
    }

    private void initDialog() {
        dialogView = View.inflate(mContext, R.layout.dialog_coursera_player, null);
        nextLayout = (LinearLayout) dialogView.findViewById(R.id.next_layout);
        showLayout = (LinearLayout) dialogView.findViewById(R.id.show_layout);
        // Both sections are hidden, so the play button and its label are the only controls left in
        // the dialog.
        nextLayout.setVisibility(View.GONE);
        showLayout.setVisibility(View.GONE);
        playText = (TextView) dialogView.findViewById(R.id.play_text);
        playText.setText("继续播放");
        playButton = (ImageButton) dialogView.findViewById(R.id.play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Playback resumes only from the paused state; any other state is just logged.
                if (player.currentState == CourseraPlayer.CURRENT_STATE_PAUSE) {
                    player.startButton.performClick();
                } else {
                    Log.i("player current state", player.currentState + "");
                }
            }
        });

        dialog = new Dialog(this, R.style.MyDialog1);
        // Cancelling the dialog, for example with back while it is showing, closes the whole
        // screen instead of resuming.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                VideoPlayActivity.this.finish();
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
                    // Focusing the dialog button lets a D-pad center press trigger resume.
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
                    // Reaching the end finishes without calling setResult, unlike onBackPressed,
                    // so the caller gets no lesson back.
                    VideoPlayActivity.this.finish();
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
        // Videos are released before onHomeKey finishes the activity.
        CourseraPlayer.releaseAllVideos();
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
        // Only left and right are forwarded to the player. Super still runs for every key.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            player.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The start button toggles playback, so center clicks it both when paused and when
        // playing. Any other state ignores center.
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
        // If CourseraPlayer.backPress() reports that it handled the press, the activity stays
        // open. Otherwise the lesson is returned with RESULT_OK before the default back handling
        // finishes it.
        if (!CourseraPlayer.backPress()) {
            Intent intent = new Intent();
            intent.putExtra("lesson", lesson);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Release and unregister run before super so that the static player state drops this
        // activity's listener.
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

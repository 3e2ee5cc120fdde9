/*
 * Plays a course's lessons one after another in a video player driven by remote-control keys,
 * reporting each lesson's start and end to the server. The intent supplies the starting lesson,
 * the course, the lesson list and the starting index. init registers a player event hook and
 * builds a pause dialog, then checkLesson hands the lesson down to startPlay, which loads and
 * starts the video. When a video completes, the end is recorded and a handler moves on to the next
 * lesson after one second. Past the last lesson, quit returns the current lesson and index to the
 * caller. position, currentPlayLesson and isReplay are shared by the dialog, the handler and the
 * event hook.
 */
package com.melroria.family.ui.coursera;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.videoplayer.Utils;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.k12.R;
import com.melroria.family.model.CustomCoursera;
import com.melroria.family.model.CustomLesson;
import com.melroria.family.model.RespStatus;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.coursera.player.CourseraPlayer;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.CountDownProgressBar;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, TAG and client are not declared here, so they come from BasisActivity or its
 * ancestors.
 */
public class CourseraCustomPlayActivity extends BasisActivity {

    private CourseraPlayer player;
    private ArrayList<CustomLesson> lessons;
    private CustomLesson currentPlayLesson;
    private CustomCoursera coursera;
    /**
     * Both branches only log the outcome. A failed record request is never retried and does not
     * change playback.
     */
    private final RespStatusCallback recodeCallback = new RespStatusCallback() {
        @Override
        public void onSuccess(RespStatus resp) {
            Log.d("recode call back", "" + resp.getErrmsg());
        }

        @Override
        public void onFailure(BaseException e) {
            Log.d("recode call back", "" + e.getMessage());
        }
    };

    /**
     * Index of currentPlayLesson in lessons; it stays 0 when the intent has no "position" extra.
     * Every place that advances checks position < size - 1 first, so for 3 lessons index 2 quits
     * instead of reading index 3.
     */
    private int position = 0;

    private Dialog dialog;
    private View dialogView;
    private CountDownProgressBar countDownView;
    private LinearLayout nextLayout;
    private LinearLayout playLayout;
    private ImageButton nextButton;
    private ImageButton playButton;
    private TextView nextText;
    private TextView playText;
    private TextView showText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursera_play);
        init();
    }

    private void init() {
        currentPlayLesson = getIntent().getParcelableExtra("lesson");
        // Returning here skips every view lookup, so player and dialog stay null; onResume's null
        // check on player covers this case.
        if (currentPlayLesson == null) {
            return;
        }
        coursera = getIntent().getParcelableExtra("coursera");
        lessons = getIntent().getParcelableArrayListExtra("lessons");
        position = getIntent().getIntExtra("position", position);
        Logger.i(TAG, "position " + position);
        player = (CourseraPlayer) findViewById(R.id.player);
        // The hook is static on JCVideoPlayer, so onDestroy clears it to stop it pointing at a
        // destroyed activity.
        JCVideoPlayer.setJcUserAction(userActionStandard);
        initDialog();
        checkLesson(currentPlayLesson);
    }

    private void initDialog() {
        dialogView = View.inflate(mContext, R.layout.dialog_coursera_custom_player, null);
        nextLayout = (LinearLayout) dialogView.findViewById(R.id.next_layout);
        playLayout = (LinearLayout) dialogView.findViewById(R.id.play_layout);
        playText = (TextView) dialogView.findViewById(R.id.play_text);
        nextText = (TextView) dialogView.findViewById(R.id.next_text);
        showText = (TextView) dialogView.findViewById(R.id.show_text);
        playButton = (ImageButton) dialogView.findViewById(R.id.play);
        nextButton = (ImageButton) dialogView.findViewById(R.id.next);
        // Focus on the next button starts the countdown from a reset progress; losing focus stops,
        // resets and hides it.
        nextButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // countDownView is assigned further down, but this listener only runs on a
                    // later focus change, after initDialog has finished.
                    countDownView.setVisibility(View.VISIBLE);
                    countDownView.setRoundProgerss();
                    countDownView.startCountdown();
                } else {
                    countDownView.stopCountdown();
                    countDownView.setRoundProgerss();
                    countDownView.setVisibility(View.GONE);
                }
            }
        });
        playButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    countDownView.stopCountdown();
                    countDownView.setRoundProgerss();
                    countDownView.setVisibility(View.GONE);
                }
            }
        });
        countDownView = (CountDownProgressBar) dialogView.findViewById(R.id.countDownView2);
        countDownView.setmMsgProgress(10);
        countDownView.setOnCountDownListener(new CountDownProgressBar.OnCountDownListener() {
            @Override
            public void start() {
                Log.v("USER_EVENT", "======================count down start===========================");
            }

            @Override
            public void finish() {
                // The countdown can end while the activity is already finishing; advancing then
                // would load a video into a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("USER_EVENT", "======================count down finish===========================");
                countDownView.setRoundProgerss();
                countDownView.stopCountdown();
                // The advance rule matches the handler's: with 4 lessons, position 1 moves to
                // index 2, while position 3 quits.
                if (!isReplay) {
                    if (lessons != null && !lessons.isEmpty() && position < lessons.size() - 1) {
                        position++;
                        currentPlayLesson = lessons.get(position);
                        checkLesson(currentPlayLesson);
                    } else {
                        quit();
                    }
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.clearFocus();
                // 5: paused, 6: playback completed
                if (player.currentState == JCVideoPlayer.CURRENT_STATE_PAUSE) {
                    // Clicking the player's own start button resumes from the paused position.
                    player.startButton.performClick();
                } else if (player.currentState == JCVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                    if (coursera != null) {
                        if (lessons != null && !lessons.isEmpty()) {
                            if (position < lessons.size() - 1) {
                                position++;
                                currentPlayLesson = lessons.get(position);
                                checkLesson(currentPlayLesson);
                            } else {
                                quit();
                            }
                        } else {
                            quit();
                        }
                    } else {
                        finish();
                    }
                }
                // The dialog closes in every branch, including states other than paused or
                // completed, where the click only dismisses it.
                dialog.dismiss();
            }
        });
        // Cancelling the dialog, for example with back while it shows, ends the activity through
        // quit, so the caller still gets the lesson and position.
        dialog = new Dialog(this, R.style.MyDialog1);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                quit();
            }
        });
        dialog.setContentView(dialogView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate, which follows
        // startPlay's own start click.
        if (Preferences.isLogin() && player != null) {
            player.startButton.performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a started activity returns RESULT_OK, this one finishes with the current lesson
        // but, unlike quit, without the position.
        if (resultCode == Activity.RESULT_OK) {
            Intent mIntent = new Intent();
            mIntent.putExtra("lesson", currentPlayLesson);
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows only the play panel with the text "continue playing" and focuses its button, so the
     * countdown stays hidden. The isShowing check keeps repeated pause events from reopening the
     * dialog.
     */
    private void continuePlay() {
        nextLayout.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);
        playButton.requestFocus();
        playText.setText("继续播放");
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private boolean isReplay = false;

    private void playNext() {
        // Message 0 fires after 1000 ms. The activity may finish within that second, which
        // handleMessage checks first.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Created during field initialisation, this Handler binds to the thread that constructs the
     * activity, so handleMessage runs on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            // For 5 lessons at position 3, this plays index 4. At position 4, or with a null or
            // empty list, it quits.
            if (lessons != null && !lessons.isEmpty() && position < lessons.size() - 1) {
                position += 1;
                Logger.i(TAG, "playNext handleMessage position " + position);
                currentPlayLesson = lessons.get(position);
                checkLesson(currentPlayLesson);
            } else {
                quit();
            }
        }
    };

    @Override
    protected void onHomeKey() {
        finish();
    }

    @Override
    protected void onHomeKeyLong() {
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only left and right reach the player. super still runs, so the base class keeps its own
        // key handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            player.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Center pauses only while playing (state 2). Resuming is left to the dialog's play
            // button.
            // 2: playing
            if (player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                player.startButton.performClick();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // The key-down goes to the player as well, so it sees both halves of each left or
            // right press.
            player.onKeyDown(keyCode, event);
            Log.d("onkeydown", "left or right");
        }
        return super.onKeyDown(keyCode, event);
    }

    private JCUserActionStandard userActionStandard = new JCUserActionStandard() {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            // When the event carries extra data, the first object is logged as the title.
            Log.i("USER_EVENT", type + " title is : "
                    + (objects.length == 0 ? "" : objects[0])
                    + " url is : " + url + " screen is : " + screen
            );
            switch (type) {
                // These events are only logged; playback state changes are handled by the player
                // itself.
                case ON_CLICK_START_ICON:
                case ON_CLICK_START_ERROR:
                case ON_CLICK_START_AUTO_COMPLETE:
                case ON_CLICK_RESUME:
                case ON_SEEK_POSITION:
                case ON_ENTER_FULLSCREEN:
                case ON_QUIT_FULLSCREEN:
                    break;
                case ON_CLICK_PAUSE:
                    // A pause opens the dialog, unless the pause happens while the activity is
                    // finishing.
                    if (!isFinishing()) {
                        continuePlay();
                    }
                    break;
                case ON_AUTO_COMPLETE:
                    isReplay = false;
                    // getDuration is in milliseconds, so 125400 ms is recorded as 125 seconds with
                    // the end action.
                    endPlay(CourseraCustomPlayActivity.this.player.getDuration() / 1000);
                    playNext();
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;

            }
        }
    };

    private void endPlay(int duration) {
        // Action 1 marks the end of a lesson; startPlay sends 0 for a start, with the same request
        // format.
        record(currentPlayLesson, 1, duration);
    }

    @Override
    public void onBackPressed() {
        // Back records the current position in seconds as the end. The countdown is stopped and
        // the dialog dropped so the finish callback cannot advance to another lesson after
        // quitting.
        endPlay(this.player.getCurrentPositionWhenPlaying() / 1000);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (countDownView != null) {
                countDownView.setRoundProgerss();
                countDownView.stopCountdown();
            }
            dialog = null;
        }
        // quit sets the result before super.onBackPressed runs, so the caller receives the lesson
        // and position.
        quit();
        super.onBackPressed();
    }

    private void quit() {
        Intent mIntent = new Intent();
        mIntent.putExtra("lesson", currentPlayLesson);
        mIntent.putExtra("position", position);
        setResult(Activity.RESULT_OK, mIntent);
        finish();
    }


    @Override
    protected void onDestroy() {
        JCVideoPlayer.setJcUserAction(null);
        super.onDestroy();
    }

    /**
     * Every lesson change goes through here, passing through playLesson to playVideoLesson.
     */
    private void checkLesson(CustomLesson lesson) {
        playLesson(lesson);
    }


    private void playLesson(CustomLesson lesson) {
        playVideoLesson(lesson);
    }

    private void playVideoLesson(CustomLesson lesson) {
        // A lesson with no video address ends the activity through quit, which still returns that
        // lesson and its position.
        if (!TextUtils.isEmpty(lesson.getLessonVideo())) {
            startPlay(lesson.getLessonVideo(), lesson.getLessonName());
        } else {
            quit();
        }
    }

    private void startPlay(String video_src, String video_title) {
        player.setUp(video_src, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, video_title);
        // The video is set up before the click, so the click starts the newly loaded address.
        player.startButton.performClick();
        //  开始播放
        int duration = Utils.getSavedProgress(mContext, video_src) / 1000;
        record(currentPlayLesson, 0, duration);

    }

    /**
     * A null lesson or course sends nothing. A missing user or student id is sent as "". If the JSON cannot
     * be built, the request is not sent.
     */
    private void record(CustomLesson lesson, int action, int duration) {
        if (lesson == null || coursera == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("jid", Preferences.getJId());
            json.put("curriculumId", coursera.getId());
            json.put("lessonId", lesson.getId());
            // A missing id is replaced by "", so the key is always present in the request.
            json.put("parentId", TextUtils.isEmpty(Preferences.getUserId()) ? "" : Preferences.getUserId());
            json.put("studentId", TextUtils.isEmpty(Preferences.getStudentId()) ? "" : Preferences.getStudentId());
            json.put("action", action);
            json.put("userType", 5);
            json.put("duration", duration);
            // The JSON is sent as a UTF-8 application/json body, and recodeCallback only logs the
            // response.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            client.recordCustom(mContext, body, recodeCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Plays one lesson of a course full screen and decides from the intent extras (lesson, course,
 * course status, VIP state, lesson list) whether it may play at all. checkLesson applies the
 * trial, free, login, VIP and purchase rules, and playLesson then picks a replay URL or a recorded
 * video for startPlay. The player's user-action callback drives a dialog. On pause it offers to
 * continue. On completion it offers replay, next and show with a countdown, or for a non-zero
 * theme target it advances on its own after one second. Every normal exit goes through quit, which
 * returns the current lesson and its list position as RESULT_OK. Start and end of playback are
 * reported to the server as JSON by record.
 */
package com.melroria.family.ui.coursera;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.activity.videoplayer.Utils;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.event.YunResultEvent;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.CourseraStatus;
import com.melroria.family.model.Lesson;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.VipBean;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.babyshow.BabyShowRecorderActivity;
import com.melroria.family.ui.coursera.player.CourseraPlayer;
import com.melroria.family.utils.CameraHelper;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.CountDownProgressBar;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class CourseraPlayActivity extends BasisActivity {

    // ========================================================================
    // Fields
    // ========================================================================

    private Coursera coursera;
    /**
     * The lesson now loaded in the player; it changes when playback advances and is what quit and
     * onActivityResult hand back.
     */
    private Lesson currentPlayLesson;
    /**
     * Lesson list used for advancing; null or empty means there is no next lesson and completion
     * leads to quit.
     */
    private ArrayList<Lesson> lessons;
    /**
     * Index of currentPlayLesson in lessons. Advancing needs position < size - 1, so with 3
     * lessons only positions 0 and 1 can move on.
     */
    private int position = 0;
    /**
     * Read only by checkLesson, for paid courses of a logged-in user.
     */
    private CourseraStatus mCourseraStatus;
    /**
     * Read only by checkLesson, through isVIPMember, for VIP courses.
     */
    private VipBean mVipBean;

    /**
     * The dialog and its views below are all rebuilt whenever initDialog runs, which happens at
     * startup and on every completion with theme target 0.
     */
    private Dialog dialog;
    private View dialogView;
    private LinearLayout playLayout;
    private LinearLayout nextLayout;
    private LinearLayout showLayout;
    private ImageButton nextButton;
    private ImageButton playButton;
    private ImageButton showButton;
    private TextView playText;
    private TextView nextText;
    private TextView showText;
    /**
     * Countdown ring shown inside the dialog; when it finishes it advances to the next lesson
     * unless a replay is active.
     */
    private CountDownProgressBar countDownView;

    private CourseraPlayer player;
    /**
     * Held so that onDestroy can unsubscribe from the RxBus.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursera_play);
        // The full-screen flags are set before init, so the player is laid out without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
        // A YunResultEvent posted anywhere on the RxBus closes this screen without setting a
        // result.
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof YunResultEvent) {
                    finish();
                }
            }
        });
    }

    private void init() {
        // Without a lesson extra the rest of setup is skipped and no video is loaded.
        currentPlayLesson = getIntent().getParcelableExtra("lesson");
        if (null != currentPlayLesson) {
            mCourseraStatus = getIntent().getParcelableExtra("coursera_state");
            mVipBean = getIntent().getParcelableExtra("vip_state");
            coursera = getIntent().getParcelableExtra("coursera");
            lessons = getIntent().getParcelableArrayListExtra("lessons");

            if (null != lessons && !lessons.isEmpty()) {
                // indexOf depends on Lesson.equals and gives -1 when the lesson is not in the
                // list. The next advance then moves -1 to 0, so the first list entry plays.
                position = lessons.indexOf(currentPlayLesson);
            }
            player = (CourseraPlayer) findViewById(R.id.player);
            // The callback is set on the player class rather than on the instance, which is why
            // onDestroy sets it back to null.
            CourseraPlayer.setJcUserAction(userActionStandard);
            initDialog();
            // checkLesson may call quit right away, so the activity can finish before it is ever
            // shown.
            checkLesson(currentPlayLesson);
        }
    }

    private void initDialog() {
        dialogView = View.inflate(mContext, R.layout.dialog_coursera_player, null);

        nextLayout = (LinearLayout) dialogView.findViewById(R.id.next_layout);
        playLayout = (LinearLayout) dialogView.findViewById(R.id.play_layout);
        showLayout = (LinearLayout) dialogView.findViewById(R.id.show_layout);

        playText = (TextView) dialogView.findViewById(R.id.play_text);
        nextText = (TextView) dialogView.findViewById(R.id.next_text);
        showText = (TextView) dialogView.findViewById(R.id.show_text);

        playButton = (ImageButton) dialogView.findViewById(R.id.play);
        nextButton = (ImageButton) dialogView.findViewById(R.id.next);
        showButton = (ImageButton) dialogView.findViewById(R.id.show);
        // Below Lollipop the show button is hidden, and continuePlay and playNext hide its layout
        // as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            showButton.setVisibility(View.GONE);

        // The auto-advance countdown runs only while the next button has focus. Losing focus stops
        // it, resets the ring and hides it.
        nextButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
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

        // Moving focus to the play button cancels any running countdown, so the user's choice wins
        // over auto-advance.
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

        showButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
        // When the countdown ends: dismiss the dialog, reset the ring and, unless a replay is
        // active, go to the next lesson. On the last lesson (for example position 2 of 3, and 2 <
        // 2 is false) it quits instead.
        countDownView.setOnCountDownListener(new CountDownProgressBar.OnCountDownListener() {
            @Override
            public void start() {
                Log.v("USER_EVENT", "======================count down start===========================");
            }

            @Override
            public void finish() {
                if (!isFinishing()) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.v("USER_EVENT", "======================count down finish===========================");
                    countDownView.setRoundProgerss();
                    countDownView.stopCountdown();
                    // isReplay is set by the play button's replay path and cleared on the next
                    // ON_AUTO_COMPLETE, so a countdown that ends during a replay does not advance.
                    if (!isReplay) {
                        if (null != lessons && !lessons.isEmpty() && position < lessons.size() - 1) {
                            position += 1;
                            currentPlayLesson = lessons.get(position);
                            checkLesson(currentPlayLesson);
                            Log.v("USER_EVENT", "======================count down finish====================继续播放下一集=======");
                        } else {
                            quit();
                        }
                    }
                }
            }
        });
        // A paused player resumes through its own start button. A completed one replays when the
        // theme target is 0 and otherwise advances or quits. In any other state the click only
        // closes the dialog.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.clearFocus();
                if (player.currentState == JCVideoPlayer.CURRENT_STATE_PAUSE) {
                    player.startButton.performClick();
                } else if (player.currentState == JCVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                    if (null != coursera) {
                        if (coursera.getCurrThemeTarget() == 0) {//目标专注
                            checkLesson(currentPlayLesson);
                            // This is set after checkLesson has started the replay, and only an
                            // auto-complete event clears it.
                            isReplay = true;
                        } else {//目标观看
                            if (null != lessons && !lessons.isEmpty() && position < lessons.size() - 1) {
                                position += 1;
                                currentPlayLesson = lessons.get(position);
                                checkLesson(currentPlayLesson);
                            } else {
                                quit();
                            }
                        }
                    } else {
                        // With no course extra the activity finishes without setting a result.
                        finish();
                    }
                }
                dialog.dismiss();
            }
        });
        // Logged-in users on Lollipop or later with a camera get the end of play recorded at the
        // current second, the videos released, and the recorder opened for result 100. Without a
        // camera, playback resumes and a toast is shown. Users who are not logged in are sent to
        // the QR screen with flag 0.
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.isLogin()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        startActivity(new Intent(mContext, QRCodeActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                                .putExtra("flag", 17)
                                .putExtra("targetId", coursera.getCurrThemeTarget())
                                .putExtra("courseraId", coursera.getId())
                                .putExtra("lessonId", currentPlayLesson.getId()));
                    } else {
                        //判断是否有摄像头，有摄像头使用拍照模块
                        if (CameraHelper.getNumberOfCameras() > 0) {
                            //记录上传服务器
                            record(currentPlayLesson, 1, player.getCurrentPositionWhenPlaying() / 1000);
                            // Playback is released before the recorder activity starts, so the
                            // video stops while the recorder is open.
                            CourseraPlayer.releaseAllVideos();
                            //拍照模块
                            startActivityForResult(new Intent(mContext, BabyShowRecorderActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                                    .putExtra("source", 7)
                                    .putExtra("event_id", currentPlayLesson.getId())
                                    .putExtra("lesson", currentPlayLesson), 100);
                        } else {
                            player.startButton.performClick();
                            Toast.makeText(mContext, "没有检测到摄像头，请检查摄像头是否已正确连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    startActivity(new Intent(mContext, QRCodeActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION).putExtra("flag", 0));
                }
                dialog.dismiss();
            }
        });

        dialog = new Dialog(this, R.style.MyDialog1);
        // Cancelling the dialog, for example with back, ends the screen through quit, so the
        // caller still gets the lesson and position.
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
        if (Preferences.isLogin()) {
            // Each resume of a logged-in session, including the return from the recorder or QR
            // screen, presses the player's start button again.
            player.startButton.performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from a launched activity returns the lesson and finishes. Unlike quit,
        // this result carries no position.
        if (resultCode == RESULT_OK) {
            //成功的通知回去
            Intent intent = new Intent();
            intent.putExtra("lesson", currentPlayLesson);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called on pause: hides next, shows play with a continue label and focuses it. The show
     * option appears only for theme target 0 on Lollipop or later.
     */
    private void continuePlay() {
        nextLayout.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);
        playButton.requestFocus();
        playText.setText("继续播放");
        if (coursera.getCurrThemeTarget() == 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) showLayout.setVisibility(View.GONE);
            else showLayout.setVisibility(View.VISIBLE);
        } else {
            showLayout.setVisibility(View.GONE);
        }
        // The isFinishing and isShowing checks stop the dialog from being shown on a closing
        // activity or shown twice.
        if (!isFinishing() && !dialog.isShowing()) dialog.show();
    }

    /**
     * Called on completion. For theme target 0 it offers replay, next and show with a countdown,
     * and on the last lesson it quits. Any other target advances on its own after one second
     * through the handler.
     */
    private void playNext() {
        if (coursera.getCurrThemeTarget() == 0) {
            // initDialog builds a new dialog with fresh views and listeners, and the old dialog
            // reference is dropped.
            initDialog();
            nextLayout.setVisibility(View.VISIBLE);
            playLayout.setVisibility(View.VISIBLE);
            playText.setText("重新播放");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) showLayout.setVisibility(View.GONE);
            else showLayout.setVisibility(View.VISIBLE);

            // If a dialog is already showing, nothing happens here, so no second countdown starts.
            if (null != dialog && !dialog.isShowing()) {
                if (null != lessons && (!lessons.isEmpty()) && position < lessons.size() - 1) {
                    if (!isFinishing()) {
                        //整个遥控器系统一套，没有焦点的时候，再进行下一个按钮的倒计时
                        dialog.show();
                        // When onTouchTag is set the countdown starts directly. Otherwise focusing
                        // next starts it through that button's focus listener.
                        if (BaseApplication.getInstance().onTouchTag) {
                            countDownView.setVisibility(View.VISIBLE);
                            countDownView.setRoundProgerss();
                            countDownView.startCountdown();
                        } else {
                            nextButton.requestFocus();
                        }
                    }
                } else {
                    quit();
                }
            }
        } else {
            // This message is the only one sent to the handler, and handleMessage ignores its what
            // value.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private boolean isReplay = false;
    /**
     * Advances one lesson or quits on the last one. The isFinishing check skips the work if the
     * activity is already closing during the one-second delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                if (null != lessons && (!lessons.isEmpty()) && position < lessons.size() - 1) {
                    position += 1;
                    currentPlayLesson = lessons.get(position);
                    checkLesson(currentPlayLesson);
                } else {
                    quit();
                }
            }
        }
    };

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app is treated the same as the home key: the end is recorded, videos are
        // released and the screen quits.
        onHomeKey();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Left and right key releases are also passed to the player, matching the key presses
        // forwarded in onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            player.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Center or enter pauses only while playing. In a paused or any other state, the key goes
        // on to the default handling unchanged.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (player.currentState != JCVideoPlayer.CURRENT_STATE_PAUSE) {
                if (player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                    player.startButton.performClick();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            player.onKeyDown(keyCode, event);
            Log.d("onkeydown", "left or right");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onHomeKey() {
        // The current playback position is divided by 1000 to report seconds, the unit record
        // expects.
        endPlay(player.getCurrentPositionWhenPlaying() / 1000);
        CourseraPlayer.releaseAllVideos();
        quit();
    }

    @Override
    protected void onHomeKeyLong() {
        finish();
    }

    /**
     * The duration is in seconds played.
     */
    private void endPlay(int duration) {
        //播放结束的记录通知服务器
        record(currentPlayLesson, 1, duration);
    }

    @Override
    public void onBackPressed() {
        // The end of play is recorded before anything is torn down, while the player can still
        // report its position.
        endPlay(player.getCurrentPositionWhenPlaying() / 1000);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (null != countDownView) {
                countDownView.setRoundProgerss();
                countDownView.stopCountdown();
            }
            // The dialog is set to null so that playNext and onDestroy, which both check for null,
            // leave it alone afterwards.
            dialog = null;
        }
        quit();
        super.onBackPressed();
    }

    /**
     * The shared exit path. It returns the current lesson and its list position so the caller can
     * tell where playback stopped.
     */
    private void quit() {
        //成功的通知回去
        Intent intent = new Intent();
        intent.putExtra("lesson", currentPlayLesson);
        intent.putExtra("position", this.position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only pause and auto-complete events cause any action; the other cases only fall through to
     * the log line.
     */
    private JCUserActionStandard userActionStandard = new JCUserActionStandard() {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            Log.i("USER_EVENT", "" + type + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url +
                    " screen is : " + screen);
            switch (type) {
                case ON_CLICK_START_ICON:
                    break;
                case ON_CLICK_START_ERROR:
                    break;
                case ON_CLICK_START_AUTO_COMPLETE:
                    break;
                case ON_CLICK_PAUSE:
                    if (!isFinishing()) {
                        continuePlay();
                    }
                    break;
                case ON_CLICK_RESUME:
                    break;
                case ON_SEEK_POSITION:
                    break;
                case ON_AUTO_COMPLETE:
                    // Completion clears the replay flag, reports the full video length in seconds
                    // as the played duration, and then chooses what comes next.
                    isReplay = false;
                    endPlay(player.getDuration() / 1000);
                    playNext();
                    break;
                case ON_ENTER_FULLSCREEN:
                    break;
                case ON_QUIT_FULLSCREEN:
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    };

    /**
     * The server's answer to a play record is only logged; success or failure does not change
     * playback.
     */
    private RespStatusCallback recodeCallback = new RespStatusCallback() {
        @Override
        public void onSuccess(RespStatus data) {
            Log.d("recode call back", "" + data.getErrmsg());
        }

        @Override
        public void onFailure(BaseException error) {
            Log.d("recode call back", "" + error.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        // The static player callback is cleared so the class no longer calls back into a destroyed
        // activity.
        CourseraPlayer.setJcUserAction(null);
        if (null != countDownView) {
            countDownView.stopCountdown();
        }
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // that is going away.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        subscription.unsubscribe();
    }

    // ========================================================================
    // Methods
    // ========================================================================

    private void checkLesson(Lesson lesson) {
        //体验课,直接播放直播课回放、录播课
        if (isTryLesson(lesson)) {
            // A trial lesson (free audition "1") skips every price, login and purchase check and
            // needs only to have begun. Every branch below either plays through playLesson or ends
            // in quit.
            if (isBegin(lesson)) {
                playLesson(lesson);
            } else {
                quit();
            }
        } else {
            //不是体验课
            if (isFreeCoursera(coursera)) {
                //免费课程
                if (isBegin(lesson)) {
                    // A free course plays for anyone, even a user who is not logged in, as long as
                    // the lesson has begun. A paid course needs login and then VIP membership or a
                    // purchase for a VIP course, or a purchase for any other course.
                    playLesson(lesson);
                } else {
                    quit();
                }
            } else {
                //非免费课程
                if (Preferences.isLogin()) {
                    //已登录
                    if (isVIPCoursera(coursera)) {
                        //vip课程
                        if (isVIPMember(mVipBean)) {
                            //vip用户
                            if (isBegin(lesson)) {
                                //直播课此时已开课,直接播放
                                playLesson(lesson);
                            } else {
                                //直播课未开课
                                quit();
                            }
                        } else {
                            //非vip用户
                            if (mCourseraStatus.isPurchase()) {
                                //已购买
                                if (isBegin(lesson)) {
                                    //直播课此时已开课,直接播放
                                    playLesson(lesson);
                                } else {
                                    //直播课未开课
                                    quit();
                                }
                            } else {
                                //未购买
                                quit();
                            }
                        }
                    } else {
                        //非vip课程
                        if (mCourseraStatus.isPurchase()) {
                            //用户已购买的情况下
                            if (isBegin(lesson)) {
                                //直播课此时已开课,直接播放
                                playLesson(lesson);
                            } else {
                                //直播课未开课
                                quit();
                            }
                        } else {
                            //用户未购买
                            quit();
                        }
                    }
                } else {
                    //未登录，退出
                    quit();
                }
            }
        }
    }

    private boolean isFreeCoursera(Coursera coursera) {
        // Only a current price of exactly 0 counts as free.
        return coursera.getCurrPrice() == 0;
    }

    private boolean isVIPMember(VipBean mVipBean) {
        // The VIP state comes only from the vip_state intent extra.
        return mVipBean.isVip();
    }

    private boolean isVIPCoursera(Coursera coursera) {
        // A course counts as VIP only when getVip() returns 1.
        return coursera.getVip() == 1;
    }

    private boolean isTryLesson(Lesson lesson) {
        // Comparing on the constant makes a null free-audition value count as not a trial.
        return "1".equals(lesson.getFreeAudition());
    }

    private boolean isBegin(Lesson lesson) {
        // Only completion statuses 2 and 3 pass. playLesson still quits a live lesson at status 2,
        // so a live lesson plays only at 3.
        return lesson.getCompletionStatus() == 2 || lesson.getCompletionStatus() == 3;
    }

    private void playLesson(Lesson lesson) {
        // Type 0 uses the replay URL and type 1 the recorded video. Any other type neither plays
        // nor quits, so the screen stays open without a video.
        if (lesson.getType() == 0) {
            //直播课
            //开课或已下课
            if (lesson.getCompletionStatus() == 2) {
                quit();
            } else if (lesson.getCompletionStatus() == 3) {
                //直播课回放
                playLiveBackLesson(lesson);
            }
        } else if (lesson.getType() == 1) {
            //录播课
            playVideoLesson(lesson);
        }
    }

    private void playLiveBackLesson(Lesson lesson) {
        // A missing or empty replay URL ends the screen through quit.
        if (!TextUtils.isEmpty(lesson.getReplayUrl())) {
            startPlay(lesson.getReplayUrl(), lesson.getLessonName());
        } else {
            quit();
        }
    }

    private void playVideoLesson(Lesson lesson) {
        // A missing or empty recorded video URL ends the screen through quit.
        if (!TextUtils.isEmpty(lesson.getLessonVideo())) {
            startPlay(lesson.getLessonVideo(), lesson.getLessonName());
        } else {
            quit();
        }
    }

    private void startPlay(String url, String lessonName) {
        player.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, lessonName);
        // Pressing the start button right after setUp begins playback without user input.
        player.startButton.performClick();
        // The start record sends the progress saved for this URL, divided by 1000 into seconds,
        // with action 0.
        record(currentPlayLesson, 0, Utils.getSavedProgress(mContext, url) / 1000);
    }

    private void record(Lesson lesson, int action, int duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jid", Preferences.getJId());
            // Without a course object the curriculum id is sent as an empty string.
            jsonObject.put("curriculumId", coursera != null ? coursera.getId() : "");
            jsonObject.put("lessonId", lesson.getId());
            jsonObject.put("parentId", TextUtils.isEmpty(Preferences.getUserId()) ? "" : Preferences.getUserId());
            jsonObject.put("studentId", TextUtils.isEmpty(Preferences.getStudentId()) ? "" : Preferences.getStudentId());
            jsonObject.put("action", action);//记录的动作 0 播放 1播放结束
            jsonObject.put("userType", 5);//用户类型
            // Lesson type 0 is sent as 1 and every other type as 2.
            jsonObject.put("lessonType", lesson.getType() == 0 ? 1 : 2);//课程类型 1直播 2录播
            jsonObject.put("duration", duration);//播放时长
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            // The request goes through the inherited client, and its outcome is only logged by
            // recodeCallback.
            client.record(mContext, body, recodeCallback);
        } catch (JSONException e) {
            // If building the JSON fails, the stack trace is printed and nothing is sent.
            e.printStackTrace();
        }
    }

}

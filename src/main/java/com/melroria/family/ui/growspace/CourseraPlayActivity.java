/*
 * Plays one lesson from the launching intent in a fullscreen CourseraPlayer, reports playback to
 * the server and returns the lesson as the activity result. init reads the "lesson" extra and
 * hands its video URL to startPlay, which sets up the player, clicks start and posts a start
 * record. Back posts an end record with the current position in seconds, and quit then sets
 * RESULT_OK with the lesson and position before finishing. The handler can step through the
 * lessons list, sending each next lesson through checkLesson's access rules before it plays;
 * otherwise it quits. D-pad left/right go to the player, and center pauses while playing.
 */
package com.melroria.family.ui.growspace;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.videoplayer.Utils;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.CourseraStatus;
import com.melroria.family.model.Lesson;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.VipBean;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.coursera.player.CourseraPlayer;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseraPlayActivity extends BasisActivity {


    /**
     * Lesson now playing. It is set from the "lesson" extra, replaced when the handler advances,
     * and used in every result intent and record call.
     */
    private Lesson currentPlayLesson;

    private CourseraPlayer player;

    private Coursera coursera;
    private VipBean mVipBean;

    private CourseraStatus mCourseraStatus;


    /**
     * Index of currentPlayLesson within lessons. The handler increments it, and quit returns it as
     * the "position" extra.
     */
    private int position = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursera_play);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    private void init() {
        // The extra is dereferenced on the next line, so the activity must be started with a
        // "lesson" Parcelable.
        currentPlayLesson = getIntent().getParcelableExtra("lesson");
        String url = currentPlayLesson.getLessonVideo();
        // The title is empty for the first lesson, whereas playVideoLesson and playLiveBackLesson
        // pass the lesson name.
        String lessonname = "";

        player = (CourseraPlayer) findViewById(R.id.player);
        // The listener is registered through a static setter on CourseraPlayer, so onDestroy must
        // clear it again.
        CourseraPlayer.setJcUserAction(userActionStandard);
        startPlay(url, lessonname);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume while logged in triggers a programmatic click on the player's start button.
        if (Preferences.isLogin()) {
            player.startButton.performClick();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from a child activity also closes this player and returns the lesson,
        // without the "position" extra.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("lesson", currentPlayLesson);
            CourseraPlayActivity.this.setResult(RESULT_OK, intent);
            CourseraPlayActivity.this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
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
        // Released left/right keys reach the player's own onKeyUp, and the activity's super still
        // receives them.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//定义快进快退按键使用的减少
            this.player.onKeyUp(keyCode, event);//调用视频控件中定义的方法
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//定义结束及暂停和播放的按键功能实现
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // The first test is implied by the second, so center acts only in the PLAYING state;
            // it does not resume from pause.
            if (this.player.currentState != CourseraPlayer.CURRENT_STATE_PAUSE && this.player.currentState == CourseraPlayer.CURRENT_STATE_PLAYING) {
                this.player.startButton.performClick();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            this.player.onKeyDown(keyCode, event);
            Log.d("onkeydown","left or right");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Action 1 marks the end of playback; duration is in seconds.
     */
    private void endPlay(int duration) {
        record(currentPlayLesson, 1, duration);
    }

    @Override
    public void onBackPressed() {
        // The position is divided by 1000 with integer truncation, so 95,400 becomes 95 s.
        endPlay(player.getCurrentPositionWhenPlaying() / 1000);
        // quit sets the result and finishes before super runs, so the result carries the lesson
        // and position.
        quit();
        super.onBackPressed();
    }

    /**
     * quit is the exit for every stop path: the result is always RESULT_OK with the lesson and
     * index.
     */
    private void quit() {
        Intent intent = new Intent();
        intent.putExtra("lesson", currentPlayLesson);
        intent.putExtra("position", position);
        CourseraPlayActivity.this.setResult(RESULT_OK, intent);
        CourseraPlayActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        CourseraPlayer.setJcUserAction(null);//移除监听器
        super.onDestroy();
    }

    /**
     * On any message, unless the activity is finishing, it moves to the next lesson or quits. With
     * 3 lessons, position 1 goes to 2 and is checked; position 2 quits. A null or empty list also
     * quits.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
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
            }
        }
    };

    /**
     * Trial lessons and free courses only need isBegin. Other lessons need a login plus either a
     * VIP course with a VIP member, or a purchase in mCourseraStatus. Every failed branch quits.
     * The trial test comes first and does not read coursera.
     */
    private void checkLesson(Lesson currentPlayLesson) {
        if (isTryLesson(currentPlayLesson))    //试听课
        {
            if (isBegin(currentPlayLesson)) {
                playLesson(currentPlayLesson);
            } else {
                quit();
            }
        } else {
            if (isFreeCoursera(coursera))            //免费课
            {
                if (isBegin(currentPlayLesson)) {
                    playLesson(currentPlayLesson);
                } else {
                    quit();
                }
            } else {
                if (Preferences.isLogin()) {
                    if (isVIPCoursera(coursera))        //vip课
                    {
                        if (isVIPMember(mVipBean))    //vip
                        {
                            if (isBegin(currentPlayLesson)) {
                                playLesson(currentPlayLesson);
                            } else {
                                quit();
                            }
                        } else {
                            if (mCourseraStatus.isPurchase())                    //非会员用户且购买当前课程
                            {
                                if (isBegin(currentPlayLesson)) {
                                    playLesson(currentPlayLesson);
                                } else {
                                    quit();
                                }
                            } else {
                                quit();
                            }
                        }
                    } else {
                        if (mCourseraStatus.isPurchase())                        //非vip课且购买当前课程
                        {
                            if (isBegin(currentPlayLesson)) {
                                playLesson(currentPlayLesson);
                            } else {
                                quit();
                            }
                        } else {
                            quit();
                        }
                    }
                } else {
                    quit();
                }
            }
        }
    }

    //是否免费课程
    private boolean isFreeCoursera(Coursera mCoursera) {
        // Only a current price of exactly 0 counts as free.
        return mCoursera.getCurrPrice() == 0;
    }

    //是否VIP会员
    private boolean isVIPMember(VipBean mVipBean) {
        return mVipBean.isVip();
    }

    //是否VIP课
    private boolean isVIPCoursera(Coursera mCoursera) {
        return mCoursera.getVip() == 1;
    }

    //是否试听课
    private boolean isTryLesson(Lesson mLesson) {
        // Only the string "1" marks a trial lesson; null or any other value does not.
        return "1".equals(mLesson.getFreeAudition()) ? true : false;
    }

    /**
     * Completion status 2 or 3 counts as started. playLesson further splits these for live
     * lessons.
     */
    private boolean isBegin(Lesson mLesson) {
        return mLesson.getCompletionStatus() == 2 || mLesson.getCompletionStatus() == 3;
    }

    // 类型 0:直播课 1:视频课；直播课状态为3时播放回放
    private void playLesson(Lesson mLesson) {
        // A type other than 0 or 1 neither plays nor quits, so the player keeps its previous
        // state.
        if (mLesson.getType() == 0) {
            if (mLesson.getCompletionStatus() == 2) {
                quit();
            } else if (mLesson.getCompletionStatus() == 3) {
                playLiveBackLesson(mLesson);
            }
        } else if (mLesson.getType() == 1) {
            playVideoLesson(mLesson);
        }
    }

    private void playLiveBackLesson(Lesson mLesson) {
        // A null or empty replay URL ends the session instead of playing.
        if (!TextUtils.isEmpty(mLesson.getReplayUrl())) {
            startPlay(mLesson.getReplayUrl(), mLesson.getLessonName());
        } else {
            quit();
        }
    }

    private void playVideoLesson(Lesson mLesson) {
        if (!TextUtils.isEmpty(mLesson.getLessonVideo())) {
            startPlay(mLesson.getLessonVideo(), mLesson.getLessonName());
        } else {
            quit();
        }
    }

    /**
     * record uses currentPlayLesson, not the url argument, so callers must update
     * currentPlayLesson first, as the handler does. Saved progress is divided by 1000 to send
     * seconds.
     */
    private void startPlay(String url,String lessonname) {
        player.setUp(url, CourseraPlayer.SCREEN_LAYOUT_NORMAL, lessonname);
        player.startButton.performClick();
        record(currentPlayLesson, 0, Utils.getSavedProgress(mContext, url) / 1000);
    }


    private ArrayList<Lesson> lessons;

    /**
     * Both outcomes are only logged, so a failed record does not affect playback.
     */
    private RespStatusCallback recodeCallback = new RespStatusCallback() {
        @Override
        public void onSuccess(RespStatus respStatus) {
            Log.d("recode call back", "" + respStatus.getErrmsg());
        }

        @Override
        public void onFailure(BaseException e) {
            Log.d("recode call back", "" + e.getMessage());
        }
    };

    // 记录播放课程,action:0开始播放，1结束播放，duration:播放时间，单位:秒
    private void record(Lesson mLesson, int action, int duration) {
        // The payload sends an empty curriculumId when coursera is null and blank strings for
        // empty user or student ids. lessonType maps type 0 (live) to 1 and anything else to 2, so
        // a video lesson of type 1 sends 2.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jid", Preferences.getJId());
            jsonObject.put("curriculumId", coursera != null ? coursera.getId() : "");
            jsonObject.put("lessonId", mLesson.getId());
            jsonObject.put("parentId", TextUtils.isEmpty(Preferences.getUserId()) ? "" : Preferences.getUserId());
            jsonObject.put("studentId", TextUtils.isEmpty(Preferences.getStudentId()) ? "" : Preferences.getStudentId());
            jsonObject.put("action", action);
            jsonObject.put("userType", 5);
            jsonObject.put("lessonType", mLesson.getType() == 0 ? 1 : 2);
            jsonObject.put("duration", duration);
            // The JSON is sent as a UTF-8 application/json body through the inherited client,
            // asynchronously via recodeCallback.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString());
            client.record(mContext, body, recodeCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHomeKey() {
        finish();
    }

    @Override
    protected void onHomeKeyLong() {
        finish();
    }


    /**
     * 视频监听事件
     */
    private JCUserActionStandard userActionStandard = new JCUserActionStandard() {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            Log.i("USER_EVENT", "" + type + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
            switch (type) {
                case ON_CLICK_START_ICON:
                case ON_CLICK_START_ERROR:
                case ON_CLICK_START_AUTO_COMPLETE:
                case ON_CLICK_PAUSE:
                case ON_CLICK_RESUME:
                case ON_SEEK_POSITION:
                case ON_AUTO_COMPLETE:
                case ON_ENTER_FULLSCREEN:
                case ON_QUIT_FULLSCREEN:
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    };

    private boolean isReplay = false;
}

package com.melroria.family.ui.coursera;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.callback.CourseraStatusCallback;
import com.melroria.family.callback.LessonsCallback;
import com.melroria.family.callback.RecommendCourserasCallback;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.event.LessonLeftEvent;
import com.melroria.family.event.LoginInitDataSucceedEvent;
import com.melroria.family.event.PageRightEvent;
import com.melroria.family.event.PushCourseraBuySuccessEvent;
import com.melroria.family.event.PushScanPayNotice;
import com.melroria.family.event.RecommendLeftKeyEvent;
import com.melroria.family.event.YunResultEvent;
import com.melroria.family.func.welcomepage.activity.WebViewCourseActivity;
import com.melroria.family.k12.R;
import com.melroria.family.model.CoursePackItemCopy;
import com.melroria.family.model.CourseRecomInfo;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.CourseraStatus;
import com.melroria.family.model.H5Activity;
import com.melroria.family.model.Lesson;
import com.melroria.family.model.Lessons;
import com.melroria.family.model.RecommendCourseras;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.VipBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.receiver.LockScreenReceiver;
import com.melroria.family.ui.coursera.adapter.CourseraRecommendAdapter;
import com.melroria.family.ui.coursera.adapter.CourseraShowAdapter;
import com.melroria.family.ui.coursera.adapter.LessonAdapter;
import com.melroria.family.ui.coursera.adapter.PageAdapter;
import com.melroria.family.ui.coursera.player.CourseraPlayer;
import com.melroria.family.utils.CameraHelper;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.PageUtil;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.other_utils.CenterFocusGridLayoutManager;
import com.melroria.family.utils.other_utils.CenterFocusLinearLayoutManager;
import com.melroria.family.utils.other_utils.ToastUtils;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.CountDownProgressBar;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;
import com.squareup.picasso.Picasso;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.utils.CacheUtils;
import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;
import fm.jiecao.jcvideoplayer_lib.utils.MediaManagerContext;
import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class CourseraActivity extends BasisActivity implements View.OnClickListener, RecyclerViewTV.OnItemListener {
    /**
     * The lesson-list click handler sets this to true only when the clicked lesson differs from
     * the current one, and sets it back to false right after its clickLesson call. In full-screen
     * mode playVideoLesson restarts the stream only while it is true, so choosing the lesson that
     * is already playing just enlarges the current playback.
     */
    private boolean flagPlay = false;
    private HorizontalScrollView llpadding1;
    private TextView tvTimes;
    private PopupWindow popWindow;
    private TextView vipPurchaseText;
    private LinearLayout purchaseLayout; // 点播/直播购买
    private TextView relativeText; // 相关课程
    private TextView courseraPriceText; // 课程价格
    /**
     * Index into videoLessons of the lesson marked as playing. Every automatic advance increments
     * it only while it is below size - 1, so with 5 lessons the highest index reached that way is
     * 4.
     */
    private int selectedPosition = 0;
    /**
     * Selected page of the page list. Page p covers lessons p*50 through p*50+49, so lesson 123
     * sits on page 2.
     */
    private int pageSelectedPos = 0;
    /**
     * Becomes true when the dialog's Next button is clicked and false again whenever a countdown
     * starts. The countdown's finish returns early while it is true, so a manual next and the
     * automatic one do not both advance selectedPosition.
     */
    private boolean isNext;

    /**
     * The dialog's play button sets this when it replays a finished lesson, and each completion in
     * the full-width layout clears it. While it is true, the countdown's finish only dismisses and
     * stops the dialog, without moving to another lesson.
     */
    private boolean isReplay = false;
    /**
     * switchPlayer(1) stores selectedPosition here. quiteBig clears the playing flag of the lesson
     * at this index, which is the lesson that was playing when the full-width layout opened.
     */
    private int BigPosition = 0;

    /**
     * After each load this is the same list object the lesson adapter shows, so
     * notifyDataSetChanged redraws the setPlaying calls made on it. Each lessons response replaces
     * the list rather than merging into it.
     */
    private ArrayList<Lesson> videoLessons = new ArrayList<>();

    private Coursera coursera;
    /**
     * The course's id, from the intent's course or the link's courseid; the login and purchase
     * handlers reload the course by it, also while a linked course has not arrived.
     */
    private String courseId;
    private Lesson currentPlayLesson;
    private CourseraPlayer player;
    /**
     * Key handling, back press, player events and handler message 0 read this to choose between
     * small-layout and full-width behaviour. Only switchPlayer writes it.
     */
    private int SwitchType = 0; //0是小屏，1是大屏
    private CountDownProgressBar countDownView;
    private LinearLayout playLayout;
    private LinearLayout nextLayout;
    private LinearLayout showLayout;
    private TextView playText;
    private TextView nextText;
    private TextView showText;
    private ImageButton playButton;
    private ImageButton nextButton;
    private ImageButton showButton;
    private ImageButton mIbPause;
    private Dialog dialog;
    private LinearLayout llLeftMenu, llStatus, llpadding2, llpadding3;
    private View dialogView;
    private TextView teacherText;
    private TextView favoriteText;
    private TextView courseraNameText;
    private TextView courseraDescText;
    private TextView lessonNameText;
    private TextView lessonTipsText;
    private LinearLayout fullPlayLayout;
    private HorizontalScrollView container;
    private Subscription subscription;
    private Subscription bookScription;
    private Subscription vipPurchaseScription;

    private PayWayUtils mPayWayUtils;
    private RecyclerViewTV lessonRV;
    private RecyclerViewTV pageRV;
    private RecyclerView releativeRV;
    private LessonAdapter lessonAdapter;
    private PageAdapter pageAdapter;
    private CourseraRecommendAdapter courseraAdapter;
    private CourseraShowAdapter babyShowAdapter;
    private int showPos;
    private ImageView teacherAvatarImage;
    private TextView teacherNameText;
    private TextView teacherTitleText;
    private TextView courseraTipsText;
    private H5Activity h5Activity;
    private TextView statusText;
    private TextView purchaseText;
    private TextView purchaseTipsText;
    private RelativeLayout mRlDesc;
    private LinearLayout mLayoutPurchaseNormal;
    private RelativeLayout mLayoutPurchaseFree;
    private TextView mLayoutPurchaseenrol;
    private ImageView mIvFreeIcon;
    private TextView mTvFreePrice;
    private TextView mTvPrice;
    private TextView mTvFreeTime;
    private String packageId;
    private String mUrl;
    /**
     * Guards full-screen requests. Each click that asks for full screen clears it before calling
     * clickLesson, and it becomes true again only when the full-screen stream starts or when login
     * or purchase is required. Repeated clicks in between are ignored.
     */
    private boolean isToFullScreenClick = true;// 默认是可点击的
    /**
     * startPlay loads a stream only while this is 0; otherwise it just resets it to 0. As a
     * result, the status refresh that follows a favourite change does not restart playback unless
     * a path resets the value first. assignUIByCourseraState shows the favourite toast only when
     * the value is 2.
     */
    private int playStatus = 0;//0为正常情况，2为收藏状态
    /**
     * 锁屏广播接收器
     */
    LockScreenReceiver receiver = new LockScreenReceiver();
    private boolean FlagOut = true;
    private String lessonID = "";
    private int duringPos = 0;
    /**
     * True when the page was opened without a parcelable course, as from a deep link. Back press
     * then opens MainTapActivity2 and finishes.
     */
    private boolean UriEnter = false;
    /**
     * Starts as an empty VipBean and is replaced by getVipTime responses. clickLesson fetches it
     * again only when it is null.
     */
    private VipBean mVipBean = new VipBean();
    /**
     * Null until the first course-status response arrives. When it is null, clickLesson requests
     * the status through clickLessonCheck; the purchase click handlers and checkLesson read it
     * directly.
     */
    private CourseraStatus mCourseraStatus;
    /**
     * The purchase paths use it to decide whether the player must be paused before the web
     * purchase screen opens. Back press records the position only when it is true.
     */
    private boolean canPlay = false; // 是否已开始播放过视频
    private String videoUrl;
    /**
     * onStop sets it only when the course is bought or the current lesson is a try lesson.
     * onResume then restarts mUrl through startPlay instead of posting resume message 400004.
     */
    private boolean isStop = false;

    /**
     * 以新传入的课程重新加载页面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent must carry a parcelable "coursera". courseId follows it, so later reloads
        // from events and callbacks fetch the new course.
        coursera = intent.getParcelableExtra("coursera");
        courseId = coursera.getId();
        if (player != null) {
            // With the state reset to normal, startPlay sees the player as neither playing nor
            // paused, so it performs the start click for the new course's lesson.
            player.currentState = JCVideoPlayer.CURRENT_STATE_NORMAL;
        }
        // Pending pause and goTime messages queued for the previous course are dropped so they
        // cannot act on the new one.
        if (handler.hasMessages(400001)) {
            handler.removeMessages(400001);
        }
        if (handler.hasMessages(400003)) {
            handler.removeMessages(400003);
        }
        // Back to 0 so the first startPlay for the new course loads its stream instead of only
        // resetting the flag.
        playStatus = 0;
        assign(coursera);
        // After assign, the horizontal container returns to its left edge, where the player frame
        // sits.
        container.scrollTo(0, 0);
    }


    /**
     * RecyclerViewTV.OnItemListener requires these three focus hooks; none of them reacts here.
     */
    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {

    }

    /**
     * Builds the dialog used in the full-width layout. continuePlay shows it on pause, and
     * playBigNext shows it on completion after calling this method again, so the listeners bind to
     * fresh views each time. Every button and the countdown end either in checkLesson for another
     * lesson or in switchPlayer(0) followed by quiteBig. Its listeners read player and
     * countDownView, so onCreate runs it after init.
     */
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

        // Below Lollipop the show entry is hidden, but its listeners are still attached below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            showButton.setVisibility(View.GONE);
        }
        // Focusing Next starts the countdown from a reset ring. Moving focus away stops, resets
        // and hides it, so the automatic next runs only while Next holds focus or after
        // playBigNext starts the countdown directly.
        nextButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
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
        // Focusing Play cancels a running countdown, so a user who moves off Next is not carried
        // to the next lesson. The show button's listener below does the same.
        playButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    countDownView.stopCountdown();
                    countDownView.setRoundProgerss();
                    countDownView.setVisibility(View.GONE);
                }
            }
        });
        showButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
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
                // Clearing the manual-next mark at each start lets a later finish advance again
                // after an earlier manual next.
                isNext = false;
            }

            @Override
            public void finish() {
                // Does nothing when Next was already clicked during this countdown or when the
                // activity is closing.
                if (isNext || isFinishing()) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("USER_EVENT", "======================count down finish===========================");
                countDownView.setRoundProgerss();
                countDownView.stopCountdown();
                if (!isReplay) {
                    // Automatic advance: with 5 lessons and selectedPosition 2, it moves to 3 and
                    // runs checkLesson on that lesson. At 4, the last index, it returns to the
                    // small layout instead.
                    if ((videoLessons != null) && (!videoLessons.isEmpty())
                            && (selectedPosition < videoLessons.size()-1)) {
                        Log.v("videolesson8989", "当前播放=" + selectedPosition);
                        Log.v("videolesson8989", "即将播放下一集=" + selectedPosition + 1);
                        selectedPosition += 1;
                        currentPlayLesson = videoLessons.get(selectedPosition);
                        checkLesson(currentPlayLesson);
                        Log.v("USER_EVENT", "======================count down finish====================继续播放下一集=======");
                    } else {
                        switchPlayer(0);
                        quiteBig();
                    }
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the manual next before dismissing, so a countdown that finishes at the
                // same moment is ignored.
                isNext = true;
                dialog.dismiss();
                // Unlike the countdown, this path advances the index first and compares it with
                // size afterwards. An index that now names a lesson is played through checkLesson;
                // anything past the end returns to the small layout.
                selectedPosition += 1;
                if ((videoLessons != null) && (!videoLessons.isEmpty()) && (selectedPosition < videoLessons.size())) {
                    currentPlayLesson = videoLessons.get(selectedPosition);
                    checkLesson(currentPlayLesson);
                } else {
                    switchPlayer(0);
                    quiteBig();
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.clearFocus();
                // Paused: the start button resumes. Finished: theme target 0 replays the same
                // lesson and sets isReplay so the countdown will not advance; other targets go to
                // the next lesson, or back to the small layout on the last one. Any other state
                // only dismisses the dialog.
                if (player.currentState == JCVideoPlayer.CURRENT_STATE_PAUSE) {
                    // 暂停状态
                    player.startButton.performClick();
                } else if (player.currentState == JCVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                    // 播放完成状态
                    if (coursera != null) {
                        if (coursera.getCurrThemeTarget() == 0) {
                            checkLesson(currentPlayLesson);
                            isReplay = true;
                        } else {
                            if (videoLessons != null && !videoLessons.isEmpty() && selectedPosition < videoLessons.size() - 1) {
                                selectedPosition += 1;
                                currentPlayLesson = videoLessons.get(selectedPosition);
                                checkLesson(currentPlayLesson);
                            } else {
                                switchPlayer(0);
                                quiteBig();
                            }
                        }
                    } else {
                        // Without a course there is nothing to replay, so the page closes.
                        finish();
                    }
                }

                dialog.dismiss();
            }
        });

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in on Lollipop or later with a camera: the current position is recorded
                // with action 1 and all videos are released. Below Lollipop, the QR screen opens
                // with flag 17 plus the course, target and lesson ids. Without a camera, playback
                // resumes and a toast explains why. Logged out, the QR screen opens with flag 0.
                if (Preferences.isLogin()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        startActivity(new Intent(mContext, QRCodeActivity.class)
                                .putExtra("flag", 17)
                                .putExtra("targetId", coursera.getCurrThemeTarget())
                                .putExtra("courseraId", coursera.getId())
                                .putExtra("lessonId", currentPlayLesson.getId())
                        );
                    } else {
                        if (CameraHelper.getNumberOfCameras() > 0) {
                            // Integer division by 1000, so a position of 75500 becomes 75.
                            record(currentPlayLesson, 1, player.getCurrentPositionWhenPlaying() / 1000);
                            JCVideoPlayer.releaseAllVideos();
                        } else {
                            // 没有检测到摄像头
                            player.startButton.performClick();
                            Toast.makeText(mContext, "没有检测到摄像头，请检查摄像头是否已正确连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    startActivity(new Intent(mContext, QRCodeActivity.class)
                            .putExtra("flag", 0));
                }

                dialog.dismiss();
            }
        });

        dialog = new Dialog(this, R.style.MyDialog1);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on key down leaves the dialog and the full-width layout, then clicks Play,
                // which resumes a paused stream. Returning true stops the dialog's own back
                // handling from also running.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    playLayout.setVisibility(View.GONE);
                    dialog.dismiss();
                    switchPlayer(0);
                    quiteBig();
                    playButton.performClick();
                    return true;
                } else {
                    return false;
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        dialog.setContentView(dialogView);
    }

    /**
     * Full-width variant used by checkLesson and message 400005. Only type 1 lessons start; a type
     * 0 lesson does nothing here.
     */
    private void playLesson(Lesson lesson) {
        Log.v("playliveback", "lesson.getType()==" + lesson.getType());
        if (lesson.getType() == 0) {
            // 直播

        } else if (lesson.getType() == 1) {
            // 点播
            playVideoLesson(lesson);
        }
    }

    /**
     * Starts the lesson's stream directly. With no video address it leaves the full-width layout
     * instead.
     */
    private void playVideoLesson(Lesson lesson) {
        if (!TextUtils.isEmpty(lesson.getLessonVideo())) {
            startPlay(lesson.getLessonVideo());
        } else {
            switchPlayer(0);
            quiteBig();
        }
    }


    /**
     * 大屏连播时判断课时能否播放，不能播放则退回小屏
     *
     * @param lesson
     */
    private void checkLesson(Lesson lesson) {
        // The gates run in this order: try lesson, free course, then for logged-in users a VIP
        // course with a VIP user, a bought VIP course, or a bought paid course. Each playable
        // branch also needs isBegin2, meaning completion status 2 or 3. Every refusal returns to
        // the small layout through switchPlayer(0) and quiteBig.
        if (isTryLesson(lesson)) { // 试听课程
            if (isBegin2(lesson)) {
                playLesson(lesson);

            } else {
                switchPlayer(0);
                quiteBig();
            }

        } else if (isFreeCoursera(coursera)) {// 免费

            if (isBegin2(lesson)) {
                playLesson(lesson);

            } else {
                switchPlayer(0);
                quiteBig();
            }
        } else if (Preferences.isLogin()) { // 付费课程并判断是否登录

            if (isVIPCoursera(coursera)) {  // vip课程

                if (isVIPMember(mVipBean)) { // 是vip课程,并是vip用户
                    if (isBegin2(lesson)) {
                        playLesson(lesson);
                    } else {
                        switchPlayer(0);
                        quiteBig();
                    }

                } else { // 是vip课程,但不是vip用户
                    // mCourseraStatus is read directly here. The status callbacks that run after
                    // assign set it for logged-in users.
                    if (mCourseraStatus.isPurchase()) {
                        if (isBegin2(lesson)) {
                            playLesson(lesson);
                        } else {
                            switchPlayer(0);
                            quiteBig();
                        }

                    } else {
                        // 未购买用户
                        switchPlayer(0);
                        quiteBig();
                    }
                }
            } else { // 不是vip课程
                // 判断是否已购买
                if (mCourseraStatus.isPurchase()) {
                    if (isBegin2(lesson)) {
                        playLesson(lesson);
                    } else {
                        switchPlayer(0);
                        quiteBig();
                    }
                } else {
                    // 未购买用户并且是收费课程
                    switchPlayer(0);
                    quiteBig();
                }
            }
        } else {
            // 没有登录的付费课程
            switchPlayer(0);
            quiteBig();

        }
    }

    /**
     * 继续播放
     */
    private void continuePlay() {
        // Pause variant of the dialog: Next is hidden, and Play takes focus with the label
        // continue. The show entry is offered only for theme target 0 on Lollipop or later outside
        // isOnLinek12_allOrTouch.
        nextLayout.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);
        playButton.requestFocus();
        playText.setText("继续播放");
        if (coursera.getCurrThemeTarget() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP  && !Constant.isOnLinek12_allOrTouch()) {
                showLayout.setVisibility(View.VISIBLE);
            } else {
                showLayout.setVisibility(View.GONE);
            }
        } else {
            showLayout.setVisibility(View.GONE);
        }

        // The dialog is shown only when the activity is not finishing and the dialog is not
        // already visible, so repeated pause events do not stack dialogs.
        if (!isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursera);
        // The shared media manager gets this activity as its context before any player call.
        MediaManagerContext.getInstance().setContext(this);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF); // 关屏
        // The screen-off receiver registered here is unregistered in onDestroy. The two calls must
        // stay paired, because unregistering a receiver that was never registered throws.
        registerReceiver(receiver, filter);

        coursera = getIntent().getParcelableExtra("coursera");
        // A deep link brings only the course id; the course itself arrives later.
        courseId = coursera != null ? coursera.getId() : getIntent().getData() == null ? null : getIntent().getData().getQueryParameter("courseid");

        // init must come first, because initDialog, assign and the callbacks below use the views
        // it looks up.
        init();
        initDialog();

        // courseId may still be null here when a link has no courseid parameter.
        mPayWayUtils = PayWayUtils.create(this, courseId);
        LogUtils.d("课程Id==" + courseId);
        // With 300, requestCourseItemsCopy only stores h5Activity and sets isLoadEnd, because it
        // opens the purchase page only for 301. requestCourseItems passes the code on to
        // PayWayUtils.
        if (Preferences.isLogin()) {

            if (!Constant.isOnLinek12()) {
                requestCourseItems(courseId, 300);
            } else {
                requestCourseItemsCopy(courseId, 300);
            }
        }

        // Without a parcelable course the page is filled later, when mRequestCourceCallBack
        // receives the course and calls assign.
        if (coursera == null) {
            UriEnter = true;
            Uri uri = getIntent().getData();
            if ((uri != null) && (uri.getQueryParameter("courseid") != null)) {
                // This local holds the same query parameter as the field and shadows it inside
                // this block.
                String courseId = uri.getQueryParameter("courseid");
                // 解析URI 相应的数据
                ApiClient.instance().getCurrentCourse(courseId, this, mRequestCourceCallBack);
            }
        } else {
            UriEnter = false;
            assign(coursera);
        }

        // Initial focus lands on the player frame, whose key listener steers focus into the lists.
        fullPlayLayout.requestFocus();

        CallbackManager.getInstance().addCallback("get_focus_center_lesson", new IGlobalCallback() {
            @Override
            public void executeCallback(@Nullable Object value) {
                // The value must be an Integer lesson position; anything else fails the cast.
                int position = (int) value;
                lessonRV.smoothScrollToPosition(position);

            }
        });

        CallbackManager.getInstance().addCallback("login_success", new IGlobalCallback() {
            @Override
            public void executeCallback(@Nullable Object value) {
                String extra = (String) value;
                // Only the "login_buy" login, which shQRCodeCopy starts in the purchase paths,
                // continues here. Message 400005 waits one second, then replays a bought lesson or
                // fetches purchase data with 301.
                if ("login_buy".equals(extra) && Preferences.isLogin()) {
                    handler.sendEmptyMessageDelayed(400005, 1000);
                }

            }
        });

        CallbackManager.getInstance().addCallback("on_system_asr_two", new IGlobalCallback() {
            @Override
            public void executeCallback(@Nullable Object value) {
                // Pauses after 10 ms through message 400003. The pause overlay appears only in the
                // small layout.
                handler.sendEmptyMessageDelayed(400003, 10);
                if (SwitchType == 0) {
                    mIbPause.setVisibility(View.VISIBLE);
                }
                LogUtils.d("CallbackKey.ON_SYSTEM_ASR_TWO");
            }
        });

        CallbackManager.getInstance().addCallback("video_boot", new IGlobalCallback() {
            @Override
            public void executeCallback(@Nullable Object value) {
                // Reloads the current lesson in the small layout. clickLesson returns at once
                // while currentPlayLesson is null.
                clickLesson(currentPlayLesson, false);
            }
        });
    }

    /**
     * Set before a clickLesson that resumes the same lesson after leaving the full-width layout or
     * returning from another screen. The next startPlay skips its start record once and then
     * clears it.
     */
    private boolean isBackLesson = false;
    /**
     * Passed to every getVipRecommendInfo call; only setQrUrl assigns it.
     */
    private String qrUrl;


    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    /**
     * H5购买页信息是否已加载
     */
    private boolean isLoadEnd;

    /**
     * Fetches the recommend info and keeps its H5 address and finish flag in h5Activity, the
     * object the purchase paths hand to WebViewCourseActivity. It also sets isLoadEnd, after which
     * the purchase click stops refusing. With 301, the code message 400005 uses after login, it
     * also pauses a player whose state is 2 and opens the purchase page with request 4001, which
     * onActivityResult checks.
     */
    public void requestCourseItemsCopy(String courseId, int isActivityForResult) {
        LogUtils.d("requestCourseItemsCopy()");
        ApiClient.instance().getVipRecommendInfo(mContext, new OkHttpBaseCallback<BaseBean<CourseRecomInfo>>() {
            @Override
            public void onSuccess(Response response, BaseBean<CourseRecomInfo> result) {
                h5Activity = new H5Activity();
                h5Activity.setTemplateUrl(result.getData().getH5Url());
                h5Activity.setFinish(result.getData().isFinish());
                isLoadEnd = true;
                if (isActivityForResult == 301) {
                    if (player.currentState == 2) {
                        player.startButton.performClick();
                    }
                    startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class)
                            .putExtra("h5", h5Activity), 4001);
                }

            }


        }, courseId, Constant.getSource(), qrUrl);
    }

    /**
     * Sets the default icons before any status arrives: course label, teacher, VIP, buy, not
     * enrolled and not favourited. setCompoundDrawables uses only explicit bounds, so each
     * drawable gets setBounds first. purchaseText uses the intrinsic-bounds variant instead.
     */
    private void initDrawable() {
        Drawable left = mContext.getResources().getDrawable(R.mipmap.coursera_label);
        left.setBounds(0, 0, (int) getResources().getDimension(R.dimen.my_px_115), (int) getResources().getDimension(R.dimen.my_px_83));
        courseraNameText.setCompoundDrawables(left, null, null, null);
        courseraNameText.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.my_px_24));

        Drawable leftteacher = mContext.getResources().getDrawable(R.mipmap.ic_teacher);
        leftteacher.setBounds(0, 0, (int) getResources().getDimension(R.dimen.my_px_92), (int) getResources().getDimension(R.dimen.my_px_87));
        teacherText.setCompoundDrawables(null, leftteacher, null, null);
        teacherText.setPadding((int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12));
        Drawable vipleft = mContext.getResources().getDrawable(R.mipmap.ic_lesson_buy_vip);
        vipleft.setBounds(0, 0, (int) getResources().getDimension(R.dimen.my_px_107), (int) getResources().getDimension(R.dimen.my_px_87));
        vipPurchaseText.setCompoundDrawables(null, vipleft, null, null);
        vipPurchaseText.setPadding((int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12));

        Drawable leftLive = mContext.getResources().getDrawable(R.mipmap.course_buy); // 默认点播购买
        purchaseText.setText("购买");
        purchaseText.setCompoundDrawablesWithIntrinsicBounds(null, leftLive, null, null);

        Drawable leftsigned = mContext.getResources().getDrawable(R.mipmap.subscribe);  // 默认未报名
        leftsigned.setBounds(0, 0, (int) getResources().getDimension(R.dimen.my_px_84), (int) getResources().getDimension(R.dimen.my_px_82));
        mLayoutPurchaseenrol.setCompoundDrawables(null, leftsigned, null, null);
        mLayoutPurchaseenrol.setPadding((int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12));

        Drawable leftenrol = mContext.getResources().getDrawable(R.mipmap.ic_unfavorited);
        leftenrol.setBounds(0, 0, (int) getResources().getDimension(R.dimen.my_px_92), (int) getResources().getDimension(R.dimen.my_px_87));
        favoriteText.setCompoundDrawables(null, leftenrol, null, null);
        favoriteText.setPadding((int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12));
    }

    /**
     * Looks up the views, wires focus and key handling, creates the three RxBus subscriptions and
     * sets the default drawables. It reads coursera, so onCreate sets that field before calling
     * it.
     */
    private void init() {
        player = (CourseraPlayer) findViewById(R.id.player);
        player.findViewById(R.id.thumb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player thumbnail requests full screen. isToFullScreenClick blocks repeats
                // until clickLesson enables requests again.
                if (isToFullScreenClick) {
                    isToFullScreenClick = false;
                    Log.v("clicklesson987", "1");
                    clickLesson(currentPlayLesson, true);
                }
            }
        });
        // This is a static hook on the player class, so onDestroy clears it to null.
        CourseraPlayer.setJcUserAction(userActionStandard);
        ((FrameLayout) findViewById(R.id.surface_container)).setOnClickListener(this);
        container = (HorizontalScrollView) findViewById(R.id.container_layout);
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        relativeText = (TextView) findViewById(R.id.relative);
        llLeftMenu = (LinearLayout) findViewById(R.id.ll_left_menu);
        lessonTipsText = (TextView) findViewById(R.id.lesson_tips);
        statusText = (TextView) findViewById(R.id.status);
        // llpadding1 is the same view as container; switchPlayer changes its padding.
        llpadding1 = (HorizontalScrollView) findViewById(R.id.container_layout);
        llpadding2 = (LinearLayout) findViewById(R.id.ll_padding2);
        llpadding3 = (LinearLayout) findViewById(R.id.ll_full_content);
        mIbPause = (ImageButton) findViewById(R.id.ib_paused);
        // Stays invisible until the on_system_asr_two callback shows it in the small layout.
        mIbPause.setVisibility(View.INVISIBLE);
        if (findViewById(R.id.ll_recy) != null) {
            // The usage-count row is hidden for an "iscoming" intent or a booking course. tvTimes
            // then stays null, and assign checks for that before writing to it.
            if (getIntent().getBooleanExtra("iscoming", false)
                    || coursera != null && coursera.getBookingFlag() == 1) {
                findViewById(R.id.ll_recy).setVisibility(View.GONE);
            } else {
                tvTimes = (TextView) findViewById(R.id.tv_times);
            }
        }
        fullPlayLayout = (LinearLayout) findViewById(R.id.full_play);

        fullPlayLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up and down are consumed so focus stays on the player frame.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP ) {
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Right on key down moves focus to the last focused lesson row when there
                        // is no page list, or to the selected page row otherwise. The row's child
                        // index is its adapter position minus the first visible position: last
                        // focus 12 with first visible 10 gives child 2.
                        if (pageRV.getVisibility() == View.GONE) {
                            if (lessonRV != null && lessonAdapter != null
                                    && lessonRV.getChildAt(lessonAdapter.getLastFocusItemPosition() - lessonRV.getFirstVisiblePosition()) != null) {
                                lessonRV.getChildAt(lessonAdapter.getLastFocusItemPosition() - lessonRV.getFirstVisiblePosition()).requestFocus();
                            }
                        } else {
                            if (pageRV.getChildAt(
                                    pageSelectedPos - pageRV.getFirstVisiblePosition()) != null) {
                                pageRV.getChildAt(pageSelectedPos - pageRV.getFirstVisiblePosition()).requestFocus();
                            } else {
                                // When the selected page row is not laid out, focus falls back to
                                // the child whose index equals the first visible position.
                                pageRV.getChildAt(pageRV.getFirstVisiblePosition()).requestFocus();
                            }
                        }
                        return true;
                    }
                }

                return false;
            }
        });
        fullPlayLayout.setNextFocusDownId(0);
        fullPlayLayout.setNextFocusUpId(0);
        teacherText = (TextView) findViewById(R.id.teacher);
        // Focusing the teacher entry scrolls the container back to its left edge.
        teacherText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    container.scrollTo(0, 0);
                }
            }
        });
        vipPurchaseText = (TextView) findViewById(R.id.vip_purchase);
        vipPurchaseText.setVisibility(View.GONE);

        purchaseLayout = (LinearLayout) findViewById(R.id.purchase_layout);
        courseraPriceText = (TextView) findViewById(R.id.coursera_price);
        purchaseText = (TextView) findViewById(R.id.purchase);
        purchaseTipsText = (TextView) findViewById(R.id.purchase_tips);
        purchaseTipsText.setVisibility(View.GONE);
        mLayoutPurchaseNormal = (LinearLayout) findViewById(R.id.mLayoutPurchaseNormal);
        mLayoutPurchaseFree = (RelativeLayout) findViewById(R.id.mLayoutPurchaseFree);
        mLayoutPurchaseenrol = (TextView) findViewById(R.id.mLayoutPurchaseenrol);
        mIvFreeIcon = (ImageView) findViewById(R.id.mIvFreeIcon);
        mTvFreePrice = (TextView) findViewById(R.id.mTvFreePrice);
        mTvPrice = (TextView) findViewById(R.id.mTvPrice);
        mTvFreeTime = (TextView) findViewById(R.id.mTvFreeTime);
        favoriteText = (TextView) findViewById(R.id.favorite);
        favoriteText.setOnKeyListener(new View.OnKeyListener() {
                                          @Override
                                          public boolean onKey(View v, int keyCode, KeyEvent event) {
                                              // Down is consumed on the favourite entry.
                                              if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                                  return true;
                                              }
                                              return false;
                                          }
                                      }
        );
        courseraNameText = (TextView) findViewById(R.id.coursera_name);
        courseraDescText = (TextView) findViewById(R.id.coursera_desc);
        lessonNameText = (TextView) findViewById(R.id.lesson_name);
        mRlDesc = (RelativeLayout) findViewById(R.id.rl_desc);
        pageRV = (RecyclerViewTV) findViewById(R.id.page_list);
        pageRV.setHasFixedSize(true);
        // The page list and the lesson list both use vertical center-focus layout managers; the
        // lesson list also centres its selected item.
        pageRV.setLayoutManager(new CenterFocusLinearLayoutManager(this, CenterFocusLinearLayoutManager.VERTICAL, false, false, false, false, false));
        lessonRV = (RecyclerViewTV) findViewById(R.id.lesson_list);
        lessonRV.setSelectedItemAtCentered(true);
        lessonRV.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 4));
        lessonRV.setHasFixedSize(true);
        lessonRV.setLayoutManager(new CenterFocusLinearLayoutManager(this, CenterFocusLinearLayoutManager.VERTICAL, false));

        releativeRV = (RecyclerView) findViewById(R.id.recycler_view);
        releativeRV.addItemDecoration(new SpaceItemDecoration(0, 0, 8, 8));
        releativeRV.setHasFixedSize(true);

        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object event) {
                // Course reloads on login data or a scan-pay notice reset playStatus, so the
                // reloaded lesson loads its stream. YunResultEvent closes the page. The key events
                // move focus between the page list, the lesson list and the player frame.
                if (event instanceof LoginInitDataSucceedEvent) {
                    //根据用户id获取个人信息成功后回调
                    playStatus = 0;
                    Log.v("courserastatus9091", "5");
                    ApiClient.instance().getCurrentCourse(courseId, this, mRequestCourceCallBack);

                } else if (event instanceof YunResultEvent) {
                    CourseraActivity.this.finish();
                } else if (event instanceof RecommendLeftKeyEvent) {
                    if (lessonRV != null && lessonAdapter != null && lessonRV.getChildAt(lessonAdapter.getLastFocusItemPosition() - lessonRV.getFirstVisiblePosition()) != null) {
                        lessonRV.getChildAt(lessonAdapter.getLastFocusItemPosition() - lessonRV.getFirstVisiblePosition()).requestFocus();
                    }

                } else if (event instanceof LessonLeftEvent) {
                    if (pageRV.getVisibility() == View.VISIBLE) {
                        if ((pageRV != null) & (pageRV.getChildAt(pageSelectedPos - pageRV.getFirstVisiblePosition()) != null)) {
                            pageRV.getChildAt(pageSelectedPos - pageRV.getFirstVisiblePosition()).requestFocus();
                        } else {
                            pageRV.getChildAt(pageRV.getFirstVisiblePosition()).requestFocus();
                        }

                    } else {
                        fullPlayLayout.requestFocus();
                    }
                } else if (event instanceof PageRightEvent) {
                    LogUtils.d("lessonAdapter.getLastFocusItemPosition()==" + lessonAdapter.getLastFocusItemPosition());
                    LogUtils.d("lessonAdapter.getFirstVisiblePosition()==" + lessonRV.getFirstVisiblePosition());
                    LogUtils.d("lessonAdapter.selectedPosition()==" + lessonRV.getLastVisiblePosition());
                    if (lessonRV != null && lessonAdapter != null) {
                        // Focuses the last focused lesson when it is laid out and lies within the
                        // first three visible rows (offset 0 to 2); otherwise focuses the first
                        // child. Example: last focus 41 with first visible 40 gives offset 1.
                        if ((lessonAdapter.getLastFocusItemPosition() - lessonRV.getFirstVisiblePosition()) <= 2
                                && lessonRV.getChildAt(lessonAdapter.getLastFocusItemPosition() - lessonRV.getFirstVisiblePosition()) != null) {
                            lessonRV.getChildAt(lessonAdapter.getLastFocusItemPosition() - lessonRV.getFirstVisiblePosition()).requestFocus();
                        } else {
                            lessonRV.getChildAt(0).requestFocus();
                        }
                    }
                } else if (event instanceof PushScanPayNotice) {  // 广播更新当前状态
                    playStatus = 0;
                    Log.v("courserastatus9091", "5");
                    ApiClient.instance().getCurrentCourse(courseId, this, mRequestCourceCallBack);

                }
            }
        });
        bookScription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object event) {
                if (event instanceof PushCourseraBuySuccessEvent) {  // 课程购买成功
                    // Unsubscribes at the first purchase-success event, so only one toast and one
                    // reload happen for the life of this activity.
                    bookScription.unsubscribe();
                    ToastUtil.showToast(getApplication(), "恭喜您，购买成功!");
                    Log.v("courserastatus9091", "7");
                    ApiClient.instance().getCurrentCourse(courseId, this, mRequestCourceCallBack);
                }
            }
        });


        vipPurchaseScription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object event) {
                // One-shot like bookScription. The main subscription also reloads on
                // PushScanPayNotice, so the first notice triggers two course requests.
                if (event instanceof PushScanPayNotice) {  // 会员购买成功
                    ZYAgent.onEvent(getApplicationContext(), "课程详情页 购买会员 成功", Constant.getSource() + "课程详情页 购买会员 成功");

                    vipPurchaseScription.unsubscribe();
                    Log.v("courserastatus9091", "8");
                    ApiClient.instance().getCurrentCourse(courseId, this, mRequestCourceCallBack);
                }
            }
        });

        // The default icons are set after all the views above have been found.
        initDrawable();
    }


    /**
     * Shared course-reload callback for deep links, login, pay notices, enrol success and message
     * 300002. An empty response is only logged. Otherwise coursera is replaced and assign runs
     * again, which requests the status and lessons again.
     */
    private OkHttpBaseCallback mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {
        @Override
        public void onSuccess(Response response, BaseBean<Coursera> coursera1) {
            if (coursera1.getData() == null) {
                Log.i(TAG, "没有相关课程");
            } else {
                Log.v("courserastatus9091", "2");
                coursera = coursera1.getData();
                assign(coursera);
            }

        }
    };

    /**
     * Handles the two purchase panels and the enrol entry once assign has registered this activity
     * as their listener.
     */
    @Override
    protected void normalOnClick(View v) {
        switch (v.getId()) {
            case R.id.mLayoutPurchaseNormal:
            case R.id.mLayoutPurchaseFree:
                // Registered on every click and removed by onResume. It therefore acts only while
                // the screen opened from here is in front, pausing playback through 400003 when
                // the course is not bought.
                CallbackManager.getInstance().addCallback("video_start_player", new IGlobalCallback() {
                    @Override
                    public void executeCallback(@Nullable Object value) {
                        if (mCourseraStatus == null || !mCourseraStatus.isPurchase()) {
                            handler.sendEmptyMessageDelayed(400003, 10);

                        }
                    }
                });

                // Logged out: the login QR screen opens with "login_buy", whose success callback
                // posts 400005.
                if (!Preferences.isLogin()) {
                    showToast("您还没有登录，请先登录！");
                    shQRCodeCopy("login_buy");
                    return;
                }
                // Refuses until requestCourseItemsCopy has filled h5Activity.
                if(!isLoadEnd){
                    showToast("数据正在加载中，请耐心等候...");
                    return;
                }
                if (Preferences.isLogin()) {
                    ZYAgent.onEvent(getApplicationContext(), "课程详情页 购买课程 点击", Constant.getSource() + "课程详情页 购买课程 点击");

                    // This routing is shared with clickLesson, clickLessonCheck and the purchase
                    // panel. vipRecommend 2 on a VIP course opens the stored h5Activity; 1 fetches
                    // fresh recommend info and mRecomInfoCallback opens it; anything else opens
                    // the stored h5Activity. A started player is paused first: the start button is
                    // clicked when its state is 2, otherwise 400003 is posted after 10 ms.
                    if (mCourseraStatus.getVipRecommend() == 2 && coursera.getVip() == 1) { // 弹出购买会员弹窗
                        if (canPlay) {// 正在播放时需要先暂停
                            if (player.currentState == 2) {
                                player.startButton.performClick();
                            } else {
                                handler.sendEmptyMessageDelayed(400003, 10);

                            }
                        }
                        FlagOut = false;
                        startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                4001);

                    } else if (mCourseraStatus.getVipRecommend() == 1) {
                        ApiClient.instance().getVipRecommendInfo(mContext, mRecomInfoCallback, coursera.getId(), Constant.getSource(), qrUrl);
                    } else {
                        if (canPlay) {// 正在播放时需要先暂停
                            if (player.currentState == 2) {
                                player.startButton.performClick();

                            } else {

                                handler.sendEmptyMessageDelayed(400003, 10);

                            }
                        }
                        FlagOut = false;
                        startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                4001);
                    }
                } else {
                    if (player.currentState == 2) {
                        player.startButton.performClick();
                    }
                    shQRCode();
                }

                break;

            case R.id.mLayoutPurchaseenrol:  //点击报名
                // Enrolling needs a bound mobile number. Without one, the QR screen opens with
                // flag 21; otherwise a JSON body carrying curriculumId goes to subscribeCourse,
                // and respStatusCallback handles the result.
                if (Preferences.getUserMobile().isEmpty()) {
                    FlagOut = false;
                    startActivity(new Intent(this, QRCodeActivity.class).putExtra("flag", 21));
                } else {  // 已绑定手机号
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("curriculumId", coursera.getId());
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                        ApiClient.instance().subscribeCourse(this, body, coursera.getId(), respStatusCallback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    /**
     * Opens the purchase page with request 4001 and a fresh H5Activity built from this response.
     * An empty H5 address only shows a toast and leaves playback untouched.
     */
    OkHttpBaseCallback mRecomInfoCallback = new OkHttpBaseCallback<BaseBean<CourseRecomInfo>>() {
        @Override
        public void onSuccess(Response response, BaseBean<CourseRecomInfo> result) {
            Log.v("activitybabybus321", "result==" + result.getData());
            if (TextUtils.isEmpty(result.getData().getH5Url())) {
                ToastUtils.showToast("相关H5课程配置有问题");
                return;
            }
            Log.v("courseactivity9090", "canPlay==" + canPlay);
            if (canPlay) {// 正在播放时需要先暂停
                if (player.currentState == 2) {
                    Log.v("courseactivity9090", "关闭声音");
                    player.startButton.performClick();

                } else {

                    handler.sendEmptyMessageDelayed(400003, 10);

                }
            }
            FlagOut = false;
            H5Activity h5 = new H5Activity();
            h5.setTemplateUrl(result.getData().getH5Url());
            h5.setFinish(result.getData().isFinish());
            startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5",
                    h5), 4001);
        }
    };

    /**
     * Fills the page for one course and binds its listeners again. Every course load and reload
     * calls it, so each call replaces the earlier listeners. For a logged-in user it requests
     * status and VIP state, and the lessons follow from the status callback; for a logged-out user
     * it requests the lessons directly.
     */
    private void assign(Coursera coursera) {
        courseraNameText.setText(coursera.getCurrName());
        courseraDescText.setText(coursera.getCurrAbstract());
        if (tvTimes != null) {
            tvTimes.setText(coursera.getUsageCountDesc());
        }
        // 根据价格显示不同购买按钮 默认点播状态样式
        if (isFreeCoursera(coursera)) {
            // Free course: a live one (liveFlag 1) shows the enrol entry through getLiveStatus;
            // any other hides the purchase area.
            if (coursera.getLiveFlag() == 1) {

                getLiveStatus();  // 获取直播课程的状态
            } else {
                purchaseLayout.setVisibility(View.GONE);
                lessonTipsText.setVisibility(View.GONE);
            }

        } else {  // 收费课程
            // Paid course: an ended one hides the purchase area. Otherwise the normal or discount
            // panel shows, and both are routed to normalOnClick.
            if (coursera.isEnded()) {
                purchaseLayout.setVisibility(View.GONE);
                lessonTipsText.setVisibility(View.GONE);
            } else {
                purchaseLayout.setVisibility(View.VISIBLE);
                lessonTipsText.setVisibility(View.VISIBLE);
                mLayoutPurchaseNormal.setOnClickListener(this);
                mLayoutPurchaseFree.setOnClickListener(this);
                DecimalFormat df = new DecimalFormat("#0");
                // The discount layout is used only inside the favourable window, the one the
                // purchase screen charges the favourable price in.
                if (coursera.isFavourableEnable()) {
                    mLayoutPurchaseNormal.setVisibility(View.GONE);
                    mLayoutPurchaseFree.setVisibility(View.VISIBLE);
                    mLayoutPurchaseenrol.setVisibility(View.GONE);

                    if (coursera.getFavourablePrice() == 0) {
                        // getLiveStatus hides mLayoutPurchaseFree again and shows enrol. A live
                        // course with favourable price 0 therefore shows the enrol entry instead
                        // of the discount panel.
                        if (coursera.getLiveFlag() == 1) {
                            getLiveStatus();  // 获取直播课程的状态
                        }
                        mLayoutPurchaseFree.setBackgroundResource(R.drawable.bg_coursera_sidebar_free);
                        mIvFreeIcon.setImageResource(R.mipmap.ic_yoyocourse_tag_limitedtime_free);

                    } else {
                        mLayoutPurchaseFree.setBackgroundResource(R.drawable.bg_coursera_sidebar_discounts);
                        mIvFreeIcon.setImageResource(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts);

                    }
                    DecimalFormat decimalFormat = new DecimalFormat("#0.##");
                    // Stored prices are divided by 100 and shown with up to two decimals: 1990
                    // becomes ¥19.9 and 2000 becomes ¥20.
                    mTvFreePrice.setText("¥" + decimalFormat.format((double) coursera.getFavourablePrice() / 100));
                    mTvPrice.setText("¥" + decimalFormat.format((double) coursera.getCurrPrice() / 100));
                    mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 原价加删除线
                    // The remaining days come from TimeUtil.diffDays on the server time and the
                    // favourable end date, rendered in white through Html.fromHtml.
                    String textContent = "最后<font color='#ffffff'>" + TimeUtil.diffDays(coursera.getSystemTime(), coursera.getFavourableEndDate()) + "</font>天";
                    mTvFreeTime.setText(Html.fromHtml(textContent));
                } else {
                    mLayoutPurchaseNormal.setVisibility(View.VISIBLE);
                    mLayoutPurchaseFree.setVisibility(View.GONE);
                    mLayoutPurchaseenrol.setVisibility(View.GONE);
                }

            }
        }

        teacherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZYAgent.onEvent(getApplicationContext(), "课程详情页 查看老师", Constant.getSource() + "课程详情页 查看老师");

                showTeacherInfo(v);
            }
        });

        // vfrom 1 (the default is 3) selects the intent's lessonId. Once lessonID is set,
        // assignUIByCourseraState does not replace it with the last watched lesson.
        if (getIntent().getIntExtra("vfrom", 3) == 1) {
            lessonID = getIntent().getStringExtra("lessonId");
        }

        if (Preferences.isLogin()) {
            Log.v("courserastatus9090", "2");
            courseraStatus();
            vipMemberState();

        } else {
            // Logged out: the VIP and favourite entries both open the login QR screen, and the
            // lessons load without a status request.
            vipPurchaseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shQRCode();
                }
            });

            Drawable leftenrol = mContext.getResources().getDrawable(R.mipmap.ic_favorited);
            leftenrol.setBounds(0, 0, (int) getResources().getDimension(R.dimen.my_px_92), (int) getResources().getDimension(R.dimen.my_px_87));
            favoriteText.setCompoundDrawables(null, leftenrol, null, null);
            favoriteText.setPadding((int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12));

            Log.v("bookingflag===", coursera.getBookingFlag() + "");

            // bookingFlag 1 loads the coming lesson instead of the full list; both endpoints
            // report to lessonsCallback.
            if (coursera.getBookingFlag() == 1) { // 进入即将开始页面
                Log.v("bookingflag===", "进入coming");
                ApiClient.instance().getCurrentComingLesson(mContext, coursera.getId(), lessonsCallback);

            } else {
                Log.v("bookingflag===", "进入非cooming");
                client.lessons(mContext, coursera.getId(), lessonsCallback);
            }
            favoriteText.setText("收藏");
            favoriteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shQRCode();
                }
            });
        }

        // The player frame and the purchase tip both request full screen through clickLesson,
        // under the same guard as the thumbnail.
        fullPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isToFullScreenClick) {
                    isToFullScreenClick = false;
                    Log.v("clicklesson987", "2");
                    clickLesson(currentPlayLesson, true);
                }
            }
        });

        purchaseTipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isToFullScreenClick) {
                    isToFullScreenClick = false;
                    Log.v("clicklesson987", "3");
                    clickLesson(currentPlayLesson, true); //提示购买点击事件
                }
            }
        });


        // Recommendations are laid out as a horizontal grid two rows high; courserasCallback sets
        // its width.
        CenterFocusGridLayoutManager gradLayoutManager = new CenterFocusGridLayoutManager(this, 2, GridLayout.HORIZONTAL, false,
                false, false, true, true, true);
        releativeRV.setLayoutManager(gradLayoutManager);
    }

    /**
     * On enrol success, marks the status as subscribed, switches the enrol icon and text, and
     * reloads the course so assign renders the page again. Failures are ignored.
     */
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus status) {
            mCourseraStatus.setSubscribe(true);
            ToastUtil.showToast(getApplication(), "恭喜您，报名成功!");
            purchaseTipsText.setVisibility(View.GONE);
            Drawable leftsigned = mContext.getResources().getDrawable(R.mipmap.subscribed);  // 已报名
            leftsigned.setBounds(0, 0, (int) getResources().getDimension(R.dimen.my_px_84), (int) getResources().getDimension(R.dimen.my_px_82));
            mLayoutPurchaseenrol.setCompoundDrawables(null, leftsigned, null, null);
            mLayoutPurchaseenrol.setPadding((int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12));
            mLayoutPurchaseenrol.setText("已报名");
            Log.v("courserastatus9091", "9");
            ApiClient.instance().getCurrentCourse(coursera.getId(), this, mRequestCourceCallBack);

        }

        @Override
        protected void onFailure(BaseException e) {
        }
    };

    /**
     * Shows only the enrol entry in the purchase area and binds its click. Logged out, it opens
     * the login QR; with no bound mobile, it opens flag 21 with the course id; otherwise it
     * subscribes. assignUIByCourseraState replaces this listener once the status arrives.
     */
    private void getLiveStatus() {
        purchaseLayout.setVisibility(View.VISIBLE);
        lessonTipsText.setVisibility(View.VISIBLE);
        mLayoutPurchaseNormal.setVisibility(View.GONE);
        mLayoutPurchaseFree.setVisibility(View.GONE);
        mLayoutPurchaseenrol.setVisibility(View.VISIBLE);
        mLayoutPurchaseenrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Preferences.isLogin()) {
                    shQRCode();
                } else {
                    if (Preferences.getUserMobile().isEmpty()) {
                        FlagOut = false;
                        startActivity(new Intent(CourseraActivity.this, QRCodeActivity.class).putExtra("flag", 21).
                                putExtra("courseraId", coursera.getId()));
                    } else {  // 已绑定手机号
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("curriculumId", coursera.getId());
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                            ApiClient.instance().subscribeCourse(this, body, coursera.getId(), respStatusCallback);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a 600 by 1080 popup at the left edge with the teacher's picture, name, title and
     * introduction, using the course abstract when the introduction is null. Clicking the content
     * dismisses it. The focusable popup gets a background drawable so back and outside touches can
     * dismiss it on older platform versions, and onBackPressed closes it before anything else.
     */
    private void showTeacherInfo(View view) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_tearcher_info, null, false);
        teacherAvatarImage = (ImageView) contentView.findViewById(R.id.teacher_avatar);
        Picasso.with(mContext).load(coursera.getTeacherPicture()).into(teacherAvatarImage);
        teacherNameText = (TextView) contentView.findViewById(R.id.teacher_name);
        teacherNameText.setText(coursera.getTeacherName());
        teacherTitleText = (TextView) contentView.findViewById(R.id.teacher_title);
        teacherTitleText.setText(coursera.getTeacherTitle());
        courseraTipsText = (TextView) contentView.findViewById(R.id.teacher_summary);
        courseraTipsText.setText(coursera.getTeacherIntroduction() != null ? coursera.getTeacherIntroduction() : coursera.getCurrAbstract());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow = new PopupWindow(contentView, 600, 1080, true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation(view, Gravity.LEFT, 0, 0);
    }


    /**
     * A click on the surface container asks clickLesson for full screen, under the same guard as
     * the thumbnail.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.surface_container: {
                if (isToFullScreenClick) {
                    isToFullScreenClick = false;
                    Log.v("clicklesson987", "4");
                    clickLesson(currentPlayLesson, true);
                }
            }
            break;
        }
    }

    /**
     * Turns a lessons response into the lesson list, page strip, current lesson and first
     * playback, then starts the recommendations request.
     */
    private LessonsCallback lessonsCallback = new LessonsCallback() {
        @Override
        public void onSuccess(final Lessons lessons) {
            // Responses that arrive after the activity starts finishing are dropped.
            if (isFinishing()) {
                return;
            }
            if (lessons.getData() != null && lessons.getData().size() > 0) {
                // lessonID comes from the intent, the last watched lesson or the last click. The
                // last matching index wins, and no match falls back to the first lesson.
                if (lessonID != null) {
                    boolean flag = false;
                    for (int i = 0; i < lessons.getData().size(); i++) {
                        if (lessonID.equals(lessons.getData().get(i).getId())) {
                            selectedPosition = i;
                            Log.v("courseractivity909090", "lessonID==" + lessonID);
                            Log.v("courseractivity909090", "i==" + i + "**" + lessons.getData().get(i).getId());
                            Log.v("courseractivity909090", "selectedposition12==" + selectedPosition);
                            flag = true;
                        }
                    }
                    if (!flag) { // 未找到对应课时时默认第一节
                        selectedPosition = 0;
                    }
                }
                // More than 50 lessons show the page list. The starting page is selectedPosition /
                // 50, so lesson 123 opens page 2. PageUtil.pages builds the page entries from the
                // lesson count.
                if (lessons.getData().size() > 50) {
                    pageRV.setVisibility(View.VISIBLE);
                    int targetPage = selectedPosition / 50;
                    pageSelectedPos = targetPage;
                    pageAdapter = new PageAdapter(mContext, PageUtil.pages(lessons.getData().size()), targetPage);
                    pageRV.setAdapter(pageAdapter);
                    pageAdapter.setOnItemClickListener(new PageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, String page, int position) {
                            // A page click scrolls the lesson list to the page's first lesson and
                            // recolours the visible page rows. It moves the remembered focus to
                            // that first lesson only when the page changes.
                            lessonRV.scrollToPosition(position * 50);
                            for (int i = 0; i < pageRV.getChildCount(); i++) {
                                if (i == position) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        pageRV.getChildAt(position).findViewById(R.id.frame_content).setBackground(getResources().getDrawable(R.drawable.common_page_item_selector));
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        pageRV.getChildAt(i).findViewById(R.id.frame_content).setBackground(getResources().getDrawable(R.drawable.common_right_angle_selector));
                                    }

                                }
                            }
                            // 切换到其他页时，焦点移到该页第一个课时
                            if (pageSelectedPos != position) {
                                lessonAdapter.setLastFocusItemPosition(position * 50);
                            }
                            pageSelectedPos = position;
                        }
                    });
                } else {
                    pageRV.setVisibility(View.GONE);
                }
                // From here on, videoLessons and the adapter share the response list.
                videoLessons.clear();
                videoLessons = lessons.getData();

                lessonAdapter = new LessonAdapter(CourseraActivity.this, lessons.getData());
                lessonAdapter.setLastFocusItemPosition(selectedPosition);
                if (videoLessons.size() == 0) {
                    lessonStateTips("您还没有约课，请去微信端约课@_@");
                }
                lessonRV.setAdapter(lessonAdapter);
                lessonAdapter.setOnItemClickListener(new LessonAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Lesson lesson, int position) {
                        // Lesson click: the old row is unmarked directly when its holder is laid
                        // out, otherwise through notifyItemChanged. The playing flags move to the
                        // new index, the new row is marked the same way, and clickLesson runs in
                        // full screen.
                        LessonAdapter.LessonViewHolder holder2 = (LessonAdapter.LessonViewHolder) lessonRV.findViewHolderForLayoutPosition(selectedPosition);
                        Log.v("lessonadapter9898", "holder==" + holder2 + "****itemview==" + lessonRV.getChildCount());
                        if (holder2 != null && holder2.itemView != null) {
                            Log.v("lessonadapter9898", "设置成灰色");
                            ((CheckBox) holder2.itemView.findViewById(R.id.checkbox)).setChecked(false);
                            holder2.lessonText.setBackgroundColor(getResources().getColor(R.color.transparent_62_black));
                        } else {
                            lessonAdapter.notifyItemChanged(selectedPosition);
                        }
                        lessons.getData().get(selectedPosition).setPlaying(false);
                        selectedPosition = position;

                        lessons.getData().get(selectedPosition).setPlaying(true);
                        LessonAdapter.LessonViewHolder holder = (LessonAdapter.LessonViewHolder) lessonRV.findViewHolderForLayoutPosition(selectedPosition);
                        Log.v("lessonadapter9898", "2holder==" + holder2 + "****itemview==");
                        if (holder != null && holder.itemView != null) {
                            Log.v("lessonadapter9898", "设置成橙色");
                            ((CheckBox) holder.itemView.findViewById(R.id.checkbox)).setChecked(true);
                            holder.lessonText.setBackgroundColor(getResources().getColor(R.color.bg_video_playing));
                        } else {
                            lessonAdapter.notifyItemChanged(selectedPosition);
                        }

                        // flagPlay is raised only for a different lesson, so playVideoLesson
                        // restarts the stream; it is lowered again right after.
                        if (currentPlayLesson != lesson) {
                            flagPlay = true;
                        }
                        currentPlayLesson = lesson;
                        lessonID = currentPlayLesson.getId();
                        clickLesson(currentPlayLesson, true);//点击播放
                        flagPlay = false;
                    }
                });
                // A course that names a new lesson overrides the selection with that lesson's
                // index.
                if (!TextUtils.isEmpty(coursera.getNewLessonId())) {
                    // 指定直播课播放
                    for (int i = 0; i < lessons.getData().size(); i++) {
                        if (lessons.getData().get(i).getId().equals(coursera.getNewLessonId())) {
                            currentPlayLesson = lessons.getData().get(i);
                            selectedPosition = i;
                        }
                    }
                }
                Log.v("currentPlayLesson989898", "currentPlayLesson==" + currentPlayLesson);
                // Both branches take the lesson at selectedPosition. Only the else branch scrolls
                // to it here, and the list scrolls there again below.
                if (currentPlayLesson == null) {
                    Log.v("currentPlayLesson989898", "进入1");
                    currentPlayLesson = lessons.getData().get(selectedPosition);
                } else {
                    Log.v("currentPlayLesson989898", "进入2");
                    currentPlayLesson = lessons.getData().get(selectedPosition);
                    lessonRV.scrollToPosition(selectedPosition);
                }
                LessonAdapter.LessonViewHolder holder = (LessonAdapter.LessonViewHolder) lessonRV.findViewHolderForLayoutPosition(selectedPosition);

                currentPlayLesson.setPlaying(true);
                if (holder != null && holder.itemView != null) {
                    ((CheckBox) holder.itemView.findViewById(R.id.checkbox)).setChecked(true);
                }
                lessonAdapter.notifyDataSetChanged();
                lessonRV.scrollToPosition(selectedPosition);
                //先自动加载当前课时
                clickLesson(currentPlayLesson, false);
                // Outside isOnLinek12_allOrTouch, a theme target 0 course shows the related label
                // without any request, and below Lollipop hides both the label and the list. Every
                // other case requests recommendations.
                if (!Constant.isOnLinek12_allOrTouch()) {
                    if (coursera.getCurrThemeTarget() == 0) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            relativeText.setVisibility(View.GONE);
                            releativeRV.setVisibility(View.GONE);
                        } else {
                            relativeText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        relativeText.setVisibility(View.VISIBLE);
                        client.recommendCoursera(mContext, coursera.getId(), courserasCallback);
                    }
                } else {
                    relativeText.setVisibility(View.VISIBLE);
                    client.recommendCoursera(mContext, coursera.getId(), courserasCallback);
                }


            } else {
                // An empty list shows a no-lessons tip, clears the lesson name and installs an
                // empty adapter.
                relativeText.setVisibility(View.VISIBLE);
                lessonStateTips("暂无课时@_@");
                lessonNameText.setText(null);
                lessonAdapter = new LessonAdapter(CourseraActivity.this, lessons.getData());
                lessonRV.setAdapter(lessonAdapter);

                if ((coursera.getCurrThemeTarget() == 0) && !Constant.isOnLinek12_allOrTouch()) {
                } else {
                    relativeText.setVisibility(View.VISIBLE);
                    client.recommendCoursera(mContext, coursera.getId(), courserasCallback);
                }
            }
        }

        @Override
        public void onFailure(BaseException e) {
            if (isFinishing()) {
                return;
            }
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    };
    /**
     * Clears currentPlayLesson, then opens the chosen course in CourseraActivity.
     */
    private CourseraRecommendAdapter.OnItemClickListener courserasClick = new CourseraRecommendAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Coursera coursera, int position) {

            currentPlayLesson = null;
            FlagOut = false;
            startActivity(new Intent(mContext, CourseraActivity.class)
                    .putExtra("coursera", coursera));
        }
    };
    private RecommendCourserasCallback courserasCallback = new RecommendCourserasCallback() {
        @Override
        public void onSuccess(RecommendCourseras lessons) {
            if (isFinishing()) {
                return;
            }
            // Empty or missing recommendations hide both the list and its label.
            if (lessons == null || lessons.getData() == null || lessons.getData().size() <= 0) {
                releativeRV.setVisibility(View.GONE);
                relativeText.setVisibility(View.GONE);
            } else {
                releativeRV.setVisibility(View.VISIBLE);
                relativeText.setText("推荐");
                relativeText.setVisibility(View.VISIBLE);

                courseraAdapter = new CourseraRecommendAdapter(mContext, lessons.getData());
                int row;
                // The two-row grid needs ceil(n / 2) columns: 5 courses give 3 and 4 give 2. The
                // list width is my_px_300 times that count.
                if (lessons.getData().size() % 2 != 0) {
                    row = (lessons.getData().size() + 1) / 2;
                } else {
                    row = lessons.getData().size() / 2;
                }
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.my_px_300) * row, (int) getResources().getDimension(R.dimen.my_px_818));
                param.topMargin = (int) getResources().getDimension(R.dimen.my_px_33);
                releativeRV.setLayoutParams(param);
                releativeRV.setAdapter(courseraAdapter);
                courseraAdapter.setOnItemClickListener(courserasClick);
            }
        }

        @Override
        public void onFailure(BaseException e) {
            if (isFinishing()) {
                return;
            }
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Status callback for clickLesson when no status was known yet. It stores the status, then
     * repeats the purchase decision for currentPlayLesson, not for the lesson clickLesson
     * received. isBegin 0 polls the start time, 1 plays and polls, 2 plays.
     */
    private CourseraStatusCallback clickLessonCheck(final boolean isFullScreen) {
        return new CourseraStatusCallback() {
            @Override
            protected void onSuccess(CourseraStatus status) {
                mCourseraStatus = status;
                if (mCourseraStatus.isPurchase()) {
                    purchaseTipsText.setVisibility(View.GONE);
                    if (isBegin(currentPlayLesson) != 0) {
                        playLesson(currentPlayLesson, isFullScreen, 1);
                        if (isBegin(currentPlayLesson) == 1) {
                            handler.sendEmptyMessageDelayed(300001, 0);
                            // Takes characters 5 through 15 of the start time string; a value
                            // shorter than 16 characters makes substring throw.
                            lessonStateTips("开课时间:" + currentPlayLesson.getStartTime().substring(5, 16) + "@_@");
                        }

                    } else {
                        handler.sendEmptyMessageDelayed(300001, 0);
                        lessonStateTips("开课时间:" + currentPlayLesson.getStartTime().substring(5, 16) + "@_@");
                    }
                } else {
                    purchaseTipsText.setVisibility(View.VISIBLE);
                    lessonStateTips("购买后才能观看哦 @_@");
                    // A purchase is needed, so full-screen requests are allowed again.
                    isToFullScreenClick = true;
                    if (isFullScreen) { //全屏请求时进入购买流程
                        if (mCourseraStatus.getVipRecommend() == 2 && coursera.getVip() == 1) {
                            Log.v("courseactivity9090", "canPlay==" + canPlay);
                            if (canPlay) {// 正在播放时需要先暂停
                                if (player.currentState == 2) {
                                    Log.v("courseactivity9090", "关闭声音");
                                    player.startButton.performClick();

                                } else {
                                    handler.sendEmptyMessageDelayed(400003, 10);

                                }
                            }
                            FlagOut = false;
                            startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                    4001);

                        } else if (mCourseraStatus.getVipRecommend() == 1) {
                            ApiClient.instance().getVipRecommendInfo(mContext, mRecomInfoCallback, coursera.getId(), Constant.getSource(), qrUrl);
                        } else {
                            if (canPlay) {// 正在播放时需要先暂停
                                if (player.currentState == 2) {
                                    player.startButton.performClick();

                                } else {

                                    handler.sendEmptyMessageDelayed(400003, 10);

                                }
                            }
                            FlagOut = false;
                            startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                    4001);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(BaseException e) {
                Toast.makeText(mContext, e.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Status callback for assign and for favourite changes: it stores the status and renders the
     * page again through assignUIByCourseraState.
     */
    private CourseraStatusCallback courseraStatusCallback() {
        return new CourseraStatusCallback() {
            @Override
            protected void onSuccess(CourseraStatus status) {
                mCourseraStatus = status;
                assignUIByCourseraState(status);
            }

            @Override
            protected void onFailure(BaseException e) {
                Toast.makeText(mContext, e.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 根据课程状态刷新页面
     *
     * @param status
     */
    private void assignUIByCourseraState(CourseraStatus status) {
        mCourseraStatus = status;

        // Without a chosen lesson, playback resumes at the last watched lesson. Its duration is
        // stored multiplied by 1000, so 90 becomes 90000.
        if (TextUtils.isEmpty(lessonID)) {
            lessonID = mCourseraStatus.getLastWatchLessonId();
            duringPos = mCourseraStatus.getLastWatchLessonDuration() * 1000;
        }
        Log.v("courseraactivity321", "lessonID==" + lessonID);
        // The lessons are requested on every status result, including the refresh after a
        // favourite change.
        if (coursera.getBookingFlag() == 1) { // 进入即将开始页面
            Log.v("bookingflag===", "进入coming");
            ApiClient.instance().getCurrentComingLesson(mContext, coursera.getId(), lessonsCallback);

        } else {
            Log.v("bookingflag===", "进入非cooming");
            client.lessons(mContext, coursera.getId(), lessonsCallback);
        }
        if (status.isFavorite()) {
            Drawable leftenrol = mContext.getResources().getDrawable(R.mipmap.ic_unfavorited);
            leftenrol.setBounds(0, 0, (int) getResources().getDimension(R.dimen.my_px_92), (int) getResources().getDimension(R.dimen.my_px_87));
            favoriteText.setCompoundDrawables(null, leftenrol, null, null);
            favoriteText.setPadding((int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12));
            // Only the refresh triggered by favoriteCallback sets 2, so only that refresh shows
            // the success toast.
            if (playStatus == 2) {
                ToastUtil.showToast(getApplication(), "收藏成功");
            }
            favoriteText.setText(getResources().getString(R.string.cancel));
            // When favourited, the entry cancels through unfavorite; when not favourited, it
            // favourites. Both report to favoriteCallback, which refreshes the status.
            favoriteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ToastUtil.showToast(getApplication(), "取消收藏");
                        ZYAgent.onEvent(getApplicationContext(), "课程详情页 取消收藏 点击", Constant.getSource() + "课程详情页 取消收藏 点击");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("curriculumId", coursera.getId());
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                        client.unfavorite(mContext, body, coursera.getId(), favoriteCallback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Drawable leftenrol = mContext.getResources().getDrawable(R.mipmap.ic_favorited);
            leftenrol.setBounds(0, 0, (int) getResources().getDimension(R.dimen.my_px_92), (int) getResources().getDimension(R.dimen.my_px_87));
            favoriteText.setCompoundDrawables(null, leftenrol, null, null);
            favoriteText.setPadding((int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12));
            favoriteText.setText(getResources().getString(R.string.favorite));
            favoriteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ZYAgent.onEvent(getApplicationContext(), "课程详情页 收藏 点击", Constant.getSource() + "课程详情页 收藏 点击");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("curriculumId", coursera.getId());
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                        Log.v("courserastatus9090", "4");
                        client.favorite(mContext, body, coursera.getId(), favoriteCallback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        vipPurchaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlagOut = false;
                startActivity(new Intent(mContext, CourseraPurchaseActivity.class).
                        putExtra("vfrom", getIntent().getIntExtra("vfrom", 3)));
            }
        });

        // Paid course that is not VIP: once bought, the whole purchase area and its listeners are
        // removed. Otherwise the buy panel appears, with the same purchase routing as
        // normalOnClick.
        if (!isFreeCoursera(coursera) && coursera.getVip() != 1) {//非免费且非VIP课程
            if (mCourseraStatus.isPurchase()) {
                purchaseLayout.setVisibility(View.GONE);
                purchaseLayout.setOnClickListener(null);
                mLayoutPurchaseNormal.setOnClickListener(null);
                mLayoutPurchaseNormal.setVisibility(View.GONE);
                mLayoutPurchaseFree.setVisibility(View.GONE);
                mLayoutPurchaseenrol.setVisibility(View.GONE);

                purchaseText.setText("已购");
                lessonTipsText.setVisibility(View.GONE);
            } else {
                if (isVIPCoursera(coursera)) {
                    vipMemberState();
                } else {
                    purchaseLayout.setVisibility(View.VISIBLE);
                    lessonTipsText.setVisibility(View.VISIBLE);

                    purchaseText.setText("购买");
                    Drawable leftLive = mContext.getResources().getDrawable(R.mipmap.course_buy); // 默认点播购买
                    purchaseText.setCompoundDrawablesWithIntrinsicBounds(null, leftLive, null, null);

                    purchaseLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCourseraStatus.getVipRecommend() == 2 && coursera.getVip() == 1) { // 弹出购买会员弹窗
                                Log.v("courseactivity9090", "canPlay==" + canPlay);
                                if (canPlay) {// 正在播放时需要先暂停
                                    if (player.currentState == 2) {
                                        Log.v("courseactivity9090", "关闭声音");
                                        player.startButton.performClick();
                                    } else {

                                        handler.sendEmptyMessageDelayed(400003, 10);

                                    }
                                }
                                FlagOut = false;
                                startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                        4001);

                            } else if (mCourseraStatus.getVipRecommend() == 1) {
                                ApiClient.instance().getVipRecommendInfo(mContext, mRecomInfoCallback, coursera.getId(), Constant.getSource(), qrUrl);
                            } else {
                                if (canPlay) {// 正在播放时需要先暂停
                                    if (player.currentState == 2) {
                                        player.startButton.performClick();
                                    } else {

                                        handler.sendEmptyMessageDelayed(400003, 10);

                                    }
                                }
                                FlagOut = false;
                                startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                        4001);
                            }
                        }
                    });
                }
            }

        } else {  // 免费课程或VIP课程
            // Free or VIP course: a live one shows enrol, and a subscribed user plays the current
            // lesson and gets an inactive "已报名" entry. A non-live one hides the purchase area for
            // a VIP user.
            if (coursera.getLiveFlag() == 1) {
                purchaseLayout.setVisibility(View.VISIBLE);
                lessonTipsText.setVisibility(View.VISIBLE);
                mLayoutPurchaseNormal.setVisibility(View.GONE);
                mLayoutPurchaseFree.setVisibility(View.GONE);
                mLayoutPurchaseenrol.setVisibility(View.VISIBLE);
                if (mCourseraStatus.isSubscribe()) { // 已报名状态
                    if (currentPlayLesson != null) {
                        playLesson(currentPlayLesson, false, 2);
                    }
                    Drawable leftsigned = mContext.getResources().getDrawable(R.mipmap.subscribed);  // 已报名
                    leftsigned.setBounds(0, 0, (int) getResources().getDimension(R.dimen.my_px_84), (int) getResources().getDimension(R.dimen.my_px_82));
                    mLayoutPurchaseenrol.setCompoundDrawables(null, leftsigned, null, null);
                    mLayoutPurchaseenrol.setPadding((int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12), (int) getResources().getDimension(R.dimen.my_px_12));
                    mLayoutPurchaseenrol.setText("已报名");
                    mLayoutPurchaseenrol.setOnClickListener(null);
                } else {
                    mLayoutPurchaseenrol.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Preferences.getUserMobile().isEmpty()) {
                                FlagOut = false;
                                startActivity(new Intent(CourseraActivity.this, QRCodeActivity.class)
                                        .putExtra("flag", 21).putExtra("courseraId", coursera.getId()));
                            } else {  // 已绑定手机号
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("curriculumId", coursera.getId());
                                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                                    ApiClient.instance().subscribeCourse(this, body, coursera.getId(), respStatusCallback);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } else {
                if (mVipBean != null && mVipBean.isVip()) { // VIP用户进入时隐藏购买
                    purchaseLayout.setVisibility(View.GONE);
                    lessonTipsText.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Fetches the course's package and hands its id, with the request code, to the channel's
     * PayWayUtils setup. Channels outside the three checks get no setup.
     */
    private void requestCourseItems(String courseId, int isActivityForResult) {
        ApiClient.instance().packCourserasByCIdCopy(mContext, new OkHttpBaseCallback<BaseBean<CoursePackItemCopy>>() {
            @Override
            public void onSuccess(Response response, BaseBean<CoursePackItemCopy> result) {
                CoursePackItemCopy data = result.getData();
                packageId = data.getId();
                // 按渠道选择支付方式
                if (Constant.isOnLinek12_bei()) {
                    mPayWayUtils.setDangBeiPay(packageId, isActivityForResult);
                } else if (Constant.isOnLinek12_mi()) {
                    mPayWayUtils.setXiaoMiPay(packageId, isActivityForResult);
                } else if (Constant.isOnLinek12_xia() || Constant.isOnLinek12_xiong()) {
                    mPayWayUtils.setNewTvPay(packageId, isActivityForResult);
                }
            }
        }, courseId);
    }

    /**
     * Missing data or theme target 3 hides the VIP entry and leaves mVipBean unchanged. Otherwise
     * mVipBean is stored, a VIP course hides the purchase area, and the VIP entry opens the
     * purchase activity. A failed request hides the entry.
     */
    private void vipMemberState() {
        client.getVipTime(this, Preferences.getUserId(), new OkHttpBaseCallback<BaseBean<VipBean>>() {
            @Override
            public void onSuccess(Response response, BaseBean<VipBean> vipBean) {
                if (vipBean == null || vipBean.getData() == null) {
                    vipPurchaseText.setVisibility(View.GONE);
                } else {
                    if (3 == coursera.getCurrThemeTarget()) {
                        vipPurchaseText.setVisibility(View.GONE);
                    } else {
                        mVipBean = vipBean.getData();
                        if (coursera.getVip() == 1) {//VIP课程
                            purchaseLayout.setVisibility(View.GONE);
                            lessonTipsText.setVisibility(View.GONE);
                        }
                        vipPurchaseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ZYAgent.onEvent(getApplicationContext(), "课程详情页 购买会员 点击", Constant.getSource() + "课程详情页 购买会员 点击");
                                FlagOut = false;
                                startActivity(new Intent(mContext, CourseraPurchaseActivity.class)
                                        .putExtra("vfrom", getIntent().getIntExtra("vfrom", 3)));
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(Request request, Exception error) {
                vipPurchaseText.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 根据课时（试听/收费）、课程（免费/VIP/付费）、登录及购买状态决定是否播放
     */
    private void clickLesson(Lesson lesson, boolean isFullSceen) {
        LogUtils.d("clickLesson");
        // Any start-time polling for the previous lesson stops first.
        if (handler.hasMessages(300001)) {
            handler.removeMessages(300001);
        }
        statusText.setVisibility(View.GONE);
        purchaseTipsText.setVisibility(View.GONE);   // 设置提示为空
        player.startButton.setVisibility(View.GONE);// 隐藏播放按钮
        if (lesson == null) {
            return;
        }
        // The name is also saved as a tag so the logged-out branch can restore it.
        lessonNameText.setText(lesson.getSortNum() + " " + lesson.getLessonName());
        if (lessonNameText.getText() != null) {
            lessonNameText.setTag(lessonNameText.getText().toString());
        }
        // Try lessons play for anyone; the tip shows only on paid courses.
        if (isTryLesson(lesson)) {   //判断是否是试听课程
            if (isFreeCoursera(coursera)) {
                lessonTipsText.setVisibility(View.GONE);
            } else {
                lessonTipsText.setVisibility(View.VISIBLE);
            }
            // isBegin 0 means the lesson has not started: videos are released and start-time
            // polling begins. 1, a live lesson within ten minutes of its start, runs playLesson
            // and then releases and polls. 2 plays.
            if (isBegin(lesson) != 0) {
                playLesson(lesson, isFullSceen, 4);
                if (isBegin(lesson) == 1) {
                    CourseraPlayer.releaseAllVideos();
                    Log.v("istrylesson321", "进入3");
                    handler.sendEmptyMessageDelayed(300001, 0);
                    lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                }
                Log.v("istrylesson321", "进入2");
            } else {
                CourseraPlayer.releaseAllVideos();
                Log.v("istrylesson321", "进入3");
                handler.sendEmptyMessageDelayed(300001, 0);
                lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
            }
        } else {
            lessonTipsText.setVisibility(View.GONE);

            // Free courses need login. A logged-out full-screen request opens the login QR, allows
            // full-screen requests again and returns.
            if (isFreeCoursera(coursera)) {
                if (isBegin(lesson) != 0) {
                    if (Preferences.isLogin()) {
                        playStatus = 0;  // 设置播放状态到0
                        playLesson(lesson, isFullSceen, 11);
                    } else {
                        CourseraPlayer.releaseAllVideos();
                        lessonStateTips("登录后才能观看哦@_@");
                    }
                    if (isFullSceen && !Preferences.isLogin()) {
                        // 全屏请求且未登录时弹出扫码登录
                        shQRCode();
                        isToFullScreenClick = true;
                        return;
                    }
                } else {
                    CourseraPlayer.releaseAllVideos();
                    handler.sendEmptyMessageDelayed(300001, 0);
                    lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                }

            } else {
                // Paid course, logged in: a VIP course plays for VIP users and otherwise by
                // purchase status. A non-VIP course goes by purchase status. A missing status is
                // fetched through courseraStatus(isFullSceen).
                if (Preferences.isLogin()) {
                    if (isVIPCoursera(coursera)) {  //判断是否是vipCoursera
                        // mVipBean becomes null only when the getVipTime response below stores
                        // null data; in that case it is fetched again.
                        if (mVipBean != null) {
                            if (isVIPMember(mVipBean)) {
                                if (isBegin(lesson) != 0) {
                                    playLesson(lesson, isFullSceen, 5);
                                    if (isBegin(lesson) == 1) {
                                        CourseraPlayer.releaseAllVideos();
                                        handler.sendEmptyMessageDelayed(300001, 0);
                                        lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                                    }
                                } else {
                                    CourseraPlayer.releaseAllVideos();
                                    handler.sendEmptyMessageDelayed(300001, 0);
                                    lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                                }


                            } else if (mCourseraStatus != null) {  //已获取课程状态
                                if (mCourseraStatus.isPurchase()) {
                                    purchaseTipsText.setVisibility(View.GONE);
                                    if (isBegin(lesson) != 0) {
                                        playLesson(lesson, isFullSceen, 9);

                                        if (isBegin(lesson) == 1) {
                                            handler.sendEmptyMessageDelayed(300001, 0);
                                            lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                                        }
                                    } else {
                                        handler.sendEmptyMessageDelayed(300001, 0);
                                        lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                                    }
                                } else {
                                    purchaseTipsText.setVisibility(View.VISIBLE);
                                    isToFullScreenClick = true;
                                    CourseraPlayer.releaseAllVideos();
                                    lessonStateTips("购买后才能观看哦 @_@");
                                    if (isFullSceen) { //全屏请求时进入购买流程
                                        if (mCourseraStatus.getVipRecommend() == 2 && coursera.getVip() == 1) {
                                            Log.v("courseactivity9090", "canPlay==" + canPlay);
                                            if (canPlay) {// 正在播放时需要先暂停
                                                if (player.currentState == 2) {
                                                    Log.v("courseactivity9090", "关闭声音");
                                                    player.startButton.performClick();
                                                } else {

                                                    handler.sendEmptyMessageDelayed(400003, 10);

                                                }
                                            }
                                            FlagOut = false;
                                            startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                                    4001);

                                        } else if (mCourseraStatus.getVipRecommend() == 1) {
                                            ApiClient.instance().getVipRecommendInfo(mContext, mRecomInfoCallback, coursera.getId(), Constant.getSource(), qrUrl);
                                        } else {
                                            if (canPlay) {// 正在播放时需要先暂停
                                                if (player.currentState == 2) {
                                                    player.startButton.performClick();

                                                } else {

                                                    handler.sendEmptyMessageDelayed(400003, 10);

                                                }
                                            }
                                            FlagOut = false;
                                            startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                                    4001);
                                        }
                                    }

                                }
                            } else {// 尚未获取课程状态
                                // The status is unknown, so clickLessonCheck finishes the decision
                                // when it arrives.
                                courseraStatus(isFullSceen);
                            }
                        } else { // vipbean 没有获取到的时候
                            client.getVipTime(this, Preferences.getUserId(), new OkHttpBaseCallback<BaseBean<VipBean>>() {
                                @Override
                                public void onSuccess(Response response, BaseBean<VipBean> vipBean) {
                                    mVipBean = vipBean.getData();
                                    if (isVIPMember(mVipBean)) {
                                        if (isBegin(lesson) != 0) {
                                            playLesson(lesson, isFullSceen, 8);
                                            if (isBegin(lesson) == 1) {
                                                CourseraPlayer.releaseAllVideos();

                                                handler.sendEmptyMessageDelayed(300001, 0);
                                                lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                                            }
                                        } else {
                                            CourseraPlayer.releaseAllVideos();

                                            handler.sendEmptyMessageDelayed(300001, 0);
                                            lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                                        }

                                    } else if (mCourseraStatus != null) {//已获取课程状态

                                        if (mCourseraStatus.isPurchase()) {
                                            purchaseTipsText.setVisibility(View.GONE);
                                            if (isBegin(lesson) != 0) {
                                                playLesson(lesson, isFullSceen, 6);

                                                if (isBegin(lesson) == 1) {
                                                    CourseraPlayer.releaseAllVideos();
                                                    handler.sendEmptyMessageDelayed(300001, 0);
                                                    lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                                                }
                                            } else {
                                                CourseraPlayer.releaseAllVideos();
                                                handler.sendEmptyMessageDelayed(300001, 0);
                                                lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                                            }

                                        } else {
                                            purchaseTipsText.setVisibility(View.VISIBLE);
                                            isToFullScreenClick = true;
                                            CourseraPlayer.releaseAllVideos();
                                            lessonStateTips("购买后才能观看哦 @_@");
                                            if (isFullSceen) { //全屏请求时进入购买流程
                                                if (mCourseraStatus.getVipRecommend() == 2 && coursera.getVip() == 1) {
                                                    Log.v("courseactivity9090", "canPlay==" + canPlay);
                                                    if (canPlay) {// 正在播放时需要先暂停
                                                        if (player.currentState == 2) {
                                                            Log.v("courseactivity9090", "关闭声音");
                                                            player.startButton.performClick();
                                                        } else {

                                                            handler.sendEmptyMessageDelayed(400003, 10);

                                                        }
                                                    }
                                                    FlagOut = false;
                                                    startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                                            4001);

                                                } else if (mCourseraStatus.getVipRecommend() == 1) {
                                                    ApiClient.instance().getVipRecommendInfo(mContext, mRecomInfoCallback, coursera.getId(), Constant.getSource(), qrUrl);
                                                } else {
                                                    if (canPlay) {// 正在播放时需要先暂停
                                                        if (player.currentState == 2) {
                                                            player.startButton.performClick();

                                                        } else {

                                                            handler.sendEmptyMessageDelayed(400003, 10);

                                                        }
                                                    }
                                                    FlagOut = false;
                                                    startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                                            4001);
                                                }
                                            }
                                        }
                                    } else {  //尚未获取课程状态
                                        courseraStatus(isFullSceen);// 根据状态进行回调判断
                                    }
                                }
                            });

                        }

                    } else { // 付费课程判断状态
                        if (mCourseraStatus != null) {
                            if (mCourseraStatus.isPurchase()) {
                                purchaseTipsText.setVisibility(View.GONE);
                                if (isBegin(lesson) != 0) {
                                    playLesson(lesson, isFullSceen, 7);
                                    if (isBegin(lesson) == 1) {
                                        CourseraPlayer.releaseAllVideos();
                                        handler.sendEmptyMessageDelayed(300001, 0);
                                        lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                                    }
                                } else {
                                    CourseraPlayer.releaseAllVideos();
                                    handler.sendEmptyMessageDelayed(300001, 0);
                                    lessonStateTips("开课时间:" + lesson.getStartTime().substring(5, 16) + "@_@");
                                }
                            } else {
                                CourseraPlayer.releaseAllVideos();
                                purchaseTipsText.setVisibility(View.VISIBLE);
                                isToFullScreenClick = true;
                                lessonStateTips("购买后才能观看哦 @_@");   // 未购买播放逻辑用提示处理
                                if (isFullSceen) {
                                    if (mCourseraStatus.getVipRecommend() == 2 && coursera.getVip() == 1) {
                                        Log.v("courseactivity9090", "canPlay==" + canPlay);
                                        if (canPlay) {// 正在播放时需要先暂停
                                            if (player.currentState == 2) {
                                                Log.v("courseactivity9090", "关闭声音");
                                                player.startButton.performClick();
                                            } else {

                                                handler.sendEmptyMessageDelayed(400003, 10);

                                            }
                                        }
                                        FlagOut = false;
                                        startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                                4001);

                                    } else if (mCourseraStatus.getVipRecommend() == 1) {
                                        ApiClient.instance().getVipRecommendInfo(mContext, mRecomInfoCallback, coursera.getId(), Constant.getSource(), qrUrl);
                                    } else {
                                        if (canPlay) {// 正在播放时需要先暂停
                                            if (player.currentState == 2) {
                                                player.startButton.performClick();

                                            } else {

                                                handler.sendEmptyMessageDelayed(400003, 10);

                                            }
                                        }
                                        FlagOut = false;
                                        startActivityForResult(new Intent(CourseraActivity.this, WebViewCourseActivity.class).putExtra("h5", h5Activity),
                                                4001);
                                    }
                                }
                            }
                        } else {
                            // 获取课程状态获取是否购买
                            courseraStatus(isFullSceen);
                        }
                    }
                } else {  // 未登录状态
                    // Logged out on a paid course: a full-screen request opens the login QR with
                    // "login_buy". Either way the player is released and the saved lesson name is
                    // restored.
                    if (isFullSceen) {
                        isToFullScreenClick = true;
                        showToast("您还没有登录，请先登录！");
                        isToFullScreenClick = true;
                        shQRCodeCopy("login_buy");
                    }
                    purchaseTipsText.setVisibility(View.VISIBLE);
                    lessonStateTips("购买后才能观看哦 @_@");
                    CourseraPlayer.releaseAllVideos();
                    if (lessonNameText.getTag() != null) {
                        lessonNameText.setText(lessonNameText.getTag().toString());
                    }
                }

            }
        }
    }

    /**
     * A course counts as free only when its current price is exactly 0.
     */
    private boolean isFreeCoursera(Coursera coursera) {
        return coursera.getCurrPrice() == 0;
    }

    /**
     * Reads isVip on the bean passed in; callers pass mVipBean.
     */
    private boolean isVIPMember(VipBean mVipBean) {
        return mVipBean.isVip();
    }

    private boolean isVIPCoursera(Coursera coursera) {
        return coursera.getVip() == 1;
    }

    /**
     * Status request whose result continues the lesson decision through clickLessonCheck.
     */
    private void courseraStatus(boolean isFullSceen) {
        client.courseraStatus(mContext, coursera.getId(), clickLessonCheck(isFullSceen));
    }

    /**
     * Status request whose result renders the page again through courseraStatusCallback.
     */
    private void courseraStatus() {
        client.courseraStatus(mContext, coursera.getId(), courseraStatusCallback());
    }

    /**
     * A try lesson has freeAudition "1". A null lesson or a null field is not one.
     */
    private boolean isTryLesson(Lesson lesson) {
        if (lesson != null && lesson.getFreeAudition() != null) {
            return "1".equals(lesson.getFreeAudition());
        } else {
            return false;
        }
    }


    /**
     * Full-width gate used by checkLesson: it passes only completion status 2 or 3.
     */
    private boolean isBegin2(Lesson lesson) {
        return (lesson.getCompletionStatus() == 2)
                || (lesson.getCompletionStatus() == 3);
    }

    /**
     * Returns 1 for a type 0 lesson whose start is more than 0 and at most 600000 ahead of
     * System.currentTimeMillis(), the ten-minute window: 5 minutes away gives 1, while 15 minutes
     * away falls through. Otherwise completion status 1 gives 0 and any other status gives 2.
     */
    private int isBegin(Lesson lesson) {
        if (lesson.getType() == 0) {
            if ((0 < TimeUtil.getSecondsFromDate(lesson.getStartTime()) - System.currentTimeMillis()) && (10 * 60 * 1000) >= (TimeUtil.getSecondsFromDate(lesson.getStartTime()) - System.currentTimeMillis())) { //直播倒计时小于10分钟
                return 1;
            }
        }
        if (lesson.getCompletionStatus() != 1) {
            return 2;
        } else {
            return 0;
        }


    }

    /**
     * The type argument is only logged. As in the one-argument version, only type 1 lessons reach
     * the video path.
     */
    private void playLesson(Lesson lesson, boolean isFullScreen, int type) {
        Log.v("cour9898", "type==" + type);
        Log.v("cour9898", "lesson.getType()==" + lesson.getType());
        if (lesson.getType() == 0) {
            // 直播
        } else if (lesson.getType() == 1) {
            // 点播
            LogUtils.d("开始播放视频");
            playVideoLesson(lesson, isFullScreen);
        }
    }

    /**
     * Full screen with a video address: full-screen requests are allowed again and the layout
     * switches to full width, but the stream restarts only when flagPlay marks a different lesson.
     * Without an address, in either mode, all videos are released and a tip shows.
     */
    private void playVideoLesson(Lesson lesson, boolean isFullScreen) {
        if (isFullScreen) {
            if (!TextUtils.isEmpty(lesson.getLessonVideo())) {
                isToFullScreenClick = true;
                if (flagPlay) {
                    videoUrl = lesson.getLessonVideo();
                    startPlay(lesson.getLessonVideo());
                }
                switchPlayer(1);
            } else {
                CourseraPlayer.releaseAllVideos();
                lessonStateTips(getResources().getString(R.string.video_url_is_not_exsit));
            }
        } else {
            if (!TextUtils.isEmpty(lesson.getLessonVideo())) {
                startPlay(lesson.getLessonVideo());
            } else {
                CourseraPlayer.releaseAllVideos();
                lessonStateTips(getResources().getString(R.string.video_url_is_not_exsit));
            }
        }
    }

    /**
     * Loads url into the small-layout player and clicks start unless it is already playing or
     * paused. It then sets canPlay and records a start with action 0 and the saved progress in
     * seconds; after quiteBig or onActivityResult that record is skipped once. When playStatus is
     * not 0, nothing plays and playStatus is reset to 0.
     */
    private void startPlay(String url) {

        if (playStatus == 0) { // 正常状态下开始播放
            LogUtils.d("URL-ONE=" + url);
            mUrl = url;
            player.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
            if (player.currentState != JCVideoPlayer.CURRENT_STATE_PLAYING && player.currentState != JCVideoPlayer.CURRENT_STATE_PAUSE) {
                player.startButton.performClick();
            }
            canPlay = true;
            if (isBackLesson) {
                LogUtils.d(isBackLesson + "播放开始");
                isBackLesson = false;
            } else {
                record(currentPlayLesson, 0
                        , JCUtils.getSavedProgress(mContext, url) / 1000);
                LogUtils.d(isBackLesson + "播放开始Copy");

            }
        } else {
            playStatus = 0; // 重置播放状态为0
        }

    }

    /**
     * Opens the login QR screen with flag 0.
     */
    private void shQRCode() {
        FlagOut = false;
        startActivity(new Intent(this, QRCodeActivity.class)
                .putExtra("flag", 0));
    }

    /**
     * Login through QRCodeActivity.actionStartLogin with a flag string, which the "login_success"
     * callback compares with "login_buy".
     */
    private void shQRCodeCopy(String flag) {
        FlagOut = false;
        QRCodeActivity.actionStartLogin(this, flag);

    }

    /**
     * Any open dialog closes, and the purchase-only "video_start_player" hook is removed. If
     * onStop set isStop, the last url is loaded again; otherwise 400004 resumes a paused player
     * after 10 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("onResume=" + isStop);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        CallbackManager.getInstance().removeCallback("video_start_player");
        if (isStop) {
            startPlay(mUrl);
            isStop = false;
        } else {
            handler.sendEmptyMessageDelayed(400004, 10);     // 若处于暂停状态则继续播放

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // FlagOut becomes true again on each start.
        FlagOut = true;
        //设置无状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Leaving the app pauses a playing stream through its start button.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        LogUtils.d("onUserLeaveHint=" + player.currentState);
        if (player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
            player.startButton.performClick();
        }
    }

    /**
     * All videos are released. isStop is set only when the user may watch (course bought or try
     * lesson), so onResume reloads the stream only in those cases.
     */
    @Override
    protected void onStop() {
        super.onStop();
        CourseraPlayer.releaseAllVideos();
        if (mCourseraStatus != null) {
            LogUtils.d("onStop=" + mCourseraStatus.isPurchase() + ",isTryLesson=" + isTryLesson(currentPlayLesson));
            if (mCourseraStatus.isPurchase() || isTryLesson(currentPlayLesson)) {
                isStop = true;
            }
        }
    }

    /**
     * Clears the saved progress of the last url and runs any "on_destroy" callback. It then undoes
     * the receiver and callback registrations made in onCreate and drops the pending message
     * codes. Message 90009 reposts itself, so removing it ends that loop. Cases 400001, 400003 and
     * 400004 check player for null, which is set below.
     */
    @Override
    public void onDestroy() {
        JCUtils.saveProgress(this, mUrl, 0);   // 销毁时清除保存的播放进度
        IGlobalCallback callback = CallbackManager.getInstance().getCallback("on_destroy");
        if (callback != null) {
            callback.executeCallback("");
        }
        unregisterReceiver(receiver);
        CallbackManager.getInstance().removeCallback("get_focus_center_lesson");
        CallbackManager.getInstance().removeCallback("login_success");
        CallbackManager.getInstance().removeCallback("on_system_asr_two");
        CallbackManager.getInstance().removeCallback("video_boot");
        handler.removeMessages(0);

        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
        }
        if (handler.hasMessages(300001)) {
            handler.removeMessages(300001);
        }
        if (handler.hasMessages(300002)) {
            handler.removeMessages(300002);
        }
        if (handler.hasMessages(400001)) {
            handler.removeMessages(400001);
        }
        if (handler.hasMessages(400003)) {
            handler.removeMessages(400003);
        }
        if (handler.hasMessages(300004)) {
            handler.removeMessages(300004);
        }
        if (handler.hasMessages(90009)) {
            handler.removeMessages(90009);
        }
        CourseraPlayer.setJcUserAction(null);
        player = null;

        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (bookScription != null) {
            bookScription.unsubscribe();
        }

        if (vipPurchaseScription != null) {
            vipPurchaseScription.unsubscribe();
        }
        PanUtils.getInstance(this).releaseAsrService();
        // The media player is released on the shared media thread, which later screens reuse.
        JCMediaManager.instance().releaseMediaPlayer();

        LogUtils.d("onDestroy");
        super.onDestroy();
    }

    /**
     * In the full-width layout, left and right key releases also go to the player.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (SwitchType == 1 && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            player.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    private long mLastKeyDownTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Small layout: up on the first lesson and down on the last are consumed. Other down
        // presses pass at most once per 100 ms: presses at 1000 and 1050 ms let only the first
        // through, and one at 1100 passes again.
        if (SwitchType == 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && lessonAdapter != null && lessonAdapter.getFocusItemPosition() == 0) {
                Log.i(TAG, "lessonAdapter.getFocusItemPosition() = " + lessonAdapter.getFocusItemPosition());
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && lessonAdapter != null && lessonAdapter.getFocusItemPosition() == (lessonAdapter.getItemCount() - 1)) {
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // 限制向下键的触发频率
                long currentTime = System.currentTimeMillis();
                if (currentTime - mLastKeyDownTime >= 100) {
                    boolean res = super.onKeyDown(keyCode, event);
                    mLastKeyDownTime = currentTime;
                    return res;
                } else {
                    return true;
                }
            }

        } else {
            // Full width: enter or centre pauses a playing stream, and left and right go to the
            // player. Every key still reaches super.
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (player.currentState != JCVideoPlayer.CURRENT_STATE_PAUSE && player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                    player.startButton.performClick();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                player.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Full width returns to the small layout. In the small layout the player's own back
        // handling goes first, then the position is recorded with action 1 if anything has played.
        if (SwitchType == 1) {
            switchPlayer(0);
            quiteBig();
        } else {
            if (JCVideoPlayer.backPress()) {
                return;
            }

            if (canPlay) {
                record(currentPlayLesson, 1
                        , player.getCurrentPositionWhenPlaying() / 1000);
            }
            // A deep-link entry opens MainTapActivity2 and finishes, and the steps below still
            // run.
            if (UriEnter) {
                LogUtils.d("onBackPressed------UriEnter=" + UriEnter);
                startActivity(new Intent(getApplication(), MainTapActivity2.class));
                finish();
            }
            // An open teacher popup takes the back press first, and handling stops here.
            if (popWindow != null
                    && popWindow.isShowing()) {
                popWindow.dismiss();
                popWindow = null;
                return;
            }

            // The player cache is cleared and the videos are released before the default back
            // handling.
            CacheUtils.clearAllCache(this);
            CourseraPlayer.releaseAllVideos();

            super.onBackPressed();
        }
    }

    /**
     * Player event hook, set in init. A pause in full width opens the continue dialog. A
     * completion in the small layout records the full duration with action 1 and posts 300004
     * after 100 ms, which plays the next lesson. In full width, a completion clears isReplay,
     * records the duration and hands over to playBigNext.
     */
    private JCUserActionStandard userActionStandard = new JCUserActionStandard() {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            Log.i("USER_EVENT", type + " courseraactivity===title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
            switch (type) {
                case ON_CLICK_START_ICON:
                case ON_CLICK_START_ERROR:
                case ON_CLICK_START_AUTO_COMPLETE:
                case ON_CLICK_RESUME:
                case ON_SEEK_POSITION:
                case ON_ENTER_FULLSCREEN:
                case ON_QUIT_FULLSCREEN:
                    break;
                case ON_CLICK_PAUSE:
                    // 大屏时弹出继续播放对话框
                    if (SwitchType == 1 && !isFinishing()) {
                        continuePlay();
                    }
                    break;
                case ON_AUTO_COMPLETE:
                    // 播放完成
                    if (SwitchType == 0) {
                        record(currentPlayLesson, 1, player.getDuration() / 1000);
                        LogUtils.d("播放结束auto_complete", "" + currentPlayLesson.getLessonName());
                        handler.sendEmptyMessageDelayed(300004, 100);

                    } else {
                        isReplay = false;
                        endPlay(player.getDuration() / 1000);
                        playBigNext();
                    }
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    };


    /**
     * Needs a non-null currentPlayLesson. The reload is message 300002, posted one second later,
     * which runs assign and the lesson decision again.
     */
    private void initTime() {
        // 到达开课时间后刷新课程，否则每秒再检查一次
        if ((TimeUtil.getSecondsFromDate(currentPlayLesson.getStartTime()) - System.currentTimeMillis()) <= 0) {
            handler.removeMessages(300001);
            handler.sendEmptyMessageDelayed(300002, 1000);
        } else {
            handler.sendEmptyMessageDelayed(300001, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("courseadelete", requestCode + "==***********" + resultCode + "==" + data);
        // Every result resets playStatus, so the next startPlay loads its stream.
        playStatus = 0;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // A returned lesson with a position becomes current when its id differs: the
                // playing flags move to that position, and the list refreshes and scrolls there.
                // clickLesson then runs twice, the second time with isBackLesson set.
                if (data.hasExtra("lesson")) {
                    Lesson tempLesson = data.getParcelableExtra("lesson");
                    int temPosition = data.getIntExtra("position", 0);
                    if (currentPlayLesson != null) {
                        if (tempLesson != null && !currentPlayLesson.getId().equals(tempLesson.getId())) {
                            LessonAdapter.LessonViewHolder holder2 = (LessonAdapter.LessonViewHolder) lessonRV.findViewHolderForLayoutPosition(selectedPosition);
                            if (holder2 != null && holder2.itemView != null) {
                                ((CheckBox) holder2.itemView.findViewById(R.id.checkbox)).setChecked(false);
                            }
                            videoLessons.get(selectedPosition).setPlaying(false);
                            selectedPosition = temPosition;
                            videoLessons.get(selectedPosition).setPlaying(true);
                            if (holder2 != null && holder2.itemView != null) {
                                ((CheckBox) holder2.itemView.findViewById(R.id.checkbox)).setChecked(true);
                            }
                            lessonAdapter.notifyDataSetChanged();
                            lessonRV.scrollToPosition(selectedPosition);
                            currentPlayLesson = tempLesson;
                        }
                        Log.v("clicklesson987", "10");
                        clickLesson(currentPlayLesson, false);
                    }
                    isBackLesson = true;
                    Log.v("clicklesson987", "11");
                    clickLesson(currentPlayLesson, false);
                } else if (data.hasExtra("lesson_id") || data.hasExtra("babyShow")) {
                    Log.v("courseadelete", requestCode + "==***********" + "进入" + "==" + currentPlayLesson.getLessonName());
                    handler.sendEmptyMessageDelayed(10, 1000);

                }

            }
        }
        // For request 1000 with result 513, the item at showPos is removed from babyShowAdapter
        // and the lesson reloads after one second.
        if (requestCode == 1000 && resultCode == 513) {
            Log.v("courseadelete", "进入删除");

            babyShowAdapter.deleteItem(showPos);
            babyShowAdapter.notifyItemRangeRemoved(showPos, 1);
            handler.sendEmptyMessageDelayed(10, 1000);

        }

        // When a screen opened with request 4001 or 1001 does not return OK, a player whose state
        // equals 5 is resumed.
        if (((requestCode == 4001) || (requestCode == 1001)) && resultCode != RESULT_OK) {
            if (player.currentState == 5) {
                player.startButton.performClick();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a watch record for the lesson. The action is 0 at play start and 1 at back press,
     * completion and show; duration is in seconds; lessonType is 1 for type 0 lessons and 2
     * otherwise; missing user or student ids become empty strings. A null lesson sends nothing,
     * and recodeCallback only logs the result.
     */
    private void record(Lesson currentCourseraLesson, int action, int duration) {
        if (currentCourseraLesson != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("jid", Preferences.getJId());
                jsonObject.put("curriculumId", coursera.getId());
                jsonObject.put("lessonId", currentCourseraLesson.getId());
                jsonObject.put("parentId", TextUtils.isEmpty(Preferences.getUserId()) ? "" : Preferences.getUserId());
                jsonObject.put("studentId", !TextUtils.isEmpty(Preferences.getStudentId()) ? Preferences.getStudentId() : "");
                jsonObject.put("action", action);
                jsonObject.put("userType", 5);
                jsonObject.put("lessonType", (currentCourseraLesson.getType() == 0 ? 1 : 2));
                jsonObject.put("duration", duration);
                jsonObject.put("appModule", "课程视频播放");
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                client.record(mContext, body, recodeCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private RespStatusCallback recodeCallback = new RespStatusCallback() {
        @Override
        public void onSuccess(RespStatus status) {
            Log.d("recode call back", "" + status.getErrmsg());
            LogUtils.d("课程信息保存成功！=" + status.getErrmsg());
        }

        @Override
        public void onFailure(BaseException e) {
            Log.d("recode call back", "" + e.getMessage());
            LogUtils.d("课程信息保存失败=" + e.getMessage());
        }
    };

    /**
     * 作为home键功能返回
     */
    @Override
    protected void onHomeKey() {
        // Videos are released before the page finishes.
        LogUtils.d("onHomeKey");
        CourseraPlayer.releaseAllVideos();
        finish();
    }

    /**
     * Restores the list after the full-width layout. The lesson at BigPosition loses its playing
     * flag and the lesson at selectedPosition gains it; the list refreshes and scrolls there.
     * clickLesson then reloads the lesson in the small layout with isBackLesson set, so no start
     * record is sent. When a lesson is current, lessonAdapter must exist and videoLessons must
     * contain both indexes.
     */
    private void quiteBig() {
        Lesson tempLesson = currentPlayLesson;
        int temPosition = selectedPosition;
        if (tempLesson != null) {
            LessonAdapter.LessonViewHolder holder2 = (LessonAdapter.LessonViewHolder) lessonRV.findViewHolderForLayoutPosition(selectedPosition);

            if (holder2 != null && holder2.itemView != null) {
                ((CheckBox) holder2.itemView.findViewById(R.id.checkbox)).setChecked(false);
            }
            videoLessons.get(BigPosition).setPlaying(false);

            selectedPosition = temPosition;
            videoLessons.get(selectedPosition).setPlaying(true);

            LessonAdapter.LessonViewHolder holder = (LessonAdapter.LessonViewHolder) lessonRV.findViewHolderForLayoutPosition(selectedPosition);
            if (holder != null && holder.itemView != null) {
                ((CheckBox) holder.itemView.findViewById(R.id.checkbox)).setChecked(true);
            }
            lessonAdapter.notifyDataSetChanged();
            lessonRV.scrollToPosition(selectedPosition);

            currentPlayLesson = tempLesson;
            Log.v("clicklesson987", "10");
        }
        isBackLesson = true;
        Log.v("clicklesson987", "11");
        clickLesson(currentPlayLesson, false);
        // The remembered list focus follows the lesson now playing.
        lessonAdapter.setLastFocusItemPosition(selectedPosition);
    }


    /**
     * Message codes handled here: 0 plays the next lesson in the large player, or closes it on the
     * last one; 10 reloads the current lesson; 300001 polls the start time;
     * 300002 reloads the course; 300003 closes the page when another app's task is on top; 400001
     * hides goTime; 400003 pauses if playing; 400004 resumes if paused; 400005 runs after login;
     * 300004 plays the next lesson; 90008 focuses lesson row arg1; 90009 repeats itself.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.d("handler-msg.what=" + msg.what);
            switch (msg.what) {
                case 0:
                    // Acts only in full width. It is posted one second after completion for theme
                    // targets other than 0, so those courses advance without the dialog.
                    if (SwitchType == 1) {
                        if (videoLessons != null && !videoLessons.isEmpty() && selectedPosition < videoLessons.size() - 1) {
                            selectedPosition += 1;
                            currentPlayLesson = videoLessons.get(selectedPosition);
                            checkLesson(currentPlayLesson);
                        } else {
                            switchPlayer(0);
                            quiteBig();
                        }
                    }
                    break;

                case 10:
                    Log.v("clicklesson987", "8");
                    // Reloads the current lesson in the small layout.
                    clickLesson(currentPlayLesson, false);
                    break;

                case 300001:
                    initTime();
                    break;

                case 300002:
                    Log.v("courserastatus9091", "3");
                    ApiClient.instance().getCurrentCourse(coursera.getId(), this, mRequestCourceCallBack);
                    break;

                case 300003: {
                    // 本应用不在前台时关闭页面
                    ActivityManager activityManager = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                    // Finishes only when the top activity of the first running task belongs to
                    // another package.
                    if (!activityManager.getRunningTasks(1).isEmpty()
                            && !activityManager.getRunningTasks(1).get(0).topActivity.getPackageName().equals(getApplication().getPackageName())) {
                        finish();
                    }
                }
                break;

                case 400001: {
                    if (player != null && player.goTime != null) {
                        player.goTime.setVisibility(View.GONE);
                    }
                }
                break;

                case 400003: {
                    // 正在播放时暂停
                    if (player != null && player.startButton != null) {
                        if (player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            player.startButton.performClick();
                        }
                    }
                }
                break;
                case 400004: {
                    // 暂停中则继续播放
                    if (player != null && player.startButton != null) {
                        if (player.currentState == JCVideoPlayer.CURRENT_STATE_PAUSE) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            player.startButton.performClick();
                        }
                    }

                }
                break;

                case 400005: {// 每次登陆回调
                    LogUtils.d("400005=" + (mCourseraStatus != null && mCourseraStatus.isPurchase()));
                    // After login, a bought course replays the current lesson. Otherwise purchase
                    // data is fetched with 301, which opens the purchase page once it arrives.
                    if (mCourseraStatus != null && mCourseraStatus.isPurchase()) {
                        CourseraPlayer.releaseAllVideos();
                        playLesson(currentPlayLesson, false, 1);
                    } else if (!Constant.isOnLinek12()) {
                        requestCourseItems(coursera.getId(), 301);
                    } else {
                        requestCourseItemsCopy(coursera.getId(), 301);
                    }
                }
                break;

                case 300004:
                    playNext();
                    break;

                case 90008:
                    // The child index is arg1 minus the first visible position, and that row must
                    // be laid out.
                    lessonRV.getChildAt(msg.arg1 - lessonRV.getFirstVisiblePosition()).requestFocus();
                    break;
                case 90009:
                    PanUtils.getInstance(CourseraActivity.this).getAsrListener();
                    // Reposts itself every 5000 ms until onDestroy removes it.
                    handler.sendEmptyMessageDelayed(90009, 5000);
                    break;

            }
        }
    };

    /**
     * Completion record with action 1 for the current lesson.
     */
    private void endPlay(int duration) {
        record(currentPlayLesson, 1, duration);
    }

    /**
     * Runs after a full-width completion. Theme target 0 rebuilds the dialog for replay and next.
     * When a next lesson exists, the dialog is shown and either the countdown starts at once
     * (onTouchTag) or Next takes focus, which starts it; on the last lesson the page returns to
     * the small layout. Other targets post message 0 after one second.
     */
    private void playBigNext() {
        if (coursera.getCurrThemeTarget() == 0) {
            initDialog();
            nextLayout.setVisibility(View.VISIBLE);
            playLayout.setVisibility(View.VISIBLE);
            playText.setText("重新播放");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP  && !Constant.isOnLinek12_allOrTouch()) {
                showLayout.setVisibility(View.VISIBLE);
            } else {
                showLayout.setVisibility(View.GONE);
            }
            if (dialog != null && !dialog.isShowing()) {
                if ((videoLessons != null) && (!videoLessons.isEmpty()) && (selectedPosition < videoLessons.size() - 1)) {
                    if (!isFinishing()) {
                        dialog.show();
                        if (BaseApplication.getInstance().onTouchTag) {
                            countDownView.setVisibility(View.VISIBLE);
                            countDownView.setRoundProgerss();
                            countDownView.startCountdown();
                        } else {
                            nextButton.requestFocus();
                        }
                    }
                } else {
                    switchPlayer(0);
                    quiteBig();
                }
            }
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Small-layout automatic next after completion. It returns on the last lesson, so 3 lessons at
     * index 2 do nothing. Otherwise it moves the playing flag one step forward, refreshes and
     * scrolls the list, and loads the next lesson without full screen.
     */
    private void playNext() {
        if (videoLessons == null || videoLessons.isEmpty() || selectedPosition >= videoLessons.size() - 1) {
            return;
        }
        LessonAdapter.LessonViewHolder holder2 = (LessonAdapter.LessonViewHolder) lessonRV.findViewHolderForLayoutPosition(selectedPosition);

        if (holder2 != null && holder2.itemView != null) {
            ((CheckBox) holder2.itemView.findViewById(R.id.checkbox)).setChecked(false);
        }
        videoLessons.get(selectedPosition).setPlaying(false);

        selectedPosition++;
        videoLessons.get(selectedPosition).setPlaying(true);

        if (holder2 != null && holder2.itemView != null) {
            ((CheckBox) holder2.itemView.findViewById(R.id.checkbox)).setChecked(true);
        }
        lessonAdapter.notifyDataSetChanged();
        lessonRV.scrollToPosition(selectedPosition);

        currentPlayLesson = videoLessons.get(selectedPosition);
        Log.v("clicklesson987", "7");
        clickLesson(currentPlayLesson, false);
    }

    /**
     * Shows the status line with the given text; clickLesson hides it again when it starts.
     */
    private void lessonStateTips(String str) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(str);

    }

    /**
     * 收藏与取消收藏
     */
    private RespStatusCallback favoriteCallback = new RespStatusCallback() {
        // Sets playStatus to 2 before refreshing the status. The refresh then shows the success
        // toast, and its startPlay does not reload the stream unless a path resets playStatus
        // first.
        @Override
        protected void onSuccess(RespStatus status) {
            if (isFinishing()) {
                return;
            }
            playStatus = 2; // 设置播放状态为2
            Log.v("courserastatus9090", "1");
            courseraStatus();
        }

        @Override
        protected void onFailure(BaseException e) {
            if (isFinishing()) {
                return;
            }
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sets SwitchType and resizes the page. 0 restores the small layout: the player is sized from
     * my_px_896 and my_px_507, the side panels show, the try tip shows for try lessons, and focus
     * returns to the player frame. 1 posts 400004 to resume a paused stream, widens the frame and
     * player to my_px_1920 at full height, hides every side panel and stores selectedPosition in
     * BigPosition.
     */
    private void switchPlayer(int type) {
        SwitchType = type;
        LogUtils.d("0是小屏，1是大屏=" + SwitchType);
        if (type == 0) {
            player.setBottomInvisible();

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.my_px_805));
            fullPlayLayout.setLayoutParams(param);
            fullPlayLayout.setPadding(3, 3, 3, 3);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.my_px_896), (int) getResources().getDimension(R.dimen.my_px_507));
            player.setLayoutParams(layoutParams);

            llpadding1.setPadding(0, (int) getResources().getDimension(R.dimen.my_px_48), 0, (int) getResources().getDimension(R.dimen.my_px_48));
            llpadding3.setPadding(0, (int) getResources().getDimension(R.dimen.my_px_36), 0, 0);

            courseraNameText.setVisibility(View.VISIBLE);
            llLeftMenu.setVisibility(View.VISIBLE);

            llStatus.setVisibility(View.VISIBLE);
            if (isTryLesson(currentPlayLesson)) {
                lessonTipsText.setVisibility(View.VISIBLE);
            }
            lessonNameText.setVisibility(View.VISIBLE);
            mRlDesc.setVisibility(View.VISIBLE);

            fullPlayLayout.setFocusable(true);
            fullPlayLayout.requestFocus();

            // Uses the same condition init uses to hide the usage-count row.
            if (findViewById(R.id.ll_recy) != null && !getIntent().getBooleanExtra("iscoming", false)
                    && !(coursera != null && coursera.getBookingFlag() == 1)) {
                findViewById(R.id.ll_recy).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.ll_right).setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            findViewById(R.id.ll_right).setLayoutParams(param2);

            LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            llpadding2.setLayoutParams(param3);
            llpadding2.setPadding((int) getResources().getDimension(R.dimen.my_px_48), 0, 0, 0);

        } else {
            handler.sendEmptyMessageDelayed(400004, 10); // 10ms后若处于暂停状态则继续播放
            mIbPause.setVisibility(View.INVISIBLE);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.my_px_1920), ViewGroup.LayoutParams.MATCH_PARENT);
            fullPlayLayout.setLayoutParams(param);
            fullPlayLayout.setPadding(0, 0, 0, 0);

            llpadding1.setPadding(0, 0, 0, 0);
            llpadding2.setPadding(0, 0, 0, 0);
            llpadding3.setPadding(0, 0, 0, 0);

            courseraNameText.setVisibility(View.GONE);
            llLeftMenu.setVisibility(View.GONE);
            fullPlayLayout.setFocusable(false);

            llStatus.setVisibility(View.GONE);
            lessonTipsText.setVisibility(View.GONE);
            lessonNameText.setVisibility(View.GONE);
            mRlDesc.setVisibility(View.GONE);
            BigPosition = selectedPosition;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.my_px_1920), ViewGroup.LayoutParams.MATCH_PARENT);
            player.setLayoutParams(layoutParams);

            findViewById(R.id.ll_recy).setVisibility(View.GONE);
            findViewById(R.id.ll_right).setVisibility(View.GONE);
        }
    }


}

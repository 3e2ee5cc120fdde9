/*
 * Shows one custom course on a D-pad driven screen: its name and description, a lesson list with
 * an inline video player, a recommendation strip, a favorite toggle and a teacher popup. onCreate
 * runs init to bind views and then assign, which starts the lesson and recommendation requests.
 * lessonsCallback builds the lesson list and starts the current lesson through clickLesson,
 * playLesson and playVideoLesson, which either play it inline through startPlay or open the
 * full-screen player. selectedPosition, currentPlayLesson and videoLessons carry the playing
 * lesson between list clicks, auto-completion, playNext and onActivityResult. record posts a watch
 * event when playback starts and when the viewer switches lessons or leaves.
 */
package com.melroria.family.ui.coursera;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.callback.RecommendCourserasCallback;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.event.LoginInitDataSucceedEvent;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.CustomCoursera;
import com.melroria.family.model.CustomCurriculumFavorite;
import com.melroria.family.model.CustomLesson;
import com.melroria.family.model.RecommendCourseras;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.coursera.adapter.CourseraRecommendAdapter;
import com.melroria.family.ui.coursera.adapter.CustomLessonAdapter;
import com.melroria.family.ui.coursera.adapter.PageAdapter;
import com.melroria.family.ui.coursera.player.CourseraPlayer;
import com.melroria.family.utils.PageUtil;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.SpaceItemDecoration;
import com.squareup.picasso.Picasso;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The activity must be started with a CustomCoursera parcelable under "coursera"; actionStart adds
 * it together with the isMe flag.
 */
public class CourseraCustomActivity extends BasisActivity {

    private HorizontalScrollView container;
    private CourseraPlayer player;
    private TextView relativeText;
    private TextView lessonTipsText;
    private TextView statusText;
    private LinearLayout fullPlayLayout;
    private TextView teacherText;
    private LinearLayout purchaseLayout;
    private TextView courseraPriceText;
    private TextView purchaseTipsText;
    private TextView favoriteText;
    private TextView courseraNameText;
    private TextView courseraDescText;
    private TextView lessonNameText;
    private RecyclerView pageRV;
    private RecyclerView lessonRV;
    private RecyclerView releativeRV;
    /**
     * Index in videoLessons of the lesson marked as playing. It also picks the initial page of the
     * page list and is sent to the full-screen player as "position".
     */
    private int selectedPosition = 0;

    private CustomCoursera coursera;
    /**
     * Null until the lesson list loads, and set back to null when a recommended course is opened;
     * the full-play button shows a toast while it is null.
     */
    private CustomLesson currentPlayLesson;
    private PageAdapter pageAdapter;
    private CustomLessonAdapter lessonAdapter;
    private CourseraRecommendAdapter courseraAdapter;

    /**
     * After a load this is the same list object the lesson adapter holds, so playing flags changed
     * through it are what the adapter redraws.
     */
    private ArrayList<CustomLesson> videoLessons = new ArrayList<>();

    private PopupWindow popWindow;
    private ImageView teacherAvatarImage;
    private TextView teacherNameText;
    private TextView teacherTitleText;
    private TextView courseraTipsText;
    /**
     * Waits for the login event; it is released on the first such event or in onDestroy.
     */
    private Subscription subscription;

    /**
     * Set true by the first startPlay and never reset here; a "leave" record is posted only once
     * it is true, so nothing is reported before any video has started.
     */
    private boolean canPlay = false;
    /**
     * Blocks repeated full-play clicks: cleared on click and set back in both branches of
     * playVideoLesson that launch or refuse full-screen play.
     */
    private boolean isToFullScreenClick = true;
    /**
     * True for the user's own course: the favorite button is hidden and lessons come from
     * requestCustomLessonMe instead of requestCustomLessonShare.
     */
    private boolean isMe;

    public static void actionStart(Context context, CustomCoursera coursera, boolean isMe) {
        context.startActivity(new Intent(context, CourseraCustomActivity.class).putExtra("coursera", coursera).putExtra("isMe", isMe));
    }

    /**
     * The activity is reused for a new course; only "coursera" is read again, so isMe keeps the
     * value from the first launch. The scroll view is moved back to its start.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        coursera = intent.getParcelableExtra("coursera");
        assign(coursera);
        container.scrollTo(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coursera_custom);
        coursera = getIntent().getParcelableExtra("coursera");
        isMe = getIntent().getBooleanExtra("isMe", false);
        // init must run before assign, because assign writes into the views that init looks up.
        init();
        assign(coursera);
    }

    private void init() {
        player = (CourseraPlayer) findViewById(R.id.player);
        // Player events go to userActionStandard through a static hook; onDestroy clears it again.
        JCVideoPlayer.setJcUserAction(userActionStandard);
        container = (HorizontalScrollView) findViewById(R.id.container_layout);
        relativeText = (TextView) findViewById(R.id.relative);
        lessonTipsText = (TextView) findViewById(R.id.lesson_tips);
        statusText = (TextView) findViewById(R.id.status);
        fullPlayLayout = (LinearLayout) findViewById(R.id.full_play);
        fullPlayLayout.setNextFocusDownId(0);
        fullPlayLayout.setNextFocusUpId(0);
        teacherText = (TextView) findViewById(R.id.teacher);
        // When focus comes back to the teacher button, the horizontal container scrolls to its
        // left edge so the button is on screen.
        teacherText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    container.scrollTo(0, 0);
                }
            }
        });
        purchaseLayout = (LinearLayout) findViewById(R.id.purchase_layout);
        courseraPriceText = (TextView) findViewById(R.id.coursera_price);
        purchaseTipsText = (TextView) findViewById(R.id.purchase_tips);
        purchaseTipsText.setVisibility(View.GONE);
        favoriteText = (TextView) findViewById(R.id.favorite);
        courseraNameText = (TextView) findViewById(R.id.coursera_name);
        courseraDescText = (TextView) findViewById(R.id.coursera_desc);
        lessonNameText = (TextView) findViewById(R.id.lesson_name);
        pageRV = (RecyclerView) findViewById(R.id.page_list);
        pageRV.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        pageRV.setLayoutManager(manager);
        lessonRV = (RecyclerView) findViewById(R.id.lesson_list);
        lessonRV.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 4));
        lessonRV.setHasFixedSize(true);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        lessonRV.setLayoutManager(manager1);
        releativeRV = (RecyclerView) findViewById(R.id.recycler_view);
        releativeRV.addItemDecoration(new SpaceItemDecoration(0, 0, 8, 8));
        releativeRV.setHasFixedSize(true);
        // Only LoginInitDataSucceedEvent is handled. The subscription is dropped first so the
        // handler runs once, and the favorite state is then loaded for the now logged-in user.
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof LoginInitDataSucceedEvent) {
                    subscription.unsubscribe();
                    Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
                    courseraStatus();
                }
            }
        });
    }

    /**
     * Called on create and on each new intent. It replaces the click listeners and fires the
     * lesson and recommendation requests, whose callbacks finish filling the screen.
     */
    private void assign(CustomCoursera coursera) {
        courseraNameText.setText(coursera.getCurrName());
        courseraDescText.setText(coursera.getCurrAbstract());
        teacherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ZYAgent.onEvent(getApplicationContext(), "课程详情页 查看老师");
                requestCurriculumDetail(v);
            }
        });
        if (isMe) {
            favoriteText.setVisibility(View.GONE);
        } else {
            // Logged-out viewers see a plain favorite button that only opens the QR code screen;
            // logged-in viewers get the real state from the server.
            if (Preferences.isLogin()) {
                courseraStatus();
            } else {
                // The relative compound-drawable call exists from API 17, so on older devices only
                // the label changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    favoriteText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_favorited, 0, 0);
                }
                favoriteText.setText(getResources().getString(R.string.favorite));
                favoriteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shQRCode();
                    }
                });
            }
        }
        // Opens the current lesson in the full-screen player; isToFullScreenClick lets only one
        // click through until playVideoLesson sets it back.
        fullPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPlayLesson == null) {
                    showToast(getResources().getString(R.string.video_url_is_not_exsit));
                } else {
                    if (isToFullScreenClick) {
                        isToFullScreenClick = false;
                        clickLesson(currentPlayLesson, true);
                    }
                }
            }
        });
        relativeText.setText("推荐");
        // Two spans with horizontal orientation put the recommendations into two rows that scroll
        // sideways; the GridLayoutManager is held in a LinearLayoutManager variable, its
        // superclass.
        LinearLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);

        // Both requests report to lessonsCallback, so the list is built the same way for either
        // source.
        if (isMe) {
            client.requestCustomLessonMe(mContext, coursera.getId(), lessonsCallback);
        } else {
            client.requestCustomLessonShare(mContext, coursera.getId(), lessonsCallback);
        }

        releativeRV.setLayoutManager(manager);
        client.recommendCoursera(mContext, coursera.getId(), courserasCallback);
    }

    /**
     * request curriculum detail
     */
    private void requestCurriculumDetail(final View v) {
        // Fetches the latest course detail before showing the teacher popup; when the response has
        // no data the current course object is kept, and no popup is shown if the activity is
        // finishing.
        ApiClient.instance().requestCustomCurriculumDetail(this, coursera.getId(), new OkHttpBaseCallback<BaseBean<CustomCoursera>>() {
            @Override
            public void onSuccess(Response response, BaseBean<CustomCoursera> bean) {
                if (bean.getData() != null) {
                    coursera = bean.getData();
                }
                if (!isFinishing()) {
                    showTeacherInfo(v);
                }
            }
        });
    }

    /**
     * Builds a new popup each time from the course's teacher fields and abstract, at a fixed 600
     * by 1080 pixels, focusable and pinned to the left edge; a tap on its content closes it and
     * onBackPressed closes it too.
     */
    private void showTeacherInfo(View v) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_tearcher_info, null, false);
        teacherAvatarImage = (ImageView) contentView.findViewById(R.id.teacher_avatar);
        Picasso.with(mContext).load(coursera.getParenHead()).into(teacherAvatarImage);
        teacherNameText = (TextView) contentView.findViewById(R.id.teacher_name);
        teacherNameText.setText(coursera.getParenName());
        teacherTitleText = (TextView) contentView.findViewById(R.id.teacher_title);
        courseraTipsText = (TextView) contentView.findViewById(R.id.teacher_summary);
        courseraTipsText.setText(coursera.getCurrAbstract());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow = new PopupWindow(contentView, 600, 1080, true);
        // A background drawable is set because PopupWindow on older Android versions needs one to
        // close on outside touches.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation(v, Gravity.LEFT, 0, 0);
    }

    /**
     * A null, missing or empty recommendation list hides the section title and list; otherwise
     * each item opens that course in CourseraActivity.
     */
    private RecommendCourserasCallback courserasCallback = new RecommendCourserasCallback() {
        @Override
        public void onSuccess(RecommendCourseras courseras) {
            if (!isFinishing()) {
                if (null == courseras || courseras.getData() == null || courseras.getData().size() <= 0) {
                    relativeText.setVisibility(View.GONE);
                    releativeRV.setVisibility(View.GONE);
                } else {
                    relativeText.setVisibility(View.VISIBLE);
                    releativeRV.setVisibility(View.VISIBLE);

                    courseraAdapter = new CourseraRecommendAdapter(mContext, courseras.getData());
                    releativeRV.setAdapter(courseraAdapter);
                    courseraAdapter.setOnItemClickListener(new CourseraRecommendAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, Coursera coursera, int pos) {
                            currentPlayLesson = null;
                            startActivity(new Intent(mContext, CourseraActivity.class)
                                    .putExtra("coursera", coursera));
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(BaseException e) {
            if (!isFinishing()) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * With more than 50 lessons a page index is shown whose start page is selectedPosition / 50,
     * so selectedPosition 120 opens page 2; tapping page pos scrolls the lessons to row pos * 50,
     * e.g. page 1 to row 50.
     */
    private OkHttpBaseCallback lessonsCallback = new OkHttpBaseCallback<BaseArrayBean<CustomLesson>>() {
        @Override
        public void onSuccess(Response response, final BaseArrayBean<CustomLesson> lessons) {
            if (lessons.getData() != null && lessons.getData().size() > 0) {
                if (lessons.getData().size() > 50) {
                    pageRV.setVisibility(View.VISIBLE);
                    int p = selectedPosition / 50;
                    pageAdapter = new PageAdapter(mContext, PageUtil.pages(lessons.getData().size()), p);
                    pageRV.setAdapter(pageAdapter);
                    pageAdapter.setOnItemClickListener(new PageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, String title, int pos) {
                            lessonRV.scrollToPosition(pos * 50);
                        }
                    });
                } else {
                    pageRV.setVisibility(View.GONE);
                }

                // The old list is emptied and then replaced by the server list, which the new
                // adapter also receives.
                videoLessons.clear();
                videoLessons = lessons.getData();
                lessonAdapter = new CustomLessonAdapter(CourseraCustomActivity.this, lessons.getData());
                lessonRV.setAdapter(lessonAdapter);
                lessonAdapter.setOnItemClickListener(new CustomLessonAdapter.OnItemClickListener() {
                    // The old row is unchecked if it is on screen, the playing flag moves from the
                    // old index to pos, and notifyDataSetChanged redraws rows from those flags. If
                    // a video has played, the old lesson gets a leave record with the player
                    // position in seconds (95400 ms gives 95) before the new lesson opens full
                    // screen.
                    @Override
                    public void onItemClick(View view, CustomLesson lesson, int pos) {
                        CustomLessonAdapter.LessonViewHolder lastHolder = (CustomLessonAdapter.LessonViewHolder) lessonRV.findViewHolderForLayoutPosition(selectedPosition);
                        if (lastHolder != null && lastHolder.itemView != null) {
                            CheckBox lastCheckBox = (CheckBox) lastHolder.itemView.findViewById(R.id.checkbox);
                            lastCheckBox.setChecked(false);
                        }

                        lessons.getData().get(selectedPosition).setPlaying(false);
                        selectedPosition = pos;
                        lessons.getData().get(selectedPosition).setPlaying(true);

                        if (lastHolder != null && lastHolder.itemView != null) {
                            CheckBox checkBox = (CheckBox) lastHolder.itemView.findViewById(R.id.checkbox);
                            checkBox.setChecked(true);
                        }
                        lessonAdapter.notifyDataSetChanged();

                        if (canPlay) {
                            record(currentPlayLesson, 1, player.getCurrentPositionWhenPlaying() / 1000);
                        }
                        currentPlayLesson = lesson;
                        clickLesson(currentPlayLesson, true);
                    }
                });
                // On a first load the first lesson becomes current; when a lesson is already
                // current it is kept and the list scrolls to selectedPosition.
                if (currentPlayLesson == null) {
                    currentPlayLesson = lessons.getData().get(0);
                } else {
                    lessonRV.scrollToPosition(selectedPosition);
                }

                CustomLessonAdapter.LessonViewHolder holder = (CustomLessonAdapter.LessonViewHolder) lessonRV.findViewHolderForLayoutPosition(selectedPosition);
                currentPlayLesson.setPlaying(true);
                if (holder != null && holder.itemView != null) {
                    CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkbox);
                    checkBox.setChecked(true);
                }
                lessonAdapter.notifyDataSetChanged();
                lessonRV.scrollToPosition(selectedPosition);
                // false plays the chosen lesson in the inline player rather than opening the
                // full-screen player.
                clickLesson(currentPlayLesson, false);
            } else {
                // With no lessons a status tip is shown, the lesson title is cleared and focus
                // goes to the teacher button so the D-pad still has a target.
                lessonStateTips("暂无课时@_@");
                lessonNameText.setText(null);
                teacherText.requestFocus();
            }
        }
    };

    /**
     * callback for the course favorite status
     */
    private OkHttpBaseCallback courseraStatusCallback() {
        return new OkHttpBaseCallback<BaseBean<CustomCurriculumFavorite>>() {
            @Override
            public void onSuccess(Response response, BaseBean<CustomCurriculumFavorite> bean) {
                if (bean != null && bean.getData() != null) {
                    assignUIByCourseraState(bean.getData());
                }
            }
        };
    }

    /**
     * The button always offers the opposite action. Both actions report to favoriteCallback, which
     * reloads the state, so the label flips only after the server has accepted the change.
     */
    private void assignUIByCourseraState(CustomCurriculumFavorite courseraState) {
        if (courseraState.isFavorite()) { //变成取消收藏的 UI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                favoriteText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_unfavorited, 0, 0);
            }
            favoriteText.setText(getResources().getString(R.string.cancel));
            favoriteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZYAgent.onEvent(getApplicationContext(), "课程详情页 取消收藏 点击");
                    client.requestCustomUnfavorite(mContext, coursera.getId(), favoriteCallback);
                }
            });
        } else { //变成收藏的 UI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                favoriteText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_favorited, 0, 0);
            }
            favoriteText.setText(getResources().getString(R.string.favorite));
            favoriteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    client.requestCustomFavorite(mContext, coursera.getId(), favoriteCallback);
                }
            });
        }
    }

    /**
     * The response body is ignored; any success reloads the favorite state through courseraStatus.
     */
    private OkHttpBaseCallback favoriteCallback = new OkHttpBaseCallback<BaseErrorBean>() {
        @Override
        public void onSuccess(Response response, BaseErrorBean respStatus) {
            courseraStatus();
        }
    };

    @Override
    public void onBackPressed() {                // 注意：回退键的监听写在Activity中
        // The video library handles Back first, for example to leave its full-screen mode; only if
        // it does not consume the key does the screen react.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // 记录离开时播放的时长
        if (canPlay) {
            // The leave record is sent before the popup check, so it is posted also when Back only
            // closes the teacher popup.
            record(currentPlayLesson, 1, player.getCurrentPositionWhenPlaying() / 1000);
        }

        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only ON_AUTO_COMPLETE changes anything: the finished lesson is recorded with its whole
     * duration in seconds and the next lesson starts. All other events are only logged.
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
                case ON_ENTER_FULLSCREEN:
                case ON_QUIT_FULLSCREEN:
                    break;
                case ON_AUTO_COMPLETE:
                    // playback finished: record it and continue with the next lesson
                    record(currentPlayLesson, 1, player.getDuration() / 1000);
                    playNext();
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    };

    /**
     * Advances one lesson when the current one is not the last, moving the checkbox and the
     * playing flag as a list click does, and plays it inline; at the last lesson or with an empty
     * list nothing happens.
     */
    private void playNext() {
        if (videoLessons != null && !videoLessons.isEmpty()) {
            if (selectedPosition < videoLessons.size() - 1) {
                CustomLessonAdapter.LessonViewHolder lastHolder = (CustomLessonAdapter.LessonViewHolder) lessonRV.findViewHolderForLayoutPosition(selectedPosition);
                if (lastHolder != null && lastHolder.itemView != null) {
                    CheckBox lastCheckBox = (CheckBox) lastHolder.itemView.findViewById(R.id.checkbox);
                    lastCheckBox.setChecked(false);
                }

                videoLessons.get(selectedPosition).setPlaying(false);
                selectedPosition += 1;
                videoLessons.get(selectedPosition).setPlaying(true);

                if (lastHolder != null && lastHolder.itemView != null) {
                    CheckBox checkBox = (CheckBox) lastHolder.itemView.findViewById(R.id.checkbox);
                    checkBox.setChecked(true);
                }
                lessonAdapter.notifyDataSetChanged();
                lessonRV.scrollToPosition(selectedPosition);

                currentPlayLesson = videoLessons.get(selectedPosition);
                clickLesson(currentPlayLesson, false);
            }
        }
    }

    private void lessonStateTips(String tip) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(tip);
    }

    /**
     * Asks the server whether this course is a favorite; a fresh callback passes the answer to
     * assignUIByCourseraState.
     */
    private void courseraStatus() {
        client.requestCustomIsFavorite(this, coursera.getId(), courseraStatusCallback());
    }

    /**
     * After onDestroy the player is null and nothing happens. Otherwise the status and purchase
     * tips and the start button are hidden; with a null lesson that is all, else the title
     * "sortNum name" is shown and the lesson is played.
     */
    private void clickLesson(CustomLesson lesson, boolean isStartActivity) {
        if (player == null) {
            return;
        }
        statusText.setVisibility(View.GONE);
        purchaseTipsText.setVisibility(View.GONE);
        player.startButton.setVisibility(View.GONE);
        if (lesson != null) {
            fullPlayLayout.requestFocus();
            lessonNameText.setText(lesson.getSortNum() + " " + lesson.getLessonName());
            playLesson(lesson, isStartActivity);
        }
    }

    private void playLesson(CustomLesson lesson, boolean isStartActivity) {
        playVideoLesson(lesson, isStartActivity);
    }

    /**
     * With isStartActivity the lesson opens in CourseraCustomPlayActivity under request code 100,
     * carrying the course, the lesson, the whole list and selectedPosition. A lesson with an empty
     * video URL in either mode stops all players and shows the missing-video tip instead.
     */
    private void playVideoLesson(CustomLesson lesson, boolean isStartActivity) {
        if (isStartActivity) {
            if (TextUtils.isEmpty(lesson.getLessonVideo())) {
                isToFullScreenClick = true;
                JCVideoPlayer.releaseAllVideos();
                lessonStateTips(getResources().getString(R.string.video_url_is_not_exsit));
            } else {
                isToFullScreenClick = true;
                player.startButton.performClick();
                startActivityForResult(new Intent(this, CourseraCustomPlayActivity.class)
                        .putExtra("coursera", coursera)
                        .putExtra("lesson", lesson)
                        .putExtra("lessons", videoLessons)
                        .putExtra("position", selectedPosition), 100);
            }
        } else {
            if (TextUtils.isEmpty(lesson.getLessonVideo())) {
                JCVideoPlayer.releaseAllVideos();
                lessonStateTips(getResources().getString(R.string.video_url_is_not_exsit));
            } else {
                startPlay(lesson.getLessonVideo());
            }
        }
    }

    /**
     * Sets up the inline player in normal layout with an empty title, starts it through its start
     * button and posts a start record with the saved progress for this URL converted from
     * milliseconds to seconds.
     */
    private void startPlay(String url) {
        player.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        player.startButton.performClick();
        canPlay = true;
        // 记录开始播放
        record(currentPlayLesson, 0, JCUtils.getSavedProgress(mContext, url) / 1000);
    }

    /**
     * Flag 0 is the value this screen passes when a logged-out viewer taps the favorite button.
     */
    private void shQRCode() {
        startActivity(new Intent(this, QRCodeActivity.class).putExtra("flag", 0));
    }

    @Override
    protected void onHomeKey() {
        finish();
    }

    /**
     * Record responses and failures are only logged, so a failed record never affects playback.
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

    /**
     * Releases all players, drops the static event hook so the library no longer calls into this
     * activity, nulls the player so later clickLesson calls return early, and ends the login
     * subscription.
     */
    @Override
    public void onDestroy() {
        JCVideoPlayer.releaseAllVideos();
        JCVideoPlayer.setJcUserAction(null);
        player = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Time of the last accepted up or down key, used to drop fast repeats.
     */
    private long mLastKeyDownTime = 0;

    /**
     * Up on the lesson adapter's first focused row and down on its last are swallowed so focus
     * stays in the list. Other up or down presses within 300 ms of the last accepted one are
     * dropped: with presses at 1000, 1200 and 1350 ms, the one at 1200 is dropped and the one at
     * 1350 passes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && lessonAdapter != null && lessonAdapter.getFocusItemPosition() == 0) {
            Log.i(TAG, "KeyEvent.KEYCODE_DPAD_UP lessonAdapter.getFocusItemPosition() = " + lessonAdapter.getFocusItemPosition());
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && lessonAdapter != null && lessonAdapter.getFocusItemPosition() == lessonAdapter.getItemCount() - 1) {
            Log.i(TAG, "KeyEvent.KEYCODE_DPAD_DOWN lessonAdapter.getFocusItemPosition() = " + lessonAdapter.getFocusItemPosition());
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            long curTime = System.currentTimeMillis();
            if (curTime - mLastKeyDownTime < 300) {
                return true;
            }
            mLastKeyDownTime = curTime;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the full-screen player's result without checking the request code. A returned
     * "lesson" whose id differs from the current one moves the selection to the returned position;
     * either way the current lesson then resumes inline. "lesson_id" or "babyShow" only resumes
     * the current lesson.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("lesson")) {
                    CustomLesson lesson = data.getParcelableExtra("lesson");
                    int position = data.getIntExtra("position", 0);
                    if (!currentPlayLesson.getId().equals(lesson.getId())) {
                        CustomLessonAdapter.LessonViewHolder lastHolder = (CustomLessonAdapter.LessonViewHolder) lessonRV.findViewHolderForLayoutPosition(selectedPosition);
                        if (lastHolder != null && lastHolder.itemView != null) {
                            CheckBox lastCheckBox = (CheckBox) lastHolder.itemView.findViewById(R.id.checkbox);
                            lastCheckBox.setChecked(false);
                        }

                        videoLessons.get(selectedPosition).setPlaying(false);
                        selectedPosition = position;
                        videoLessons.get(selectedPosition).setPlaying(true);

                        if (lastHolder != null && lastHolder.itemView != null) {
                            CheckBox checkBox = (CheckBox) lastHolder.itemView.findViewById(R.id.checkbox);
                            checkBox.setChecked(true);
                        }
                        lessonAdapter.notifyDataSetChanged();
                        lessonRV.scrollToPosition(selectedPosition);
                        currentPlayLesson = lesson;
                    }
                    clickLesson(currentPlayLesson, false);
                } else if (data.hasExtra("lesson_id") || data.hasExtra("babyShow")) {
                    clickLesson(currentPlayLesson, false);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts one watch event as JSON: account and course ids, lesson id, parent and student ids
     * (empty strings when missing), action 0 for start or 1 for leave, user type 5 and the
     * duration in seconds. A null lesson sends nothing, and a JSON error is only printed.
     */
    private void record(CustomLesson lesson, int action, int duration) {
        if (lesson != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("jid", Preferences.getJId());
                obj.put("curriculumId", coursera.getId());
                obj.put("lessonId", lesson.getId());
                obj.put("parentId", TextUtils.isEmpty(Preferences.getUserId()) ? "" : Preferences.getUserId());
                obj.put("studentId", !TextUtils.isEmpty(Preferences.getStudentId()) ? Preferences.getStudentId() : "");
                obj.put("action", action); // 0 into，1 out，
                obj.put("userType", 5);
                obj.put("duration", duration);
                RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        obj.toString());
                client.recordCustom(mContext, formBody, recodeCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

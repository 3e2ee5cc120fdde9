/*
 * Shows today's task list as a horizontal row, plays each task's lesson video in an embedded
 * player, and reports watch start and stop records to the server. onResume requests the list, and
 * its success callback fills the adapter, updates the progress car and starts the first item. When
 * a video finishes on its own, questions for the lesson are fetched: if any exist a question
 * screen opens and its result runs playComplete, otherwise playComplete runs at once. playComplete
 * marks the task finished, moves to the next position (wrapping to the first), and posts a delayed
 * nextPlayRunnable that an RxBus NextPlayEvent can fire early. Shared state includes data,
 * mCurrentLessonUsage, nextPlayRunnable, isPause and isFullScreen.
 */
package com.melroria.family.ui.growspace;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.activity.videoplayer.Utils;
import com.melroria.family.activity.videoplayer.VideoEvents;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.databinding.FragmentTodayTasksBinding;
import com.melroria.family.event.NextPlayEvent;
import com.melroria.family.func.voice.activity.AskQuestionActivity;
import com.melroria.family.model.Lesson;
import com.melroria.family.model.LessonUsage;
import com.melroria.family.model.Question;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.Task;
import com.melroria.family.model.TaskData;
import com.melroria.family.model.TaskFinishEvent;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.coursera.player.CourseraPlayer;
import com.melroria.family.ui.growspace.adapter.TodayTasksAdapter;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.CustomRecyclerView;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class TodayTasksFragment2 extends BaseDataBindingFragment<FragmentTodayTasksBinding> {
    public static final String TAG = "TodayTasksFragment";

    private FocusFixedLinearLayoutManager mLayoutManager;
    private TaskData data;
    private TodayTasksAdapter mAdapter;
    /**
     * Lesson whose viewing is being tracked; when it is replaced, or the fragment pauses while it
     * is started, a stop record (action 1) is sent for it.
     */
    private LessonUsage mCurrentLessonUsage;
    /**
     * Set only in onPause's non-fullscreen branch and cleared in onResume; while true, a
     * NextPlayEvent does not fire the pending next-play runnable.
     */
    private boolean isPause;
    CourseraPlayer jcVideoPlayer;
    /**
     * Boxed flag written by setFullScreen; onPause reads it to choose between leaving player
     * fullscreen and releasing all videos.
     */
    private Boolean isFullScreen = false;
    /**
     * Most recent car animation, kept so onDestroy can cancel it.
     */
    private AnimatorSet set;

    @Override
    protected int initContentView() {
        return R.layout.fragment_today_tasks;
    }


    @Override
    protected void initView() {

        // Registers the listener whose ON_AUTO_COMPLETE case starts the question and completion
        // flow.
        CourseraPlayer.setJcUserAction(userActionStandard);
        mLayoutManager = new FocusFixedLinearLayoutManager(mContext);
        mLayoutManager.setInterceptLeft(false);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(6, 6, 6, 6));
        mBinding.mRecyclerView.setLayoutManager(mLayoutManager);

        // The focus request is posted, not made directly, so it runs after this setup pass;
        // pressing the focused view then goes full screen through the click listener below.
        mBinding.mIvPlayFocus.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.mIvPlayFocus.requestFocus();
            }
        }, 500);

        mBinding.mIvPlayFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "frame_bg onClick");
                setFullScreen(true);

            }
        });

        // Pairs with the unregister in onDestroy and delivers VideoEvents to onEventMainThread.
        EventBus.getDefault().register(this);

        // A NextPlayEvent skips the remaining delay: the pending runnable is removed and reposted
        // to run next. Nothing happens when no runnable is pending or the fragment is paused.
        subscription = RxBus.handleMessage(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof NextPlayEvent) {
                    if (nextPlayRunnable != null && !isPause) {
                        handler.removeCallbacks(nextPlayRunnable);
                        handler.post(nextPlayRunnable);
                    }
                }
            }
        });
    }

    /**
     * Sets the player up in normal layout and simulates a tap on its start button; unlike the
     * two-argument overload, it sends no record.
     */
    private void startPlay(String url) {
        jcVideoPlayer.setUp(url, CourseraPlayer.SCREEN_LAYOUT_NORMAL, "");
        jcVideoPlayer.startButton.performClick();
    }

    private void clickFullPlaying(int position) {

    }

    /**
     * Callers reach this only with a non-empty list, because the car offset divides by the task
     * count. The offset uses int division, so it truncates: a 600 px bar, a 60 px car and 7 tasks
     * give 540 / 7 = 77, and with 2 finished the car goes to 154 px.
     */
    private void setProgress() {
        mBinding.mTvFinishCount.setText(data.getFinishCount() + "/" + data.getListData().size());
        mBinding.mProgressBar.setMax(data.getListData().size());
        mBinding.mProgressBar.setProgress(data.getFinishCount());

        float endX = ((mBinding.mProgressBar.getWidth() - mBinding.mIvCar.getWidth()) / data.getListData().size()) * data.getFinishCount();

        // With a single value, the car animates from its current translationX to endX, so each
        // call moves on from where the last one stopped; both wheels spin two full turns over the
        // same 2 seconds.
        ObjectAnimator CarAnimator1 = ObjectAnimator.ofFloat(mBinding.mIvCar, "translationX", new float[]{endX});
        ObjectAnimator CarAnimator2 = ObjectAnimator.ofFloat(mBinding.mIvCarWheel1, "rotation", new float[]{0.0F, 720.0F});
        ObjectAnimator CarAnimator3 = ObjectAnimator.ofFloat(mBinding.mIvCarWheel2, "rotation", new float[]{0.0F, 720.0F});
        set = new AnimatorSet();
        set.play(CarAnimator1).with(CarAnimator2).with(CarAnimator3);
        set.setDuration(2000).start();

    }

    /**
     * Animates the car between two explicit positions over 1.5 seconds, independent of the task
     * counts.
     */
    private void setCar(float start, float end) {
        ObjectAnimator CarAnimator1 = ObjectAnimator.ofFloat(mBinding.mIvCar, "translationX", new float[]{start, end});
        CarAnimator1.setDuration(1500).start();
    }

    @Override
    protected void initAdapter() {
        mAdapter = new TodayTasksAdapter(mContext);
        // Stable ids let the list keep item identity across the frequent notifyDataSetChanged
        // calls in this class.
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(new CustomRecyclerView.CustomAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A tap plays the chosen item in normal (not full-screen) layout.
                setUIplay(position, false);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The highlighted position is updated before the bounds check, so an out-of-range position or
     * an item without a video still moves the highlight. Otherwise a stop record is sent for the
     * previous lesson if it had started, a start record with duration 0 is sent for the new one,
     * and startPlay sends a second start record with the saved offset.
     */
    private void setUIplay(int position, boolean isFull) {
        mAdapter.setCurrentPlayPosition(position);
        if (mAdapter.getData() != null && mAdapter.getData().size() >= position + 1) {
            Task task = mAdapter.getData().get(position);
            mAdapter.notifyDataSetChanged();

            if (task.getLesson() != null && !TextUtils.isEmpty(task.getLesson().getLessonVideo())) {

                mBinding.mTvPlayName.setText(task.getLesson().getLessonName());
                if (mCurrentLessonUsage != null && mCurrentLessonUsage.isStart()) {
                    record(mCurrentLessonUsage.getLesson(), 1, 0);
                }
                mCurrentLessonUsage = new LessonUsage(task.getLesson());
                record(mCurrentLessonUsage.getLesson(), 0, 0);

                startPlay(task.getLesson().getLessonVideo(), isFull);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * Nothing is loaded here; onResume fetches the list on every resume instead.
     */
    @Override
    protected void requestData() {
    }

    /**
     * Replaces data and the adapter list, redraws progress, and plays item 0 when it has a lesson,
     * so every resume restarts from the first task. A null or empty result only logs and keeps the
     * previous list.
     */
    private OkHttpBaseCallback mRequestTaskTodayCallback = new OkHttpBaseCallback<BaseBean<TaskData>>() {

        @Override
        public void onSuccess(Response response, BaseBean<TaskData> result) {
            if (result.getData() != null && result.getData().getListData().size() != 0) {
                data = result.getData();
                mAdapter.setData(result.getData().getListData());
                mAdapter.notifyDataSetChanged();
                setProgress();
                // Only a null lesson is excluded here; setUIplay also skips lessons with an empty
                // video URL.
                Lesson lesson = data.getListData().get(0).getLesson();
                if (lesson != null) {
                    setUIplay(0, false);
                }
            } else {
                Log.i(TAG, "mRequestTaskHistoryCallback 列表为空");
            }
        }
    };

    private void requestTaskToday() {
        ApiClient.instance().requestTaskToday(mContext, mRequestTaskTodayCallback);
    }

    private OkHttpBaseCallback mRequestTaskLogCallback = new OkHttpBaseCallback<BaseErrorBean>() {
        @Override
        public void onSuccess(Response response, BaseErrorBean result) {

        }
    };

    /**
     * Reports the task as finished; the user type comes from Constant.getSource(), and the
     * response is ignored.
     */
    private void requestTaskLog(String taskId) {
        String userType = String.valueOf(Constant.getSource());
        ApiClient.instance().requestTaskLog(taskId, userType, mContext, mRequestTaskLogCallback);
    }

    /**
     * Only ON_AUTO_COMPLETE acts; every other event type is just logged.
     */
    private JCUserActionStandard userActionStandard = new JCUserActionStandard() {

        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            Log.i("USER_EVENT", "" + type + " title is : " + (objects.length == 0 ? "" : objects[0])
                    + " url is : " + url
                    + " screen is : " + screen);
            switch (type) {
                case ON_CLICK_START_ICON:
                    break;
                case ON_CLICK_START_ERROR:
                    break;
                case ON_CLICK_START_AUTO_COMPLETE:
                    break;
                case ON_CLICK_PAUSE:
                    break;
                case ON_CLICK_RESUME:
                    break;
                case ON_SEEK_POSITION:
                    break;
                case ON_ENTER_FULLSCREEN:
                    break;
                case ON_QUIT_FULLSCREEN:
                    break;
                case ON_AUTO_COMPLETE:
                    // A video that plays to its end starts the question and completion flow.
                    getQuestions();
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }

    };

    /**
     * Pending advance to the next item, or null when none is pending; it nulls itself when run,
     * and onPause clears it.
     */
    private Runnable nextPlayRunnable;
    /**
     * Handler() binds to the looper of the constructing thread; it defines no message handling and
     * only runs posted runnables, all of which cancelHandler removes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The list is requested again on every resume, and its callback restarts playback from item 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        ZYAgent.onEvent(BaseApplication.getInstance(), "今日任务_打开");
        requestTaskToday();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    private Subscription subscription;


    /**
     * All posted runnables are dropped first, so no next-play fires after leaving. In full screen
     * only the player's fullscreen is exited: isPause stays false and no stop record is sent.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelHandler();
        nextPlayRunnable = null;
        if (isFullScreen) {
            JCVideoPlayer.setFullScreen(false);
            Log.i(TAG, "onPause JCVideoPlayer.setFullScreen(false)");

        } else {
            isPause = true;
            ZYAgent.onEvent(BaseApplication.getInstance(), "今日任务_离开");
            handler.removeCallbacks(nextPlayRunnable);
            JCVideoPlayer.releaseAllVideos();
            Log.i(TAG, "onPause JCVideoPlayer.releaseAllVideos()");
            // The stop record carries duration 0, and setStart(false) keeps a later setUIplay from
            // sending a second stop for this lesson.
            if (mCurrentLessonUsage != null && mCurrentLessonUsage.isStart()) {
                mCurrentLessonUsage.setStart(false);
                record(mCurrentLessonUsage.getLesson(), 1, 0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public void onEventMainThread(VideoEvents videoEvents) {
        Log.v(TAG, "videoEvents===" + videoEvents.type);
        if (videoEvents.type == VideoEvents.VE_MEDIAPLAYER_FINISH_COMPLETE) {
        }
    }

    /**
     * Requires mCurrentLessonUsage to be set, which setUIplay does just before. The start record's
     * duration is the saved progress divided by 1000, truncated: a saved value of 95500 is sent as
     * 95.
     */
    private void startPlay(String url, boolean isFull) {

        jcVideoPlayer.setUp(url, CourseraPlayer.SCREEN_LAYOUT_NORMAL, "");
        jcVideoPlayer.startButton.performClick();
        record(mCurrentLessonUsage.getLesson(), 0, Utils.getSavedProgress(mContext, url) / 1000);
        Log.i(TAG, "startPlay() url " + url);
    }

    /**
     * Every result, whatever its request or result code, counts as finishing the current video;
     * the question screen is started with request code 10.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent datacode) {
        super.onActivityResult(requestCode, resultCode, datacode);
        playComplete();
    }

    /**
     * A finished task is counted only once, so replaying it changes no count. A statistics event
     * is sent for each of the first three completions. When the last task finishes, a
     * TaskFinishEvent is broadcast and the next play waits 4000 ms instead of 100. The next
     * position wraps: with 5 items, position 4 goes to 0 and position 2 goes to 3.
     */
    private void playComplete() {

        int delay_time = 100;

        int position = mAdapter.getCurrentPlayPosition();
        Task task = mAdapter.getData().get(position);

        if (!task.isFinished()) {
            requestTaskLog(task.getId());
            task.setFinished(true);
            // set progress
            data.setFinishCount(data.getFinishCount() + 1);
            if (data.getFinishCount() <= 3) {
                ZYAgent.onEvent(BaseApplication.getInstance(), "今日任务 " + data.getFinishCount());
            }
            if (data.getFinishCount() == mAdapter.getData().size()) {
                RxBus.sendMessage(new TaskFinishEvent());
                delay_time = 4000;
            }
        }

        mAdapter.notifyDataSetChanged();
        setProgress();

        int scrollPosition;
        if (mAdapter.getCurrentPlayPosition() == mAdapter.getItemCount() - 1) {
            scrollPosition = 0;
        } else {
            scrollPosition = mAdapter.getCurrentPlayPosition() + 1;
        }

        // Scrolls only when the target is not already inside the visible range.
        MoveToPosition(mLayoutManager, mBinding.mRecyclerView, scrollPosition);
        // 延迟处理播放焦点
        if (getActivity() == null || getActivity().getCurrentFocus() == null || getActivity().getCurrentFocus().getId() != R.id.item_today_task) {
            // 滑动后播放
            nextPlayRunnable = new Runnable() {
                @Override
                public void run() {
                    // Clearing the field first means a later NextPlayEvent finds nothing to
                    // repost.
                    nextPlayRunnable = null;
                    int firstItem = mLayoutManager.findFirstVisibleItemPosition();
                    Logger.i(TAG, "firstItem 2 " + firstItem);
                    // Children hold only laid-out items, so the index is the adapter position
                    // minus the first visible one: target 3 with first visible 1 is child 2, and
                    // null means it is not laid out.
                    View nextView = mBinding.mRecyclerView.getChildAt(scrollPosition - firstItem);
                    if (nextView != null) {
                        Rect rect = new Rect(-6, -6, 392, 380);
                        // Scrolls the list at once (no smooth scroll) so that the given rectangle,
                        // in the child's coordinates, is on screen.
                        mBinding.mRecyclerView.requestChildRectangleOnScreen(nextView, rect, true);
                    }
                    Logger.i(TAG, "scrollToPosition " + scrollPosition);
                    // Without a focused task item, playback starts directly and focus is left
                    // where it is.
                    setUIplay(scrollPosition, false);
                }
            };
            handler.postDelayed(nextPlayRunnable, delay_time);
        } else {
            // Focus is on a task item, so the runnable moves focus to the next child and clicks
            // it; the click reaches setUIplay through the adapter listener.
            Logger.i(TAG, "getActivity()  " + getActivity());
            Logger.i(TAG, " getActivity().getCurrentFocus()  " + getActivity().getCurrentFocus());
            Logger.i(TAG, "getCurrentFocus().getId() == R.id.item_today_task" + (getActivity().getCurrentFocus().getId() == R.id.item_today_task));
            // 直接播放
            nextPlayRunnable = new Runnable() {
                @Override
                public void run() {
                    nextPlayRunnable = null;
                    int firstItem = mLayoutManager.findFirstVisibleItemPosition();
                    Logger.i(TAG, "firstItem 2 " + firstItem);
                    View nextView = mBinding.mRecyclerView.getChildAt(scrollPosition - firstItem);
                    if (nextView != null) {
                        nextView.requestFocus();
                        nextView.performClick();
                    }
                }
            };
            handler.postDelayed(nextPlayRunnable, delay_time);
        }

        // Moves the highlight to the next item right away, before the delayed play runs.
        mAdapter.setCurrentPlayPosition(scrollPosition);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * scrollToPosition brings the item to the nearest edge. With items 2 to 5 visible, n = 6 or n
     * = 0 scrolls and n = 3 does not; n equal to the first visible item also scrolls, since it may
     * be only partly shown.
     */
    public void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        Logger.i(TAG, "firstItem 1 " + firstItem);
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n > lastItem) {
            mRecyclerView.scrollToPosition(n);
        }
    }


    /**
     * Both outcomes of a watch record are only logged, so a failed record does not change
     * playback.
     */
    private RespStatusCallback recodeCallback = new RespStatusCallback() {
        @Override
        public void onSuccess(RespStatus respStatus) {
            Log.d("recode call back", "" + respStatus.getErrmsg());
        }

        @Override
        public void onFailure(BaseException exception) {
            Log.d("recode call back", "" + exception.getMessage());
        }
    };

    /**
     * A non-empty list opens the question screen, whose result comes back through onActivityResult
     * to playComplete. Null or empty data calls playComplete directly, so completion runs once
     * either way.
     */
    private OkHttpBaseCallback mRequestQuestionsCallback = new OkHttpBaseCallback<BaseArrayBean<Question>>() {
        @Override
        public void onSuccess(Response response, BaseArrayBean<Question> result) {
            if (result.getData() != null && result.getData().size() != 0) {
                Log.i("AskQuestionActivity", "mRequestTaskHistoryCallback==" + result.getData().size());
                startActivityForResult(new Intent(getActivity(), AskQuestionActivity.class).putParcelableArrayListExtra("questions", result.getData()), 10);
            } else {
                Log.i(TAG, "mRequestTaskHistoryCallback 列表为空");
                playComplete();
            }
        }
    };

    public void onkeyUp() {

    }

    /**
     * Uses the lesson of the item now marked as playing, so that item must have a lesson.
     */
    private void getQuestions() {
        ApiClient.instance().requestQuestions(getActivity(), mRequestQuestionsCallback, mAdapter.getData().get(mAdapter.getCurrentPlayPosition()).getLesson().getId());
    }


    /**
     * Callers pass action 0 when a lesson starts and 1 when it stops. Missing user or student ids
     * are sent as empty strings. If building the JSON throws, the stack trace is printed and no
     * request is sent.
     */
    private void record(Lesson lesson, int action, int duration) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jid", Preferences.getJId());
            jsonObject.put("curriculumId", lesson.getCurriculumId());
            jsonObject.put("lessonId", lesson.getId());
            jsonObject.put("parentId", TextUtils.isEmpty(Preferences.getUserId()) ? "" : Preferences.getUserId());
            jsonObject.put("studentId", TextUtils.isEmpty(Preferences.getStudentId()) ? "" : Preferences.getStudentId());
            jsonObject.put("action", action);
            jsonObject.put("userType", 5);
            jsonObject.put("lessonType", lesson.getType() == 0 ? 1 : 2);// 课程类型1普通，2体验
            jsonObject.put("duration", duration);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            ApiClient.instance().record("ApiClient", body, recodeCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Undoes initView's setup and stops pending work: handler callbacks, the EventBus
     * registration, the car animation and the RxBus subscription.
     */
    @Override
    public void onDestroy() {
        cancelHandler();
        EventBus.getDefault().unregister(this);
        if (set != null) {
            set.cancel();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Called from onPause and onDestroy; the handler field is set at construction, so the null
     * check never skips.
     */
    private void cancelHandler() {
        if (handler != null) {
            //把消息队列所有的消息全部清空
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Center only pauses: the start-button click is simulated only when the player is playing.
     * Left and right go to the player's own key handling. Every key also falls through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                ) {
            if (jcVideoPlayer.currentState != CourseraPlayer.CURRENT_STATE_PAUSE) {
                if (jcVideoPlayer.currentState == CourseraPlayer.CURRENT_STATE_PLAYING) {
                    jcVideoPlayer.startButton.performClick();
                }
            }
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT||keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            jcVideoPlayer.onKeyDown(keyCode,event);
            Log.d("onkeydown","left or right");
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Full screen sizes the player to the display's pixel size and hides the background, title,
     * focus view and the activity's top bar. The other branch restores the 730×420 player and the
     * list's margins.
     */
    private void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mBinding.mFlPlayer.setLayoutParams(layoutParams);
            DisplayMetrics dm = new DisplayMetrics();
            // Reads the default display's metrics into dm to size the player in pixels.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            mBinding.jcvideoplayer.setLayoutParams(lp);
            mBinding.imgBg.setVisibility(View.GONE);
            mBinding.mTvPlayName.setVisibility(View.GONE);
            mBinding.mIvPlayFocus.setVisibility(View.GONE);

            FrameLayout.LayoutParams mScrollViewparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getActivity().findViewById(R.id.mScrollView).setLayoutParams(mScrollViewparams);
            getActivity().findViewById(R.id.rl_top).setVisibility(View.GONE);

        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBinding.mFlPlayer.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(730, 420);
            mBinding.jcvideoplayer.setLayoutParams(lp);
            mBinding.imgBg.setVisibility(View.VISIBLE);
            mBinding.mTvPlayName.setVisibility(View.VISIBLE);
            mBinding.mIvPlayFocus.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams mScrollViewparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The dimension is cast to int, so any fractional pixel is dropped.
            mScrollViewparams.bottomMargin = (int) getActivity().getResources().getDimension(R.dimen.my_px_40);
            mScrollViewparams.topMargin = (int) getActivity().getResources().getDimension(R.dimen.my_px_40);
            getActivity().findViewById(R.id.mScrollView).setLayoutParams(mScrollViewparams);
        }
    }
}

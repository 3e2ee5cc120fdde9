/*
 * Shows the day's tasks as a horizontal list beside an embedded video player, plays each task's
 * lesson video, and counts finished tasks with a progress bar and an animated car. Every resume
 * calls requestTaskToday. Its callback fills the adapter, draws the progress and loads the first
 * lesson through setUIplay, which logs a start record and passes the URL to startPlay. When the
 * player posts a finish event on EventBus, getQuestions either opens the question screen or goes
 * straight to playComplete, which marks the task done and schedules the next item through
 * nextPlayRunnable. The isFullScreen flag is shared by the click, key and back handlers, and
 * setFullScreen resizes this fragment's views and hides or shows views of the host activity.
 */
package com.melroria.family.ui.growspace;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.activity.videoplayer.VideoEvents;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.databinding.FragmentTodayTasksBinding;
import com.melroria.family.event.GrowVideoEvent;
import com.melroria.family.event.NextPlayEvent;
import com.melroria.family.func.voice.activity.AskQuestionActivity;
import com.melroria.family.func.welcomepage.activity.fragment.GrowFragment;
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
import com.melroria.family.ui.growspace.adapter.TodayTasksAdapter;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.ToastUtils;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.CustomRecyclerView;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class TodayTasksFragment extends BaseDataBindingFragment<FragmentTodayTasksBinding> {


	public static final String TAG = "TodayTasksFragment";

	/**
	 * Last non-empty task response. It stays null until the first successful load, and
	 * playComplete raises its finish count locally, which setProgress then reads.
	 */
	private TaskData data;

	private TodayTasksAdapter mAdapter;
	private FocusFixedLinearLayoutManager mLayoutManager;

	JCVideoPlayer jcVideoPlayer;

	/**
	 * Set by setFullScreen and clickFullPlaying; it decides whether clicks and the OK key toggle
	 * playback or enlarge the player.
	 */
	private Boolean isFullScreen = false;
	/**
	 * Starts true; OKButtonAction and OnKeyUpAction show the bottom seek bar only while this is
	 * set.
	 */
	private boolean isVisibleSeekBarBottom = true;
	/**
	 * Counts DPAD_DOWN presses on the play view. Up steps it back only from 2 to 1 or from 1 to 0,
	 * so two downs followed by one up leave 1.
	 */
	private int flagCount = 0;

	/**
	 * Both widths are measured only when entering full screen, so before that both are 0 and the
	 * car's target offset is 0.
	 */
	int progressWidth = 0;
	int carWidth = 0;
	/**
	 * Only the most recent progress animation is kept, so onDestroy can cancel it.
	 */
	private AnimatorSet set;
	/**
	 * Set when a task completes in full screen; the progress redraw is then held back until
	 * setFullScreen(false).
	 */
	private  boolean playComplete = false;

	@Override
	protected int initContentView() {
		return R.layout.fragment_today_tasks;
	}

	@Override
	protected void initView() {
		jcVideoPlayer = mBinding.jcvideoplayer;

		jcVideoPlayer.setIvStartSrc();

		// Horizontal list of task cards with 6-pixel spacing on every side of each item.
		mLayoutManager = new FocusFixedLinearLayoutManager(mContext);
		mLayoutManager.setInterceptLeft(false);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mBinding.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(6, 6, 6, 6));
		mBinding.mRecyclerView.setLayoutManager(mLayoutManager);

		mBinding.mIvPlayFocus.setOnKeyListener
				(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {

						Log.v("onkey876", "********");
						// Each down press hides the host activity's list row; the second one also
						// hides the player and the top bar while the preference reads "false".
						if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

							flagCount = flagCount + 1;

							getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.GONE);

							if (flagCount == 2 && Preferences.getPreferenceHasShengwang().equals("false")) {
								mBinding.rlPlayer.setVisibility(View.GONE);
								getActivity().findViewById(R.id.rl_top).setVisibility(View.GONE);
							}
						}
						if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

							if (flagCount == 1) {
								flagCount = 0;
							}
							if (flagCount == 2) {
								flagCount = 1;
							}
						}
						// Returning false lets the key go on to normal focus movement after this
						// bookkeeping.
						return false;
					}
				});

		mBinding.mIvPlayFocus.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 500);


		mBinding.mIvPlayFocus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		mBinding.mIvPlayFocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.d(TAG, "frame_bg onClick");

				// In the small player, the first click enlarges it and scrolls the parent; once
				// full screen, the click acts like the OK key and toggles playback.
				if (!isFullScreen) {
					setFullScreen(true);
					// The scroll request goes to GrowFragment when that is the parent; otherwise
					// the host activity is cast to GrowspaceActivity.
					if (getParentFragment() instanceof GrowFragment) {
						((GrowFragment)getParentFragment()).setScrollViewTo();
					} else {
						((GrowspaceActivity) getActivity()).setScrollViewTo();
					}
				} else {
					OKButtonAction();
				}
			}
		});


		// Registration backs onEventMainThread(VideoEvents); both this and the RxBus subscription
		// are released in onDestroy.
		EventBus.getDefault().register(this);
		subscription = RxBus.handleMessage(new Action1() {
			@Override
			public void call(Object o) {
				if (o instanceof NextPlayEvent) {
					// A NextPlayEvent runs the pending advance at once instead of waiting out its
					// delay, but not while the fragment is paused.
					if (nextPlayRunnable != null && !isPause) {
						handler.removeCallbacks(nextPlayRunnable);
						handler.post(nextPlayRunnable);
					}
				} else if (o instanceof GrowVideoEvent) {
					if (Preferences.getPreferenceHasShengwang().equals("false")) {
						// Status 1 hides the player and the top bar, and any other status shows
						// them; nothing changes unless the preference reads "false".
						if (((GrowVideoEvent) o).status == 1) {
							mBinding.rlPlayer.setVisibility(View.GONE);
							getActivity().findViewById(R.id.rl_top).setVisibility(View.GONE);
						} else {
							mBinding.rlPlayer.setVisibility(View.VISIBLE);
							getActivity().findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	/**
	 * Called by handler message 2 after the start press. It resets the player's static full-screen
	 * flag, sets this fragment's flag and presses the player's own full-screen button.
	 */
	private void clickFullPlaying() {
		JCVideoPlayer.setFullScreen(false);
		isFullScreen = true;
		jcVideoPlayer.ivFullScreen.performClick();
	}

	/**
	 * Needs data to be loaded. The bar's maximum is the task count, so 2 of 5 done shows "2/5"
	 * with the bar at 2.
	 */
	private void setProgress() {
		mBinding.mTvFinishCount.setText(data.getFinishCount() + "/" + data.getListData().size());
		mBinding.mProgressBar.setMax(data.getListData().size());
		mBinding.mProgressBar.setProgress(data.getFinishCount());


		// Integer arithmetic: widths 700 and 100 with 4 tasks and 3 done give 600 / 4 = 150, times
		// 3 = 450 pixels. With 7 tasks, 600 / 7 truncates to 85.
		float endX = (progressWidth - carWidth) / data.getListData().size() * data.getFinishCount();
		// A car wider than the bar would give a negative offset, which is flipped to positive.
		if (endX < 0) {
			endX = 0 - endX;
		}

		ObjectAnimator animator = ObjectAnimator.ofFloat(mBinding.mIvCar, "translationX", endX);
		ObjectAnimator wheelAnimator1 = ObjectAnimator.ofFloat(mBinding.mIvCarWheel1,
				"rotation", new float[]{0, 720f});
		ObjectAnimator wheelAnimator2 = ObjectAnimator.ofFloat(mBinding.mIvCarWheel2,
				"rotation", new float[]{0, 720f});
		// The car slides to its offset while both wheels turn two full turns, all over 2000 ms.
		set = new AnimatorSet();
		set.play(animator).with(wheelAnimator1).with(wheelAnimator2);
		set.setDuration(2000).start();
	}

	/**
	 * Slides the car from startX to entX over 1500 ms.
	 */
	private void setCar(float startX, float entX) {
		ObjectAnimator.ofFloat(mBinding.mIvCar, "translationX", startX, entX).setDuration(1500).start();
	}

	@Override
	protected void initAdapter() {
		mAdapter = new TodayTasksAdapter(mContext);

		// Stable ids are turned on before the adapter is attached to the list.
		mAdapter.setHasStableIds(true);
		mAdapter.setOnItemClickListener(new CustomRecyclerView.CustomAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// In the small player a tapped card starts its lesson at once; in full screen the
				// tap toggles playback instead.
				if (!isFullScreen) {
					setUIplay(position, false, true);
				} else {
					OKButtonAction();
				}
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});

		mBinding.mRecyclerView.setAdapter(mAdapter);
	}

	private void setUIplay(int position, boolean isFull, boolean start) {
		// The highlight moves before the bounds check, so it changes even when the position is out
		// of range. With 3 tasks, position 3 fails 3 < 4 and returns.
		mAdapter.setCurrentPlayPosition(position);

		if (mAdapter.getData() == null || mAdapter.getData().size() < position + 1) {
			return;
		}

		Task task = mAdapter.getData().get(position);
		// Redraws every card so the new highlight shows.
		mAdapter.notifyDataSetChanged();

		// Tasks without a lesson or with an empty video URL only move the highlight.
		if (task.getLesson() != null && !TextUtils.isEmpty(task.getLesson().getLessonVideo())) {
			mBinding.mTvPlayName.setText(task.getLesson().getLessonName());
			if (mCurrentLessonUsage != null) {
				if (mCurrentLessonUsage.isStart()) {
					// Closes the previous lesson's record with action 1 and whole seconds played,
					// e.g. 65400 ms becomes 65.
					record(mCurrentLessonUsage.getLesson(), 1, jcVideoPlayer.currentDuration / 1000);
				}
			}
			// The new lesson's record opens with action 0 and zero duration before playback is set
			// up.
			mCurrentLessonUsage = new LessonUsage(task.getLesson());
			record(mCurrentLessonUsage.getLesson(), 0, 0);
			startPlay(task.getLesson().getLessonVideo(), isFull, start);
		}
	}

	@Override
	protected void initListener() {

		super.initListener();
	}

	@Override
	protected void requestData() {
	}


	private OkHttpBaseCallback mRequestTaskTodayCallback = new OkHttpBaseCallback<BaseBean<TaskData>>() {

		@Override
		public void onSuccess(Response response, BaseBean<TaskData> result) {
			// An empty or missing list leaves the previous data and adapter as they were.
			if (result.getData() == null || result.getData().getListData().size() == 0) {
				Log.i(TAG, "mRequestTaskHistoryCallback 列表为空");
			} else {
				data = result.getData();
				mAdapter.setData(result.getData().getListData());
				mAdapter.notifyDataSetChanged();

				// The progress is drawn before the first lesson is loaded so that count and bar
				// match the new list.
				setProgress();

				Lesson lesson = data.getListData().get(0).getLesson();
				if (lesson != null && !returnedFromQuestions) {
					// The first lesson is loaded on each refresh, except right after the question
					// screen, but not started, since start is false.
					setUIplay(0, false, false);
				}
				// Cleared on every non-empty load, so only the first refresh after the question
				// screen skips loading the first lesson.
				returnedFromQuestions = false;
			}
		}
	};

	private void requestTaskToday() {
		// Nothing is requested when no user is logged in, so the list keeps whatever it had.
		if (Preferences.isLogin()) {
			ApiClient.instance().requestTaskToday(mContext, mRequestTaskTodayCallback);
		}
	}

	private void requestTaskLog(String taskId) {
		// The source constant goes to the server as a string next to the finished task's id.
		String type = String.valueOf(Constant.getSource());
		ApiClient.instance().requestTaskLog(taskId, type, mContext, mRequestTaskLogCallback);
	}

	private OkHttpBaseCallback mRequestTaskLogCallback = new OkHttpBaseCallback<BaseErrorBean>() {
		@Override
		public void onSuccess(Response response, BaseErrorBean result) {

		}
	};

	private void startPlay(String url) {

	}

	/**
	 * An empty URL only shows a message. Otherwise the player is prepared and, when start is set,
	 * handler message 1 (small) or 2 (full screen) presses start 1000 ms later; with start false
	 * the video only loads.
	 */
	private void startPlay(String url, boolean isFull, boolean start) {
		Log.i("TodayTasksFragment", "startPlay() url " + url);

		if (TextUtils.isEmpty(url)) {
			Log.e("TodayTasksFragment", "startPlay() 视频地址为空");
			ToastUtils.showToast("视频地址为空");
		} else {
			JCVideoPlayer.setFullScreen(false);

			jcVideoPlayer.setUp(
					url, url, "");

			jcVideoPlayer.setBackupURL(url);

			jcVideoPlayer.CURRENT_STATE = JCVideoPlayer.CURRENT_STATE_NORMAL;

			Log.i("TodayTasksFragment", "startPlay() jcVideoPlayer.ivStart.performClick()");
			if (start) {
				if (isFull) {
					handler.sendEmptyMessageDelayed(2, 1000);
				} else {
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			}
		}
	}

	/**
	 * Uses the looper of the thread that constructs the fragment. Messages: 1 presses start, 2
	 * presses start and then goes full screen, and 5 shows the bottom seek bar; 3 and 4 do
	 * nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				Log.v("handler==", "handler1==" + jcVideoPlayer.CURRENT_STATE);
				jcVideoPlayer.ivStart.performClick();
				Log.v("handler==", "handler2==" + jcVideoPlayer.CURRENT_STATE);
			} else if (msg.what == 2) {
				Log.v("handler==", "handler1==" + jcVideoPlayer.CURRENT_STATE);
				jcVideoPlayer.ivStart.performClick();
				Log.v("handler==", "handler2==" + jcVideoPlayer.CURRENT_STATE);

				clickFullPlaying();
			} else if (msg.what == 3) {
			} else if (msg.what == 4) {


			} else if (msg.what == 5) {
				jcVideoPlayer.visibleSeekBarBottom(true);
			}
		}
	};

	/**
	 * Lesson being played; when its start flag is set, switching lessons or pausing writes a
	 * closing record.
	 */
	private LessonUsage mCurrentLessonUsage;

	/**
	 * Record results are only logged, so a failed record never affects playback.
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

	public void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			// Widths are read here, while the small layout is still in place, because setProgress
			// needs them to place the car.
			progressWidth = mBinding.mProgressBar.getWidth();
			carWidth = mBinding.mIvCar.getWidth();
			RelativeLayout.LayoutParams framLayoutParams2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mBinding.mFlPlayer.setLayoutParams(framLayoutParams2);


			// The player is sized to the display's full pixel width and height.
			DisplayMetrics metric = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;     // 屏幕宽度（像素）
			int height = metric.heightPixels;   // 屏幕高度（像素）

			FrameLayout.LayoutParams layoutParams0 = new FrameLayout.LayoutParams(
					width,
					height);
			mBinding.jcvideoplayer.setLayoutParams(layoutParams0);
			mBinding.imgBg.setVisibility(View.GONE);
			mBinding.mTvPlayName.setVisibility(View.GONE);
			mBinding.mIvPlayFocus.setVisibility(View.GONE);
			mBinding.mTvFinishCount.setVisibility(View.GONE);

			jcVideoPlayer.visibleSeekBarBottom(true);

			FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// The host's scroll view, top bar and content are changed too, so the host activity
			// must contain these ids.
			getActivity().findViewById(R.id.mScrollView).setLayoutParams(layoutParams3);
			getActivity().findViewById(R.id.rl_top).setVisibility(View.GONE);
			getActivity().findViewById(R.id.ll_content).setVisibility(View.GONE);
			isFullScreen = true;
		} else {

			// Draws the progress that a completion in full screen held back.
			if (playComplete) {
				setProgress();
				playComplete = false;
			}


			RelativeLayout.LayoutParams framLayoutParams2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			framLayoutParams2.leftMargin = (int) getActivity().getResources().getDimension(R.dimen.my_px_90);
			framLayoutParams2.addRule(RelativeLayout.BELOW, mBinding.mTvTitle.getId());
			mBinding.mFlPlayer.setLayoutParams(framLayoutParams2);

			FrameLayout.LayoutParams layoutParams0 = new FrameLayout.LayoutParams(
					(int) getActivity().getResources().getDimension(R.dimen.my_px_730),
					(int) getActivity().getResources().getDimension(R.dimen.my_px_420));
			layoutParams0.gravity = Gravity.CENTER_HORIZONTAL;
			layoutParams0.topMargin = (int) getActivity().getResources().getDimension(R.dimen.my_px_102);
			mBinding.jcvideoplayer.setLayoutParams(layoutParams0);
			mBinding.imgBg.setVisibility(View.VISIBLE);
			mBinding.mTvPlayName.setVisibility(View.VISIBLE);
			mBinding.mIvPlayFocus.setVisibility(View.VISIBLE);
			mBinding.mTvFinishCount.setVisibility(View.VISIBLE);
			// Focus goes back to the play view so the remote keeps working after leaving full
			// screen.
			mBinding.mIvPlayFocus.requestFocus();

			FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams3.bottomMargin = (int) getActivity().getResources().getDimension(R.dimen.my_px_40);
			layoutParams3.topMargin = (int) getActivity().getResources().getDimension(R.dimen.my_px_20);
			getActivity().findViewById(R.id.mScrollView).setLayoutParams(layoutParams3);
			getActivity().findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
			isFullScreen = false;


			// A video paused in full screen starts again when returning to the small player.
			if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE) {
				jcVideoPlayer.ivStart.performClick();
			}
		}
	}

	/**
	 * False after onResume and true after a pause outside full screen; while true, NextPlayEvent
	 * cannot start the next item.
	 */
	private boolean isPause;
	/**
	 * Set when the question screen returns; the next non-empty task load then keeps the current
	 * lesson.
	 */
	private boolean returnedFromQuestions;
	/**
	 * Pending step to the next task, created by playComplete. It clears itself when run and is
	 * dropped in onPause.
	 */
	private Runnable nextPlayRunnable;
	private Subscription subscription;

	@Override
	public void onResume() {
		super.onResume();
		isPause = false;
		ZYAgent.onEvent(BaseApplication.getInstance(), "今日任务_打开");
		// The list is loaded on every resume, so it reflects completions recorded on the server.
		requestTaskToday();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Every pending start, full-screen and seek-bar message is dropped, along with any pending
		// advance.
		cancelHandler();
		nextPlayRunnable = null;

		// In full screen only the player's static flag is reset and the video is not released.
		if (isFullScreen) {
			JCVideoPlayer.setFullScreen(false);
			Log.i("TodayTasksFragment", "onPause JCVideoPlayer.setFullScreen(false)");
		} else {
			if (mCurrentLessonUsage != null) {
				if (mCurrentLessonUsage.isStart()) {
					// The start flag is cleared first so that a later setUIplay does not close the
					// same usage a second time.
					mCurrentLessonUsage.setStart(false);
					record(mCurrentLessonUsage.getLesson(), 1, jcVideoPlayer.currentDuration / 1000);
				}
			}

			isPause = true;
			ZYAgent.onEvent(BaseApplication.getInstance(), "今日任务_离开");
			handler.removeCallbacks(nextPlayRunnable);
			// Outside full screen every player is released and the leave event is sent.
			JCVideoPlayer.releaseAllVideos();
			Log.i("TodayTasksFragment", "onPause JCVideoPlayer.releaseAllVideos()");
		}


	}

	@Override
	public void onStop() {
		super.onStop();

	}

	public void onEventMainThread(VideoEvents videoEvents) {
		// The top activity's class name is read through ActivityManager.getRunningTasks(1).
		String runningActivity = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).
				getRunningTasks(1).get(0).topActivity.getClassName();
		Log.v("todaytasks", "runningActivity==" + runningActivity);

		// Finish events are ignored while one of the two named activities is on top; otherwise a
		// finished video leads to the question step.
		if (!runningActivity.equals("com.melroria.family.func.babyzone.activity.ActivityBabyOpen2") &&
				!runningActivity.equals("com.melroria.family.func.babyshow.activity.BabyShowOpenActivity")) {
			if (videoEvents.type == VideoEvents.VE_MEDIAPLAYER_FINISH_COMPLETE) {

				Log.v("todaytasks654321", "播放完成启动听写练习");
				getQuestions();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent datacode) {
		super.onActivityResult(requestCode, resultCode, datacode);
		// Any result, whatever its code, counts as the end of the current task. Because it arrives
		// before the resume, the onResume reload sees the flag and keeps the current lesson.
		returnedFromQuestions = true;
		playComplete();
	}


	private void playComplete() {
		// Works on the adapter's current play position, so that position must be inside the list.
		int currentPlayPosition = 0;
		int delay_time = 100;
		Task task = mAdapter.getData().get(mAdapter.getCurrentPlayPosition());
		// Only a task not yet finished is logged, counted and announced, so replaying a finished
		// task changes no count.
		if (!task.isFinished()) {
			requestTaskLog(task.getId());

			task.setFinished(true);
			data.setFinishCount(data.getFinishCount() + 1);

			// Analytics events are sent only for the first three completions of the day.
			if (data.getFinishCount() <= 3) {
				ZYAgent.onEvent(BaseApplication.getInstance(), "今日任务 " + data.getFinishCount());
			}

			// When the last task is finished, TaskFinishEvent is sent and the next play waits 4000
			// ms instead of 100.
			if (data.getFinishCount() == mAdapter.getData().size()) {
				RxBus.sendMessage(new TaskFinishEvent());
				delay_time = 4000;
			}
		}

		mAdapter.notifyDataSetChanged();

		if(getFullScreen()){
			playComplete = true;
		}else{
			setProgress();
		}

		// The next position wraps: with 5 items, position 4 goes to 0 and position 2 goes to 3.
		if (mAdapter.getCurrentPlayPosition() == mAdapter.getItemCount() - 1) {
			currentPlayPosition = 0;
		} else {
			currentPlayPosition = mAdapter.getCurrentPlayPosition() + 1;
		}

		MoveToPosition(mLayoutManager, mBinding.mRecyclerView, currentPlayPosition);
		// If a task card has focus, the runnable focuses and clicks the next card, which goes
		// through onItemClick; otherwise it plays the next item directly.
		if (getActivity() != null && getActivity().getCurrentFocus() != null &&
				getActivity().getCurrentFocus().getId() == R.id.item_today_task) {/*列表项有焦点时，聚焦并点击下一项*/

			Logger.i(TAG, "getActivity()  " + getActivity());
			Logger.i(TAG, " getActivity().getCurrentFocus()  " + getActivity().getCurrentFocus());
			Logger.i(TAG, "getCurrentFocus().getId() == R.id.item_today_task" + (getActivity().getCurrentFocus().getId() == R.id.item_today_task));

			final int i = currentPlayPosition;
			nextPlayRunnable = new Runnable() {
				@Override
				public void run() {
					nextPlayRunnable = null;
					int firstItem = mLayoutManager.findFirstVisibleItemPosition();
					Logger.i(TAG, "firstItem 2 " + firstItem);
					// getChildAt counts only the children laid out, so the index is relative to
					// the first visible item: next 5 with first visible 3 gives child 2.
					final View nextView = mBinding.mRecyclerView.getChildAt(i - firstItem);
					if (nextView != null) {
						nextView.requestFocus();
						nextView.performClick();
					}
				}
			};
			handler.postDelayed(nextPlayRunnable, delay_time);

		} else {/*否则滚动到下一项并直接播放*/
			final int i = currentPlayPosition;
			nextPlayRunnable = new Runnable() {
				@Override
				public void run() {
					nextPlayRunnable = null;

					int firstItem = mLayoutManager.findFirstVisibleItemPosition();
					Logger.i(TAG, "firstItem 2 " + firstItem);
					View nextView = mBinding.mRecyclerView.getChildAt(i - firstItem);
					if (nextView != null) {
						// The rectangle is in the child's own coordinates, and the true flag asks
						// for an immediate scroll rather than a smooth one.
						Rect rect = new Rect(-6, -6, 392, 380);
						mBinding.mRecyclerView.requestChildRectangleOnScreen(nextView, rect, true);
					}
					Logger.i(TAG, "scrollToPosition " + i);
					// Starts the next lesson in the small player with start set, so it plays after
					// startPlay's 1000 ms delay.
					setUIplay(i, false, true);
				}
			};
			handler.postDelayed(nextPlayRunnable, delay_time);
		}


		// The highlight moves to the next item now, before the delayed runnable fires.
		mAdapter.setCurrentPlayPosition(currentPlayPosition);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 滑动到指定位置
	 */
	public void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
		// Scrolls only when n lies at or before the first visible item or after the last one. With
		// items 2 to 5 visible, n = 3 stays put and n = 6 scrolls.
		int firstItem = manager.findFirstVisibleItemPosition();
		int lastItem = manager.findLastVisibleItemPosition();

		Logger.i(TAG, "firstItem 1 " + firstItem);

		if (n <= firstItem) {
			mRecyclerView.scrollToPosition(n);
		} else if (n > lastItem) {
			mRecyclerView.scrollToPosition(n);
		}

	}


	private  OkHttpBaseCallback mRequestQuestionsCallback = new OkHttpBaseCallback<BaseArrayBean<Question>>() {
		@Override
		public void onSuccess(Response response, final BaseArrayBean<Question> result) {
			// With no questions, or with the preference reading "false", the task completes at
			// once; otherwise the question screen opens with request code 10 and completion
			// follows in onActivityResult.
			if (result.getData() == null || result.getData().size() == 0){
				Log.i(TAG,"mRequestTaskHistoryCallback 列表为空");
				playComplete();
			}else {
				if (Preferences.getPreferenceHasShengwang().equals("false")){
					playComplete();
				}else {
					Log.i("AskQuestionActivity", "mRequestTaskHistoryCallback==" + result.getData().size());
					startActivityForResult(new Intent(getActivity(), AskQuestionActivity.class)
							.putParcelableArrayListExtra("questions", result.getData()), 10);
				}
			}
		}
	};

	private void getQuestions() {
		// Questions are fetched for the current play position's lesson, so that task must have a
		// lesson.
		ApiClient.instance().requestQuestions(getActivity(), mRequestQuestionsCallback, mAdapter.getData().get(mAdapter.getCurrentPlayPosition()).getLesson().getId());

	}

	/**
	 * Posts one JSON usage record: action 0 when a lesson opens and 1 when it closes with seconds
	 * played. Lesson type 0 is sent as 1 and any other type as 2, and a missing user or student id
	 * is sent as an empty string. A JSONException only prints its trace, and nothing is sent.
	 */
	private void record(Lesson lesson, int action, int duration) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("jid", Preferences.getJId());
            obj.put("curriculumId", lesson.getCurriculumId());
            obj.put("lessonId", lesson.getId());
            obj.put("parentId", TextUtils.isEmpty(Preferences.getUserId()) ? "" : Preferences.getUserId());
            obj.put("studentId", TextUtils.isEmpty(Preferences.getStudentId()) ? "" : Preferences.getStudentId());
            obj.put("action", action);
            obj.put("userType", 5);
            obj.put("lessonType", (lesson.getType() == 0 ? 1 : 2));
            obj.put("duration", duration);
            obj.put("appModule", "今日任务视频");
            RequestBody b = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
            ApiClient.instance().record("ApiClient", b, recodeCallback);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onDestroy() {
		// Pending messages, the EventBus registration, the last car animation and the RxBus
		// subscription are all released before super.onDestroy().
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

	private void cancelHandler() {

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Returns true only for the small player, leaving back to the caller. In full screen it
	 * restores the small layout and returns false.
	 */
	public boolean onBackAction() {
		boolean b = false;
		if (!isFullScreen) {
			b = true;
		} else {
			setFullScreen(false);
		}
		return b;
	}

	/**
	 * In full screen it shows the seek bar, calls setKeyProgress, restarts a paused video and
	 * returns true; otherwise it returns false and does nothing.
	 */
	public boolean OnKeyUpAction() {
		boolean b = false;
		if (isVisibleSeekBarBottom && isFullScreen) {

			b = true;
			jcVideoPlayer.visibleSeekBarBottom(true);
			jcVideoPlayer.setKeyProgress();

			if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE) {
				jcVideoPlayer.ivStart.performClick();
			}
		}

		return b;
	}

	public void switchplaystatus() {
		Log.v("switchplaystatus", "点击播放或者暂停");
		// Pressing the player's start button toggles between play and pause.
		jcVideoPlayer.ivStart.performClick();
	}

	public int getplaystatus() {
		// Returns the player's raw state constant.
		return jcVideoPlayer.CURRENT_STATE;
	}

	public void OKButtonAction() {
		//点击ok键需要做的点击
		if (isFullScreen) {

			// Only a playing or paused video is toggled, and the start button is left visible
			// afterwards.
			if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING || jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE) {
				jcVideoPlayer.ivStart.performClick();

				jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);

				if (isVisibleSeekBarBottom) {
					jcVideoPlayer.visibleSeekBarBottom(true);
				}
			}
		}
		// The seek bar is shown in both modes and shown again 202 ms later by handler message 5.
		jcVideoPlayer.visibleSeekBarBottom(true);
		handler.sendEmptyMessageDelayed(5, 202);
	}

	public boolean getFullScreen() {
		return isFullScreen;
	}
}

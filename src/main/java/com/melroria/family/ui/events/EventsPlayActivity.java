/*
 * Plays one baby-show video full screen and closes itself once the player falls back to its normal
 * state. onCreate reads the BabyShow extra, and init then fills the header views and starts
 * playback. It also starts a timer that polls the player state through the handler, reports a view
 * to the server and asks whether the show is already voted. The like button runs a second vote
 * check, whose callback submits a vote and updates the count through the liked-number callback.
 * The timer and handler are torn down in finish and onDestroy, and leaving the screen finishes it,
 * with babyShow handed back as the result.
 */
package com.melroria.family.ui.events;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.callback.BabyShowIsVotedCallback;
import com.melroria.family.callback.BabyShowLikedNumCallback;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.RespStatus;
import com.melroria.family.utils.CircleTransform;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsPlayActivity extends BasisActivity {
	private JCVideoPlayer jcVideoPlayer;
	private BabyShow babyShow;
	/**
	 * Polling timer started in init; cancelTimer sets it to null, so cancelling twice does
	 * nothing.
	 */
	private Timer timer;
	/**
	 * Built without a Looper argument, so it binds to the thread that constructs the activity, the
	 * main thread. The timer thread's messages are therefore handled on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each tick runs every 1000 ms after an initial 500 ms delay. Once the player reads
			// CURRENT_STATE_NORMAL the screen closes, and finish stops the timer and drops any
			// pending ticks.
			if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_NORMAL) {
				finish();
			}
		}
	};

	/**
	 * The BabyShow goes under the "baby_show" key that onCreate reads; the result handed back
	 * later uses the different key "babyShow".
	 */
	public static void actionStart(Context context, BabyShow bean) {
		Intent intent = new Intent(context, EventsPlayActivity.class);
		intent.putExtra("baby_show", bean);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babyshow_video_play);
		// babyShow is dereferenced right away by the log call and throughout init, so the activity
		// must be started with this extra, as actionStart does.
		babyShow = getIntent().getParcelableExtra("baby_show");
		Log.d("baby show--->", "" + babyShow.toString());
		init();
	}

	private ImageView avatarImage;
	private TextView nameText;
	private TextView timeText;
	private TextView playNumberText;
	private Button likeBtn;
	private Button shareBtn;

	private void init() {
		avatarImage = (ImageView) findViewById(R.id.avatar);
		// With a head image, a 45x45 thumbnail is loaded and cropped into a circle; otherwise the
		// circular placeholder is shown.
		if (!ImageHelper.isEmpty(babyShow.getStudentHead())) {
			String avatar = ImageHelper.getUrlJoinAndThumAndCrop(babyShow.getStudentHead(),45,45);
			Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(avatarImage);
		} else {
			ImageHelper.loadImageHeadCircleRes(avatarImage);
		}
		nameText = (TextView) findViewById(R.id.name);
		nameText.setText(babyShow.getStudentName());
		timeText = (TextView) findViewById(R.id.time);
		timeText.setText(TimeUtil.timeFormat(babyShow.getCreateDate()));
		playNumberText = (TextView) findViewById(R.id.play_number);
		// The count gets a text suffix, e.g. 12 becomes "12次播放".
		playNumberText.setText(babyShow.getViewingNum() + "次播放");
		likeBtn = (Button) findViewById(R.id.like_or_no);
		likeBtn.setText(String.valueOf(babyShow.getVoteNum()));
		likeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click does not vote directly: it first asks the server whether this show is
				// already voted and lets isVotedCallback decide.
				client.isVote(mContext, babyShow.getId(), isVotedCallback);
			}
		});
		//获得焦点
		likeBtn.requestFocus();
		shareBtn = (Button) findViewById(R.id.share);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		jcVideoPlayer = (JCVideoPlayer) findViewById(R.id.jcvideoplayer);
		jcVideoPlayer.visibleSeekBar(false);
		if (!TextUtils.isEmpty(babyShow.getUrl())) {
			jcVideoPlayer.setUp(ImageHelper.getUrlJoinVideo(babyShow.getUrl()), "", "");
			// The state is forced to NORMAL before the start control is clicked programmatically,
			// so playback begins at once; without a URL the player is not set up.
			jcVideoPlayer.CURRENT_STATE = JCVideoPlayer.CURRENT_STATE_NORMAL;
			jcVideoPlayer.ivStart.performClick();
		}
		// Polling starts whether or not a URL was set.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 500, 1000);
		//统计播放次数
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sutdentStatusId", babyShow.getId());
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
			// The id goes both in the JSON body, under the key as spelled, and as a separate
			// argument.
			client.broseCount(mContext, requestBody, babyShow.getId(), respStatusCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//初始化获得当前的投票的状态
		client.isVote(mContext, babyShow.getId(), initIsVotedCallback);
	}

	/**
	 * 初始化是否对详情已经投过票
	 */
	private BabyShowIsVotedCallback initIsVotedCallback = new BabyShowIsVotedCallback() {
		@Override
		protected void onSuccess(boolean isVoted) {
			// Voted shows the filled icon with pink text (#ff6482), and not voted shows the
			// outline icon with white text. A failure leaves the layout's default look.
			if (isVoted) {
				likeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.events_vote, 0, 0, 0);
				likeBtn.setTextColor(Color.parseColor("#ff6482"));
			} else {
				likeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.events_vote_no, 0, 0, 0);
				likeBtn.setTextColor(Color.WHITE);
			}
		}

		@Override
		protected void onFailure(BaseException exception) {

		}
	};
	/**
	 * 是否投票的回调，里面会调用点赞回调
	 */
	private BabyShowIsVotedCallback isVotedCallback = new BabyShowIsVotedCallback() {
		@Override
		protected void onSuccess(boolean isVoted) {
			//已经点赞了的，并且此时是点击
			if (isVoted) {
				// Already voted: the click only re-applies the voted style and shows a toast, and
				// nothing is sent.
				likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote, 0, 0, 0);
				likeBtn.setTextColor(Color.parseColor("#ff6482"));
				showToast(getString(R.string.toast_voted));
			} else {
				likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote_no, 0, 0, 0);
				likeBtn.setTextColor(Color.WHITE);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("sutdentStatusId", babyShow.getId());
					// This branch runs only when isVoted is false, so both this type and the one
					// passed to voteOrNo evaluate to "1", and the count callback is built with
					// false.
					jsonObject.put("type", isVoted ? "0" : "1");
					RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
					client.voteOrNo(mContext, requestBody, babyShow.getId(), isVoted ? "0" : "1", babyShowVotedNumCallback(isVoted));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onFailure(BaseException exception) {

		}
	};
	/**
	 * The outcome of the view report is ignored on both success and failure.
	 */
	private RespStatusCallback respStatusCallback = new RespStatusCallback() {
		@Override
		protected void onSuccess(RespStatus respStatus) {

		}

		@Override
		protected void onFailure(BaseException exception) {

		}
	};

	/**
	 * 点赞回调
	 */
	private BabyShowLikedNumCallback babyShowVotedNumCallback(final boolean isVote) {
		// isVote is the state before the request: false gives the voted style and true gives the
		// unvoted one. The server's count replaces the text, e.g. 12 shows as "12".
		return new BabyShowLikedNumCallback() {
			@Override
			protected void onSuccess(int likedNum) {
				EventsPlayActivity.this.likeBtn.setText(String.valueOf(likedNum));
				if (!isVote) {
					likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote, 0, 0, 0);
					likeBtn.setTextColor(Color.parseColor("#ff6482"));
				} else {
					likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote_no, 0, 0, 0);
					likeBtn.setTextColor(Color.WHITE);
				}
			}

			@Override
			protected void onFailure(BaseException exception) {
				// A failure only toasts the message; the button keeps the style isVotedCallback
				// just set.
				Toast.makeText(EventsPlayActivity.this, "" + exception.getMessage(), Toast.LENGTH_SHORT).show();
			}
		};
	}


	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Pressing home finishes the screen instead of leaving it in the background.
		onHomeKey();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// While playing, the same start control init used is clicked before the screen is
		// finished.
		if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
			jcVideoPlayer.ivStart.performClick();
		}
		// Stopping always finishes, so this screen is never resumed after being hidden.
		onHomeKey();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Returns babyShow under "babyShow" before the default back handling finishes the
		// activity.
		intent.putExtra("babyShow", babyShow);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	/**
	 * 这里是须要添加释放当其他播放等资源的
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Releases every player whenever this screen pauses.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here covers destruction that did not go through finish; after finish both
		// calls are no-ops.
		cancelTimer();
		cancelHandler();
		Intent intent = new Intent();
		intent.putExtra("babyShow", babyShow);
		setResult(RESULT_OK, intent);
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

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void cancelHandler() {
		// A null token removes every pending message, so a tick that is already queued cannot call
		// finish again.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void finish() {
		// Stops polling first, so ticks that arrive during teardown are not handled.
		cancelTimer();
		cancelHandler();
		super.finish();
	}
}

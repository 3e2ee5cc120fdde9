/*
 * Plays one baby-show video inside a host activity and lets a remote's D-pad move between the like
 * or vote, share and delete buttons under the player. showVideo fetches the full record through
 * ApiClient. Its callback stores the record in babyShow and calls initVideoData, which fills the
 * views, starts playback, reports a view and schedules hiding of the info bar. A Handler with
 * message codes 10 to 13 drives the delayed UI steps, and the focus and key listeners set up in
 * init read and cancel the same pending messages. The view must exist before showVideo is called,
 * because initVideoData writes to the widgets that init binds. EventBus registration in
 * onCreateView is paired with unregistering and clearing the handler in onDestroy.
 */
package com.melroria.family.func.babyshow.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.activity.videoplayer.VideoEvents;
import com.melroria.family.callback.BabyShowCallback;
import com.melroria.family.callback.BabyShowIsLikedCallback;
import com.melroria.family.callback.BabyShowIsVotedCallback;
import com.melroria.family.callback.BabyShowLikedNumCallback;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.func.babyshow.activity.BabyShowOpenActivity;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.RespStatus;
import com.melroria.family.net.ApiClient;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.CircleTransform;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideo extends Fragment {

    private ImageView avatarImage;
    private TextView nameText, timeText;
    private TextView playNumberText;
    private LinearLayout llContent;
    private Button likeBtn;
    private Button shareBtn;
    private Button deleteBtn;
    /**
     * Holds the delete confirmation dialog; each initDialog call replaces it, and the dialog's
     * buttons dismiss whichever instance the field holds at click time.
     */
    private Dialog dialog;
    /**
     * Set by setRightFlag; the next key event that reaches the like or share button is swallowed,
     * and the flag is cleared.
     */
    private boolean rightFlag = false;
    /**
     * Set to 1 when focus is moved onto share from like or delete. The key listeners do not check
     * the event action, so the key-up of that same press then arrives at share. Share sees
     * keyCount == 1, only resets it to 0, and so does not move focus a second time.
     */
    private int keyCount = 0;

    /**
     * Null until the first babyShowCallback success; initVideoData and every click handler it
     * installs read this record.
     */
    private BabyShow babyShow;
    /**
     * Chosen per showVideo call: 4 or 7 makes the like button show likes, 5 makes it show votes,
     * and any other value leaves its text and click action unset.
     */
    private int mSource = 0;
    private JCVideoPlayer jcVideoPlayer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_babyshow_video_play, container, false);
        init(view);
        Log.v("resizesurfaceview", "jcVideoPlayer1==" + jcVideoPlayer);

        jcVideoPlayer.visibleSeekBar(false);
        // The cast requires the host activity to be a BabyShowOpenActivity; any other host throws
        // ClassCastException here.
        jcVideoPlayer.setTouchEvent((BabyShowOpenActivity) getActivity());
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v("newFocus===", "newFocus==" + newFocus);
            }
        });

        // Subscribes so onEventMainThread receives VideoEvents; onDestroy undoes this.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Plays the push_right_in animation on the fragment1 view. It returns early once the activity
     * is gone, but it still needs the fragment's view to exist.
     */
    public void leftleft2() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
        Log.v("fragmentvideo", "fragmentvideo===" + String.valueOf(getView().findViewById(R.id.fragment1)));
        getView().findViewById(R.id.fragment1).startAnimation(operatingAnim);
    }

    /**
     * Mirror of leftleft2 with push_left_in, and it also skips the animation when fragment1 is not
     * found.
     */
    public void rightright2() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
        if (getView().findViewById(R.id.fragment1) != null) {
            getView().findViewById(R.id.fragment1).startAnimation(operatingAnim);
        }
    }

    /**
     * Receives the record requested by showVideo; a failure is ignored, leaving whatever the views
     * showed before.
     */
    private BabyShowCallback babyShowCallback = new BabyShowCallback() {
        @Override
        protected void onSuccess(BabyShow babyShow) {
            FragmentVideo.this.babyShow = babyShow;

            initVideoData();
        }

        @Override
        protected void onFailure(BaseException exception) {

        }
    };

    /**
     * Builds the whole screen from babyShow: avatar, like or vote state, play count, share and
     * delete actions, and the player URL. It then reports a view to the server and shows the info
     * bar for 5 seconds. Each call reinstalls the click listeners, so the latest record wins.
     */
    private void initVideoData() {
        if (!TextUtils.isEmpty(babyShow.getStudentHead())) {
            // Requests a 45x45 cropped thumbnail and rounds it with CircleTransform; an empty head
            // URL falls back to the bundled default avatar.
            String avatar = ImageHelper.getUrlJoinAndThumAndCrop(babyShow.getStudentHead(), 45, 45);
            Picasso.with(getActivity()).load(avatar).transform(new CircleTransform()).into(avatarImage);
        } else {
            Picasso.with(getActivity()).load(R.mipmap.baby_default_avatar).transform(new CircleTransform()).into(avatarImage);
        }
        if (mSource == 4 || mSource == 7) {
            likeBtn.setText(String.valueOf(babyShow.getLikeNum()));
            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Not logged in sends the user to QRCodeActivity with flag 0 instead of
                    // calling the server.
                    if (Preferences.isLogin()) {
                        ApiClient.instance().isLiked(getActivity(), babyShow.getId(), isLikedCallback);
                    } else {
                        startActivity(new Intent(getActivity(), QRCodeActivity.class).putExtra("flag", 0));
                    }
                }
            });
            // The initial query uses initIsLikedCallback, which only styles the button; a click
            // uses isLikedCallback, which also toggles the like.
            if (Preferences.isLogin()) {
                ApiClient.instance().isLiked(getActivity(), babyShow.getId(), initIsLikedCallback);
            }
        } else if (mSource == 5) {
            likeBtn.setText(String.valueOf(babyShow.getVoteNum()));
            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Preferences.isLogin()) {
                        ApiClient.instance().isVote(getActivity(), babyShow.getId(), isVotedCallback);
                    } else {
                        startActivity(new Intent(getActivity(), QRCodeActivity.class).putExtra("flag", 0));
                    }
                }
            });
            if (Preferences.isLogin()) {
                ApiClient.instance().isVote(getActivity(), babyShow.getId(), initIsVotedCallback);
            }
        }
        playNumberText.setText(babyShow.getViewingNum() + "次播放");

        // A logged-in share passes the record under "baby_show" with flag 9; otherwise the same
        // flag 0 login route as the like button is used.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.isLogin()) {
                    startActivity(new Intent(getActivity(), QRCodeActivity.class)
                            .putExtra("flag", 9)
                            .putExtra("baby_show", babyShow));
                } else {
                    startActivity(new Intent(getActivity(), QRCodeActivity.class).putExtra("flag", 0));
                }
            }
        });

        // Gaining focus always shows the focused play icon. Losing focus restores the plain icon
        // only in the paused or normal state, so while playing the icon is left as the player set
        // it.
        jcVideoPlayer.ivStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.v("jcVideoPlayer123", "hasFocus===" + hasFocus);
                if (hasFocus) {
                    jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                    jcVideoPlayer.ivStart.setImageResource(R.mipmap.btn_growspace_pictures_play_focused);
                } else {
                    if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE ||
                            jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_NORMAL) {

                        jcVideoPlayer.ivStart.setImageResource(R.mipmap.btn_growspace_pictures_play);
                    }

                }
            }
        });

        nameText.setText(babyShow.getStudentName());
        timeText.setText(TimeUtil.timeFormat(babyShow.getCreateDate()));
        // The delete button appears only on the user's own post; getStudentId() on the record must
        // not be null for this comparison.
        if (babyShow.getStudentId().equals(Preferences.getStudentId())) {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initDialog();
                }
            });
        } else {
            deleteBtn.setVisibility(View.GONE);
        }
        Log.v("resizesurfaceview", "jcVideoPlayer2==" + jcVideoPlayer);

        // With an empty URL the player is neither set up nor started. Otherwise the joined video
        // URL is passed twice, and a simulated tap on the start button begins playback without
        // user input.
        if (!TextUtils.isEmpty(babyShow.getUrl())) {
            jcVideoPlayer.setUp(ImageHelper.getUrlJoinVideo(babyShow.getUrl()), ImageHelper.getUrlJoinVideo(babyShow.getUrl()),
                    "");
            Log.v("resizesurfaceview", "showVideomVideoWidth==" + "改变URL");
            jcVideoPlayer.ivStart.performClick();
        }

        // Reports one view of this post to broseCount, with the id under the key
        // "sutdentStatusId". respStatusCallback ignores both outcomes, so the play count shown is
        // not refreshed by this call.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sutdentStatusId", babyShow.getId());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString());
            ApiClient.instance().broseCount(getActivity(), requestBody, babyShow.getId(), respStatusCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Removing any pending message 11 before posting a new one keeps a single hide timer, so
        // the bar hides 5 seconds after the latest call.
        llContent.setVisibility(View.VISIBLE);
        if (handler.hasMessages(11)) {
            handler.removeMessages(11);
        }
        handler.sendEmptyMessageDelayed(11, 5000);
    }

    /**
     * Only the id of the passed record is used; the full record comes from the server. mSource is
     * set before the request, so initVideoData sees the matching source when the callback runs.
     */
    public void showVideo(BabyShow babyShow, int source) {
        mSource = source;
        ApiClient.instance().babyshow(getActivity(), babyShow.getId(), babyShowCallback);
    }

    /**
     * Binds the widgets and installs the focus and key listeners that replace the default D-pad
     * navigation among the three buttons and the start button.
     */
    private void init(View view) {
        avatarImage = (ImageView) view.findViewById(R.id.avatar);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        nameText = (TextView) view.findViewById(R.id.name);
        timeText = (TextView) view.findViewById(R.id.time);
        playNumberText = (TextView) view.findViewById(R.id.play_number);
        likeBtn = (Button) view.findViewById(R.id.like_or_no);
        shareBtn = (Button) view.findViewById(R.id.share);
        deleteBtn = (Button) view.findViewById(R.id.delete);
        jcVideoPlayer = (JCVideoPlayer) view.findViewById(R.id.jcvideoplayer);
        // Focusing any of the three buttons cancels the pending hide and shows the bar. It then
        // stays visible until something posts message 11 again.
        likeBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (handler.hasMessages(11)) {
                        Log.v("llcontent==", "取消发起5秒之后隐藏");
                        handler.removeMessages(11);
                    }
                    llContent.setVisibility(View.VISIBLE);
                }
            }
        });
        shareBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (handler.hasMessages(11)) {
                        Log.v("llcontent==", "取消发起5秒之后隐藏");
                        handler.removeMessages(11);
                    }
                    llContent.setVisibility(View.VISIBLE);
                }
            }
        });
        deleteBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (handler.hasMessages(11)) {
                        Log.v("llcontent==", "取消发起5秒之后隐藏");
                        handler.removeMessages(11);
                    }
                    llContent.setVisibility(View.VISIBLE);
                }
            }
        });

        // Receives both key-down and key-up. Right moves focus to share, left is swallowed so
        // focus cannot leave the row, and up hands focus to the player. Other keys return false
        // and get default handling.
        likeBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (rightFlag) {
                    rightFlag = false;
                    return true;
                } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                    keyCount = 0;
                    // Runs a single pass, leaving keyCount at 1 so share ignores the key-up of
                    // this press.
                    for (int i = 0; i < 1; i++) {
                        keyCount = keyCount + 1;
                        shareBtn.setFocusable(true);
                        shareBtn.requestFocus();
                    }
                    return true;
                } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                    return true;
                } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                    // All three buttons are made unfocusable so default focus search cannot land
                    // on them. They become focusable again only through the explicit requestFocus
                    // paths such as setLikeBtnFocus.
                    likeBtn.setFocusable(false);
                    shareBtn.setFocusable(false);
                    deleteBtn.setFocusable(false);
                    // Only a playing video is paused by the simulated tap, and its start icon is
                    // made visible; a paused video is just given focus.
                    if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                        jcVideoPlayer.ivStart.performClick();
                        jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                    }
                    jcVideoPlayer.ivStart.setFocusable(true);
                    jcVideoPlayer.ivStart.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Left moves focus to share and marks keyCount as in the like button. Right is swallowed
        // because delete is the last button; up and other keys fall through to default handling.
        deleteBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                    keyCount = 0;
                    for (int i = 0; i < 1; i++) {
                        keyCount = keyCount + 1;
                        shareBtn.setFocusable(true);
                        shareBtn.requestFocus();
                    }
                    return true;
                } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                    return true;
                }
                return false;
            }
        });
        // Right goes to delete only while it is visible. Example: pressing right on like moves
        // focus to share on key-down, and the key-up then reaches share with keyCount 1, so it
        // resets to 0 and focus stays on share. The next press moves on.
        shareBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (rightFlag) {
                    rightFlag = false;
                    return true;
                } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                    if (deleteBtn.getVisibility() == View.VISIBLE) {
                        if (keyCount == 1) {
                            keyCount = 0;
                        } else {
                            deleteBtn.setFocusable(true);
                            deleteBtn.requestFocus();
                        }
                    }
                    return true;
                } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                    if (keyCount == 1) {
                        keyCount = 0;
                    } else {
                        likeBtn.setFocusable(true);
                        likeBtn.requestFocus();
                    }
                    return true;
                } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                    likeBtn.setFocusable(false);
                    shareBtn.setFocusable(false);
                    deleteBtn.setFocusable(false);
                    if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                        jcVideoPlayer.ivStart.performClick();
                        jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                    }
                    jcVideoPlayer.ivStart.setFocusable(true);
                    jcVideoPlayer.ivStart.requestFocus();
                    return true;
                }

                return false;
            }
        });
        // A center press posts message 12 after 500 ms and restarts the timer if one is pending.
        // Because both key-down and key-up arrive here, 12 fires 500 ms after the key-up, once the
        // player has reacted. Returning false lets the button still handle the press.
        jcVideoPlayer.ivStart.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (handler.hasMessages(12)) {
                        Log.v("llcontent==", "有12取消==" + jcVideoPlayer.CURRENT_STATE);
                        handler.removeMessages(12);
                        handler.sendEmptyMessageDelayed(12, 500);
                    } else {
                        Log.v("llcontent==", "发送==" + jcVideoPlayer.CURRENT_STATE);
                        handler.sendEmptyMessageDelayed(12, 500);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Arms rightFlag so the next key event on like or share is consumed without moving focus.
     */
    public void setRightFlag() {
        rightFlag = true;
    }

    /**
     * The null check allows calls before onCreateView has run; until then nothing happens.
     */
    public void setLikeBtnFocus() {
        if (likeBtn != null) {
            likeBtn.setFocusable(true);
            likeBtn.requestFocus();
        }
    }

    /**
     * Paused resumes playback and schedules the 5-second hide. Playing pauses, shows the focused
     * start icon, focuses it and keeps the bar visible by cancelling message 11. Any other player
     * state does nothing.
     */
    public void okButtonAction() {
        if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE) {
            jcVideoPlayer.ivStart.performClick();
            Log.v("llcontent==", "开始发起5秒之后隐藏");
            handler.sendEmptyMessageDelayed(11, 5000);
        } else if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
            jcVideoPlayer.ivStart.performClick();
            jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
            jcVideoPlayer.ivStart.setImageResource(R.mipmap.btn_growspace_pictures_play_focused);
            Log.v("newFocus==", "10miao后请求focus");
            jcVideoPlayer.ivStart.setFocusable(true);
            jcVideoPlayer.ivStart.requestFocus();
            if (handler.hasMessages(11)) {
                Log.v("llcontent==", "取消发起5秒之后隐藏");
                handler.removeMessages(11);
            }
            llContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. All four message codes touch views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10 is posted by onEventMainThread one second after playback finishes and
            // taps the start button once.
            if (msg.what == 10) {
                Log.v("handler==", "handler1==" + jcVideoPlayer.CURRENT_STATE);
                jcVideoPlayer.ivStart.performClick();
                Log.v("handler==", "handler2==" + jcVideoPlayer.CURRENT_STATE);
            } else if (msg.what == 11) {
                llContent.setVisibility(View.INVISIBLE);
                Log.v("llcontent==", "5秒到了隐藏");
            } else if (msg.what == 12) {
                Log.v("llcontent==", "收到12==" + jcVideoPlayer.CURRENT_STATE);
                // Message 12 reads the player state after a center press. Paused keeps the bar and
                // focused start button visible with no hide timer. Playing restarts the 5-second
                // hide.
                if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE) {
                    if (handler.hasMessages(11)) {
                        Log.v("llcontent==", "暂停取消发起5秒之后隐藏，显示下面内容");
                        handler.removeMessages(11);
                    }
                    jcVideoPlayer.ivStart.setImageResource(R.mipmap.btn_growspace_pictures_play_focused);
                    jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                    jcVideoPlayer.ivStart.setFocusable(true);
                    jcVideoPlayer.ivStart.requestFocus();
                    llContent.setVisibility(View.VISIBLE);
                } else if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                    if (handler.hasMessages(11)) {
                        Log.v("llcontent==", "取消发起5秒之后隐藏");
                        handler.removeMessages(11);
                    }
                    Log.v("llcontent==", "发起5秒之后隐藏");
                    handler.sendEmptyMessageDelayed(11, 5000);
                }
            } else if (msg.what == 13) {
                Log.v("newFocus==", "请求focus");
                jcVideoPlayer.ivStart.setFocusable(true);
                jcVideoPlayer.ivStart.requestFocus();
            }
        }
    };

    /**
     * EventBus delivers this on the main thread because of the method name. On a finish event
     * while the state still reads playing, the start icon is cleared and made unfocusable, and
     * message 10 is posted a second later.
     */
    public void onEventMainThread(VideoEvents videoEvents) {
        Log.v("videoEvents===", "videoEvents===" + videoEvents.type);
        if (videoEvents.type == VideoEvents.VE_MEDIAPLAYER_FINISH_COMPLETE) {
            Log.v("videoEvents===", "jcVideoPlayer.CURRENT_STATE_NORMAL===" + jcVideoPlayer.CURRENT_STATE);
            if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                jcVideoPlayer.ivStart.setImageResource(0);
                jcVideoPlayer.ivStart.setFocusable(false);
                handler.sendEmptyMessageDelayed(10, 1000);
                Log.v("videoEvents===", "jcVideoPlayer.CURRENT_STATE_NORMAL===进入");
            }
        }
    }

    /**
     * Styles the button only: a pink text and liked icon when liked, white text and unliked icon
     * otherwise. No request is sent.
     */
    private BabyShowIsLikedCallback initIsLikedCallback = new BabyShowIsLikedCallback() {
        @Override
        protected void onSuccess(boolean isLiked) {
            if (isLiked) {
                likeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                likeBtn.setTextColor(Color.parseColor("#ff6482"));
            } else {
                likeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                likeBtn.setTextColor(Color.WHITE);
            }
        }

        @Override
        protected void onFailure(BaseException exception) {

        }
    };

    /**
     * Shows the current state, then asks the server to flip it. Type "0" is sent when already
     * liked and "1" when not, both in the body and as an argument. Example: isLiked true sends
     * "0", and babyShowLikedNumCallback(true) later shows the new count with the unliked style.
     */
    private BabyShowIsLikedCallback isLikedCallback = new BabyShowIsLikedCallback() {
        @Override
        protected void onSuccess(boolean isLiked) {
            if (isLiked) {
                likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                likeBtn.setTextColor(Color.parseColor("#ff6482"));
            } else {
                likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                likeBtn.setTextColor(Color.WHITE);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sutdentStatusId", babyShow.getId());
                jsonObject.put("type", isLiked ? "0" : "1");
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString());
                ApiClient.instance().likeOrNo(getActivity(), requestBody, babyShow.getId(), isLiked ? "0" : "1", babyShowLikedNumCallback(isLiked));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onFailure(BaseException exception) {

        }
    };

    /**
     * Vote counterpart of initIsLikedCallback, using the vote icons.
     */
    private BabyShowIsVotedCallback initIsVotedCallback = new BabyShowIsVotedCallback() {
        @Override
        protected void onSuccess(boolean isVoted) {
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
     * Unlike likes, a vote request is sent only when the post is not yet voted, always with type
     * "1". An already voted post is just restyled.
     */
    private BabyShowIsVotedCallback isVotedCallback = new BabyShowIsVotedCallback() {
        @Override
        protected void onSuccess(boolean isVoted) {
            if (isVoted) {
                likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote, 0, 0, 0);
                likeBtn.setTextColor(Color.parseColor("#ff6482"));
            } else {
                likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote_no, 0, 0, 0);
                likeBtn.setTextColor(Color.WHITE);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sutdentStatusId", babyShow.getId());
                    jsonObject.put("type", isVoted ? "0" : "1");
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            jsonObject.toString());
                    ApiClient.instance().voteOrNo(getActivity(), requestBody, babyShow.getId(),
                            isVoted ? "0" : "1", babyShowVotedNumCallback(isVoted));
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
     * Discards the broseCount result either way.
     */
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {

        }

        @Override
        protected void onFailure(BaseException exception) {

        }
    };


    /*
     * 释放所有视频播放
     */
    public void realseVideo() {
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * isLiked is the state before the toggle, so !isLiked means the post is now liked. The count
     * comes from the server reply rather than being computed locally.
     */
    private BabyShowLikedNumCallback babyShowLikedNumCallback(final boolean isLiked) {
        return new BabyShowLikedNumCallback() {
            @Override
            protected void onSuccess(int likedNum) {
                likeBtn.setText(String.valueOf(likedNum));
                if (!isLiked) {
                    likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                    likeBtn.setTextColor(Color.parseColor("#ff6482"));
                } else {
                    likeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                    likeBtn.setTextColor(Color.WHITE);
                }
            }

            @Override
            protected void onFailure(BaseException exception) {

            }
        };
    }

    /**
     * Same as babyShowLikedNumCallback but with vote icons; isVote is again the state before the
     * request.
     */
    private BabyShowLikedNumCallback babyShowVotedNumCallback(final boolean isVote) {
        return new BabyShowLikedNumCallback() {
            @Override
            protected void onSuccess(int likedNum) {
                likeBtn.setText(String.valueOf(likedNum));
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

            }
        };
    }

    /**
     * After a successful delete the host gets result code 513 and is finished; a failure leaves
     * the screen unchanged.
     */
    private RespStatusCallback deleteCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            getActivity().setResult(513);
            getActivity().finish();
        }

        @Override
        protected void onFailure(BaseException exception) {

        }
    };

    /**
     * Inflates a new dialog each time. The button listeners read the dialog field only when
     * clicked, which is after it is assigned below.
     */
    private void initDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_babyshow_delete, null);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before the dialog closes; its outcome arrives later
                // in deleteCallback.
                ApiClient.instance().babyShowDelete(getActivity(), babyShow.getId(), deleteCallback);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending messages 10 to 13 so no delayed step touches the player or views after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

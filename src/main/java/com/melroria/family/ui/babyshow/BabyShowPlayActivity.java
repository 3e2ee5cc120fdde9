/*
 * Plays one baby show video full screen and lets the viewer like it or vote for it, share it, or
 * delete it if they posted it. onCreate reads the show and a source code from the intent, then
 * fetches the show by id. Both the success and failure callbacks call init, so views are bound
 * only after that request returns, using the fetched show or, on failure, the one from the intent.
 * init picks like mode for source 4 or 7 and vote mode for source 5, starts the player and reports
 * a view. Each button tap first asks the server for the current liked or voted state, and the
 * count callbacks then repaint the button.
 */
package com.melroria.family.ui.babyshow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.callback.BabyShowCallback;
import com.melroria.family.callback.BabyShowIsLikedCallback;
import com.melroria.family.callback.BabyShowIsVotedCallback;
import com.melroria.family.callback.BabyShowLikedNumCallback;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.RespStatus;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.coursera.player.CourseraPlayer;
import com.melroria.family.utils.CircleTransform;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyShowPlayActivity extends BasisActivity {

    /**
     * Replaced by the server copy once the fetch in onCreate succeeds; every later request and
     * result uses its id or the object itself.
     */
    private BabyShow babyShow;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView timeText;
    private TextView playNumberText;
    private Button btnLikeBtn;
    private RelativeLayout shareBtn;
    private RelativeLayout deleteBtn;
    private RelativeLayout likeBtn;
    /**
     * Chooses the button mode in init: 4 or 7 likes, 5 votes, and any other value leaves the count
     * text and click handler unset. Defaults to 4 when the extra is missing.
     */
    private int source;
    private CourseraPlayer player;
    /**
     * Kept as a field so the confirm and cancel listeners built in initDialog can dismiss it when
     * tapped.
     */
    private Dialog dialog;
    /**
     * Set before a like check is sent and cleared on every outcome of the check-then-toggle chain,
     * so taps made while that chain runs are ignored instead of sending a second toggle.
     */
    private boolean likeRequesting;

    /**
     * Starts the screen with a single show; no baby_shows list is passed here, so position stays
     * 0.
     */
    public static void actionStart(Context context, BabyShow babyShow, int soucre) {
        Intent intent = new Intent(context, BabyShowPlayActivity.class);
        intent.putExtra("baby_show", babyShow);
        intent.putExtra("source", soucre);
        context.startActivity(intent);
    }

    /**
     * Optional list from the baby_shows extra; null when the caller sends only one show.
     */
    private ArrayList<BabyShow> babyShows;

    private int position = 0;

    /**
     * Must run before anything reads babyShow. indexOf relies on BabyShow equality and gives -1
     * when the show is not in the list.
     */
    protected void initExtraIntent() {
        babyShows = getIntent().getParcelableArrayListExtra("baby_shows");
        babyShow = getIntent().getParcelableExtra("baby_show");
        source = getIntent().getIntExtra("source", 4);
        if(null != babyShows)
            position = babyShows.indexOf(babyShow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_play);
        initExtraIntent();
        Log.d("baby show--->", "" + babyShow.toString());
        // Views are not bound here. init runs from babyShowCallback on either outcome, so no tap
        // handler exists until this request returns.
        client.babyshow(mContext, babyShow.getId(), babyShowCallback);
    }

    private void init() {
        avatarImage = findViewById(R.id.avatar);
        // A non-empty head asks for a 45 by 45 thumbnail; an empty one falls back to the bundled
        // default avatar. Both are cropped to a circle.
        if (!TextUtils.isEmpty(babyShow.getStudentHead())) {
            String avatar = ImageHelper.getUrlJoinAndThumAndCrop(babyShow.getStudentHead(), 45, 45);
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(avatarImage);
        }else{
            Picasso.with(mContext).load(R.mipmap.baby_default_avatar).transform(new CircleTransform()).into(avatarImage);
        }
        nameText = findViewById(R.id.name);
        nameText.setText(babyShow.getStudentName());
        timeText = findViewById(R.id.time);
        timeText.setText(TimeUtil.timeFormat(babyShow.getCreateDate()));
        playNumberText = findViewById(R.id.play_number);
        playNumberText.setText(babyShow.getViewingNum() + "次播放");

        likeBtn = findViewById(R.id.like_or_no);
        btnLikeBtn = findViewById(R.id.btn_like_or_no);
        // Like mode shows the like count and wires the tap to a liked check instead of toggling
        // directly, because the direction of the toggle comes from the server state.
        if(source == 4 || source == 7){
            btnLikeBtn.setText(String.valueOf(babyShow.getLikeNum()));
            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Preferences.isLogin()) {
                        // A check or toggle is still in flight, so the tap is dropped.
                        if (likeRequesting) {
                            return;
                        }
                        likeRequesting = true;
                        client.isLiked(mContext, babyShow.getId(), isLikedCallback);
                    } else {
                        // When logged out, the tap opens the QR code screen with flag 0; the share
                        // button does the same.
                        startActivity(new Intent(getApplicationContext(), QRCodeActivity.class).putExtra("flag", 0));
                    }
                }
            });
            // Paints the starting icon from the server state. When logged out this is skipped, so
            // no icon is set from code.
            if (Preferences.isLogin()) {
                client.isLiked(mContext, babyShow.getId(), initIsLikedCallback);
            }
        }else if (source == 5) {
            // Vote mode uses the vote count and the vote check; unlike like mode it keeps no
            // in-flight flag.
            btnLikeBtn.setText(String.valueOf(babyShow.getVoteNum()));
            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Preferences.isLogin()) {
                        client.isVote(mContext, babyShow.getId(), isVotedCallback);
                    } else {
                        startActivity(new Intent(getApplicationContext(), QRCodeActivity.class).putExtra("flag", 0));
                    }
                }
            });
            if (Preferences.isLogin()) {
                client.isVote(mContext, babyShow.getId(), initIsVotedCallback);
            }
        }

        shareBtn = findViewById(R.id.share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Preferences.isLogin()) {
                    // Logged-in share passes the whole show to the QR code screen with flag 9.
                    startActivity(new Intent(getApplicationContext(), QRCodeActivity.class).putExtra("flag", 9).putExtra("baby_show",babyShow));
                } else {
                    startActivity(new Intent(getApplicationContext(), QRCodeActivity.class).putExtra("flag", 0));
                }
            }
        });

        deleteBtn = findViewById(R.id.delete);
        // Delete is offered only when the show's student id equals the logged-in student id from
        // Preferences.
        if (babyShow.getStudentId().equals(Preferences.getStudentId())) {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initDialog();
                }
            });
        }else{
            deleteBtn.setVisibility(View.GONE);
        }

        player = (CourseraPlayer) findViewById(R.id.player);
        player.loop = true;

        // Gives the like button the first focus; respStatusCallback later moves focus to the
        // player once the view report succeeds.
        likeBtn.requestFocus();

        // Without a URL, setUp and the start click are skipped and nothing plays.
        if (!TextUtils.isEmpty(babyShow.getUrl())) {
            player.setUp(ImageHelper.getUrlJoinVideo(babyShow.getUrl()), CourseraPlayer.SCREEN_WINDOW_FULLSCREEN, "");
            // Simulates a tap on the start button so playback begins without user input.
            player.startButton.performClick();
            //底部栏及控制暂停播放，快进快退功能隐藏
            player.bottomContainer.setVisibility(View.GONE);
        }

        // Reports a view. The show id goes under the key sutdentStatusId, sent exactly as spelled,
        // so renaming it changes the request body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sutdentStatusId", babyShow.getId());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            client.broseCount(mContext, requestBody, babyShow.getId(), respStatusCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure the error is toasted and init still runs with the show from the intent.
     */
    private BabyShowCallback babyShowCallback = new BabyShowCallback() {
        @Override
        protected void onSuccess(BabyShow babyShow) {
            BabyShowPlayActivity.this.babyShow = babyShow;
            init();
        }

        @Override
        protected void onFailure(BaseException exception) {
            showToast(exception.getMessage());
            init();
        }
    };

    /**
     * Only paints the starting icon and color and sends no toggle. Failures are ignored, leaving
     * the icon as it was.
     */
    private BabyShowIsLikedCallback initIsLikedCallback = new BabyShowIsLikedCallback() {
        @Override
        protected void onSuccess(boolean isLiked) {
            if (isLiked) {
                btnLikeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                btnLikeBtn.setTextColor(Color.parseColor("#ff6482"));
            } else {
                btnLikeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                btnLikeBtn.setTextColor(Color.WHITE);
            }
        }

        @Override
        protected void onFailure(BaseException exception) {

        }
    };
    /**
     * Second step of a like tap. It paints the current state, then sends the opposite: type 0 when
     * already liked, 1 when not. For example, a liked show sends type 0, and the count callback
     * then shows the unliked icon with the new count.
     */
    private BabyShowIsLikedCallback isLikedCallback = new BabyShowIsLikedCallback() {
        @Override
        protected void onSuccess(boolean isLiked) {

            if (isLiked) {
                btnLikeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                btnLikeBtn.setTextColor(Color.parseColor("#ff6482"));
            } else {
                btnLikeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                btnLikeBtn.setTextColor(Color.WHITE);
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sutdentStatusId", babyShow.getId());
                jsonObject.put("type", isLiked ? "0" : "1");
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                client.likeOrNo(mContext, requestBody, babyShow.getId(), isLiked ? "0" : "1", babyShowLikedNumCallback(isLiked));
            } catch (JSONException e) {
                e.printStackTrace();
                // The toggle never went out, so the guard is released here; otherwise every later
                // tap would be ignored.
                likeRequesting = false;
            }
        }

        @Override
        protected void onFailure(BaseException exception) {
            // The check failed, so the guard is released and the user can tap again.
            likeRequesting = false;
        }
    };

    /**
     * isLiked is the state before the toggle, so the icon set on success is its opposite, and
     * likedNum from the server replaces the shown count. Both outcomes clear likeRequesting,
     * ending the chain.
     */
    private BabyShowLikedNumCallback babyShowLikedNumCallback(final boolean isLiked) {
        return new BabyShowLikedNumCallback() {
            @Override
            protected void onSuccess(int likedNum) {
                likeRequesting = false;
                btnLikeBtn.setText(String.valueOf(likedNum));
                if (!isLiked) {
                    btnLikeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                    btnLikeBtn.setTextColor(Color.parseColor("#ff6482"));
                } else {
                    btnLikeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                    btnLikeBtn.setTextColor(Color.WHITE);
                }
            }

            @Override
            protected void onFailure(BaseException exception) {
                likeRequesting = false;
                Toast.makeText(getApplicationContext(), "" + exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Paints the starting vote icon only; no request is sent and failures are silent.
     */
    private BabyShowIsVotedCallback initIsVotedCallback = new BabyShowIsVotedCallback() {
        @Override
        protected void onSuccess(boolean isVoted) {
            if (isVoted) {
                btnLikeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.events_vote, 0, 0, 0);
                btnLikeBtn.setTextColor(Color.parseColor("#ff6482"));
            } else {
                btnLikeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.events_vote_no, 0, 0, 0);
                btnLikeBtn.setTextColor(Color.WHITE);
            }
        }

        @Override
        protected void onFailure(BaseException exception) {

        }
    };

    /**
     * A tap that finds the show already voted only repaints and shows a toast; nothing else is
     * sent. Otherwise a vote goes out. In that branch isVoted is false, so the type is 1 and the
     * count callback paints the voted icon.
     */
    private BabyShowIsVotedCallback isVotedCallback = new BabyShowIsVotedCallback() {
        @Override
        protected void onSuccess(boolean isVoted) {
            if (isVoted) {
                btnLikeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote, 0, 0, 0);
                btnLikeBtn.setTextColor(Color.parseColor("#ff6482"));
                showToast(getString(R.string.toast_voted));
            } else {
                btnLikeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote_no, 0, 0, 0);
                btnLikeBtn.setTextColor(Color.WHITE);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sutdentStatusId", babyShow.getId());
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
     * Same repaint rule as the like count callback, where the icon shows the opposite of the state
     * before the request. It does not touch likeRequesting.
     */
    private BabyShowLikedNumCallback babyShowVotedNumCallback(final boolean isVote) {
        return new BabyShowLikedNumCallback() {
            @Override
            protected void onSuccess(int likedNum) {
                btnLikeBtn.setText(String.valueOf(likedNum));
                if (!isVote) {
                    btnLikeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote, 0, 0, 0);
                    btnLikeBtn.setTextColor(Color.parseColor("#ff6482"));
                } else {
                    btnLikeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote_no, 0, 0, 0);
                    btnLikeBtn.setTextColor(Color.WHITE);
                }
            }

            @Override
            protected void onFailure(BaseException exception) {
                showToast("" + exception.getMessage());
            }
        };
    }

    /**
     * Result of the view report; success only moves focus to the player, and failure is silent.
     */
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            player.requestFocus();
        }

        @Override
        protected void onFailure(BaseException exception) {

        }
    };

    private RespStatusCallback deleteCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            // Finishes with result code 513 and no data, which differs from the RESULT_OK set on
            // back and destroy.
            setResult(513);
            finish();
        }

        @Override
        protected void onFailure(BaseException exception) {

        }
    };

    /**
     * Builds a new dialog on each call and stores it in dialog before showing it, which the
     * listeners read when tapped. Confirm sends the delete and closes the dialog without waiting;
     * deleteCallback then finishes the activity on success.
     */
    private void initDialog() {
        View view = View.inflate(mContext, R.layout.dialog_babyshow_delete, null);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                client.babyShowDelete(mContext, babyShow.getId(), deleteCallback);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(view);
        dialog.show();
        // Puts focus on confirm once the dialog is shown.
        view.findViewById(R.id.confirm).requestFocus();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onStop() {
        // Any stop, not only the Home key, goes through onHomeKey, which releases the video and
        // finishes the activity.
        super.onStop();
        onHomeKey();
    }

    @Override
    public void onBackPressed() {
        // Lets the player handle back first, then returns the current show with RESULT_OK, which
        // is the fetched copy when the fetch succeeded.
        CourseraPlayer.backPress();
        Intent intent = new Intent();
        intent.putExtra("babyShow", babyShow);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases all player videos and sets the result with the current show once more.
        CourseraPlayer.releaseAllVideos();

        Intent intent = new Intent();
        intent.putExtra("babyShow", babyShow);
        setResult(RESULT_OK, intent);
        super.onDestroy();
    }

    /**
     * Also reached from onStop, so leaving the foreground ends this screen.
     */
    @Override
    protected void onHomeKey() {
        CourseraPlayer.releaseAllVideos();
        finish();
    }

    @Override
    protected void onHomeKeyLong() {
        finish();
    }
}

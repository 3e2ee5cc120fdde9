/*
 * Plays one baby show video and lets the viewer like or vote on it, share it, or delete it when it
 * is their own. onCreate reads the show from the intent and requests its latest data, and both
 * outcomes of that request build the screen through initViews, using the intent's copy on failure.
 * The source extra picks like mode (4, 7) or vote mode (5), and each toggle first reads the
 * current state from the server and then acts on it through a count callback. onStop releases the
 * player and finishes the screen, while onBackPressed returns the show to the caller with
 * RESULT_OK.
 */
package com.melroria.family.ui.babyshow;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.squareup.picasso.Picasso;
import com.melroria.family.R;
import com.melroria.family.callback.CountCallback;
import com.melroria.family.callback.BabyShowResultCallback;
import com.melroria.family.callback.LikeStatusCallback;
import com.melroria.family.callback.VoteStatusCallback;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.account.UserSession;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.RespStatus;
import com.melroria.family.ui.coursera.player.CourseraPlayer;
import com.melroria.family.utils.CircleTransformation;
import com.melroria.family.utils.DateUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.image.ImageUrlUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyShowPlayActivityOther extends BasisActivity {

    /**
     * Optional list passed by the caller; it is used only to compute currentIndex.
     */
    private ArrayList<BabyShow> babyShows;
    private BabyShow babyShow;
    /**
     * Picks like or vote mode in initViews and defaults to 4 when the extra is absent.
     */
    private int source;
    /**
     * Found by indexOf, which compares with BabyShow.equals and gives -1 if the show is not in the
     * list; it stays 0 when no list is passed.
     */
    private int currentIndex = 0;

    private ImageView avatarView;
    private TextView nameText;
    private TextView timeText;
    private Button likeButton;
    private TextView playNumberText;
    private Button shareButton;
    private Button deleteButton;
    /**
     * A new dialog is built on each showDeleteDialog call, and its buttons dismiss the most recent
     * one.
     */
    private Dialog deleteDialog;

    private CourseraPlayer player;

    protected void readIntentExtras() {
        babyShows = getIntent().getParcelableArrayListExtra("baby_shows");
        babyShow = getIntent().getParcelableExtra("baby_show");
        source = getIntent().getIntExtra("source", 4);
        if (babyShows != null) {
            currentIndex = babyShows.indexOf(babyShow);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_other);
        readIntentExtras();
        // The baby_show extra must be present, because both this log and the request below
        // dereference it.
        Log.d("baby show--->", babyShow.toString() + "");
        // No view is filled until this request returns, since initViews runs only from its
        // callbacks.
        client.babyshow(context, babyShow.getId(), babyShowCallback);
    }

    /**
     * Every view is filled from babyShow, so this must run only after babyShowCallback has settled
     * which copy of the show to use.
     */
    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.avatar);
        if (!TextUtils.isEmpty(babyShow.getStudentHead())) {
            // The avatar is requested at 45x45 and cropped to a circle; when the show has no head
            // url, the bundled default avatar is used instead.
            String avatarUrl = ImageUrlUtils.getResizedUrl(babyShow.getStudentHead(), 45, 45);
            Picasso.with(context)
                    .load(avatarUrl)
                    .transform(new CircleTransformation())
                    .into(avatarView);
        } else {
            Picasso.with(context)
                    .load(R.mipmap.baby_default_avatar)
                    .transform(new CircleTransformation())
                    .into(avatarView);
        }

        nameText = (TextView) findViewById(R.id.name);
        nameText.setText(babyShow.getStudentName());

        timeText = (TextView) findViewById(R.id.time);
        timeText.setText(DateUtils.formatTime(babyShow.getCreateDate()));

        playNumberText = (TextView) findViewById(R.id.play_number);
        playNumberText.setText(babyShow.getViewingNum() + "次播放");

        likeButton = (Button) findViewById(R.id.like_or_no);

        // Source 5 shows the vote count and 4 or 7 the like count; any other value leaves the
        // button with no count and no click listener.
        switch (source) {
            case 5:
                likeButton.setText(String.valueOf(babyShow.getVoteNum()));
                // A click reads the current vote state and voteToggleCallback acts on the answer;
                // logged-out users are sent to QRCodeActivity with flag 0 instead.
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserSession.isLoggedIn()) {
                            client.isVote(context, babyShow.getId(), voteToggleCallback);
                        } else {
                            startActivity(new Intent(getApplicationContext(), QRCodeActivity.class)
                                    .putExtra("flag", 0));
                        }
                    }
                });
                // This initial read only sets the icon and colour and sends no change.
                if (UserSession.isLoggedIn()) {
                    client.isVote(context, babyShow.getId(), voteCallback);
                }
                break;
            case 4:
            case 7:
                likeButton.setText(String.valueOf(babyShow.getLikeNum()));
                // Same flow as voting, with likeToggleCallback acting on the like state that the
                // click reads.
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserSession.isLoggedIn()) {
                            client.isLiked(context, babyShow.getId(), likeToggleCallback);
                        } else {
                            startActivity(new Intent(getApplicationContext(), QRCodeActivity.class)
                                    .putExtra("flag", 0));
                        }
                    }
                });
                if (UserSession.isLoggedIn()) {
                    client.isLiked(context, babyShow.getId(), likeCallback);
                }
                break;
        }

        // 分享
        shareButton = (Button) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users go to QRCodeActivity with flag 9 and the show, and everyone else
                // gets flag 0, as with the like and vote buttons.
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(getApplicationContext(), QRCodeActivity.class)
                            .putExtra("flag", 9)
                            .putExtra("baby_show", babyShow));
                } else {
                    startActivity(new Intent(getApplicationContext(), QRCodeActivity.class)
                            .putExtra("flag", 0));
                }
            }
        });

        // 删除
        deleteButton = (Button) findViewById(R.id.delete);
        // Delete is offered only when the show's student id equals the session's; the show's
        // student id must not be null here.
        if (babyShow.getStudentId().equals(UserSession.getStudentId())) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog();
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        player = (CourseraPlayer) findViewById(R.id.player);
        player.autoPlay = true;
        // likeButton takes focus first, and playerFocusCallback moves focus to the player once the
        // view count request succeeds.
        likeButton.requestFocus();
        // With a url, the player is set up for the fullscreen window, started by a simulated tap
        // on its start button and has its top bar hidden; with no url it is left idle.
        if (!TextUtils.isEmpty(babyShow.getUrl())) {
            player.setUp(ImageHelper.getUrlJoinVideo(babyShow.getUrl()), CourseraPlayer.SCREEN_WINDOW_FULLSCREEN, "");
            player.startButton.performClick();
            player.topContainer.setVisibility(View.GONE);
        }

        // Reports a view of the show; the JSON body holds only the show id, under the key
        // sutdentStatusId.
        JSONObject json = new JSONObject();
        try {
            json.put("sutdentStatusId", babyShow.getId());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            client.broseCount(context, requestBody, babyShow.getId(), playerFocusCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private BabyShowResultCallback babyShowCallback = new BabyShowResultCallback() {
        @Override
        protected void onSuccess(BabyShow result) {
            // The server's copy replaces the intent's copy before the views are built.
            babyShow = result;
            initViews();
        }

        @Override
        protected void onFailure(BaseException ex) {
            // On failure the message is shown and the views are still built, from the intent's
            // copy.
            showToast(ex.getMessage());
            initViews();
        }
    };

    /**
     * Shows the like state read at startup: true gives the liked icon in pink, false the unliked
     * icon in white.
     */
    private LikeStatusCallback likeCallback = new LikeStatusCallback() {
        @Override
        protected void onSuccess(boolean result) {
                if (result) {
                    likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                    likeButton.setTextColor(Color.parseColor("#ff6482"));
                } else {
                    likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                    likeButton.setTextColor(Color.WHITE);
                }
        }

        @Override
        protected void onFailure(BaseException ex) {
        }
    };

    /**
     * Receives the current like state and asks for the opposite. Example: if the show is already
     * liked, result is true, type "0" is sent, and createLikeCallback(true) then shows the new
     * count with the unliked icon; if it is not liked, type "1" is sent and the liked icon
     * follows.
     */
    private LikeStatusCallback likeToggleCallback = new LikeStatusCallback() {
        @Override
        protected void onSuccess(boolean result) {
                if (result) {
                    likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                    likeButton.setTextColor(Color.parseColor("#ff6482"));
                } else {
                    likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                    likeButton.setTextColor(Color.WHITE);
                }

                JSONObject json = new JSONObject();
                try {
                    json.put("sutdentStatusId", babyShow.getId());
                    json.put("type", result ? "0" : "1");
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
                    client.likeOrNo((Object) context, requestBody, babyShow.getId(), result ? "0" : "1",
                            (okhttp3.Callback) createLikeCallback(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

        @Override
        protected void onFailure(BaseException ex) {
        }
    };

    /**
     * Shows the vote state read at startup, with the voted icon in pink or the unvoted icon in
     * white.
     */
    private VoteStatusCallback voteCallback = new VoteStatusCallback() {
        @Override
        protected void onSuccess(boolean result) {
                if (result) {
                    likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.events_vote, 0, 0, 0);
                    likeButton.setTextColor(Color.parseColor("#ff6482"));
                } else {
                    likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.events_vote_no, 0, 0, 0);
                    likeButton.setTextColor(Color.WHITE);
                }
        }

        @Override
        protected void onFailure(BaseException ex) {
        }
    };

    /**
     * A vote only goes one way: if one already exists, this shows the voted icon and a toast and
     * sends nothing; otherwise it sends a vote, and createVoteCallback(false) later shows the new
     * count with the voted icon.
     */
    private VoteStatusCallback voteToggleCallback = new VoteStatusCallback() {
        @Override
        protected void onSuccess(boolean result) {
                if (result) {
                    likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote, 0, 0, 0);
                    likeButton.setTextColor(Color.parseColor("#ff6482"));
                    showToast(getString(R.string.toast_voted));
                } else {
                    likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote_no, 0, 0, 0);
                    likeButton.setTextColor(Color.WHITE);
                    JSONObject json = new JSONObject();
                    try {
                        json.put("sutdentStatusId", babyShow.getId());
                        // result is false in this branch, so the type sent is always "1".
                        json.put("type", result ? "0" : "1");
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
                        client.voteOrNo((Object) context, requestBody, babyShow.getId(), result ? "0" : "1",
                                (okhttp3.Callback) createVoteCallback(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

        }

        @Override
        protected void onFailure(BaseException ex) {
        }
    };

    /**
     * Moves focus from likeButton to the player once the view has been counted; on failure focus
     * stays on likeButton.
     */
    private RespStatusCallback playerFocusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus result) {
            player.requestFocus();
        }

        @Override
        protected void onFailure(BaseException ex) {

        }
    };

    /**
     * isRequesting is the like state read before the request. On success the server's count
     * replaces the button text and the icon shows the opposite of that state; on failure only a
     * toast with the error appears and the icon keeps the state shown by likeToggleCallback.
     */
    private CountCallback createLikeCallback(final boolean isRequesting) {
        return new CountCallback() {
            @Override
            protected void onSuccess(int result) {
                likeButton.setText(String.valueOf(result));
                if (!isRequesting) {//已点赞
                    likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                    likeButton.setTextColor(Color.parseColor("#ff6482"));
                } else {//取消点赞
                    likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                    likeButton.setTextColor(Color.WHITE);
                }
            }

            @Override
            protected void onFailure(BaseException ex) {
                Toast.makeText(getApplicationContext(), "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Same as createLikeCallback but with the vote icons; on failure the error is shown through
     * showToast.
     */
    private CountCallback createVoteCallback(final boolean isRequesting) {
        return new CountCallback() {
            @Override
            protected void onSuccess(int result) {
                likeButton.setText(String.valueOf(result));
                if (!isRequesting) {
                    likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote, 0, 0, 0);
                    likeButton.setTextColor(Color.parseColor("#ff6482"));
                } else {
                    likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.events_vote_no, 0, 0, 0);
                    likeButton.setTextColor(Color.WHITE);
                }
            }

            @Override
            protected void onFailure(BaseException ex) {
                showToast("" + ex.getMessage());
            }
        };
    }

    /**
     * Confirm sends the delete request and dismisses the dialog at once, without waiting for the
     * reply.
     */
    private void showDeleteDialog() {
        View dialogView = View.inflate(context, R.layout.dialog_babyshow_delete, null);
        dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                client.babyShowDelete(context, babyShow.getId(), deleteCallback);
                deleteDialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog = new Dialog(this, R.style.CustomDialog);
        deleteDialog.setContentView(dialogView);
        deleteDialog.show();
    }

    /**
     * On success it sets result code 513 and closes the screen; on failure nothing happens and the
     * screen stays open.
     */
    private RespStatusCallback deleteCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus result) {
            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
            setResult(513);
            finish();
        }

        @Override
        protected void onFailure(BaseException ex) {

        }
    };


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, such as going to the background, releases every player and finishes the
        // screen, so it is never resumed.
        exitPlayer();
    }

    @Override
    public void onBackPressed() {
        // A press handled by backPress() only leaves full screen.
        if (CourseraPlayer.backPress()) {
            return;
        }
        // babyShow, which may be the server's copy rather than the intent's, is returned with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("babyShow", babyShow);
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Players are released again here as well as in onStop, so the release happens whichever
        // path ends the screen.
        CourseraPlayer.releaseAll();
        Intent intent = new Intent();
        intent.putExtra("babyShow", babyShow);
        setResult(RESULT_OK, intent);

        super.onDestroy();
    }

    /**
     * Called from onStop, which makes any stop end the activity.
     */
    protected void exitPlayer() {
        CourseraPlayer.releaseAll();
        finish();
    }

    protected void closePage() {
        finish();
    }
}

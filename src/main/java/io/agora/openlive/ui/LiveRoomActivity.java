/*
 * Shows a live lesson as a video channel viewer. initUIandEvent configures the engine and joins
 * the video channel named by the lesson id; onJoinChannelSuccess then logs into the signaling
 * service. The signaling callbacks join the same room and keep the online-count label updated. The
 * first decoded remote frame adds a video view and reports a watch start through record. Every
 * exit path reports the elapsed seconds, guarded by coming and duration. A background task loads
 * and blurs the lesson cover.
 */
package io.agora.openlive.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.model.Agora;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Lesson;
import com.melroria.family.model.RespStatus;
import com.melroria.family.net.ApiClient;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.camera.util.ImageUtil;
import com.squareup.picasso.Picasso;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.agora.openlive.model.AGEventHandler;
import io.agora.openlive.model.ConstantApp;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveRoomActivity extends BaseActivity implements AGEventHandler {
    private static final Logger log = LoggerFactory.getLogger(LiveRoomActivity.class);

    private FrameLayout broadcastLayout;

    private TextView usageCountText;
    private TextView textRoomName;

    private AgoraAPIOnlySignal agoraAPI;
    private String roomName;
    private int uid;

    private Agora agora;
    private Lesson lesson;
    private Coursera coursera;

    private ImageView lessonImage;

    /**
     * coming is true from the first rendered remote video until an exit path or a user going
     * offline reports the end. While it is true, duration holds the start time in ms; at the end
     * it is overwritten with the elapsed ms.
     */
    private boolean coming = false;
    private long duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);

        coursera = getIntent().getParcelableExtra("coursera");
        agora = getIntent().getParcelableExtra("agora");
        lesson = getIntent().getParcelableExtra("lesson");
        // Integer.parseInt throws NumberFormatException on a null or non-numeric "uid" extra,
        // which stops the activity here.
        uid = Integer.parseInt(getIntent().getStringExtra("uid"));
        // Stored in config so joinChannel uses it, and so doRenderRemoteUi can tell the local
        // user's video from a remote one.
        config().mUid = uid;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    private boolean isBroadcaster(int cRole) {
        // Only role 1 is a broadcaster; LiveInitActivity passes 2.
        return cRole == 1;
    }

    private boolean isBroadcaster() {
        return isBroadcaster(config().mClientRole);
    }

    @Override
    protected void onDestroy() {
        Intent intent=new Intent();
        intent.putExtra("lesson", lesson);
        setResult(RESULT_OK,intent);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Signaling logs out on every pause. Nothing shown logs back in on resume; login only
        // happens in onJoinChannelSuccess.
        agoraAPI.logout();
        super.onPause();
    }

    @Override
    protected void onUserLeaveHint() {
        // Runs when the user leaves by their own action, such as pressing Home. It closes the
        // session with the same logout, result and end report as the back and close paths.
        super.onUserLeaveHint();
        agoraAPI.logout();
        Intent intent=new Intent();
        intent.putExtra("lesson", lesson);
        setResult(RESULT_OK,intent);
        if (coming) {
            // Example: a start at 1,000,000 ms and an exit at 1,095,500 ms give 95,500 ms,
            // reported as 95 s because integer division truncates.
            duration = System.currentTimeMillis() - duration;
            record(lesson,1, (int) (duration / 1000));
            coming = false;
        }
        finish();
    }

    @Override
    protected void initUIandEvent() {
        // The handler is registered before joining so that onJoinChannelSuccess and the video
        // callbacks reach this activity.
        event().addEventHandler(this);

        Intent i = getIntent();
        int cRole = i.getIntExtra("C_Role", 0);
        // 0 is the default returned when the "C_Role" extra is missing, so reaching this line
        // means the intent was built without a role.
        if (cRole == 0) {
            throw new RuntimeException("Should not reach here");
        }

        roomName = i.getStringExtra("ecHANEL");

        // The engine is configured with the role and video profile before joinChannel is called.
        doConfigEngine(cRole);

        broadcastLayout = (FrameLayout) findViewById(R.id.grid_video_view_container);
        worker().joinChannel(agora.getChannelKey(), roomName, config().mUid);

        // Signaling runs as a chain: login in onJoinChannelSuccess, then channelJoin in
        // onLoginSuccess, then channelQueryUserNum in onChannelJoined. The count is queried again
        // whenever a user joins or leaves.
        agoraAPI = AgoraAPIOnlySignal.getInstance(this,agora.getAppID());
        agoraAPI.callbackSet(new NativeAgoraAPI.CallBack(){
            @Override
            public void onLoginSuccess(int uid, int fd) {
                super.onLoginSuccess(uid, fd);
                agoraAPI.channelJoin(roomName);
            }

            @Override
            public void onLoginFailed(final int ecode) {
                super.onLoginFailed(ecode);
            }

            @Override
            public void onChannelJoined(String channelID) {
                super.onChannelJoined(channelID);
                agoraAPI.channelQueryUserNum(roomName);
            }

            @Override
            public void onChannelJoinFailed(String channelID, int ecode) {
                super.onChannelJoinFailed(channelID, ecode);
            }

            @Override
            public void onChannelQueryUserNumResult(String channelID, int ecode, final int num) {
                super.onChannelQueryUserNumResult(channelID, ecode, num);
                // Signaling callbacks update views, so the work is posted to the UI thread.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        // Counts below 1000 hide the label, for example 999; at 1000 or more it
                        // shows the count.
                        if(num < 1000) {
                            usageCountText.setVisibility(View.GONE);
                        }else {
                            usageCountText.setText("在线人数："+num);
                            usageCountText.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }

            @Override
            public void onChannelUserJoined(String account, int uid) {
                super.onChannelUserJoined(account, uid);
                agoraAPI.channelQueryUserNum(roomName);
            }

            @Override
            public void onChannelUserLeaved(String account, int uid) {
                super.onChannelUserLeaved(account, uid);
                agoraAPI.channelQueryUserNum(roomName);
            }

            @Override
            public void onMessageSendSuccess(String messageID) {
                super.onMessageSendSuccess(messageID);
            }

            @Override
            public void onMessageSendError(String messageID, int ecode) {
                super.onMessageSendError(messageID, ecode);
            }

            @Override
            public void onError(String name, int ecode, String desc) {
                super.onError(name, ecode, desc);
            }
        });
        textRoomName = (TextView) findViewById(R.id.room_name);
        textRoomName.setText(lesson.getLessonName());

        usageCountText = (TextView) findViewById(R.id.room_number);

        lessonImage = (ImageView) findViewById(R.id.lesson_cover_image);
        applyBlur();
    }

    private void applyBlur() {
        new ImageTask().execute();
    }

    private void doConfigEngine(int cRole) {
        // Reads the saved profile index, defaulting to 5. An index past the end of VIDEO_PROFILES
        // is reset to 5.
        int prefIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_profile_index", 5);
        if (prefIndex > ConstantApp.VIDEO_PROFILES.length - 1) {
            prefIndex = 5;
        }
        int vProfile = ConstantApp.VIDEO_PROFILES[prefIndex];

        worker().configEngine(cRole, vProfile);
    }

    @Override
    protected void deInitUIandEvent() {
        // The channel is left before the handler is removed and the worker exits, so leave-channel
        // events can still reach the handler.
        doLeaveChannel();
        event().removeEventHandler(this);

        worker().exit();
        BaseApplication.getInstance().deInitWorkerThread(true);
    }

    private void doLeaveChannel() {
        worker().leaveChannel(config().mChannel);
        // Only a broadcaster had a local preview to stop.
        if (isBroadcaster()) {
            worker().preview(false, null, 0);
        }
    }

    @Override
    public void onBackPressed() {
        agoraAPI.logout();
        Intent intent=new Intent();
        intent.putExtra("lesson", lesson);
        setResult(RESULT_OK,intent);
        if (coming) {
            duration = System.currentTimeMillis() - duration;
            record(lesson, 1, (int) (duration / 1000));
            coming = false;
        }
        super.onBackPressed();
    }

    private void record(Lesson lesson,int action,int duration){
        // A null lesson sends nothing. coursera must be non-null because its id is read.
        if(lesson!=null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("jid", Preferences.getJId());
                jsonObject.put("curriculumId", coursera.getId());
                jsonObject.put("lessonId", lesson.getId());
                // An empty user or student id is sent as "".
                jsonObject.put("parentId", TextUtils.isEmpty(Preferences.getUserId()) ? "" :
                        Preferences.getUserId());
                jsonObject.put("studentId", TextUtils.isEmpty(Preferences.getStudentId()) ? "" :
                        Preferences.getStudentId());
                // In this class, action 0 is the watch start (sent with duration 0) and action 1
                // is the end (sent with elapsed seconds). userType 5 and lessonType 1 are fixed.
                jsonObject.put("action", action);
                jsonObject.put("userType", 5);
                jsonObject.put("lessonType", 1);
                jsonObject.put("duration", duration);
                jsonObject.put("appModule", "直播课");
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                ApiClient.
                        instance().record(this, requestBody, recodeCallback);
            } catch (JSONException e) {
                // On a JSONException the request is not sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * The server reply is only logged; it does not change any state.
     */
    private RespStatusCallback recodeCallback = new RespStatusCallback() {

        @Override
        public void onSuccess(RespStatus respStatus) {
            Log.d("recode call back","" +respStatus.getErrmsg());
        }

        @Override
        public void onFailure(BaseException exception) {
            Log.d("recode call back",""+exception.getMessage());
        }
    };


    public void onClickClose(View view) {
        // Same exit sequence as onBackPressed, but the activity ends through finish().
        agoraAPI.logout();
        Intent intent=new Intent();
        intent.putExtra("lesson", lesson);
        setResult(RESULT_OK,intent);
        if (coming) {
            duration = System.currentTimeMillis() - duration;
            record(lesson, 1, (int) (duration / 1000));
            coming = false;
        }
        finish();
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.d("onUserJoined","onUserJoined  " + uid + " " + elapsed + " " + elapsed);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // Rendering waits for the first decoded frame of a user rather than the join event.
        doRenderRemoteUi(uid);
    }

    private void doRenderRemoteUi(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                SurfaceView surfaceV = RtcEngine.CreateRendererView(getApplicationContext());

                // Both z-order flags are set so the video surface draws above the layout's other
                // content.
                surfaceV.setZOrderOnTop(true);
                surfaceV.setZOrderMediaOverlay(true);

                // An event for this activity's own uid sets up the local video; any other uid sets
                // up remote video.
                if(config().mUid == uid) {
                    rtcEngine().setupLocalVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                }else {
                    rtcEngine().setupRemoteVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                }
                broadcastLayout.addView(surfaceV);

                // Timing starts only once a view is added. A second decode while coming restarts
                // the start time without reporting an end.
                coming = true;
                record(lesson, 0,0);
                duration = System.currentTimeMillis();
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(final String channel,final int uid, final int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                boolean isBroadcaster = isBroadcaster();
                log.debug("onJoinChannelSuccess " + channel + " " + uid + " " + elapsed + " " + isBroadcaster);

                // The uid the engine reports is stored back in the config, and the same value
                // becomes the signaling account name.
                worker().getEngineConfig().mUid = uid;

                agoraAPI.login(agora.getAppID(), uid+"",agora.getSignalingKey(),0,"");

                // The broadcaster sends audio. Viewers, including role 2 from LiveInitActivity,
                // have their local audio muted.
                if (isBroadcaster) {
                    rtcEngine().muteLocalAudioStream(false);
                } else {
                    rtcEngine().muteLocalAudioStream(true);
                }

                worker().getRtcEngine().setEnableSpeakerphone(true);
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // Masking with 0xFFFFFFFFL logs the uid as unsigned, so -1 appears as 4294967295.
        log.debug("onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason);

        doRemoveRemoteUi(uid);
    }

    private void doRemoveRemoteUi(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Every video view is removed, not only the departed uid's. If timing is active,
                // the elapsed time is reported as an end.
                broadcastLayout.removeAllViews();
                if (coming) {
                    duration = System.currentTimeMillis() - duration;
                    record(lesson, 1, (int) (duration / 1000));
                    coming = false;
                }
            }
        });
    }

    /**
     * Downloads the lesson cover off the UI thread and sets it as a blurred background, or sets a
     * bundled image when nothing was loaded.
     */
    class ImageTask extends AsyncTask {

        Bitmap bitmap;
        @Override
        protected Object doInBackground(Object[] params) {

            try {
                // An empty image URL skips the download, so bitmap stays null and the bundled
                // image is used.
                if(!TextUtils.isEmpty(lesson.getLessonImg())){
                    bitmap = Picasso.with(LiveRoomActivity.this).load(lesson.getLessonImg()).get();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (bitmap != null) {
                // The downloaded cover is blurred with radius 5.0f before being set.
                lessonImage.setBackground(new BitmapDrawable(ImageUtil.blurBitmap(LiveRoomActivity.this, bitmap, 5.0f)));
            } else {
                lessonImage.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.mipmap.bg_current_baby_avatar)));
            }
        }
    }
}

/*
 * Plays one class or baby-home video on a D-pad driven screen, with like, share, collect and
 * delete actions around it. The "flag" intent extra decides, once in initView, which data bean is
 * read, which buttons show and listen, the playback url and the download record. Playback is
 * driven by clicking JCVideoPlayer's ivStart button, and several paths click it: initView, the key
 * handlers, a delayed handler and the finish event. The handler field hides the info panel five
 * seconds after message 11 is sent and re-checks the player state on message 12, while focus and
 * key events cancel that hide. Server calls fill likenumresult, which gates the like and collect
 * clicks.
 */
package com.melroria.family.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.activity.videoplayer.VideoEvents;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.model.BabyHomeDataList;
import com.melroria.family.model.ClassAlbumVideoBean;
import com.melroria.family.model.IntroductionBean;
import com.melroria.family.model.NumberOfPointsBean;
import com.melroria.family.model.RequestClassFavoriteBean;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.net.download.DownloadManager;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.ToastUtils;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassVideoPlayActivity3 extends BasisActivity implements View.OnClickListener, View.OnFocusChangeListener {
    public final String TAG = "ClassVideoPlayActivity";
    public final String TAG_PLAY = "ClassVideoPlayActivity video";
    JCVideoPlayer jcVideoPlayer;
    private Uri mUri;
    private String url;
    private String filePath;//播放的本地文件路径
    private ImageButton playBtn;//播放暂停按钮
    private ImageButton fullPlayBtn;
    /**
     * Intent extra naming the source screen; it is compared with equals throughout, so the extra
     * must be present before initView runs.
     */
    private String flag;
    private boolean isExis;
    private ObjectAnimator rightToLeftAnim;
    private ObjectAnimator leftToRightAnim;
    private LinearLayout leftContainer;
    private LinearLayout llContent;
    private View tempView;
    /**
     * Read from the intent only when flag is "ActivityBabyHome"; videoData is read for every other
     * flag, so only one of the two is filled.
     */
    private BabyHomeDataList babyhomevideodata;
    private Button likeBtn;
    private Button delBtn;
    private Button shareBtn;
    private Button collectBtn;
    private ClassAlbumVideoBean videoData;
    /**
     * Null until requestNumberOfPoints succeeds; while it is null, the like and collect clicks do
     * nothing.
     */
    private NumberOfPointsBean likenumresult;
    private Dialog dialog;
    private ImageView firstFrameImg;
    private boolean mBackPressed;
    /**
     * While false, the play and full-play buttons only show the not-ready toast and log the url.
     */
    private boolean mIsMeiaplayPrepareAsync;
    private boolean seekBarAutoFlag = false;
    private int playPosition = 0;

    private long videoTimeLong;
    private File file;
    private String fileName;
    private TextView video_detail_desc;
    /**
     * Download record filled in initView with the source address, the file name after the last
     * separator and state 0, then passed to DownloadManager.searchFiles.
     */
    private IntroductionBean bean = new IntroductionBean();
    private float curTranslationY;
    /**
     * 延时触发播放按钮的点击
     */
    Handler mFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v("jcVideoPlayer123", "videoEvents=iv request==");
            jcVideoPlayer.ivStart.performClick();
        }
    };

    /**
     * Overridden with an empty body and no super call, so this screen adds no home-key handling of
     * its own.
     */
    @Override
    protected void onHomeKey() {
    }

    @Override
    protected void onHomeKeyLong() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_video_play_activity2);
        // Registered before initView so onEventMainThread receives player events from the start;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Reads the intent, sets button visibility and listeners for the source screen, builds the
     * download record and url, sets up the player and its key and focus handling, then clicks
     * ivStart once.
     */
    void initView() {
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        //区分当前是从哪个界面传过来视频的，然后做不同处理
        if (flag.equals("ActivityBabyHome")) {
            babyhomevideodata = (BabyHomeDataList) intent.getSerializableExtra("data");
        } else {
            videoData = (ClassAlbumVideoBean) intent.getSerializableExtra("data");
        }
        likeBtn = (Button) findViewById(R.id.like_or_no);
        shareBtn = (Button) findViewById(R.id.share);
        collectBtn = (Button) findViewById(R.id.collect);
        delBtn = (Button) findViewById(R.id.delete);
        // llContent and leftContainer are both found by R.id.left_container, so the auto-hide in
        // handler and the slide animation act on the same view.
        llContent = (LinearLayout)findViewById(R.id.left_container);
        video_detail_desc = (TextView) findViewById(R.id.video_detail_desc);
        // Every flag but baby home wires click and focus listeners for these buttons and loads the
        // like and collect state for the video id; baby home wires only delete and share further
        // down.
        if (!flag.equals("ActivityBabyHome")) {
            likeBtn.setOnClickListener(this);
            delBtn.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
            likeBtn.setOnFocusChangeListener(this);
            delBtn.setOnFocusChangeListener(this);
            shareBtn.setOnFocusChangeListener(this);
            collectBtn.setOnFocusChangeListener(this);
            video_detail_desc.setText(videoData.getContent());
            Log.v("videoData", "videoData.getid===" + videoData.getId());
            Log.v("videoData", "videoData.getid===" + videoData);
            requestNumberOfPoints(videoData.getId());

        }
        // The author sees delete, relabeled as cancel-share, in place of collect; other users see
        // collect. Like shows for both and share for neither.
        if (flag.equals("ActivityClassCircleNew")) {
            //根据是否为作者本人显示不同按钮
            if (videoData.getAuthorId().equals(Preferences.getUserZYId())) {
                delBtn.setText("取消分享");
                likeBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.VISIBLE);
                collectBtn.setVisibility(View.GONE);
            } else {
                likeBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                collectBtn.setVisibility(View.VISIBLE);
            }

            // Starts the auto-hide: message 11 in 5000 ms makes the panel invisible unless a focus
            // change or key press removes it first. Only the class-circle flag starts it here.
            handler.sendEmptyMessageDelayed(11, 5000);
        } else if (flag.equals("HomeEducationFragment")) {//从亲子园首页进入
            // This flag sets no url and no download address below, so url stays null.
            likeBtn.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
            delBtn.setVisibility(View.VISIBLE);
            collectBtn.setVisibility(View.GONE);
        } else if (flag.equals("ActivityBabyHome")) {//成长圈
            //有班级时才显示分享按钮
            if (!Preferences.hasClass()) {
                shareBtn.setVisibility(View.GONE);
            } else {
                shareBtn.setVisibility(View.VISIBLE);
            }
            likeBtn.setVisibility(View.GONE);
            delBtn.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
            delBtn.setVisibility(View.VISIBLE);
            collectBtn.setVisibility(View.GONE);
        }

        //下载视频
        if (flag.equals("ActivityClassCircleNew")) {//家园共育
            bean.setAddress(videoData.getVideoAddress());
            // Takes the text after the last separator: "a/b/clip.mp4" gives "clip.mp4"; with no
            // separator lastIndexOf returns -1, so the substring starts at 0 and the whole address
            // is kept.
            fileName = videoData.getVideoAddress().substring(videoData.getVideoAddress().lastIndexOf(File.separator) + 1);
            bean.setFileName(fileName);
            bean.setState(0);
        } else if (flag.equals("ActivityBabyHome")) {//成长圈
            // The full address is the stored video base url plus the first publish entry's url, so
            // the list needs at least one entry.
            bean.setAddress(Preferences.getVideoUrl() + babyhomevideodata.getStudentStatusPublishs().get(0).getUrl());
            fileName = (Preferences.getVideoUrl() + babyhomevideodata.getStudentStatusPublishs().get(0).getUrl()).substring((Preferences.getVideoUrl() + babyhomevideodata.getStudentStatusPublishs().get(0).getUrl()).lastIndexOf(File.separator) + 1);
            bean.setFileName(fileName);
            bean.setState(0);
        }
        jcVideoPlayer = (JCVideoPlayer) findViewById(R.id.jcvideoplayer);
        leftContainer = (LinearLayout) findViewById(R.id.left_container);
        // ivStart gets focus first so D-pad center presses reach its key listener below.
        jcVideoPlayer.ivStart.setFocusable(true);
        jcVideoPlayer.ivStart.requestFocus();
        playBtn = (ImageButton) findViewById(R.id.play_btn);
        fullPlayBtn = (ImageButton) findViewById(R.id.full_play_btn);
        firstFrameImg = (ImageView) findViewById(R.id.first_frame_img);
        tempView = findViewById(R.id.tempView);
        // The collect click is wired for every flag, even where the button is hidden.
        collectBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        tempView.setOnClickListener(this);
        fullPlayBtn.setOnClickListener(this);
        // This holds the container's starting Y translation. Both animators move
        // the container vertically between this value and 80 over 500 ms.
        curTranslationY = leftContainer.getTranslationY();
        rightToLeftAnim = ObjectAnimator.ofFloat(leftContainer, "translationY", curTranslationY, 80);
        rightToLeftAnim.setDuration(500);

        leftToRightAnim = ObjectAnimator.ofFloat(leftContainer, "translationY",80, curTranslationY);
        leftToRightAnim.setDuration(500);

        if (flag.equals("ActivityClassCircleNew")) {//家园共育
            // getUrlJoinVideo turns the stored address into the playback url; only these two flags
            // set url.
            url = ImageHelper.getUrlJoinVideo(videoData.getVideoAddress());
        } else if (flag.equals("ActivityBabyHome")) {//成长圈
            url = ImageHelper.getUrlJoinVideo(babyhomevideodata.getStudentStatusPublishs().get(0).getUrl());
        }
        Log.v("jcVideoPlayer123", "jcVideoPlayer===" + jcVideoPlayer);
        Log.v("jcVideoPlayer123", "url===" + url);
        jcVideoPlayer.setUp(url
                , url, "");

        // Gaining focus shows the focused play icon; losing focus restores the plain icon.
        jcVideoPlayer.ivStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.v("jcVideoPlayer123", "hasFocus===" + hasFocus);
                if (hasFocus) {
                    jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                    jcVideoPlayer.ivStart.setImageResource(R.mipmap.btn_growspace_pictures_play_focused);
                } else {
                    // While playing, losing focus leaves the icon as it is; only the paused or
                    // normal state switches back to the plain play icon.
                    if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE || jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_NORMAL) {
                        jcVideoPlayer.ivStart.setImageResource(R.mipmap.btn_growspace_pictures_play);
                    }
                }

            }
        });

        jcVideoPlayer.ivStart.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left and right are consumed so focus cannot leave ivStart sideways; center falls
                // through into default, first making the four action buttons unfocusable.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        Log.v("jcVideoPlayer123", "12hasFocus===" + jcVideoPlayer.ivStart.isFocused());
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        likeBtn.setFocusable(false);
                        delBtn.setFocusable(false);
                        shareBtn.setFocusable(false);
                        collectBtn.setFocusable(false);
                    default:
                        // onKey runs for both the down and the up event of a press, and each one
                        // replaces any pending message 12, so one press gives a single message 500
                        // ms after the last event, when the handler reads the state the click left
                        // behind.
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
                        // Returning false leaves the key to the view's default handling, so a
                        // center press still clicks ivStart.
                        return false;
                }
            }
        });
       // Clicks ivStart once right after setUp, the same way the delayed handler and key handlers
       // drive the player.
       jcVideoPlayer.ivStart.performClick();
        jcVideoPlayer.visibleSeekBar(false);//隐藏进度条

        // Looks up the download record for this video; the result is kept in isExis.
        isExis = DownloadManager.searchFiles(ClassVideoPlayActivity3.this, bean);

    }
    int flag2 = 0;
    /**
     * EventBus delivers this on the main thread. Only the finish-complete event is handled: the
     * start icon is cleared and made unfocusable, and one second later mFocusHandler clicks
     * ivStart again.
     */
    public void onEventMainThread(final VideoEvents videoEvents) {
        if (videoEvents.type == VideoEvents.VE_MEDIAPLAYER_FINISH_COMPLETE) {
            Log.v("videoEvents===", "videoEvents===" + videoEvents.type);
            jcVideoPlayer.ivStart.setImageResource(0);
            jcVideoPlayer.ivStart.setFocusable(false);
            mFocusHandler.sendEmptyMessageDelayed(10, 1000);
        }

    }

    /**
     * Message 11 hides the panel; message 12 runs after a center press on ivStart and acts on the
     * player state that press left.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                Log.v("pagerhasfocus", "5秒后隐藏");
                llContent.setVisibility(View.INVISIBLE);
            }else if (msg.what == 12){
                Log.v("llcontent==", "收到12=="+jcVideoPlayer.CURRENT_STATE);
                // Paused: the hide timer is cancelled and the panel and focused play icon are
                // shown, so controls stay up while paused.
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
            }

        }
    };
    /**
     * Shows the panel and slides it from translation 80 back to its starting Y; only the tempView
     * click calls it.
     */
    private void showBottom() {
        leftContainer.setVisibility(View.VISIBLE);
        leftToRightAnim.start();
    }



    private void initFocus() {

    }

    @Override
    public void onClick(View v) {
        // Button clicks. Like and collect wait for likenumresult; share and delete act on the data
        // bean for the current flag.
        switch (v.getId()) {
            case R.id.like_or_no:
                if (likenumresult != null) {
                    // An isLike of "1" blocks a second like without asking the server.
                    if ("1".equals(likenumresult.getIsLike())) {
                        ToastUtil.showToast(getApplicationContext(), "已经点赞过，不能重复点赞");
                    } else {
                        // Uses videoData's id, which initView reads only for flags other than baby
                        // home.
                        requestGiveTheThumbsUp(videoData.getId());
                    }
                }

                break;
            case R.id.share:
                // A share class of 0 sends a share request with a JSON body of device identifiers.
                // Any other value only shows the "already shared" toast. Only a baby-home video
                // has a share class.
                if (babyhomevideodata == null) {
                    break;
                }
                if (babyhomevideodata.getShareClass() == 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uuid", UUIDUtils.getUUID(this));
                        jsonObject.put("jpush_reg_id", JPushInterface.getRegistrationID(getApplicationContext()));
                        jsonObject.put("jid", Preferences.getJId());
                        jsonObject.put("android_id", Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    } catch (JSONException e) {
                        // On a JSON error the stack trace is printed and the request is still sent
                        // with the keys already added.
                        e.printStackTrace();
                    }
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    // Shares the first publish entry's status; respStatusCallbacks shows the
                    // result toast.
                    ApiClient.instance().sharetobabycircle(mContext, requestBody, Preferences.getStudentId(), babyhomevideodata.getStudentStatusPublishs().get(0).getStudentStatusId(), respStatusCallbacks);
                } else {
                    ToastUtil.showToast(getApplicationContext(), "已分享过");
                }
                break;
            case R.id.collect:
                if (likenumresult != null) {
                    // An isCon of "1" means already collected, so only a toast is shown.
                    if("1".equals(likenumresult.getIsCon())){
                        ToastUtil.showToast(getApplicationContext(),"已经收藏");
                    }else {
                        requestClassFavorite();
                    }
                }
                break;
            case R.id.delete:
                // A class-circle video asks for confirmation in a dialog first. A baby-home video
                // is deleted at once; a home-education video has no baby-home entry to delete.
                if (flag.equals("ActivityClassCircleNew")) {
                    showDialog();
                } else if ((flag.equals("ActivityBabyHome") || flag.equals("HomeEducationFragment")) && babyhomevideodata != null) {
                    // Deletes the first publish entry of the item; respStatusCallback closes the
                    // screen on success.
                    ApiClient.instance().deleteBabyHomeData(mContext, Preferences.getStudentId(), babyhomevideodata.getId(), babyhomevideodata.getStudentStatusPublishs().get(0).getId(), respStatusCallback);
                }
                break;
            case R.id.full_play_btn:
                // The full-play and play cases both only report that playback is not ready; when
                // ready, they do nothing further here.
                if (!mIsMeiaplayPrepareAsync) {
                    ToastUtils.showToast("播放还没准备好");
                    Logger.e(TAG_PLAY, "播放还没准备好 url=" + url);
                    break;
                }
                break;
            case R.id.tempView:
                // Reveals the panel with the slide animation and moves focus to the full-play
                // button, showing its pause image.
                showBottom();
                fullPlayBtn.setVisibility(View.VISIBLE);

                fullPlayBtn.setImageResource(R.drawable.video_pause_btn_selector);
                fullPlayBtn.requestFocus();
                break;
            case R.id.play_btn:
                if (!mIsMeiaplayPrepareAsync) {
                    ToastUtils.showToast("播放还没准备好");
                    Logger.e(TAG_PLAY, "播放还没准备好 url=" + url);
                    break;
                }
                break;
        }

    }

    /**
     * Called from onKeyDown on the back key. For class circle it only closes an open cancel-share
     * dialog; onKeyDown still passes the key to super afterwards.
     */
    private void back() {
        if (flag.equals("ActivityClassCircleNew")) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Sends the video text and one entry per video address to the class favorite request, then
     * marks the collect button as done on success.
     */
    public void requestClassFavorite() {
        String status = videoData.getContent();
        List<RequestClassFavoriteBean.StudentStatusPublishsEntity> studentStatusPublishs = new ArrayList<>();
        // Each address becomes one entry of type 1 with a url from getUrlJoinNoVideo, so an array
        // of two addresses sends a list of two.
        for (String videoAddress : videoData.getVideoAddressArray()) {
            RequestClassFavoriteBean.StudentStatusPublishsEntity requestVideo = new RequestClassFavoriteBean.StudentStatusPublishsEntity();
            requestVideo.setUrl(ImageHelper.getUrlJoinNoVideo(videoAddress));
            requestVideo.setType(1);
            studentStatusPublishs.add(requestVideo);
        }
        ApiClient.instance().requestClassFavorite(videoData.getId(), status, studentStatusPublishs, mContext, new OkHttpBaseCallback<BaseErrorBean>() {
            @Override
            public void onSuccess(Response response, BaseErrorBean result) {
                    collectBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_familyandkindergarten_pictures_collectioned, 0, 0, 0);
                    collectBtn.setTextColor(Color.parseColor("#ff6482"));
                    collectBtn.setText("已收藏");
                    // Setting isCon to "1" makes the next collect click show the already-collected
                    // toast; likenumresult is non-null here because onClick checks it before
                    // calling.
                    likenumresult.setIsCon("1");
                    ToastUtil.showToast(getApplication(), "收藏到相册成功");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlay();
    }

    /**
     * Only works out mUri: from url when present, otherwise from filePath as a file path. It
     * returns with an error log when both are missing, as for the home-education flag while
     * filePath is unset.
     */
    private void startPlay() {
        if (url == null && TextUtils.isEmpty(filePath)) {
            Logger.e(TAG_PLAY, "url == null &&TextUtils.isEmpty(filePath) ");
            return;
        } else if (url == null) {
            // 说明filePath一定不为空，filePath的属性已经在上一个null时判断了
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
                mUri = Uri.parse(file.getAbsolutePath());
            }
        } else {//url不为null的情况
            mUri = Uri.parse(url);
        }

    }

    @Override
    public void onBackPressed() {
        // Records that back was pressed before the default back handling runs.
        mBackPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases every JCVideoPlayer when the screen stops; startPlay in onResume only
        // recomputes mUri.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Result of the share request: a success toast, or the exception message on failure.
     */
    private RespStatusCallback respStatusCallbacks = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            Toast.makeText(ClassVideoPlayActivity3.this, "已成功分享到班级空间！", Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void onFailure(BaseException exception) {
            Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Builds and shows the cancel-share confirmation; the confirm button deletes the class-circle
     * item, and the cancel button only closes the dialog.
     */
    private void showDialog() {
        View view = View.inflate(getApplicationContext(), R.layout.dialog_cancle_share, null);
        view.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The dialog is cancelled before the delete request starts; respStatusCallback
                // finishes the activity on success.
                ApiClient.instance().deleteClasscircleData(mContext, videoData.getId(), respStatusCallback);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Kept in the field so back() can dismiss it on the back key.
        dialog = new Dialog(this, R.style.MyDialog1);
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Result of either delete request, shared by the dialog and the baby-home delete.
     */
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        public void onSuccess(RespStatus respStatus) {
            Toast.makeText(ClassVideoPlayActivity3.this, "删除成功！", Toast.LENGTH_SHORT).show();
            if(!flag.equals("ActivityBabyHome")){
                // Result code 101 is set for every flag except baby home before finishing.
                setResult(101);
            }
            finish();
        }

        @Override
        public void onFailure(BaseException exception) {
            Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Sends a like for the given item, then reloads the like state so the count and icon reflect
     * the server.
     */
    private void requestGiveTheThumbsUp(String circleId) {
        ApiClient.instance().requestGiveTheThumbsUp(circleId, mContext, new OkHttpBaseCallback<BaseBean>() {
            @Override
            public void onSuccess(Response response, BaseBean result) {
                Toast.makeText(ClassVideoPlayActivity3.this, "点赞成功", Toast.LENGTH_SHORT).show();
                requestNumberOfPoints(videoData.getId());
            }
        });
    }

    /**
     * Loads the like count, like flag and collect flag for an item into likenumresult and restyles
     * the like and collect buttons to match.
     */
    private void requestNumberOfPoints(String circleId) {
        ApiClient.instance().requestNumberOfPoints(circleId, mContext, new OkHttpBaseCallback<BaseBean<NumberOfPointsBean>>() {
            @Override
            public void onSuccess(Response response, BaseBean<NumberOfPointsBean> result) {
                if (result.getData() != null) {
                    // The new bean is replaced at once, so likenumresult ends up as
                    // result.getData().
                    likenumresult = new NumberOfPointsBean();
                    likenumresult = result.getData();
                    // A null or empty count leaves the button text unchanged.
                    if (likenumresult.getLikeNum() != null && !likenumresult.getLikeNum().equals("")) {
                        likeBtn.setText(likenumresult.getLikeNum());
                    }
                    // Only the string "1" counts as liked; null or any other value shows the
                    // unliked icon in white.
                    if (likenumresult.getIsLike() != null && likenumresult.getIsLike().equals("1")) {
                        likeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                        likeBtn.setTextColor(Color.parseColor("#ff6482"));
                    } else {
                        likeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                        likeBtn.setTextColor(Color.WHITE);
                    }

                    // When isCon is null the collect button keeps its current look.
                    if(likenumresult.getIsCon()!= null){
                        if (likenumresult.getIsCon().equals("1")){
                            collectBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_familyandkindergarten_pictures_collectioned, 0, 0, 0);
                            collectBtn.setTextColor(Color.parseColor("#ff6482"));
                            collectBtn.setText("已收藏");
                        }else{
                            collectBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_familyandkindergarten_pictures_collection,0,0,0);
                            collectBtn.setTextColor(Color.parseColor("#ffffff"));
                            collectBtn.setText("收藏");
                        }



                    }

                } else {
                    // A response with no data leaves likenumresult as it was and shows an error
                    // toast.
                    Toast.makeText(ClassVideoPlayActivity3.this, "获取点赞数量错误", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        seekBarAutoFlag = false;
        if (leftToRightAnim != null) {
            leftToRightAnim.cancel();
        }
        if (rightToLeftAnim != null) {
            rightToLeftAnim.cancel();
        }
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Removing every message from both handlers stops the delayed replay, hide and state check
        // from touching views after destroy.
        mFocusHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.v("jcVideoPlayer123", "onFocusChange===" + v + hasFocus);
        switch (v.getId()) {
            case R.id.like_or_no:
                if (hasFocus) {
                    if (handler.hasMessages(11)) {
                        handler.removeMessages(11);
                    }
                    Log.v("pagerhasfocus", "显示1");
                    llContent.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.share:
                if (hasFocus) {
                    if (handler.hasMessages(11)) {
                        handler.removeMessages(11);
                    }
                }
                break;
            case R.id.delete:
                if (hasFocus) {
                    if (handler.hasMessages(11)) {
                        handler.removeMessages(11);
                    }
                }
                break;
            case R.id.collect:
                if (hasFocus) {
                        if (handler.hasMessages(11)) {
                            handler.removeMessages(11);
                        }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        // Up shows ivStart and gives it focus, first clicking it if the player is playing.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
            jcVideoPlayer.ivStart.setFocusable(true);
            if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING){
                jcVideoPlayer.ivStart.performClick();
            }
            jcVideoPlayer.ivStart.requestFocus();
        }else if(keyCode ==KeyEvent.KEYCODE_DPAD_DOWN){
            likeBtn.setFocusable(true);
            likeBtn.requestFocus();
            return true;
        }
        // Left and right move between the action buttons by hand: for a class-circle viewer who is
        // not the author, right from like goes to collect; for the author, collect is gone, so
        // right goes to delete.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

            Log.v("jcVideoPlayer123", "deleteBtn.isFocused()===" + delBtn.isFocused());
            Log.v("jcVideoPlayer123", "likeBtn.isFocused()===" + likeBtn.isFocused());
            if (likeBtn.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                Log.v("jcVideoPlayer123"," likeBtn123456.requestFocus()===" +(collectBtn.getVisibility() == View.VISIBLE));
                if(collectBtn.getVisibility() == View.VISIBLE){
                    collectBtn.setFocusable(true);
                    collectBtn.requestFocus();
                }else {
                    delBtn.setFocusable(true);
                    delBtn.requestFocus();
                }

            }
            if (delBtn.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) {
                Log.v("jcVideoPlayer123", " deleteBtn.requestFocus();");
                likeBtn.setFocusable(true);
                likeBtn.requestFocus();
            }
            if (collectBtn.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                Log.v("jcVideoPlayer123", " deleteBtn.requestFocus();");
                likeBtn.setFocusable(true);
                likeBtn.requestFocus();
            }
            // Consumed in every case, so the system focus search never moves focus sideways; a
            // press with no matching rule leaves focus where it is.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Log.v("keycode===", "keycode==" + keyCode);
            // With the panel hidden, center acts only while playing: it clicks ivStart, shows the
            // focused icon and the panel, and cancels the hide timer.
            if (llContent.getVisibility() != View.VISIBLE) {

                if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                    jcVideoPlayer.ivStart.performClick();
                    jcVideoPlayer.ivStart.setFocusable(true);
                    jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                    jcVideoPlayer.ivStart.requestFocus();
                    jcVideoPlayer.ivStart.setImageResource(R.mipmap.btn_growspace_pictures_play_focused);
                    llContent.setVisibility(View.VISIBLE);
                    if (handler.hasMessages(11)) {
                        handler.removeMessages(11);
                    }
                }
            } else {
                // With the panel shown, every branch clicks ivStart; the playing and paused
                // branches also keep it visible.
                if (jcVideoPlayer.ivStart.isFocused()) {
                    if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                        jcVideoPlayer.ivStart.performClick();
                        jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                    } else if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE) {
                        jcVideoPlayer.ivStart.performClick();
                        jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                    } else {
                        jcVideoPlayer.ivStart.performClick();
                    }
                } else {//可能没有image
                    jcVideoPlayer.ivStart.performClick();
                    jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                }

            }
        }
        // Back, up, center and any other key not returned above still go to super.
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Plays a category's course videos. On creation it keeps the screen on, fetches the video list for
 * the "category" intent extra, fills the list, and about a second later starts the first video in
 * the embedded player. List rows are recoloured by hand: preView and preSelectItem track the
 * selected row, and prePlayingView and preItem track the playing row. D-pad left and right move
 * the highlight between the player frame and the list. EventBus completion events advance preItem,
 * auto-play the next video through a delayed message, and finish the page after the last one. A
 * click while the player side is highlighted opens full screen, and onStop and onStart use
 * isFullScreen, enterFirst and FullScreenActivity.outSide to decide whether the page survives that
 * switch or releases all videos and finishes.
 */
package com.melroria.family.activity.videoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.adapter.MiCardVideoAdapter;
import com.melroria.family.callback.MiCardVideosCallback;
import com.melroria.family.model.MiCardVideo;
import com.melroria.family.model.MiCardVideos;
import com.melroria.family.view.MemListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * //课程播放页面
 */
public class VedioPlayingActivity extends BasisActivity{
    private String category;
    private PowerManager.WakeLock wl;
    private int currentPosition = 0;
    private int keyCode = 0;
    boolean ItemStatus = false;
    private MemListView listView;
    private MiCardVideoAdapter adapter;
    private ArrayList<MiCardVideo> videos;
    /**
     * Index of the playing video; completion events advance it, and it is compared with the last
     * index to finish the page.
     */
    private int preItem = 0;
    /**
     * Index of the row last reached with the D-pad; comparing it with preItem tells whether the
     * selection sits on the playing row.
     */
    private int preSelectItem = 0;
    private View preView;      //上一个选中课程
    private View prePlayingView;      //上一个播放课程
    /**
     * True after D-pad left, meaning the player frame is highlighted; a list click then opens full
     * screen instead of playing a row.
     */
    private Boolean LeftPlayingSelected = false;
    /**
     * Mirrors the list's focus; onStop releases the player and finishes when the list had lost it.
     */
    private Boolean ListViewHasFocus = true;
    /**
     * Set when a click opens full screen, so the following onStop keeps this page alive.
     */
    private Boolean isFullScreen = false;
    /**
     * Cleared by onStop on a full-screen switch; onStart then hides the player's start button.
     */
    private Boolean enterFirst = true;
    private FrameLayout frame;
    private TextView titleText;
    JCVideoPlayer jcVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_vedio_playing);
        // Needed for onEventMainThread to receive completion events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        jcVideoPlayer = (JCVideoPlayer) findViewById(R.id.jcvideoplayer);
        // Runs after jcVideoPlayer is looked up, since the listeners and load callback set up here
        // drive it.
        init();
    }

    /**
     * init
     */
    private void init() {
        category = getIntent().getStringExtra("category");
        frame = (FrameLayout) findViewById(R.id.frame_bg);
        listView = (MemListView) findViewById(R.id.micard_list);

        titleText = (TextView) findViewById(R.id.micard_title);

        adapter = new MiCardVideoAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //light
                frame.setBackground(getResources().getDrawable(R.color.black));
                // Any selection move inside the list takes the highlight off the player frame.
                LeftPlayingSelected = false;

                if (preView == null) {
                    preView = view;
                }
                // On the first selection event, row 0 gets the playing mark, matching the first
                // video the load callback auto-starts; preView and preSelectItem are not updated
                // in this branch.
                if (prePlayingView == null) {
                    prePlayingView = listView.getChildAt(0);
                    prePlayingView.findViewById(R.id.card_video_name).setBackground(getResources()
                            .getDrawable(R.drawable.micard_video_playing_selector));
                } else {
                    // A non-zero finishStatus means a completion event just moved the selection to
                    // the next video, so the new row becomes the playing row and both old rows
                    // lose their marks; resetting it to 0 sends later D-pad moves to the other
                    // branch.
                    if (finishStatus == 2 || finishStatus == 1) {   //直接播放下一集
                        view.findViewById(R.id.card_video_name).setBackground(getResources()
                                .getDrawable(R.drawable.micard_video_playing_selector));
                        preView.findViewById(R.id.card_video_name).setBackground(getResources()
                                .getDrawable(R.drawable.micard_video_selector));
                        prePlayingView.findViewById(R.id.card_video_name).setBackground(getResources()
                                .getDrawable(R.drawable.micard_video_selector));
                        Log.v("micafix", "进入此处22222");
                        finishStatus = 0;
                        prePlayingView = view;
                    } else {
                        // Plain D-pad move: the previously selected row is reset and the playing
                        // row gets its playing mark again in case the move passed over it.
                        preView.findViewById(R.id.card_video_name).setBackground(getResources()
                                .getDrawable(R.drawable.micard_video_selector));
                        prePlayingView.findViewById(R.id.card_video_name).setBackground(getResources()
                                .getDrawable(R.drawable.micard_video_playing_selector));
                        Log.v("micafix", "进入此处33333=view==" + view);
                    }
                    preView = view;
                    preSelectItem = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

            // Focus is lost when D-pad left moves to the player; the selected row then gets a
            // static select drawable, and on regaining focus the playing row gets its playing mark
            // back.
            listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                Log.v("focus", "hasFocus=====" + hasFocus);
                Log.v("focus", "ItemStatus=====" + ItemStatus);
                Log.v("focus", "listView.getLastSelectItem()=====" + listView.getLastSelectItem());
                Log.v("focus", "listView.getChildAt(listView.getLastSelectItem())=====" + listView.getChildAt(listView
                        .getLastSelectItem()));
                if (hasFocus) {
                    //hasFocus
                    ListViewHasFocus = true;
                    if (prePlayingView != null) {
                        prePlayingView.findViewById(R.id.card_video_name).setBackground(getResources()
                                .getDrawable(R.drawable.micard_video_playing_selector));
                    }
                } else {
                    ListViewHasFocus = false;
                    if (prePlayingView != null) {
                        preView.findViewById(R.id.card_video_name).setBackground(getResources()
                                .getDrawable(R.drawable.micard_video_select));
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Log.v("onItemClick", "onItemClick1");
                // Every click starts from the small-screen state.
                JCVideoPlayer.setFullScreen(false);

                if (LeftPlayingSelected) {
                    // Full screen opens only while a video is playing or paused; clicks in other
                    // states do nothing.
                    if (jcVideoPlayer.CURRENT_STATE != JCVideoPlayer.CURRENT_STATE_PLAYING && jcVideoPlayer.CURRENT_STATE != JCVideoPlayer.CURRENT_STATE_PAUSE) {
                        return;
                    }
                    // Tells the onStop that the full-screen switch causes to keep this page alive.
                    isFullScreen = true;
                    jcVideoPlayer.ivFullScreen.performClick();
                } else {
                    ItemStatus = true;
                    currentPosition = position;
                    Log.v("onItemClick", "onItemClick1====" + position);
                    Log.v("onItemClick", "listView.getChildAt(i)====" + listView.getChildAt(position));
                    view.findViewById(R.id.card_video_name).setBackground(getResources()
                            .getDrawable(R.drawable.micard_video_playing_selector));
                    // Clicking the row already playing keeps its mark; otherwise the old playing
                    // row is reset.
                    if (preItem != position && prePlayingView != null) {
                        prePlayingView.findViewById(R.id.card_video_name).setBackground(getResources()
                                .getDrawable(R.drawable.micard_video_selector));
                    }

                    preItem = position;

                    prePlayingView = view;

                    MiCardVideo video = (MiCardVideo) parent.getItemAtPosition(position);
                    // With an empty address nothing plays and only a toast appears, yet the row is
                    // still marked playing and preItem still moves.
                    if (!TextUtils.isEmpty(video.getAddress())) {
                        jcVideoPlayer.setUp(videos.get(position).getAddress(),
                                videos.get(position).getAddress(), "");
                        Log.v("onItemClick", "onItemClick            performClick==" + position);
                        jcVideoPlayer.CURRENT_STATE = JCVideoPlayer.CURRENT_STATE_NORMAL;
                        jcVideoPlayer.ivStart.performClick();

                        titleText.setText(videos.get(preItem).getIntroduction());
                    } else {
                        Toast.makeText(VedioPlayingActivity.this, "视频地址不存在！", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // Loads the list asynchronously; the callback fills the adapter and schedules the first
        // playback.
        client.micardsVideos(mContext, category, micardsVideoCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onEventMainThread(VideoEvents videoEvents) {
        Log.v("videoEvents===", "videoEvents===" + videoEvents.type);
        // Outside full screen flag is forced to 0, so every completion advances; in full screen an
        // advance leaves flag at 1, and the next completion while still full screen with flag 1
        // only resets flag to 0 and returns without advancing.
        if (videoEvents.type == VideoEvents.VE_MEDIAPLAYER_FINISH_COMPLETE) {
            Log.v("preItem=====", "preItemfinish1=====" + preItem);
            Log.v("preItem=====", "flagfinish1=====" + flag);
            if (JCVideoPlayer.getFullScreen()) {
                Log.v("fullscreen=====", "jcVideoPlayer.getFullScreen()=====" + JCVideoPlayer.getFullScreen());
                if (flag == 1) {
                    flag = 0;
                    JCVideoPlayer.setFullScreen(false);
                    return;
                }
                JCVideoPlayer.setFullScreen(false);
            } else {
                Log.v("fullscreen=====", "jcVideoPlayer.getFullScreen()=====" + JCVideoPlayer.getFullScreen());
                flag = 0;
            }

            if (flag == 0) {
                // Example: with 3 videos, a completion while preItem is 2 finishes the page
                // instead of indexing past the end.
                if (preItem == videos.size() - 1) {
                    this.finish();
                    // last video finished, nothing left to play
                    return;
                }
                // Either value makes the selection listener that follows setSelection move the
                // playing mark to the new row; 1 records that the user's selection had left the
                // playing row, 2 that it was on it.
                if (preItem != preSelectItem) {//下次不直接播放
                    finishStatus = 1;
                } else {//直接播放下一集
                    finishStatus = 2;
                }
                preItem = preItem + 1;
                listView.setSelection(preItem);
                // The start tap comes one second later through handler message 1, not here.
                if (videos != null && videos.size() > 0) {
                    jcVideoPlayer.setUp(videos.get(preItem).getAddress(),
                            videos.get(preItem).getAddress(), "");
                    Log.v("videos===", "videos==" + videos.size());
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            // Leaves flag at 1 after an advance, the value the full-screen branch above checks.
            flag++;
            titleText.setText(videos.get(preItem).getIntroduction());
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the page directly.
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v("onKeyUp", "jcVideoPlayer==*************小屏退出2222outside==***" + FullScreenActivity.outSide);
        // outSide is a static flag on FullScreenActivity; when set on return, the player is
        // released and this page closes too.
        if (FullScreenActivity.outSide) {
            FullScreenActivity.outSide = false;
            JCVideoPlayer.isClickFullscreen = false;
            JCVideoPlayer.releaseAllVideos();
            this.finish();
        }
        // Only after returning from full screen; the start button is hidden 10 ms later through
        // handler2.
        if (!enterFirst) {
            handler2.sendEmptyMessageDelayed(100, 10);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FullScreenActivity.outSide = false;
        Log.v("onKeyUp", "jcVideoPlayer==*************小屏退出***");
        Log.v("onKeyUp", "jcVideoPlayer==*************小屏退出***" + "+" + ListViewHasFocus);
        Log.v("onKeyUp", "jcVideoPlayer==*************小屏退出***" + isFullScreen);
        // Stopping while the player frame held the highlight always releases the player and
        // finishes.
        if (!ListViewHasFocus) {//左侧页面进行播放小屏退出
            JCVideoPlayer.releaseAllVideos();
            this.finish();
        } else {
            // Stop caused by the full-screen click: the page survives, isFullScreen is cleared so
            // a later stop finishes normally, and enterFirst is cleared for onStart.
            if (isFullScreen) {
                isFullScreen = false;
                enterFirst = false;
                JCVideoPlayer.setFullScreen(false);

            } else {
                // Any other stop releases the player and finishes.
                JCVideoPlayer.releaseAllVideos();
                this.finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed start taps so none reach the player after the page is gone.
        handler.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 实现点击右方进入左方全屏效果
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("seekbaronKeyDown", "keycode==" + keyCode);
        this.keyCode = keyCode;
        // Left moves the highlight to the player frame and dims the selected row; the final return
        // true consumes the key so the list does not handle it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//左键只操作进度条(全屏)-true
            frame.setBackground(getResources().getDrawable(R.drawable.video_bg_selected));
            LeftPlayingSelected = true;
            // getChildAt indexes visible children, so this only checks that a child exists at
            // preItem's position; the row gets the default drawable when off the playing row, else
            // the playing-row drawable.
            if (listView.getChildAt(preItem) != null) {
                //dark
                if (preItem != preSelectItem) {
                    if (preView != null) {
                        preView.findViewById(R.id.card_video_name).setBackground(getResources()
                                .getDrawable(R.drawable.micard_video_default));
                    }
                } else if (preView != null) {
                    preView.findViewById(R.id.card_video_name).setBackground(getResources()
                            .getDrawable(R.drawable.coursera_item_shipin_playing));
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//右键正常跳转焦点(失去全屏)-flase
            // Right restores the black frame and the list row colours, mirroring the left branch.
            frame.setBackground(getResources().getDrawable(R.color.black));
            LeftPlayingSelected = false;
            if (listView.getChildAt(preItem) != null) {
                //dark
                if (preItem != preSelectItem) {
                    if (preView != null) {
                        preView.findViewById(R.id.card_video_name).setBackground(getResources()
                                .getDrawable(R.drawable.micard_video_selector));
                    }
                } else if (preView != null) {
                    preView.findViewById(R.id.card_video_name).setBackground(getResources()
                            .getDrawable(R.drawable.micard_video_playing_selector));
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up selects one row higher, clamped at row 0, then lets default handling run too.
            if (preSelectItem == 0) {
                listView.setSelection(preSelectItem);
            } else {
                listView.setSelection(preSelectItem - 1);
            }
            LeftPlayingSelected = false;
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down is consumed at the last row or before the list has loaded, so focus cannot
            // leave the list downward; otherwise it selects the next row and passes the key on.
            if (videos == null || preSelectItem == videos.size() - 1) {
                listView.setSelection(preSelectItem);
                return true;
            } else {
                listView.setSelection(preSelectItem + 1);
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Reached only from the left and right branches.
        return true;


    }




    /**
     * 实现onItemSelected播放自动变色下一集
     */
    int finishStatus = 0;

    /**
     * 用来区换全屏切点播状态
     */
    int flag = 0;
    /**
     * Hides the player's start button after returning from full screen; the message code is
     * ignored.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            jcVideoPlayer.ivStart.setVisibility(View.INVISIBLE);
            Log.v("JCVideoPlayer", "jcVideoPlayer.CURRENT_STATE==" + jcVideoPlayer.CURRENT_STATE);
        }
    };
    /**
     * 点击onItemClick自动播放
     */
    private Handler handler = new Handler() {
        // Code 1 taps start for a video the completion handler already set up; any other code, 2
        // from the load callback, sets up the first video with itself as backup URL and taps
        // start.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.v("handler==", "handler1==" + jcVideoPlayer.CURRENT_STATE);
                jcVideoPlayer.ivStart.performClick();
                Log.v("handler==", "handler2==" + jcVideoPlayer.CURRENT_STATE);
            } else {
                jcVideoPlayer.setUp(videos.get(0).getAddress(), videos.get(0).getAddress(), "");
                jcVideoPlayer.setBackupURL(videos.get(0).getAddress());
                jcVideoPlayer.ivStart.performClick();
            }
        }
    };

    @Override
    protected void onHomeKey() {
        this.finish();
    }

    @Override
    protected void onHomeKeyLong() {

        this.finish();

    }

    private MiCardVideosCallback micardsVideoCallback = new MiCardVideosCallback() {


        @Override
        protected void onSuccess(MiCardVideos miCardVideos) {
            videos = miCardVideos.getData();
            adapter.setData(videos);
            // The first video starts one second after loading, through handler message 2.
            if (videos != null && videos.size() > 0) {
                handler.sendEmptyMessageDelayed(2, 1000);
                Log.v("URL===", "videos=====" + videos.get(0).getAddress());
            }
            // Focus goes to the list so D-pad keys begin there.
            listView.requestFocus();
            // Guards preItem against a shorter or empty list.
            if (videos != null && videos.size() > preItem) {
                titleText.setText(videos.get(preItem).getIntroduction());
            }
        }

        @Override
        protected void onFail(BaseException e) {
            // A failed load only shows the error message; the list stays empty and nothing plays.
            Toast.makeText(VedioPlayingActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };


}

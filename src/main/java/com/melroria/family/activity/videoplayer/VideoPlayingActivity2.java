/*
 * Shows a list of videos for one category next to a video player, driven by a remote control's
 * D-pad. The list is fetched asynchronously with the intent's "category" extra. The callback fills
 * the adapter and auto-plays the first entry. Clicking a row plays it. An EventBus completion
 * event advances to the next row, and the last video finishes the activity. Row highlights are
 * kept by hand through `prePlayingView`, `preItem` and `preSelectItem`. `onKeyDown` moves a visual
 * focus between the list and the player frame, which changes what a row click does.
 */
package com.melroria.family.activity.videoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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

public class VideoPlayingActivity2 extends BasisActivity{
    private MemListView listView;
    private MiCardVideoAdapter adapter;
    private ArrayList<MiCardVideo> videos;
    private String category;
    private FrameLayout frame;
    /**
     * Row view that currently carries the "playing" highlight; it is repainted to the plain
     * selector when another row starts playing.
     */
    private View prePlayingView;
    private TextView titleText;
    JCVideoPlayer jcVideoPlayer;
    private int currentPosition=0;
    private int keyCode=0;
    boolean ItemStatus=false;
    /**
     * Index in `videos` of the video now playing; it drives the title text, the auto-advance and
     * the end-of-list check.
     */
    private int preItem = 0;

    /**
     * Adapter position last reported by `onItemSelected`, used by `onKeyDown` to repaint the
     * selected row.
     */
    private int preSelectItem = 0;
    /**
     * True after D-pad LEFT, meaning the player frame is treated as focused; a row click then
     * toggles full screen instead of changing the video.
     */
    private Boolean LeftPlayingSelected=false;
    private Boolean ListViewHasFocus=true;
    /**
     * Used by the completion handler to press the player's start button one second after the next
     * video is set up.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.v("handler==","handler1=="+jcVideoPlayer.CURRENT_STATE);
            jcVideoPlayer.ivStart.performClick();
            Log.v("handler==","handler2=="+jcVideoPlayer.CURRENT_STATE);
        }
    };

    private Handler handlerlist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Picks a child counted back from the last attached row; e.g. with 5 children and
            // `preItem` 7, temp is 2 and child index 5-2-1 = 2 is painted as playing.
            int temp = preItem % listView.getChildCount();
            prePlayingView = listView.getChildAt(listView.getChildCount() - temp - 1);
            prePlayingView.findViewById(R.id.card_video_name).setBackground(getResources().getDrawable(R.drawable.coursera_item_shipin_playing));
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_playing);
        //注册事件
        EventBus.getDefault().register(this);
        jcVideoPlayer =(JCVideoPlayer)this.findViewById(R.id.jcvideoplayer);
        init();
    }

    private void init() {
        category = getIntent().getStringExtra("category");
        frame = (FrameLayout) findViewById(R.id.frame_bg);
        listView = (MemListView) findViewById(R.id.micard_list);
        titleText = (TextView) findViewById(R.id.micard_title);
        adapter = new MiCardVideoAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Before any row has played, the first attached child stands in as the playing row
                // so later repaints have a view to work on.
                if (prePlayingView == null) {
                    prePlayingView = listView.getChildAt(0);
                }
                frame.setBackground(getResources().getDrawable(R.color.black));
                LeftPlayingSelected=false;
                preSelectItem=i;
                Log.v("preSelectItem====","preSelectItem=="+preSelectItem);
                Log.v("preSelectItem====","adapter.getCurrentPlay()=="+adapter.getCurrentPlay());


                // Moving the selection onto the playing row gives it the combined
                // playing-and-selected drawable; `getFirstVisiblePosition` converts the adapter
                // position to a child index.
                if(preSelectItem==adapter.getCurrentPlay()){
                    listView.getChildAt(preSelectItem - listView.getFirstVisiblePosition()).findViewById(R.id.card_video_name).setBackground(getResources().getDrawable(R.drawable.micard_video_playing_selector));
                }
                Log.v("seekbaronKeyDown","setOnItemSelectedListener=="+i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With the player frame focused, OK toggles full screen and leaves the current
                // video running.
                if(LeftPlayingSelected==true){
                    jcVideoPlayer.ivFullScreen.performClick();
                }
                else {
                    ItemStatus=true;
                    currentPosition=i;
                    view.findViewById(R.id.card_video_name).setBackground(getResources().getDrawable(R.drawable.micard_video_playing_selector));
                    // Only a different row needs the old highlight cleared; re-clicking the
                    // playing row keeps its highlight.
                    if(preItem!=i){

                        Log.v("onItemClick","prePlayingView==="+prePlayingView);
                        if(prePlayingView!=null){
                            prePlayingView.findViewById(R.id.card_video_name).setBackground(getResources().getDrawable(R.drawable.micard_video_selector));
                        }

                    }

                    adapter.setCurrentPlay(currentPosition);
                    preItem = i;//预选播放
                    prePlayingView = view;
                    MiCardVideo video = (MiCardVideo) adapterView.getItemAtPosition(i);
                    // An empty address shows a toast, but the row is still marked as playing and
                    // `preItem` has already moved.
                    if(!TextUtils.isEmpty(video.getAddress())){
                        jcVideoPlayer.setUp(videos.get(i).getAddress(),videos.get(i).getAddress(),"");
                        Log.v("onItemClick","onItemClick            performClick=="+i);
                        // The state is reset to normal before the start click, so the click is
                        // handled as for a freshly set-up video.
                        jcVideoPlayer.CURRENT_STATE=JCVideoPlayer.CURRENT_STATE_NORMAL;
                        jcVideoPlayer.ivStart.performClick();
                        titleText.setText(videos.get(preItem).getIntroduction());
                    }else{
                        Toast.makeText(VideoPlayingActivity2.this, "视频地址不存在！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Asynchronous fetch; the list, autoplay and title are filled in `micardsVideoCallback`
        // when it returns.
        client.micardsVideos(mContext,category,micardsVideoCallback);
    }

    private MiCardVideosCallback micardsVideoCallback = new MiCardVideosCallback() {
        @Override
        protected void onSuccess(MiCardVideos miCardVideos) {
            videos = miCardVideos.getData();
            adapter.setData(videos);
            // Autoplay starts at index 0, and the title uses `preItem`, which is still 0 unless a
            // row was clicked before the data arrived.
            if(videos != null && videos.size() > 0){
                jcVideoPlayer.setUp(videos.get(0).getAddress(),videos.get(0).getAddress(),"");
                jcVideoPlayer.ivStart.performClick();
            }
            listView.requestFocus();
            if(videos != null && preItem < videos.size()){
                titleText.setText(videos.get(preItem).getIntroduction());
            }
        }

        @Override
        protected void onFail(BaseException exception) {
            Toast.makeText(VideoPlayingActivity2.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    int flag=0;

    /**
     * Called by EventBus on the main thread. Only the media-player-complete type is handled.
     */
    public void onEventMainThread(VideoEvents videoEvents) {
        Log.v("videoEvents===","videoEvents==="+videoEvents.type);
        if(videoEvents.type==VideoEvents.VE_MEDIAPLAYER_FINISH_COMPLETE){
            // After the last video completes the activity closes instead of wrapping around.
            if(preItem==videos.size()-1){
                finish();
            }else {
                // `flag` is back at 0 before the check on every event (it only ever holds 0 or 1),
                // so the advance block runs for each completion.
                if(flag==1){
                    flag=0;
                }
                if(flag==0){
                    if(prePlayingView!=null){
                        prePlayingView.findViewById(R.id.card_video_name).setBackground(getResources().getDrawable(R.drawable.micard_video_selector));
                    }
                    preItem++;
                    adapter.setCurrentPlay(preItem);
                    // preItem is converted to a child index; a row outside the visible rows is
                    // not highlighted here.
                    View nextView = listView.getChildAt(preItem - listView.getFirstVisiblePosition());
                    if(nextView!=null){
                        nextView.findViewById(R.id.card_video_name).setBackground(getResources().getDrawable(R.drawable.micard_video_playing_selector));
                    }
                    prePlayingView = nextView;
                    if(videos != null && videos.size() > 0){
                        jcVideoPlayer.setUp(videos.get(preItem).getAddress(),videos.get(preItem).getAddress(),"");
                        Log.v("videos===","videos=="+videos.size());
                        // The start click is posted one second later rather than pressed
                        // immediately after `setUp`.
                        handler.sendEmptyMessageDelayed(1,1000);
                    }
                }
                flag++;
                titleText.setText(videos.get(preItem).getIntroduction());
            }
        }
    }
    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed start click, so it cannot touch the player after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("seekbaronKeyDown","keycode=="+keyCode);
        // Any key press cancels a pending message 10 on `handlerlist` before the key is handled.
        if(handlerlist.hasMessages(10)){
            handlerlist.removeMessages(10);
        }
        this.keyCode=keyCode;
        // LEFT moves the visual focus to the player frame. The selected row loses its selector
        // look, or it keeps only the playing look if it is the playing row.
        if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
            frame.setBackground(getResources().getDrawable(R.drawable.video_bg_selected));
            LeftPlayingSelected=true;
            if(preItem != preSelectItem){
                listView.getChildAt(preSelectItem - listView.getFirstVisiblePosition()).findViewById(R.id.card_video_name).setBackground(getResources().getDrawable(R.drawable.micard_video_default));
            }else{
                listView.getChildAt(preSelectItem - listView.getFirstVisiblePosition()).findViewById(R.id.card_video_name).setBackground(getResources().getDrawable(R.drawable.coursera_item_shipin_playing));
            }
        }
        else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
            frame.setBackground(getResources().getDrawable(R.color.black));
            LeftPlayingSelected=false;
            listView.getChildAt(preSelectItem - listView.getFirstVisiblePosition()).findViewById(R.id.card_video_name).setBackground(getResources().getDrawable(R.drawable.micard_video_selector));
            listView.setSelection(preItem);
        }else {
            if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
                LeftPlayingSelected=false;
            }
            // Other keys go to the default handling; UP also clears the player-frame focus first.
            return super.onKeyDown(keyCode, event);
        }
        // LEFT and RIGHT are consumed here, so the list never sees them.
        return true;
    }
}

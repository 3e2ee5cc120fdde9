/*
 * Shows the class live stream on a TV-style screen, with a row of look-back recordings below it.
 * onStart fetches the live data unless it is returning from full-screen playback; the callback
 * fills or hides the look-back row and prepares the player with the current stream's HD address
 * when its status is 1. Clicking the top area sends the player to full screen, and isFullScreen
 * then decides whether onPause keeps or releases the video and whether the next onStart refetches.
 * D-pad up on the top area is steered back to a parent list through parentPos.
 */
package com.melroria.family.ui.home_education.liveplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.melroria.family.R;
import com.melroria.family.activity.VideoPlayPlayableActivity;
import com.melroria.family.activity.videoplayer.JCMediaManager;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.databinding.FragmentLivePlayBinding;
import com.melroria.family.model.YsLiveData;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.model.play.Playable;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.ToastUtils;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.CustomRecyclerView;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import okhttp3.Response;

/**
 * 手机直播
 */
public class LivePlayFragment extends BaseDataBindingFragment<FragmentLivePlayBinding> {
    JCVideoPlayer jcVideoPlayer;
    private LiveBackAdapter mAdapter;
    private YsLiveData data;
    private FocusFixedLinearLayoutManager mLayoutManager;
    /**
     * downFlag1 holds the key code of the latest event on the top area; downFlag2 holds a
     * remembered direction that the key listener toggles to decide whether an up press leaves the
     * area.
     */
    private int downFlag1;
    private int downFlag2;
    private int parentPos;
    /**
     * Set when the player is sent to full screen; read and reset by onStart and onPause.
     */
    private Boolean isFullScreen =false;
    @Override
    protected int initContentView() {
        return R.layout.fragment_live_play;
    }

    @Override
    protected void initView() {
        mBinding.mRlTop.setInterceptLeft(true);
        mBinding.mRlTop.setInterceptRight(true);

        jcVideoPlayer = mBinding.jcvideoplayer;
        jcVideoPlayer.setVisibleSeekBarBottom(false);
        jcVideoPlayer.visibleSeekBarBottom(false);
        mLayoutManager = new FocusFixedLinearLayoutManager(mContext);
        mLayoutManager.setInterceptLeft(false);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mBinding.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(6, 6, 6, 6));

        mBinding.mRecyclerView.setLayoutManager(mLayoutManager);
        mBinding.mRlTop.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);

        mBinding.mRlTop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // The list container is looked up on the hosting activity and made visible
                    // whenever the top area gains focus.
                    getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                    mBinding.mIvPlayFocus.setSelected(true);
                }else{
                    mBinding.mIvPlayFocus.setSelected(false);
                }
            }
        });
        mBinding.mRlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "frame_bg onClick");
                // The no-live image is shown when the fetch finds no stream with status 1 and an
                // HD address, and clicks are ignored while it shows.
                if(mBinding.mIvNoLive.getVisibility() != View.VISIBLE){
                    clickFullPlaying();
                }
            }
        });

        mBinding.mRlTop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                downFlag1=keyCode;

                Log.v("itemviewdownflag=","downflag1 ==" + downFlag1);
                Log.v("itemviewdownflag=","downflag2 ==" + downFlag2);
                // Up moves focus to the parent list's child for parentPos, offset by the first
                // visible position because getChildAt counts only attached children: parentPos 5
                // with first visible 3 focuses child 2. That event is consumed and the flag set to
                // up; if the flag is already up, the press passes on and the flag becomes down.
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    if(downFlag2!=KeyEvent.KEYCODE_DPAD_UP){
                       ((RecyclerViewTV)((Activity) mContext).findViewById(R.id.recyclerView))
                               .getChildAt(parentPos -((RecyclerViewTV)((Activity) mContext)
                                       .findViewById(R.id.recyclerView)).getFirstVisiblePosition()).requestFocus();
                            downFlag2 = downFlag1;
                           return true;
                    }else if(downFlag2 ==KeyEvent.KEYCODE_DPAD_UP) {
                        downFlag2 = KeyEvent.KEYCODE_DPAD_DOWN;
                    }else {
                        downFlag2 = downFlag1;
                    }
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    if(downFlag2 ==KeyEvent.KEYCODE_DPAD_DOWN){
                        downFlag2 =KeyEvent.KEYCODE_DPAD_UP;
                    }else {
                        downFlag2 =downFlag1;
                    }
                }else{
                    downFlag2 = downFlag1;
                }
                return false;
            }
        });
        mBinding.mTvPlayName.setText(Preferences.getClassName());
    }

    public void switchplaystatus() {
        Log.v("switchplaystatus","点击播放或者暂停");
        // Clicking the player's start button is how play and pause are triggered from outside the
        // fragment.
        jcVideoPlayer.ivStart.performClick();

    }
    //获取当前item的位置
    public void setParentPos(int parentPos){
        // Must be set before an up key on the top area, since that key uses it to pick which child
        // of the activity's recyclerView gets focus.
        this.parentPos = parentPos;
    }
    @Override
    protected void initAdapter() {
        mAdapter = new LiveBackAdapter(mContext);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(new CustomRecyclerView.CustomAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Look-back entries are cast to Playable and opened in the playback activity,
                // using the position captured when the item was bound.
                Playable bean = (Playable) mAdapter.getData().get(position);
                VideoPlayPlayableActivity.actionStart(mContext, bean);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });
        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void requestData() {
    }

    private void requestEduYsLive() {
        ApiClient.instance().requestEduYsLive(mContext, mRequestEduYsLiveCallback);
    }

    private OkHttpBaseCallback mRequestEduYsLiveCallback =new OkHttpBaseCallback<BaseBean<YsLiveData>>() {
        @Override
        public void onSuccess(Response response, BaseBean<YsLiveData> result) {
            // A missing payload hides only the look-back row; the player and the no-live image
            // stay as they were.
            if(result.getData() == null){
                Log.i(TAG, "mRequestTaskHistoryCallback 列表为null");
                setVisibleLiveBack(false);
            }else{
                data =  result.getData();
                // 直播回播
                if(data.getLiveLookbackList() == null || data.getLiveLookbackList().size() == 0){
                    setVisibleLiveBack(false);
                }else{
                    setVisibleLiveBack(true);
                    mAdapter.setData(result.getData().getLiveLookbackList());
                    mAdapter.notifyDataSetChanged();
                }
                //实时直播
                if(data.getCurrLive() != null && data.getCurrLive().getStatus() ==1 && !TextUtils.isEmpty(data.getCurrLive().getHd_address())){
                    startPlay(data.getCurrLive().getHd_address(), false, false);
                    mBinding.mIvNoLive.setVisibility(View.GONE);
                }else {
                    mBinding.mIvNoLive.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onErrorAll(Exception e) {
            super.onErrorAll(e);
            // Any request failure hides the look-back row after the base callback's own handling.
            setVisibleLiveBack(false);
        }
    };

    private void setVisibleLiveBack(boolean bool){
        mBinding.mTvTitleLiveBack.setVisibility(bool ?View.VISIBLE : View.GONE);
        mBinding.mRecyclerView.setVisibility(bool==false? View.GONE : View.VISIBLE);
    }
    //点击切换到全屏播放
    private void clickFullPlaying(){
        // isFullScreen is set before the full-screen button is clicked, so the onPause that
        // follows leaving this screen keeps the video instead of releasing it.
        JCVideoPlayer.setFullScreen(false);
        isFullScreen = true;
        jcVideoPlayer.ivFullScreen.performClick();
    }
    //返回直播的播放状态
    public int getplaystatus(){
        return jcVideoPlayer.CURRENT_STATE;
    }
    private void startPlay(final String url, boolean isFromItem, boolean isAutoPlay) {
        Log.i(TAG, "startPlay() url " + url);
        // An empty URL only shows a toast and leaves the player untouched.
        if(TextUtils.isEmpty(url)){
            Log.e(TAG, "startPlay() 视频地址为空");
            ToastUtils.showToast("视频地址为空");
        }else{
            JCVideoPlayer.setFullScreen(false);

            jcVideoPlayer.setThumbRes(R.mipmap.music_play);

            jcVideoPlayer.setUp(url, url, "");
            jcVideoPlayer.setBackupURL(url);
            jcVideoPlayer.CURRENT_STATE = JCVideoPlayer.CURRENT_STATE_NORMAL;
            Log.i(TAG, "startPlay() jcVideoPlayer.ivStart.performClick()");
            // With auto-play, a message is posted after 1000 ms: what 2 when started from an item,
            // which also goes full screen, otherwise what 1, which only starts playback.
            if(isAutoPlay){
                if(isFromItem){
                    handler.sendEmptyMessageDelayed(2, 1000);
                }else{
                    handler.sendEmptyMessageDelayed(1, 1000);

                }

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
            // Returning from full screen while JCMediaManager.isRelese is false skips the refetch
            // so the running stream isn't set up again; any other start refetches, and the flag is
            // cleared on both paths.
            if(isFullScreen&&!JCMediaManager.isRelese){
                Log.i(TAG, "onStart 如果是去全屏activity, 不初始化播放");
                isFullScreen = false;
            }else{
                isFullScreen = false;
                requestEduYsLive();
            }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending start messages are dropped first so they can't fire after the fragment is
        // paused.
        cancelHandler();
        if(isFullScreen){
            JCVideoPlayer.setFullScreen(false);
            Log.i(TAG, "onStop JCVideoPlayer.setFullScreen(false)");
        }else{
            JCVideoPlayer.releaseAllVideos();
            Log.i(TAG, "onPause JCVideoPlayer.releaseAllVideos()");
        }
    }
    public void onReleaseAllVideos(){
        Log.i(TAG,"onrelease JCVideoPlayer.releaseAllVideos()");
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        cancelHandler();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void cancelHandler(){
        if(handler != null) {handler.removeCallbacksAndMessages(null);}
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. what 1 clicks the start
     * button, what 2 does the same and then goes full screen, and what 3 does nothing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what==1){
            Log.v("handler==","handler1==" +jcVideoPlayer.CURRENT_STATE);
            jcVideoPlayer.ivStart.performClick();
            Log.v("handler==","handler2==" +jcVideoPlayer.CURRENT_STATE);
        }else if(msg.what ==2){
            Log.v("handler==","handler1==" +jcVideoPlayer.CURRENT_STATE);
            jcVideoPlayer.ivStart.performClick();
            Log.v("handler==","handler2==" +jcVideoPlayer.CURRENT_STATE);
            clickFullPlaying();
        }else if(msg.what == 3){
        }
    }

    };
}

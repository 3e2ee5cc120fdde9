/*
 * Full-screen player that steps through a list of baby shows passed in the launching Intent,
 * showing one at a time in a FragmentVideo inside rl_content. Swipes, D-pad left and right, and
 * the JCVideoPlayer.TouchEvent callbacks each move currentpos by one within its bounds, call
 * leftleft2 or rightright2 on the outgoing fragment, then replace it with a fresh FragmentVideo
 * through switchFragment. Each new fragment is filled through mFocusHandler a short delay after
 * its transaction is committed. The activity finishes itself on a YunResultEvent from RxBus, on
 * the home key or when the user leaves, and drops its RxBus subscription in onDestroy.
 */
package com.melroria.family.func.babyshow.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.event.YunResultEvent;
import com.melroria.family.func.babyshow.fragment.FragmentVideo;
import com.melroria.family.model.BabyShow;
import com.melroria.family.utils.RxBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class BabyShowOpenActivity extends BasisActivity implements JCVideoPlayer.TouchEvent {
    FragmentVideo fragmentVideo = new FragmentVideo();
    Fragment currentfragment;
    /**
     * Index into mLists of the show now displayed; its floor is 2 when source is 4 and 0
     * otherwise, and its ceiling is mLists.size() - 1.
     */
    int currentpos = 0;
    private ArrayList<BabyShow> mLists = new ArrayList<>();
    /**
     * x1 and y1 hold the ACTION_DOWN coordinates and x2 and y2 the ACTION_UP ones; onTouchEvent
     * compares them to classify a swipe.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    private Boolean TouchEventFlag = false;
    private int source;
    private Subscription subscription;

    /**
     * Runs on the main thread; msg.arg1 carries the list index, and the show is read from mLists
     * only when the message is handled.
     */
    Handler mFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            fragmentVideo.showVideo(mLists.get(msg.arg1), source);
            fragmentVideo.setRightFlag();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyzone_open2);
        // Reads the extras and adds the first fragment; the RxBus subscription is registered
        // afterwards and released in onDestroy.
        getIntentInfor();
        initSubscription();

    }

    private void initSubscription() {
        // Any YunResultEvent posted on the bus closes this screen; every other event type is
        // ignored.
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof YunResultEvent) {
                    finish();
                }
            }
        });
    }

    private void getIntentInfor() {
        // The "position" extra must be a valid index into this list, because it is used as is for
        // the first showVideo call.
        mLists = getIntent().getParcelableArrayListExtra("baby_shows");
        currentpos = getIntent().getIntExtra("position", 0);
        source = getIntent().getIntExtra("source", 0);
        initFragment(currentpos);
    }

    private void initFragment(int pos) {
        // 获取fragment管理器
        FragmentManager fm = getFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        currentfragment = fragmentVideo;
        // commit() schedules the transaction instead of running it at once, so showing the video
        // is posted as a delayed message rather than called directly.
        transaction.add(R.id.rl_content, fragmentVideo).commit();
        Message msg = new Message();
        msg.arg1 = pos;
        // About 10 ms later handleMessage calls showVideo for pos and then setRightFlag on the
        // same fragment.
        mFocusHandler.sendMessageDelayed(msg, 10);

    }

    private void switchFragment(int pos) {
        // 移除当前Fragment并添加新的Fragment
        FragmentVideo fragmentVideo2 = new FragmentVideo();
        getFragmentManager().beginTransaction()
                .remove(currentfragment).add(R.id.rl_content, fragmentVideo2).show(fragmentVideo2).commit();
        currentfragment = fragmentVideo2;
        fragmentVideo = fragmentVideo2;
        Message msg = new Message();
        msg.arg1 = pos;
        // Same deferral as in initFragment: the new fragment receives its show only after the
        // commit has been posted.
        mFocusHandler.sendMessageDelayed(msg, 10);


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        // On release the gesture takes the first branch whose test passes, and vertical moves over
        // 50 are checked first and do nothing. Example: down at (300,100) and up at (200,130) give
        // a vertical difference of 30 and x1 - x2 = 100, so the next show opens.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            if (y1 - y2 > 50) {

            } else if (y2 - y1 > 50) {

            } else if (x1 - x2 > 50) {


                // On the last index the swipe is consumed without moving.
                if (currentpos == mLists.size()-1 || currentpos == mLists.size()-1) {
                    return true;
                }else  if(currentpos == mLists.size()-1){
                 return true;
                }

                currentpos++;
                fragmentVideo.rightright2();
                switchFragment(currentpos);


            } else if (x2 - x1 > 50) {

                // When source is 4, positions below 2 are never reached; otherwise the floor is 0.
                // Returning true consumes the swipe at that edge.
                if (source == 4 ? currentpos == 2 : currentpos == 0) {
                    return true;
                }

                currentpos--;
                fragmentVideo.leftleft2();
                switchFragment(currentpos);


            }
        }
        // Swipes that changed the show, and all other touches, still reach the superclass handler.
        return super.onTouchEvent(event);
    }

    //按键左右、下、确认
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Same floor as for the swipe: 2 when source is 4, else 0.
            if (source == 4 ? currentpos == 2 : currentpos == 0) {
                return true;
            }
            currentpos--;
            fragmentVideo.leftleft2();


            switchFragment(currentpos);


        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {




                // At the last index the key is consumed and nothing changes.
                if (currentpos == mLists.size()-1 || currentpos == mLists.size()-1) {
                    return true;
                }else  if(currentpos == mLists.size()-1){
                    return true;
                }

                currentpos++;
                fragmentVideo.rightright2();
                switchFragment(currentpos);


        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && currentfragment == fragmentVideo) {
            fragmentVideo.setLikeBtnFocus();

        }

        // Only the center key is reported as handled here; left, right and down presses, after
        // their own work above, are also passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && currentfragment == fragmentVideo) {
            fragmentVideo.okButtonAction();

        } else {
            return super.onKeyDown(keyCode, event);

        }
        return true;

    }

    public void setShareBabyShowStatus() {
    }


    /**
     * Player callback: a left event advances to the next show, the same direction as a leftward
     * swipe, and does nothing on the last index.
     */
    @Override
    public void LeftEvent() {
        if (currentpos == mLists.size()-1) {

        }else if(currentpos == mLists.size()-1){

        }
        if (currentpos != mLists.size()-1) {
            currentpos++;
            fragmentVideo.rightright2();
            switchFragment(currentpos);
        }

    }

    /**
     * Moves back one show unless it is already at the floor, which is 2 when source is 4 and 0
     * otherwise.
     */
    @Override
    public void RightEvent() {
        if (source == 4 ? currentpos != 2 : currentpos != 0) {
            currentpos--;
            fragmentVideo.leftleft2();

            switchFragment(currentpos);
        }
    }

    /**
     * A tap reported by the player acts like the center key.
     */
    @Override
    public void TouchEvent() {
        if (currentfragment == fragmentVideo ) {
            fragmentVideo.okButtonAction();
        }
    }

    @Override
    protected void onHomeKey() {
        super.onHomeKey();
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscription created in onCreate so the finished activity no longer
        // receives events.
        subscription.unsubscribe();
    }
}

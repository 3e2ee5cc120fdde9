/*
 * Full-screen viewer that steps through a list of HomePageData items passed in the starting
 * intent, showing images in a FragmentImage and videos in a FragmentVideo. Both fragments are
 * added once into rl_content and after that are only hidden or shown. A short delayed message to
 * mFocusHandler then loads the chosen item into whichever fragment is current. D-pad left/right
 * keys, horizontal swipes and the player's LeftEvent/RightEvent callbacks all run the same scan,
 * which skips items by title and updates curRealPos, the index on screen. The viewer finishes on a
 * YunResultEvent from RxBus, on the home key, or when the user leaves.
 */
package com.melroria.family.func.babyzone.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.event.YunResultEvent;
import com.melroria.family.func.babyzone.fragment.FragmentImage;
import com.melroria.family.func.babyzone.fragment.FragmentVideo;
import com.melroria.family.func.babyzone.model.HomePageData;
import com.melroria.family.utils.RxBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class ActivityBabyOpen2 extends BasisActivity implements JCVideoPlayer.TouchEvent {

    RelativeLayout rlContent;
    Fragment currentfragment;
    FragmentVideo fragmentVideo = new FragmentVideo();
    FragmentImage fragmentImage = new FragmentImage();
/**
 * Scanning cursor used while looking for the next item to show. It can end up ahead of or behind
 * curRealPos when a scan stops without finding a showable item.
 */
int currentpos=0;
    /**
     * Index of the item actually on screen. getCurrentpos returns it, and the share setters write
     * into this entry.
     */
    public int curRealPos=0;
    private ArrayList<HomePageData> mLists = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("beanlist","imgShow==***********************************************");
        setContentView(R.layout.activity_babyzone_open2);
        getIntentInfor();

        initSubscription();
    }

    private Subscription subscription;

    private void initSubscription() {
        // Any YunResultEvent posted on RxBus closes the viewer, and other event types are ignored.
        // onDestroy releases the subscription.
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object t) {
                if (t instanceof YunResultEvent) {
                    finish();
                }
            }
        });
    }
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        finish();
    }

    private void getIntentInfor() {
        // Precondition: the intent must carry an "itemList" with an entry at "position" (default
        // 0). Otherwise the get below throws before any fragment is added.
        mLists = getIntent().getParcelableArrayListExtra("itemList");

        currentpos=getIntent().getIntExtra("position",0);
        curRealPos=currentpos;
        initFragment(currentpos,mLists.get(currentpos).getType());
    }

    public int getCurrentpos() {
        return curRealPos;
    }

    private void initFragment(int pos,int type) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Type 0 routes the item to the image fragment, and any other type to the video fragment.
        // Both fragments are added in either case, so later switches only need hide and show.
        if (type == 0) {
            Log.v("showImage","imgShow=="+mLists.get(pos).getUrl());
            currentfragment = fragmentImage;
            transaction.add(R.id.rl_content, fragmentVideo).add(R.id.rl_content, fragmentImage).hide(fragmentVideo).commit();
            Message msg = new Message();
            msg.arg1 = pos;
            // commit() is applied asynchronously, so the content is loaded from mFocusHandler 10
            // ms later instead of directly. This gives the transaction time to attach the
            // fragments, and arg1 carries the index to load.
            mFocusHandler.sendMessageDelayed(msg, 10);
        } else {
            currentfragment = fragmentVideo;
            transaction.add(R.id.rl_content, fragmentVideo).add(R.id.rl_content, fragmentImage).hide(fragmentImage).commit();
            Message msg = new Message();
            msg.arg1 = pos;
            mFocusHandler.sendMessageDelayed(msg, 10);
        }
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
    }

    private void switchFragment(int pos,int type) {
        // Hides whichever fragment was current, even if it is the one being shown, then posts the
        // same delayed load as initFragment so the target fragment displays the item at pos.
        if (type == 0) {
            //隐藏当前的fragment，显示下一个
            getFragmentManager().beginTransaction().hide(currentfragment).show(fragmentImage).commit();
            currentfragment = fragmentImage;
            Message msg = new Message();
            msg.arg1 = pos;
            mFocusHandler.sendMessageDelayed(msg, 10);
        } else {
            getFragmentManager().beginTransaction().hide(currentfragment).show(fragmentVideo).commit();
            currentfragment = fragmentVideo;
            Message msg = new Message();
            msg.arg1 = pos;
            mFocusHandler.sendMessageDelayed(msg, 10);
        }
    }
    /**
     * Touch-down coordinates go into x1/y1 and touch-up coordinates into x2/y2. They are fields
     * because the two events arrive in separate calls.
     */
    float x1=0;
    float x2=0;
    float y1=0;
    float y2=0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            x1=event.getX();
            y1=event.getY();
        }
        if(event.getAction()==MotionEvent.ACTION_UP) {
            x2=event.getX();
            y2=event.getY();

            //上下左右滑动
            Toast.makeText(getApplication(),"x1 - x2=="+(x1-x2),Toast.LENGTH_SHORT).show();
            // A swipe needs more than 50 px of travel, and vertical travel is tested first, so it
            // wins over horizontal. Example: down at (100,100) and up at (20,130) gives y1-y2 =
            // -30 and y2-y1 = 30, so neither vertical test passes. Then x1-x2 = 80 > 50, so it
            // counts as a left swipe and steps forward.
            if(y1-y2>50) {
                Toast.makeText(getApplication(), "向上滑", Toast.LENGTH_SHORT).show();
            } else if(y2-y1>50) {
                Toast.makeText(getApplication(), "向下滑", Toast.LENGTH_SHORT).show();
            } else if(x1-x2>50) {
                Toast.makeText(getApplication(), "向左滑", Toast.LENGTH_SHORT).show();
                // Forward scan: currentpos moves up past items whose title is 1, 3, 4, 6 or 8, and
                // past curRealPos itself. Reaching the last index, before or after the loop, ends
                // the gesture without switching. Example: titles [2,3,2,2] with curRealPos 0:
                // currentpos goes to 1 (title 3, skipped), then to 2, which is showable and not
                // last, so curRealPos becomes 2.
                if(currentpos==mLists.size()-1) {
                    return true;
                }
                currentpos++;
                while (mLists.get(currentpos).getTitle()==3
                        ||mLists.get(currentpos).getTitle()==6
                        ||mLists.get(currentpos).getTitle()==4
                        ||mLists.get(currentpos).getTitle()==8
                        ||curRealPos==(currentpos)||mLists.get(currentpos).getTitle()==1) {
                    if(currentpos==mLists.size()-1) {
                        return true;
                    }
                    currentpos++;
                }
                if(currentpos==mLists.size()-1) {
                    return true;
                }
                curRealPos=currentpos;
                // The running video is released before every move, whatever type comes next. Then
                // the target fragment's leftleft or leftleft2 is called before switchFragment
                // shows it.
                fragmentVideo.realseVideo();
                if (mLists.get(currentpos).getType() == 0) {
                    fragmentImage.leftleft();
                } else {
                    fragmentVideo.leftleft2();
                }
                switchFragment(currentpos, mLists.get(currentpos).getType());

            } else if(x2-x1>50) {
                Toast.makeText(getApplication(), "向右滑", Toast.LENGTH_SHORT).show();
                // Backward scan mirrors the forward one: it steps down past the same titles and
                // past curRealPos, and reaching index 0 ends the gesture without switching.
                if(currentpos==0) {
                    return true;
                }
                currentpos--;
                while (mLists.get(currentpos).getTitle()==3
                        ||mLists.get(currentpos).getTitle()==6
                        ||mLists.get(currentpos).getTitle()==4
                        ||mLists.get(currentpos).getTitle()==8
                        ||curRealPos==(currentpos)||mLists.get(currentpos).getTitle()==1) {
                    if(currentpos==0) {
                        return true;
                    }
                    currentpos--;
                }
                if(currentpos==0) {
                    return true;
                }
                curRealPos=currentpos;
                fragmentVideo.realseVideo();
                if ((mLists.get(currentpos).getType() == 0)) {
                    fragmentImage.rightright();
                } else {
                    fragmentVideo.leftleft2();
                }
                switchFragment(currentpos, mLists.get(currentpos).getType());

            }
        }
        // Runs once per gesture, on ACTION_UP, including after swipes.
        if (event.getAction()!=MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // Swipes that hit one of the early returns above never get here. Otherwise the current
        // fragment's okButtonAction runs.
        if (currentfragment == fragmentVideo) {
            fragmentVideo.okButtonAction();
        } else {
            fragmentImage.okButtonAction();
        }
        return super.onTouchEvent(event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // DPAD_LEFT runs the backward scan and DPAD_RIGHT the forward scan, the same as right and
        // left swipes. After a successful move the key still falls through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if(currentpos==0) {
                return true;
            }
            currentpos--;
            while (mLists.get(currentpos).getTitle()==3
                    ||mLists.get(currentpos).getTitle()==6
                    ||mLists.get(currentpos).getTitle()==4
                    ||mLists.get(currentpos).getTitle()==8
                    ||curRealPos==(currentpos)||mLists.get(currentpos).getTitle()==1) {
                if(currentpos==0) {
                    return true;
                }
                currentpos--;
            }
            if(currentpos==0) {
                return true;
            }
            curRealPos=currentpos;
            fragmentVideo.realseVideo();
            if ((mLists.get(currentpos).getType() == 0)) {
                fragmentImage.rightright();
            } else {
                fragmentVideo.leftleft2();
            }
            switchFragment(currentpos, mLists.get(currentpos).getType());
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if(currentpos==mLists.size()-1) {
                return true;
            }
            currentpos++;
            while (mLists.get(currentpos).getTitle()==3
                    ||mLists.get(currentpos).getTitle()==6
                    ||mLists.get(currentpos).getTitle()==4
                    ||mLists.get(currentpos).getTitle()==8
                    ||curRealPos==(currentpos)||mLists.get(currentpos).getTitle()==1) {
                if(currentpos==mLists.size()-1) {
                    return true;
                }
                currentpos++;
            }
            if(currentpos==mLists.size()-1) {
                return true;
            }
            curRealPos=currentpos;
            fragmentVideo.realseVideo();
            if (mLists.get(currentpos).getType() == 0) {
                fragmentImage.leftleft();
            } else {
                fragmentVideo.leftleft2();
            }
            switchFragment(currentpos, mLists.get(currentpos).getType());

        }
        // DPAD_DOWN acts only while the video fragment is current. Depending on which pair of
        // getStatusVideo() constants matches, it calls setDelFocus, setShareClassFocus or
        // setShareXIUFocus; any other status leaves focus unchanged.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (currentfragment == fragmentVideo) {
                if (fragmentVideo.getStatusVideo()==FragmentVideo.SHARE_NOTHAVECLASS_SHOW_XIU_YIFENXING||fragmentVideo.getStatusVideo()==FragmentVideo.SHARE_HAVECLASS_SHOW_CLASS_XIU_YI_FENXING) {
                    fragmentVideo.setDelFocus();
                }
                if (fragmentVideo.getStatusVideo()==FragmentVideo.SHARE_HAVECLASS_SHOW_XIU_YIFENXING_CLASS_WEIFENXIANG||fragmentVideo.getStatusVideo()==FragmentVideo.SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_WEIFENXIANG) {
                    fragmentVideo.setShareClassFocus();
                }
                if (fragmentVideo.getStatusVideo()==FragmentVideo.SHARE_NOTHAVECLASS_SHOW_XIU_WEIFENXING||fragmentVideo.getStatusVideo()==FragmentVideo.SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_YIFENXIANG) {
                    fragmentVideo.setShareXIUFocus();
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // The video fragment consumes the center key by returning true. The image path also
            // runs okButtonAction but lets the key reach super.onKeyDown.
            if (currentfragment == fragmentVideo) {
                fragmentVideo.okButtonAction();
                return true;
            } else {
                fragmentImage.okButtonAction();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    Handler mFocusHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.v("msg","currentfragment================================="+currentfragment);
            // Reads currentfragment when the message arrives, not when it was posted, and loads
            // the entry at arg1 into that fragment.
            if (currentfragment == fragmentImage) {
                fragmentImage.showImage(mLists.get(msg.arg1));
                fragmentImage.setRightFlag();
            } else {
                fragmentVideo.showVideo(mLists.get(msg.arg1));
                fragmentVideo.setRightFlag();
            }

        }
    };


    /**
     * Toggles between the two fragments. Only the image branch reloads content, and it uses
     * curRealPos, the item on screen.
     */
    public void FindGroupClick1() {
        if (fragmentImage.isHidden()) {
            getFragmentManager().beginTransaction().hide(fragmentVideo).show(fragmentImage).commit();
            fragmentImage.rightright();
            currentfragment = fragmentImage;
            Message msg = new Message();
            msg.arg1 = curRealPos;
            mFocusHandler.sendMessageDelayed(msg, 10);
        } else {
            getFragmentManager().beginTransaction().hide(fragmentImage).show(fragmentVideo).commit();
            fragmentVideo.rightright2();
            currentfragment = fragmentVideo;
        }
    }

    /**
     * Toggles the opposite way from FindGroupClick1 and posts no load message, so the shown
     * fragment keeps whatever content it last held.
     */
    public void FindUserClick1() {
        if (fragmentVideo.isHidden()) {
            getFragmentManager().beginTransaction().hide(fragmentImage).show(fragmentVideo).commit();
            fragmentVideo.leftleft2();
            currentfragment = fragmentVideo;
        } else {
            getFragmentManager().beginTransaction().hide(fragmentVideo).show(fragmentImage).commit();
            fragmentImage.leftleft();
            currentfragment = fragmentImage;
        }
    }

    /**
     * Both setters mark only the in-memory entry at curRealPos with 1; nothing here sends the
     * change anywhere else.
     */
    public void setShareStatus() {
        mLists.get(curRealPos).setShareClass(1);
    }
    public void setShareBabyShowStatus() {
        mLists.get(curRealPos).setShareBabyShow(1);
    }

    @Override
    public void LeftEvent() {

        if(currentpos==mLists.size()-1) {
            return ;
        }
        currentpos++;
        while (mLists.get(currentpos).getTitle()==3
                ||mLists.get(currentpos).getTitle()==6
                ||mLists.get(currentpos).getTitle()==4
                ||mLists.get(currentpos).getTitle()==8
                ||curRealPos==(currentpos)||mLists.get(currentpos).getTitle()==1) {
            if(currentpos==mLists.size()-1) {
                return ;
            }
            currentpos++;
        }
        if(currentpos==mLists.size()-1) {
            return ;
        }
        curRealPos=currentpos;
        fragmentVideo.realseVideo();
        if (mLists.get(currentpos).getType() == 0) {
            fragmentImage.leftleft();
        } else {
            fragmentVideo.leftleft2();
        }
        switchFragment(currentpos, mLists.get(currentpos).getType());
    }

    @Override
    public void RightEvent() {
        if(currentpos==0) {
            return ;
        }
        currentpos--;
        while (mLists.get(currentpos).getTitle()==3
                ||mLists.get(currentpos).getTitle()==6
                ||mLists.get(currentpos).getTitle()==4
                ||mLists.get(currentpos).getTitle()==8
                ||curRealPos==(currentpos)||mLists.get(currentpos).getTitle()==1) {
            if(currentpos==0) {
                return ;
            }
            currentpos--;
        }
        if(currentpos==0) {
            return ;
        }
        curRealPos=currentpos;
        fragmentVideo.realseVideo();
        if ((mLists.get(currentpos).getType() == 0)) {
            fragmentImage.rightright();
        } else {
            fragmentVideo.leftleft2();
        }
        switchFragment(currentpos, mLists.get(currentpos).getType());
    }

    @Override
    public void TouchEvent() {
        if (currentfragment == fragmentVideo) {
            fragmentVideo.okButtonAction();
        } else {
            fragmentImage.okButtonAction();
        }
    }

    @Override
    protected void onHomeKey() {
        super.onHomeKey();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription from initSubscription so that a later YunResultEvent no
        // longer reaches this activity.
        subscription.unsubscribe();
    }
}

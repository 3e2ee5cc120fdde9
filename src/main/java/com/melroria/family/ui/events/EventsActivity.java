/*
 * Shows events as full-screen pages in a vertical ViewPager, paged by vertical swipes or by D-pad
 * up and down. The base-class hooks read the start page from the intent, then give the pager its
 * adapter, touch rules, transformer and a slowed scroller. requestData then loads all events into
 * the adapter and jumps to the start page. The pager's touch listener and onTouchEvent apply the
 * same swipe rules and share the x1/y1/x2/y2 fields. An RxBus subscription is opened during setup
 * and closed in onDestroy.
 */
package com.melroria.family.ui.events;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.melroria.family.R;
import com.melroria.family.base.BaseDataBindingActivity;
import com.melroria.family.databinding.ActivityEventsBinding;
import com.melroria.family.event.AuditResultEvent;
import com.melroria.family.model.EventsListData;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.events.adapter.EventsFragmentStatePagerAdapter;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.FixedSpeedScroller;

import java.lang.reflect.Field;

import me.kaelaela.verticalviewpager.transforms.DefaultTransformer;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class EventsActivity extends BaseDataBindingActivity<ActivityEventsBinding> {

    /**
     * Kept so onDestroy can unsubscribe and the bus no longer refers to this activity.
     */
    private Subscription auditResultScription;

    private EventsFragmentStatePagerAdapter mAdapter;
    /**
     * Edge flags that gate D-pad paging in onKeyDown and are logged on swipes; all four start
     * false.
     */
    public boolean mIsLeft = false;
    public boolean mIsRight = false;
    public boolean mIsTop = false;
    public boolean mIsBottom = false;

    /**
     * Page to show once data has loaded; ViewPager clamps an out-of-range value to the nearest
     * valid page.
     */
    public int initPosition;

    /**
     * initExtraIntent reads this value back and falls back to 0 when the extra is missing.
     */
    public static void actionStart(Context context, int initPosition) {
        Intent intent = new Intent(context, EventsActivity.class);
        intent.putExtra("initPosition",initPosition);
        context.startActivity(intent);
    }

    @Override
    protected void initExtraIntent() {
        Intent intent = getIntent();
        initPosition = intent.getIntExtra("initPosition", 0);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_events;
    }

    @Override
    protected void initAdapter() {
        mAdapter = new EventsFragmentStatePagerAdapter(getSupportFragmentManager());
        mBinding.mVerticalViewPager.setFocusable(false);
        mBinding.mVerticalViewPager.setAdapter(mAdapter);
        mBinding.mVerticalViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int currentItem = mBinding.mVerticalViewPager.getCurrentItem();

                // Down records the start point and Up compares the end point against it, so the
                // two must arrive in that order for a swipe to count.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x2 = event.getX();
                    y2 = event.getY();
                    // A finger moving up more than 50 px goes back one page, and moving down goes
                    // forward. Example: down at y=400 and up at y=320 gives 80 > 50, so page 3
                    // becomes page 2; on page 0 a toast says there is nothing newer. Horizontal
                    // moves and moves of 50 px or less change nothing.
                    if (y1 - y2 > 50) {
                        Logger.d(TAG, "mIsTop " + mIsTop);
                        if (currentItem != 0) {
                            mBinding.mVerticalViewPager.setCurrentItem(currentItem - 1);
                            return true;
                        } else {
                            showToast(R.string.event_no_new);
                        }
                    } else if (y2 - y1 > 50) {
                        Logger.d(TAG, "mIsBottom " + mIsBottom);
                        if (currentItem != mAdapter.getCount() - 1) {
                            mBinding.mVerticalViewPager.setCurrentItem(currentItem + 1);
                            return true;
                        } else {
                            showToast(R.string.event_no_more);
                        }
                    } else if (x1 - x2 > 50) {

                    } else if (x2 - x1 > 50) {

                    }
                }
                // False lets the pager keep its own drag handling; only a page change consumes the
                // Up event.
                return false;
            }
        });

        mBinding.mVerticalViewPager.setPageTransformer(true, new DefaultTransformer());
        mBinding.mVerticalViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mBinding.mVerticalViewPager.setOffscreenPageLimit(2);
        //控制滚轮速度
        try {
            Field mScroller;
            // Reflection replaces ViewPager's private mScroller so that page changes animate over
            // 280 ms with acceleration. If the field cannot be found or set, the error is logged
            // and the default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mBinding.mVerticalViewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(mBinding.mVerticalViewPager, scroller);
            scroller.setmDuration(280);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + "");
        }


        //订阅审核结果消息
        auditResultScription = RxBus.handleMessage(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof AuditResultEvent) {

                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void requestData() {
        // The callback writes into mAdapter, so initAdapter must have run before this request
        // completes.
        requestEventsList();
    }

    private void requestEventsList() {
        String eventType = "/all";
        ApiClient.instance().requestEventsList(mContext, eventType, mRequestEventsListCallback);
    }

    private OkHttpBaseCallback<BaseBean<EventsListData>> mRequestEventsListCallback = new OkHttpBaseCallback<BaseBean<EventsListData>>() {
        @Override
        public void onSuccess(Response response, BaseBean<EventsListData> baseBean) {
            EventsListData eventsListData = baseBean.getData();
            // Null data, a null page list or an empty list each end with a no-content toast and
            // leave the adapter unchanged; the getData null check guards the two calls after it.
            if (baseBean.getData() == null || eventsListData.getPageData() == null || eventsListData.getPageData().size() == 0) {
                Log.i(TAG, "mRequestBabyContactCallback 列表为空");
                showToast(getString(R.string.toast_no_content));
                return;
            }
            mAdapter.setData(eventsListData.getPageData());
            mAdapter.notifyDataSetChanged();
            // Called after notifyDataSetChanged so the pager already counts the new pages;
            // earlier, the target page might not exist.
            mBinding.mVerticalViewPager.setCurrentItem(initPosition);
        }
    };

    /**
     * Start (x1, y1) and end (x2, y2) of the latest gesture, written by both the pager's touch
     * listener and onTouchEvent.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentItem = mBinding.mVerticalViewPager.getCurrentItem();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            if (y1 - y2 > 50) {
                Logger.d(TAG, "mIsTop " + mIsTop);
                if (currentItem != 0) {
                    mBinding.mVerticalViewPager.setCurrentItem(currentItem - 1);
                    return true;
                }else{
                    showToast(R.string.event_no_new);
                }
            } else if (y2 - y1 > 50) {
                Logger.d(TAG, "mIsBottom " + mIsBottom);
                if (currentItem != mAdapter.getCount() - 1) {
                    mBinding.mVerticalViewPager.setCurrentItem(currentItem + 1);
                    return true;
                }else{
                    showToast(R.string.event_no_more);
                }
            } else if (x1 - x2 > 50) {

            } else if (x2 - x1 > 50) {

            }
        }

        return super.onTouchEvent(event);
    }

    public boolean firstFocus = true;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int currentItem = mBinding.mVerticalViewPager.getCurrentItem();
        Logger.d(TAG, "currentItem " + currentItem);
        // D-pad up pages back only while mIsTop is true; on page 0 it shows the no-newer toast and
        // falls through to super.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            Logger.d(TAG, "keyCode == KeyEvent.KEYCODE_DPAD_UP");
            if (mIsTop) {
                Logger.d(TAG, "mIsTop " + mIsTop);
                if (currentItem != 0) {
                    mBinding.mVerticalViewPager.setCurrentItem(currentItem - 1);
                    return true;
                }else{
                    showToast(R.string.event_no_new);
                }
            }
        }

        // D-pad down pages forward only while mIsBottom is true; on the last page, getCount() - 1,
        // it shows the no-more toast instead.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            Logger.d(TAG, "keyCode == KeyEvent.KEYCODE_DPAD_DOWN");
            if (mIsBottom) {
                Logger.d(TAG, "mIsBottom " + mIsBottom);
                if (currentItem != mAdapter.getCount() - 1) {
                    mBinding.mVerticalViewPager.setCurrentItem(currentItem + 1);
                    return true;
                }else{
                    showToast(R.string.event_no_more);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // The subscription ends before super.onDestroy, so no bus message reaches a destroyed
        // activity; the null check covers a destroy before initAdapter ran.
        if(auditResultScription!=null){
            auditResultScription.unsubscribe();
        }
        super.onDestroy();
    }
}

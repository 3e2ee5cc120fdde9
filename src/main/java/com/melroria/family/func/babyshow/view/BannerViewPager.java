/*
 * start builds everything from a list of events: an ImageView for each page, held in a list the
 * PagerAdapter serves from, a dot for each page in the given layout, a page-change listener that
 * repaints the dots, and a runnable that reposts itself to advance the pager. The pages and the
 * pager itself share one click listener. Calling start again rebuilds the pages and dots and
 * replaces the listeners and the timer.
 */
package com.melroria.family.func.babyshow.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melroria.family.model.EventsBean;
import com.melroria.family.utils.helper.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The baby-show banner: one page an event, showing its big picture, turning to the next page every
 * SCROLL_INTERVAL, with a row of dots under it marking the current page. A click (or the confirm
 * key while the pager has focus) reports the current page to MyOnItemClickListener.
 */
public class BannerViewPager extends ViewPager {

    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }

    private static final int SCROLL_INTERVAL = 5000;

    private MyOnItemClickListener myOnItemClickListener;

    /**
     * The runnable stops reposting itself once there are fewer than two pages. With 3 pages, index
     * 2 goes to (2 + 1) % 3 = 0, so the pages turn in a loop.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    /**
     * One listener serves every page and the pager itself; it reports the current item, not the
     * view that was clicked.
     */
    private final View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (myOnItemClickListener != null) {
                myOnItemClickListener.onItemClick(getCurrentItem());
            }
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        myOnItemClickListener = listener;
    }

    /**
     * Shows events from the first page on, with one dot a page in ovalLayout (focusedDot for the
     * current page, normalDot for the others), and starts turning the pages.
     */
    public void start(Context context, List<EventsBean> events, final LinearLayout ovalLayout,
                      final int focusedDot, final int normalDot) {
        final List<ImageView> pages = new ArrayList<ImageView>();
        // Clearing the dots first keeps a repeated start from adding a second row of dots.
        ovalLayout.removeAllViews();
        for (EventsBean event : events) {
            ImageView page = new ImageView(context);
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setOnClickListener(pageClickListener);
            ImageHelper.loadImage(ImageHelper.getUrlJoin(event.getBigPicture()), page);
            pages.add(page);
            ImageView dot = new ImageView(context);
            // pages.size() is 1 only right after the first page is added, so only the first dot
            // starts focused.
            dot.setImageResource(pages.size() == 1 ? focusedDot : normalDot);
            ovalLayout.addView(dot);
        }
        // The adapter hands back the same ImageView for a position each time, adding it on
        // instantiate and removing it on destroy, so the view also serves as the page's key
        // object.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removes the dot listener of any earlier start, together with any other page-change
        // listener on the pager.
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < ovalLayout.getChildCount(); i++) {
                    ((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == position ? focusedDot : normalDot);
                }
            }
        });
        setOnClickListener(pageClickListener);
        // Cancelling before posting keeps a single timer chain when start is called again.
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, SCROLL_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing here posts the runnable again on reattach; only start does.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}

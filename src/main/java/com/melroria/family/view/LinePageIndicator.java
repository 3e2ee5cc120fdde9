/*
 * Draws one short line per page of the attached ViewPager and highlights the current one.
 * setViewPager registers this view as the pager's page-change listener and reads the pager's
 * current page. Each page selection then updates currentPage and asks for a redraw. Every scroll,
 * selection and state event is also passed on to the listener set with setOnPageChangeListener,
 * which may be null. setCurrentItem uses the pager, so setViewPager has to be called first.
 */
package com.melroria.family.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short lines, one a page of its ViewPager, centred; the line of the current page is
 * drawn highlighted. Page changes are passed on to the listener set on the indicator.
 */
public class LinePageIndicator extends View implements PageIndicator {

    /**
     * Sizes are in dp and are multiplied by the display density whenever they are used.
     */
    private static final float LINE_WIDTH_DP = 12;
    private static final float GAP_DP = 4;
    private static final float STROKE_DP = 2;

    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public LinePageIndicator(Context context) {
        super(context);
        init();
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Converts the stroke from dp to pixels: at density 2 the lines are 4 px thick.
        float stroke = STROKE_DP * getResources().getDisplayMetrics().density;
        unselectedPaint.setColor(Color.GRAY);
        unselectedPaint.setStrokeWidth(stroke);
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setStrokeWidth(stroke);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so that its page changes no longer move this indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's own page rather than a stale value.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Attaching comes first so that the pager is set before setCurrentItem uses it.
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // Sets the highlight directly as well as moving the pager, so the redraw shows the new
        // page.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a pager with an adapter is attached.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float density = getResources().getDisplayMetrics().density;
        float lineWidth = LINE_WIDTH_DP * density;
        float step = lineWidth + GAP_DP * density;
        // The row is one gap shorter than count steps, because gaps lie only between lines. With
        // density 2 and 3 pages, lineWidth is 24, step is 32, and the row is 88 px. On a 200 px
        // view the row therefore starts at 56, and the lines run from 56, 88 and 120 to 144.
        float left = (getWidth() - (count * step - GAP_DP * density)) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * step;
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? selectedPaint : unselectedPaint);
        }
    }
}

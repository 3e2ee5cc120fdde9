package com.melroria.family.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * RecyclerView for D-pad screens. It reports which item gains and loses focus (an item is a direct
 * child, whatever view inside it holds the focus), clicks on an item, and the end of a scroll under
 * a focused item; it can keep the focused item centred or inside offsets from its edges, asks its
 * paging listener for more items when focus or scrolling reaches the last row, and can focus an
 * item after a delay.
 */
public class RecyclerViewTV extends RecyclerView implements PrvInterface {

    /**
     * Focus moving between items: the item left, the item entered, and the focused item again once
     * a scroll has settled (so a focus frame can follow it).
     */
    public interface OnItemListener {
        void onItemPreSelected(RecyclerViewTV parent, View itemView, int position);

        void onItemSelected(RecyclerViewTV parent, View itemView, int position);

        void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewTV parent, View itemView, int position);
    }

    /**
     * Asked for more items when the last row comes into focus or into view. It is not asked again
     * until setOnLoadMoreComplete is called.
     */
    public interface PagingableListener {
        void onLoadMoreItems();
    }

    private OnItemListener mOnItemListener;
    private OnItemClickListener mOnItemClickListener;
    private PagingableListener mPagingableListener;
    private boolean mLoadingMore;

    private boolean mSelectedItemCentered;
    private int mSelectedItemOffsetStart;
    private int mSelectedItemOffsetEnd;

    private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusChangeListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    View oldItem = oldFocus == null ? null : findContainingItemView(oldFocus);
                    View newItem = newFocus == null ? null : findContainingItemView(newFocus);
                    if (oldItem == newItem) {
                        return;
                    }
                    if (oldItem != null && mOnItemListener != null) {
                        int position = getChildAdapterPosition(oldItem);
                        if (position != NO_POSITION) {
                            mOnItemListener.onItemPreSelected(RecyclerViewTV.this, oldItem, position);
                        }
                    }
                    if (newItem != null) {
                        int position = getChildAdapterPosition(newItem);
                        if (position != NO_POSITION) {
                            if (mOnItemListener != null) {
                                mOnItemListener.onItemSelected(RecyclerViewTV.this, newItem, position);
                            }
                            loadMoreIfLastRow(position);
                        }
                    }
                }
            };

    private final View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View itemView) {
            performItemClick(itemView);
        }
    };

    public RecyclerViewTV(Context context) {
        super(context);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    /**
     * Items whose view has no click listener of its own report clicks here, as does the confirm
     * key on a focused item that nothing inside it handled.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            listenForClick(getChildAt(i));
        }
    }

    @Override
    public void setPagingableListener(PagingableListener pagingableListener) {
        mPagingableListener = pagingableListener;
    }

    @Override
    public void setOnLoadMoreComplete() {
        mLoadingMore = false;
    }

    /**
     * When true, the list scrolls so that the item receiving focus sits in its middle.
     */
    public void setSelectedItemAtCentered(boolean centered) {
        mSelectedItemCentered = centered;
    }

    /**
     * When not centring, the list scrolls so that the focused item keeps at least offsetStart from
     * its top (or left) edge and offsetEnd from its bottom (or right) edge.
     */
    public void setSelectedItemOffset(int offsetStart, int offsetEnd) {
        mSelectedItemOffsetStart = offsetStart;
        mSelectedItemOffsetEnd = offsetEnd;
    }

    /**
     * Adapter position of the first laid-out child, so getChildAt(position -
     * getFirstVisiblePosition()) is the view of an adapter position; 0 when there is no child.
     */
    public int getFirstVisiblePosition() {
        return getChildCount() == 0 ? 0 : getChildLayoutPosition(getChildAt(0));
    }

    public int getLastVisiblePosition() {
        return getChildCount() == 0 ? 0 : getChildLayoutPosition(getChildAt(getChildCount() - 1));
    }

    /**
     * After delay milliseconds, scrolls to the item at position if needed and focuses it.
     */
    public void setDelayDefaultSelect(final int position, int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getAdapter() == null || position >= getAdapter().getItemCount()
                        || getLayoutManager() == null) {
                    return;
                }
                View itemView = getLayoutManager().findViewByPosition(position);
                if (itemView != null) {
                    itemView.requestFocus();
                } else {
                    scrollToPosition(position);
                    post(this);
                }
            }
        }, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusChangeListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        listenForClick(child);
    }

    private void listenForClick(View itemView) {
        if (mOnItemClickListener != null && !itemView.hasOnClickListeners()) {
            itemView.setOnClickListener(mItemClickListener);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (mSelectedItemCentered || mSelectedItemOffsetStart != 0 || mSelectedItemOffsetEnd != 0) {
            scrollToSelected(child);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        int keyCode = event.getKeyCode();
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && mOnItemClickListener != null && getFocusedChild() != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                performItemClick(getFocusedChild());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dx > 0 || dy > 0) {
            loadMoreIfLastRow(getLastVisiblePosition());
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View focusedItem = getFocusedChild();
        if (state == SCROLL_STATE_IDLE && focusedItem != null && mOnItemListener != null) {
            int position = getChildAdapterPosition(focusedItem);
            if (position != NO_POSITION) {
                mOnItemListener.onReviseFocusFollow(this, focusedItem, position);
            }
        }
    }

    private void performItemClick(View itemView) {
        int position = getChildAdapterPosition(itemView);
        if (mOnItemClickListener != null && position != NO_POSITION) {
            mOnItemClickListener.onItemClick(this, itemView, position);
        }
    }

    /**
     * Asks the paging listener for more items when position lies in the last row (the last span
     * group of a grid, the last item of a list).
     */
    private void loadMoreIfLastRow(int position) {
        if (mPagingableListener == null || mLoadingMore || getAdapter() == null) {
            return;
        }
        int spanCount = getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) getLayoutManager()).getSpanCount() : 1;
        if (position >= (getAdapter().getItemCount() - 1) / spanCount * spanCount) {
            mLoadingMore = true;
            mPagingableListener.onLoadMoreItems();
        }
    }

    /**
     * Scrolls so that the item child is centred or within the selected-item offsets, along each
     * axis the layout manager scrolls.
     */
    private void scrollToSelected(View child) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int dx = layoutManager.canScrollHorizontally()
                ? distanceToFit(child.getLeft(), child.getRight(), getPaddingLeft(), getWidth() - getPaddingRight())
                : 0;
        int dy = layoutManager.canScrollVertically()
                ? distanceToFit(child.getTop(), child.getBottom(), getPaddingTop(), getHeight() - getPaddingBottom())
                : 0;
        if (dx != 0 || dy != 0) {
            smoothScrollBy(dx, dy);
        }
    }

    private int distanceToFit(int childStart, int childEnd, int boxStart, int boxEnd) {
        if (mSelectedItemCentered) {
            return (childStart + childEnd) / 2 - (boxStart + boxEnd) / 2;
        }
        if (childStart - boxStart < mSelectedItemOffsetStart) {
            return childStart - boxStart - mSelectedItemOffsetStart;
        }
        if (boxEnd - childEnd < mSelectedItemOffsetEnd) {
            return mSelectedItemOffsetEnd - (boxEnd - childEnd);
        }
        return 0;
    }
}

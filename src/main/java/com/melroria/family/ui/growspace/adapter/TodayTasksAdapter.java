/*
 * Shows today's tasks, one Task per cell, with the lesson cover and name, a finished badge and a
 * current-play label on the cell at currentPlayPosition. onBindViewHolder fills the cell through
 * onSetItemData, then sends click and long-click to the inherited mListener with the adapter
 * position, which equals the mData index. Every cell posts GrowVideoEvent(1) on D-pad down and
 * GrowVideoEvent(0) on D-pad up through RxBus. Focus changes toggle the selected state of the
 * image frame and the name marquee, and update the inherited focusItemPosition and
 * lastFocusItemPosition fields.
 */
package com.melroria.family.ui.growspace.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.event.GrowVideoEvent;
import com.melroria.family.model.Task;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.TextViewUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.CustomRecyclerView;

public class TodayTasksAdapter extends CustomRecyclerView.CustomAdapter<Task> {
    
    public static final String TAG = "TodayTasksAdapter";
    /**
     * The index of the cell marked as currently playing. It starts at 0, so the first task carries
     * the label until setCurrentPlayPosition changes it.
     */
    private int currentPlayPosition = 0;
    
    public TodayTasksAdapter(Context context) {
        super(context);
    }
    
    @Override protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new GalleryViewHolder(view);
    }
    
    @Override @NonNull protected int onSetItemLayout() {
        return R.layout.item_growspace_today_task;
    }
    
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        onSetItemData(holder, position);
        holder.itemView.setFocusable(true);
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    mListener.onItemLongClick(v, position);
                    return true;
                }
            });
        }
    }
    
    @Override protected void onItemGetNormal(View itemView, int position) {
    
    }
    
    @Override protected void onSetItemData(RecyclerView.ViewHolder viewHolder, final int position) {
        final GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        
        final Task bean = mData.get(position);
        if (bean.getLesson() != null) {
            // Today cells load the image at the larger my_px_374 by my_px_280 dimensions, not the
            // my_px_274 by my_px_242 used by the recent lists.
            ImageHelper.loadImageRoundDpId(bean.getLesson().getLessonImg(), R.dimen.my_px_374, R.dimen.my_px_280,
                    holder.mIvBg);
            holder.mTvName.setText(bean.getLesson().getLessonName());
        }
        // Both branches set visibility, so a recycled holder never keeps the badge state of its
        // previous task.
        if (bean.isFinished()) {
            holder.mIvFinish.setVisibility(View.VISIBLE);
        } else {
            holder.mIvFinish.setVisibility(View.GONE);
        }
        // This check runs at bind time, so a new currentPlayPosition shows only on cells bound
        // after it is set.
        if (currentPlayPosition == position) {
            holder.mTvCurrentPlay.setVisibility(View.VISIBLE);
        } else {
            holder.mTvCurrentPlay.setVisibility(View.GONE);
        }
        // The key action is not checked, so one press reaches this listener for both its key-down
        // and key-up events and posts once for each.
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    RxBus.sendMessage(new GrowVideoEvent(1));
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    RxBus.sendMessage(new GrowVideoEvent(0));
                }
                // Returning false leaves the key unconsumed, so focus still moves in the pressed
                // direction.
                return false;
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusStatus(v, position);
                    focusItemPosition = position;
                    lastFocusItemPosition = position;
                    // The frame's selected state marks the focused cell. Unlike the recent lists,
                    // this adapter leaves the name's visibility alone.
                    holder.mFlImage.setSelected(true);
                    TextViewUtils.marqueeStart(holder.mTvName);
                    Logger.d(TAG, "onFocusChange hasFocus " + hasFocus);
                } else {
                    normalStatus(v, position);
                    focusItemPosition = -1;
                    holder.mFlImage.setSelected(false);
                    TextViewUtils.marqueeStop(holder.mTvName);
                    Logger.d(TAG, "onFocusChange hasFocus " + hasFocus);
                }
                
            }
        });
    }
    
    @Override public void onItemFocus(View itemView, int position) {
    
    }
    
    @Override protected int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }
    
    /**
     * Public, with a public current-play label, so code outside the adapter can reach that view
     * from a holder.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvBg, mIvFinish;
        TextView mTvName;
        FrameLayout mFlImage;
        public TextView mTvCurrentPlay;
        
        GalleryViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.mIvBg);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mFlImage = (FrameLayout) itemView.findViewById(R.id.mFlImage);
            mIvFinish = (ImageView) itemView.findViewById(R.id.mIvFinish);
            mTvCurrentPlay = (TextView) itemView.findViewById(R.id.mTvCurrentPlay);
        }
    }
    
    public int getCurrentPlayPosition() {
        return currentPlayPosition;
    }
    
    /**
     * Only stores the index and triggers no rebind here, so the label moves once the affected rows
     * are bound again.
     */
    public void setCurrentPlayPosition(int currentPlayPosition) {
        this.currentPlayPosition = currentPlayPosition;
    }
    
}

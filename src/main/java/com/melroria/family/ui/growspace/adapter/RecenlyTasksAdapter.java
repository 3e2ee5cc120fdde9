/*
 * Lists recent tasks, one Task per cell with its lesson's cover and name, and links remote-control
 * navigation to other parts of the screen through RxBus. Each bound cell sends focus up to the
 * mIvPlayFocus view. It also counts D-pad up and down key events in the adapter-wide flagCount to
 * decide when an up event posts GrowVideoEvent(0). On focus it posts a RecentlyTasksDateEvent with
 * the task's day difference unless that equals lastDays. Click and long-click go to the inherited
 * mListener with the adapter position, which equals the mData index.
 */
package com.melroria.family.ui.growspace.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.event.GrowVideoEvent;
import com.melroria.family.model.RecentlyTasksDateEvent;
import com.melroria.family.model.Task;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.TextViewUtils;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.CustomRecyclerView;

public class RecenlyTasksAdapter extends CustomRecyclerView.CustomAdapter<Task> {
    
    /**
     * The day difference against which focused tasks are compared; a task whose difference equals
     * it posts no date event. It starts at 1 and changes only through setLastDays.
     */
    private int lastDays = 1;
    /**
     * Shared by every cell, so up and down key events are counted across rows, not per cell.
     */
    private int flagCount = 0;
    
    public RecenlyTasksAdapter(Context context) {
        super(context);
    }
    
    @Override protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new GalleryViewHolder(view);
    }
    
    @Override @NonNull protected int onSetItemLayout() {
        return R.layout.item_growspace_recenly_task;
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
        // Pressing up from any task cell moves focus to the view with id mIvPlayFocus.
        holder.itemView.setNextFocusUpId(R.id.mIvPlayFocus);
        final Task bean = mData.get(position);
        // A task without a lesson leaves the image and name views untouched.
        if (bean.getLesson() != null) {
            ImageHelper.loadImageRoundDpId(bean.getLesson().getLessonImg(), R.dimen.my_px_274, R.dimen.my_px_242,
                    holder.mIvBg);
            holder.mTvName.setText(bean.getLesson().getLessonName());
        }
        // Computed once per bind from the task date and captured for the focus listener.
        final int days = TimeUtil.diffDays(bean.getTaskDate());
    
        // Counts up/down presses to decide which up press sends the video event.
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so this runs for every up key event. Traced from
                // 0: the first up event makes 1 and posts the event; the next makes 2, resets to 0
                // and posts nothing. A stored 2 is reset first, so after a single down the next up
                // event still posts.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (flagCount == 2) {
                        flagCount = 0;
                    }
                    flagCount++;
                    if (flagCount == 1) {
                        RxBus.sendMessage(new GrowVideoEvent(0));
                    } else {
                        flagCount = 0;
                    }
                    Log.v("flagcount===", "" + flagCount + "up");
                }
                // Down events move 0 or 1 to 2 and 2 to 3; 3 stays 3. From 3 the next up event
                // makes 4, resets to 0 and posts nothing, so only the up event after that posts.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (flagCount == 1) {
                        flagCount = 2;
                    } else if (flagCount == 2) {
                        flagCount = 3;
                    } else if (flagCount == 0) {
                        flagCount = 2;
                    }
                    Log.v("flagcount===", "" + flagCount + "down");
                    
                }
                // Returning false leaves the key unconsumed, so normal focus movement still
                // happens.
                return false;
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusStatus(v, position);
                    focusItemPosition = position;
                    lastFocusItemPosition = position;
                    holder.mTvName.setVisibility(View.VISIBLE);
                    TextViewUtils.marqueeStart(holder.mTvName);
                    // With lastDays 1, focusing a task two days off posts 2. The adapter never
                    // updates lastDays itself, so every such focus posts again until setLastDays
                    // changes it.
                    if (days != lastDays) {
                        RxBus.sendMessage(new RecentlyTasksDateEvent(days));
                    }
                } else {
                    normalStatus(v, position);
                    focusItemPosition = -1;
                    holder.mTvName.setVisibility(View.GONE);
                    TextViewUtils.marqueeStop(holder.mTvName);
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
    
    private class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvBg;
        TextView mTvName;
        
        GalleryViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.mIvBg);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
        }
    }
    
    public int getLastDays() {
        return lastDays;
    }
    
    public void setLastDays(int lastDays) {
        this.lastDays = lastDays;
    }
    
}

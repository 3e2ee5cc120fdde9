/*
 * Shows recently updated courses, one Coursera per cell, with a cover image, the course name and a
 * plus-prefixed count of new lessons. onBindViewHolder fills each cell through onSetItemData and
 * then wires click and long-click to the inherited mListener with the cell's adapter position,
 * which here equals the mData index. The name and count labels are made visible when a cell gains
 * focus and hidden when it loses focus. Focus changes also update the inherited focusItemPosition
 * and lastFocusItemPosition fields.
 */
package com.melroria.family.ui.growspace.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.utils.TextViewUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.CustomRecyclerView;

public class RecenlyNewAdapter extends CustomRecyclerView.CustomAdapter<Coursera> {
    
    public RecenlyNewAdapter(Context context) {
        super(context);
    }
    
    @Override protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new GalleryViewHolder(view);
    }
    
    @Override @NonNull protected int onSetItemLayout() {
        return R.layout.item_growspace_recenly_task;
    }
    
    /**
     * position is captured once at bind time, so the listeners report the position the cell had
     * when it was last bound.
     */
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
        // There is no offset here: adapter position equals list index, so position 0 reads
        // mData.get(0).
        final Coursera bean = mData.get(position);
        ImageHelper.loadImageRoundDpId(bean.getNewLessonImg(), R.dimen.my_px_274, R.dimen.my_px_242, holder.mIvBg);
        holder.mTvName.setText(bean.getCurrName());
        // The count is prefixed with a plus sign, e.g. 3 new lessons shows as +3.
        holder.mtips.setText("+" + bean.getNewLessonCount());
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusStatus(v, position);
                    focusItemPosition = position;
                    lastFocusItemPosition = position;
                    holder.mTvName.setVisibility(View.VISIBLE);
                    TextViewUtils.marqueeStart(holder.mTvName);
                    holder.mtips.setVisibility(View.VISIBLE);
                } else {
                    normalStatus(v, position);
                    // -1 means no cell holds focus, while lastFocusItemPosition still remembers
                    // this one.
                    focusItemPosition = -1;
                    holder.mTvName.setVisibility(View.GONE);
                    TextViewUtils.marqueeStop(holder.mTvName);
                    holder.mtips.setVisibility(View.GONE);
                }
                
            }
        });
    }
    
    @Override public void onItemFocus(View itemView, int position) {
    
    }
    
    @Override protected int getCount() {
        // A null list counts as zero cells.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }
    
    private class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvBg;
        TextView mTvName,mtips;
        
        GalleryViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.mIvBg);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            // The count label is found under the tips id in the item layout.
            mtips = (TextView) itemView.findViewById(R.id.tips);
        }
    }
    
}

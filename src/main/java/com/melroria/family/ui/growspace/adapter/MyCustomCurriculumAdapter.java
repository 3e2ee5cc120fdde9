/*
 * Feeds a focus-driven grid of custom courses in which the first cell is a fixed add tile and
 * every later cell shows one CustomCoursera from the inherited mData list. onBindViewHolder fills
 * the cell through onSetItemData, then wires click and long-click to the inherited mListener.
 * getCount and getRealPosition keep a one-cell offset between adapter positions and list indexes.
 * Focus changes on data cells set the inherited focusItemPosition and lastFocusItemPosition fields
 * and start or stop the title marquee.
 */
package com.melroria.family.ui.growspace.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.CustomCoursera;
import com.melroria.family.utils.TextViewUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.CustomRecyclerView;

public class MyCustomCurriculumAdapter extends CustomRecyclerView.CustomAdapter<CustomCoursera> {
    
    
    public MyCustomCurriculumAdapter(Context context) {
        super(context);
    }
    
    @Override protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new GalleryViewHolder(view);
    }
    
    @Override @NonNull protected int onSetItemLayout() {
        return R.layout.item_growspace_common;
    }
    
    /**
     * Click and long-click report the adapter position, not the list index, so a listener must
     * apply getRealPosition before reading mData. The long-click handler returns true, so it
     * consumes the press and no click follows it.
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
        
        // Position 0 is the fixed "add" tile; data items start at position 1.
        if (position == 0) {
            // The add tile has no title, so its name view is hidden and only the add icon is
            // shown.
            holder.mTvName.setVisibility(View.GONE);
            holder.mIvBg.setImageResource(R.mipmap.ic_growspace_mylesson_add);
        } else {
            // Shifts back by one for the add tile: adapter position 3 reads mData index 2.
            final CustomCoursera bean = mData.get(getRealPosition(position));
            ImageHelper.loadImageRoundDpId(bean.getCurrImg(), R.dimen.my_px_274, R.dimen.my_px_242, holder.mIvBg);
            holder.mTvName.setText(bean.getCurrName());
        }
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                // The add tile is skipped, so focusing it applies no focus styling and changes
                // neither focusItemPosition nor lastFocusItemPosition.
                if (position != 0) {
                    if (hasFocus) {
                        focusStatus(v, position);
                        focusItemPosition = position;
                        lastFocusItemPosition = position;
                        holder.mTvName.setVisibility(View.VISIBLE);
                        TextViewUtils.marqueeStart(holder.mTvName);
                    } else {
                        normalStatus(v, position);
                        // -1 means no cell of this adapter holds focus, while
                        // lastFocusItemPosition still keeps this cell.
                        focusItemPosition = -1;
                        holder.mTvName.setVisibility(View.GONE);
                        TextViewUtils.marqueeStop(holder.mTvName);
                    }
                }
                
            }
        });
    }
    
    @Override public void onItemFocus(View itemView, int position) {
    
    }
    @Override protected int getCount() {
        // With no list the grid still has one cell, the add tile; otherwise it has one more cell
        // than mData has items, e.g. 4 courses give 5 cells.
        if (mData == null) {
            return 1;
        }
        return mData.size() + 1;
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
    
    /**
     * Valid only for positions from 1 up; position 0 would give -1.
     */
    public int getRealPosition(int position) {
        return position - 1;
    }
}

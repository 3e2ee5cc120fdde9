/*
 * Binds a list of Playable items into RecyclerView cells, each showing a name and a rounded image.
 * The base CustomRecyclerView.CustomAdapter supplies the data list, the item listener and the
 * focus bookkeeping fields. This class supplies the cell layout, the view holder and the per-item
 * binding. Binding also installs a focus handler that updates that bookkeeping and starts or stops
 * the name's marquee. onBindViewHolder first fills the cell through onSetItemData, then wires
 * click and long-click to the shared listener.
 */
package com.melroria.family.ui.growspace.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.k12.R;
import com.melroria.family.model.play.Playable;
import com.melroria.family.utils.TextViewUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.CustomRecyclerView;

import java.util.List;

public class PlayAdapter extends CustomRecyclerView.CustomAdapter<Playable> {
    private int currentPlayPosition;

    protected PlayAdapter() {
        super(null);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        onSetItemData(holder, position);
        holder.itemView.setFocusable(true);

        // 设置监听事件
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, so the listener reports it
                    // until the cell is bound again.
                    mListener.onItemClick(v, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }
    }

    @Override
    protected void onSetItemData(final RecyclerView.ViewHolder viewHolder, final int position) {
        final GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        final Playable info = mData.get(position);
        // Setting "" when the name is empty keeps a recycled cell from still showing the previous
        // item's name.
        if (!TextUtils.isEmpty(info.getPlayName()))
            holder.mTvName.setText(info.getPlayName());
        else
            holder.mTvName.setText("");
        ImageHelper.loadImageRoundDpId(info.getUrl(), R.dimen.my_px_374, R.dimen.my_px_280, holder.mIvBg);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    focusStatus(view, position);
                    // lastFocusItemPosition keeps this value after focus leaves, while
                    // focusItemPosition is reset to -1 below. The two fields therefore tell the
                    // last focused cell apart from the one focused now.
                    lastFocusItemPosition = focusItemPosition = position;
                    // The name scrolls only in the focused cell and stops when that cell loses
                    // focus.
                    TextViewUtils.marqueeStart(holder.mTvName);
                    Logger.d("PlayAdapter", "onFocusChange hasFocus " + hasFocus);
                } else {
                    normalStatus(view, position);
                    focusItemPosition = -1;
                    TextViewUtils.marqueeStop(holder.mTvName);
                    Logger.d("PlayAdapter", "onFocusChange hasFocus " + hasFocus);
                }
            }
        });
    }

    @Override
    protected void onItemGetNormal(View view, int position) {

    }

    @Override
    public void onItemFocus(View view, int position) {

    }

    @NonNull
    @Override
    protected int onSetItemLayout() {
        return R.layout.item_play;
    }


    @Override
    protected int getCount() {
        List<Playable> data = mData;
        // A null list counts as 0 items rather than throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up both child views once per holder, so rebinding a recycled cell doesn't search its
     * view tree again.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvBg;
        TextView mTvName;

        GalleryViewHolder(View view) {
            super(view);
            mIvBg = (ImageView) view.findViewById(R.id.mIvBg);
            mTvName = (TextView) view.findViewById(R.id.mTvName);
        }
    }

    public int getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    public void setCurrentPlayPosition(int currentPlayPosition) {
        this.currentPlayPosition = currentPlayPosition;
    }

}

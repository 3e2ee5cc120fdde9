/*
 * Adapter for a horizontal row of live-broadcast look-back entries, each showing a rounded cover
 * image loaded from the entry's picture URL. onBindViewHolder replaces the base binding: it fills
 * the item, makes it focusable and, when an item listener is set, routes click and long click to
 * it with the bound position. Each bound item also records focus into the inherited focused and
 * last-focused positions and sends D-pad up to the play area.
 */
package com.melroria.family.ui.home_education.liveplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.YsLiveData;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.CustomRecyclerView;

public class LiveBackAdapter extends CustomRecyclerView.CustomAdapter<YsLiveData.LiveLookbackListEntity> {
    public LiveBackAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new GalleryViewHolder(view);
    }

    @NonNull
    @Override
    protected int onSetItemLayout() {
        return R.layout.item_live_back;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        onSetItemData(holder, position);
        holder.itemView.setFocusable(true);
        if(mListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no plain click follows it.
                    mListener.onItemLongClick(v, position);
                    return true;
                }
            });
        }
    }

    @Override
    protected void onSetItemData(final RecyclerView.ViewHolder viewHolder, final int position) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        // Pressing up from any look-back card moves focus to the view with the play-focus id.
        holder.itemView.setNextFocusUpId(R.id.mIvPlayFocus);

        YsLiveData.LiveLookbackListEntity bean = mData.get(position);
        ImageHelper.loadImageRoundDpId(bean.getPicurl(), R.dimen.my_px_274, R.dimen.my_px_242, holder.mIvBg);

        // Setting the listener on every bind replaces the one left from the holder's previous
        // position. On gaining focus both position fields take this position; on losing it only
        // the current one drops to -1, so the last focused position survives.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    focusStatus(v, position);
                    focusItemPosition = position;
                    lastFocusItemPosition = focusItemPosition;
                }else{
                    normalStatus(v, position);
                    focusItemPosition = -1;
                }
            }
        });
    }

    @Override
    protected void onItemGetNormal(View view, int position) {

    }

    @Override
    public void onItemFocus(View v, int position) {

    }

    @Override
    protected int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Starts at 1; this adapter only stores and returns it.
     */
    private int lastDays = 1;

    public int getLastDays() {
        return lastDays;
    }

    public void setLastDays(int lastDays) {
        this.lastDays = lastDays;
    }

    private class GalleryViewHolder extends RecyclerView.ViewHolder{
        ImageView mIvBg;
        TextView mTvName;

        GalleryViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.mIvBg);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
        }
    }
}

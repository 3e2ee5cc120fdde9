/*
 * Renders baby contacts for BabyContactEditActivity with the same tile content as the non-edit
 * grid: a circular avatar and name over an online or offline background, or an add tile for flag
 * "ADDFD". onBindViewHolder attaches focus and click listeners first and binds data last. The
 * first bind of position 0 requests focus, so the grid starts with an item selected. While the
 * host activity's isEdit is true, a focused tile drops its transparent cover and shows a delete
 * label, and an unfocused tile gets the cover back, so the focused tile stands out.
 */
package com.melroria.family.ui.contact.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.BabyContactBean;
import com.melroria.family.ui.contact.BabyContactEditActivity;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.CustomRecyclerView;

import java.util.List;

public class BabyContactEditAdapter extends CustomRecyclerView.CustomAdapter<BabyContactBean> {

    public static final String TAG = "BabyContactAdapter";
    /**
     * Set to false after the first tile's initial focus request, so later rebinds of position 0 do
     * not pull focus back.
     */
    private boolean first = true;

    public BabyContactEditAdapter(Context context) {
        super(context);
    }

    public BabyContactEditAdapter(Context context, List<BabyContactBean> dataset) {
        super(context, dataset);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View view) {

        return new GalleryViewHolder(view);
    }

    @Override
    @NonNull
    protected int onSetItemLayout() {
        return R.layout.item_baby_contact_edit;
    }

    /**
     * This focus listener records no focus positions; it only toggles the edit overlay. All
     * listeners capture position from this bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onItemFocus(v, position, holder);
                } else {
                    onItemGetNormal(v, position, holder);
                }
            }
        });

        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });

            // Consuming the long press keeps the click handler from firing after it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemLongClick(v, position);
                    return true;
                }
            });

        }


        // Data is bound last, so the focus request at the end of onSetItemData runs after the
        // focus listener is in place. That listener's handler therefore runs for the first focus
        // too.
        onSetItemData(holder, position);
    }

    @Override
    protected void onSetItemData(final RecyclerView.ViewHolder viewHolder, final int position) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        BabyContactBean bean = mData.get(position);
        // A flag of "ADDFD" hides name and avatar and shows the add artwork. Otherwise visibility
        // is reset for recycled holders and the contact is drawn.
        if (bean.getFlag() != null && bean.getFlag().equals("ADDFD")) {
            holder.mTvName.setVisibility(View.GONE);
            holder.mIvHead.setVisibility(View.GONE);
            holder.mIvBg.setImageResource(R.mipmap.baby_contact_add);
        } else {
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mIvHead.setVisibility(View.VISIBLE);
            holder.mTvName.setText(bean.getStudentName());
            String headString = bean.getHeadIcon();
            // An empty head icon loads the default avatar; otherwise ImageHelper builds the URL
            // from the icon string.
            if (ImageHelper.isEmpty(headString)) {
                ImageHelper.loadImageCircleRes(R.mipmap.baby_default_avatar, R.mipmap.baby_default_avatar, holder.mIvHead);
            } else {
                String url = ImageHelper.getUrlJoinAndThumHead(headString);
                ImageHelper.loadImageCircle(url, R.mipmap.baby_default_avatar, holder.mIvHead);
            }

            if (bean.isOnline()) {
                holder.mIvBg.setImageResource(R.drawable.baby_contact_online_bg_shape);
            } else {
                holder.mIvBg.setImageResource(R.drawable.baby_contact_offline_bg_shape);
            }
        }
        // One-time focus: on the first bind of item 0, focus is requested and first becomes false.
        // Scrolling back later rebinds item 0 without requesting focus.
        if (position == 0 && first) {
            holder.itemView.requestFocus();
            first = false;
        }
    }

    /**
     * Left empty; the three-argument overloads below are the ones the focus listener uses.
     */
    @Override
    public void onItemFocus(View itemView, int position) {

    }

    @Override
    protected void onItemGetNormal(View itemView, int position) {

    }

    /**
     * Applies to every position, including 0. In edit mode a focused tile hides its cover and
     * shows the delete text. Outside a BabyContactEditActivity, or with isEdit false, nothing
     * changes.
     */
    protected void onItemFocus(View itemView, int position, RecyclerView.ViewHolder viewHolder) {
        if (mContext instanceof BabyContactEditActivity) {
            boolean isEdit = ((BabyContactEditActivity) mContext).isEdit;
            Logger.i(TAG, "onItemFocus isEdit" + isEdit);
            if (isEdit) {
                GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
                holder.mIvTransparentBg.setVisibility(View.GONE);
                holder.mTvDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reverse of onItemFocus: restores the cover and hides the delete text when focus leaves in
     * edit mode.
     */
    protected void onItemGetNormal(View itemView, int position, RecyclerView.ViewHolder viewHolder) {
        if (mContext instanceof BabyContactEditActivity) {
            boolean isEdit = ((BabyContactEditActivity) mContext).isEdit;
            Logger.i(TAG, "onItemFocus isEdit" + isEdit);
            if (isEdit) {
                GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
                holder.mIvTransparentBg.setVisibility(View.VISIBLE);
                holder.mTvDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getCount() {
        return mData.size();
    }

    /**
     * Holds the child views of item_baby_contact_edit; here the delete view is a TextView rather
     * than an ImageView.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIvBg;
        public ImageView mIvHead;
        public TextView mTvName;
        public TextView mTvDelete;
        public ImageView mIvTransparentBg;


        GalleryViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.mIvBg);
            mIvHead = (ImageView) itemView.findViewById(R.id.mIvHead);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mTvDelete = (TextView) itemView.findViewById(R.id.mTvDelete);
            mIvTransparentBg = (ImageView) itemView.findViewById(R.id.mIvTransparentBg);

        }
    }
}

/*
 * Renders the baby contact grid for the BabyContactActivity screen. Each BabyContactBean becomes a
 * tile with a circular avatar and name over a background that reflects online status, or an add
 * tile when its flag is "ADDFD". onBindViewHolder fills the tile through onSetItemData, then
 * attaches focus, click and long-click listeners that capture the bound position. Focus changes
 * record the focused index in the inherited focusItemPosition and lastFocusItemPosition fields.
 * They also toggle a delete overlay, but only while the host activity reports isEdit and never for
 * position 0.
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
import com.melroria.family.ui.baby_zone.BabyContactActivity;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.CustomRecyclerView;

import java.util.List;

public class BabyContactAdapter extends CustomRecyclerView.CustomAdapter<BabyContactBean> {
    public static final String TAG = "BabyContactAdapter";
    private boolean first = true;

    public BabyContactAdapter(Context context) {
        super(context);
    }

    public BabyContactAdapter(Context context, List<BabyContactBean> data) {
        super(context, data);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new GalleryViewHolder(view);
    }

    @Override
    @NonNull
    protected int onSetItemLayout() {
        return R.layout.item_baby_contact;
    }

    /**
     * Data is bound before the listeners are attached. Every listener reads position from this
     * call, so it reports the index the item had when it was bound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        onSetItemData(holder, position);
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onItemFocus(v, position, holder);
                    // On focus gain, both the current and last focus positions become this item's
                    // index. On loss only focusItemPosition is reset to -1, so
                    // lastFocusItemPosition keeps the most recent focused index. For example,
                    // focus leaving item 3 gives focusItemPosition -1 and lastFocusItemPosition 3.
                    focusItemPosition = position;
                    lastFocusItemPosition = position;
                } else {
                    focusItemPosition = -1;
                    onItemGetNormal(v, position, holder);
                }
            }
        });
        // Click and long-click handlers are attached only when a listener has been set.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so the click handler does not also
                    // fire for it.
                    return true;
                }
            });

        }
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder viewHolder, int position) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        BabyContactBean bean = mData.get(position);
        // "ADDFD" marks the add tile: name and avatar are hidden and the add artwork goes into the
        // background view. A null or different flag falls through to the contact branch.
        if (bean.getFlag() != null && bean.getFlag().equals("ADDFD")) {
            holder.mTvName.setVisibility(View.GONE);
            holder.mIvHead.setVisibility(View.GONE);
            holder.mIvBg.setImageResource(R.mipmap.baby_contact_add);
        } else {
            // Visibility is set back explicitly because a recycled holder may still carry the GONE
            // state from an add tile.
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mIvHead.setVisibility(View.VISIBLE);
            holder.mTvName.setText(bean.getStudentName());
            String headString = bean.getHeadIcon();
            // An empty head icon loads the bundled default avatar as a circle. Otherwise
            // ImageHelper turns the icon string into a URL, which is loaded with the default
            // avatar also passed.
            if (ImageHelper.isEmpty(headString)) {
                ImageHelper.loadImageCircleRes(R.mipmap.baby_default_avatar, R.mipmap.baby_default_avatar, holder.mIvHead);
            } else {
                String url = ImageHelper.getUrlJoinAndThumHead(headString);
                ImageHelper.loadImageCircle(url, R.mipmap.baby_default_avatar, holder.mIvHead);
            }

            // Online contacts get the online background shape; all others get the offline one.
            if (bean.isOnline()) {
                holder.mIvBg.setImageResource(R.drawable.baby_contact_online_bg_shape);
            } else {
                holder.mIvBg.setImageResource(R.drawable.baby_contact_offline_bg_shape);
            }
        }
    }

    /**
     * This two-argument hook is empty; focus handling goes through the three-argument overload
     * that the focus listener calls.
     */
    @Override
    public void onItemFocus(View itemView, int position) {

    }

    @Override
    protected void onItemGetNormal(View itemView, int position) {

    }

    /**
     * Shows the transparent overlay and delete icon on a focused tile, only when the context is a
     * BabyContactActivity whose isEdit is true. Position 0 is excluded, so the first tile never
     * shows them. For example, focusing item 2 in edit mode shows the overlay, while focusing item
     * 0 does nothing.
     */
    protected void onItemFocus(View itemView, int position, RecyclerView.ViewHolder viewHolder) {
        if (position != 0) {
            if (mContext instanceof BabyContactActivity) {
                boolean isEdit = ((BabyContactActivity) mContext).isEdit;
                Logger.i(TAG, "onItemFocus isEdit" + isEdit);
                if (isEdit) {
                    GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
                    holder.mIvTransparentBg.setVisibility(View.VISIBLE);
                    holder.mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Mirror of onItemFocus: hides the overlay and delete icon on focus loss under the same
     * conditions. If isEdit is false when focus leaves, the views stay as they are.
     */
    protected void onItemGetNormal(View itemView, int position, RecyclerView.ViewHolder viewHolder) {
        if (position != 0) {
            if (mContext instanceof BabyContactActivity) {
                boolean isEdit = ((BabyContactActivity) mContext).isEdit;
                Logger.i(TAG, "onItemFocus isEdit" + isEdit);
                if (isEdit) {
                    GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
                    holder.mIvTransparentBg.setVisibility(View.GONE);
                    holder.mIvDelete.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The item count follows the backing list directly; an empty list gives zero tiles.
     */
    @Override
    protected int getCount() {
        return mData.size();
    }

    /**
     * Caches the five child views of item_baby_contact, looked up once per holder.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIvBg;
        public ImageView mIvHead;
        public TextView mTvName;
        public ImageView mIvDelete;
        public ImageView mIvTransparentBg;

        GalleryViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.mIvBg);
            mIvHead = (ImageView) itemView.findViewById(R.id.mIvHead);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mIvDelete = (ImageView) itemView.findViewById(R.id.mIvDelete);
            mIvTransparentBg = (ImageView) itemView.findViewById(R.id.mIvTransparentBg);
        }
    }
}

/*
 * Renders family contacts for FamilyContactEditActivity: each PageDataEntity becomes a tile with a
 * circular picture and relation label, or an add tile when the flag is "ADDFD". onBindViewHolder
 * attaches focus, click and long-click listeners and then binds data. The first bind of position 0
 * requests focus once. While the host activity's isEdit is true, focus toggles only a transparent
 * cover: hidden on the focused tile and shown on the others, so the focused tile stands out.
 */
package com.melroria.family.ui.contact.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.FamilyContactData;
import com.melroria.family.ui.contact.FamilyContactEditActivity;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.CustomRecyclerView;

import java.util.List;

public class FamilyContactEditAdapter extends CustomRecyclerView.CustomAdapter<FamilyContactData.PageDataEntity> {

    public static final String TAG = "FamilyContactEditAdapter";
    /**
     * Guards the one-time focus request on position 0.
     */
    private boolean first = true;

    public FamilyContactEditAdapter(Context context) {
        super(context);
    }

    public FamilyContactEditAdapter(Context context, List<FamilyContactData.PageDataEntity> dataset) {
        super(context, dataset);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View view) {

        return new GalleryViewHolder(view);
    }

    /**
     * The focus listener only toggles the cover and records no positions. All listeners use the
     * position from this bind.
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

        // Click and long-click are attached only when a listener has been set. The long-click
        // handler returns true, so a click does not follow it.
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
                    return true;
                }
            });

        }


        // Binding after the listeners means the initial requestFocus in onSetItemData reaches the
        // focus listener just set.
        onSetItemData(holder, position);
    }

    @Override
    @NonNull
    protected int onSetItemLayout() {
        return R.layout.item_family_contact_edit;
    }

    @Override
    protected void onSetItemData(final RecyclerView.ViewHolder viewHolder, final int position) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        FamilyContactData.PageDataEntity bean = mData.get(position);
        // Uses the same add-tile and contact rendering as FamilyContactAdapter, including one
        // online background for all contacts.
        if (bean.getFlag() != null && bean.getFlag().equals("ADDFD")) {
            holder.mTvName.setVisibility(View.GONE);
            holder.mIvHead.setVisibility(View.GONE);
            holder.mIvBg.setImageResource(R.mipmap.family_contact_add);
        } else {
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mIvHead.setVisibility(View.VISIBLE);
            holder.mTvName.setText(bean.getRelation());
            String headString = bean.getPicture();
            if (ImageHelper.isEmpty(headString)) {
                ImageHelper.loadImageCircleRes(R.mipmap.baby_default_avatar, R.mipmap.baby_default_avatar, holder.mIvHead);
            } else {
                String url = ImageHelper.getUrlJoinAndThumHead(headString);
                ImageHelper.loadImageCircle(url, R.mipmap.baby_default_avatar, holder.mIvHead);
            }
            holder.mIvBg.setImageResource(R.drawable.baby_contact_online_bg_shape);
        }
        // The first bind of item 0 requests focus and clears first. Later rebinds of item 0 leave
        // focus where it is.
        if (position == 0 && first) {
            holder.itemView.requestFocus();
            first = false;
        }
    }

    /**
     * Empty; the three-argument overloads are the ones the focus listener calls.
     */
    @Override
    public void onItemFocus(View itemView, int position) {

    }

    @Override
    protected void onItemGetNormal(View itemView, int position) {

    }

    /**
     * In edit mode a focused tile loses its transparent cover. With any other context, or with
     * isEdit false, nothing changes. All positions are treated alike.
     */
    protected void onItemFocus(View itemView, int position, RecyclerView.ViewHolder viewHolder) {
        if (mContext instanceof FamilyContactEditActivity) {
            boolean isEdit = ((FamilyContactEditActivity) mContext).isEdit;
            Logger.i(TAG, "onItemFocus isEdit" + isEdit);
            if (isEdit) {
                GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
                holder.mIvTransparentBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverse of onItemFocus: restores the cover when focus leaves in edit mode.
     */
    protected void onItemGetNormal(View itemView, int position, RecyclerView.ViewHolder viewHolder) {
        if (mContext instanceof FamilyContactEditActivity) {
            boolean isEdit = ((FamilyContactEditActivity) mContext).isEdit;
            Logger.i(TAG, "onItemFocus isEdit" + isEdit);
            if (isEdit) {
                GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
                holder.mIvTransparentBg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getCount() {
        return mData.size();
    }

    /**
     * The edit and delete views are looked up as TextView in item_family_contact_edit. Of the
     * extra views, this class uses only the cover.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvBg;
        ImageView mIvHead;
        TextView mTvName;
        public TextView mIvEdit;
        public TextView mIvDelete;
        public ImageView mIvTransparentBg;


        GalleryViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.mIvBg);
            mIvHead = (ImageView) itemView.findViewById(R.id.mIvHead);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mIvEdit = (TextView) itemView.findViewById(R.id.mIvEdit);
            mIvDelete = (TextView) itemView.findViewById(R.id.mIvDelete);
            mIvTransparentBg = (ImageView) itemView.findViewById(R.id.mIvTransparentBg);

        }
    }
}

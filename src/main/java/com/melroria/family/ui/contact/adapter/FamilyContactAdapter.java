/*
 * Renders family contacts from FamilyContactData.PageDataEntity items. Each tile shows a circular
 * picture and the relation text, or an add tile when the flag is "ADDFD". No status is read from
 * the entity, so every contact tile gets the online background. Focus hooks are empty and binding
 * is not overridden, so the class supplies only the layout, holder, item data and count.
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
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.CustomRecyclerView;

import java.util.List;

public class FamilyContactAdapter extends CustomRecyclerView.CustomAdapter<FamilyContactData.PageDataEntity> {
    public static final String TAG = "BabyContactAdapter";

    private boolean first = true;

    public FamilyContactAdapter(Context context) {
        super(context);
    }

    public FamilyContactAdapter(Context context, List<FamilyContactData.PageDataEntity> data) {
        super(context, data);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new GalleryViewHolder(view);
    }

    @Override
    @NonNull
    protected int onSetItemLayout() {
        return R.layout.item_family_contact;
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder viewHolder, int position) {

        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        FamilyContactData.PageDataEntity bean = mData.get(position);
        // The add tile uses the family_contact_add artwork rather than the baby add image. Name
        // and avatar are hidden for it.
        if (bean.getFlag() != null && bean.getFlag().equals("ADDFD")) {
            holder.mTvName.setVisibility(View.GONE);
            holder.mIvHead.setVisibility(View.GONE);
            holder.mIvBg.setImageResource(R.mipmap.family_contact_add);
        } else {
            // Visibility is restored for recycled holders, and the label shows the relation field
            // rather than a name.
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mIvHead.setVisibility(View.VISIBLE);
            holder.mTvName.setText(bean.getRelation());
            String headString = bean.getPicture();
            // An empty picture falls back to the default avatar; otherwise ImageHelper turns it
            // into a URL.
            if (ImageHelper.isEmpty(headString)) {
                ImageHelper.loadImageCircleRes(R.mipmap.baby_default_avatar, R.mipmap.baby_default_avatar, holder.mIvHead);
            } else {
                String url = ImageHelper.getUrlJoinAndThumHead(headString);
                ImageHelper.loadImageCircle(url, R.mipmap.baby_default_avatar, holder.mIvHead);
            }
            // Every non-add tile gets the same background.
            holder.mIvBg.setImageResource(R.drawable.baby_contact_online_bg_shape);
        }

    }

    /**
     * Both focus hooks are empty, so focus has no visual effect in this adapter.
     */
    @Override
    public void onItemFocus(View itemView, int position) {

    }

    @Override
    protected void onItemGetNormal(View itemView, int position) {

    }

    @Override
    protected int getCount() {
        return mData.size();
    }

    /**
     * Finds the edit, delete and transparent cover views in item_family_contact, but nothing in
     * this class changes them.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvBg;
        ImageView mIvHead;
        TextView mTvName;
        public ImageView mIvEdit;
        public ImageView mIvDelete;
        public ImageView mIvTransparentBg;


        GalleryViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.mIvBg);
            mIvHead = (ImageView) itemView.findViewById(R.id.mIvHead);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mIvEdit = (ImageView) itemView.findViewById(R.id.mIvEdit);
            mIvDelete = (ImageView) itemView.findViewById(R.id.mIvDelete);
            mIvTransparentBg = (ImageView) itemView.findViewById(R.id.mIvTransparentBg);
        }
    }
}

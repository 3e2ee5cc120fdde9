/*
 * Renders a class contact grid from BabyContactBean items with the same tile look as the baby
 * contact lists. Each tile shows a circular avatar and student name over an online or offline
 * background, or an add tile when the flag is "ADDFD". Binding, focus and click wiring are not
 * overridden here. The class supplies only the layout, view holder, item data and count.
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
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.CustomRecyclerView;

import java.util.List;

public class ClassContactAdapter extends CustomRecyclerView.CustomAdapter<BabyContactBean> {
    public static final String TAG = "ClassContactAdapter";
    private boolean first = true;

    public ClassContactAdapter(Context context) {
        super(context);
    }

    public ClassContactAdapter(Context context, List<BabyContactBean> data) {
        super(context, data);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new GalleryViewHolder(view);
    }


    @Override
    @NonNull
    protected int onSetItemLayout() {
        return R.layout.item_class_contact;
    }

    /**
     * A flag of "ADDFD" hides name and avatar and shows the add artwork. A null or other flag
     * shows the contact, with visibility reset because holders are recycled.
     */
    @Override
    protected void onSetItemData(RecyclerView.ViewHolder viewHolder, int position) {

        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        BabyContactBean bean = mData.get(position);
        if (bean.getFlag() != null && bean.getFlag().equals("ADDFD")) {
            holder.mTvName.setVisibility(View.GONE);
            holder.mIvHead.setVisibility(View.GONE);
            holder.mIvBg.setImageResource(R.mipmap.baby_contact_add);
        } else {
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mIvHead.setVisibility(View.VISIBLE);
            holder.mTvName.setText(bean.getStudentName());
            String headString = bean.getHeadIcon();
            // An empty head icon uses the bundled default avatar; otherwise ImageHelper resolves
            // the icon string to a URL.
            if (ImageHelper.isEmpty(headString)) {
                ImageHelper.loadImageCircleRes(R.mipmap.baby_default_avatar, R.mipmap.baby_default_avatar, holder.mIvHead);
            } else {
                String url = ImageHelper.getUrlJoinAndThumHead(headString);
                ImageHelper.loadImageCircle(url, R.mipmap.baby_default_avatar, holder.mIvHead);
            }

            // The background shape follows isOnline: the online shape when true, the offline shape
            // otherwise.
            if (bean.isOnline()) {
                holder.mIvBg.setImageResource(R.drawable.baby_contact_online_bg_shape);
            } else {
                holder.mIvBg.setImageResource(R.drawable.baby_contact_offline_bg_shape);
            }
        }

    }

    /**
     * Both focus hooks are empty, so focus changes do not alter the tile.
     */
    @Override
    public void onItemFocus(View itemView, int position) {

    }

    @Override
    protected void onItemGetNormal(View itemView, int position) {

    }

    /**
     * The count is the backing list size; an empty list shows no tiles.
     */
    @Override
    protected int getCount() {
        return mData.size();
    }

    /**
     * Holds the three views of item_class_contact.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIvBg;
        public ImageView mIvHead;
        public TextView mTvName;

        GalleryViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.mIvBg);
            mIvHead = (ImageView) itemView.findViewById(R.id.mIvHead);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
        }
    }
}

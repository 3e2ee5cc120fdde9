/*
 * Binds share messages for a parent-child task to a horizontally scrolled list in two layouts.
 * Position 0 gets its own layout, with the teacher and activity sentence as the title and a
 * scrollable description. Every later position shows the message title, the same sentence, the
 * share time and a read-state look. getItemViewType picks the type from the position,
 * onCreateViewHolder inflates the matching layout, and onSetItemData fills it by checking the
 * holder class; the first bind of position 0 also requests focus once per adapter instance.
 */
package com.melroria.family.ui.home_education.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.ShareInfo;
import com.melroria.family.view.CustomRecyclerView;

import java.util.List;

/**
 * 亲子任务消息 画廊模式
 */
public class ParentChildTaskAdapter extends CustomRecyclerView.CustomAdapter<ShareInfo> {
    public static final String TAG = "ParentChildTaskAdapter";


    /**
     * Only the ordinal is used as the RecyclerView view type, so reordering these constants
     * changes which layout position 0 gets.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_FIRST,
        ITEM_TYPE_NORMAL,
    }

    /**
     * Cleared after position 0 is first bound, so later rebinds of the first item, after scrolling
     * or a data refresh, don't take focus again.
     */
    private boolean isFirst = true;

    public ParentChildTaskAdapter(Context context) {
        super(context);
    }

    public ParentChildTaskAdapter(Context context, List<ShareInfo> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE.ITEM_TYPE_FIRST.ordinal() : ITEM_TYPE.ITEM_TYPE_NORMAL.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ITEM_TYPE.ITEM_TYPE_FIRST.ordinal()){
            return new FirstViewHolder(mInflater.inflate(R.layout.item_parent_child_task_1, parent, false));
        }
        return new GalleryViewHolder(mInflater.inflate(R.layout.item_parent_child_task, parent, false));
    }

    /**
     * Builds the gallery holder for any view; the first-item holder is only ever created in
     * onCreateViewHolder above.
     */
    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new GalleryViewHolder(view);
    }

    @NonNull
    @Override
    protected int onSetItemLayout() {
        return R.layout.item_parent_child_task;
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof FirstViewHolder){
            FirstViewHolder holder = (FirstViewHolder) viewHolder;
            ShareInfo bean = mData.get(position);
            holder.mTvTitle.setText(bean.getTeacherName()+"老师向您分享了“"+ bean.getActivityName()+"”的亲子任务");
            // The scrolling movement method lets a description longer than its view scroll within
            // it instead of being cut off.
            holder.mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            holder.mTvContent.setText(bean.getMsgDescribes());
        }else{
            GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
            ShareInfo bean = mData.get(position);
            holder.mTvTitle.setText(bean.getMsgTitle());
            holder.mTvContent.setText(bean.getTeacherName()+"老师向您分享了“"+ bean.getActivityName()+"”的亲子任务");
            holder.mTvTime.setText(bean.getShareTimeStr());
            // A read time of exactly "0" counts as unread and gives red text with the online
            // background; any other value gives blue text with the offline background. Both
            // branches set all three properties, so a recycled holder never keeps the previous
            // item's colours.
            if(bean.getReadTime().equals("0")){
                holder.mIvBg.setImageResource(R.drawable.baby_contact_online_bg_shape);
                holder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.red_c80f33));
                holder.mTvTime.setTextColor(mContext.getResources().getColor(R.color.red_c80f33));
            }else{
                holder.mIvBg.setImageResource(R.drawable.baby_contact_offline_bg_shape);
                holder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.blue_052758));
                holder.mTvTime.setTextColor(mContext.getResources().getColor(R.color.blue_052758));
            }
        }
        // Runs after either layout is filled, so the initial focus lands on the first card
        // whatever its type.
        if(isFirst && position == 0) {
            viewHolder.itemView.requestFocus();
            isFirst = false;
        }
    }


    @Override
    protected void onItemGetNormal(View view, int position) {

    }

    @Override
    public void onItemFocus(View v, int position) {

    }

    @Override
    protected int getCount() {
        return mData.size();
    }


    private class FirstViewHolder extends RecyclerView.ViewHolder{
        ImageView mIvBg;
        TextView mTvTitle,mTvContent;

        FirstViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.mIvBg);
            mTvTitle = (TextView) itemView.findViewById(R.id.mTvTitle);
            mTvContent = (TextView) itemView.findViewById(R.id.mTvContent);
        }
    }

    private class GalleryViewHolder extends RecyclerView.ViewHolder{
        ImageView mIvBg;
        TextView mTvTitle,mTvContent;
        ImageView mIvImage;
        ImageView mIvImagePlay;
        TextView mTvTime;

        GalleryViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.mIvBg);
            mTvTitle = (TextView) itemView.findViewById(R.id.mTvTitle);
            mTvContent = (TextView) itemView.findViewById(R.id.mTvContent);
            mIvImage = (ImageView) itemView.findViewById(R.id.mIvImage);
            mIvImagePlay = (ImageView) itemView.findViewById(R.id.mIvImagePlay);
            mTvTime = (TextView) itemView.findViewById(R.id.mTvTime);
        }
    }
}

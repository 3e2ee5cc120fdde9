/*
 * Binds BabyShow entries to grid cells of the events video list, with one view type and one layout
 * for every cell. Each bind loads a rounded 351×351 video frame and a circular 45×45 avatar
 * through Picasso, and uses placeholder drawables when a URL is empty. It then fills the number
 * label according to type: vote count, formatted creation date or like count. In vote mode the
 * first three positions get rank badge backgrounds. BabyShowViewHolder keeps its views public so
 * the fragment can show or hide bottomBar and playImage as focus moves.
 */
package com.melroria.family.ui.events.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.base.BaseOpenPresenter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.model.BabyShow;
import com.melroria.family.utils.CircleTransform;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.squareup.picasso.Picasso;

public class EventVideoRecyclerViewPresenter extends BaseOpenPresenter<BabyShow> {
    /**
     * Fixed at construction; TYPE_LIKE and any value other than TYPE_VOTE or TYPE_NEW fall into
     * the like-count branch.
     */
    private int type;
    public static final int TYPE_VOTE = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_LIKE = 2;
    public static final String TAG = "EventVideoRecyclerViewPresenter";

    public EventVideoRecyclerViewPresenter(Context context,int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        // All cells share one view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent supplies layout params, and attachToRoot is false because RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_events_video_new, parent, false);
        return new BabyShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder viewHolder, final int position) {
        BabyShowViewHolder holder = (BabyShowViewHolder) viewHolder;

        // mData comes from the base class and is filled by setData from the fragment, so position
        // must lie within it.
        final BabyShow babyShow = mData.get(position);

        Logger.d(TAG, "babyShow.getUrl() = " + babyShow.getUrl());
        if (!TextUtils.isEmpty(babyShow.getUrl())) {
            // Equal width and height give a square 351×351 frame request.
            String url = ImageHelper.getUrlVideoFrameZoomCrop(babyShow.getUrl(), 351, 351);
            Logger.d(TAG, "getUrlVideoFrameZoomCrop = " + url);

            // The same drawable serves as placeholder and error image, so a failed load looks like
            // one still in progress.
            Picasso.with(mContext).load(url)
                    .placeholder(R.drawable.image_loading_round)
                    .error(R.drawable.image_loading_round)
                    .transform(new RoundCornerTransform(15, 0, HalfType.ALL))
                    .into(holder.showImage);
        } else {
            // With no video URL the placeholder is loaded with the same rounding, so a recycled
            // cell does not keep the previous entry's frame.
            Picasso.with(mContext).load(R.drawable.image_loading_round)
                    .transform(new RoundCornerTransform(15, 0, HalfType.ALL))
                    .into(holder.showImage);
        }

        if (!TextUtils.isEmpty(babyShow.getStudentHead())) {
            String avatar = ImageHelper.getUrlJoinAndThumAndCrop(babyShow.getStudentHead(), 45, 45);
            Picasso.with(mContext).load(avatar)
                    .placeholder(R.drawable.image_loading_round)
                    .error(R.drawable.image_loading_round)
                    .transform(new CircleTransform())
                    .into(holder.avatarImage);
        } else {
            // With no head image, a default circular avatar resource is loaded instead.
            ImageHelper.loadImageHeadCircleRes(holder.avatarImage);
        }

        if(type == TYPE_VOTE) {
            holder.numberText.setText(String.valueOf(babyShow.getVoteNum()));
            // The relative setter places the vote icon at the end side of the text; arguments are
            // start, top, end, bottom.
            holder.numberText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.events_vote, 0);
        }else if(type == TYPE_NEW) {
            holder.numberText.setText(TimeUtil.timeFormat(babyShow.getCreateDate()));
            // Shows the date with no icon beside it.
            holder.numberText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }else {
            holder.numberText.setText(String.valueOf(babyShow.getLikeNum()));
            holder.numberText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_liked, 0);
        }


        // Rank badges for the top three entries in vote mode
        if(type == TYPE_VOTE) {
            // Badges follow adapter position, so whichever entries come first in the list get
            // them.
            if(position == 0) {
                // Text is cleared so only the badge background image shows.
                holder.mTvRank.setText("");
                holder.mTvRank.setBackgroundResource(R.mipmap.events_rank_1);
                holder.mTvRank.setVisibility(View.VISIBLE);
            }else if(position == 1) {
                holder.mTvRank.setText("");
                holder.mTvRank.setBackgroundResource(R.mipmap.events_rank_2);
                holder.mTvRank.setVisibility(View.VISIBLE);
            }else if(position == 2) {
                holder.mTvRank.setText("");
                holder.mTvRank.setBackgroundResource(R.mipmap.events_rank_3);
                holder.mTvRank.setVisibility(View.VISIBLE);
            }else {
                // Hides the badge when a recycled cell is bound to a position past the top three.
                holder.mTvRank.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Fields are public so EventsVideoFragment can reach bottomBar and playImage through the
     * wrapping GeneralAdapter holder.
     */
    public static class BabyShowViewHolder extends OpenPresenter.ViewHolder {
        public LinearLayout bottomBar;
        public ImageView showImage;
        public ImageView playImage;
        public ImageView avatarImage;
        public TextView numberText;
        public TextView mTvRank;



        BabyShowViewHolder(View itemView) {
            super(itemView);
            bottomBar = (LinearLayout) itemView.findViewById(R.id.bottom_bar);
            showImage = (ImageView) itemView.findViewById(R.id.show_image);
            playImage = (ImageView) itemView.findViewById(R.id.play_image);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar);
            numberText = (TextView) itemView.findViewById(R.id.number);
            mTvRank = (TextView) itemView.findViewById(R.id.mTvRank);
        }
    }

}

/*
 * Shows a list of BabyShow items as cards: a rounded cover image and a round avatar, both loaded
 * with Picasso, and a counter line whose content depends on the type given at construction. Each
 * bound item view stores its position, bean and holder as tags. This lets one adapter instance act
 * as the click and focus listener for every row and recover the row's data from the view alone.
 * Focus changes show or hide the row's bottom bar and play icon, animate the view, and record
 * which position is focused. Callers can read that focus through the two getters.
 */
package com.melroria.family.ui.babyshow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.BabyShow;
import com.melroria.family.utils.AnimUtils;
import com.melroria.family.utils.CircleTransform;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The adapter is its own OnClickListener and OnFocusChangeListener, so every row shares these two
 * callbacks instead of allocating one per bind.
 */
public class BabyShowAdapter extends RecyclerView.Adapter<BabyShowAdapter.BabyShowViewHolder> implements View.OnClickListener, View.OnFocusChangeListener {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<BabyShow> babyShows;
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Selects the counter line: 0 shows the viewing count with a play icon, 1 shows the like count
     * with a liked icon, and 2 shows the formatted create date with no icon. Any other value
     * leaves the text and icon that the recycled holder last had.
     */
    private int type;
    /**
     * Holds -1 whenever no row has focus; it is set on focus gain and reset on focus loss.
     */
    private int focusItemPosition = -1;
    /**
     * Unlike focusItemPosition, this is not reset when focus leaves, so it keeps the last focused
     * position. It is 0 before any row has been focused.
     */
    private int lastFocusItemPosition;

    /**
     * The list is kept by reference, so later changes to it show up in getItemCount and the next
     * bind.
     */
    public BabyShowAdapter(Context context, int type, ArrayList<BabyShow> babyShows) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.babyShows = babyShows;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, BabyShow babyShow, int position);
    }

    @Override
    public BabyShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params but not attached to, because RecyclerView
        // attaches the view itself.
        View itemView = layoutInflater.inflate(R.layout.item_baby_show, parent, false);
        return new BabyShowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BabyShowViewHolder holder, int position) {
        BabyShow babyShow = babyShows.get(position);
        // A missing URL still loads the loading drawable through the same rounded-corner
        // transform, so empty cards keep the card shape.
        if (!TextUtils.isEmpty(babyShow.getUrl())) {
            // Requests a 351x351 zoom-cropped frame from the video URL rather than the full
            // source.
            String url = ImageHelper.getUrlVideoFrameZoomCrop(babyShow.getUrl(), 351, 351);
            // The same drawable serves as placeholder and error image, so a failed load looks like
            // one that is still loading.
            Picasso.with(mContext).load(url).placeholder(R.drawable.image_loading_round).error(R.drawable.image_loading_round).transform(new RoundCornerTransform(15, 0, HalfType.ALL)).into(holder.showImage);
        } else {
            Picasso.with(mContext).load(R.drawable.image_loading_round).transform(new RoundCornerTransform(15, 0, HalfType.ALL)).into(holder.showImage);
        }
        if (!TextUtils.isEmpty(babyShow.getStudentHead())) {
            // The avatar is fetched as a 45x45 cropped thumbnail and drawn as a circle, falling
            // back to a default avatar when no head image is set.
            String avatarUrl = ImageHelper.getUrlJoinAndThumAndCrop(babyShow.getStudentHead(), 45, 45);
            Picasso.with(mContext).load(avatarUrl).transform(new CircleTransform()).into(holder.avatarImage);
        } else {
            Picasso.with(mContext).load(R.mipmap.baby_default_avatar).transform(new CircleTransform()).into(holder.avatarImage);
        }

        if (type == 0) {
            holder.numberText.setText(String.valueOf(babyShow.getViewingNum()));
            holder.numberText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_play_number, 0);
        } else if (type == 1) {
            holder.numberText.setText(String.valueOf(babyShow.getLikeNum()));
            holder.numberText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_liked, 0);
        } else if (type == 2) {
            holder.numberText.setText(TimeUtil.timeFormat(babyShow.getCreateDate()));
            holder.numberText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The tags are rewritten on every bind because a recycled view may now stand for a
        // different position and bean.
        holder.itemView.setFocusable(true);
        holder.itemView.setTag(R.id.tag_position, position);
        holder.itemView.setTag(R.id.tag_bean, babyShow);
        holder.itemView.setTag(R.id.tag_viewholder, holder);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnFocusChangeListener(this);
    }

    @Override
    public int getItemCount() {
        return babyShows.size();
    }

    @Override
    public void onClick(View v) {
        // The position is the one stored at bind time, read back from the tag.
        int position = (int) v.getTag(R.id.tag_position);
        BabyShow babyShow = (BabyShow) v.getTag(R.id.tag_bean);
        BabyShowViewHolder holder = (BabyShowViewHolder) v.getTag(R.id.tag_viewholder);
        if (holder != null || babyShow != null) {
            // setOnItemClickListener must have been called before any row is clicked, since the
            // listener is invoked without a null check.
            mOnItemClickLitener.onItemClick(holder.itemView, babyShow, position);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int position = (int) v.getTag(R.id.tag_position);
        BabyShowViewHolder holder = (BabyShowViewHolder) v.getTag(R.id.tag_viewholder);
        // The holder tag is absent only on views that were never bound here, so such views are
        // ignored.
        if (holder != null) {
            if (hasFocus) {
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.playImage.setVisibility(View.VISIBLE);
                // Focus gain shows the bar and play icon and runs AnimUtils.zoomOut on the row.
                // Focus loss does the reverse, so each row's state follows its own focus.
                AnimUtils.zoomOut(v);
                focusItemPosition = position;
                lastFocusItemPosition = position;
            } else {
                holder.bottomBar.setVisibility(View.GONE);
                holder.playImage.setVisibility(View.GONE);
                AnimUtils.zoomIn(v);
                // Only the current-focus field is cleared; lastFocusItemPosition keeps the row
                // that just lost focus.
                focusItemPosition = -1;
            }
        }
    }

    public int getFocusItemPosition() {
        return focusItemPosition;
    }

    public int getLastFocusItemPosition() {
        return lastFocusItemPosition;
    }

    /**
     * Looks up the child views once per inflated row so that binding does no findViewById calls.
     */
    static class BabyShowViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bottomBar;
        ImageView showImage;
        ImageView playImage;
        ImageView avatarImage;
        TextView numberText;

        BabyShowViewHolder(View itemView) {
            super(itemView);
            bottomBar = (LinearLayout) itemView.findViewById(R.id.bottom_bar);
            showImage = (ImageView) itemView.findViewById(R.id.show_image);
            playImage = (ImageView) itemView.findViewById(R.id.play_image);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar);
            numberText = (TextView) itemView.findViewById(R.id.number);
        }
    }

}

/*
 * Binds a list of Recommend entries into a grid of course cards and picks one of three layouts by
 * position alone: position 0 gets the big card, positions 5 and 6 get the middle card, and every
 * other position gets the small card. getItemViewType and onBindViewHolder test the same
 * positions, so the layout inflated for a holder and the sizes applied to it on bind always match.
 * Each bind sizes the cover, loads a cropped, rounded image with Picasso, chooses a badge from the
 * course's VIP, offer and price fields, and wires focus and click handlers. Clicks go to the
 * listener given to setOnItemClickListener, which must be set before any card can be clicked.
 */
package com.melroria.family.ui.coursera.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Recommend;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MakerViewHolder> {

    private Context mContext;
    private LayoutInflater layoutInflater ;
    /**
     * Held by reference rather than copied; getItemCount returns its size and onBindViewHolder
     * indexes it directly by adapter position.
     */
    private ArrayList<Recommend> recommends;
    public RecommendAdapter(Context context, ArrayList<Recommend> recommends) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        this.recommends = recommends;
    }

    private OnItemClickListener mOnItemClickLitener;
    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }


    public interface OnItemClickListener {
        /**
         * coursera is the bound Recommend's curriculum, and postion is the holder's layout
         * position read when the click happens.
         */
        void onItemClick(View view, Coursera coursera, int postion);
    }

    @Override
    public RecommendAdapter.MakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 1 inflates the big layout, 2 the middle layout, and
        // any other value (3 in practice) the small layout.
        View itemView = null;
        if(viewType==1){
            itemView = layoutInflater.inflate(R.layout.item_recommend_big, parent, false);
        }else if(viewType==2){
            itemView = layoutInflater.inflate(R.layout.item_recommend_middle, parent, false);
        }else {
            itemView = layoutInflater.inflate(R.layout.item_recommend_small, parent, false);
        }
        return new RecommendAdapter.MakerViewHolder(itemView);
    }

    @Override
    public int getItemViewType(final int position) {
        // These positions must stay in step with the span lookup in RecommendsFragment, which
        // gives positions 0, 5 and 6 two spans; moving a wide card means changing both places.
        int type=3;
        if(position==0){
            type=1;
        }else if(position==5||position==6){
            type=2;
        }else {
            type=3;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(final RecommendAdapter.MakerViewHolder holder, final int position) {
        final Recommend recommend = recommends.get(position);
        // A null or empty picture skips all sizing and loading and falls through to the else
        // branch, which clears the cover.
        if (!TextUtils.isEmpty(recommend.picture)) {
            final String url ;
            if(position==0){
                LayoutParamUtils.getInstances().setRecyclerViewParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT,
                        0,12,holder.itemView);
                // The crop size put into the image URL is the design size times LayoutParamUtils'
                // scale, truncated to int; with a scale of 1.5, 560 by 500 becomes 840 by 750.
                int width=(int)(560*LayoutParamUtils.getInstances().getScale());
                int height=(int)(500*LayoutParamUtils.getInstances().getScale());
                // The cover view is sized from the unscaled design numbers, which
                // setFrameLayoutParams receives as given.
                LayoutParamUtils.getInstances().setFrameLayoutParams(560,500,0,holder.coverImage);
                Log.v("recommendadapter","width=="+width);
                Log.v("recommendadapter","width2=="+DisplayUtil.dip2px(mContext,mContext.getResources().getDimension(R.dimen.my_px_564)));
                url = ImageHelper.getUrlJoinAndThumAndCrop(recommend.picture,width,height);
                // Picasso shows the loading drawable both while loading and on error, and the
                // cover's corners are all rounded with a radius of 20 design units, scaled and
                // then passed through dip2px.
                Picasso.with(mContext)
                        .load(url)
                        .placeholder(R.drawable.img_common_loading)
                        .error(R.drawable.img_common_loading)
                        .transform(new RoundCornerTransform(DisplayUtil.dip2px(mContext, (int)(20 * LayoutParamUtils.getInstances().getScale())), 0, HalfType.ALL))
                        .into(holder.coverImage);
            }else if(position==5||position==6){
                LayoutParamUtils.getInstances().setRecyclerViewParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT,
                        0,12,holder.itemView);
                // Middle cards keep the big card's 500-unit height but use the small card's
                // 274-unit width; a scale of 1.5 gives a crop of 411 by 750.
                int width=(int)(274*LayoutParamUtils.getInstances().getScale());
                int height=(int)(500*LayoutParamUtils.getInstances().getScale());
                LayoutParamUtils.getInstances().setFrameLayoutParams(274,500,0,holder.coverImage);
                url = ImageHelper.getUrlJoinAndThumAndCrop(recommend.picture,width,height);
                Picasso.with(mContext)
                        .load(url)
                        .placeholder(R.drawable.img_common_loading)
                        .error(R.drawable.img_common_loading)
                        .transform(new RoundCornerTransform(DisplayUtil.dip2px(mContext, (int)(20 * LayoutParamUtils.getInstances().getScale())), 0, HalfType.ALL))
                        .into(holder.coverImage);
            }else{
                // Small cards use setRecyclerViewParamsMar, which takes two more margin arguments
                // (12 and 12 here) than the call used for the wide cards.
                LayoutParamUtils.getInstances().setRecyclerViewParamsMar(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT,
                        0,12,0,12,holder.itemView);
                int width=(int)(274*LayoutParamUtils.getInstances().getScale());
                int height=(int)(240*LayoutParamUtils.getInstances().getScale());
                LayoutParamUtils.getInstances().setFrameLayoutParams(274,240,0,holder.coverImage);
                // The crop size for small cards comes from the my_px_276 and my_px_241 dimension
                // resources, truncated to int, and not from the scaled width and height computed
                // above.
                url = ImageHelper.getUrlJoinAndThumAndCrop(recommend.picture,
                        (int) mContext.getResources().getDimension(R.dimen.my_px_276),
                        (int) mContext.getResources().getDimension(R.dimen.my_px_241));
                // Small cards use a 30-unit corner radius instead of 20.
                Picasso.with(mContext)
                        .load(url)
                        .placeholder(R.drawable.img_common_loading)
                        .error(R.drawable.img_common_loading)
                        .transform(new RoundCornerTransform(DisplayUtil.dip2px(mContext, (int)(30 * LayoutParamUtils.getInstances().getScale())), 0, HalfType.ALL))
                        .into(holder.coverImage);
            }

        } else {
            // Cancelling first keeps an earlier load for this recycled holder from finishing into
            // the view after it has been cleared.
            Picasso.with(mContext).cancelRequest(holder.coverImage);
            holder.coverImage.setImageDrawable(null);
        }



        // coursera and recommend.curriculum are the same object, so all the badge checks below
        // read one course.
        final Coursera coursera = recommend.curriculum;
        // Badge precedence is as follows. A VIP course seen by a VIP user shows the free icon.
        // Otherwise an active offer shows a limited-time free or discount tag. Otherwise a VIP
        // course still shows the free icon, a course with a nonzero price shows the buy icon, and
        // a course with price 0 hides the badge.
        if (coursera.getVip() == 1 && ApiClient.isVip()) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        }else {
            if (coursera.isFavourableEnable()) {
                holder.badgeImage.setVisibility(View.VISIBLE);
                if (coursera.isFavourableFree()) {
                    holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
                } else {
                    holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
                }
            } else {
                // Every branch sets visibility explicitly, because a recycled holder may still be
                // showing the badge of its previous item.
                if (recommend.curriculum.getVip() == 1) {
                    holder.badgeImage.setVisibility(View.VISIBLE);
                    holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
                } else if (recommend.curriculum.getVip() != 1 && recommend.curriculum.getCurrPrice() != 0) {
                    holder.badgeImage.setVisibility(View.VISIBLE);
                    holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_unvip_buy));
                } else {
                    holder.badgeImage.setVisibility(View.GONE);
                }
            }
        }
            holder.itemView.setFocusable(true);
            // The listener uses the position captured at bind time, so the big card at position 0
            // never shows its name. Other cards show the name while focused and hide it again when
            // focus leaves.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (position != 0) {
                            holder.nameText.setText(recommend.curriculum.getCurrName());
                            holder.nameText.setVisibility(View.VISIBLE);
                            // A repeat limit of -1 repeats the marquee without end, and
                            // setSelected(true) lets the single TextView scroll even though focus
                            // sits on the card rather than on the text.
                            holder.nameText.setMarqueeRepeatLimit(-1);
                            holder.nameText.setSelected(true);
                            holder.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        }
                    } else {
                        if (position != 0) {
                            holder.nameText.setVisibility(View.GONE);
                            // Ellipsizing at END restores plain truncation once the name is hidden
                            // and unselected.
                            holder.nameText.setMarqueeRepeatLimit(0);
                            holder.nameText.setSelected(false);
                            holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time, so the reported index follows the
                    // holder even if items moved after it was bound.
                    int position = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, recommend.curriculum, position);
                }
            });

    }

    @Override
    public int getItemCount() {
        return recommends.size();
    }

    static class MakerViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        ImageView badgeImage;
        TextView nameText;

        MakerViewHolder(View itemView) {
            super(itemView);
            // Every card gets 2 design units of padding on each side, scaled and truncated; a
            // scale of 1.5 gives 3 pixels.
            itemView.setPadding((int)(2* LayoutParamUtils.getInstances().getScale()),
                    (int)(2* LayoutParamUtils.getInstances().getScale()),
                    (int)(2* LayoutParamUtils.getInstances().getScale()),
                    (int)(2* LayoutParamUtils.getInstances().getScale()));
            coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
            badgeImage = (ImageView) itemView.findViewById(R.id.coursera_badge);
            nameText = (TextView) itemView.findViewById(R.id.coursera_name);
            // The badge is sized once per holder to 128 by 105 design units, since that size is
            // the same for every item.
            LayoutParamUtils.getInstances().setLayoutParams(128,105,badgeImage);
        }
    }
}

/*
 * Lists one maker's courses as cards with a rounded cover, a name shown only while the card has
 * focus, and a badge. The badge is chosen from the course's VIP, discount and price fields in the
 * same order ExperienceAdapter uses. The first bind of position 0 makes that card request focus,
 * so the list opens with the first course focused. Clicks are forwarded to the listener set
 * through setOnItemClickListener, with the course and the holder's current layout position.
 */
package com.melroria.family.ui.coursera.maker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MakerCourseraAdapter extends RecyclerView.Adapter<MakerCourseraAdapter.CourseraViewHolder> {

    private ArrayList<Coursera> courseras;
    private Context mContext;

    /**
     * Cleared once the first card has requested focus. Later binds of position 0, after scrolling
     * back or recycling, do not pull focus away from the card the user is on.
     */
    private boolean isFirst = true;

    public MakerCourseraAdapter(Context context, ArrayList<Coursera> courseras) {
        this.mContext = context;
        this.courseras = courseras;
    }

    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera coursera, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public CourseraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so no inflater is kept between calls.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_coursera,
                parent, false);
        return new CourseraViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CourseraViewHolder holder, final int position) {
        final Coursera coursera = courseras.get(position);

        // getDimension returns a float that the cast truncates. The cover is requested at the 418
        // by 367 dimensions and the corner radius uses 18, each rounded down to whole pixels.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(),
                (int) mContext.getResources().getDimension(R.dimen.my_px_418),
                (int) mContext.getResources().getDimension(R.dimen.my_px_367));
        Picasso.with(mContext)
                .load(url)
                .transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_18), 0,HalfType.ALL))
                .into(holder.courseraImage);
        // An empty name clears the text, so a recycled holder does not keep the previous
        // course's name.
        if (!TextUtils.isEmpty(coursera.getCurrName())){
            holder.courseraNameText.setText(coursera.getCurrName());
        } else {
            holder.courseraNameText.setText("");
        }


        // The first matching branch wins. With VIP equal to 1, a VIP user gets the free icon even
        // during a discount, and other users see the discount badge. With neither VIP nor a
        // discount, a nonzero price shows the buy icon and a price of 0 hides the badge. Every
        // branch sets visibility, so recycled holders never keep an old badge.
        if (coursera.getVip() == 1 && ApiClient.isVip()){
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        }else if (coursera.isFavourableEnable()){
            holder.badgeImage.setVisibility(View.VISIBLE);
            if (coursera.isFavourableFree()) {
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
            } else {
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
            }
        }else if (coursera.getVip() == 1){
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        }else if (coursera.getVip() != 1 && coursera.getCurrPrice() != 0){
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_unvip_buy));
        } else {
            holder.badgeImage.setVisibility(View.GONE);
        }

        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The course name is visible only while the card holds focus.
                if (b) {
                    holder.courseraNameText.setVisibility(View.VISIBLE);
                } else {
                    holder.courseraNameText.setVisibility(View.GONE);
                }
            }
        });

        // Focus is requested while position 0 is being bound, and only the first such bind counts.
        if (isFirst && position == 0) {
            holder.itemView.requestFocus();
            isFirst = false;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bound value.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseras.size();
    }

    static class CourseraViewHolder extends RecyclerView.ViewHolder {

        private ImageView courseraImage, badgeImage;
        private TextView courseraNameText;

        CourseraViewHolder(View itemView) {
            super(itemView);
            courseraImage = (ImageView) itemView.findViewById(R.id.coursera_cover);

            badgeImage = (ImageView) itemView.findViewById(R.id.coursera_badge);

            courseraNameText = (TextView) itemView.findViewById(R.id.coursera_name);
        }

    }
}

/*
 * Binds a list of Coursera items into focusable cards, each with a rounded cover image, the course
 * name and a pricing badge, and reports clicks through an OnItemClickListener. onBindViewHolder
 * fills the MakerViewHolder views, loads the cover through Picasso, picks one badge by a fixed
 * order of checks, and attaches focus and click listeners. Gaining focus shows the name and
 * scrolls it as a marquee; losing focus hides it again. The list passed to the constructor is kept
 * by reference, so getItemCount follows that list's current size.
 */
package com.melroria.family.func.sharecoursera.present;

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
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExpertAdapter extends RecyclerView.Adapter<ExpertAdapter.MakerViewHolder> {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<Coursera> courseras;
    /**
     * Called on every click with no null check, so it must be set through setOnItemClickListener
     * before any card can be clicked.
     */
    private ExpertAdapter.OnItemClickListener mOnItemClickLitener;
    /**
     * Starts at 0 and is what isFirstPosition and isLastPosition compare against.
     */
    private int focusedItemPosition = 0;

    public ExpertAdapter(Context context, ArrayList<Coursera> courseras) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.courseras = courseras;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera Coursera, int Position);
    }

    public void setOnItemClickListener(ExpertAdapter.OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public ExpertAdapter.MakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_experiences, parent, false);
        ExpertAdapter.MakerViewHolder viewHolder = new ExpertAdapter.MakerViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ExpertAdapter.MakerViewHolder holder, int position) {
        final Coursera coursera = courseras.get(position);

        // The cover URL is built from the item's image and the my_px_274 and my_px_242 dimensions,
        // then loaded with a RoundCornerTransform built from the my_px_19 dimension.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(),
                mContext.getResources().getDimensionPixelSize(R.dimen.my_px_274),
                mContext.getResources().getDimensionPixelSize(R.dimen.my_px_242));
        Picasso.with(mContext)
                .load(url)
                .transform(new RoundCornerTransform(
                        mContext.getResources().getDimensionPixelSize(R.dimen.my_px_19), 0, HalfType.ALL))
                .into(holder.coverImage);

        // Concatenating with an empty string turns whatever getCurrName returns into a String, so
        // a null name shows as the text null.
        holder.nameText.setText("" + coursera.getCurrName());

        // The first matching check wins: free icon for a VIP course when the user is VIP, then a
        // limited-time free or discount tag, then the free icon for any VIP course, then a buy
        // icon for a priced course, else no badge. For example, a VIP course with an active offer
        // seen by a non-VIP user gets the offer tag, not the free icon.
        if (coursera.getVip() == 1 && ApiClient.isVip()) {
            // Every branch sets visibility because a recycled holder may still have GONE from an
            // earlier item.
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        } else if (coursera.isFavourableEnable()) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            if (coursera.isFavourableFree()) {
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
            } else {
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
            }
        } else if (coursera.getVip() == 1) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        } else if (coursera.getVip() != 1 && coursera.getCurrPrice() != 0) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_unvip_buy));
        } else {
            holder.badgeImage.setVisibility(View.GONE);
        }

        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // A repeat limit of -1 scrolls the marquee without end, and TextView only runs a
                // marquee while the view is selected, so both are set along with MARQUEE
                // ellipsizing.
                if (hasFocus) {
                    holder.nameText.setVisibility(View.VISIBLE);

                    holder.nameText.setMarqueeRepeatLimit(-1);
                    holder.nameText.setSelected(true);
                    holder.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                } else {

                    // Hiding the name, clearing selection and going back to END ellipsizing stops
                    // the marquee when focus leaves.
                    holder.nameText.setVisibility(View.GONE);

                    holder.nameText.setMarqueeRepeatLimit(0);
                    holder.nameText.setSelected(false);
                    holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reading the position at click time, not capturing the bind-time value, keeps it
                // right after items move.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, position);
            }
        });
    }

    private void setFocusedItemPosition(int focusedItemPosition) {
        this.focusedItemPosition = focusedItemPosition;
    }

    public int getFocusedItemPosition() {
        return focusedItemPosition;
    }

    public boolean isLastPosition() {
        // With 5 items this is true only at position 4; with an empty list it compares against -1
        // and is false, while isFirstPosition is still true at 0.
        return getFocusedItemPosition() == getItemCount() - 1;
    }

    public boolean isFirstPosition() {
        return getFocusedItemPosition() == 0;
    }

    @Override
    public int getItemCount() {
        return courseras.size();
    }

    static class MakerViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        ImageView badgeImage;
        TextView nameText;

        MakerViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.cover_image);
            badgeImage = (ImageView) view.findViewById(R.id.coursera_badge);
            nameText = (TextView) view.findViewById(R.id.coursera_name);
        }
    }

}

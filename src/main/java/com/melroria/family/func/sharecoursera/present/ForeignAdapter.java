/*
 * Binds a list of Coursera items into focusable cards using the item_foreign_share layout, each
 * with a rounded cover, the course name and a pricing badge, and forwards clicks to an
 * OnItemClickListener. Binding follows the same steps and badge order as ExpertAdapter, but the
 * name's visibility is never changed here, since the focus listener does nothing. The list passed
 * to the constructor is kept by reference and drives getItemCount.
 */
package com.melroria.family.func.sharecoursera.present;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class ForeignAdapter extends RecyclerView.Adapter<ForeignAdapter.MakerViewHolder> {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<Coursera> courseras;
    /**
     * Invoked on every click without a null check, so it must be set before any card is clicked.
     */
    private OnItemClickListener mOnItemClickLitener;

    public ForeignAdapter(Context context, ArrayList<Coursera> courseras) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.courseras = courseras;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera Coursera, int Position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_foreign_share, parent, false);

        MakerViewHolder viewHolder = new MakerViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MakerViewHolder holder, int position) {
        final Coursera coursera = courseras.get(position);

        // Image sizing differs from ExpertAdapter only in the second dimension, my_px_340.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(),
                mContext.getResources().getDimensionPixelSize(R.dimen.my_px_274),
                mContext.getResources().getDimensionPixelSize(R.dimen.my_px_340));
        Picasso.with(mContext)
                .load(url)
                .transform(new RoundCornerTransform(
                        mContext.getResources().getDimensionPixelSize(R.dimen.my_px_19), 0, HalfType.ALL))
                .into(holder.coverImage);

        //设置视频的名字
        holder.nameText.setText(coursera.getCurrName());

        // Checks run in order and the first match wins: free icon when both course and user are
        // VIP, then a limited-time free or discount tag, then the free icon for a VIP course, then
        // a buy icon for a non-zero price, else hidden. A VIP course with an active offer shown to
        // a non-VIP user gets the offer tag.
        if (coursera.getVip() == 1 && ApiClient.isVip()) {
            // Visibility is reset in each branch because a recycled holder may still be GONE from
            // a previous item.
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

        // Focusable so D-pad navigation can land on each card; the attached focus listener is
        // empty, so focus changes cause no view change here.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so it reflects any moves since the
                // card was bound.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list given to the constructor each time, so changes to that list
        // show after a notify call.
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

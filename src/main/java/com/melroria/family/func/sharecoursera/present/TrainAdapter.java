/*
 * Binds a list of Coursera items into focusable cards for a TV-style RecyclerView, each with a
 * rounded cover image, a status badge and a name. onBindViewHolder loads the cover through
 * Picasso, picks one badge from the course's VIP and discount flags and the user's VIP state, and
 * attaches focus and click listeners. The focus listener records the focused adapter position,
 * which isFirstPosition and isLastPosition compare against the list bounds. Clicks are forwarded,
 * together with the bound Coursera, to the listener registered through setOnItemClickListener.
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

public class TrainAdapter extends RecyclerView.Adapter<TrainAdapter.MakerViewHolder> {


    private LayoutInflater layoutInflater;

    private ArrayList<Coursera> courseras;

    private Context mContext;
    /**
     * Last position that gained focus. It starts at 0, so isFirstPosition reports true before any
     * card has been focused, even when the list is empty.
     */
    private int focusedItemPosition =0;


    /**
     * Must be set before any card is clicked, because the click handler calls it without checking
     * for null.
     */
    private TrainAdapter.OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera course, int position);

    }

    public void setOnItemClickListener(TrainAdapter.OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }


    public TrainAdapter(Context context, ArrayList<Coursera> courseras) {

        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.courseras = courseras;
    }


    @Override
    public TrainAdapter.MakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_expert_share, parent, false);
        return new TrainAdapter.MakerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TrainAdapter.MakerViewHolder holder, final int position) {

        final Coursera coursera = courseras.get(position);
        // Builds the cover URL from the course image plus a width and height in pixels. Both sizes
        // come from dimension resources, so they are resolved for the device's density.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(),
                mContext.getResources().getDimensionPixelSize(R.dimen.my_px_562),
                mContext.getResources().getDimensionPixelSize(R.dimen.my_px_242));
        Picasso.with(mContext).load(url)
                .transform(new RoundCornerTransform(mContext.getResources().getDimensionPixelSize(R.dimen.my_px_19), 0,
                        HalfType.ALL))
                .into(holder.coverImage);
        // String concatenation means setText never receives null; a null name is shown as the text
        // null.
        holder.nameText.setText("" + coursera.getCurrName());

        // The first matching branch wins, and every branch sets visibility, because recycled
        // holders still carry the previous item's badge. For example, a VIP course that also has a
        // discount shows the free tag to a VIP user and the limited-time tag to a non-VIP user. A
        // non-VIP course priced 0 with no discount hides the badge.
        if (coursera.getVip() == 1 && ApiClient.isVip()) {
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

        // Cards must be focusable for D-pad navigation to move onto them and fire the focus
        // listener below.
        holder.itemView.setFocusable(true);

        // The name is visible only on the focused card. setSelected(true) starts the marquee and a
        // repeat limit of -1 keeps it scrolling, while losing focus hides the name and restores
        // end ellipsis.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.nameText.setVisibility(View.VISIBLE);
                    // Stores the bind-time position so the host can ask isFirstPosition or
                    // isLastPosition.
                    TrainAdapter.this.setFocusedItemPosition(position);
                    holder.nameText.setMarqueeRepeatLimit(-1);
                    holder.nameText.setSelected(true);
                    holder.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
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
                // Reads the holder's layout position at click time instead of the position
                // captured when the card was bound.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, position);
            }
        });
    }


    private void setFocusedItemPosition(int position) {
        this.focusedItemPosition = position;
    }

    public int getFocusedItemPosition() {
        return focusedItemPosition;
    }

    public boolean isLastPosition() {


        // Example: with 5 items, focus on index 4 gives true. With an empty list the comparison is
        // against -1, so it is false.
        return getFocusedItemPosition() == getItemCount() - 1;

    }

    public boolean isFirstPosition() {


        return getFocusedItemPosition() == 0;

    }


    @Override
    public int getItemCount() {
        return courseras.size();
    }


    /**
     * Holds the cover, badge and name views of one inflated item_expert_share card, looked up once
     * when the holder is created.
     */
    static class MakerViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;

        ImageView badgeImage;

        TextView nameText;


        MakerViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
            badgeImage = (ImageView) itemView.findViewById(R.id.coursera_badge);
            nameText = (TextView) itemView.findViewById(R.id.coursera_name);
        }
    }
}

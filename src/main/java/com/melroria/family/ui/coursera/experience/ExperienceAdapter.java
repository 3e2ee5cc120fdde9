/*
 * Binds courses into cards that show a rounded cover thumbnail, a name that is visible only while
 * the card has focus, and at most one badge chosen from the course's VIP, discount and price
 * fields. The adapter keeps the index of the card that last gained focus, so a caller can ask
 * getFocusedItemPosition or isLastPosition while the user moves through the list. Clicks go to the
 * listener set through setOnItemClickListener, with the course and the holder's layout position at
 * click time.
 */
package com.melroria.family.ui.coursera.experience;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExperienceAdapter extends RecyclerView.Adapter<ExperienceAdapter.MakerViewHolder> {

    /**
     * Held as passed in; a null list makes getItemCount report zero instead of failing.
     */
    private ArrayList<Coursera> courseras;
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Written only by the focus listener of a bound card; stays 0 until some card gains focus.
     */
    private int focusedItemPosition = 0;

    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera coursera, int position);
    }

    public ExperienceAdapter(Context context, ArrayList<Coursera> courseras) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.courseras = courseras;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_experiences, parent, false);
        return new MakerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MakerViewHolder holder, final int position) {
        final Coursera coursera = courseras.get(position);

        // The cover thumbnail is requested at the 274 by 242 card size. Both dimension values are
        // already pixels, as the corner radius below is.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(),
                mContext.getResources().getDimensionPixelSize(R.dimen.my_px_274),
                mContext.getResources().getDimensionPixelSize(R.dimen.my_px_242));
        Picasso.with(mContext)
                .load(url)
                .transform(new RoundCornerTransform(
                      mContext.getResources().getDimensionPixelSize(R.dimen.my_px_36),0,HalfType.ALL
                ))
                .into(holder.coverImage);
        holder.nameText.setText(coursera.getCurrName());


        // The branches are tried in order and the first match sets the badge. So a VIP course with
        // a running discount shows the free icon only to a VIP user, and the limited-time icon to
        // everyone else. Every branch sets visibility, so a recycled holder cannot keep the
        // previous course's badge.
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
                // On gaining focus the name is shown and starts an endless marquee (repeat limit
                // -1). A TextView scrolls a marquee only while it is selected, so
                // setSelected(true) is required.
                if (b) {
                    holder.nameText.setVisibility(View.VISIBLE);
                    // Stores the position this holder was bound with, not a fresh layout position.
                    setFocusedItemPosition(position);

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
                // The position is read when the click happens, not taken from the value captured
                // at bind time.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, position);
            }
        });
    }


    /**
     * Private, and called only from the focus listener above.
     */
    private void setFocusedItemPosition(int focusedItemPosition) {
        this.focusedItemPosition = focusedItemPosition;
    }

    public int getFocusedItemPosition() {
        return focusedItemPosition;
    }

    /**
     * True when the focused index is the last one. With 5 items it is true only at 4. With an
     * empty list the target is -1, so the default of 0 gives false.
     */
    public boolean isLastPosition() {
        return getFocusedItemPosition() == getItemCount()-1;
    }

    @Override
    public int getItemCount() {
        return courseras != null ? courseras.size() : 0;
    }

    static class MakerViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage, badgeImage;
        TextView nameText;

        MakerViewHolder(View itemView) {
            super(itemView);
            // The item's size is set to wrap content on both axes through LayoutParamUtils before
            // the child views are looked up.
            LayoutParamUtils.getInstances().setRecyclerViewParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, 12, itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
            badgeImage = (ImageView) itemView.findViewById(R.id.coursera_badge);
            nameText = (TextView) itemView.findViewById(R.id.coursera_name);

            // The cover is fixed at 274 by 242 through LayoutParamUtils, the same proportions as
            // the thumbnail requested in onBindViewHolder.
            LayoutParamUtils.getInstances().setFrameLayoutParams(274, 242, Gravity.CENTER, coverImage);
            // Each side gets 2 units scaled by LayoutParamUtils' scale and truncated to int, so a
            // scale of 1.5 gives 3 pixels.
            itemView.setPadding((int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()),
                    (int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()));
        }

    }
}

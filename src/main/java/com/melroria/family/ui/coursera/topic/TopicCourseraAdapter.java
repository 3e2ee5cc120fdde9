/*
 * Binds Coursera items into course cards or pack cards, chosen once by the type given to the
 * constructor: 0 selects the course layout, and any other value selects the pack layout. Each bind
 * loads the cover through Picasso with a placeholder and error image, sets the name, chooses a
 * badge from the item's offer, VIP and price fields, and wires focus and click. The name is
 * visible only while its card has focus, and the first time position 0 is bound, that card
 * requests focus. Clicks go to the caller's listener with the item captured at bind time.
 */
package com.melroria.family.ui.coursera.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class TopicCourseraAdapter extends RecyclerView.Adapter<TopicCourseraAdapter.CourseraViewHolder> {
    /**
     * Cleared after position 0 first requests focus, so later rebinds of that card do not pull
     * focus back to it.
     */
    private boolean isFirst = true;
    private Context mContext;
    private ArrayList<Coursera> courseras;
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Fixed by the constructor; onCreateViewHolder and onBindViewHolder both branch on it, and 0
     * means course cards.
     */
    private int currType = 0;

    public TopicCourseraAdapter(Context mContext, ArrayList<Coursera> courseras, int currtype) {
        this.mContext = mContext;
        this.courseras = courseras;
        this.currType = currtype;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera coursera, int position);
    }

    @Override
    public CourseraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every card in one adapter uses the same layout, so viewType is ignored.
        if (currType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_coursera, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_pack, parent, false);
        }
        CourseraViewHolder courseraViewHolder = new CourseraViewHolder(view);
        return courseraViewHolder;
    }

    @Override
    public void onBindViewHolder(final CourseraViewHolder holder, final int position) {
        final Coursera coursera = courseras.get(position);
        if (currType == 0) {
            // Course covers are requested at 280 by 247 dp, converted to pixels by DisplayUtil;
            // both branches use the same 20 dp corner radius.
            String imgURL = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getImgUrl(), DisplayUtil.dip2px(mContext, 280), DisplayUtil.dip2px(mContext, 247));
            RequestCreator creator = Picasso.with(mContext).load(imgURL);
            creator.placeholder(R.drawable.small_image_failed);//设置加载占位图片
            // The same drawable serves as the placeholder while loading and as the image shown
            // when loading fails.
            creator.error(R.drawable.small_image_failed);
            creator.transform(new RoundCornerTransform(DisplayUtil.dip2px(mContext, 20), 0, HalfType.ALL));
            creator.into(holder.courseraImage);
        } else {
            // For packs, the cover's size is set to my_px_274 x my_px_380 on every bind, and the
            // thumbnail is requested at those sizes.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.my_px_274), (int) mContext.getResources().getDimension(R.dimen.my_px_380));
            holder.courseraImage.setLayoutParams(layoutParams);
            String imgURL = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getImgUrl(), (int) mContext.getResources().getDimension(R.dimen.my_px_274), (int) mContext.getResources().getDimension(R.dimen.my_px_380));
            RequestCreator creator = Picasso.with(mContext).load(imgURL);
            creator.placeholder(R.drawable.small_image_failed);//设置加载占位图片
            creator.error(R.drawable.small_image_failed);
            creator.transform(new RoundCornerTransform(DisplayUtil.dip2px(mContext, 20), 0, HalfType.ALL));
            creator.into(holder.courseraImage);
        }
        // When both are present, getName wins because it is written last. When both are empty, the
        // text is cleared.
        holder.courseraNameText.setText("");
        if (!TextUtils.isEmpty(coursera.getCurrName())) {
            holder.courseraNameText.setText(coursera.getCurrName());
        }
        if (!TextUtils.isEmpty(coursera.getName())) {
            holder.courseraNameText.setText(coursera.getName());
        }
        // The badge rules are checked in order. An active offer shows the free tag or the discount
        // tag; otherwise vip 0 with a non-zero current price shows the buy tag; otherwise the
        // badge is hidden. Example: no offer, vip 0 and price 0 hide it. Every path sets
        // visibility, so recycled cards never keep an old badge.
        if (coursera.isFavourableEnable()) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            if (coursera.isFavourableFree()) {
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
            } else {
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
            }
        } else {
            if (coursera.getVip() == 0 && coursera.getCurrPrice() != 0) {
                holder.badgeImage.setVisibility(View.VISIBLE);
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_unvip_buy));
            } else {
                holder.badgeImage.setVisibility(View.GONE);
            }
        }

        // The name shows only while the card holds focus and is hidden again when focus leaves.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.courseraNameText.setVisibility(View.VISIBLE);
                } else {
                    holder.courseraNameText.setVisibility(View.GONE);
                }
            }
        });
        // Only the first bind of position 0 requests focus; isFirst belongs to the adapter, so
        // this happens once per adapter instance.
        if (isFirst && position == 0) {
            holder.itemView.requestFocus();
            isFirst = false;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and can differ from the bind-time position;
                // the item passed is the one captured at bind time.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseras.size();
    }

    static class CourseraViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per card and reused across binds.
         */
        private ImageView courseraImage, badgeImage;
        private TextView courseraNameText;

        CourseraViewHolder(View view) {
            super(view);
            courseraImage = (ImageView) view.findViewById(R.id.coursera_cover);
            badgeImage = (ImageView) view.findViewById(R.id.coursera_badge);
            courseraNameText = (TextView) view.findViewById(R.id.coursera_name);
        }
    }
}

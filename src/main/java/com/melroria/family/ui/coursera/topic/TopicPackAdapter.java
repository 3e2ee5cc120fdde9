/*
 * Binds PackTopicItem entries into course-style cards, with cover, name and focus handling like
 * the course branch of TopicCourseraAdapter but no badge logic. Each bind loads a 280 by 247 dp
 * thumbnail through Picasso with rounded corners and sets or clears the name. The name is shown
 * only while the card has focus. A click passes the bound item and the current layout position to
 * the listener the caller set.
 */
package com.melroria.family.ui.coursera.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.k12.R;
import com.melroria.family.model.PackTopicItem;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class TopicPackAdapter extends RecyclerView.Adapter<TopicPackAdapter.CourseraViewHolder> {
    /**
     * It starts at Java's default of false; onBindViewHolder requests focus for position 0 only
     * while it is true, then clears it.
     */
    private boolean isFirst;
    private Context mContext;
    /**
     * Held by reference from the constructor; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<PackTopicItem> courseras;
    private OnItemClickListener mOnItemClickLitener;

    public TopicPackAdapter(Context mContext, ArrayList<PackTopicItem> courseras) {
        this.mContext = mContext;
        this.courseras = courseras;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, PackTopicItem coursera, int position);
    }

    @Override
    public CourseraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every card uses the course layout, whatever viewType is.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_coursera, parent, false);
        CourseraViewHolder courseraViewHolder = new CourseraViewHolder(view);
        return courseraViewHolder;
    }

    @Override
    public void onBindViewHolder(final CourseraViewHolder holder, final int position) {
        final PackTopicItem coursera = courseras.get(position);
        // The cover is requested at 280 by 247 dp in pixels, the same size as course cards in
        // TopicCourseraAdapter.
        String imgURL = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getImgUrl(), DisplayUtil.dip2px(mContext, 280), DisplayUtil.dip2px(mContext, 247));
        RequestCreator creator = Picasso.with(mContext).load(imgURL);
        creator.placeholder(R.drawable.small_image_failed);//设置加载占位图片
        creator.error(R.drawable.small_image_failed);
        // The corner radius here is 12 dp, smaller than the 20 dp that TopicCourseraAdapter uses.
        creator.transform(new RoundCornerTransform(DisplayUtil.dip2px(mContext, 12), 0, HalfType.ALL));
        creator.into(holder.courseraImage);

        // An empty name clears the text left from the previous bind of a recycled view.
        if (!TextUtils.isEmpty(coursera.getName())) {
            holder.courseraNameText.setText(coursera.getName());
        } else {
            holder.courseraNameText.setText(null);
        }

        holder.itemView.setFocusable(true);
        // The name is visible only while this card holds focus.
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
        if (isFirst && position == 0) {
            holder.itemView.requestFocus();
            isFirst = false;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, while the item is the one captured at bind
                // time.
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

/*
 * Shows a list of Topic items as cover cards in a RecyclerView and reports a click on a card to a
 * listener the caller sets. onCreateViewHolder inflates a card, and the view holder sizes it once
 * through LayoutParamUtils. onBindViewHolder then loads the cover through Picasso with rounded
 * corners, wires focus and click, and sets the card's layout params by its position. The adapter
 * keeps the list reference it was given and reads it on every call, so changes to that list reach
 * the screen only after the caller notifies the adapter.
 */
package com.melroria.family.ui.coursera.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melroria.family.k12.R;
import com.melroria.family.model.Topic;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

    private Context mContext;
    /**
     * The list passed to the constructor; getItemCount and onBindViewHolder index into it
     * directly.
     */
    private ArrayList<Topic> topics;
    private LayoutInflater layoutInflater;
    /**
     * Set by setOnItemClickListener; each click handler built in onBindViewHolder calls it, so it
     * must be set before a card can be clicked.
     */
    private OnItemClickListener mOnItemClickLitener;

    public TopicAdapter(Context context, ArrayList<Topic> topics) {
        this.mContext = context;
        this.topics = topics;
        // Built once from the constructor's context and reused by onCreateViewHolder for every
        // card.
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Topic topic, int position);
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the root's layout params resolve against the
        // RecyclerView while leaving attachment to it.
        View view = layoutInflater.inflate(R.layout.item_fragment_topic, parent, false);
        TopicViewHolder topicViewHolder = new TopicViewHolder(view);
        return topicViewHolder;
    }

    @Override
    public void onBindViewHolder(final TopicViewHolder holder, final int position) {
        final Topic topic = topics.get(position);
        // An empty or null topicImg clears the cover with resource 0, so a recycled card does not
        // show the image of an earlier topic.
        if (TextUtils.isEmpty(topic.topicImg)) {
            holder.coverImage.setImageResource(0);
        } else {
            // The thumbnail size comes from the my_px_566 and my_px_420 dimensions, read in
            // pixels. This is the same 566x420 box that TopicViewHolder gives the cover.
            int width = (int) mContext.getResources().getDimension(R.dimen.my_px_566);
            int height = (int) mContext.getResources().getDimension(R.dimen.my_px_420);
            // The topic image URL is passed to ImageHelper with the target width and height, and
            // Picasso loads the URL it returns.
            String topicImgThumURL = ImageHelper.getUrlJoinAndThumAndCrop(topic.topicImg, width, height);
            RequestCreator creator = Picasso.with(mContext).load(topicImgThumURL);
            // The corner radius is the my_px_34 dimension in pixels, applied by
            // RoundCornerTransform with HalfType.ALL.
            creator.transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_34), 0, HalfType.ALL));
            creator.into(holder.coverImage);
        }
        // The card is made focusable so it can take focus; its focus listener does nothing.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at click time, so the reported position follows the
                // card's current place, while the topic passed is the one captured at bind time.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, topic, pos);
            }
        });
        // The last card gets fresh FrameLayout params with zero margins, and every other card gets
        // the LayoutParamUtils params with the values 0 and 12. Example: with 5 topics, position 4
        // is the last and takes the zero-margin params.
        if (position == (getItemCount() - 1)) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            // This is reapplied on each bind because a recycled card may have been the last one
            // and still carry the zero-margin params.
            LayoutParamUtils.getInstances().setRecyclerViewParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,0,12, holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TopicViewHolder(View view) {
            super(view);
            // Runs once per created card; onBindViewHolder replaces these params when the card
            // sits at the last position.
            LayoutParamUtils.getInstances().setRecyclerViewParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,0,12, view);
            // Pads each side by 2 times the LayoutParamUtils scale, cast down to int; at a scale
            // of 1.5 that is 3 pixels per side.
            view.setPadding((int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()));
            coverImage = (ImageView) view.findViewById(R.id.cover_image);
            // The cover is also centred in its frame.
            LayoutParamUtils.getInstances().setFrameLayoutParams(566, 420, Gravity.CENTER, coverImage);
        }
    }
}

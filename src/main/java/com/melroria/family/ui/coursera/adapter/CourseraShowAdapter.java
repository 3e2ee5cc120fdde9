/*
 * Binds BabyShow entries into a RecyclerView grid. An entry with an empty id is drawn as a text
 * tile with an icon, not as a video thumbnail. Other entries load a frame of their video through
 * Picasso and show a play overlay only while focused. Every item forwards clicks to the listener
 * set with setOnItemClickListener, and deleteItem edits the shared list in place.
 */
package com.melroria.family.ui.coursera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.k12.R;
import com.melroria.family.model.BabyShow;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CourseraShowAdapter extends RecyclerView.Adapter<CourseraShowAdapter.BabyShowViewHolder> {
    private ArrayList<BabyShow> babyShows;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public CourseraShowAdapter(Context context, ArrayList<BabyShow> babyShows) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.babyShows = babyShows;
    }

    @Override
    public BabyShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = layoutInflater.inflate(R.layout.item_coursera_show, parent, false);
        return new BabyShowViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(BabyShowViewHolder holder, final int position) {
        final BabyShow babyShow = babyShows.get(position);
        // Holders are recycled, so each branch sets the visibility of all three views. This branch
        // also clears the focus listener so that a listener left by an earlier entry cannot show
        // the play overlay on this tile.
        if (TextUtils.isEmpty(babyShow.getId())) {
            holder.showImage.setVisibility(View.GONE);
            holder.toShowView.setVisibility(View.VISIBLE);
            holder.itemView.setOnFocusChangeListener(null);
            holder.playImage.setVisibility(View.GONE);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.img_to_show);
            // Compound drawables need explicit bounds to be drawn. Here the icon is sized
            // my_px_170 by my_px_133 and sits left of the text with my_px_45 of padding.
            drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.my_px_170), (int) mContext.getResources().getDimension(R.dimen.my_px_133));
            holder.toShowView.setCompoundDrawables(drawable, null, null, null);
            holder.toShowView.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen.my_px_45));
        } else {
            holder.toShowView.setVisibility(View.GONE);
            holder.showImage.setVisibility(View.VISIBLE);
            // Asks for a 252 by 252 frame of the video. The round loading drawable is shown both
            // while loading and on failure.
            String url = ImageHelper.getUrlVideoFrame(babyShow.getUrl(), 252, 252);
            RequestCreator creator = Picasso.with(mContext)
                    .load(url);
            creator.placeholder(R.drawable.image_loading_round);
            creator.error(R.drawable.image_loading_round);
            creator.into(holder.showImage);

            // Only entries with an id are made focusable here, and the listener below shows the
            // overlay only while the item holds focus.
            holder.itemView.setFocusable(true);
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.playImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.playImage.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Set for both kinds of entry, so an empty-id tile also reaches the listener with its
        // BabyShow. The position is read when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, babyShow, pos);
            }
        });
    }

    /**
     * Removes the entry from the list only and sends no change notification, so the caller must
     * notify the adapter afterwards. An index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public void deleteItem(int index) {
        babyShows.remove(index);
    }

    @Override
    public int getItemCount() {
        return babyShows.size();
    }

    static class BabyShowViewHolder extends RecyclerView.ViewHolder {
        TextView toShowView;
        ImageView showImage;
        ImageView playImage;

        BabyShowViewHolder(View itemView) {
            super(itemView);
            toShowView = (TextView) itemView.findViewById(R.id.to_show);
            showImage = (ImageView) itemView.findViewById(R.id.show_image);
            playImage = (ImageView) itemView.findViewById(R.id.play_image);
        }
    }

    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, BabyShow babyShow, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickLitener = onItemClickListener;
    }
}

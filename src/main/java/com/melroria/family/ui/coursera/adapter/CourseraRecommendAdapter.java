/*
 * Binds a list of Coursera items into recommendation cards for a RecyclerView, each with a cropped
 * cover image and a name. Constant.isOnLinek12_all() is checked on every create and bind, and it
 * picks both the card layout and the crop width. A left key on the first two items becomes a
 * RecommendLeftKeyEvent on RxBus. Focus switches the name between a scrolling marquee and an end
 * ellipsis, and clicks go to the listener set through setOnItemClickListener.
 */
package com.melroria.family.ui.coursera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.event.RecommendLeftKeyEvent;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CourseraRecommendAdapter extends RecyclerView.Adapter<CourseraRecommendAdapter.CourseraViewHolder> {
    private Context mContext;
    /**
     * Stored as given, so the caller and the adapter share one list; it must be non-null because
     * getItemCount reads its size.
     */
    private ArrayList<Coursera> courseras;

    public CourseraRecommendAdapter(Context context, ArrayList<Coursera> courseras) {
        mContext = context;
        this.courseras = courseras;
    }

    @Override
    public CourseraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain the coursera_image and coursera_name views that the holder
        // looks up.
        if (Constant.isOnLinek12_all()){
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursera_recommend_k12, parent, false);
            return new CourseraViewHolder(layout);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursera_recommend, parent, false);
        return new CourseraViewHolder(layout);

    }

    @Override
    public void onBindViewHolder(CourseraViewHolder holder, final int position) {
        Coursera coursera = courseras.get(position);
        String url = coursera.getCurrImgBigger();
        // The larger image is preferred, and only an exactly empty string falls back to
        // getCurrImg().
        if (url.equals("")) {
            url = coursera.getCurrImg();
        }
        // The same flag that picked the layout picks the crop: width my_px_274 or my_px_525, and
        // height my_px_400 in both cases.
        if (Constant.isOnLinek12_all()){
            url = ImageHelper.getUrlJoinAndThumAndCrop(url, (int) mContext.getResources().getDimension(R.dimen.my_px_274), (int) mContext.getResources().getDimension(R.dimen.my_px_400));
            Picasso.with(mContext)
                    .load(url)
                    .into(holder.courseraImage);
        }else {
            url = ImageHelper.getUrlJoinAndThumAndCrop(url, (int) mContext.getResources().getDimension(R.dimen.my_px_525), (int) mContext.getResources().getDimension(R.dimen.my_px_400));
            Picasso.with(mContext)
                    .load(url)
                    .into(holder.courseraImage);
        }

        // The text is always set, to empty when the name is missing, so a recycled holder never
        // shows the previous item's name.
        if (!TextUtils.isEmpty(coursera.getCurrName())) {
            holder.courseraNameText.setText(coursera.getCurrName());
        } else {
            holder.courseraNameText.setText("");
        }
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // position is captured at bind time, so only items bound at 0 or 1 react. Their
                // left key-down is consumed so that the press does not also go to normal handling.
                // Every other key returns false and keeps its default behaviour.
                if (position == 0 || position == 1) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        RxBus.sendMessage(new RecommendLeftKeyEvent());
                        return true;
                    }
                }
                return false;
            }
        });
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // A marquee only runs while the TextView is selected, and -1 makes it repeat
                // without end. When focus is lost, the text goes back to a static ellipsis.
                if (hasFocus) {
                    holder.courseraNameText.setMarqueeRepeatLimit(-1);
                    holder.courseraNameText.setSelected(true);
                    holder.courseraNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    holder.courseraNameText.setMarqueeRepeatLimit(0);
                    holder.courseraNameText.setSelected(false);
                    holder.courseraNameText.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, while coursera is the item captured
                // at bind. The listener must already be set through setOnItemClickListener.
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
        private ImageView courseraImage;
        private TextView courseraNameText;

        CourseraViewHolder(View itemView) {
            super(itemView);
            courseraImage = (ImageView) itemView.findViewById(R.id.coursera_image);
            courseraNameText = (TextView) itemView.findViewById(R.id.coursera_name);
        }
    }

    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera coursera, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}

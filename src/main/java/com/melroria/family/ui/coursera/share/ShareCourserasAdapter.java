/*
 * Binds a list of CustomCoursera items into cards that show a cover, a name, a video count and a
 * round avatar, with every image loaded through Picasso. The first time position 0 is bound, its
 * card requests focus. Focus changes start and stop the scrolling of the name, and clicks go to
 * the listener given to setOnItemClickListener, which must be set before any card can be clicked.
 */
package com.melroria.family.ui.coursera.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.CustomCoursera;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShareCourserasAdapter extends RecyclerView.Adapter<ShareCourserasAdapter.CourseraViewHolder> {

    private Context mContext;
    private List<CustomCoursera> courseras;
    /**
     * Cleared once position 0 has been bound, so the automatic focus request happens at most once
     * per adapter.
     */
    private boolean isFirst=true;
    public ShareCourserasAdapter(Context context, List<CustomCoursera> courseras) {
        mContext = context;
        this.courseras = courseras;
    }

    private OnItemClickListener mOnItemClickLitener;
    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, CustomCoursera coursera, int postion);
    }

    @Override
    public CourseraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same item_maker_share layout, since the adapter defines no view
        // types.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maker_share, parent, false);
        return new CourseraViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CourseraViewHolder holder, final int position) {
        final CustomCoursera coursera = courseras.get(position);
        // The cover crop size is 280 by 247 passed through DisplayUtil.dip2px, with no placeholder
        // or error image.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(), DisplayUtil.dip2px(mContext, 280.0F), DisplayUtil.dip2px(mContext, 247.0F));
        Picasso.with(mContext)
                .load(url)
                .into(holder.courseraImage);
        // A null or empty name sets empty text, so a recycled holder never keeps the previous
        // course's name.
        if(!TextUtils.isEmpty(coursera.getCurrName())){
            holder.courseraNameText.setText(coursera.getCurrName());
        } else {
            holder.courseraNameText.setText("");
        }
        // The count from getPassAuditLessonCnt is followed by a fixed suffix; a count of 3 shows
        // as "3" plus that suffix.
        holder.tvNum.setText(coursera.getPassAuditLessonCnt()+"个视频");

        // The avatar is cropped to 100 by 100 through dip2px and shows the round loading drawable
        // both while loading and on error.
        String urlhead = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getParenHead(), DisplayUtil.dip2px(mContext, 100.0F), DisplayUtil.dip2px(mContext, 100.0F));
        Picasso.with(mContext)
                .load(urlhead)
                .placeholder(R.drawable.image_loading_round)
                .error(R.drawable.image_loading_round)
                .into(holder.head);
        // Both branches keep an endless repeat limit and marquee ellipsizing and change only the
        // selection, so gaining focus starts the name scrolling and losing it stops the scroll.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.v("marquee", "获取焦点");
                        holder.courseraNameText.setMarqueeRepeatLimit(-1);
                        holder.courseraNameText.setSelected(true);
                        holder.courseraNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    Log.v("marquee", "失去焦点");
                    holder.courseraNameText.setMarqueeRepeatLimit(-1);
                    holder.courseraNameText.setSelected(false);
                    holder.courseraNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }
            }
        });
        holder.itemView.setFocusable(true);
        // The flag stays set until position 0 is bound; that bind requests focus and clears the
        // flag, so later binds of any position, including position 0 again after scrolling, skip
        // this.
        if(isFirst){
            if(position==0){
                holder.itemView.requestFocus();
                isFirst=false;
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at click time, while coursera is the item captured
                // at bind time.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView,coursera, position);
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
        private TextView tvNum;
        private ImageView head;

        CourseraViewHolder(View itemView) {
            super(itemView);
            // Each card gets its 420 by 244 design-unit layout params once per holder, since every
            // card has the same size.
            LayoutParamUtils.getInstances().setRecyclerViewParams(420, 244, 0, 12, itemView);
            courseraImage = (ImageView) itemView.findViewById(R.id.coursera_cover);
            courseraNameText = (TextView) itemView.findViewById(R.id.coursera_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            head = (ImageView) itemView.findViewById(R.id.mIvHead);
            // The cover is sized to 274 by 244 design units and centred in its frame.
            LayoutParamUtils.getInstances().setFrameLayoutParams(274, 244, Gravity.CENTER, courseraImage);
            // Each card gets 2 design units of padding on every side, scaled and truncated; a
            // scale of 1.5 gives 3 pixels.
            itemView.setPadding((int)(2* LayoutParamUtils.getInstances().getScale()),
                    (int)(2* LayoutParamUtils.getInstances().getScale()),
                    (int)(2* LayoutParamUtils.getInstances().getScale()),
                    (int)(2* LayoutParamUtils.getInstances().getScale()));
        }
    }
}

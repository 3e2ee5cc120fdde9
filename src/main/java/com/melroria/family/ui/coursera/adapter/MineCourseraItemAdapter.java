/*
 * Binds a list of Coursera entries to RecyclerView rows. Each bind looks up the row's views by id,
 * loads a sized cover image through Picasso with a rounded-corner transform, and fills in the
 * price, name, usage count, tips and teacher name. The list given to the constructor is read
 * directly by getItemCount and onBindViewHolder, so a caller that changes it has to call the usual
 * notify methods. Clicks go to the listener from setOnItemClickListener, which onClick calls
 * directly, so it has to be set before a row can be clicked. Row 0 asks for focus once, on its
 * first bind.
 */
package com.melroria.family.ui.coursera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MineCourseraItemAdapter extends RecyclerView.Adapter<MineCourseraItemAdapter.CourseraViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Coursera> courseras;
    /**
     * Set to true once row 0 has been bound and has asked for focus. Nothing here sets it back, so
     * row 0 only takes focus on a later bind if a new adapter is made.
     */
    private boolean initialFocusRequested;

    public MineCourseraItemAdapter(Context context, ArrayList<Coursera> courseras) {
        this.mContext = context;
        this.courseras = courseras;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public CourseraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root element's layout_ attributes are dropped and the
        // row gets the LayoutManager's default layout params.
        View view = mInflater.inflate(R.layout.item_fragment_minecoursera, null);
        CourseraViewHolder holder = new CourseraViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CourseraViewHolder holder, final int position) {
        final Coursera coursera = courseras.get(position);
        // CourseraViewHolder caches no views, so each bind looks them up again through itemView.
        ImageView courseraImage = holder.itemView.findViewById(R.id.coursera_image);
        TextView sellTag = holder.itemView.findViewById(R.id.coursera_price);
        TextView titleTag = holder.itemView.findViewById(R.id.coursera_name);
        TextView signed = holder.itemView.findViewById(R.id.signed);
        TextView signedTag = holder.itemView.findViewById(R.id.signed_label);
        TextView teacherName = holder.itemView.findViewById(R.id.teacher_name);
        TextView lessonTips = holder.itemView.findViewById(R.id.lesson_tips);
        // The image URL is requested for 281 by 295 dp, converted to pixels for this device's
        // density, so the fetched size follows the screen.
        String fitUrl = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(), DisplayUtil.dip2px(mContext, 281.0F),
                DisplayUtil.dip2px(mContext, 295.0F));
        RequestCreator loader = Picasso.with(mContext).load(fitUrl);
        loader.placeholder(R.mipmap.ic_coursera_loading);
        loader.error(R.mipmap.ic_coursera_loading);
        // The corner size comes from the my_px_10 dimension resource, and HalfType.TOP is passed
        // with it to the transform.
        int mCorner = (int) mContext.getResources().getDimension(R.dimen.my_px_10);
        int radius = 0;
        loader.transform(new RoundCornerTransform(mCorner, radius, HalfType.TOP));
        loader.into(courseraImage);

        //价格标签
        if (coursera.getCurrPrice() == 0) {
            // A price of exactly 0 hides the tag rather than showing a zero amount.
            sellTag.setVisibility(View.GONE);
        } else {
            sellTag.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("#0.00");
            double price = coursera.getCurrPrice();
            // The stored price is divided by 100 and shown with two decimals: 1990 becomes "￥
            // 19.90" and 5 becomes "￥ 0.05".
            String sellPrice = df.format(price / 100d);
            sellTag.setText("￥ " + sellPrice);
        }
        //标题
        if (!TextUtils.isEmpty(coursera.getCurrName()))
            titleTag.setText(coursera.getCurrName());
        else
            titleTag.setText("");
        //已签到
        signed.setText(String.valueOf(coursera.getUsageCount()));
        //提示
        if (!TextUtils.isEmpty(coursera.getTips()))
            lessonTips.setText(coursera.getTips());
        else
            lessonTips.setText("");
        //老师名字
        if (!TextUtils.isEmpty(coursera.getTeacherName()))
            teacherName.setText(coursera.getTeacherName());
        else
            teacherName.setText("");

        // Makes the row able to take focus, both from key navigation and from the requestFocus
        // call below.
        holder.itemView.setFocusable(true);
        // Only the first bind of row 0 requests focus, so later rebinds leave focus where it is.
        if (position == 0 && !initialFocusRequested) {
            initialFocusRequested = true;
            holder.itemView.requestFocus();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so it is the row's current layout
                // position. The coursera passed is the one captured when this row was bound.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, pos);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must not be null, because it is dereferenced here without a check.
        return courseras.size();
    }

    /**
     * Holds no view references of its own; onBindViewHolder finds every child through itemView.
     */
    class CourseraViewHolder extends RecyclerView.ViewHolder {

        CourseraViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera coursera, int position);
    }

}

/*
 * Binds a list of courses to RecyclerView cards showing a cover image, price, name, sign-up count,
 * tips and teacher name. The price is divided by 100.0 and followed by the currency sign: 1990
 * shows as "19.9元" and 100 as "1.0元", while 0 shows "免费". Each bound card is made focusable and
 * scales through AnimUtils as focus comes and goes, and the first bind of position 0 takes focus
 * once per adapter. A click goes to the listener from setOnItemClickListener, which must be set
 * before any card is clicked.
 */
package com.melroria.family.adapter;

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
import com.melroria.family.utils.AnimUtils;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 我的课程adapter
 */
public class MineCourseraAdapter extends RecyclerView.Adapter<MineCourseraAdapter.CourseraViewHolder> {
    private Context mContext;
    /**
     * Held by reference; getItemCount and onBindViewHolder both read it directly, so it must not
     * be null.
     */
    private ArrayList<Coursera> courseras;
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Set once the first card has asked for focus, so a later rebind of position 0, for example
     * after scrolling back, does not pull focus again.
     */
    private boolean mInitialFocusRequested;

    public MineCourseraAdapter(Context context, ArrayList<Coursera> courseras) {
        mContext = context;
        this.courseras = courseras;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public CourseraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursera, parent, false);
        return new CourseraViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CourseraViewHolder holder, int position) {
        final Coursera coursera = courseras.get(position);

        // Builds the image URL from the course image with 428 and 326 as arguments. Picasso shows
        // lesson_loading while loading and on error, and passes the result through
        // RoundCornerTransform(10, 0, HalfType.TOP).
        String urlJoinAndThum = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(), 428, 326);
        Picasso.with(mContext).load(urlJoinAndThum).placeholder(R.mipmap.lesson_loading).error(R.mipmap.lesson_loading)
                .transform(new RoundCornerTransform(10, 0, HalfType.TOP)).into(holder.courseraImage);

        // 课程价格(单位：分)
        holder.courseraPriceText.setText(coursera.getCurrPrice() == 0 ? "免费" : (coursera.getCurrPrice() / 100.0) + "元");

        // Empty name, tips or teacher fields clear those views.
        if (!TextUtils.isEmpty(coursera.getCurrName()))
            holder.courseraNameText.setText(coursera.getCurrName());
        else
            holder.courseraNameText.setText("");
        // 报名人数
        holder.signedText.setText(String.valueOf(coursera.getUsageCount()));

        // Tips and teacher name are set on every bind, empty or not, so a recycled card never
        // shows text left over from the course it held before.
        if (!TextUtils.isEmpty(coursera.getTips()))
            holder.lessonTipsText.setText(coursera.getTips());
        else
            holder.lessonTipsText.setText("");

        if (!TextUtils.isEmpty(coursera.getTeacherName()))
            holder.teacherNameText.setText(coursera.getTeacherName());
        else
            holder.teacherNameText.setText("");

        // The focus listener is replaced on every bind: gaining focus calls AnimUtils.zoomOut on
        // the card, and losing it calls zoomIn.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    AnimUtils.zoomOut(view);
                } else {
                    AnimUtils.zoomIn(view);
                }
            }
        });

        // The first bind of the first item pulls focus to it, so the grid opens with the first card focused.
        if (position == 0 && !mInitialFocusRequested) {
            mInitialFocusRequested = true;
            holder.itemView.requestFocus();
        }

        // The position comes from getLayoutPosition at click time, so it reflects where the card
        // sits now. The Coursera is the one captured when the card was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseras.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera coursera, int position);
    }

    /**
     * Looks up the card's views once at creation, so binding does not repeat findViewById.
     */
    static class CourseraViewHolder extends RecyclerView.ViewHolder {
        private ImageView courseraImage;
        private TextView courseraPriceText;
        private TextView courseraNameText;
        private TextView signedText;
        private TextView signedLabelText;
        private TextView teacherNameText;
        private TextView lessonTipsText;

        CourseraViewHolder(View itemView) {
            super(itemView);
            courseraImage = (ImageView) itemView.findViewById(R.id.coursera_image);
            courseraPriceText = (TextView) itemView.findViewById(R.id.coursera_price);
            courseraNameText = (TextView) itemView.findViewById(R.id.coursera_name);
            signedText = (TextView) itemView.findViewById(R.id.signed);
            signedLabelText = (TextView) itemView.findViewById(R.id.signed_label);
            teacherNameText = (TextView) itemView.findViewById(R.id.teacher_name);
            lessonTipsText = (TextView) itemView.findViewById(R.id.lesson_tips);
        }
    }
}

/*
 * RecyclerView adapter for course cards. Each card shows a top-rounded cover, the price, name,
 * usage count, tips and teacher name. Cards are focusable and animate through AnimUtils when focus
 * changes. A click passes the card view, its course and its current position to the listener set
 * by setOnItemClickListener. The adapter keeps the passed list itself, not a copy.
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

public class CourseraAdapter extends RecyclerView.Adapter<CourseraAdapter.CourseraViewHolder> {

    private Context mContext;
    private ArrayList<Coursera> courseras;
    /**
     * Must be set before any card is clicked, since onClick calls it without a null check.
     */
    private OnItemClickListener mOnItemClickLitener;


    public CourseraAdapter(Context context, ArrayList<Coursera> courseras) {
        this.mContext = context;
        this.courseras = courseras;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }


    @Override
    public CourseraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Passing parent with attach false gives the item the parent's layout params while leaving
        // attachment to RecyclerView.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursera, parent,false);
        return new CourseraViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CourseraViewHolder holder, int position) {
        final Coursera coursera = courseras.get(position);
        // The cover URL is built for a 428x326 thumbnail and crop. The top-rounded transform
        // leaves the bottom edge square.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(),428,326);
        Picasso.with(mContext)
                .load(url)
                .placeholder(R.mipmap.lesson_loading)
                .error(R.mipmap.lesson_loading)
                .transform(new RoundCornerTransform(10, 0, HalfType.TOP))
                .into(holder.courseraImage);
        // The price is divided by 100.0 for display. 0 shows 免费, 1999 shows 19.99元, and 500 shows
        // 5.0元 because a double is concatenated.
        holder.courseraPriceText.setText(coursera.getCurrPrice() == 0 ? "免费" : (coursera.getCurrPrice() / 100.0) + "元");
        // An empty name clears the view, so a recycled card shows no earlier course's text. The same
        // holds for tips and teacher name below.
        if (!TextUtils.isEmpty(coursera.getCurrName())) {
            holder.courseraNameText.setText(coursera.getCurrName());
        } else {
            holder.courseraNameText.setText("");
        }
        // String.valueOf is needed because an int passed to setText would be taken as a resource
        // id.
        holder.signedText.setText(String.valueOf(coursera.getUsageCount()));

        if (!TextUtils.isEmpty(coursera.getTips()))
        holder.lessonTipsText.setText(coursera.getTips());
        else
        holder.lessonTipsText.setText("");
        if (!TextUtils.isEmpty(coursera.getTeacherName()))
        holder.teacherNameText.setText(coursera.getTeacherName());
        else
        holder.teacherNameText.setText("");
        // Focusability lets the card take focus from key navigation, which drives the zoom
        // listener below.
        holder.itemView.setFocusable(true);

        // Listeners are replaced on every bind, so a recycled card keeps no handler from its
        // previous course.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean gainFocus) {
                if (gainFocus) {
                    AnimUtils.zoomOut(view);
                } else {
                    AnimUtils.zoomIn(view);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLayoutPosition is read at click time, so the position reflects the card's
                // current place. The course is the one captured at bind.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, pos);
            }
        });

    }

    @Override
    public int getItemCount() {
        return courseras.size();
    }

    static class CourseraViewHolder extends RecyclerView.ViewHolder
    {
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

    /**
     * Callback for card clicks. It receives the card view, the bound course and its layout
     * position.
     */
    public interface OnItemClickListener{

        void onItemClick(View view, Coursera coursera, int pos);
    }
}

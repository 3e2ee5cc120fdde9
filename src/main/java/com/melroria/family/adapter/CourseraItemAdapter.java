/*
 * Binds a list of Coursera records to RecyclerView cards. onCreateViewHolder inflates one card
 * layout, and CourseraViewHolder looks up its image and text views once. onBindViewHolder then
 * fills those views from the course at that position, loading a rounded-top cover with Picasso and
 * formatting the price. Each bind also installs a focus listener that animates the card and a
 * click listener that forwards the course and its current layout position to the listener given to
 * setOnItemClickListener. The list is held by reference, so counting and binding read whatever the
 * caller's list holds at that moment.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CourseraItemAdapter extends RecyclerView.Adapter<CourseraItemAdapter.CourseraViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Caller's list, stored as given and not copied. Changes made through the caller's reference
     * are seen on the next count or bind.
     */
    private ArrayList<Coursera> courseras;
    /**
     * Set through setOnItemClickListener and called from each card's click handler.
     */
    private OnItemClickListener mOnItemClickLitener;

    public CourseraItemAdapter(Context context, ArrayList<Coursera> courseras) {
        this.mContext = context;
        this.courseras = courseras;
        // The inflater exists only when a non-null context was given, and onCreateViewHolder
        // relies on it.
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
        }
    }

    /**
     * Receives the clicked card view, the course bound to that card, and the card's layout
     * position at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Coursera coursera, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public CourseraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent view, so the XML root's layout_ attributes have no parent from
        // which to become layout params here.
        View itemView = mInflater.inflate(R.layout.item_fragment_coursera, null);
        return new CourseraViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CourseraViewHolder holder, int position) {
        final Coursera coursera = courseras.get(position);
        // Builds the cover URL from the course's image path with the numbers 422 and 442. Picasso
        // cancels any earlier request into the same ImageView, so a recycled holder does not later
        // receive the previous course's image.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(), 422, 442);
        Picasso.with(mContext)
                .load(url)
                .placeholder(R.mipmap.ic_coursera_loading)
                .error(R.mipmap.ic_coursera_loading)
                .transform(new RoundCornerTransform(10, 0, HalfType.TOP))
                .into(holder.courseraImage);

        DecimalFormat df = new DecimalFormat("#0.00");
        // Price is held in hundredths. Zero shows the free label; any other value is divided by
        // 100.0 and formatted with two decimals after a yuan sign, so 1999 gives "￥19.99" and 5
        // gives "￥0.05".
        holder.courseraPriceText.setText(coursera.getCurrPrice() == 0 ? "免费" : "￥" + df.format(coursera.getCurrPrice() / 100.0));
        // An empty name, tip or teacher clears the text. Holders are reused, so the old text
        // may come from an earlier bound course.
        if (!TextUtils.isEmpty(coursera.getCurrName())) {
            holder.courseraNameText.setText(coursera.getCurrName());
        } else {
            holder.courseraNameText.setText("");
        }
        // The usage count is shown as a bare number. signedLabelText is looked up in the holder
        // but not set here.
        holder.signedText.setText(String.valueOf(coursera.getUsageCount()));
        if (!TextUtils.isEmpty(coursera.getTips())) {
            holder.lessonTipsText.setText(coursera.getTips());
        } else {
            holder.lessonTipsText.setText("");
        }
        if (!TextUtils.isEmpty(coursera.getTeacherName())) {
            holder.teacherNameText.setText(coursera.getTeacherName());
        } else {
            holder.teacherNameText.setText("");
        }

        // Comparing from the literal makes a null flag hide the badge instead of throwing. Only
        // the exact string "1" shows it.
        if ("1".equals(coursera.getVip())) {
            holder.vipImage.setVisibility(View.VISIBLE);
        } else {
            holder.vipImage.setVisibility(View.GONE);
        }

        // Making the card focusable lets it take focus, so the listener below can run.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus calls zoomOut on the card, and losing focus calls zoomIn.
                if (hasFocus) {
                    AnimUtils.zoomOut(view);
                } else {
                    AnimUtils.zoomIn(view);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is read at click time, so it reflects moves since binding. The course
                // passed along is still the one captured when the card was bound.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Assumes the constructor was given a non-null list.
        return courseras.size();
    }

    /**
     * Holds one card's views, found once at creation so that binding does no lookups.
     */
    class CourseraViewHolder extends RecyclerView.ViewHolder {
        private ImageView vipImage;
        private ImageView courseraImage;
        private TextView courseraPriceText;
        private TextView courseraNameText;
        private TextView signedText;
        private TextView signedLabelText;
        private TextView teacherNameText;
        private TextView lessonTipsText;

        CourseraViewHolder(View itemView) {
            super(itemView);
            vipImage = (ImageView) itemView.findViewById(R.id.vip_coursera_label);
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

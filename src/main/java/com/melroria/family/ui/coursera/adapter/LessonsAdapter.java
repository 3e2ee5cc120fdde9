/*
 * Binds a list of Lesson objects to cards. Each card shows a cropped image, the lesson name in a
 * given typeface, a sort-number line, and a background, time line and cover badge that depend on
 * status. Completion status 1, 2 or 3 picks the card's look; for status 3, the lesson type,
 * external source and replay URL decide the time line. Each card is focusable, animates on focus
 * change, and forwards clicks to the registered OnItemClickListener along with the lesson bound to
 * it.
 */
package com.melroria.family.ui.coursera.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.Lesson;
import com.melroria.family.utils.AnimUtils;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LessonsAdapter extends RecyclerView.Adapter<LessonsAdapter.LessonViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Receives each card click with the item view, the bound Lesson and its layout position.
     */
    private OnItemClickListener mOnItemClickLitener;
    private ArrayList<Lesson> lessons;
    /**
     * Applied to the lesson name on every bind.
     */
    private Typeface typeface;
    private boolean initialFocusRequested;

    public LessonsAdapter(Context context, ArrayList<Lesson> lessons, Typeface typeface) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.lessons = lessons;
        this.typeface = typeface;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_lessons, parent, false);
        LessonViewHolder viewHolder = new LessonViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final LessonViewHolder holder, int position) {
        final Lesson lesson = lessons.get(position);

        // Requests a 420 by 320 thumbnail of the lesson image, transformed by RoundCornerTransform
        // on the TOP half. The same drawable is shown while loading and on error.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(lesson.getLessonImg(), 420, 320);
        Picasso.with(context).load(url).placeholder(R.mipmap.lesson_loading)
                .error(R.mipmap.lesson_loading).transform(new RoundCornerTransform(10, 0, HalfType.TOP)).into(holder.lessonImage);

        // Status 1 uses the incoming background, shows the start time, and adds the audition badge
        // when getFreeAudition() is "1". Values other than 1, 2 and 3 skip all three branches.
        if (lesson.getCompletionStatus() == 1) {
            holder.lessonCardLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_incoming));
            // Keeps characters 5 to 15, so the start time must be at least 16 long. A value laid
            // out as yyyy-MM-dd HH:mm:ss shows as MM-dd HH:mm, followed by the fixed suffix.
            holder.timeText.setText(lesson.getStartTime().substring(5, 16) + " 开课");
            holder.timeText.setVisibility(View.VISIBLE);

            if ("1".equals(lesson.getFreeAudition())) {
                holder.coverImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_lesson_audition));
                holder.coverImage.setVisibility(View.VISIBLE);
            } else {
                holder.coverImage.setVisibility(View.GONE);
            }
        } else if (lesson.getCompletionStatus() == 2) {
            // Status 2 hides the time line and always shows the cover_zhiboing badge, whatever the
            // audition flag.
            holder.lessonCardLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_unaudition));
            holder.timeText.setVisibility(View.GONE);
            holder.coverImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.cover_zhiboing));
            holder.coverImage.setVisibility(View.VISIBLE);
        } else if (lesson.getCompletionStatus() == 3) {
            // For type 0, fixed text is shown only when the external source is not 1 and
            // getReplayUrl() is empty, with null counting as empty for TextUtils. Every other case
            // hides the time line.
            if (lesson.getType() == 0) {
                if (lesson.getExternalSource() == 1) {
                    holder.timeText.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(lesson.getReplayUrl())) {
                        holder.timeText.setText("直播已结束");
                        holder.timeText.setVisibility(View.VISIBLE);
                    } else {
                        holder.timeText.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
            // The background and badge depend only on the audition flag. It is compared as the
            // string "1", so a null flag counts as not free.
            if ("1".equals(lesson.getFreeAudition())) {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.coverImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_lesson_audition));
                holder.lessonCardLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_audition));
            } else {
                holder.lessonCardLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_unaudition));
                holder.coverImage.setVisibility(View.GONE);
            }
        }

        holder.lessonText.setTypeface(typeface);
        holder.lessonText.setText(lesson.getLessonName());

        // Type 0 puts a bracketed prefix before the sort number; other types show only the sort
        // number between the fixed words.
        if (lesson.getType() == 0){
            holder.lessonSortText.setText("【直播课】 第" + lesson.getSortNum() + "课时");
        } else {
            holder.lessonSortText.setText("第" + lesson.getSortNum() + "课时");
        }

        holder.itemView.setFocusable(true);

        // Set on every bind, replacing any earlier listener. Gaining focus calls AnimUtils.zoomOut
        // and losing it calls zoomIn on the same item view.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnimUtils.zoomOut(holder.itemView);
                } else {
                    AnimUtils.zoomIn(holder.itemView);
                }
            }
        });
        // Only the first bind of position 0 requests focus, so later rebinds leave focus where
        // it is.
        if (position == 0 && !initialFocusRequested) {
            initialFocusRequested = true;
            holder.itemView.requestFocus();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position when the click happens, since items may have moved after this
                // bind. The lesson passed along is the one captured at bind time.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, lesson, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lessons == null ? 0 : lessons.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Lesson lesson, int position);
    }

    class LessonViewHolder extends RecyclerView.ViewHolder {

        private ImageView lessonImage;
        private ImageView coverImage;
        private LinearLayout lessonCardLayout;
        private TextView lessonText;
        private TextView lessonSortText;
        private TextView timeText;

        LessonViewHolder(View itemView) {
            super(itemView);
            lessonImage = (ImageView) itemView.findViewById(R.id.lesson_image);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
            timeText = (TextView) itemView.findViewById(R.id.time);
            lessonText = (TextView) itemView.findViewById(R.id.lesson_name);
            lessonSortText = (TextView) itemView.findViewById(R.id.lesson_sort_number);
            lessonCardLayout = (LinearLayout) itemView.findViewById(R.id.lesson_card_layout);
        }
    }
}

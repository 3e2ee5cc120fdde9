/*
 * Shows CustomLesson entries as numbered cards with a cover image and tracks which card holds
 * focus. Each bind numbers the lesson from its position and writes that number back into the
 * model. Focus shows a play-status icon, scrolls the title and updates focusItemPosition, which
 * callers read through getFocusItemPosition. Clicks go to the listener set through
 * setOnItemClickListener.
 */
package com.melroria.family.ui.coursera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.k12.R;
import com.melroria.family.model.CustomLesson;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CustomLessonAdapter extends RecyclerView.Adapter<CustomLessonAdapter.LessonViewHolder> {
    private Context context;
    private ArrayList<CustomLesson> lessons;
    /**
     * focusItemPosition is the bind-time position of the focused card, or -1 after the most recent
     * focus loss. lastFocusItemPosition keeps the last focused position even after focus leaves.
     */
    private int focusItemPosition = -1, lastFocusItemPosition;
    private LayoutInflater layoutInflater;

    public CustomLessonAdapter(Context context, ArrayList<CustomLesson> lessons) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.lessons = lessons;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = layoutInflater.inflate(R.layout.item_lesson, parent, false);
        return new LessonViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final LessonViewHolder holder, final int position) {
        final CustomLesson lesson = lessons.get(position);
        String coverUrl = lesson.getLessonImg();
        // Cropped to a fixed 330 by 252 in raw pixels, not from dimension resources.
        coverUrl = ImageHelper.getUrlJoinAndThumAndCrop(coverUrl, 330, 252);
        RequestCreator creator = Picasso.with(context)
                .load(coverUrl);
        creator.into(holder.lessonImage);
        // Numbering is one-based, so position 0 named Intro shows "1 Intro" and gets sortNum 1.
        // sortNum therefore follows whatever position the lesson was last bound at.
        holder.lessonText.setText((position + 1) + " " + lesson.getLessonName());
        lesson.setSortNum((position + 1));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.playStatusImage.setVisibility(View.VISIBLE);
                    focusItemPosition = position;
                    lastFocusItemPosition = position;
                    holder.lessonText.setMarqueeRepeatLimit(-1);
                    holder.lessonText.setSelected(true);
                    holder.lessonText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    holder.lessonText.setMarqueeRepeatLimit(0);
                    holder.lessonText.setSelected(false);
                    holder.lessonText.setEllipsize(TextUtils.TruncateAt.END);
                    holder.playStatusImage.setVisibility(View.GONE);
                    focusItemPosition = -1;
                }
            }
        });
        // The checkbox is optional in the layout. When it is present it mirrors isPlaying(), and
        // the title background marks the playing lesson with bg_video_playing and every other
        // lesson with transparent_62_black.
        if (holder.checkbox != null) {
            holder.checkbox.setChecked(lesson.isPlaying());
            if (holder.checkbox.isChecked()) {
                holder.lessonText.setBackgroundColor(context.getResources().getColor(R.color.bg_video_playing));
            } else {
                holder.lessonText.setBackgroundColor(context.getResources().getColor(R.color.transparent_62_black));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, while lesson is the entry captured
                // at bind. The listener must already be set.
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

    public static class LessonViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkbox;
        private ImageView lessonImage, playStatusImage;
        private TextView lessonText;

        LessonViewHolder(View itemView) {
            super(itemView);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            lessonImage = (ImageView) itemView.findViewById(R.id.lesson_image);
            playStatusImage = (ImageView) itemView.findViewById(R.id.play_status);
            lessonText = (TextView) itemView.findViewById(R.id.lesson_name);
        }
    }

    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, CustomLesson lesson, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickLitener = onItemClickListener;
    }

    public int getFocusItemPosition() {
        return focusItemPosition;
    }
}

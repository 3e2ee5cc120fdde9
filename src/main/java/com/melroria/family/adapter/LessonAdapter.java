/*
 * Shows lessons in a RecyclerView as a compact list of cover images with numbered titles.
 * onCreateViewHolder inflates the item layout against the parent. onBindViewHolder loads the cover
 * with Picasso, builds the title from the sort number and name (with a prefix for some live
 * modes), and wires focus and click handling. Focus toggles a play-status icon. Clicks pass the
 * lesson and its layout position to the listener given to setOnItemClickListener.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.Lesson;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {
    /**
     * Caller's list, not copied. It may be null, which getItemCount treats as empty.
     */
    private ArrayList<Lesson> lessons;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListener mOnItemClickLitener;

    public LessonAdapter(Context context, ArrayList<Lesson> lessons) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.lessons = lessons;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Lesson lesson, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the root's layout_ attributes become
        // real layout params, while leaving the attach step to RecyclerView.
        View itemView = layoutInflater.inflate(R.layout.item_lesson, parent, false);
        return new LessonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LessonViewHolder holder, int position) {
        final Lesson lesson = lessons.get(position);

        // Cover URL is built from the lesson image with 330 and 252, and loaded with no
        // placeholder or transform.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(lesson.getLessonImg(), 330, 252);
        Picasso.with(context).load(url).into(holder.lessonImage);
        if (lesson.getType() == 0) {
            // Only type 0 lessons look at live mode: modes 1 and 2 add a bracketed prefix, and any
            // other mode uses the plain form. For example, sort number 2 with name "X" gives "2
            // X".
            if (lesson.getLiveMode() == 1) {
                holder.lessonText.setText("【互动】" + lesson.getSortNum() + " " + lesson.getLessonName());
            } else if (lesson.getLiveMode() == 2) {
                holder.lessonText.setText("【讲座】" + lesson.getSortNum() + " " + lesson.getLessonName());
            } else {
                holder.lessonText.setText(lesson.getSortNum() + " " + lesson.getLessonName());
            }
        } else {
            holder.lessonText.setText(lesson.getSortNum() + " " + lesson.getLessonName());
        }

        // Runs on every bind of position 0, so the first row takes focus when the list first
        // appears and again whenever it is rebound.
        if (position == 0) {
            holder.itemView.requestFocus();
        }
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The play-status icon is visible only while the row has focus.
                    holder.playStatusImage.setVisibility(View.VISIBLE);
                } else {
                    holder.playStatusImage.setVisibility(View.GONE);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is read at click time; the lesson passed along is the one captured at
                // bind.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, lesson, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return lessons == null ? 0 : lessons.size();
    }

    class LessonViewHolder extends RecyclerView.ViewHolder {
        private ImageView lessonImage;
        private TextView lessonText;
        private ImageView playStatusImage;

        LessonViewHolder(View itemView) {
            super(itemView);
            lessonImage = (ImageView) itemView.findViewById(R.id.lesson_image);
            playStatusImage = (ImageView) itemView.findViewById(R.id.play_status);
            lessonText = (TextView) itemView.findViewById(R.id.lesson_name);
        }
    }
}

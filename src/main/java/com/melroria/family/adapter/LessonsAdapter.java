/*
 * Binds lessons to RecyclerView cards that show a cover, a status-dependent overlay, start-time
 * text, and a title with the lesson number. onBindViewHolder loads the cover at a size converted
 * from dp. The completion status then picks the card background, time text and cover overlay, with
 * the free-audition and external-source flags refining the finished state. Each bind also sets the
 * focus zoom and click handlers, and binding position 0 requests focus. Clicks hand the lesson and
 * its current layout position to the listener given to setOnItemClickListener.
 */
package com.melroria.family.adapter;

import android.content.Context;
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
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LessonsAdapter extends RecyclerView.Adapter<LessonsAdapter.LessonViewHolder> {
    /**
     * Caller's list, not copied. getItemCount treats null as empty.
     */
    private ArrayList<Lesson> lessons;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListener mOnItemClickLitener;

    public LessonsAdapter(Context context, ArrayList<Lesson> lessons) {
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
        View itemView = layoutInflater.inflate(R.layout.item_lessons, parent, false);
        return new LessonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LessonViewHolder holder, int position) {
        final Lesson lesson = lessons.get(position);

        // 280 and 214 are dp values converted to pixels, so the requested image scales with screen
        // density.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(lesson.getLessonImg(), DisplayUtil.dip2px(context, 280), DisplayUtil.dip2px(context, 214));
        Picasso.with(context)
                .load(url)
                .placeholder(R.mipmap.lesson_loading).error(R.mipmap.lesson_loading)
                .transform(new RoundCornerTransform(10, 0, HalfType.TOP))
                .into(holder.lessonImage);

        if (lesson.getCompletionStatus() == 1) {  //未开课
            // Before the start, the card uses the incoming background and shows "MM-dd HH:mm 开课"
            // built from characters 5 to 15 of the start time. That string must therefore be at
            // least 16 characters long.
            holder.lessonCardLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_incoming));
            holder.timeText.setText(lesson.getStartTime().substring(5, 16) + " 开课");
            holder.timeText.setVisibility(View.VISIBLE);
            // Comparing from the literal treats a null flag as not free. Only free lessons show
            // the audition icon over the cover.
            if ("1".equals(lesson.getFreeAudition())) {
                holder.coverImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_lesson_audition));
                holder.coverImage.setVisibility(View.VISIBLE);
            } else {
                holder.coverImage.setVisibility(View.GONE);
            }
        } else if (lesson.getCompletionStatus() == 2) { //直播中
            // Live lessons always get the plain background and the live cover, and hide the time,
            // whatever their audition flag.
            holder.lessonCardLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_unaudition));
            holder.timeText.setVisibility(View.GONE);
            holder.coverImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.cover_zhiboing));
            holder.coverImage.setVisibility(View.VISIBLE);
        } else if (lesson.getCompletionStatus() == 3) { //已结课
            /**
             * 直播课已结束：
             * 外部来源或有回放：文字隐藏
             * 无回放：文字显示 直播已结束
             */
            if (lesson.getType() == 0) {
                if (lesson.getExternalSource() == 1) {
                    holder.timeText.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(lesson.getReplayUrl())) {
                    holder.timeText.setText("直播已结束");
                    holder.timeText.setVisibility(View.VISIBLE);
                } else {
                    holder.timeText.setVisibility(View.GONE);
                }
            } else {
                // Finished lessons of any type other than 0 never show time text.
                holder.timeText.setVisibility(View.GONE);
            }

            // Finished lessons restyle the card by the audition flag: free ones get the audition
            // background and icon, others get the plain background with no overlay.
            if ("1".equals(lesson.getFreeAudition())) {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.coverImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_lesson_audition));
                holder.lessonCardLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_audition));
            } else {
                holder.lessonCardLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_unaudition));
                holder.coverImage.setVisibility(View.GONE);
            }
        }

        holder.lessonText.setText(lesson.getLessonName());
        if (lesson.getType() == 0) {
            // Type 0 adds the live-lesson prefix, so sort number 4 gives "【直播课】 第4课时". Other types
            // show only "第4课时".
            holder.lessonSortText.setText("【直播课】" + " " + "第" + lesson.getSortNum() + "课时");
        } else {
            holder.lessonSortText.setText("第" + lesson.getSortNum() + "课时");
        }

        // Focusable so the card can take focus. The listener is set before the position-0 focus
        // request below, so focus gained by that request goes through it.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocused) {
                if (hasFocused) {
                    // Gaining focus calls zoomOut on the whole card, and losing focus calls
                    // zoomIn.
                    AnimUtils.zoomOut(holder.itemView);
                } else {
                    AnimUtils.zoomIn(holder.itemView);
                }
            }
        });

        // Runs on every bind of position 0, so the first card reclaims focus whenever it is
        // rebound.
        if (position == 0) {
            holder.itemView.requestFocus();
        }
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

    /**
     * Holds one card's views, found once when the holder is created.
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {
        private ImageView lessonImage;
        private TextView lessonText;
        private TextView timeText;
        private TextView lessonSortText;
        private ImageView coverImage;
        private LinearLayout lessonCardLayout;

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

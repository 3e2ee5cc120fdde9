/*
 * Fills ListView rows for lessons through BaseListAdapter, reusing each row's ViewHolder through
 * the view tag. getView loads the lesson cover with Picasso, chooses the overlays, start-time text
 * and card background from the lesson type and completion status, and then sets the name and
 * lesson number. Type 0 lessons carry the live-lesson label, and their status picks among the
 * not-started, live and finished states. Other types show the start time only for status 1 and
 * switch the card background by the free-audition flag. A focus listener on each row scales the
 * inner item layout.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class Lesson1Adapter extends BaseListAdapter<Lesson> {
    private Context mContext;
    private LayoutInflater mInflater;

    public Lesson1Adapter(Context context) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lessons, null);
            holder = new ViewHolder();
            holder.lessonImage = (ImageView) convertView.findViewById(R.id.lesson_image);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.cover_image);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.lessonText = (TextView) convertView.findViewById(R.id.lesson_name);
            holder.lessonSortText = (TextView) convertView.findViewById(R.id.lesson_sort_number);
            holder.lessonCardLayout = (LinearLayout) convertView.findViewById(R.id.lesson_card_layout);
            // Saves the card background as inflated, so a row restyled for another lesson type can
            // be put back for type 0 lessons.
            holder.defaultCardBackground = holder.lessonCardLayout.getBackground();
            holder.lessonItemLayout = (FrameLayout) convertView.findViewById(R.id.lesson_item_layout);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Lesson lesson = getItem(position);

        // Cover URL is built from the lesson image path with 420 and 320. The same loading image
        // is shown while loading and on error.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(lesson.getLessonImg(), 420, 320);
        Picasso.with(mContext)
                .load(url)
                .placeholder(R.mipmap.lesson_loading).error(R.mipmap.lesson_loading)
                .transform(new RoundCornerTransform(10, 0, HalfType.TOP))
                .into(holder.lessonImage);

        if (lesson.getType() == 0) {
            // Restores the inflated background, since a recycled row may still carry an audition
            // background set for a non-type-0 lesson.
            holder.lessonCardLayout.setBackground(holder.defaultCardBackground);
            if (lesson.getCompletionStatus() == 1) { //未开课
                holder.coverImage.setVisibility(View.GONE);
                holder.view.setVisibility(View.VISIBLE);
                // Keeps characters 5 to 15 of the start time, so the string must be at least 16
                // characters long or substring throws. For a "yyyy-MM-dd HH:mm..." value this
                // leaves "MM-dd HH:mm", placed on a line below the label.
                holder.timeText.setText("开课时间\n\r" + lesson.getStartTime().substring(5, 16));
                holder.timeText.setVisibility(View.VISIBLE);
            } else if (lesson.getCompletionStatus() == 2) { //直播中
                holder.timeText.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
                holder.coverImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.cover_zhiboing));
                holder.coverImage.setVisibility(View.VISIBLE);
            } else if (lesson.getCompletionStatus() == 3) { //已结课
                holder.view.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.coverImage.setVisibility(View.GONE);
                if (TextUtils.isEmpty(lesson.getReplayUrl())) {
                    holder.timeText.setText("直播已结束");
                }
            } else {
                // Statuses other than 1, 2 and 3 hide all three overlay views.
                holder.timeText.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
                holder.coverImage.setVisibility(View.GONE);
            }
        } else {
            // For non-type-0 lessons, the extra view shows only before the lesson starts. The time
            // text is built in both branches but is visible only for status 1, so the start time
            // must be at least 16 characters long either way.
            if (lesson.getCompletionStatus() == 1) {
                holder.view.setVisibility(View.VISIBLE);
                holder.timeText.setText("开课时间\n\r" + lesson.getStartTime().substring(5, 16));
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.view.setVisibility(View.GONE);
                holder.timeText.setText("开课时间\n\r" + lesson.getStartTime().substring(5, 16));
                holder.timeText.setVisibility(View.GONE);
            }
            // Comparing from the literal treats a null flag as not free. Free-audition lessons get
            // the audition background and cover icon; others get the plain background with the
            // cover hidden.
            if ("1".equals(lesson.getFreeAudition())) {
                holder.lessonCardLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_lesson_audition));
                holder.coverImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_audition));
                holder.coverImage.setVisibility(View.VISIBLE);
            } else {
                holder.lessonCardLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_lesson_unaudition));
                holder.coverImage.setVisibility(View.GONE);
            }
        }

        // The focus animation scales the inner lessonItemLayout, not the whole row.
        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each call replaces the row's listener. Gaining focus calls zoomOut, and losing
                // focus calls zoomIn.
                if (hasFocus) {
                    AnimUtils.zoomOut(holder.lessonItemLayout);
                } else {
                    AnimUtils.zoomIn(holder.lessonItemLayout);
                }
            }
        });

        holder.lessonText.setText(lesson.getLessonName());
        if (lesson.getType() == 0) {
            // Type 0 rows put the live-lesson prefix before the number, so sort number 3 gives
            // "【直播课】 第3课时". Other types show only "第3课时".
            holder.lessonSortText.setText("【直播课】" + " " + "第" + lesson.getSortNum() + "课时");
        } else {
            holder.lessonSortText.setText("第" + lesson.getSortNum() + "课时");
        }
        return convertView;
    }

    @Override
    public void setData(ArrayList<Lesson> arrayList) {
        // Passes the list straight through to BaseListAdapter.setData.
        super.setData(arrayList);
    }

    /**
     * Holds one row's views, found once at inflation, plus the card's original background.
     */
    static class ViewHolder {
        ImageView lessonImage;
        TextView lessonText;
        TextView lessonSortText;
        ImageView coverImage;
        TextView timeText;
        LinearLayout lessonCardLayout;
        FrameLayout lessonItemLayout;
        Drawable defaultCardBackground;
        View view;
    }
}

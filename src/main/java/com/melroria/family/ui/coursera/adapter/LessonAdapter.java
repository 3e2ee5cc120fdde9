/*
 * Binds Lesson entries into a list of cover cards driven by remote keys, each title being the
 * model's sort number and name plus a bracketed prefix chosen from type, live mode and replay URL.
 * When a card gains focus it passes its layout position to a callback registered under
 * get_focus_center_lesson, shows a play-status icon and scrolls its title. A left key on any card
 * posts LessonLeftEvent on RxBus. focusItemPosition and lastFocusItemPosition record focus for
 * callers, and clicks go to the listener set with setOnItemClickListener.
 */
package com.melroria.family.ui.coursera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.BaseApplication;
import com.melroria.family.event.LessonLeftEvent;
import com.melroria.family.k12.R;
import com.melroria.family.model.Lesson;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

import java.util.ArrayList;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {
    private Context context;
    private ArrayList<Lesson> lessons;
    /**
     * focusItemPosition is the bind-time position of the focused card, or -1 after a focus loss.
     * lastFocusItemPosition keeps the last focused position and can also be set by callers.
     */
    private int focusItemPosition = -1, lastFocusItemPosition;
    private LayoutInflater layoutInflater;

    public LessonAdapter(Context context, ArrayList<Lesson> lessons) {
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

        // While the application-wide touch flag is set, cards are made unfocusable in both touch
        // and key modes. Nothing is reset here when the flag is false, so a recycled view keeps
        // the focusability it already had.
        if (BaseApplication.getInstance().onTouchTag) {
            holder.itemView.setFocusableInTouchMode(false);
            holder.itemView.setFocusable(false);
        }
        final Lesson lesson = lessons.get(position);
        String coverUrl = lesson.getLessonImg();
        // The crop size comes from dimension resources, my_px_330 by my_px_252. small_image_failed
        // is shown while loading and on error.
        coverUrl = ImageHelper.getUrlJoinAndThumAndCrop(coverUrl, (int) context.getResources().getDimension(R.dimen.my_px_330), (int) context.getResources().getDimension(R.dimen.my_px_252));
        RequestCreator creator = Picasso.with(context)
                .load(coverUrl);
        creator.placeholder(R.drawable.small_image_failed);
        creator.error(R.drawable.small_image_failed);
        creator.into(holder.lessonImage);

        // Only type 0 gets a prefix, and live modes 1 and 2 each have their own. Mode 2 switches
        // to a third prefix when getReplayUrl() is non-empty. For example, type 0, mode 2, a
        // replay URL, sort number 3 and the name Math give that prefix followed by "3 Math". Every
        // other case shows just the number and the name.
        if (lesson.getType() == 0) {
            if (lesson.getLiveMode() == 1) {
                holder.lessonText.setText("【互动】" + lesson.getSortNum() + " " + lesson.getLessonName());
            } else if (lesson.getLiveMode() == 2) {
                if (TextUtils.isEmpty(lesson.getReplayUrl())){
                    holder.lessonText.setText("【讲座】" + lesson.getSortNum() + " " + lesson.getLessonName());
                } else {
                    holder.lessonText.setText("【回看】" + lesson.getSortNum() + " " + lesson.getLessonName());
                }

            } else
                holder.lessonText.setText(lesson.getSortNum() + " " + lesson.getLessonName());
        } else
            holder.lessonText.setText(lesson.getSortNum() + " " + lesson.getLessonName());

        if (holder.checkbox != null) {
            holder.checkbox.setChecked(lesson.isPlaying());
            if (holder.checkbox.isChecked()) {
                holder.lessonText.setBackgroundColor(context.getResources().getColor(R.color.bg_video_playing));
            } else {
                holder.lessonText.setBackgroundColor(context.getResources().getColor(R.color.transparent_62_black));
            }
        }
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Every position consumes the left key-down and posts LessonLeftEvent, so the left
                // press never moves focus on its own from this list.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    RxBus.sendMessage(new LessonLeftEvent());
                    return true;
                }
                return false;
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The callback is looked up on every focus gain and skipped when none is
                    // registered. It receives the layout position, while focusItemPosition below
                    // takes the bind-time position, and the two can differ if items moved without
                    // a rebind.
                    IGlobalCallback callback = CallbackManager.getInstance().getCallback("get_focus_center_lesson");
                    if (callback != null) {
                        callback.executeCallback(holder.getLayoutPosition());
                    }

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

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lesson is read from the list again at the current layout position rather
                // than taken from the bind-time capture.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, lessons.get(pos), pos);
            }
        });
    }

    /**
     * The next focus gain on any card overwrites this value.
     */
    public void setLastFocusItemPosition(int lastFocusItemPosition) {
        this.lastFocusItemPosition = lastFocusItemPosition;
    }

    @Override
    public int getItemCount() {
        return lessons == null ? 0 : lessons.size();
    }

    public static class LessonViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkbox;
        private ImageView lessonImage, playStatusImage;
        public TextView lessonText;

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
        void onItemClick(View view, Lesson lesson, int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickLitener = onItemClickListener;
    }

    public int getFocusItemPosition() {
        return focusItemPosition;
    }

    public int getLastFocusItemPosition() {
        return lastFocusItemPosition;
    }
}

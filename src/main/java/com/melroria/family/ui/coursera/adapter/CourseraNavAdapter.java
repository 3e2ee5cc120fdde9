/*
 * Builds a list of distinct course sections, each with its own ViewHolder class. getItemViewType
 * maps each row position to an ITEM_TYPE ordinal, and onCreateViewHolder inflates the matching
 * layout and holder for that ordinal. Each holder receives the adapter's Context.
 * Constant.isSimple() decides whether the AR section appears: it sets the row count to 8 or 9, and
 * getItemViewType shifts the last rows to fit. In onBindViewHolder, only the age-tag row gets a
 * layout adjustment.
 */
package com.melroria.family.ui.coursera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melroria.family.R;
import com.melroria.family.ui.coursera.navigation.NavigationAcViewHolder;
import com.melroria.family.ui.coursera.viewholder.ARViewHolder;
import com.melroria.family.ui.coursera.viewholder.AiShangYouerYuanViewHolder;
import com.melroria.family.ui.coursera.viewholder.BabyBusViewHolder;
import com.melroria.family.ui.coursera.viewholder.AgeTagViewHolder;
import com.melroria.family.ui.coursera.viewholder.ExperienceViewHolder;
import com.melroria.family.ui.coursera.viewholder.MakerViewHolder;
import com.melroria.family.ui.coursera.viewholder.RecommendViewHolder;
import com.melroria.family.ui.coursera.viewholder.ShareViewHolder;
import com.melroria.family.ui.coursera.viewholder.TopicViewHolder;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.LayoutParamUtils;

public class CourseraNavAdapter extends RecyclerView.Adapter {

    /**
     * Passed to each holder constructor; the layouts themselves are inflated from the parent's
     * context.
     */
    private Context mContext;

    public CourseraNavAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * View types are the ordinals of these constants. Reordering them changes the ints passed
     * between getItemViewType and onCreateViewHolder, but both sides call ordinal(), so the
     * mapping stays consistent.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_NAVIGATION,
        ITEM_TYPE_AGETAG,
        ITEM_TYPE_RECOMMEND,
        ITEM_TYPE_TOPIC,
        ITEM_TYPE_MAKER,
        ITEM_TYPE_EXPERIENCE,
        ITEM_TYPE_ARMAGIC,
        ITEM_TYPE_SHARE,
        ITEM_TYPE_BABYBUS,
        ITEM_TYPE_YOUERYUAN
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Tests the view type against each constant's ordinal in turn. Each branch inflates with
        // attachToRoot false, because RecyclerView attaches the item view itself.
        if (viewType == ITEM_TYPE.ITEM_TYPE_NAVIGATION.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation, parent, false);
            viewHolder = new NavigationAcViewHolder(mContext, view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_AGETAG.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agetag, parent, false);
            viewHolder = new AgeTagViewHolder(mContext, view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_RECOMMEND.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
            viewHolder = new RecommendViewHolder(mContext, view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TOPIC.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
            viewHolder = new TopicViewHolder(mContext, view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_MAKER.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maker, parent, false);
            viewHolder = new MakerViewHolder(mContext, view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_EXPERIENCE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_experience, parent, false);
            viewHolder = new ExperienceViewHolder(mContext, view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_ARMAGIC.ordinal()) {
            // Created only when Constant.isSimple() is false, which is also the only case where
            // getItemViewType yields this type, since that needs a count of 9.
            if (!Constant.isSimple()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_armagic, parent, false);
                viewHolder = new ARViewHolder(mContext, view);
            }
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_SHARE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_armagic, parent, false);
            viewHolder = new ShareViewHolder(mContext, view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_BABYBUS.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_babybus, parent, false);
            viewHolder = new BabyBusViewHolder(mContext, view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_YOUERYUAN.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youeryuan, parent, false);
            viewHolder = new AiShangYouerYuanViewHolder(mContext, view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sets the age-tag item view to wrap content in both directions, with the remaining
        // numeric arguments all 0.
        if (holder instanceof AgeTagViewHolder) {
            AgeTagViewHolder ageTagViewHolder = (AgeTagViewHolder) holder;
            LayoutParamUtils.getInstances()
                    .setLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                            0, 0, 0, 0, 0, ageTagViewHolder.itemView);
        } else if (holder instanceof RecommendViewHolder) {
        } else if (holder instanceof TopicViewHolder) {
        } else if (holder instanceof MakerViewHolder) {
        } else if (holder instanceof ExperienceViewHolder) {
        } else if (holder instanceof ARViewHolder) {
        } else if (holder instanceof ShareViewHolder) {
        }

    }

    @Override
    public int getItemCount() {
        // One row per section: 9 with the AR section, 8 when Constant.isSimple() is true.
        return Constant.isSimple() ? 8 : 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Reuses the position parameter to hold the resulting ordinal. Rows 0 to 5 are fixed. With
        // 9 rows, row 6 is ARMAGIC, 7 is BABYBUS and 8 is YOUERYUAN. With 8 rows, row 6 is BABYBUS
        // and 7 is YOUERYUAN.
        switch (position) {
            case 0:
                position = ITEM_TYPE.ITEM_TYPE_AGETAG.ordinal();
                break;
            case 1:
                position = ITEM_TYPE.ITEM_TYPE_RECOMMEND.ordinal();
                break;
            case 2:
                position = ITEM_TYPE.ITEM_TYPE_TOPIC.ordinal();
                break;
            case 3:
                position = ITEM_TYPE.ITEM_TYPE_MAKER.ordinal();
                break;
            case 4:
                position = ITEM_TYPE.ITEM_TYPE_EXPERIENCE.ordinal();
                break;
            case 5:
                position = ITEM_TYPE.ITEM_TYPE_SHARE.ordinal();
                break;
            case 6:
                // getItemCount() carries the simple-or-full choice, so this check follows
                // Constant.isSimple() without reading it again.
                if (getItemCount() == 9) {
                    position = ITEM_TYPE.ITEM_TYPE_ARMAGIC.ordinal();
                } else {
                    position = ITEM_TYPE.ITEM_TYPE_BABYBUS.ordinal();
                }
                break;
            case 7:
                if (getItemCount() == 9) {
                    position = ITEM_TYPE.ITEM_TYPE_BABYBUS.ordinal();
                } else {
                    position = ITEM_TYPE.ITEM_TYPE_YOUERYUAN.ordinal();
                }
                break;
            case 8:
                position = ITEM_TYPE.ITEM_TYPE_YOUERYUAN.ordinal();
                break;
        }
        return position;
    }
}

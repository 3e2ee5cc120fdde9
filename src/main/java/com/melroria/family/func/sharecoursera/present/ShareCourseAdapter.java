/*
 * Supplies a fixed four-row list whose rows differ only by view type: each row inflates
 * item_recommend and wraps it in one of four holder classes, each given the adapter's Context.
 * getItemViewType maps row positions to ITEM_TYPE ordinals and onCreateViewHolder maps those
 * ordinals back to holder classes, while binding does nothing.
 */
package com.melroria.family.func.sharecoursera.present;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.sharecoursera.viewholder.ExpertViewHolder;
import com.melroria.family.func.sharecoursera.viewholder.ForeignViewHolder;
import com.melroria.family.func.sharecoursera.viewholder.JingShiViewHolder;
import com.melroria.family.func.sharecoursera.viewholder.TrainingViewHolder;

public class ShareCourseAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * The ordinals are the view type codes: EXPERT 0, JINGSHI 1, FOREIGN 2, TRAINING 3.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_EXPERT,
        ITEM_TYPE_JINGSHI,
        ITEM_TYPE_FOREIGN,
        ITEM_TYPE_TRAINING
    }

    public ShareCourseAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType matches none of the ITEM_TYPE ordinals.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == ITEM_TYPE.ITEM_TYPE_EXPERT.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
            viewHolder = new ExpertViewHolder(mContext, view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FOREIGN.ordinal()){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
            viewHolder = new ForeignViewHolder(mContext, view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_JINGSHI.ordinal()){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
            viewHolder = new JingShiViewHolder(mContext, view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TRAINING.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
            viewHolder = new TrainingViewHolder(mContext, view);
        }

        return viewHolder;
    }

    /**
     * Nothing is bound here, so a recycled holder keeps its existing state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always four rows, one per ITEM_TYPE constant.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 maps to JINGSHI (ordinal 1) and row 1 to EXPERT (ordinal 0); rows 2 and 3 keep
        // their numbers as FOREIGN and TRAINING. Any other position is returned unchanged.
        switch (position) {
            case 0:
                position = ITEM_TYPE.ITEM_TYPE_JINGSHI.ordinal();
                break;
            case 1:
                position = ITEM_TYPE.ITEM_TYPE_EXPERT.ordinal();
                break;
            case 2:
                position = ITEM_TYPE.ITEM_TYPE_FOREIGN.ordinal();
                break;
            case 3:
                position = ITEM_TYPE.ITEM_TYPE_TRAINING.ordinal();
                break;
        }

        return position;
    }
}

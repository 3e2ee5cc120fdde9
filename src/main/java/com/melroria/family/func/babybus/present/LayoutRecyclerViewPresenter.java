/*
 * Supplies one row per LayoutItems to a GeneralAdapter, each row inflated from item_layout and
 * wrapped in a VRecyclerViewHolder. Binding hands the row's blocks to the holder and shows or
 * hides its title according to the content's showTitle flag. The constructor keeps the caller's
 * list itself, so outside changes to that list change the rows. setAdapter must run before
 * deleteLastItems.
 */
package com.melroria.family.func.babybus.present;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babybus.model.LayoutItems;
import com.melroria.family.func.babybus.viewholder.VRecyclerViewHolder;
import com.melroria.family.utils.Lanur;

import java.util.ArrayList;
import java.util.Calendar;

public class LayoutRecyclerViewPresenter extends OpenPresenter {

    private Context mContext;
    private ArrayList<LayoutItems> mLists = new ArrayList<>();
    private GeneralAdapter mAdapter;
    private LayoutInflater mInflater;
    Calendar today;
    Lanur lunar;

    public LayoutRecyclerViewPresenter(Context context, ArrayList<LayoutItems> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Notifies the adapter of one removal at index i, then drops it from the list; an index out of
     * range makes remove throw.
     */
    public void deleteLastItems(int i) {
        mAdapter.notifyItemRangeRemoved(i, 1);
        mLists.remove(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows with height 0 get type 0 and all others type 1, but onCreateViewHolder builds the
        // same layout for both.
        return mLists.get(position).getHeight()==0?0:1;
    }

    public LayoutItems getItem(int pos) {
        return mLists.get(pos);
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new VRecyclerViewHolder(view,  mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder contactViewHolder, int i) {
          ((VRecyclerViewHolder)contactViewHolder).setData(mLists.get(i).getBlocks());

        // A showTitle of 0 hides the title; any other value shows it with the content's title
        // text.
        if(mLists.get(i).getContent().getShowTitle()==0){
            ((VRecyclerViewHolder)contactViewHolder).tvTitle.setVisibility(View.GONE);
        }else{
            ((VRecyclerViewHolder)contactViewHolder).tvTitle.setVisibility(View.VISIBLE);
            ((VRecyclerViewHolder)contactViewHolder).tvTitle.setText(mLists.get(i).getContent().getTitle());
        }


    }


}

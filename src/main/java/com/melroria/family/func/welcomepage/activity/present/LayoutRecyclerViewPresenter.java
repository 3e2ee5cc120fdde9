/*
 * Feeds the rows of a page's layout list to GeneralAdapter, choosing one of two holder types per
 * row and filling in each row's blocks and title. The type is set by the rowspan of the row's
 * first block. Both types inflate the same item_layout, and both receive the context and parentPos
 * given at construction.
 */
package com.melroria.family.func.welcomepage.activity.present;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.welcomepage.activity.model.LayoutItems;
import com.melroria.family.func.welcomepage.activity.viewholder.HRecyclerViewHolder;
import com.melroria.family.func.welcomepage.activity.viewholder.VRecyclerViewHolder;
import com.melroria.family.k12.R;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;

import java.util.ArrayList;

public class LayoutRecyclerViewPresenter extends OpenPresenter {
    private Context mContext;
    private ArrayList<LayoutItems> mLists = new ArrayList<>();
    private GeneralAdapter mAdapter;
    private int parentPos = 0;


    /**
     * The list is kept as passed, not copied, so the caller's later changes show up in
     * getItemCount; a null list would fail there on size().
     */
    public LayoutRecyclerViewPresenter(Context context, ArrayList<LayoutItems> lists, int pos) {
        mContext = context;
        mLists = lists;
        parentPos = pos;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each layout needs at least one block, since only block 0 is read: a rowspan of 2 gives
        // type 0 (HRecyclerViewHolder), and any other value, such as 1, gives type 1
        // (VRecyclerViewHolder).
        if (mLists.get(position).getBlocks().get(0).getRowspan() == 2) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        if (viewType == 0) {
            return new HRecyclerViewHolder(v, mContext, parentPos);
        } else  {
            return new VRecyclerViewHolder(v, mContext, parentPos);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches do the same work on their own holder type: pass the row's blocks and
        // position to setData, then hide the title when showTitle is 0 and show the layout's title
        // for any other value.
        if (holder instanceof VRecyclerViewHolder) {
            ((VRecyclerViewHolder) holder).setData(mLists.get(position).getBlocks(), position);
            if (mLists.get(position).getContent().getShowTitle() == 0) {
                ((VRecyclerViewHolder) holder).tvTitle.setVisibility(View.GONE);
            } else {
                LogUtils.d("getTitle-one=" + mLists.get(position).getContent().getTitle());
                ((VRecyclerViewHolder) holder).tvTitle.setVisibility(View.VISIBLE);
                ((VRecyclerViewHolder) holder).tvTitle.setText(mLists.get(position).getContent().getTitle());
            }
        } else if (holder instanceof HRecyclerViewHolder) {
            ((HRecyclerViewHolder) holder).setData(mLists.get(position).getBlocks(), position);
            if (mLists.get(position).getContent().getShowTitle() == 0) {
                ((HRecyclerViewHolder) holder).tvTitle.setVisibility(View.GONE);
            } else {
                LogUtils.d("getTitle-two=" + mLists.get(position).getContent().getTitle());
                ((HRecyclerViewHolder) holder).tvTitle.setVisibility(View.VISIBLE);
                ((HRecyclerViewHolder) holder).tvTitle.setText(mLists.get(position).getContent().getTitle());
            }
        }
    }

}

package com.melroria.family.func.welcomepage.activity.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melroria.family.func.welcomepage.activity.model.BlockItems;
import com.melroria.family.view.FocusFixedGridLayoutManager;

import java.util.ArrayList;

/**
 * A page row of two rows whose first block spans both. The blocks are laid out column by column
 * in a two-row horizontal grid: the tall first block, then each top block above the bottom block
 * of the same place. Clicks, focus and tiles are those of VRecyclerViewHolder.
 */
public class HRecyclerViewHolder extends VRecyclerViewHolder {

    public HRecyclerViewHolder(View itemView, Context context, int ppos) {
        super(itemView, context, ppos);
    }

    @Override
    public void setData(ArrayList<BlockItems> blockItems, int pos) {
        ArrayList<BlockItems> top = new ArrayList<>();
        ArrayList<BlockItems> bottom = new ArrayList<>();
        for (int i = 1; i < blockItems.size(); i++) {
            if (blockItems.get(i).getRow() == 0) {
                top.add(blockItems.get(i));
            } else {
                bottom.add(blockItems.get(i));
            }
        }
        // The superclass is given the blocks row by row, as it expects, and keeps this list for
        // its tiles and clicks, so putting the list in column order afterwards reorders both.
        final ArrayList<BlockItems> blocks = new ArrayList<>();
        blocks.add(blockItems.get(0));
        blocks.addAll(top);
        blocks.addAll(bottom);
        super.setData(blocks, pos);
        blocks.clear();
        blocks.add(blockItems.get(0));
        for (int i = 0; i < Math.max(top.size(), bottom.size()); i++) {
            if (i < top.size()) {
                blocks.add(top.get(i));
            }
            if (i < bottom.size()) {
                blocks.add(bottom.get(i));
            }
        }

        FocusFixedGridLayoutManager gridLayoutManager = new FocusFixedGridLayoutManager(recyclerViewTV.getContext(), 2, false);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return blocks.get(position).getRowspan() == 2 ? 2 : 1;
            }
        });
        recyclerViewTV.setLayoutManager(gridLayoutManager);
        recyclerViewTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

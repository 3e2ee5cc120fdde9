/*
 * Holds the label text view of one item_tap tab, found by the tv_name id at creation so
 * TapRecyclerPresent can set its text and size on each bind.
 */
package com.melroria.family.func.tap.viewholder;

import android.view.View;
import android.widget.TextView;

import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;

public class TapViewHolder extends OpenPresenter.ViewHolder {

    public TextView labelText;



    public TapViewHolder(View itemView) {
        super(itemView);
        labelText = (TextView) itemView.findViewById(R.id.tv_name);

    }

}

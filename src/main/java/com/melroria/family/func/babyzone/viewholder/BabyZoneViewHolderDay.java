/*
 * Caches the two text views of an item layout, found by tv_time and tv_day, so binding a recycled
 * row needs no further view lookups.
 */
package com.melroria.family.func.babyzone.viewholder;

import android.view.View;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class BabyZoneViewHolderDay extends OpenPresenter.ViewHolder {
    public TextView timeText, dayText;

    public BabyZoneViewHolderDay(View view) {
        super(view);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        dayText = (TextView) view.findViewById(R.id.tv_day);
    }
}

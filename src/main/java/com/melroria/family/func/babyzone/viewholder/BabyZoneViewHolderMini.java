/*
 * Caches the single tv_time text view of an item layout so a presenter can set it on each bind
 * without searching the view tree again.
 */
package com.melroria.family.func.babyzone.viewholder;

import android.view.View;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class BabyZoneViewHolderMini extends OpenPresenter.ViewHolder {
    public TextView timeText;
   
    public BabyZoneViewHolderMini(View view) {
        super(view);
	    timeText = (TextView) view.findViewById(R.id.tv_time);

    }
}

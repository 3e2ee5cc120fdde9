/*
 * Caches the tv_time and tv_content text views of an item layout, found once at construction, for
 * a presenter to fill on every bind.
 */
package com.melroria.family.func.babyzone.viewholder;

import android.view.View;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class BabyZoneViewHolderTime extends OpenPresenter.ViewHolder {
    public TextView timeText,contentText;

    public BabyZoneViewHolderTime(View view) {

        super(view);
	    timeText=(TextView)view.findViewById(R.id.tv_time);
        contentText=(TextView)view.findViewById(R.id.tv_content);
    }
}

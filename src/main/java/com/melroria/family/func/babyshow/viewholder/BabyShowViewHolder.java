/*
 * Caches the views of one baby show grid row so the presenter can bind images and the number text
 * without repeated lookups.
 */
package com.melroria.family.func.babyshow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class BabyShowViewHolder extends OpenPresenter.ViewHolder {
    public ImageView showImage;
    public ImageView playImage;
    public LinearLayout bottomBar;
    public ImageView avatarImage;
    public TextView numberText;

    /**
     * Looks up all five views once from the row layout; a field is null if the inflated layout
     * lacks that id.
     */
    public BabyShowViewHolder(View view) {
        super(view);
        bottomBar = (LinearLayout) view.findViewById(R.id.bottom_bar);
        showImage = (ImageView) view.findViewById(R.id.show_image);
        playImage = (ImageView) view.findViewById(R.id.play_image);
        avatarImage = (ImageView) view.findViewById(R.id.avatar);
        numberText = (TextView) view.findViewById(R.id.number);
    }
}

/*
 * Holds the views of one navigation tile, looked up once from the inflated item so that
 * NavigationAdapter can set the label without repeated findViewById calls.
 */
package com.melroria.family.ui.coursera.navigation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class NavigationViewHolder extends OpenPresenter.ViewHolder {
    FrameLayout layout;
    /**
     * Package-private so that NavigationAdapter can write the entry name directly.
     */
    TextView labelText;
    ImageView bollImage;

    public NavigationViewHolder(View itemView) {
        super(itemView);
        layout = (FrameLayout) itemView.findViewById(R.id.age_tag_layout);
        labelText = (TextView) itemView.findViewById(R.id.label_text);
        bollImage = (ImageView) itemView.findViewById(R.id.boll);
    }
}

/*
 * Holds the name marquee text, badge image and cover image of a course card, looked up once from
 * the inflated view so a presenter can fill them on each bind without repeated lookups.
 */
package com.melroria.family.ui.coursera.agetag;

import android.view.View;
import android.widget.ImageView;

import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;
import com.melroria.family.view.MaequeeText;

public class AgeTagCourseViewHolder extends OpenPresenter.ViewHolder {
    public MaequeeText courseraNameText;
    public ImageView badgeImage;
    public ImageView courseraImage;

    public AgeTagCourseViewHolder(View view) {
        super(view);
        courseraNameText = (MaequeeText) view.findViewById(R.id.coursera_name);
        badgeImage = (ImageView) view.findViewById(R.id.coursera_badge);
        courseraImage = (ImageView) view.findViewById(R.id.coursera_cover);
    }

}

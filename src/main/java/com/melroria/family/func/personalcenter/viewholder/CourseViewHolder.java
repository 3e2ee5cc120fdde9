/*
 * Caches the cover image and name text view of a course item, resolved once from the
 * coursera_cover and coursera_name ids when the holder is created, for a presenter to fill at bind
 * time.
 */
package com.melroria.family.func.personalcenter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;

public class CourseViewHolder extends OpenPresenter.ViewHolder {

    public ImageView imgCourse;
    public TextView tvName;

    public CourseViewHolder(View itemView) {
        super(itemView);
        imgCourse = (ImageView) itemView.findViewById(R.id.coursera_cover);
        tvName = (TextView) itemView.findViewById(R.id.coursera_name);
    }

}

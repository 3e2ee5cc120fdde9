package com.melroria.family.func.packcoursera.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;

/**
 * Holds the views of item_recomm_course_package, a recommended package: its name (tv_name, which
 * CoursePackActivity restyles with img_bg on focus) and the covers of up to three of its courses.
 */
public class RecommViewHolder extends OpenPresenter.ViewHolder {

    public ImageView img1;
    public ImageView img2;
    public ImageView img3;
    public TextView tvTitle;

    public RecommViewHolder(View itemView) {
        super(itemView);
        img1 = (ImageView) itemView.findViewById(R.id.img1);
        img2 = (ImageView) itemView.findViewById(R.id.img2);
        img3 = (ImageView) itemView.findViewById(R.id.img3);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
    }

}

package com.melroria.family.func.welcomepage.activity.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;

/**
 * Holds the views of my_course_buy_item, a bought or collected course: cover, name, lesson count
 * and the expiry tip.
 */
public class BuyCourseViewHolder extends OpenPresenter.ViewHolder {

    public ImageView imgCourse;
    public TextView tvName;
    public TextView tvTime;
    public TextView tvTip;

    public BuyCourseViewHolder(View itemView) {
        super(itemView);
        imgCourse = (ImageView) itemView.findViewById(R.id.img_course);
        tvName = (TextView) itemView.findViewById(R.id.tv_title);
        tvTime = (TextView) itemView.findViewById(R.id.tv_lessons);
        tvTip = (TextView) itemView.findViewById(R.id.tv_tip);
    }

}

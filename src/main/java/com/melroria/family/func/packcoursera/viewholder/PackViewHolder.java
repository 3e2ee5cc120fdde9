/*
 * Holds the views of one pack_item card, looked up once by id in the constructor so
 * RecyclerViewPresenter can set image, price, title and lesson count on each bind without
 * repeating findViewById.
 */
package com.melroria.family.func.packcoursera.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;

public class PackViewHolder extends OpenPresenter.ViewHolder {

    public ImageView imgCourse;
    public RelativeLayout llRight;
    public TextView tvPrice;
    public TextView tvTitle;
    public TextView tvLessons;



    public PackViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the view with that id in the inflated layout is of the named widget
        // type; a mismatch throws here when the holder is created.
        imgCourse = (ImageView) itemView.findViewById(R.id.img_course);
        llRight = (RelativeLayout)itemView.findViewById(R.id.ll_right);
        tvLessons = (TextView)itemView.findViewById(R.id.tv_lessons);
        tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
        tvPrice = (TextView)itemView.findViewById(R.id.tv_price);

    }

}

package com.melroria.family.func.packcoursera.viewholder;

import android.view.View;
import android.widget.TextView;

import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;

/**
 * Holds the views of item_select_package, a price plan of a course pack: name, price, original
 * price and validity.
 */
public class SelectPackViewHolder extends OpenPresenter.ViewHolder {

    public TextView tvTitle;
    public TextView tvPrice;
    public TextView tvOriPrice;
    public TextView tvTime;

    public SelectPackViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        tvOriPrice = (TextView) itemView.findViewById(R.id.tv_ori_price);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
    }

}

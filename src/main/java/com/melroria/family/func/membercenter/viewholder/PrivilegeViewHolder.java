/*
 * Holds the image, title and description views of one privilege row, and on creation sizes the
 * row's ll_item container to 330 by 525 units times the shared LayoutParamUtils scale; at a scale
 * of 1.5 that is 495 by 787 pixels, because the cast drops the .5.
 */
package com.melroria.family.func.membercenter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.utils.LayoutParamUtils;

public class PrivilegeViewHolder extends OpenPresenter.ViewHolder {
   public ImageView Image;
   public TextView tvName, tvDesc;

    public PrivilegeViewHolder(View itemView) {
        super(itemView);
        Image = (ImageView) itemView.findViewById(R.id.img);
        tvName = (TextView) itemView.findViewById(R.id.tv_title);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (330.0 * LayoutParamUtils.getInstances().getScale()), (int) (525.0 * LayoutParamUtils.getInstances().getScale()));
        itemView.findViewById(R.id.ll_item).setLayoutParams(lp);
    }

}

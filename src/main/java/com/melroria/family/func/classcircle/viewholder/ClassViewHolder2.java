/*
 * Holds the image, time, name and bottom-bar views of one class-circle item. The constructor looks
 * each one up once by id in the inflated item view, so an adapter can set them without searching
 * the layout again; imgPlay is declared but not assigned here.
 */
package com.melroria.family.func.classcircle.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class ClassViewHolder2 extends OpenPresenter.ViewHolder {
    public TextView timeText,nameText;
    public ImageView Image;
    public RelativeLayout rlBottom;
    public ImageView imgPlay;

    public ClassViewHolder2(View itemView) {
        super(itemView);
        Image = (ImageView)itemView.findViewById(R.id.content_img);
        timeText = (TextView)itemView.findViewById(R.id.time);
        nameText = (TextView)itemView.findViewById(R.id.tv_name);
        rlBottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
    }
}

/*
 * Holds the views of one class-circle list item so binding code can fill its image, time, name,
 * bottom bar and play icon directly. The constructor looks each view up once by id in the inflated
 * item view.
 */
package com.melroria.family.func.classcircle.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class ClassViewHolder extends OpenPresenter.ViewHolder {
    public TextView timeText, nameText;
    public ImageView Image;
    public RelativeLayout rlBottom;
    public ImageView imgPlay;

    public ClassViewHolder(View itemView) {
        super(itemView);
        Image = (ImageView) itemView.findViewById(R.id.content_img);
        timeText = (TextView) itemView.findViewById(R.id.time);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        rlBottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        // The play icon is resolved here as well; findViewById returns null if the item layout has
        // no view with this id.
        imgPlay = (ImageView) itemView.findViewById(R.id.img_play);
    }
}

/*
 * Finds a row's cover image, name and time texts, bottom bar and play icon once at construction.
 * It keeps them in public fields, so a presenter can show, hide or fill each one while binding a
 * recycled row.
 */
package com.melroria.family.func.babyzone.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class ClassViewHolder extends OpenPresenter.ViewHolder {
  public   ImageView Image;
  public    TextView  nameText, timeText;
    public RelativeLayout rlBottom;
    public ImageView imgPlay;

    public ClassViewHolder(View view) {

        super(view);
        Image=(ImageView)view.findViewById(R.id.content_img);
        timeText=(TextView)view.findViewById(R.id.time);
        nameText=(TextView)view.findViewById(R.id.tv_name);
        rlBottom=(RelativeLayout)view.findViewById(R.id.rl_bottom);
        imgPlay=(ImageView)view.findViewById(R.id.img_play);

    }
}

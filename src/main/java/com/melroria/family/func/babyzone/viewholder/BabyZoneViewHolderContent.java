/*
 * Looks up three image views in an item layout once, when the holder is created, and exposes them
 * as public fields for a presenter to fill during binding.
 */
package com.melroria.family.func.babyzone.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class BabyZoneViewHolderContent extends OpenPresenter.ViewHolder {
    public ImageView Image;
    public ImageView imgPlay;
    public ImageView imgxiu;

    public BabyZoneViewHolderContent(View view) {

        super(view);
        Image=(ImageView)view.findViewById(R.id.img_content);
        imgPlay=(ImageView)view.findViewById(R.id.img_play);
        imgxiu=(ImageView)view.findViewById(R.id.imgxiu);

    }
}

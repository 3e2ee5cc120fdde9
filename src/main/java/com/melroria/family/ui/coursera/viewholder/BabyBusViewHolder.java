/*
 * Turns the item's background image into a button that opens the ActivityBabyBus screen. No extras
 * are attached to the intent, so every click sends the same bare intent built from the context
 * stored at construction.
 */
package com.melroria.family.ui.coursera.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.func.babybus.ActivityBabyBus;

//宝宝巴士
public class BabyBusViewHolder extends RecyclerView.ViewHolder{

    private ImageView imgBg;
    private Context mContext;
    public BabyBusViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        imgBg = (ImageView) itemView.findViewById(R.id.img_bg);
        imgBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ActivityBabyBus.class));
            }
        });
    }
}

/*
 * Makes the item's background image a button that opens the ActivityBabyBus screen, passing a
 * fixed identifier under the extra key "pageID".
 */
package com.melroria.family.ui.coursera.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.func.babybus.ActivityBabyBus;

public class AiShangYouerYuanViewHolder extends RecyclerView.ViewHolder {

    private ImageView imgBg;
    private Context mContext;
    public AiShangYouerYuanViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        imgBg = (ImageView) itemView.findViewById(R.id.img_bg);
        imgBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identifier is a constant, so every click sends the same intent whichever
                // item is bound.
                mContext.startActivity(new Intent(mContext, ActivityBabyBus.class).putExtra("pageID","a9068fe6347440c0a904c50b7bb4cbac"));
            }
        });
    }
}

/*
 * Caches four text views from an item layout, looked up once by id at construction. A presenter
 * fills them on each bind without searching the view tree again.
 */
package com.melroria.family.func.babyzone.viewholder;

import android.view.View;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class FirstViewHolder extends OpenPresenter.ViewHolder {

   public TextView tvshengxiao,tvxingzuo,tvdes,tvdate;
    public FirstViewHolder(View view) {
        super(view);
        tvshengxiao=(TextView)view.findViewById(R.id.tvshegnxiao);
        tvxingzuo=(TextView)view.findViewById(R.id.tv_xingzuo);
        tvdes=(TextView)view.findViewById(R.id.tv_des);
        tvdate=(TextView)view.findViewById(R.id.tv_date);

    }
}

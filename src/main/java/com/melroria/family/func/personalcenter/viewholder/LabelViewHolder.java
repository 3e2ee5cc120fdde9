/*
 * Holds a label row's text view, looked up once from tv_content so callers can set labelText
 * directly.
 */
package com.melroria.family.func.personalcenter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class LabelViewHolder extends OpenPresenter.ViewHolder{
   public TextView labelText;
    public LabelViewHolder(View itemView) {
        super(itemView);
        labelText=itemView.findViewById(R.id.tv_content);
    }
}

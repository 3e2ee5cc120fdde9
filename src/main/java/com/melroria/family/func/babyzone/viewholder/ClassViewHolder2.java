/*
 * View holder that only passes its item view to the OpenPresenter.ViewHolder constructor and adds
 * no state of its own.
 */
package com.melroria.family.func.babyzone.viewholder;

import android.view.View;

import com.melroria.family.func.OpenPresenter;

public class ClassViewHolder2 extends OpenPresenter.ViewHolder {

    public ClassViewHolder2(View itemView) {
        super(itemView);
    }

}

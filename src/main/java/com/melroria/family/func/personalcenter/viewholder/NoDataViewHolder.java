package com.melroria.family.func.personalcenter.viewholder;

import android.view.View;

import com.melroria.family.func.OpenPresenter;

/**
 * The row a course or message list shows when it is empty; the presenters only click it.
 */
public class NoDataViewHolder extends OpenPresenter.ViewHolder {

    public NoDataViewHolder(View itemView) {
        super(itemView);
    }

}

package com.melroria.family.base;

import android.content.Context;

import com.melroria.family.func.OpenPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A presenter over a list of items: subclasses build and bind holders for mData; setData
 * replaces the list (the caller then notifies the adapter).
 */
public abstract class BaseOpenPresenter<T> extends OpenPresenter {

    protected Context mContext;
    protected List<T> mData = new ArrayList<T>();

    public BaseOpenPresenter(Context context) {
        mContext = context;
    }

    public void setData(List<T> data) {
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}

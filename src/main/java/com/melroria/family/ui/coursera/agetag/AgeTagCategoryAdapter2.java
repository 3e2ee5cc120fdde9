/*
 * Supplies the label rows of a category list to a GeneralAdapter-driven list through the
 * OpenPresenter hooks. It counts and binds the CourseraLabel list given to the constructor,
 * showing each title, and gives every row a key listener. Pressing right never moves focus within
 * the list; only after setFinish(true) has been called does it also post a ListRequestFocusEvent
 * on RxBus for its subscribers to handle.
 */
package com.melroria.family.ui.coursera.agetag;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.event.ListRequestFocusEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;
import com.melroria.family.model.CourseraLabel;
import com.melroria.family.utils.RxBus;

import java.util.ArrayList;

/**
 * 课程里面的 分类
 */
public class AgeTagCategoryAdapter2 extends OpenPresenter {
    private Context mContext;
    private GeneralAdapter mAdapter;
    private ArrayList<CourseraLabel> courseralabel;
    private boolean isFinish = false;//判断是否落幕

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public AgeTagCategoryAdapter2(Context context, ArrayList<CourseraLabel> courselables) {
        this.mContext = context;
        this.courseralabel = courselables;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        return courseralabel.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_agetag_category, viewGroup, false);
        return new AgeTagViewHolder2(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, int position) {
        final CourseraLabel category = courseralabel.get(position);
        AgeTagViewHolder2 holder = (AgeTagViewHolder2) vh;
        holder.labelText.setText(category.getTitle());
        holder.view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so with isFinish set a key-down and its key-up
                // each post one event; right is consumed either way, which blocks the default
                // focus search.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (isFinish) {
                        RxBus.sendMessage(new ListRequestFocusEvent(1));
                    }
                    return true;
                }
                // Every other key is left to the default handling, including up and down movement
                // within the list.
                return false;
            }
        });
    }

}

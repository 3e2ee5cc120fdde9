/*
 * Supplies category rows to a GeneralAdapter-driven list through the OpenPresenter hooks, using
 * CourseraCategory items shown by their tag name. It binds the list passed to its constructor into
 * the category row layout and gives each row a key listener. Right-arrow events are always
 * consumed so focus stays put, and they post a ListRequestFocusEvent on RxBus only after
 * setFinish(true) has been called.
 */
package com.melroria.family.ui.coursera.agetag;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.event.ListRequestFocusEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;
import com.melroria.family.model.CourseraCategory;
import com.melroria.family.utils.RxBus;

import java.util.ArrayList;

/**
 * 课程里面的 分类
 */
public class AgeTagCategoryAdapter3 extends OpenPresenter {
    private Context mContext;
    private GeneralAdapter mAdapter;
    private ArrayList<CourseraCategory> courseralabel;
    private boolean isFinish = false;//判断是否落幕

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public AgeTagCategoryAdapter3(Context context, ArrayList<CourseraCategory> courselables) {
        this.mContext = context;
        this.courseralabel = courselables;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        // Logs the list size each time the list asks for the count, which can happen many times
        // per layout pass.
        Log.v("courselablelist", "courselablelist22==" + courseralabel.size());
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
        final CourseraCategory category = courseralabel.get(position);
        AgeTagViewHolder2 holder = (AgeTagViewHolder2) vh;
        // The row text comes from the category's tag name, not a title.
        holder.labelText.setText(category.getTagName());

        holder.view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the key-down and the key-up of a right press land here, so with isFinish
                // set one press posts two events; returning true stops the default focus search in
                // both cases.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (isFinish) {
                        RxBus.sendMessage(new ListRequestFocusEvent(1));
                    }
                    return true;
                }
                return false;
            }
        });
    }

}

/*
 * Shows one page of up to six online replay entries in a grid, each row with its title, a labelled
 * start time and a duration. The constructor copies only that page's slice of the given list. Page
 * 1 takes indices 6 to 11, and a page past the end yields an empty adapter.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melroria.family.R;

import java.util.ArrayList;

public class OnlineLookBackGridViewAdapter extends BaseAdapter {

    private ArrayList<OnlienLookBackBean> mLists;
    private Context mContext;
    /**
     * Shared across getView calls. It only holds the holder of the view being bound at that moment
     * and carries no state between rows.
     */
    private ViewHolder holder;
    /**
     * For example, page 2 starts at index 12 and ends before 18.
     */
    private static final int PAGE_SIZE = 6;

    public OnlineLookBackGridViewAdapter(Context pContext, ArrayList<OnlienLookBackBean> datas, int page) {
        int startIndex, endIndex;
        mContext = pContext;
        mLists = new ArrayList<>();
        startIndex = page * PAGE_SIZE;
        endIndex = startIndex + PAGE_SIZE;
        // Stops at the list end or the page end, whichever comes first.
        for (int i = startIndex; i < datas.size() && i < endIndex; i++) {
            mLists.add(datas.get(i));
        }
    }


    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_online_look_back, null);
            holder.onlineLookBackClassHour = (TextView) view.findViewById(R.id.online_look_back_class_hour);
            holder.onlineLookBackStartTime = (TextView) view.findViewById(R.id.online_look_back_start_time);
            holder.onlineLookBackClassDuration = (TextView) view.findViewById(R.id.online_look_back_class_duration);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 填充数据
        OnlienLookBackBean onlienLookBackBean = mLists.get(i);
        holder.onlineLookBackClassHour.setText(onlienLookBackBean.getTitle());
        // The start time always gets a fixed label in front of the formatted value.
        holder.onlineLookBackStartTime.setText("开始时间：" + onlienLookBackBean.getStarttimefmt());
        // A null or empty duration shows a fixed unknown-duration text. A non-empty one is shown
        // exactly as stored, with no label added.
        if (!TextUtils.isEmpty(onlienLookBackBean.getDuration())) {
            holder.onlineLookBackClassDuration.setText(onlienLookBackBean.getDuration());
        } else {
            holder.onlineLookBackClassDuration.setText("时长：未知");
        }
        return view;
    }

    //= =优化ListView
    private class ViewHolder {
        TextView onlineLookBackClassHour;  //    online_look_back_class_hour
        TextView onlineLookBackStartTime;  //    online_look_back_start_time
        TextView onlineLookBackClassDuration; // 时长：
    }
}

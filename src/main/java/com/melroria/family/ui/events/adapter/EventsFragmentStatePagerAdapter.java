/*
 * Pager adapter with one page per EventsBean; getItem builds an open-event page or an ended-event
 * page by checking the bean's closing date against the systemTime it carries. setData replaces the
 * list, addData appends and clearData empties it, and none of them notify, so callers must call
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every page is rebuilt on
 * each notify.
 */
package com.melroria.family.ui.events.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.melroria.family.model.EventsBean;
import com.melroria.family.ui.events.EventsEndFragment;
import com.melroria.family.ui.events.EventsFragment;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.Logger;

import java.util.ArrayList;
import java.util.List;

public class EventsFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    public static final String TAG = "EventsFragmentAdapter";

    private ArrayList<EventsBean> mData = new ArrayList<>();

    public EventsFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "newInstance " + position);

        EventsBean bean = mData.get(position);
        Logger.d(TAG, bean.getClosingDate());
        // Uses the bean's own systemTime rather than the device clock; when isEnd is false the
        // open-event page is built, otherwise the ended page.
        if (!TimeUtil.isEnd(bean.getClosingDate(),bean.getSystemTime())) {
            Log.d(TAG, "newInstance EventsFragment" + position);
            return EventsFragment.newInstance(bean, position);
        } else {
            Log.d(TAG, "newInstance EventsEndFragment" + position);
            return EventsEndFragment.newInstance(bean, position);
        }
    }


    @Override
    public int getCount() {
        return mData.size();
    }


    // Always recreate pages when the data set changes
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged the
        // pager destroys them and calls getItem again.
        return POSITION_NONE;
    }

    public void setData(List<EventsBean> data) {
        mData.clear();
        mData.addAll(data);
    }

    public void addData(List<EventsBean> data) {
        mData.addAll(data);
    }

    public void clearData() {
        mData.clear();
    }

    public List<EventsBean> getData() {
        // Returns the live list, so changes made through it change the pages without a notify.
        return mData;
    }


}

/*
 * Supplies the pages of the course pager as one MineCourseraFragment per page. Each fragment gets
 * its zero-based position and the favorited-or-purchased flag as arguments. Each page also has an
 * indicator icon.
 */
package com.melroria.family.ui.coursera.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melroria.family.R;
import com.melroria.family.adapter.IconPagerAdapter;
import com.melroria.family.ui.coursera.MineCourseraFragment;

public class MineCourseraFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private int[] indicators;

    private int mTotalPage;

    private int flag;

    public MineCourseraFragmentAdapter(FragmentManager fm, int totalPage, int flag) {
        super(fm);
        this.mTotalPage = totalPage;
        this.flag = flag;
        // Every page gets the same selector drawable; getIconResId wraps indexes over the array
        // length.
        indicators = new int[mTotalPage];
        for(int i = 0; i < mTotalPage; i++) {
            indicators[i] = R.drawable.indicator_selector;
        }
    }

    @Override
    public int getIconResId(int index) {
        return indicators[index % indicators.length];
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment on each call. The fragment reads "position" and "flag" in
        // onActivityCreated and adds 1 to the position to get its page number.
        Fragment fragment = new MineCourseraFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Starts as the server's total page count and changes only through setCount.
        return mTotalPage;
    }

    /**
     * Counts outside 1 to 10 are ignored. The indicators array is rebuilt to the new size, and
     * getIconResId wraps indexes by modulo.
     */
    public void setCount(int count) {
        if(count > 0 && count <= 10) {
            mTotalPage = count;
            indicators = new int[mTotalPage];
            for(int i = 0; i < mTotalPage; i++) {
                indicators[i] = R.drawable.indicator_selector;
            }
            notifyDataSetChanged();
        }
    }
}

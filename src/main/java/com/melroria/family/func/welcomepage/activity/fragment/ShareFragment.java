/*
 * Shows a vertical list on a RecyclerViewTV whose rows come from a ShareCourseAdapter built with
 * the hosting activity. newInstance puts a showType argument into the fragment's bundle.
 * firstRequestFocus works through two levels of lists, so that focus starts on an item inside the
 * first row.
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.func.sharecoursera.present.ShareCourseAdapter;
import com.melroria.family.view.RecyclerViewTV;

/**
 * 分享fragment
 */

public class ShareFragment extends BaseFragment{

    private RecyclerViewTV recyclerViewTV;
    private ShareCourseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_share_coursera, container, false);
        recyclerViewTV = (RecyclerViewTV) rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 设置垂直方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTV.setLayoutManager(layoutManager);

        adapter = new ShareCourseAdapter(getActivity());
        recyclerViewTV.setAdapter(adapter);
        return rootView;
    }


    /**
     * Wraps showType in a Bundle as the fragment's arguments.
     */
    public static ShareFragment newInstance(int showType) {
        Bundle args = new Bundle();
        args.putInt("showType", showType);
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void initView() {
    }

    /**
     * Expects the outer list's first attached child to contain a RecyclerView with id
     * recycler_view, and focuses that inner list's first attached child. Nothing happens while the
     * outer list has no children, or while the inner list has none.
     */
    public void firstRequestFocus(){
        if(recyclerViewTV!=null && recyclerViewTV.getChildCount()!=0){
            RecyclerView recyclerView = (RecyclerView) recyclerViewTV.getChildAt(0).findViewById(R.id.recycler_view);
            if(recyclerView.getChildAt(0) != null)
                recyclerView.getChildAt(0).requestFocus();
        }
    }
}

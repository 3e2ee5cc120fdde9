/*
 * Shows recommended courses in a two-span, horizontally oriented grid and opens a course screen
 * when one is clicked. onCreateView builds the layout manager, onActivityCreated sends the
 * recommendation request, and the adapter is created only when a successful response arrives, so
 * the grid has no adapter until then. A failed request leaves it that way.
 */
package com.melroria.family.ui.coursera.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Recommends;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.view.FocusFixedGridLayoutManager;

public class RecommendsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topics, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        FocusFixedGridLayoutManager gridLayoutManager=new FocusFixedGridLayoutManager(mContext,2,FocusFixedGridLayoutManager.HORIZONTAL,false,false);
        // Positions 0, 5 and 6 take both spans, matching the big and middle card types that
        // RecommendAdapter.getItemViewType gives the same positions; every other item takes one
        // span.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position==0||position==5||position==6){
                    return 2;
                }else {
                    return 1;
                }
            }

        });
        recyclerView.setLayoutManager(gridLayoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is sent only while the fragment is attached; that activity is then the
        // adapter's Context and the object the callback checks before touching views.
        Activity activity = getActivity();
        if (activity != null) {
            ApiClient.instance().recommends(activity, recommendsCallback(activity));
        } else {
            Log.d("topic", " topic activity is not created");
        }
    }

    private RecommendsCallback recommendsCallback(final Activity activity) {
        return new RecommendsCallback() {
            @Override
            protected void onFailure(BaseException e) {
            }

            @Override
            protected void onSuccess(final Recommends recommends) {
                // A response that arrives after the activity has started finishing is dropped, so
                // no adapter is attached to a closing screen.
                if (activity==null||activity.isFinishing()) {
                    return;
                }
                // Each success builds a new adapter over recommends.data, replacing any adapter
                // set earlier.
                adapter=new RecommendAdapter(activity,recommends.data);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Coursera coursera, int postion) {
                        // The clicked Coursera is handed to CourseraActivity under the "coursera"
                        // extra.
                        startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera",coursera));
                    }
                });
            }
        };
    }
}

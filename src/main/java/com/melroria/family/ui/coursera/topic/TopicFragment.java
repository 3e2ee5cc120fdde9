/*
 * Shows a horizontally scrolling row of topics and opens a topic's course list when one is
 * clicked. onCreateView inflates the layout and keeps the list view. onActivityCreated, which the
 * framework calls after onCreateView, attaches a layout manager and sends one topics request. The
 * callback then builds the adapter and click handler once the data arrives, so the list view field
 * must already be filled in by onCreateView.
 */
package com.melroria.family.ui.coursera.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.TopicsCallback;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.model.Topic;
import com.melroria.family.model.Topics;
import com.melroria.family.net.ApiClient;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

//专题画廊
public class TopicFragment extends BaseFragment {

    private RecyclerViewTV mRecyclerView;
    private TopicAdapter adapter;

    public TopicFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the framework, which uses the returned view
        // as the fragment's root.
        View view = inflater.inflate(R.layout.fragment_topics, container, false);
        mRecyclerView = (RecyclerViewTV) view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // With no host activity the request is skipped and the list stays empty; only a debug line
        // is logged.
        if (activity != null) {
            FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            mRecyclerView.setLayoutManager(layoutManager);
            ArrayMap<String, String> params = new ArrayMap<>();
            // Asks for page 1 with up to 300 topics in a single call, and no later pages are
            // requested, so topics past the 300th would not appear.
            params.put("pageNo", "1");
            params.put("pageSize", "300");
            ApiClient.instance().topics(activity, params, topicsCallback(activity));
        } else {
            Log.d("topic", " topic activity is not created");
        }

    }

    private TopicsCallback topicsCallback(final Activity activity) {
        return new TopicsCallback() {
            @Override
            protected void onSuccess(Topics t) {
                // The reply can arrive after the screen has closed, so the adapter is built only
                // while the activity is still running.
                if (activity != null && !activity.isFinishing()) {
                    adapter = new TopicAdapter(activity, t.pageData);
                    mRecyclerView.setAdapter(adapter);

                    adapter.setOnItemClickListener(new TopicAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, Topic data, int position) {
                            // Hands the clicked Topic to the next screen under the key "topic",
                            // which the receiving activity must read by the same key.
                            startActivity(new Intent(mContext, TopicCourserasActivity.class).putExtra("topic", data));
                        }
                    });
                }
            }

            @Override
            protected void onFailure(BaseException e) {

            }
        };
    }

}

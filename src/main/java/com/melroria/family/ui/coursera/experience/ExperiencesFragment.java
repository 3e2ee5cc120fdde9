/*
 * Fetches one page of up to 300 courses for target id "1" once the host activity exists, and shows
 * them in a horizontal list driven by focus. The RecyclerViewTV is found in onCreateView and gets
 * its layout manager in onActivityCreated. It receives an ExperienceAdapter only when the request
 * succeeds with a non-empty page, and each click then opens CourseraActivity with the chosen
 * course.
 */
package com.melroria.family.ui.coursera.experience;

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
import com.melroria.family.callback.CourserasCallback;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Courseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

public class ExperiencesFragment extends BaseFragment {

    private RecyclerViewTV recyclerView;
    private ExperienceAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topics, container, false);

        recyclerView = (RecyclerViewTV) view.findViewById(R.id.recycler_view);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // The layout manager is attached before the request starts, so the adapter set in the
        // callback always lands on a list that can lay it out. Without an activity neither the
        // manager nor the request is set up.
        if (activity != null) {
            FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            findCourserasByTargetId(activity);
        } else {
            Log.d("topic", " topic activity is not created");
        }
    }

    private void findCourserasByTargetId(final Activity activity) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "300");
        // The target id goes in as the string "1". The callback is built around the same activity
        // so it can check that activity's state.
        ApiClient.instance().findCourserasByTargetId(activity, "1", params, courserasCallback(activity));
    }

    private CourserasCallback courserasCallback(final Activity activity) {
        return new CourserasCallback() {

            @Override
            protected void onSuccess(Courseras courseras) {
                // Every condition must hold before an adapter is created. A null or finishing
                // activity, a null response or an empty page leaves the list as it was.
                if (activity != null && !activity.isFinishing() && courseras != null && !courseras.getPageData().isEmpty()) {
                    adapter = new ExperienceAdapter(activity, courseras.getPageData());
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ExperienceAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Coursera coursera, int position) {
                            // The clicked course travels to CourseraActivity under the "coursera"
                            // extra.
                            startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera", coursera));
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

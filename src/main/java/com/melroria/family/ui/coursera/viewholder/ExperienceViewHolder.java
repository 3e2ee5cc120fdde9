/*
 * Shows a titled, horizontal row of courses and opens a course screen on click. The constructor
 * sets up the title and list, pauses for 200 ms, then asks for page 1 of up to 300 courses for
 * target "1". The callback binds an adapter only if courses came back. The context must be an
 * Activity, since it is cast to one for the callback.
 */
package com.melroria.family.ui.coursera.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.CourserasCallback;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Courseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.coursera.experience.ExperienceAdapter;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

public class ExperienceViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public RecyclerViewTV recyclerView;
    private Context mContext;
    private ExperienceAdapter adapter;

    public ExperienceViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        title = (TextView) itemView.findViewById(R.id.experiences_title);
        LayoutParamUtils.getInstances().setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL,0,0,20,46,title);
        recyclerView = (RecyclerViewTV) itemView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        try {
            // Holds the constructing thread for 200 ms. An interruption only prints a stack trace,
            // and the request still follows.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "300");
        // The target id "1" is fixed, so every instance of this row asks for the same course set,
        // in one page of at most 300.
        ApiClient.instance().findCourserasByTargetId(mContext, "1", params, courserasCallback((Activity) mContext));
    }

    private CourserasCallback courserasCallback(final Activity activity) {
        return new CourserasCallback() {
            @Override
            protected void onSuccess(Courseras courseras) {
                // Replies that arrive after the activity has started finishing are dropped.
                if (activity != null && !activity.isFinishing()) {
                    // A null or empty result leaves the list without an adapter, so the row shows
                    // no items. getPageData() itself must not return null, or this check throws.
                    if (courseras != null && !courseras.getPageData().isEmpty()) {
                    adapter = new ExperienceAdapter(activity, courseras.getPageData());
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ExperienceAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, Coursera data, int position) {
                            // The clicked course is passed to CourseraActivity under the key
                            // "coursera".
                            mContext.startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera",data));
                        }
                    });
                    }
                }
            }

            @Override
            protected void onFailure(BaseException e) {

            }
        };
    }
}

/*
 * Shows a label above a horizontal, TV-focusable list of topics, and fills that list itself. The
 * constructor lays out the row, then requests topic page 1 with up to 300 entries. The response
 * goes to a callback that installs a TopicAdapter, and clicking a topic opens
 * TopicCourserasActivity with that topic as the "topic" extra.
 */
package com.melroria.family.ui.coursera.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.TopicsCallback;
import com.melroria.family.model.Topic;
import com.melroria.family.model.Topics;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.topic.TopicAdapter;
import com.melroria.family.ui.coursera.topic.TopicCourserasActivity;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

public class TopicViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public RecyclerViewTV recyclerView;
    private TopicAdapter adapter;

    private Context mContext;

    /**
     * The context must be an Activity, because the constructor casts it for the callback; any
     * other Context throws ClassCastException here.
     */
    public TopicViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        title = (TextView) itemView.findViewById(R.id.label);
        LayoutParamUtils.getInstances().setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 0, 0, 20, 46, title);

        recyclerView = (RecyclerViewTV) itemView.findViewById(R.id.recycler_view);
        // Fixed size tells RecyclerView that adapter changes do not alter its own size, so it can
        // skip re-measuring.
        recyclerView.setHasFixedSize(true);
        FocusFixedLinearLayoutManager linearLayoutManager = new FocusFixedLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(FocusFixedLinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "300");
        // Each holder sends its own request, so the inner list stays empty until the response
        // arrives and the adapter is set.
        ApiClient.instance().topics(mContext, params, topicsCallback((Activity) mContext));
    }


    private TopicsCallback topicsCallback(Activity activity) {
        TopicsCallback topicsCallback = new TopicsCallback() {
            @Override
            protected void onSuccess(Topics topics) {
                // Drops the result if the activity has closed or is closing, so no adapter is
                // attached to a screen that is going away.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Each delivered response builds a new adapter, which replaces any earlier one.
                adapter = new TopicAdapter(activity, topics.pageData);
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new TopicAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Topic topic, int position) {
                        // The view and position are ignored; only the clicked Topic is passed on,
                        // through the holder's own Activity context.
                        mContext.startActivity(new Intent(mContext, TopicCourserasActivity.class).putExtra("topic", topic));
                    }
                });
            }

            @Override
            protected void onFailure(BaseException exception) {

            }
        };
        return topicsCallback;
    }
}

/*
 * Fills a horizontal row of age-group entries from the server and opens the matching course screen
 * on click. The constructor configures the list and sends the age-tag request at once. The
 * callback creates the adapter from the response and wires the click handler, which also records
 * an analytics event for the first three positions. The context must be an Activity because it is
 * cast to one for the callback.
 */
package com.melroria.family.ui.coursera.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.model.AgeTag;
import com.melroria.family.model.AgeTags;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.agetag.AgeTagAdapter;
import com.melroria.family.ui.coursera.agetag.AgeTagCourserasActivity2;
import com.melroria.family.ui.coursera.agetag.AgeTagsCallback;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.SpaceItemDecoration;

//0-3 3-6 6-12 专区
public class AgeTagViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerViewTV;
    private Context mContext;
    private AgeTagAdapter adapter;

    public AgeTagViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        recyclerViewTV = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        recyclerViewTV.setHasFixedSize(true);

        FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(4,0,4,0));
        recyclerViewTV.setLayoutManager(layoutManager);

        // Casting the context throws ClassCastException when the holder is built from a context
        // that is not an Activity.
        ApiClient.instance().ageTags(mContext, ageTagsCallback((Activity) mContext));
    }

    private AgeTagsCallback ageTagsCallback(final Activity activity) {
        return new AgeTagsCallback() {
            @Override
            protected void onSuccess(AgeTags ageTags) {
                // Replies that reach a finishing or missing activity are ignored, so nothing is
                // bound to a closed screen.
                if (activity != null && !activity.isFinishing()) {
                    adapter = new AgeTagAdapter(activity, ageTags.data);
                    recyclerViewTV.setAdapter(adapter);

                    adapter.setOnItemClickListener(new AgeTagAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, AgeTag data, int position) {
                              // The course screen is opened first, and the event below is logged
                              // afterwards without affecting navigation.
                              mContext.startActivity(new Intent(mContext, AgeTagCourserasActivity2.class).putExtra("agetag", data));
                            // Only positions 0, 1 and 2 log an event, each with its own label. A
                            // click at position 3 or later still opens the screen but records
                            // nothing.
                            if (position == 0) {
                                ZYAgent.onEvent(BaseApplication.getInstance(), "唷唷学堂--进入0-3岁专区");
                            }
                            if (position == 1) {
                                ZYAgent.onEvent(BaseApplication.getInstance(), "唷唷学堂--进入3-6岁专区");
                            }
                            if (position == 2) {
                                ZYAgent.onEvent(BaseApplication.getInstance(), "唷唷学堂--进入6-12岁专区");
                            }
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

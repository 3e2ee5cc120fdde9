/*
 * Renders a titled, single-row horizontal list of courses and requests its data from the network
 * inside the constructor. After setting the title, its layout and a one-span horizontal layout
 * manager, it asks for the training_meeting list. A non-empty response binds a TrainAdapter, and
 * the adapter's item clicks launch CourseraActivity for that course. A null or empty response
 * hides the section.
 */
package com.melroria.family.func.sharecoursera.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.CourserasCallback;
import com.melroria.family.func.sharecoursera.present.TrainAdapter;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Courseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.FocusFixedGridLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

public class TrainingViewHolder extends RecyclerView.ViewHolder {


    public TextView title;

    public RecyclerViewTV recyclerView;


    private Context mContext;

    private TrainAdapter adapter;

    private Drawable drawable;



    /**
     * The context is cast to Activity for the callback, so it must be one; building the holder
     * starts one request.
     */
    public TrainingViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        title = (TextView) itemView.findViewById(R.id.label);
        recyclerView = (RecyclerViewTV) itemView.findViewById(R.id.recycler_view);
        title.setText("培训会议");

        LayoutParamUtils.getInstances().setLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                16, 0, 0, 20, 46, title);

        // A span count of 1 with horizontal orientation gives one scrolling row of cards.
        FocusFixedGridLayoutManager gridLayoutManager = new FocusFixedGridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false, false);

        recyclerView.setLayoutManager(gridLayoutManager);

        ApiClient.instance().requestShareYuanYuan(mContext,courserasCallback((Activity) mContext),"training_meeting");


    }

    private CourserasCallback courserasCallback(final Activity activity) {
        return new CourserasCallback(){

            @Override
            protected void onSuccess(Courseras result) {

                // Ignores the response if the activity is finishing, because it may arrive after
                // the screen has closed.
                if(activity != null &&!activity.isFinishing()){

                    // With no courses in the page, both the title and the row are hidden rather
                    // than left empty.
                    if (result != null && !result.getPageData().isEmpty()) {
                        adapter = new TrainAdapter(activity, result.getPageData());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new TrainAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Coursera course, int position) {
                                // Starts CourseraActivity with the clicked course in the extra
                                // named coursera.
                                mContext.startActivity(new Intent(mContext,CourseraActivity.class).putExtra("coursera",course));
                            }
                        });
                    } else {
                       title.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            // Left empty, so after a failed request the title remains above a row with no adapter.
            @Override
            protected void onFailure(BaseException e) {

            }
        };
    }
}

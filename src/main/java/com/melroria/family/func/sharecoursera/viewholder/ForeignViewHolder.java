/*
 * Builds one titled horizontal row of courses and loads its contents from the network as soon as
 * the holder exists. The constructor sets the title and its layout, installs a single-span
 * horizontal layout manager, and requests the foreign_teacher list. On success the callback
 * attaches a ForeignAdapter whose item clicks open CourseraActivity for the clicked course. A null
 * or empty page hides the section instead.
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
import com.melroria.family.func.sharecoursera.present.ForeignAdapter;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Courseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.FocusFixedGridLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

public class ForeignViewHolder extends RecyclerView.ViewHolder {

    public TextView title;

    public RecyclerViewTV recyclerView;


    private Context mContext;

    private ForeignAdapter adapter;

    private Drawable drawable;

    /**
     * The context is cast to Activity below, so constructing this holder with any other Context
     * fails; every construction starts one request.
     */
    public ForeignViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        title = (TextView) itemView.findViewById(R.id.label);
        recyclerView = (RecyclerViewTV) itemView.findViewById(R.id.recycler_view);
        title.setText("外教双师");


        LayoutParamUtils.getInstances().setLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                16, 0, 0, 20, 46, title);

        // A span count of 1 with horizontal orientation lays the cards out as one scrolling row.
        FocusFixedGridLayoutManager gridLayoutManager = new FocusFixedGridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false, false);

        recyclerView.setLayoutManager(gridLayoutManager);


        ApiClient.instance().
                requestShareYuanYuan(mContext, courserasCallback((Activity) mContext), "foreign_teacher");

    }


    private CourserasCallback courserasCallback(final Activity activity) {

        return new CourserasCallback() {

            @Override
            protected void onSuccess(Courseras result) {

                // The response may arrive after the activity has started finishing, in which case
                // the views are left untouched.
                if (activity != null && !activity.isFinishing()) {
                    // If the page has no courses, the title and row are both hidden, so the
                    // section takes no space.
                    if (result != null && !result.getPageData().isEmpty()) {
                        adapter = new ForeignAdapter(activity, result.getPageData());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new ForeignAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Coursera course, int position) {
                                // The clicked course travels to CourseraActivity as the extra
                                // named coursera.
                                mContext.startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera", course));
                            }
                        });
                    } else {
                        title.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            // Failures are ignored, which keeps the title shown with nothing under it.
            @Override
            protected void onFailure(BaseException e) {

            }
        };

    }
}

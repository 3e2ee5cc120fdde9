/*
 * Shows a titled, single-row horizontal course section and fills it from the network as soon as
 * the holder is built. The constructor sets the title, installs the layout manager and requests
 * the expert_lecture course list. When data arrives, the callback attaches an ExpertAdapter whose
 * clicks open CourseraActivity for the chosen course. An empty or null result hides the whole
 * section instead.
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
import com.melroria.family.func.sharecoursera.present.ExpertAdapter;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Courseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.FocusFixedGridLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

public class ExpertViewHolder extends RecyclerView.ViewHolder {


    public TextView title;

    public RecyclerViewTV recyclerView;


    private Context mContext;

    private ExpertAdapter adapter;

    private Drawable drawable;


    /**
     * context must be an Activity, since it is cast for the callback; each construction issues one
     * network request.
     */
    public ExpertViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        title = (TextView) itemView.findViewById(R.id.label);
        recyclerView = (RecyclerViewTV) itemView.findViewById(R.id.recycler_view);
        title.setText("专家讲座");

        // One span with horizontal orientation produces a single scrolling row of cards.
        FocusFixedGridLayoutManager gridLayoutManager = new FocusFixedGridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false, false);

        recyclerView.setLayoutManager(gridLayoutManager);

        LayoutParamUtils.getInstances().setLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                16, 0, 0, 20, 46, title);


        ApiClient.instance().
                requestShareYuanYuan(mContext, courserasCallback((Activity) mContext), "expert_lecture");


    }

    private CourserasCallback courserasCallback(final Activity activity) {
        return new CourserasCallback(){

            @Override
            protected void onSuccess(Courseras result) {

                // Skips all view work if the activity is finishing, since the response can arrive
                // after the screen has closed.
                if(activity!=null&&!activity.isFinishing()){

                    // A null result or an empty page hides both the title and the row, so no empty
                    // header is left on screen.
                    if (result != null && !result.getPageData().isEmpty()) {
                        adapter = new ExpertAdapter(activity, result.getPageData());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new ExpertAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Coursera course, int position) {
                                // Sends the course to CourseraActivity as an extra under the key
                                // coursera.
                                mContext.startActivity(new Intent(mContext,CourseraActivity.class).putExtra("coursera",course));
                            }
                        });
                    } else {
                        title.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            // No handling here, so a failed request leaves the title visible above an empty row.
            @Override
            protected void onFailure(BaseException e) {

            }
        };


    }


}

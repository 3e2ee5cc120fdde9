/*
 * Displays a titled single row of courses and fetches them from the network while the holder is
 * being constructed. The constructor positions and sets the title, installs a one-span horizontal
 * layout manager, and requests the jingshi_curriculum list. A successful non-empty response
 * installs a JingShiAdapter, and clicking a course opens CourseraActivity with it. A null or empty
 * response hides the title and the row.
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
import com.melroria.family.func.sharecoursera.present.JingShiAdapter;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Courseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.FocusFixedGridLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

public class JingShiViewHolder extends RecyclerView.ViewHolder {


    public TextView title;

    public RecyclerViewTV recyclerView;


    private Context mContext;

    private JingShiAdapter adapter;

    private Drawable drawable;


    /**
     * Requires an Activity as the context, because it is cast for the callback; each new holder
     * fires one request.
     */
    public JingShiViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        title = (TextView) itemView.findViewById(R.id.label);
        recyclerView = (RecyclerViewTV) itemView.findViewById(R.id.recycler_view);
        // Uses the same shared layout helper as the other section holders, but passes 0 as the
        // fifth numeric argument where they pass 46.
        LayoutParamUtils.getInstances().setLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                16, 0, 0, 20, 0, title);
        title.setText("京师学堂");

        // One span in horizontal orientation makes the list a single scrolling row.
        FocusFixedGridLayoutManager gridLayoutManager = new FocusFixedGridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false, false);

        recyclerView.setLayoutManager(gridLayoutManager);


        ApiClient.instance().
                requestShareYuanYuan(mContext, courserasCallback((Activity) mContext), "jingshi_curriculum");
    }


    private CourserasCallback courserasCallback(final Activity activity) {
        return new CourserasCallback() {

            @Override
            protected void onSuccess(Courseras result) {
                // Guards against a late response: once the activity is finishing, nothing is bound
                // or hidden.
                if (activity != null && !activity.isFinishing()) {
                    // A null result or an empty page removes both the title and the list from the
                    // layout.
                    if (result != null && !result.getPageData().isEmpty()) {
                        adapter = new JingShiAdapter(activity, result.getPageData());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new JingShiAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Coursera course, int position) {
                                // The course is handed to CourseraActivity under the extra key
                                // coursera.
                                mContext.startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera", course));
                            }
                        });
                    } else {
                        title.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            // Nothing is done on failure, so the title stays visible over an empty row.
            @Override
            protected void onFailure(BaseException e) {

            }
        };

    }
}

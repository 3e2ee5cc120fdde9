/*
 * Shows a titled, two-row horizontal grid of recommended courses, with some positions stretched
 * across both rows, and opens a course screen on click. The constructor sets the grid and its span
 * rules, then requests the recommendations at once. The callback builds the adapter and click
 * handler if the activity is still running. The context must be an Activity because it is cast to
 * one for the callback.
 */
package com.melroria.family.ui.coursera.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Recommends;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.coursera.recommend.RecommendAdapter;
import com.melroria.family.ui.coursera.recommend.RecommendsCallback;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.FocusFixedGridLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

//梧桐树
public class RecommendViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public RecyclerViewTV recyclerView;
    private Context mContext;
    private RecommendAdapter adapter;

    public RecommendViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        title = (TextView) itemView.findViewById(R.id.label);
        LayoutParamUtils.getInstances().setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL,0,0,20,46,title);
        recyclerView = (RecyclerViewTV) itemView.findViewById(R.id.recycler_view);

        // Two spans on a horizontal grid means two rows, filled column by column.
        FocusFixedGridLayoutManager gridLayoutManager = new FocusFixedGridLayoutManager(mContext,2,GridLayoutManager.HORIZONTAL,false,false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Worked layout: item 0 fills column 1 alone, items 1 and 2 share column 2, and items
            // 3 and 4 share column 3. Items 5 and 6 each fill a column alone, and from item 7 on,
            // pairs share columns again.
            @Override
            public int getSpanSize(int position) {
                // items 0, 5 and 6 take both rows
                if (position == 0 || position == 5 || position == 6) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The layout manager and span rules are set before this call, so they are already in place
        // whenever the data arrives.
        ApiClient.instance().recommends(mContext, recommendsCallback((Activity) mContext));
    }

    private RecommendsCallback recommendsCallback(final Activity activity) {
        return new RecommendsCallback() {
            @Override
            protected void onSuccess(Recommends recommends) {
                // A reply for a finishing or missing activity is ignored.
                if (activity != null && !activity.isFinishing()) {
                    adapter = new RecommendAdapter(activity, recommends.data);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, Coursera data, int position) {
                            // Sends the clicked course to CourseraActivity under the key
                            // "coursera".
                            mContext.startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera",data));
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

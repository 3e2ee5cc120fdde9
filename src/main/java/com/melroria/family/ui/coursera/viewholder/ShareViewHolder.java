/*
 * Shows a titled, horizontal row of share categories and opens a category's course screen on
 * click. The constructor sets the title text, sizes the title and list, waits 200 ms, then
 * requests page 1 of up to 300 categories. The callback shows or hides the whole row depending on
 * whether any categories came back, then binds the adapter. The context must be an Activity, since
 * it is cast to one for the callback.
 */
package com.melroria.family.ui.coursera.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.ShareLabelsCallback;
import com.melroria.family.model.ShareLabel;
import com.melroria.family.model.ShareLabels;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.adapter.ShareAdapter;
import com.melroria.family.ui.coursera.share.ShareCourserasActivity;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

public class ShareViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    public TextView title;
    public RecyclerViewTV recyclerView;
    private Drawable drawable;
    private ShareAdapter adapter;

    public ShareViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        title = (TextView) itemView.findViewById(R.id.ar_title);
        LayoutParamUtils.getInstances().setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL,0,0,20,46,title);
        title.setText("我们爱分享");
        recyclerView = (RecyclerViewTV) itemView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LayoutParamUtils.getInstances().setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,recyclerView);

        FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        try {
            // Blocks the constructing thread for 200 ms. An interruption is printed and the
            // request is still sent.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "300");
        ApiClient.instance().shareCategories(mContext, params, shareLabelsCallback((Activity) mContext));
    }
    private ShareLabelsCallback shareLabelsCallback(final Activity activity) {
        return new ShareLabelsCallback() {
            @Override
            protected void onSuccess(ShareLabels shareLabels) {
                // A reply arriving after the activity begins finishing is discarded, which leaves
                // visibility and adapter unchanged.
                if (activity != null && !activity.isFinishing()) {
                    Log.v("shareviewholder"," arLabels.getData()=="+shareLabels.getPageData().size());
                    // An empty result hides both title and list with GONE, so the row takes no
                    // space rather than leaving a blank gap. A non-empty result explicitly makes
                    // both visible. getPageData() must not return null, or this size check throws.
                    if (shareLabels.getPageData().size() == 0) {
                        title.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        title.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // The adapter is bound even when the result is empty and the row is hidden.
                    adapter = new ShareAdapter(activity, shareLabels.getPageData());
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, ShareLabel data, int position) {
                            // Rather than passing the whole object, only its id, title and topic
                            // image go out as the extras "id", "title" and "bgimg", and the
                            // receiving screen must read those keys.
                            mContext.startActivity(new Intent(mContext, ShareCourserasActivity.class).putExtra("id",data.getId()).putExtra("title",data.getTitle()).putExtra("bgimg",data.getTopicImg()));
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

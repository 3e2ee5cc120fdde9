/*
 * Builds a titled, horizontally scrolling row of AR labels inside a larger list. The constructor
 * positions the title, gives the list a horizontal layout manager, waits 200 ms and then requests
 * the labels. When they arrive, the callback fills the list with an adapter. The context passed in
 * must be an Activity, since it is cast to one for the callback.
 */
package com.melroria.family.ui.coursera.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.ArLabelsCallback;
import com.melroria.family.model.ARLabelBean;
import com.melroria.family.model.ARLabels;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.armagic.ARMagicAdapter;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

public class ARViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public RecyclerViewTV recyclerView;
    private Context mContext;
    private ARMagicAdapter adapter;

    public ARViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        title = (TextView) itemView.findViewById(R.id.ar_title);
        LayoutParamUtils.getInstances().setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL,0,0,20,46,title);
        recyclerView = (RecyclerViewTV) itemView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        try {
            // Blocks the thread running the constructor for 200 ms before the request. If that
            // thread is interrupted, the stack trace is printed and construction carries on.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The cast throws ClassCastException unless the holder was created with an Activity
        // context.
        ApiClient.instance().arLabels(mContext, arLabelsCallback((Activity) mContext));
    }

    private ArLabelsCallback arLabelsCallback(final Activity activity) {
        return new ArLabelsCallback() {
            @Override
            protected void onSuccess(ARLabels arLabels) {
                // The reply is dropped if the activity is gone or finishing, so no adapter is
                // attached to a list that is being torn down.
                if (activity != null && !activity.isFinishing()) {
                    adapter = new ARMagicAdapter(activity, arLabels.getData());
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ARMagicAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, ARLabelBean data, int position) {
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

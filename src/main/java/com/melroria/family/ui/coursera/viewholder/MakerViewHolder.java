/*
 * Shows a titled, horizontal row of makers and opens that maker's course list on click. The
 * constructor lays out the title and list, waits 200 ms, then requests page 1 with up to 300
 * makers. The callback attaches the adapter and click handler while the activity is still alive.
 * The context must be an Activity because it is cast to one for the callback.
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
import com.melroria.family.model.Maker;
import com.melroria.family.model.Makers;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.maker.MakerAdapter;
import com.melroria.family.ui.coursera.maker.MakerCourserasActivity;
import com.melroria.family.ui.coursera.maker.MakersCallback;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

//做个创造者
public class MakerViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public RecyclerViewTV recyclerView;
    private Context mContext;
    private MakerAdapter adapter;

    public MakerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        title = (TextView) itemView.findViewById(R.id.label);
        LayoutParamUtils.getInstances().setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL,0,0,20,46,title);
        recyclerView = (RecyclerViewTV) itemView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        try {
            // Pauses the constructing thread for 200 ms. An interruption is printed and
            // construction continues.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "300");
        // Only one page is requested, so at most 300 makers can be shown.
        ApiClient.instance().makers(mContext, params, makersCallback((Activity) mContext));
    }

    private MakersCallback makersCallback(final Activity activity) {
        return new MakersCallback() {
            @Override
            protected void onSuccess(Makers makers) {
                // Both the adapter and its click handler are set only inside this check, so a
                // reply that reaches a finishing activity changes nothing.
                if (activity != null && !activity.isFinishing()) {
                    // makers.pageData is handed to the adapter as it is; an empty list gets no
                    // special handling here.
                    adapter = new MakerAdapter(activity, makers.pageData);
                    recyclerView.setAdapter(adapter);


                adapter.setOnItemClickListener(new MakerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, Maker data, int position) {
                        // Passes the clicked Maker to MakerCourserasActivity under the key
                        // "maker".
                        mContext.startActivity(new Intent(mContext, MakerCourserasActivity.class).putExtra("maker",data));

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

/*
 * Shows a horizontal, focus-managed list of makers fetched in one request, and opens
 * ShareCourserasActivity for the chosen maker. onCreateView binds the RecyclerViewTV, and
 * onActivityCreated attaches the layout manager and starts the request. Once data arrives, the
 * callback built by makersCallback installs the adapter and the click handler.
 */
package com.melroria.family.ui.coursera.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.model.Maker;
import com.melroria.family.model.Makers;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.share.ShareCourserasActivity;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.RecyclerViewTV;

public class MakersFragment extends BaseFragment {

    /**
     * Created only when the maker request succeeds, so it stays null until then.
     */
    private MakerAdapter adapter;
    private RecyclerViewTV recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topics, container, false);
        recyclerView = (RecyclerViewTV) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            // The layout manager is attached before the request goes out, so the list can lay out
            // as soon as the callback sets an adapter.
            FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            ArrayMap<String, String> params = new ArrayMap<>();
            // Only page 1 with up to 300 entries is requested; nothing here asks for later pages.
            params.put("pageNo", "1");
            params.put("pageSize", "300");
            ApiClient.instance().makers(activity, params, makersCallback(activity));
        } else
            Log.d("topic", " topic activity is not created");
    }

    private MakersCallback makersCallback(Activity activity) {
        return new MakersCallback() {
            @Override
            protected void onSuccess(Makers makers) {
                // The response can arrive after the user has left, so a finishing activity gets no
                // adapter and the views of a closing screen are not touched.
                if (activity == null || activity.isFinishing())
                    return;
                adapter = new MakerAdapter(activity, makers.pageData);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new MakerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Maker maker, int position) {
                        // The tapped Maker is passed on under the extra key "maker", which
                        // putExtra accepts only because Maker is Parcelable or Serializable.
                        startActivity(new Intent(mContext, ShareCourserasActivity.class).putExtra("maker", maker));
                    }
                });
            }

            @Override
            protected void onFailure(BaseException e) {

            }
        };
    }
}

/*
 * Shows age tags in a horizontal list fetched through ApiClient and opens a course list for the
 * tag that is clicked. onCreateView finds the RecyclerView. onActivityCreated gives it a
 * FocusFixedLinearLayoutManager and starts the ageTags request. The callback builds an
 * AgeTagAdapter from the response when it arrives, so the list stays empty until then.
 */
package com.melroria.family.ui.coursera.agetag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.model.AgeTag;
import com.melroria.family.model.AgeTags;
import com.melroria.family.net.ApiClient;
import com.melroria.family.view.FocusFixedLinearLayoutManager;

public class AgeTagFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private AgeTagAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topics, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Fixed size tells RecyclerView that adapter changes don't alter the list's own size, so
        // it can skip relaying out the whole view.
        recyclerView.setHasFixedSize(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Without an activity, neither the layout manager nor the request is set up, so nothing is
        // ever shown.
        if (activity != null) {
            FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            ApiClient.instance().ageTags(activity, ageTagsCallback(activity));
        } else {
            Log.d("topic", " topic activity is not created");
        }
    }

    private AgeTagsCallback ageTagsCallback(final Activity activity) {
        return new AgeTagsCallback() {
            @Override
            protected void onSuccess(AgeTags ages) {

                // The response can arrive after the activity has started finishing; in that case
                // no adapter is attached.
                if (activity != null && !activity.isFinishing()) {
                    adapter = new AgeTagAdapter(activity, ages.data);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new AgeTagAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, AgeTag ageTag, int position) {
                            // Passing the AgeTag as an Intent extra requires it to be Serializable
                            // or Parcelable.
                            startActivity(new Intent(mContext, AgeTagCourserasActivity2.class).putExtra("agetag", ageTag));
                        }
                    });
                }
            }

            @Override
            protected void onFailure(BaseException exception) {
                Log.e("topic", "age tags request failed: " + exception);
            }
        };
    }

    /**
     * Returns true for every keyCode, so each key event is reported as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

}

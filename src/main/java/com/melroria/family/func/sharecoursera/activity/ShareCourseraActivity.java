package com.melroria.family.func.sharecoursera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.func.sharecoursera.present.ShareCourseAdapter;
import com.melroria.family.view.RecyclerViewTV;

/**
 * Screen listing four fixed rows of courses; each row holds its own horizontal RecyclerViewTV.
 */
public class ShareCourseraActivity extends BasisActivity {

    private RecyclerViewTV recyclerViewTV;
    private ShareCourseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_coursera);

        recyclerViewTV = (RecyclerViewTV) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTV.setLayoutManager(layoutManager);

        adapter = new ShareCourseAdapter(this);
        recyclerViewTV.setAdapter(adapter);

        // Focus is requested one second later because the rows and their inner lists have no
        // children right after setAdapter; the message code is ignored.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Focus the first item of the first row's inner list
            if (recyclerViewTV != null && recyclerViewTV.getChildCount() > 0) {

                // Row 0 is the JingShi row (see ShareCourseAdapter.getItemViewType). Its root must
                // be a LinearLayout holding a RecyclerViewTV with id recycler_view; an inner list
                // with no child yet gets no focus.
                RecyclerViewTV firstChild = (RecyclerViewTV) ((LinearLayout) recyclerViewTV.getChildAt(0)).findViewById(R.id.recycler_view);
                if (firstChild.getChildCount() > 0) {
                    firstChild.getChildAt(0).requestFocus();
                }
            }
        }
    };
}

/*
 * Shows the course navigation screen as a vertical list on a RecyclerViewTV, with every row
 * supplied by CourseraNavAdapter.
 */
package com.melroria.family.ui.coursera;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.ui.coursera.adapter.CourseraNavAdapter;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.RecyclerViewTV;

public class CourseraNavActivity extends BasisActivity {

    private CourseraNavAdapter adapter;
    private RecyclerViewTV recyclerViewTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coursera_nav);

        recyclerViewTV = (RecyclerViewTV) findViewById(R.id.recycler_view);
        // The shared layout helper sizes the list to full width and content height before the
        // layout manager and adapter are attached.
        LayoutParamUtils.getInstances().setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1, 90, 78, 58, recyclerViewTV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A vertical LinearLayoutManager stacks the rows so that D-pad up and down move between
        // them.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTV.setLayoutManager(layoutManager);
        // The adapter gets this activity as its context and is the only source of the list's rows.
        adapter = new CourseraNavAdapter(this);
        recyclerViewTV.setAdapter(adapter);
    }

}

/*
 * Shows the courses for one age tag: a list of course labels beside a five-column grid of courses.
 * onCreate reads the AgeTag from the "agetag" extra, shows its name and requests the tag's labels.
 * When they arrive they fill the list and the first label's courses are loaded. Selecting another
 * label loads that label's courses. Each course request gets a sequence number so only the newest
 * response replaces the grid's adapter. onKeyDown moves focus between grid and list and throttles
 * up/down presses.
 */
package com.melroria.family.ui.coursera.agetag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.CourseraLabelsCallback;
import com.melroria.family.callback.CourserasCallback;
import com.melroria.family.k12.R;
import com.melroria.family.model.AgeTag;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.CourseraLabel;
import com.melroria.family.model.CourseraLabels;
import com.melroria.family.model.Courseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.view.CheckedableListView;
import com.melroria.family.view.RecyclerViewTV;

public class AgeTagCourserasActivity extends BasisActivity {
    private CheckedableListView memListView ;
    private TextView ageTagText;
    private RecyclerViewTV courseraList ;
    private AgeTagCategoryAdapter ageTagCategoryAdapter;
    /**
     * Null until the first course response arrives, then replaced by a new adapter on each
     * accepted response or on an empty label result.
     */
    private AgeTagCourseraAdapter ageTagCourseraAdapter;
    private AgeTag ageTag ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agetag_courseras);

        // The extra must be present: assign and the label request below both read fields of
        // ageTag.
        ageTag = (AgeTag) getIntent().getParcelableExtra("agetag");
        // Runs before assign, which needs ageTagText to be found first.
        init();

        assign();
        // The labels result goes to courseraCategoryCallback, which either fills the list or sets
        // an empty grid.
        client.courseraLabels(mContext,"0", ageTag.id, courseraCategoryCallback);
    }

    private void init(){
        ageTagText = (TextView)findViewById(R.id.age_tag);
        courseraList = (RecyclerViewTV)findViewById(R.id.recycler_view);
        memListView= (CheckedableListView) findViewById(R.id.list_view);

        ageTagCategoryAdapter = new AgeTagCategoryAdapter(this);
        memListView.setAdapter(ageTagCategoryAdapter);

        memListView.setItemsCanFocus(true);
        memListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Makes the highlighted label also the checked one, then starts a new course
                // request for it, so each selection change costs one request.
                memListView.setSelection(i);
                memListView.setItemsCanFocus(true);
                memListView.setItemChecked(i,true);
                CourseraLabel courseraLabel = (CourseraLabel) adapterView.getItemAtPosition(i);
                findCourserasByThemeId(courseraLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d("onNothingSelected", "position " + adapterView);
            }
        });

        courseraList.setHasFixedSize(true);

        // Five columns, the same count that the % 5 checks here and in the card key handling rely
        // on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        courseraList.setLayoutManager(gridLayoutManager);
    }

    private void assign(){
        ageTagText.setText(ageTag.tagName);
    }

    private void findCourserasByThemeId(CourseraLabel courseraLabel){
        ArrayMap<String, String> map = new ArrayMap<>();
        // Asks for a single page of up to 300 courses; no further pages are requested.
        map.put("pageNo","1");
        map.put("pageSize","300");
        map.put("tag",ageTag.id);
        ApiClient.instance().findCourserasByThemeId(mContext,map, courseraLabel.getId(),courserasCallback());
    }

    private int courserasRequestSeq = 0;

    private CourserasCallback courserasCallback(){
        // Each request takes the next number and its callback keeps it. Example: label A gets 1,
        // then label B gets 2; if A's response arrives after B's, 1 != 2 and it is dropped, so the
        // grid always matches the newest selection.
        final int requestSeq = ++courserasRequestSeq;
        return new CourserasCallback() {
            @Override
            public void onSuccess(Courseras courseras) {
                if (requestSeq != courserasRequestSeq) {
                    return;
                }
                // A fresh adapter and click listener are set for every accepted response rather
                // than updating the old one.
                ageTagCourseraAdapter = new AgeTagCourseraAdapter(mContext,courseras.getPageData());
                courseraList.setAdapter(ageTagCourseraAdapter);

                ageTagCourseraAdapter.setOnItemClickListener(new AgeTagCourseraAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Coursera coursera, int position) {
                        startActivity(new Intent(mContext,CourseraActivity.class)
                                .putExtra("coursera", coursera));
                    }
                });

                // After the grid fills, focus returns to the last selected label so the user can
                // keep moving through labels.
                memListView.getChildAt(memListView.getLastSelectItem()).requestFocus();
            }

            @Override
            public void onFailure(BaseException e) {
                // Failures only show a toast and leave the current grid in place; the sequence
                // number is not checked here.
                Toast.makeText(getApplication(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        };
    }


    private CourseraLabelsCallback courseraCategoryCallback = new CourseraLabelsCallback() {
        @Override
        protected void onSuccess(CourseraLabels courseraLabels) {
            // With no labels, the label list is cleared and the grid gets an adapter built with a
            // null list.
            if (courseraLabels == null || courseraLabels.getData() == null || courseraLabels.getData().isEmpty()) {
                ageTagCategoryAdapter.setData(null);
                ageTagCourseraAdapter = new AgeTagCourseraAdapter(mContext,null);
                courseraList.setAdapter(ageTagCourseraAdapter);
                return;
            }

            ageTagCategoryAdapter.setData(courseraLabels.getData());
            // Loads the first label's courses without waiting for a selection.
            findCourserasByThemeId(courseraLabels.getData().get(0));
        }

        @Override
        protected void onFailure(BaseException exception) {
            Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };


    int position = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Read once per press and used only by the up/down throttle.
        long currentTime = System.currentTimeMillis();
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (memListView.hasFocus()) {
                    // When RIGHT leaves the label list, the last selected label keeps a selected
                    // background while focus is in the grid; break lets the default handler move
                    // focus.
                    memListView.getChildAt(memListView.getLastSelectItem()).setBackgroundResource(R.drawable.bg_category_selected);
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // When the focused course is in the first column, LEFT restores the selector
                // background and returns focus to the last selected label, consuming the key.
                if(ageTagCourseraAdapter != null && ageTagCourseraAdapter.getFocusedPosition()%5 == 0){
                    memListView.getChildAt(memListView.getLastSelectItem()).setBackgroundResource(R.drawable.bg_category_selector);
                    memListView.getChildAt(memListView.getLastSelectItem()).requestFocus();
                    return true;
                }
                break;

            // Up/down presses closer than 200 ms apart are consumed without moving focus
            case KeyEvent.KEYCODE_DPAD_UP:
                // The timestamp only changes when a press gets through. Example: accepted at 1000
                // ms, a press at 1150 is consumed, and one at 1210 passes and becomes the new
                // time.
                if(currentTime - mLastKeyDownTime >= 200){
                    boolean result = super.onKeyDown(keyCode,event);
                    mLastKeyDownTime = currentTime;
                    return result;
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Shares its timestamp with UP, so an UP then a DOWN within 200 ms also consumes
                // the DOWN.
                if(currentTime - mLastKeyDownTime >= 200){
                    boolean result = super.onKeyDown(keyCode,event);
                    mLastKeyDownTime = currentTime;
                    return result;
                }
                return true;
            default:
                break;

        }
        // Other keys, and LEFT or RIGHT presses not consumed above, get default handling.
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Starts at 0, so the first up or down press always passes the 200 ms check.
     */
    private long mLastKeyDownTime = 0;
}

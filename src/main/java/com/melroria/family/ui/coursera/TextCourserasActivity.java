/*
 * Shows the courses for one age tag or theme as a six-column grid for D-pad navigation. onCreate
 * reads the "agetag" and "type" extras and builds the views. It then requests one page of up to
 * 300 courses, by theme id when type is 2 and by age id otherwise. Both requests use the same
 * callback, which fills the grid and opens CourseraActivity for the clicked course. A global
 * "get_focus_center" callback scrolls the grid while the screen exists. Arrow keys pressed less
 * than 150 ms after the last accepted one are swallowed.
 */
package com.melroria.family.ui.coursera;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.CourserasCallback;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.k12.R;
import com.melroria.family.model.AgeTag;
import com.melroria.family.model.Courseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.adapter.TextAdapter;
import com.melroria.family.utils.other_utils.CenterFocusGridLayoutManager;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;
import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

public class TextCourserasActivity extends BasisActivity implements RecyclerViewTV.OnItemListener {

    /**
     * Only recyContent is filled; listContent is hidden in initView and gets no adapter.
     */
    private RecyclerViewTV recyContent,listContent;

    private LinearLayout llContent;

    private int listSelectPos = 0;

    /**
     * Read from the "type" extra with a default of 1; only 2 switches to the theme lookup.
     */
    private int type;

    private AgeTag ageTag;
    /**
     * Time of the last arrow key passed on to the framework; it starts at 0, so the first press is
     * always accepted.
     */
    private long mLastKeyDownTime = 0;
    private TextView ageTagText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agetag_courseras_new);
        LogUtils.d("TextCourserasActivity-onCreate()");

        // The tag's id drives the course request and its tagName fills the title label.
        ageTag = getIntent().getParcelableExtra("agetag");
        type = getIntent().getIntExtra("type", 1);

        initView();

        if (type == 2) {
            findCourserasByThemeId(ageTag.id);
        } else {
            findCourserasByAgeId(ageTag.id);
        }
        if(ageTag!=null) {
            ageTagText.setText(ageTag.tagName);
        }

    }

    private void initView() {

        llContent = (LinearLayout) findViewById(R.id.ll_content);

        recyContent = (RecyclerViewTV) findViewById(R.id.recyContent);
        listContent= (RecyclerViewTV) findViewById(R.id.listContent);
        listContent.setVisibility(View.GONE);
        ageTagText= (TextView) findViewById(R.id.age_tag);

        // Six spans per row in a vertical grid.
        CenterFocusGridLayoutManager manager = new CenterFocusGridLayoutManager(TextCourserasActivity.this, 6, true, true, true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyContent.setLayoutManager(manager);
        recyContent.setFocusable(false);
        recyContent.addItemDecoration(new SpaceItemDecoration(0, (int) getResources().getDimension(R.dimen.my_px_9), 0, (int) getResources().getDimension(R.dimen.my_px_9)));
        recyContent.setOnItemListener(this);
        recyContent.setSelectedItemAtCentered(false);
        recyContent.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_101), (int) getResources().getDimension(R.dimen.my_px_101));

        // Lets other screens scroll this grid by position. The parameter must be an Integer,
        // because a null or other type fails the cast. It is removed in onDestroy so the registry
        // stops holding this activity.
        CallbackManager.getInstance().addCallback("get_focus_center", new IGlobalCallback() {
            @Override
            public void executeCallback(@Nullable Object params) {
                int position = (int) params;
                recyContent.smoothScrollToPosition(position);
            }
        });



}


    private void findCourserasByThemeId(String id) {
        ArrayMap<String, String> params = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params = new ArrayMap<>();
        }
        // Only page 1 with a size of 300 is requested, so any courses beyond the first 300 never
        // appear.
        params.put("pageNo", "1");
        params.put("pageSize", "300");
        ApiClient.instance().findCourserasByThemeId(mContext, params, id, courserasCallback());
    }

    private void findCourserasByAgeId(String id) {
        ArrayMap<String, String> params = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params = new ArrayMap<>();
        }
        params.put("pageNo", "1");
        params.put("pageSize", "300");
        ApiClient.instance().findCourserasByAgeId(mContext, params, id, courserasCallback());
    }

    private CourserasCallback courserasCallback() {
        return new CourserasCallback() {
            @Override
            public void onSuccess(final Courseras courseras) {
                // The adapter is replaced with each successful reply, and positions in the grid
                // match indexes in getPageData.
                recyContent.setAdapter(new GeneralAdapter((new TextAdapter(getApplication(), courseras.getPageData()))));
                recyContent.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {

                        // The clicked course is passed as a Parcelable under "coursera", and this
                        // screen's own "vfrom" extra is forwarded, defaulting to 3.
                        startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera", (Parcelable) courseras.getPageData().get(position))
                                .putExtra("vfrom", getIntent().getIntExtra("vfrom",3)));
                    }
                });
                recyContent.setDelayDefaultSelect(0,100);
            }

            @Override
            public void onFailure(BaseException exception) {
                // A failure only shows the exception message; the grid stays as it was.
                Toast.makeText(getApplication(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the four arrow keys are throttled; every other key goes straight to the superclass.
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                long nowTime = System.currentTimeMillis();
                boolean result;
                // The timestamp moves only when a key is accepted. For example, presses at 1000 ms
                // and 1100 ms give one move, since the second is consumed by returning true. A
                // press at 1160 ms is 160 ms after the last accepted one and moves focus again. So
                // a held key moves focus at most once every 150 ms.
                if (nowTime - mLastKeyDownTime < 150) {
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                    mLastKeyDownTime = nowTime;
                }
                return result;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // The name is hidden before a move only in the course grid, but onItemSelected shows it
        // again for whichever list reports the selection.
        if (parent == recyContent) {
            if (itemView.findViewById(R.id.coursera_name) != null) {
                itemView.findViewById(R.id.coursera_name).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if (itemView.findViewById(R.id.coursera_name) != null) {
            itemView.findViewById(R.id.coursera_name).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV recyclerViewTV, View view, int i) {

    }

    @Override
    protected void onDestroy() {
        // Removing the key here matches its registration in initView; without it, later triggers
        // would scroll a destroyed activity's view.
        CallbackManager.getInstance().removeCallback("get_focus_center");
        super.onDestroy();
    }

    /**
     * Handles no messages; anything sent to it is ignored.
     */
    Handler mFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

}

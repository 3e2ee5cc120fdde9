/*
 * Shows a horizontal TV-style list whose items come from a GeneralAdapter wrapping a
 * RecyclerViewOpenPresent, with a MainUpView drawing a highlight over the selected item. onCreate
 * builds the list first and then the highlight bridge. The list's selection callbacks then move
 * that highlight, using oldView as the shared record of which item carries it. Key presses only
 * record their code in keydirect before the default handling runs.
 */
package com.melroria.family.func.babyzone.activity;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.bridge.RecyclerViewBridge;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.babyzone.present.RecyclerViewOpenPresent;
import com.melroria.family.func.membercenter.present.ListViewAdapter;
import com.melroria.family.model.MemberPrivilegeBean;
import com.melroria.family.model.VipBean;
import com.melroria.family.view.MainUpView;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import rx.Subscription;

public class ActivityBabyOpen extends BasisActivity implements View.OnClickListener, RecyclerViewTV.OnItemListener {

    private VipBean vipBean;
    private Subscription subscription;
    private MainUpView mainUpView1;
    private ListView list;
    private ImageView imgPay;
    private LinearLayout llmember;
    private RecyclerViewTV mRecyclerView;

    private RecyclerViewBridge mRecyclerViewBridge;
    /**
     * Item that last received the highlight. The selection callbacks set it, and the next
     * pre-select hands it back to the bridge to remove the highlight. It is null until the first
     * selection.
     */
    private View oldView;
    private RecyclerViewOpenPresent mRecyclerViewPresenter;
    private GeneralAdapter mGeneralAdapter;
    private ListViewAdapter mListAdapter;

    private TextView tvDay;
    private TextView tvTemp1;
    private TextView tvTemp2;
    private TextView tvTemp3;
    private TextView tvTemp4;
    private TextView tvDate;
    private LinearLayout llDate;
    private LinearLayout llbg;

    int lastSelected = 0;
    /**
     * Code of the most recent key press seen by onKeyDown, kept whether or not the key is handled
     * further.
     */
    int keydirect = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyzone_open);
        // Order matters: initView registers the item listener, and its callbacks dereference
        // mRecyclerViewBridge, which initbridge assigns.
        initView();
        initbridge();
    }

    void initView() {
        mRecyclerView = (RecyclerViewTV) findViewById(R.id.recyclerView);
        initRecyclerViewGridLayout(null);
    }

    private void initbridge() {
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainUpView1.setEffectBridge(new RecyclerViewBridge());
        mainUpView1.setX(getResources().getDimension(R.dimen.my_px_300));

        // Reads back the bridge installed just above, so the cast holds only while setEffectBridge
        // is given a RecyclerViewBridge.
        mRecyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
        mRecyclerViewBridge.setUpRectResource(R.color.transparent);
        float density = getResources().getDisplayMetrics().density;
        // All four edges are multiplied by zero, so the highlight rectangle gets no padding at any
        // screen density.
        RectF receF = new RectF(0 * density, 0 * density, 0 * density, 0 * density);
        mRecyclerViewBridge.setDrawUpRectPadding(receF);
        mRecyclerViewBridge.setVisibleWidget(false);
    }

    private void initRecyclerViewGridLayout(ArrayList<MemberPrivilegeBean> beanList) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The RecyclerView container is made non-focusable so that d-pad focus goes to its item
        // views instead.
        mRecyclerView.setFocusable(false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnItemListener(this);
        mRecyclerViewPresenter = new RecyclerViewOpenPresent(this, null);

        mGeneralAdapter = new GeneralAdapter(mRecyclerViewPresenter);
        mRecyclerView.setAdapter(mGeneralAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Clears the highlight from the previously selected item before the new one takes it. On
        // the very first selection oldView is still null.
        mRecyclerViewBridge.setUnFocusView(oldView);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // Moves the highlight onto the newly selected item and remembers that item for the next
        // onItemPreSelected.
        mRecyclerViewBridge.setFocusView(itemView, 1.0f);
        oldView = itemView;
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        mRecyclerViewBridge.setFocusView(itemView, 1.0f);
        oldView = itemView;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keydirect = keyCode;
        return super.onKeyDown(keyCode, event);
    }

    Handler mFocusHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        }

    };
}

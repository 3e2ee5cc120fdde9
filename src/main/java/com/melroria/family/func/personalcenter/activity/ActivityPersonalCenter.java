/*
 * Shows the personal-center screen as a single-column vertical RecyclerViewTV, filled by a
 * personalcenter RecyclerViewPresenter over seven strings "0" to "6". onCreate inflates the
 * layout, configures the list in initView before initData attaches the adapter, and installs a
 * global focus listener that hands focus back whenever it would be lost. onKeyDown counts D-pad
 * centre presses and opens QRCodeActivity with flag 20 on every third one. onDestroy posts an
 * OnDestroyEvent on RxBus before the base teardown.
 */
package com.melroria.family.func.personalcenter.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.bridge.RecyclerViewBridge;
import com.melroria.family.event.OnDestroyEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.personalcenter.present.RecyclerViewPresenter;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.MainUpView;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import rx.Subscription;

public class ActivityPersonalCenter extends BasisActivity implements RecyclerViewTV.OnItemListener {
    private RecyclerViewTV recyclerViewTV;
    private RecyclerViewPresenter recyclerViewPresenter;
    private ArrayList<String> list = new ArrayList<>();
    private MainUpView mainUpView1;
    private RecyclerViewBridge mRecyclerViewBridge;
    private View oldView;
    /**
     * Holds the key code of the most recent onKeyDown call.
     */
    int keyDirect = 0;
    private Subscription subscriptionpay;
    /**
     * Counts centre-key presses since the last QR screen launch; it takes values 0 to 2 between
     * launches and is reset when it reaches 3.
     */
    int okCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // initView must run before initData, because initData calls setAdapter on the
        // recyclerViewTV field that initView assigns.
        initView();
        initData();
        // When focus would leave every view, the view that just lost it requests focus again, so
        // the screen always keeps a focused view for the D-pad to move from.
        findViewById(R.id.ll_content).getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v("newFocus===", "newFocus==" + newFocus);
                if (newFocus == null) {
                    oldFocus.requestFocus();
                }
            }
        });
    }
    private void initData() {
        // Builds seven entries, "0" through "6", as the list handed to the presenter.
        for (int i = 0; i < 7; i++) {
            String s = new String();
            s = ""+i;
            list.add(s);
        }
        recyclerViewPresenter = new RecyclerViewPresenter(this, list, 5);
        // The adapter wraps the presenter, and the RecyclerView reads its rows through that
        // adapter.
        GeneralAdapter adapter = new GeneralAdapter(recyclerViewPresenter);
        recyclerViewTV.setAdapter(adapter);

    }

    private void initView() {
        recyclerViewTV = (RecyclerViewTV)findViewById(R.id.recyclerView);
        // A GridLayoutManager with span count 1 and vertical orientation lays the items out as a
        // single column.
        GridLayoutManager gridlayoutManager = new GridLayoutManager(this, 1);
        gridlayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerViewTV.setLayoutManager(gridlayoutManager);
        // The RecyclerView itself is made non-focusable, so D-pad focus lands on its item views.
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(0, (int)getResources().getDimension(R.dimen.my_px_9), 0, (int)getResources().getDimension(R.dimen.my_px_9)));
        recyclerViewTV.setOnItemListener(this);
        recyclerViewTV.setSelectedItemAtCentered(false);
        recyclerViewTV.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_501), (int) getResources().getDimension(R.dimen.my_px_501));
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {

            }
        });
    }
    /**
     * Configures MainUpView's RecyclerViewBridge with white_light_10 as the highlight image and a
     * 10dp padding on all four sides, then hides it.
     */
    private void initbridge() {
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainUpView1.setEffectBridge(new RecyclerViewBridge());
        mRecyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
        mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
        float density = this.getResources().getDisplayMetrics().density;
        // Multiplying by density converts 10dp to pixels; at density 2.0 each side gets 20px.
        RectF receF = new RectF(10 * density, 10 * density, 10 * density, 10 * density);
        mRecyclerViewBridge.setDrawUpRectPadding(receF);
        mRecyclerViewBridge.setVisibleWidget(false);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        keyDirect = keyCode;
        Log.v("onitempreselected","keyCode=="+keyCode);
        // Three presses step okCount to 1, 2 and then 3, and the third press resets it to 0 and
        // starts QRCodeActivity. Each press still goes on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
            okCount++;
            if (okCount == 3) {
                okCount = 0;
                //跳转二维码界面，传参flag=20
                startActivity(new Intent(this, QRCodeActivity.class).putExtra("flag", 20));
            }
        }
        // Returning the base result keeps default handling, including back, for every key.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        Log.v("onitempreselected","position=="+position);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }
    @Override
    protected void onDestroy() {
        Logger.i(TAG, "sendMessage OnDestroyEvent");
        // The event is sent before super.onDestroy, while the activity is still live, so
        // subscribers receive this instance before teardown.
        RxBus.sendMessage(new OnDestroyEvent(this));
        super.onDestroy();
    }
}

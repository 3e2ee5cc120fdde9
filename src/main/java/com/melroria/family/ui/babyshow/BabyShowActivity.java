/*
 * Shows a four-column grid of baby shows under three tabs (hot, popular, latest). The grid is
 * driven by D-pad focus rather than touch. When a tab gets focus, focusChange requests page 1 with
 * up to 300 items, using hotspot 0, 1 or 2. Each request gets a callback from babyShowsCallback,
 * which rebuilds the adapter unless a newer request has been made since. onKeyDown moves focus by
 * hand between the record button, the grid and the tabs, using the adapter's focus positions and
 * the selectedLabel id that the focus listeners keep. An audit event from RxBus switches the
 * screen to the latest tab and reloads it.
 */
package com.melroria.family.ui.babyshow;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.callback.BabyShowsCallback;
import com.melroria.family.event.AuditResultEvent;
import com.melroria.family.func.babyshow.activity.BabyShowOpenActivity;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.BabyShows;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.service.HeartService;
import com.melroria.family.ui.babyshow.adapter.BabyShowAdapter;
import com.melroria.family.utils.CameraHelper;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.SpaceItemDecoration;

import rx.Subscription;
import rx.functions.Action1;

public class BabyShowActivity extends BasisActivity {
    private Subscription auditResultScription;
    private RadioButton popularRadio;
    private RadioButton hotRadio;
    private RadioButton latestRadio;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private BabyShowAdapter babyShowAdapter;
    private Button recordButton;
    /**
     * View id of the tab whose list was last requested or left. It starts at 0, so the first tab
     * to gain focus differs from it and triggers a load.
     */
    private int selectedLabel = 0;
    /**
     * Set by focusChange and cleared only by the newest request's callback. While it is true,
     * DPAD_RIGHT from a tab is swallowed so focus cannot enter a grid that is about to be
     * replaced.
     */
    private boolean isReresh;
    /**
     * Bumped once per callback created; a callback acts only if its captured value still equals
     * this.
     */
    private int requestSeq;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_show);

        View layout = findViewById(android.R.id.content);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        // Tab-to-tab moves check the new tab and load it if it differs from selectedLabel. A move
        // from a FrameLayout to a tab only checks the tab, without reloading. A move from a tab to
        // a FrameLayout records the tab being left, so DPAD_LEFT can return to it.
        vto.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (oldFocus instanceof RadioButton && newFocus instanceof RadioButton) {
                    ((RadioButton) newFocus).setChecked(true);

                    if (selectedLabel != newFocus.getId()) {
                        selectedLabel = newFocus.getId();
                        focusChange(newFocus);
                    }
                } else if (oldFocus instanceof FrameLayout && newFocus instanceof RadioButton) {
                    Log.v("focus", "selected Label " + selectedLabel);
                    ((RadioButton) newFocus).setChecked(true);
                } else if (oldFocus instanceof RadioButton && newFocus instanceof FrameLayout) {
                    selectedLabel = oldFocus.getId();
                } else if (oldFocus instanceof FrameLayout && newFocus instanceof FrameLayout) {


                }
            }
        });
        init();
    }

    private void init() {
        hotRadio = (RadioButton) findViewById(R.id.hot);
        popularRadio = (RadioButton) findViewById(R.id.popular);
        latestRadio = (RadioButton) findViewById(R.id.latest);
        recordButton = (Button) findViewById(R.id.record);
        // Below Lollipop the record button is hidden and given a listener that does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            recordButton.setVisibility(View.GONE);
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            recordButton.setVisibility(View.VISIBLE);
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without login, QRCodeActivity opens with flag 0. With login, recording
                    // starts only if at least one camera is reported; otherwise a toast is shown.
                    if (Preferences.isLogin()) {
                        if (CameraHelper.getNumberOfCameras() > 0) {
                            HeartService.startCheckCamera();
                            startActivity(new Intent(BabyShowActivity.this, BabyShowRecorderActivity.class));
                        } else {
                            Toast.makeText(BabyShowActivity.this, "没有检测到摄像头，请检查摄像头是否已正确连接", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        startActivity(new Intent(BabyShowActivity.this, QRCodeActivity.class).putExtra("flag", 0));
                    }
                }
            });
        }


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new SpaceItemDecoration(8, 8, 8, 8));
        recyclerView.setHasFixedSize(true);

        // The column count of 4 is what onKeyDown assumes in its first-row (< 4) and first-column
        // (% 4 == 0) checks.
        gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The global listener ignores focus that arrives with no RadioButton or FrameLayout as the
        // old focus. This per-view listener is what loads the hot list when requestFocus below
        // gives the hot tab its first focus.
        hotRadio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((RadioButton) v).setChecked(true);
                    if (selectedLabel != v.getId()) {
                        selectedLabel = v.getId();
                        focusChange(v);
                    }
                }
            }
        });
        // Pressing up from the hot tab goes to the record button.
        hotRadio.setNextFocusUpId(R.id.record);
        hotRadio.requestFocus();

        // Kept so onDestroy can unsubscribe. This path requests the latest list directly, without
        // showing the dialog or setting isReresh.
        auditResultScription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof AuditResultEvent) {
                    Toast.makeText(mContext, "您的作品已经通过审核！", Toast.LENGTH_SHORT).show();

                    latestRadio.requestFocus();
                    latestRadio.setChecked(true);
                    ArrayMap<String, String> latestMap = new ArrayMap<>();
                    latestMap.put("pageNo", "1");
                    latestMap.put("pageSize", "300");
                    latestMap.put("hotspot", "2");
                    client.babyshows(mContext, latestMap, babyShowsCallback(2));

                }
            }
        });
    }

    /**
     * Builds the callback for one request. The sequence number is taken when the callback is
     * created, not when the response arrives. Example: focusing hot (seq 1) and then popular (seq
     * 2) leaves requestSeq at 2. A late hot response then fails 1 != 2 and is dropped, so only the
     * popular list is shown. type goes to the adapter as 0, 1 or 2.
     */
    private BabyShowsCallback babyShowsCallback(int type) {
        final int seq = ++requestSeq;
        return new BabyShowsCallback() {
            @Override
            protected void onSuccess(final BabyShows babyShows) {
                if (seq != requestSeq) {
                    return;
                }
                // A new adapter is built for every accepted response, so the focus positions read
                // in onKeyDown start over with each list.
                babyShowAdapter = new BabyShowAdapter(BabyShowActivity.this, type, babyShows.getPageData());
                recyclerView.setAdapter(babyShowAdapter);

                babyShowAdapter.setOnItemClickListener(new BabyShowAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, BabyShow babyShow, int position) {
                        // The detail screen gets the tapped item, its position and the whole page
                        // list, so it can move between items; source is fixed at 4.
                        startActivity(new Intent(BabyShowActivity.this, BabyShowOpenActivity.class).
                                putExtra("baby_show", babyShow).
                                putExtra("position", position).
                                putExtra("source", 4).
                                putExtra("baby_shows", babyShows.getPageData()));
                    }
                });

                // The flag and dialog are cleared only here and in onFailure for the newest
                // request. A dropped response leaves them in place while the newer request is
                // still pending.
                isReresh = false;
                cancelDialog();
            }

            @Override
            protected void onFailure(BaseException exception) {
                if (seq != requestSeq) {
                    return;
                }
                Toast.makeText(BabyShowActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                isReresh = false;
                cancelDialog();
            }
        };
    }


    /**
     * Shows the dialog and sets isReresh, then picks hotspot 0, 1 or 2 from the focused tab's id.
     * Every request asks for page 1 with up to 300 items.
     */
    public void focusChange(View v) {
        isReresh = true;
        ArrayMap<String, String> hotMap;
        ArrayMap<String, String> popularMap;
        ArrayMap<String, String> latestMap;
        showDialog("");
        switch (v.getId()) {
            case R.id.hot:
                hotMap = new ArrayMap<>();
                hotMap.put("pageNo", "1");
                hotMap.put("pageSize", "300");
                hotMap.put("hotspot", "0");
                client.babyshows(mContext, hotMap, babyShowsCallback(0));
                break;
            case R.id.popular:
                popularMap = new ArrayMap<>();
                popularMap.put("pageNo", "1");
                popularMap.put("pageSize", "300");
                popularMap.put("hotspot", "1");
                client.babyshows(mContext, popularMap, babyShowsCallback(1));
                break;
            case R.id.latest:
                latestMap = new ArrayMap<>();
                latestMap.put("pageNo", "1");
                latestMap.put("pageSize", "300");
                latestMap.put("hotspot", "2");
                client.babyshows(mContext, latestMap, babyShowsCallback(2));
                break;
        }

    }

    /**
     * Time of the last DOWN press that was passed on to super.
     */
    private long mLastKeyDownTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // UP from the first grid row goes to the record button. For example, position 2 passes the
        // < 4 check, while position 5 is left to default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                babyShowAdapter != null &&
                babyShowAdapter.getFocusItemPosition() != -1 &&
                babyShowAdapter.getFocusItemPosition() < 4) {
            Log.i(TAG, "getFocusItemPosition = " + babyShowAdapter.getFocusItemPosition());
            recordButton.requestFocus();

            return true;
        } else if (recordButton.hasFocus() &&
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                gridLayoutManager != null &&
                babyShowAdapter != null) {
            // DOWN from the record button returns to the last focused grid item. If it is not laid
            // out, focus goes to the first visible child; with no children, focus goes to the hot
            // tab.
            View toView = gridLayoutManager.findViewByPosition(babyShowAdapter.getLastFocusItemPosition());
            if (toView == null) {
                toView = recyclerView.getChildAt(0);
                if (toView == null)
                    toView = hotRadio;
            }
            toView.requestFocus();

            return true;
        } else if (
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT &&
                        babyShowAdapter != null &&
                        babyShowAdapter.getFocusItemPosition() != -1 &&
                        babyShowAdapter.getFocusItemPosition() % 4 == 0) {
            Log.i(TAG, "getFocusItemPosition = " + babyShowAdapter.getFocusItemPosition());
            findViewById(selectedLabel).requestFocus();
            return true;
        } else if ((hotRadio.hasFocus() || popularRadio.hasFocus() || latestRadio.hasFocus()) &&
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (isReresh) {
                Log.i(TAG, "radio 向右  正在请求数据 return true");
                return true;
            }
            // Without a layout manager or adapter, this branch returns nothing, and control falls
            // through to the super call at the end.
            if (gridLayoutManager != null && babyShowAdapter != null) {
                View toView = gridLayoutManager.findViewByPosition(babyShowAdapter.getLastFocusItemPosition());
                if (toView == null) {
                    toView = recyclerView.getChildAt(0);
                    if (toView == null)
                        return true;
                }
                toView.requestFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Swallow repeated down presses arriving within 250 ms
            long current = System.currentTimeMillis();
            // The time is stored only when a press is let through. Presses at 1000, 1200 and 1260
            // ms pass, are swallowed (200 < 250) and pass (260 ≥ 250) in turn.
            if (current - mLastKeyDownTime < 250) {
                return true;
            }
            boolean b = super.onKeyDown(keyCode, event);
            mLastKeyDownTime = current;

            return b;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Unsubscribes so later audit events no longer reach this activity's views and client.
        if (auditResultScription != null)
            auditResultScription.unsubscribe();
        super.onDestroy();
    }
}

/*
 * A TV screen listing baby show videos in a five-column grid whose first two positions span the
 * full width, backed by RecyclerViewNewPresenter. getRecyData asks for one 15-item page of a type:
 * the signed-in user's own works for type 3, or hotspot-filtered videos for other types. Its
 * callback replaces or appends the presenter's items and advances pageNo. Reaching the end of the
 * grid requests the next page, guarded by totalNo and oldPage. The presenter reports switches
 * between types through onFocusChange, which reloads page 1. Key handling throttles direction keys
 * and sends an up press from the first row of works to the presenter.
 */
package com.melroria.family.func.babyshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.BabyShowsCallback;
import com.melroria.family.event.AuditResultEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.babyshow.present.RecyclerViewNewPresenter;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.BabyShows;
import com.melroria.family.net.ApiClient;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class BabyShowNewActivity extends BasisActivity implements RecyclerViewTV.OnItemListener, RecyclerViewNewPresenter.onFocusListen {

    private RecyclerViewTV recyclerViewTV;
    private RecyclerViewNewPresenter recyclerViewPresenter;
    private Subscription auditResultScription;


    Boolean pageFinish = false;
    /**
     * Set while one of positions 2 to 6 is selected, and read and cleared by onKeyDown.
     */
    Boolean SelectZero = false;
    /**
     * Next page to request. It advances only after a successful response, so a failed page is
     * requested again.
     */
    private int pageNo = 1;
    private int oldPage = 0;  //老的页码，不允许重复加载
    /**
     * Total page count from the latest successful response; no page beyond it is requested.
     */
    private int totalNo = 1;
    /**
     * Type of the latest request; a response for any other type is dropped.
     */
    private int mType = 0;
    private boolean focusFlag = false;//获取焦点的作品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_show_new);
        initView();
        initData();
        ArrayList<BabyShow> list = new ArrayList();
        // The presenter is created empty after initView and initData, which only register
        // listeners, and before getRecyData, whose callbacks and type-3 branch use it.
        recyclerViewPresenter = new RecyclerViewNewPresenter(mContext, list, mType,9);
        recyclerViewTV.setAdapter(new GeneralAdapter(recyclerViewPresenter));
        setOnFocusChange();
        // The first load of type 0 runs with focusFlag still false, so its items are appended and
        // a focus check is scheduled.
        getRecyData(0, 1);
        auditResultScription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof AuditResultEvent) {
                    Log.v("auditscription", "通过审核");
                    Toast.makeText(mContext, "您的作品已经通过审核！", Toast.LENGTH_SHORT).show();
                    // Only a focus status of 2 or 3 reloads that type from page 1.
                    if (recyclerViewPresenter.getFocusStatus() == 2 || recyclerViewPresenter.getFocusStatus() == 3) {
                        getRecyData(recyclerViewPresenter.getFocusStatus(), 1);
                    }

                }
            }
        });
    }

    /**
     * 根据不同的type 加载recyclerview的数据
     *
     * @param type
     * @param pageNo
     */
    public void getRecyData(int type, int pageNo) {
        // Type and page are recorded before the request so the callback can drop stale responses
        // and tell which page arrived. Page 1 also clears oldPage so paging starts over.
        mType = type;
        this.pageNo = pageNo;
        if (pageNo == 1) {
            oldPage = 0;
        }
        ArrayMap<String, String> hotMap = new ArrayMap<>();
        hotMap.put("pageNo", pageNo + "");
        hotMap.put("pageSize", "15");
        // Type 3 needs a login. Without one, the list is replaced by an empty list and nothing is
        // requested; with one, the user's own works are fetched with no hotspot value.
        if (type == 3) {
            if (!Preferences.isLogin()) {
                ArrayList<BabyShow> list = new ArrayList();
                recyclerViewPresenter.updateItems(list);
            } else {
                ApiClient.instance().babyshownew(mContext, hotMap, "/dz/app/babyshow/video/my/all", babyShowsCallback(type));
            }
        } else {
            // Any other type goes to the shared video endpoint with the type as its hotspot value.
            hotMap.put("hotspot", type + "");
            ApiClient.instance().babyshownew(mContext, hotMap, "/dz/app/babyshow/video", babyShowsCallback(type));
        }
    }

    private BabyShowsCallback babyShowsCallback(final int type) {
        return new BabyShowsCallback() {
            @Override
            protected void onSuccess(BabyShows babyShows) {
                // type is captured per request. For example, if type 2 and then type 3 are
                // requested, the type 2 response returns here and does nothing.
                if (type != mType) {
                    return;
                }
                if (babyShows != null) {
                    totalNo = babyShows.getTotalPage();
                    // pageNo still holds the requested page, since it advances only at the end of
                    // this method.
                    if (BabyShowNewActivity.this.pageNo == 1) {
                        // After a type switch, page 1 replaces the list. An empty page becomes a
                        // list holding one otherwise empty BabyShow with a fixed source value, and
                        // pageNo is left unchanged.
                        if (BabyShowNewActivity.this.focusFlag) {
                            if (babyShows.getPageData() != null && babyShows.getPageData().size() == 0) {
                                ArrayList<BabyShow> arrayList = new ArrayList<>();
                                BabyShow b = new BabyShow();
                                b.setSource(12345);
                                arrayList.add(b);
                                recyclerViewPresenter.updateItems(arrayList);
                                return;
                            }
                            recyclerViewPresenter.updateItems(babyShows.getPageData());
                        } else {
                            // On the first load, items are appended and the handler checks the
                            // first row 100 ms later.
                            recyclerViewPresenter.insertLastItems(babyShows.getPageData());
                            handler.sendEmptyMessageDelayed(10, 100);
                        }
                    } else {
                        recyclerViewPresenter.insertLastItems(babyShows.getPageData());
                    }
                    // Because pageNo advances only here, a failed or dropped response leaves it
                    // unchanged. With totalNo 3, after pages 1 to 3 succeed pageNo is 4.
                    BabyShowNewActivity.this.pageNo = BabyShowNewActivity.this.pageNo + 1;
                    Log.v("pagelistener123", "向下翻页页==" + BabyShowNewActivity.this.pageNo);
                }
            }

            @Override
            protected void onFailure(BaseException exception) {
                // Clearing oldPage lets the paging listener request the failed page again.
                oldPage = 0;
            }
        };
    }

    /**
     * The message code is not checked. If the first child holds a viewpager view that is not
     * visible, btnHotFocus is called.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.v("getfocus123", "获取焦点==" + (recyclerViewTV.getChildAt(0) != null ? recyclerViewTV.getChildAt(0).getVisibility() : null));
            if (recyclerViewTV.getChildAt(0) != null && recyclerViewTV.getChildAt(0).findViewById(R.id.viewpager) != null &&
                    recyclerViewTV.getChildAt(0).findViewById(R.id.viewpager).getVisibility() != View.VISIBLE) {
                recyclerViewPresenter.btnHotFocus();
            }

        }
    };

    private void initData() {
        recyclerViewTV.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                Log.v("pagelistener123", "向下翻页");
                // With totalNo 3, pageNo 4 ends paging here, while pageNo 2 with oldPage 2 is a
                // pending request and is skipped below.
                if (pageNo > totalNo) {
                    Log.v("pagelistener123", "翻到最后一页");
                    recyclerViewTV.setOnLoadMoreComplete();
                } else {
                    // pageNo only moves on success. While a request is pending, oldPage equals
                    // pageNo, so the same page is not requested again.
                    if (oldPage == pageNo) {
                        Log.v("pagelistener123", "不能重复一页==" + pageNo);
                        recyclerViewTV.setOnLoadMoreComplete();
                    } else {
                        oldPage = pageNo;
                        Log.v("pagelistener123", "向下翻页页==" + pageNo);
                        recyclerViewTV.setOnLoadMoreComplete();
                        getRecyData(mType, pageNo);
                    }
                }

            }
        });
    }

    private void initView() {
        recyclerViewTV = (RecyclerViewTV) findViewById(R.id.recyclerView);
        GridLayoutManager gridlayoutManager = new GridLayoutManager(this, 5);
        gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        LayoutParamUtils.getInstances().setLayoutParams(1741, ViewGroup.LayoutParams.MATCH_PARENT, 0, 90, 0, 0, 58, recyclerViewTV);
        recyclerViewTV.setLayoutManager(gridlayoutManager);
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        recyclerViewTV.setOnItemListener(this);
        recyclerViewTV.setSelectedItemAtCentered(false);
        recyclerViewTV.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_181), (int) getResources().getDimension(R.dimen.my_px_181));

        gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Positions 0 and 1 each fill a whole row, so works start at position 2, five per
                // row.
                return i == 0 || i == 1 ? 5 : 1;
            }
        });
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Positions 0 and 1 ignore clicks. A work opens BabyShowOpenActivity with request
                // code 256 and passes the work, its position, source 4 and the presenter's whole
                // list.
                if (position > 1) {
                    startActivityForResult(new Intent(mContext, BabyShowOpenActivity.class).putExtra("baby_show", recyclerViewPresenter.getItem(position)).putExtra("position", position).putExtra("source", 4).putExtra("baby_shows", recyclerViewPresenter.getmLists()),256);
                }

            }
        });
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Hides the bottom bar and play icon, but only on rows that have a bottom bar.
        if (itemView.findViewById(R.id.bottom_bar) != null) {
            itemView.findViewById(R.id.bottom_bar).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.play_image).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {

        // Positions 2 to 6 are the first row of works below the two full-width rows. For example,
        // 4 sets the flag and 7 clears it.
        if (position > 1 && position < 7) {
            SelectZero = true;
        } else {
            SelectZero = false;
        }


        if (itemView.findViewById(R.id.bottom_bar) != null) {
            itemView.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.play_image).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
    }


    private long mLastKeyDownTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("RecyViewHolderonkey", "RecyViewHolder123==" + keyCode);

        long mCurKeyDownTime = 0L;
        boolean handled;
        // A direction key within 150 ms of the last passed one is swallowed and does not restart
        // the timer.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            mCurKeyDownTime = System.currentTimeMillis();
            if (mCurKeyDownTime - mLastKeyDownTime < 150) {
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
                mLastKeyDownTime = mCurKeyDownTime;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        //作品第一排遥控器按上键
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && SelectZero) {
            recyclerViewPresenter.butFocus();
            SelectZero = false;
            return true;
        }
        return handled;
    }

    @Override
    public void onFocusChange(int type) {
        // focusFlag stays true from here on, so every later page-1 response replaces the list
        // instead of appending to it.
        focusFlag = true;
        getRecyData(type, 1);
    }

    private void setOnFocusChange() {
        recyclerViewPresenter.setOnFocusChange(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 513 returned for request 256 calls btnMineFocus.
        if(resultCode == 513 && requestCode == 256){
            recyclerViewPresenter.btnMineFocus();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the audit subscription, the only RxBus subscription this activity holds, before
        // super.onDestroy.
        if (auditResultScription != null) {
            auditResultScription.unsubscribe();
        }
        super.onDestroy();
    }
}

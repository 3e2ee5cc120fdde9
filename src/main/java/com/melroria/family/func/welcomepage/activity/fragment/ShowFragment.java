/*
 * Runs a paged five-column grid of baby show videos on a RecyclerViewTV. Adapter positions 0 and 1
 * span a full row, and later positions are single cells that open BabyShowOpenActivity when
 * clicked. getRecyData fetches one page through ApiClient.babyshownew. Its callback applies a
 * result only while its type still equals mType, so a late reply for an earlier type is dropped.
 * The presenter reports a type change through onFocusChange, which resets paging and reloads page
 * one, while the list's paging listener asks for the next page. An RxBus subscription reloads the
 * current list on AuditResultEvent and is released in onDestroyView.
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.BabyShowsCallback;
import com.melroria.family.event.AuditResultEvent;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.babyshow.activity.BabyShowOpenActivity;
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

/**
 * keycode up:19 down:20 left:21 right:22
 */

public class ShowFragment extends BaseFragment implements RecyclerViewTV.OnItemListener, RecyclerViewNewPresenter.onFocusListen {

    private RecyclerViewTV recyclerViewTV;
    private RecyclerViewNewPresenter recyclerViewPresenter;
    private ProgressBar loading;
    private int parentPos;
    protected ProgressDialog progressDialog;

    /**
     * The paging state, traced: getRecyData sets pageNo to the page asked for, and each successful
     * load then raises it by one. totalNo holds the server's total page count. oldPage remembers
     * the last page that onLoadMoreItems requested, so the same page is not requested twice.
     */
    Boolean pageFinish = false;
    /**
     * True while the selected position is 2 to 6. With positions 0 and 1 each filling a whole row,
     * positions 2 to 6 are the first row of five cells.
     */
    Boolean SelectZero = false;
    private int pageNo = 1;
    private int oldPage = 0;
    private int totalNo = 1;
    private int mType = 0;
    /**
     * Stays false until onFocusChange first runs. While it is false, page-one results are appended
     * and the delayed focus message is posted; after that, page one replaces the items.
     */
    private boolean focusFlag = false;
    private Subscription auditResultScription;
    private long mLastKeyDownTime = 0;

    /**
     * Runs 100 ms after a page-one load that happens before any type change. If the first attached
     * child has a viewpager that is not visible, it calls the presenter's btnHotFocus. If there is
     * no such child or viewpager, it does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (recyclerViewTV.getChildAt(0) != null) {
                if (recyclerViewTV.getChildAt(0).findViewById(R.id.viewpager) != null) {
                    if (recyclerViewTV.getChildAt(0).findViewById(R.id.viewpager).getVisibility() != View.VISIBLE) {
                        recyclerViewPresenter.btnHotFocus();
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_baby_show_new, container, false);

        // initView must run first so recyclerViewTV exists. The adapter starts with an empty list,
        // and getRecyData(0, 1) then loads page one of type 0.
        initView(rootView);
        parentPos = getArguments().getInt("showType");
        initData();
        ArrayList<BabyShow> babyShows = new ArrayList<>();
        recyclerViewPresenter = new RecyclerViewNewPresenter(mContext, babyShows, mType, parentPos);
        recyclerViewTV.setAdapter(new GeneralAdapter(recyclerViewPresenter));
        setOnFocusChange();

        getRecyData(0, 1);
        // On an AuditResultEvent, this shows a toast and, when the presenter's focus status is 2
        // or 3, reloads page one of that status as the type.
        auditResultScription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof AuditResultEvent) {
                    Log.v("auditscription", "通过审核");
                    Toast.makeText(mContext, "您的作品已经通过审核！", Toast.LENGTH_SHORT).show();
                    if (recyclerViewPresenter.getFocusStatus() == 2 || recyclerViewPresenter.getFocusStatus() == 3) {
                        getRecyData(recyclerViewPresenter.getFocusStatus(), 1);
                    }
                }
            }
        });

        return rootView;
    }

    public static ShowFragment newInstance(int parentPos) {
        Bundle args = new Bundle();
        args.putInt("showType", parentPos);
        ShowFragment fragment = new ShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mType and pageNo are set before the request so the callback can reject stale replies and
     * know which page arrived. Example: getRecyData(1, 2) sends pageNo=2, pageSize=15 and
     * hotspot=1 to /dz/app/babyshow/video.
     */
    public void getRecyData(int type, int pageNo) {
        Log.v("keycode====", "获取type==" + type);
        mType = type;
        this.pageNo = pageNo;
        ArrayMap<String, String> hotMap = new ArrayMap<String, String>();
        hotMap.put("pageNo", "" + pageNo);
        hotMap.put("pageSize", "15");
        // Type 3 uses the my/all path with no hotspot and needs a login. When logged out, no
        // request is made: the dialog is cancelled and the presenter gets an empty list.
        if (type == 3) {
            if (!Preferences.isLogin()) {
                cancelDialog();
                ArrayList<BabyShow> babyShows = new ArrayList<>();
                recyclerViewPresenter.updateItems(babyShows);
            } else {
                ApiClient.instance().babyshownew(mContext, hotMap, "/dz/app/babyshow/video/my/all", babyShowsCallback(type));
            }
        } else {
            hotMap.put("hotspot", "" + type);
            ApiClient.instance().babyshownew(mContext, hotMap, "/dz/app/babyshow/video", babyShowsCallback(type));
        }
    }

    /**
     * The dialog is built once and reused, and it cannot be cancelled by the user. Its message is
     * set only when it is created, so the text passed on later calls is not applied.
     */
    protected void showDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyDialog);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    protected void cancelDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * The type is captured per request so the callback can compare it with mType when the reply
     * arrives.
     */
    private BabyShowsCallback babyShowsCallback(final int type) {
        return new BabyShowsCallback() {
            @Override
            protected void onSuccess(BabyShows babyShows) {
                if (type != mType) {
                    return;
                }
                if (babyShows != null) {
                    cancelDialog();
                    totalNo = babyShows.getTotalPage();
                    Log.v("keycode====", "获取update数据pageNo==" + pageNo);

                    Log.v("keycode====", "focusFlag==" + focusFlag);
                    // On page one, the items are replaced after a type change; otherwise they are
                    // appended, and further pages are always appended.
                    if (pageNo == 1) {
                        if (focusFlag) {
                            // An empty page one is replaced by a single BabyShow whose source is
                            // set to 12345. The early return leaves pageNo at 1.
                            if (babyShows.getPageData()!=null && babyShows.getPageData().size() == 0) {
                                ArrayList<BabyShow> babyShowNodata = new ArrayList<BabyShow>();
                                BabyShow nodata = new BabyShow();
                                nodata.setSource(12345);
                                babyShowNodata.add(nodata);
                                recyclerViewPresenter.updateItems(babyShowNodata);
                                return;
                            }

                            recyclerViewPresenter.updateItems(babyShows.getPageData());
                        } else {
                            // Before any type change, page one is appended to the presenter's
                            // list, which starts empty. The handler then checks the first child's
                            // focus after 100 ms.
                            recyclerViewPresenter.insertLastItems(babyShows.getPageData());
                            handler.sendEmptyMessageDelayed(10, 100);
                        }
                    } else {
                        recyclerViewPresenter.insertLastItems(babyShows.getPageData());
                    }

                    // Worked example: page 1 succeeds, so pageNo becomes 2. With totalNo 3, paging
                    // then requests page 2 and then page 3. After that pageNo is 4, which is
                    // greater than 3, so paging stops.
                    pageNo = pageNo + 1;
                    Log.v("pagelistener123", "向下翻页页==" + pageNo);
                    Log.v("keycode====", "pageNo下面==" + pageNo);
                }
            }

            @Override
            protected void onFailure(BaseException exception) {
                // Only a failure for the current type resets oldPage to 0, so onLoadMoreItems may
                // request the same page again.
                if (type == mType) {
                    cancelDialog();
                    oldPage = 0;
                }
            }
        };
    }

    private void initData() {

        // There are three cases. Past the last page, or on a page already requested, the load-more
        // state is only completed. Otherwise the page is recorded in oldPage, the state is
        // completed, and the next page is fetched for the current type.
        recyclerViewTV.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                Log.v("pagelistener123", "向下翻页");
                if (pageNo > totalNo) {
                    Log.v("pagelistener123", "翻到最后一页");
                    recyclerViewTV.setOnLoadMoreComplete();
                } else {
                    if (oldPage == pageNo) {
                        Log.v("pagelistener123", "不能重复一页==" + pageNo);
                        recyclerViewTV.setOnLoadMoreComplete();
                    } else {
                        Log.v("pagelistener123", "向下翻页 oldPage==" + oldPage + "**pageNo==" + pageNo);
                        oldPage = pageNo;
                        Log.v("pagelistener123", "向下翻页页==" + pageNo);
                        recyclerViewTV.setOnLoadMoreComplete();
                        getRecyData(mType, pageNo);
                    }
                }
            }
        });
    }

    private void initView(View view) {
        loading = (ProgressBar) view.findViewById(R.id.loading);
        recyclerViewTV = (RecyclerViewTV) view.findViewById(R.id.recyclerView);

        // Five columns, matching the span size of 5 that positions 0 and 1 take below.
        GridLayoutManager gridlayoutManager = new GridLayoutManager(getActivity(), 5);
        gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        LayoutParamUtils.getInstances().setLayoutParams(1741, ViewGroup.LayoutParams.MATCH_PARENT, 0, 90, 0, 0, 58, recyclerViewTV);

        recyclerViewTV.setLayoutManager(gridlayoutManager);

        recyclerViewTV.setFocusable(false);
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        recyclerViewTV.setOnItemListener(this);
        recyclerViewTV.setSelectedItemAtCentered(false);
        recyclerViewTV.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_181), (int) getResources().getDimension(R.dimen.my_px_181));


        // Positions 0 and 1 take all five spans and so fill a row each; every other position takes
        // one cell.
        gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || position == 1) {
                    return 5;
                }
                return 1;
            }
        });


        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
                  @Override
                  public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                      // Positions 0 and 1 are the full-width rows and open nothing. The item, its
                      // position, source 4 and the whole list are sent with request code 256.
                      // Because the call goes through getActivity(), the result comes back to the
                      // activity, not to this fragment.
                      if (position > 1) {
                          getActivity().startActivityForResult(new Intent(mContext, BabyShowOpenActivity.class)
                                  .putExtra("baby_show", recyclerViewPresenter.getItem(position))
                                  .putExtra("position", position).putExtra("source", 4)
                                  .putExtra("baby_shows", recyclerViewPresenter.getmLists()), 256);

                      }
                  }
              }
        );

    }

    /**
     * Hides bottom_bar and play_image on the given item view when it has a bottom_bar;
     * onItemSelected makes them visible again.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        if (itemView.findViewById(R.id.bottom_bar) != null) {
            itemView.findViewById(R.id.bottom_bar).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.play_image).setVisibility(View.INVISIBLE);
        }
    }

    public void setMineVisible(boolean is) {
        if (recyclerViewPresenter != null) {
            recyclerViewPresenter.setMineVisible(is);
        }
    }

    /**
     * Besides setting SelectZero, this shows the activity's rl_recyclerView for positions 0 and 1
     * and hides it for position 2 and beyond.
     */
    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {

        if (position > 1 && position < 7) {
            SelectZero = true;
        } else {
            SelectZero = false;
        }
        if (itemView.findViewById(R.id.bottom_bar) != null) {
            itemView.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.play_image).setVisibility(View.VISIBLE);
        }
        if (position >= 2) {
            getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    /**
     * Direction keys repeated within 150 ms of the last stamped press are consumed. Other keys
     * always go to the base class. Example: DOWN at 1000 ms stamps the time, so an UP at 1100 ms
     * is consumed and an UP at 1200 ms is handled. If SelectZero is true, that UP calls the
     * presenter's butFocus without changing the stamp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        Log.v("RecyViewHolderonkey", "RecyViewHolder123==" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // 150ms 内的方向键重复按下直接消费
            long curKeyDownTime = System. currentTimeMillis();
            if ( curKeyDownTime - mLastKeyDownTime < 150 ) {
                flag = true;
            } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                flag = super.onKeyDown(keyCode, event);
                mLastKeyDownTime = curKeyDownTime;
            }

            if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                if ( curKeyDownTime - mLastKeyDownTime < 150 ) {
                    flag = true;
                } else {
                    if (SelectZero) {
                        recyclerViewPresenter.butFocus();
                        SelectZero = false;
                        flag = true;
                    } else {
                        flag = super.onKeyDown(keyCode, event);
                        mLastKeyDownTime = curKeyDownTime;
                    }
                }

            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Gives a host the same UP behaviour without the timing check: it moves focus through the
     * presenter and returns true only when SelectZero was set.
     */
    public boolean recyclerViewPresentSetFocus() {
        if (SelectZero) {
            recyclerViewPresenter.butFocus();
            SelectZero = false;
            Log.v("showfragment222", "返回true");
            return true;
        } else {
            return false;
        }
    }

    /**
     * focusFlag makes the coming page one replace the items, and resetting oldPage lets paging
     * request page numbers again for the new type.
     */
    @Override
    public void onFocusChange(int type) {
        showDialog("");
        focusFlag = true;
        oldPage = 0;
        getRecyData(type, 1);
    }

    private void setOnFocusChange() {
        recyclerViewPresenter.setOnFocusChange(this);
    }

    /**
     * Focuses the first attached child's viewpager when it is visible. When the viewpager is
     * missing or not visible, it calls the presenter's butFocus instead. With no attached child it
     * does nothing.
     */
    public void firstRequestFocus() {
            if(recyclerViewTV.getChildAt(0)!=null){
                Log.v("tvshow123456","1down");
            if(recyclerViewTV.getChildAt(0).findViewById(R.id.viewpager)!=null){
                Log.v("tvshow123456","2down");
            if (recyclerViewTV.getChildAt(0).findViewById(R.id.viewpager).getVisibility() != View.VISIBLE) {
                Log.v("tvshow123456","3down");
                recyclerViewPresenter.butFocus();
            }else{
                recyclerViewTV.getChildAt(0).findViewById(R.id.viewpager).requestFocus();
            }
            }else{
                recyclerViewPresenter.butFocus();
            }

        }
    }

    /**
     * Hands focus handling to the presenter's btnMineFocus.
     */
    public void delResultActivity() {
        recyclerViewPresenter.btnMineFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops RxBus events from calling into this fragment after its view is gone.
        if (auditResultScription != null && !auditResultScription.isUnsubscribed()) {
            auditResultScription.unsubscribe();
        }
    }
}

/*
 * Shows one page of layout rows in a vertical, single-column TV list, loading the page from a
 * locally stored copy or from the network. onCreateView reads the page id, showType and version
 * from the arguments set by newInstance, and requestBusItems then picks the source. A network
 * reply goes through mCallback, which builds a LayoutRecyclerViewPresenter over the page's
 * layouts, attaches it and stores the reply's JSON with initSqlit so that a later open can skip
 * the request. mRecyclerView, pageid, parentPos and version are shared by these steps, so the
 * views must be bound before any request starts.
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.welcomepage.activity.model.BusItem;
import com.melroria.family.func.babybus.model.BusItemTest;
import com.melroria.family.func.welcomepage.activity.present.LayoutRecyclerViewPresenter;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.ImageCollectTable;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.provider.DataOper;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.view.GridLayoutManagerTV;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import okhttp3.Response;

public class YoYoFragment2 extends BaseFragment {
    private RecyclerViewTV mRecyclerView;
    private String pageid;
    private int parentPos;
    private ArrayList<BusItemTest> busItemTests;
    private long mLastKeyDownTime = 0;
    private LayoutRecyclerViewPresenter mRecyclerViewPresenter;
    /**
     * Set true only by updateFlag(), and reset to false by onCreateView and updateRecyclerView.
     */
    public Boolean updateFlag;
    private TextView tvTitle;
    private int version;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the request below because the cached path sets the adapter on
        // mRecyclerView at once, before onCreateView returns.
        View v = inflater.inflate(R.layout.activity_baby_bus, container, false);
        initView(v);
        initRecyclerViewGridLayout();
        // getArguments() is non-null only when the fragment is built through newInstance; a
        // missing pageId leads to the fixed page id in the else branch.
        pageid = getArguments().getString("pageId");
        parentPos = getArguments().getInt("showType");
        version = getArguments().getInt("version");
        if (pageid != null) {
            Log.v("requestTime", "开始请求==" + pageid);
            requestBusItems(pageid);
        } else {
            requestBusItems("6f2d0a8263b1466c917df9a76c4d05ef");
        }
        updateFlag = false;
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 静态工厂方法，用传入的参数初始化fragment的参数，
     * 然后返回新的fragment到调用者
     **/
    public static YoYoFragment2 newInstance(int showType, String pageid, int version) {
        // These keys must match the ones read back in onCreateView.
        Bundle bundle = new Bundle();
        bundle.putInt("showType", showType);
        bundle.putString("pageId", pageid);
        bundle.putInt("version", version);
        YoYoFragment2 fragment = new YoYoFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initRecyclerViewGridLayout() {
        // A span count of 1 makes the grid a single vertical column, with one list row per layout.
        LinearLayoutManager layoutManager = new GridLayoutManagerTV(getActivity(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, (int) getResources().getDimension(R.dimen.my_px_9), 0, (int) getResources().getDimension(R.dimen.my_px_9)));
        // can control the item to be centered
        mRecyclerView.setSelectedItemAtCentered(true);
        mRecyclerView.setSelectedItemOffset((int) getResources().getDimension(R.dimen.my_px_301), (int) getResources().getDimension(R.dimen.my_px_101));

        mRecyclerView.setFocusable(false);
    }

    private void initView(View v) {
        mRecyclerView = (RecyclerViewTV) v.findViewById(R.id.recyclerView);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View view, int position) {
                // Looks up the clicked item's current course; mRequestCourceCallBack opens it when
                // one exists. Rows hold no course item of their own (busItemTests stays empty: the
                // tiles inside open their content), so a click on a row's own area opens nothing.
                if (busItemTests != null && position < busItemTests.size()) {
                    ApiClient.instance().getCurrentCourse(busItemTests.get(position).getCurriculumId(), this, mRequestCourceCallBack);
                }
            }
        });
    }

    /**
     * The adapter is rebuilt from scratch on each reply, so a refresh replaces all rows; when the
     * page is null, nothing is shown or stored and any earlier adapter stays in place.
     */
    OkHttpBaseCallback mCallback = new OkHttpBaseCallback<BaseBean<BusItem>>() {
        @Override
        public void onSuccess(Response response, BaseBean<BusItem> responseObj) {
            busItemTests = new ArrayList<BusItemTest>();
            if (responseObj.getData().getPage() != null) {
                mRecyclerViewPresenter = new LayoutRecyclerViewPresenter(getActivity(), responseObj.getData().getPage().getLayouts(), parentPos);
                mRecyclerView.setAdapter(new GeneralAdapter(mRecyclerViewPresenter));
                initRecyView();
                // initSqlit is called only here, after a reply that has a page, so the stored copy
                // always comes from such a reply.
                initSqlit(responseObj);
            }
        }
    };
    /**
     * desc : 请求当前课程
     */
    private OkHttpBaseCallback<BaseBean<Coursera>> mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {

        @Override
        public void onSuccess(Response response, BaseBean<Coursera> responseObj) {
            Coursera coursera = responseObj.getData();
            if (coursera == null) {
                Log.i(TAG, "没有相关课程");
                return;
            }
            // The Coursera object travels as the "coursera" extra, which the Intent API accepts
            // only for Parcelable or Serializable values.
            startActivity(new Intent(getActivity(), CourseraActivity.class).putExtra("coursera", coursera));
        }
    };

    /**
     * Uses the stored copy when DataOper.CheckVersion accepts it for this page's key and version;
     * that path neither goes through mCallback nor calls initSqlit. Otherwise the request is sent,
     * and mCallback finishes the work when the reply arrives.
     */
    private void requestBusItems(String pagerId) {
        // The key is the API domain plus "/dz/app/page/record/" plus pageid, the same key
        // initSqlit writes; for a page id "a1" it ends in "/dz/app/page/record/a1".
        if (DataOper.CheckVersion(getActivity().getContentResolver(), ApiClient.API_DOMAIN_NAME + "/dz/app/page/record/" + pageid, version)) {
            String retString = DataOper.queryKey(getActivity().getContentResolver(), ApiClient.API_DOMAIN_NAME + "/dz/app/page/record/" + pageid);
            // mCallback.mType is passed as the target type, so Gson parses the stored text into
            // the same BaseBean<BusItem> shape the network callback receives.
            BaseBean<BusItem> responseObj = new Gson().fromJson(retString, mCallback.mType);
            mRecyclerViewPresenter = new LayoutRecyclerViewPresenter(getActivity(), responseObj.getData().getPage().getLayouts(), parentPos);
            mRecyclerView.setAdapter(new GeneralAdapter(mRecyclerViewPresenter));
            initRecyView();
        } else {
            ApiClient.instance().requestBusItems(mContext, mCallback, pagerId);
        }
    }

    /**
     * Skips the stored copy and always asks the network, clearing updateFlag first; the reply
     * rebuilds the adapter and rewrites the stored copy through mCallback.
     */
    public void updateRecyclerView() {
        updateFlag=false;
        ApiClient.instance().requestBusItems(mContext, mCallback, pageid);
    }

    public void updateFlag() {
        updateFlag=true;
    }

    /**
     * Writes the reply as JSON under the page's key with type 1 and this fragment's version,
     * updating the record when checkExistID finds the key and inserting a new one otherwise.
     */
    private void initSqlit(BaseBean<BusItem> responseObj) {
        String retStr = new Gson().toJson(responseObj);
        if (DataOper.checkExistID(getActivity().getContentResolver(), ApiClient.API_DOMAIN_NAME + "/dz/app/page/record/" + pageid)) {
            ImageCollectTable imageCollectTable = new ImageCollectTable();
            imageCollectTable.setKey(ApiClient.API_DOMAIN_NAME + "/dz/app/page/record/" + pageid);
            imageCollectTable.setName(retStr);
            imageCollectTable.setType(1);
            imageCollectTable.setVersion(version);
            DataOper.updateCollectTable(getActivity().getContentResolver(), imageCollectTable);
        } else {
            ImageCollectTable imageCollectTable = new ImageCollectTable();
            imageCollectTable.setKey(ApiClient.API_DOMAIN_NAME + "/dz/app/page/record/" + pageid);
            imageCollectTable.setName(retStr);
            imageCollectTable.setType(1);
            imageCollectTable.setVersion(version);
            DataOper.insertCollectTable(getActivity().getContentResolver(), imageCollectTable);
        }
    }

    /**
     * New params replace the ones from the layout file, so the BELOW rule has to be added again
     * here. Each side margin is 90 scaled px; with a scale of 1.5 it is (int) 135.0 = 135 px.
     */
    private void initRecyView() {
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (90 * LayoutParamUtils.getInstances().getScale());
        params.rightMargin = (int) (90 * LayoutParamUtils.getInstances().getScale());
        params.addRule(RelativeLayout.BELOW, tvTitle.getId());
        // The negative top margin pulls the list 10 px up toward the title.
        params.topMargin = -(10);
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * Gives focus to the first tile of the first row: the row's inner list is found by the id
     * recyclerView, and its first child takes focus. Returns without action when no rows are laid
     * out yet, the row has no inner list or that list is empty, so calling it before the data
     * arrives does nothing.
     */
    public void firstRequestFocus() {
        if (mRecyclerView != null) {
            Log.v("maintap654321","进入firstrequestfocus=="+mRecyclerView.getChildCount());
            if (mRecyclerView.getChildCount()==0){
                return;
            }
            RecyclerView verticalRv = (RecyclerView) mRecyclerView.getChildAt(0).findViewById(R.id.recyclerView);
            if (verticalRv == null) {
                return;
            }
            View horizontalRv = verticalRv.getChildAt(0);
            if (horizontalRv == null) {
                return;
            }
            horizontalRv.requestFocus();
        }
    }
}

/*
 * Shows a single-column vertical list of seven rows on a RecyclerViewTV, with the rows drawn by a
 * RecyclerViewPresenter wrapped in a GeneralAdapter. newInstance stores the showType argument.
 * onCreateView reads it after initView and before initData, so the presenter is built with it. A
 * global focus listener on the ll_content subtree is added in onCreateView and removed in
 * onDestroyView; when focus would go to nothing, it hands focus back to the view that just lost
 * it. firstRequestFocus lets the host move focus onto the first row once rows exist.
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.melroria.family.R;
import com.melroria.family.bridge.RecyclerViewBridge;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.personalcenter.present.RecyclerViewPresenter;
import com.melroria.family.view.MainUpView;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import rx.Subscription;

public class PersonerFragment extends BaseFragment implements RecyclerViewTV.OnItemListener{

    private RecyclerViewTV recyclerViewTV;

    private ArrayList<String> list= new ArrayList<String>();

    private RecyclerViewPresenter recyclerViewPresenter;

    /**
     * Holds the key code most recently seen by onKeyDown.
     */
    int keyDirect = 0;

    private RecyclerViewBridge mRecyclerViewBridge;

    private View oldView;

    private MainUpView mainUpView1;
    private Subscription subscriptionpay;
    private int parentPos;
    private long mLastKeyDownTime = 0L;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_personal_center, container, false);

        initView(rootView);
        // This must run before initData, because initData passes parentPos into the presenter.
        // getArguments returns null unless arguments were set, as newInstance does.
        parentPos = getArguments().getInt("showType");
        initData();
        // The listener is kept in focusListener so onDestroyView can remove this same instance.
        rootView.findViewById(R.id.ll_content).getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v("newFocus===","newFocus==" + newFocus);
                // A null newFocus means focus left every view in the window. Asking oldFocus to
                // take it back keeps the D-pad from losing its place.
                if (newFocus == null){
                    oldFocus.requestFocus();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener before the view is torn down stops the view tree from calling back
        // into this fragment.
        getView().findViewById(R.id.ll_content).getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDestroyView();
    }

    /**
     * Stores parentPos under "showType"; onCreateView reads it back from the arguments.
     */
    public static PersonerFragment newInstance(int parentPos) {
        Bundle args = new Bundle();
        args.putInt("showType", parentPos);
        PersonerFragment fragment = new PersonerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initData(){

        // The list is a field that outlives the view, so clearing it keeps a recreated view from
        // ending up with fourteen entries instead of seven.
        list.clear();
        // Adds the seven strings "0" through "6"; this list and parentPos are handed to the
        // presenter.
        for(int i=0;i<7;i++){
            list.add("" + i);
        }

        recyclerViewPresenter = new RecyclerViewPresenter(getActivity(),list,parentPos);
        // 设置 Adapter
        recyclerViewTV.setAdapter(new GeneralAdapter(recyclerViewPresenter));
    }

    private void initView(View view){
        recyclerViewTV = (RecyclerViewTV)view.findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid act as a one-column list.
        GridLayoutManager gridlayoutManager=new GridLayoutManager(getActivity(),1);
        gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recyclerViewTV.setLayoutManager(gridlayoutManager);

        // The list itself takes no focus, so D-pad focus lands on views inside its rows.
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(0,(int)getResources().getDimension(R.dimen.my_px_9),0,(int)getResources().getDimension(R.dimen.my_px_9)));
        recyclerViewTV.setOnItemListener(this);
        recyclerViewTV.setSelectedItemAtCentered(false);
        recyclerViewTV.setSelectedItemOffset((int)getResources().getDimension(R.dimen.my_px_151), (int)getResources().getDimension(R.dimen.my_px_151));

        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
             @Override
             public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
             }
         }
        );


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyDirect =  keyCode;
        Log.v("onitempreselected", "keyCode==" + keyCode);
        // The key is only recorded here; the base class still decides whether the event is
        // consumed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        Log.v("onitempreselected", "position==" + position);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {


    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    /**
     * Does nothing until the list has at least one attached child. It then focuses the img_head
     * view of getChildAt(0), which is the first attached view and not necessarily adapter position
     * 0 after scrolling.
     */
    public void firstRequestFocus(){
        if(recyclerViewTV!=null && recyclerViewTV.getChildCount()!=0){
             if(recyclerViewTV.getChildAt(0).findViewById(R.id.img_head)!=null){
                 recyclerViewTV.getChildAt(0).findViewById(R.id.img_head).requestFocus();
             }
        }
    }
}

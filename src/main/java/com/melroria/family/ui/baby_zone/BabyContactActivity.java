/*
 * Shows a grid of a child's contacts and refreshes it from the server about every three seconds
 * while the screen is resumed. onResume turns polling on and requests the list. The response
 * callback rebuilds the list through sortResult: an add tile first, then online contacts, then
 * offline ones. Its onFinal schedules the next request, but only while the poll flag is set;
 * onPause and onDestroy clear that flag. Picking a tile opens the number keypad, asks to confirm a
 * delete, or places a call. A successful delete refreshes at once and then moves focus to the tile
 * that took the deleted one's place.
 */
package com.melroria.family.ui.baby_zone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.SorftKeyNumber;
import com.melroria.family.base.BaseDataBindingActivity;
import com.melroria.family.databinding.ActivityBabyContactBinding;
import com.melroria.family.model.BabyContactBean;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.service.HeartService;
import com.melroria.family.ui.contact.BabyContactEditActivity;
import com.melroria.family.ui.contact.adapter.BabyContactAdapter;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class BabyContactActivity extends BaseDataBindingActivity<ActivityBabyContactBinding> {
    private BabyContactAdapter mAdapter;
    /**
     * Number of grid columns, so with five columns the add tile at position 0 sits top-left.
     */
    public static final int LINE_NUM = 5;
    private GridLayoutManager mLayoutManager;

    private Handler handler=new Handler();
    /**
     * Delay in milliseconds before the next poll, counted from when a request finishes rather than
     * when it started.
     */
    private static int KEEP_TIME = 3000;
    /**
     * Posted only by startPoll, so removing it from the handler is enough to stop the next poll.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            requestBabyContact();
        }
    };
    /**
     * List last shown, with the add tile at index 0; onErrorAll reuses it to mark everyone
     * offline.
     */
    private ArrayList<BabyContactBean> beanList;

    /**
     * 该页面启动入口
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BabyContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The title reads "class name" plus a space plus the student name, or just the name when
        // no class name is stored.
        String name= Preferences.getStudentName();
        String className=Preferences.getClassName();
        if(!TextUtils.isEmpty(className)){
            mBinding.mTvRightTitle.setText(className+" "+name);
        }else {
            mBinding.mTvRightTitle.setText(name);
        }
        initRecycleView();
    }

    private void initRecycleView() {
        mLayoutManager = new GridLayoutManager(mContext,LINE_NUM);
        mLayoutManager.setAutoMeasureEnabled(true);
        mBinding.mRecyclerView.setLayoutManager(mLayoutManager);
        mBinding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(16,16,16,16));
        mBinding.mRecyclerView.setFocusable(false);
        mBinding.mRecyclerView.setHasFixedSize(true);
        mBinding.mRecyclerView.setSelectedItemAtCentered(false);
        mBinding.mRecyclerView.setSelectedItemOffset(101, 101);
        // With no item animator, the notifyDataSetChanged that follows every poll redraws without
        // change animations.
        mBinding.mRecyclerView.setItemAnimator(null);

        mBinding.mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                Logger.i(TAG,"mRecyclerView onItemClick position "+position);
                Log.i(TAG, "MyOnItemClickListener click "+position);
                // Position indexes the list built by sortResult, so position 0 is always the add
                // tile.
                BabyContactBean bean=mAdapter.getData().get(position);
                if(HeartService.OffLineFlagStage){
                    showToast("你已离线，请重启应用");
                }else{
                    // "ADDFD" marks the tile that sortResult creates itself; real contacts are not
                    // given this flag there.
                    if(bean.getFlag()!=null&&bean.getFlag().equals("ADDFD")){
                        startActivity(new Intent(mContext,SorftKeyNumber.class));
                    }else {
                        Logger.i(TAG,"onItemClick isEdit"+isEdit);
                        if(isEdit){
                            // View, position and id are kept so that the delete callback can hide
                            // this tile's overlay and changeItemFocus knows where focus should
                            // land.
                            if(parent.getChildViewHolder(itemView)!=null){
                                mFoucsItemView=itemView;
                                mEditPosition=position;
                                mEditId=bean.getId();
                                showDialog();
                            }
                        }else {
                            // A null or "0" online state counts as offline; any other value allows
                            // a call, which still needs a non-empty jid.
                            if(bean.getOnlineState()!=null&&!bean.getOnlineState().equals("0")){
                                if(bean.getJid()!=null&&!bean.getJid().equals("")){
                                    MethodUtils.Call(mContext,bean.getJid());
                                    showToast("正在呼叫用户");
                                }else {
                                    showToast("对方未绑定家联网帐号");
                                }
                            }else {
                                showToast("对方未上线");
                            }
                        }

                    }
                }
            }
        });
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_baby_contact;
    }

    @Override
    protected void initAdapter() {
        mAdapter = new BabyContactAdapter(mContext);
        mAdapter.setHasStableIds(true);
        mBinding.mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // Attaching to the decor view reports focus changes anywhere in the window, not only
        // inside the grid.
        View mContainerView = getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = mContainerView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
        mBinding.mBtnEdit.setOnClickListener(this);
    }

    private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            Log.v(TAG,
                    "newFocus=" + newFocus +
                            " oldFocus=" + oldFocus);
            // onKeyDown reads this to learn whether a grid item holds focus when back is pressed.
            mFoucsView=newFocus;
        }
    };
    @Override
    protected void normalOnClick(View v) {
        switch (v.getId()) {
            // The edit button opens a separate editing screen; it does not call changeEdit.
            case R.id.mBtnEdit:
                BabyContactEditActivity.actionStart(mContext);
                break;
        }
    }
    /**
     * Toggles isEdit and the button label. In the code shown it is called only from onKeyDown
     * while isEdit is true, so there it always leaves edit mode.
     */
    private void changeEdit(){
        Logger.i(TAG,"normalOnClick isEdit "+isEdit);
        if(isEdit){
            isEdit=false;
            mBinding.mBtnEdit.setText(getString(R.string.contact_edit));
        }else {
            isEdit=true;
            mBinding.mBtnEdit.setText(getString(R.string.contact_exit));
        }
        Logger.i(TAG,"normalOnClick end isEdit "+isEdit);

    }
    public boolean isEdit=false;
    private Dialog dialog;
    private View mFoucsView;
    private View mFoucsItemView;
    /**
     * The dialog is built once and then reused; each confirm deletes whatever contact was picked
     * last.
     */
    private void showDialog() {
        if (dialog == null) {
            View view = View.inflate(getApplicationContext(), R.layout.dialog_common_cancle_ok, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(getString(R.string.delete_sure));
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is taken when the item is picked, so a poll that reorders the list
                    // in between does not change which contact this is.
                    requestBabyContactDelete(mEditId);
                    dialog.cancel();
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog = new Dialog(this, R.style.MyDialog1);
            dialog.setContentView(view);
        }
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //在编辑页面返回键按下，消除item的编辑和删除图标显示
        if(isEdit){
            // Only when the focused view is a grid item are its transparent background and delete
            // icon hidden before edit mode is left.
            if(mFoucsView!=null&&mFoucsView.getId()==R.id.itemView&&keyCode == KeyEvent.KEYCODE_BACK ){
                Logger.i(TAG,"焦点在编辑和删除中,返回退出item");
                if(mBinding.mRecyclerView.getChildViewHolder(mFoucsView)!=null){
                    final BabyContactAdapter.GalleryViewHolder tempholder = (BabyContactAdapter.GalleryViewHolder) mBinding.mRecyclerView.getChildViewHolder(mFoucsView);
                    tempholder.mIvTransparentBg.setVisibility(View.GONE);
                    tempholder.mIvDelete.setVisibility(View.GONE);
                }
            }
            //编辑页面返回
            if (keyCode == KeyEvent.KEYCODE_BACK){
                Logger.i(TAG,"返回退出编辑");
                changeEdit();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /************************************** 请求数据接口 *****************************************/

    //宝贝联系人
    private OkHttpBaseCallback<BaseArrayBean<BabyContactBean>> mRequestBabyContactCallback = new OkHttpBaseCallback<BaseArrayBean<BabyContactBean>>() {
        @Override
        public void onSuccess(Response response, BaseArrayBean<BabyContactBean> result) {
            // An empty or null result is only logged, and sortResult still runs, which leaves just
            // the add tile.
            if (result.getData() == null || result.getData().size() == 0) {
                Log.i(TAG, "mRequestBabyContactCallback 列表为空");
            }
            sortResult(result.getData());
        }

        @Override
        public void onErrorAll(Exception e) {
            super.onErrorAll(e);
            // On failure the previous list stays, but every entry is set to "0", so taps report
            // the contact as not online until a poll succeeds.
            if (beanList != null && beanList.size() != 0) {
                for(int i=0;i<beanList.size();i++){
                    beanList.get(i).setOnlineState("0");
                }
                mAdapter.setData(beanList);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFinal() {
            // The next poll is scheduled from here, so polls run back to back with a KEEP_TIME
            // gap.
            startPoll();
        }
    };

    private void requestBabyContact() {
        ApiClient.instance().requestBabyContact(mContext, mRequestBabyContactCallback);
    }

    //宝贝联系人删除
    private OkHttpBaseCallback<BaseErrorBean> mRequestBabyContactDeleteCallback = new OkHttpBaseCallback<BaseErrorBean>() {
        @Override
        public void onSuccess(Response response, BaseErrorBean result) {
            result.showMsg();
            // Tells the next sortResult to move focus, because the deleted tile will vanish from
            // the rebuilt grid.
            isChangeFoucs=true;
            if(mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView)!=null){
                final BabyContactAdapter.GalleryViewHolder tempholder = (BabyContactAdapter.GalleryViewHolder)
                        mBinding.mRecyclerView.getChildViewHolder(mFoucsItemView);
                tempholder.mIvTransparentBg.setVisibility(View.GONE);
                tempholder.mIvDelete.setVisibility(View.GONE);
            }
            // The pending poll is dropped and a fresh request is made now; its onFinal starts the
            // timer again.
            handler.removeCallbacks(runnable);
            requestBabyContact();
        }
    };

    public void requestBabyContactDelete(String id) {
        ApiClient.instance().requestBabyContactDelete(id, mContext, mRequestBabyContactDeleteCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the request so that its onFinal will schedule another poll.
        isPoll = true;
        requestBabyContact();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If a request is still in flight, its onFinal calls startPoll, but with isPoll false
        // nothing is posted.
        stopPoll();
    }
    private boolean isPoll=false;
    private void startPoll() {
        // Removing before posting keeps at most one poll queued, even when startPoll runs twice in
        // a row.
        handler.removeCallbacks(runnable);
        if (isPoll) {
            handler.postDelayed(runnable, KEEP_TIME);
        }
    }
    private void stopPoll() {
        isPoll=false;
        handler.removeCallbacks(runnable);
    }

    /**
     * Online contacts come first, then offline ones, each group in server order. For example, a
     * server list [A off, B on, C off, D on] becomes [add, B, D, A, C].
     */
    private void sortResult(List<BabyContactBean> list){
        beanList = new ArrayList<>();
        BabyContactBean addfrend=new BabyContactBean();
        addfrend.setFlag("ADDFD");
        beanList.add(addfrend);
        if(list!=null){
            int i;
            for(i=0;i<list.size();i++){
                if(list.get(i).isOnline()){
                    beanList.add(list.get(i));
                }
            }
            for(i=0;i<list.size();i++){
                if(!list.get(i).isOnline()){
                    beanList.add(list.get(i));
                }
            }
        }

        mAdapter.setData(beanList);
        mAdapter.notifyDataSetChanged();
        changeItemFocus();
    }

    /**
     * 删除联系人后，移动焦点
     */
    private void changeItemFocus() {
        // With five tiles, deleting position 4 leaves four, and 4 < 4 is false, so focus goes to
        // 3. Deleting position 2 keeps focus on 2, which now holds the next contact. If no view is
        // attached at that position, focus is left as it is.
        if(isChangeFoucs) {
            isChangeFoucs = false;
            int toFocus;
            if(mEditPosition<mAdapter.getData().size()){
                toFocus=mEditPosition;
            }else {
                toFocus=mEditPosition-1;
            }
            View focusView=mLayoutManager.findViewByPosition(toFocus);
            if(focusView!=null){
                focusView.requestFocus();
            }
        }
    }
    private boolean isChangeFoucs;
    private int mEditPosition;
    private String mEditId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops a response still in flight from scheduling more polls after the
        // screen is gone.
        isPoll=false;
        if(dialog!=null && dialog.isShowing()){
            dialog.cancel();
        }
    }

}

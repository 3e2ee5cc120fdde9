/*
 * Shows the user's babies in a horizontal list and lets the user switch the current baby or open
 * the screen that adds a new one. onCreate wires the add button and the list, then babys() fetches
 * the list and babysCallback binds it through a RecyclerViewPresenter. Clicking another baby sends
 * a switch request. Its callback stores the new student and class in Preferences, sends
 * LoginInitDataSucceedEvent and finishes with a result. The focus callbacks and onKeyDown share
 * lastSelected and oldView to move one highlight frame, which uses a different image when the
 * focused item is the current baby.
 */
package com.melroria.family.func.babymanage.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.bridge.RecyclerViewBridge;
import com.melroria.family.callback.BabyInfoCallback;
import com.melroria.family.callback.BabysCallback;
import com.melroria.family.event.LoginInitDataSucceedEvent;
import com.melroria.family.event.PushScanAddStudentEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.babymanage.present.RecyclerViewPresenter;
import com.melroria.family.model.BabyInfo;
import com.melroria.family.model.Babys;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.MainUpView;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class BabyManageActivity extends BasisActivity implements RecyclerViewTV.OnItemListener{

    private RecyclerViewTV babysRecyclerView;
    private Button addButton;
    private Subscription newBabySubscription;
    private GeneralAdapter mGeneralAdapter;
    private RecyclerViewPresenter mRecyclerViewPresenter;
    private MainUpView mainUpView1;
    private RecyclerViewBridge mRecyclerViewBridge;
    /**
     * Last item given the highlight; the next pre-select removes the highlight from it.
     */
    private View oldView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_manage);
        addButton = (Button) findViewById(R.id.new_baby);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZYAgent.onEvent(BaseApplication.getInstance(), "新增宝宝 请求");
                // Flag 2 is passed to QRCodeActivity; the new baby comes back as a
                // PushScanAddStudentEvent on the bus.
                startActivity(new Intent(BabyManageActivity.this, QRCodeActivity.class).putExtra("flag", 2));
            }
        });

        addButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // The frame is cleared while the button has focus, so the highlight does not
                    // stay over a list item the user has left.
                    mRecyclerViewBridge.setUpRectResource(R.color.transparent);
                }
            }
        });

        addButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // DPAD_DOWN moves focus back to the item the user last selected, not to the first
                // item in the list.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && babysRecyclerView !=null ) {
                    // lastSelected is an adapter position, but getChildAt takes an index among the
                    // laid-out children, so the first visible position is subtracted; e.g.
                    // lastSelected 5 with first visible 3 gives child 2.
                    int childIndex = lastSelected-babysRecyclerView.getFirstVisiblePosition();
                    // ViewGroup.getChildAt returns null for an index outside the attached
                    // children, so if that item is scrolled away the key is not consumed and
                    // normal focus search runs.
                    if (babysRecyclerView.getChildAt(childIndex)!=null){
                        babysRecyclerView.getChildAt(childIndex).requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        // The bridge must exist before the list and the button can get focus, because their
        // listeners call mRecyclerViewBridge.
        initbridge();
        babysRecyclerView = (RecyclerViewTV) findViewById(R.id.babys_recycler_view);
        babysRecyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.my_px_16), 0, (int) getResources().getDimension(R.dimen.my_px_16), 0));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(BabyManageActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        babysRecyclerView.setLayoutManager(layoutManager);

        babysRecyclerView.setOnItemListener(this);
        babysRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {

                // With a single baby that baby must be the current one, so no request is sent.
                if (mRecyclerViewPresenter.getItemCount()>1){
                    // The id of the clicked student is compared with the stored current student
                    // id, so a click on the current baby only shows a toast.
                    if (mRecyclerViewPresenter.getBabyInfo().get(position).getStudent().getId().equals(Preferences.getStudentId())){
                        Toast.makeText(mContext,"已经是当前宝宝了", Toast.LENGTH_SHORT).show();
                    }else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            ZYAgent.onEvent(BaseApplication.getInstance(), "切换宝宝 请求");
                            jsonObject.put("studentId", mRecyclerViewPresenter.getBabyInfo().get(position).getStudent().getId());
                            // The body is the JSON object {"studentId": id} sent as UTF-8 JSON;
                            // the id is also passed on to switchBaby separately.
                            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                            client.switchBaby(mContext, requestBody, mRecyclerViewPresenter.getBabyInfo().get(position).getStudent().getId(), respStatusCallback);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    Toast.makeText(mContext,"已经是当前宝宝了", Toast.LENGTH_SHORT).show();
                }

            }
        });
        babys();

        // reload the baby list once a new baby has been added by scanning
        newBabySubscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof PushScanAddStudentEvent) {
                    ZYAgent.onEvent(BaseApplication.getInstance(), "新增宝宝 成功");
                    // The subscription is cancelled before the reload, so only the first add event
                    // after onCreate refreshes the list; later events reach no handler here.
                    newBabySubscription.unsubscribe();
                    babys();
                }
            }
        });
    }

    private BabysCallback babysCallback = new BabysCallback() {
        @Override
        protected void onSuccess(Babys babys) {

            // A null response, null data and an empty list are all treated as having no babies,
            // and any presenter from an earlier load stays in place.
            if (babys !=null && babys.getData()!=null && babys.getData().size()>0){
                // A new presenter and adapter are built on each successful load, which replaces
                // the whole list after a reload.
                mRecyclerViewPresenter = new RecyclerViewPresenter(getApplication(), babys.getData());
                mRecyclerViewPresenter.setOnItemClickListener(new RecyclerViewPresenter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, BabyInfo babyInfo, int position) {
                    }
                });
                babysRecyclerView.setAdapter(new GeneralAdapter(mRecyclerViewPresenter));
                // The list takes default focus only when the user is not on the add button, so a
                // reload does not move focus away from it.
                if (!addButton.isFocused()){
                    babysRecyclerView.setDelayDefaultSelect(0,100);
                }

                // The button is made focusable only after a non-empty list has been bound.
                addButton.setFocusable(true);

            }else {
                Toast.makeText(mContext, "您还没有宝宝", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onFailure(BaseException exception) {
            Toast.makeText(BabyManageActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };
    private void babys() {
        // The request asks for the babies of the stored user id; the result arrives in
        // babysCallback.
        client.babys(mContext, 0, Preferences.getUserId() , babysCallback);
    }

    private void initbridge() {
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainUpView1.setEffectBridge(new RecyclerViewBridge());
        mRecyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
        // When onTouchTag is set, the frame image is transparent, so no highlight is drawn.
        if (BaseApplication.getInstance().onTouchTag) {
            mRecyclerViewBridge.setUpRectResource(R.color.transparent);
        } else {
            mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
        }
        // The padding is 5 dp on each side turned into pixels; at density 2.0 that is 10 px.
        float scale = this.getResources().getDisplayMetrics().density;
        RectF receF = new RectF(5 * scale, 5 * scale, 5 * scale, 5 * scale);
        mRecyclerViewBridge.setDrawUpRectPadding(receF);
        mRecyclerViewBridge.setVisibleWidget(false);
    }

    private BabyInfoCallback respStatusCallback = new BabyInfoCallback() {
        @Override
        protected void onSuccess(BabyInfo newBabyInfo) {
            ZYAgent.onEvent(BaseApplication.getInstance(), "切换宝宝 成功");
            Toast.makeText(mContext, "切换成功！", Toast.LENGTH_SHORT).show();
            // save baby class and student info
            Preferences.setCurrentBaby(newBabyInfo.getStudent());
            // A student with no class clears the stored class fields, so values from the baby
            // shown before are not kept.
            if (newBabyInfo.getTclass() != null) {
                Preferences.setClassId(newBabyInfo.getTclass().getClassId());
                Preferences.setClassName(newBabyInfo.getTclass().getClassName());
                Preferences.setSchoolName(newBabyInfo.getTclass().getSchoolName());
                Preferences.setClassIsDemoClass(newBabyInfo.getTclass().isDemoClass());
            } else {
                Preferences.setClassId(null);
                Preferences.setClassName(null);
                Preferences.setSchoolName(null);
                Preferences.setClassIsDemoClass(false);
            }
            // Preferences are written before the event is sent and the screen is finished with
            // result 1006.
            RxBus.sendMessage(new LoginInitDataSucceedEvent());
            setResult(1006);
            BabyManageActivity.this.finish();
        }

        @Override
        protected void onFailure(BaseException exception) {
            Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate did not reach the subscription; unsubscribing again after the handler
        // already did so is harmless for an rx Subscription.
        if (newBabySubscription != null) {
            newBabySubscription.unsubscribe();
        }
    }


    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // The highlight leaves the previous item before the new one is focused; oldView is null
        // for the first selection.
        mRecyclerViewBridge.setUnFocusView(oldView);
        // Not every item layout has a tips view, so it is checked before it is hidden.
        if (itemView.findViewById(R.id.tips)!=null){
            itemView.findViewById(R.id.tips).setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // The log prints the earlier position, because lastSelected is only updated on the next
        // line.
        Log.v("temposition",  "onItemSelected lastSelected=="+lastSelected);
        lastSelected = position;
        // The current_baby_flag view must exist in every item; its visibility chooses the
        // whitetest frame for the current baby and white_light_10 for the others.
        if (itemView.findViewById(R.id.current_baby_flag).getVisibility()==View.VISIBLE){
            if (BaseApplication.getInstance().onTouchTag) {
                mRecyclerViewBridge.setUpRectResource(R.color.transparent);
            } else {
                mRecyclerViewBridge.setUpRectResource(R.mipmap.whitetest);
            }
        }else {
            if (BaseApplication.getInstance().onTouchTag) {
                mRecyclerViewBridge.setUpRectResource(R.color.transparent);
            } else {
                mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
            }
        }

        // The frame is bound to the item's baby_frame child, then scaled at 1.0f, so the item is
        // not enlarged.
        mRecyclerViewBridge.setParent(itemView.findViewById(R.id.baby_frame));
        mRecyclerViewBridge.setFocusView(itemView, 1.0f);
        oldView = itemView;

        // Tips are shown only outside onTouchTag mode, matching the frame that is hidden in that
        // mode.
        if (itemView.findViewById(R.id.tips)!=null && !BaseApplication.getInstance().onTouchTag){
            itemView.findViewById(R.id.tips).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adapter position of the last selected item, starting at 0; the add button's DPAD_DOWN
     * handler and onKeyDown read it.
     */
    int lastSelected = 0;
    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

        Log.v("temposition",  " onReviseFocusFollowlastSelected=="+lastSelected);
        if (itemView.findViewById(R.id.current_baby_flag).getVisibility()==View.VISIBLE){
            Log.v("visiblevi","进来了");
            if (BaseApplication.getInstance().onTouchTag) {
                mRecyclerViewBridge.setUpRectResource(R.color.transparent);
            } else {
                mRecyclerViewBridge.setUpRectResource(R.mipmap.whitetest);
            }
        }else {
            if (BaseApplication.getInstance().onTouchTag) {
                mRecyclerViewBridge.setUpRectResource(R.color.transparent);
            } else {
                mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
            }
        }

        mRecyclerViewBridge.setParent(itemView.findViewById(R.id.baby_frame));
        mRecyclerViewBridge.setFocusView(itemView, 1.0f);
        oldView = itemView;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Only left and right keys recompute the frame, and only when a non-empty list is loaded.
        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if(mRecyclerViewPresenter != null && mRecyclerViewPresenter.getBabyInfo()!=null && mRecyclerViewPresenter.getBabyInfo().size() > 0) {
                Log.v("testsomethis","lastSelected=="+lastSelected);
                Log.v("testsomethis","lastSelected2=="+(mRecyclerViewPresenter.getItemCount() - 1));
                Log.v("testsomethis","lastSelected23=="+mRecyclerViewPresenter.getBabyInfo().get(mRecyclerViewPresenter.getItemCount() - 1).getStudent().getId());
                Log.v("testsomethis","lastSelected24=="+ Preferences.getStudentId());
                // The frame image is chosen from lastSelected before the move, checked only at the
                // two ends of the list.
                if (   (lastSelected == 0) && (mRecyclerViewPresenter.getBabyInfo().get(0).getStudent().getId().equals(Preferences.getStudentId()))){
                    if (BaseApplication.getInstance().onTouchTag) {
                        mRecyclerViewBridge.setUpRectResource(R.color.transparent);
                    } else {
                        mRecyclerViewBridge.setUpRectResource(R.mipmap.whitetest);
                    }
                }else {
                    // This assignment is overwritten by the nested check that follows in every
                    // case.
                    if (BaseApplication.getInstance().onTouchTag) {
                        mRecyclerViewBridge.setUpRectResource(R.color.transparent);
                    } else {
                        mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
                    }
                    // With 3 babies, lastSelected 2 and babyInfo[2] being the stored student, the
                    // frame becomes whitetest; any middle position gets white_light_10.
                    if ((lastSelected == mRecyclerViewPresenter.getItemCount() - 1) && (mRecyclerViewPresenter.getBabyInfo().get(mRecyclerViewPresenter.getItemCount() - 1).getStudent().getId().equals(Preferences.getStudentId()))){
                        if (BaseApplication.getInstance().onTouchTag) {
                            mRecyclerViewBridge.setUpRectResource(R.color.transparent);
                        } else {
                            mRecyclerViewBridge.setUpRectResource(R.mipmap.whitetest);
                        }
                    }else {
                        if (BaseApplication.getInstance().onTouchTag) {
                            mRecyclerViewBridge.setUpRectResource(R.color.transparent);
                        } else {
                            mRecyclerViewBridge.setUpRectResource(R.mipmap.white_light_10);
                        }                    }
                }
            }
        }

        // The key is never consumed here, so the list still handles the move after the frame image
        // is set.
        return super.onKeyDown(keyCode, event);
    }
}

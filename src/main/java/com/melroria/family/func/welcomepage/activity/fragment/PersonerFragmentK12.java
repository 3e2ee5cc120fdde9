/*
 * Builds a TV-style personal page showing the user's name, avatar, bound mobile and membership
 * state, a horizontal strip of purchased courses, and buttons for settings, contact, the
 * contact-us dialog, favourites and phone binding. onCreateView binds the views in initView, which
 * also reads the cached name, head image and mobile from Preferences and starts requestVipStatus.
 * It then sets up the list in initRecyView and loads the first page of purchases through getData.
 * Purchase and favourite responses arrive in the callback fields, which refill courseList, toggle
 * the no-data image and the isOnclick flag, or open the favourites screen. An RxBus subscription
 * reloads purchases on refresh events and is released in onDestroyView, while D-pad key listeners
 * consume some directions and send UP to this page's tab in the host activity, found through the
 * showType index from newInstance.
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.callback.AuthInfoCallback;
import com.melroria.family.callback.NormalCourserasCallback;
import com.melroria.family.callback.PurCourserasCallback;
import com.melroria.family.event.OnRefreshEvent;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.membersetting.activity.ActivityMemberSetting;
import com.melroria.family.func.membersetting.activity.ContactPhoneDialog;
import com.melroria.family.func.membersetting.activity.ContactUSDialog;
import com.melroria.family.func.welcomepage.activity.MyCollectCourseActivity;
import com.melroria.family.func.welcomepage.activity.MyCourseActivity;
import com.melroria.family.func.welcomepage.activity.adapter.RecyclerViewBuyPresent;
import com.melroria.family.k12.R;
import com.melroria.family.model.AuthInfo;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.CustomCourseras;
import com.melroria.family.model.MyPurchaseItem;
import com.melroria.family.model.PurCourseras;
import com.melroria.family.model.VipBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;

import java.util.ArrayList;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class PersonerFragmentK12 extends BaseFragment {
    private LinearLayout llLeft, lltop;
    private TextView tvName, tvVipTime, tvStr, tvFlag, tvMemTime;
    private ImageView imgHead, imgSmallHead, imgVipIcon;
    private RelativeLayout btnCourse;
    private RecyclerViewTV recyclerViewTV;
    private RecyclerViewBuyPresent buyPresent;
    private GeneralAdapter adapter;
    /**
     * isOnclick becomes true after a purchases response with at least one entry and false after an
     * empty one, and rlBg's click opens the course list only while it is true. isCollectOnclick is
     * set by the first btnCollect click and is never cleared.
     */
    private boolean isOnclick, isCollectOnclick;
    private RelativeLayout btnSet,btnBind, rlBg, btnAbout, btnCollect, btnContact;
    private Button btnBindTex, bCollect, bSet, bConcern, bContact;
    private int pageNo = 1;
    /**
     * totalNo and totalCount take the page count and item count from the last non-empty purchases
     * response; a totalNo of 1 makes the callback mark the presenter complete.
     */
    private int totalNo = 1;
    private int totalCount = 0;
    /**
     * count rises by one on every favourites response, success or failure, and countCopy records
     * count at the last gated btnCollect request; together they decide whether another btnCollect
     * click may send a request.
     */
    private int count = 0;
    private int countCopy = 0;
    private ImageView imgNodata;
    private Subscription subscription;
    /**
     * Index of this page's tab in the host activity's tab list, read from the showType argument;
     * the UP key handlers focus the tab child at parentPos minus the first visible position.
     */
    private int parentPos;
    /**
     * Items in the purchases strip, rebuilt on each successful purchases response and handed to a
     * new RecyclerViewBuyPresent each time.
     */
    private ArrayList<Coursera> courseList = new ArrayList<>();
    private PurCourserasCallback courserasCallback = new PurCourserasCallback() {

        @Override
        protected void onSuccess(PurCourseras courseras) {
            // Clearing first makes each response replace the strip's items rather than append to
            // them.
            courseList.clear();
            if (courseras.getPageData().size() > 0) {
                isOnclick = true;
                imgNodata.setVisibility(View.GONE);
                totalNo = courseras.getTotalPage();
                totalCount = courseras.getTotalCount();
                // Each page entry can yield up to two items: its curriculum, and a Coursera built
                // from its curriculum package. For example, three entries where one holds both and
                // two hold only a curriculum give four items. The entry's service end date and
                // expiry flag are copied onto each item it yields.
                for (int i = 0; i < courseras.getPageData().size(); i++) {
                    if (courseras.getPageData().get(i).getCurriculum() != null) {
                        courseras.getPageData().get(i).getCurriculum().setServiceEndDate(courseras.getPageData().get(i).getServiceEndDate());
                        courseras.getPageData().get(i).getCurriculum().setServiceExpired(courseras.getPageData().get(i).getServiceExpired());
                        courseList.add(courseras.getPageData().get(i).getCurriculum());

                    }
                    // A package becomes a synthetic Coursera whose id, name, image and lesson
                    // count come from the package, with the entry's service dates and the fixed
                    // external-source value set below.
                    if (courseras.getPageData().get(i).getCurriculumPackage() != null) {
                        Coursera coursera = new Coursera();
                        coursera.setId(courseras.getPageData().get(i).getCurriculumPackage().getId());
                        coursera.setCurrName(courseras.getPageData().get(i).getCurriculumPackage().getName());
                        coursera.setCurrImgBigger(courseras.getPageData().get(i).getCurriculumPackage().getImgUrl());
                        coursera.setServiceEndDate(courseras.getPageData().get(i).getServiceEndDate());
                        coursera.setServiceExpired(courseras.getPageData().get(i).getServiceExpired());
                        coursera.setTotalLessons(courseras.getPageData().get(i).getCurriculumPackage().getTotalCurriculums());
                        coursera.setExternalSource(10889);
                        courseList.add(coursera);
                    }
                }
                // A new presenter and GeneralAdapter wrap courseList on every non-empty response
                // and replace whatever adapter recyclerViewTV held.
                buyPresent = new RecyclerViewBuyPresent(getActivity(), courseList, true);
                adapter = new GeneralAdapter(buyPresent);
                recyclerViewTV.setAdapter(adapter);
                // With a single page the presenter is marked complete and given totalCount - 1; a
                // response reporting a totalCount of 5 passes 4.
                if (totalNo == 1) {
                    buyPresent.setIsComplete(true, totalCount - 1);
                }
            } else {
                // An empty page shows the no-data image, which also makes item clicks show a toast
                // instead of opening MyCourseActivity, and clears isOnclick so rlBg clicks do the
                // same.
                imgNodata.setVisibility(View.VISIBLE);
                isOnclick = false;
            }


        }

        // Failures are ignored, so the strip, the no-data image and isOnclick keep what they held
        // before.
        @Override
        protected void onFailure(BaseException e) {
        }

    };
    /**
     * Copies each block of an auth-info response into Preferences, each only when that block is
     * present, so absent blocks keep their previously stored values.
     */
    private AuthInfoCallback authInfoCallback = new AuthInfoCallback() {

        @Override
        protected void onSuccess(AuthInfo authInfo) {
            Log.d("authinfoinfo123", "" + authInfo.toString());
            Log.d("auth info--->", "" + authInfo.toString());
            if (authInfo.getParent() != null) {
                Preferences.setUserId(authInfo.getParent().getId());
                Preferences.setUserZYId(authInfo.getParent().getZyParentId());
                Preferences.setUserName(authInfo.getParent().getName());
                Preferences.setUserMobile(authInfo.getParent().getMobile());
                Preferences.setUserSource(authInfo.getParent().getSource());
                Preferences.setUserRoleType(authInfo.getParent().getRoleType());
            }
            if (authInfo.getTclass() != null) {
                Preferences.setClassId(authInfo.getTclass().getClassId());
                Preferences.setClassName(authInfo.getTclass().getClassName());
                Preferences.setSchoolName(authInfo.getTclass().getSchoolName());
                Preferences.setClassIsDemoClass(authInfo.getTclass().isDemoClass());
            }
            if (authInfo.getStudent() != null) {
                Preferences.setStudentId(authInfo.getStudent().getId());
                Preferences.setStudentName(authInfo.getStudent().getName());
                Preferences.setStudentAge(authInfo.getStudent().getAge());
                Preferences.setStudentBirthday(authInfo.getStudent().getBirthday());
                Preferences.setStudentHead(authInfo.getStudent().getHead());
                Preferences.setStudentSex(authInfo.getStudent().getSex());
                Preferences.setStudentType(authInfo.getStudent().getType());
            }
            Log.v("authinfoinfo123", "authInfo.getWechat()==" + authInfo.getWechat());
            // The phone-bound look is applied only when a WeChat block is present. It shows the
            // mobile that Preferences holds, so a response without a parent block keeps the last one.
            if (authInfo.getWechat() != null) {
                Preferences.setWeiXinHead(authInfo.getWechat().getHeadimgurl());
                Preferences.setWeiXinName(authInfo.getWechat().getNicknameEmoji());
                Log.v("authinfoinfo123", "authInfo.getWechat()==修改名字手机登==" + Preferences.getWeiXinName());
                Log.v("authinfoinfo123", "authInfo.getWechat()==修改名字手机登22==" + authInfo.getWechat().getHeadimgurl());
                Log.v("authinfoinfo123", "authInfo.getWechat()==手机号码==" + Preferences.getUserMobile());

                // Name and head image are read back from Preferences right after being stored from
                // this response.
                tvName.setText(Preferences.getWeiXinName());
                ImageHelper.loadImageRound(Preferences.getWeiXinHead(), imgHead);
                btnBind.setBackground(mContext.getResources().getDrawable(R.color.transparent));
                btnBindTex.setBackground(mContext.getResources().getDrawable(R.color.transparent));
                btnBindTex.setTextColor(mContext.getResources().getColor(R.color.color_4A90E2));
                // Preferences holds this response's mobile from the parent block above, if any.
                btnBindTex.setText(Preferences.getUserMobile());
                // Focus moves to rlBg before btnBind is made unfocusable, so focus is not left on
                // a view that can no longer hold it.
                rlBg.requestFocus();
                btnBind.setFocusable(false);
                Log.v("authinfoinfo123", "authInfo.getWechat()22==手机号码==" + Preferences.getUserMobile());

            }

        }

        // Shows the failure message as a long toast; Preferences and the views stay unchanged.
        @Override
        protected void onFailure(BaseException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    };
    /**
     * Handles the favourites request from getDataC; it only checks whether the first page has any
     * entries and passes no data on.
     */
    private NormalCourserasCallback ccourserasCallback = new NormalCourserasCallback() {

        @Override
        protected void onSuccess(CustomCourseras courseras) {
            // Incremented on every response; the collect button's click gate at btnCollect compares
            // against it.
            count++;
            // A non-empty page opens MyCollectCourseActivity; an empty page only shows a toast.
            if (courseras.getPageData().size() > 0) {
                startActivity(new Intent(getActivity(), MyCollectCourseActivity.class));
            } else {
                ToastUtil.showToast(getActivity(), "您还没有收藏课程！");
            }
        }

        @Override
        protected void onFailure(BaseException e) {
            // Failure advances count too, so a failed request does not keep the btnCollect gate
            // shut.
            count++;
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Order matters here: initView binds recyclerViewTV at its very end, so initRecyView must
     * follow it, and getData's callback needs the list and imgNodata bound before its response
     * arrives.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_personal_k12, container, false);
        initView(layout);
        initRecyView();
        // Requires arguments holding showType, which newInstance supplies.
        parentPos = getArguments().getInt("showType");
        getData();
        // Only an OnRefreshEvent with type 0 reloads purchases; every other bus message is
        // ignored. The subscription is kept so onDestroyView can release it.
        subscription = RxBus.handleMessage(new Action1<Object>() {
            @Override
            public void call(Object object) {
                if (object instanceof OnRefreshEvent) {
                    OnRefreshEvent event = (OnRefreshEvent) object;
                    if (event.type == 0) {
                        LogUtils.d("getData()-136");
                        getData();
                    }
                }
            }
        });
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops bus refreshes from calling getData once the view whose widgets the
        // purchases callback updates is gone; each onCreateView makes a new subscription, so one
        // is released per view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Always requests the first page with 20 items; totalNo and totalCount from the response
     * decide whether the presenter is marked complete.
     */
    private void getData() {
        ArrayMap<String, String> map = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            map = new ArrayMap<String, String>();
        map.put("pageNo", "1");
        map.put("pageSize", "20");
        ApiClient.instance().purchasedCoursera(mContext, map, courserasCallback);
    }

    //第一次进来的时候获取焦点
    public void firstRequestFocus() {
        // rlBg is null until initView runs, so a call before onCreateView does nothing.
        if (null != rlBg) {
            rlBg.requestFocus();
        }
    }

    private void initRecyView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Item clicks all lead to the same course list screen regardless of which item was
        // clicked.
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View view, int position) {
                // The no-data image's visibility acts as the purchases check here: shown after an
                // empty response and hidden after a non-empty one.
                if (imgNodata.getVisibility() != View.VISIBLE) {

                    ZYAgent.onEvent(BaseApplication.getInstance(), "点击我的课程", Constant.getSource() + "点击我的课程");

                    startActivity(new Intent(getActivity(), MyCourseActivity.class));
                } else {
                    ToastUtil.showToast(getActivity(), "你还没有购买课程！");
                }
            }
        });
        recyclerViewTV.setLayoutManager(mLayoutManager);
        // The list is not focusable, so D-pad focus moves among rlBg and the buttons instead of
        // entering the strip.
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(0, (int) getResources().getDimension(R.dimen.my_px_9), 0, (int) getResources().getDimension(R.dimen.my_px_9)));
    }

    /**
     * Binds the views, attaches click and key listeners, then applies the cached name, head image
     * and mobile from Preferences and starts the VIP request; recyclerViewTV is bound last.
     */
    private void initView(View view) {
        tvFlag = (TextView) view.findViewById(R.id.tv_vip_flag);
        tvMemTime = (TextView) view.findViewById(R.id.tv_mem_time);

        llLeft = (LinearLayout) view.findViewById(R.id.ll_left);
        lltop = (LinearLayout) view.findViewById(R.id.ll_top);
        bCollect = (Button) view.findViewById(R.id.b_collect);
        bConcern = (Button) view.findViewById(R.id.b_concern);
        bContact = (Button) view.findViewById(R.id.b_contact);

        imgNodata = (ImageView) view.findViewById(R.id.img_nodata);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvVipTime = (TextView) view.findViewById(R.id.tv_viptime);
        imgHead = (ImageView) view.findViewById(R.id.img_head);
        imgSmallHead = (ImageView) view.findViewById(R.id.img_small_head);
        imgVipIcon = (ImageView) view.findViewById(R.id.vip_icon);
        btnBindTex = (Button) view.findViewById(R.id.btn_bind_text);
        btnCourse = (RelativeLayout) view.findViewById(R.id.btn_myCourse);
        tvStr = (TextView) view.findViewById(R.id.tvStr);

        bSet = (Button) view.findViewById(R.id.b_set);
        // btnBindTex never takes focus itself; the enclosing btnBind holds focus and clicks for
        // the bind area.
        btnBindTex.setFocusable(false);
        btnSet = (RelativeLayout) view.findViewById(R.id.btn_set);
        btnContact = (RelativeLayout) view.findViewById(R.id.btn_contact);
        // btnContact and bContact both open ContactPhoneDialog and log the same event.
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContactPhoneDialog.class));
                ZYAgent.onEvent(BaseApplication.getInstance(), "设置 联系电话 点击");
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZYAgent.onEvent(BaseApplication.getInstance(), "点击设置", Constant.getSource() + "点击设置");
                startActivity(new Intent(getActivity(), ActivityMemberSetting.class));
            }
        });
        // Consuming DPAD_LEFT on both key actions keeps focus from leaving btnSet to the left;
        // other keys fall through to default handling.
        btnSet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        bContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContactPhoneDialog.class));
                ZYAgent.onEvent(BaseApplication.getInstance(), "设置 联系电话 点击");
            }
        });
        btnAbout = (RelativeLayout) view.findViewById(R.id.btn_concern);
        // bSet opens the settings screen like btnSet but logs no event.
        bSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityMemberSetting.class));
            }
        });
        bSet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // UP from the course button goes to the tab bar only while btnBindTex shows a mobile,
        // meaning text that is neither empty nor the placeholder initView sets when no mobile is
        // stored; otherwise the key falls through to default focus search.
        btnCourse.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !TextUtils.isEmpty(btnBindTex.getText().toString()) && !btnBindTex.getText().toString().equals("绑定手机") && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // hand focus back to the tab of this page in the activity's tab bar
                    int firstVisiblePosition = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                    RecyclerView recyclerView = ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView));
                    // getChildAt counts only attached children, so the first visible position is
                    // subtracted; with parentPos 3 and first visible position 1, child 2 gets
                    // focus.
                    View childAt = ( recyclerView).getChildAt(parentPos - firstVisiblePosition);
                    childAt.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Clicking the course button reloads the purchases strip instead of opening a screen.
        btnCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getData();
            }
        });
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZYAgent.onEvent(BaseApplication.getInstance(), "点击关注我们", Constant.getSource() + "点击关注我们");
                startActivity(new Intent(getActivity(), ContactUSDialog.class));
            }
        });
        bConcern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZYAgent.onEvent(BaseApplication.getInstance(), "点击关注我们", Constant.getSource() + "点击关注我们");
                startActivity(new Intent(getActivity(), ContactUSDialog.class));
            }
        });
        // RIGHT is consumed on bConcern and on btnAbout below, so focus cannot move right out of
        // either.
        bConcern.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        btnAbout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        btnBind = (RelativeLayout) view.findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ZYAgent.onEvent(BaseApplication.getInstance(), "点击绑定手机", Constant.getSource() + "点击绑定手机");
                startActivity(new Intent(getActivity(), QRCodeActivity.class).putExtra("flag", 14));
            }
        });
        // LEFT and UP are both consumed on btnBind, keeping focus there for those directions,
        // unlike rlBg and btnCourse, where UP can lead to the tab bar.
        btnBind.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        btnCollect = (RelativeLayout) view.findViewById(R.id.btn_collect);
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click always requests. After that, a click requests again only if a
                // response has arrived since the last request (count > countCopy), so at most
                // one gated request is in flight. A failed response also advances count.
                if (!isCollectOnclick) {
                    isCollectOnclick = true;
                    getDataC();
                } else if (count > countCopy) {
                    countCopy = count;
                    getDataC();
                }
            }
        });

        // LEFT moves focus to btnSet explicitly, on key down only; the matching key up is not
        // consumed.
        btnCollect.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    btnSet.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // bCollect requests without the gate, and its responses still raise count, so they also
        // let the next btnCollect click through.
        bCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataC();
            }
        });

        // rlBg is made focusable in code; authInfoCallback and firstRequestFocus move focus to it.
        rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        rlBg.setFocusable(true);
        rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnclick) {

                    ZYAgent.onEvent(BaseApplication.getInstance(), "点击我的课程", Constant.getSource() + "点击我的课程");

                    startActivity(new Intent(getActivity(), MyCourseActivity.class));

                } else {
                    ToastUtil.showToast(getActivity(), "你还没有购买课程！");
                }
            }
        });
        rlBg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // UP on key down sends focus to this page's tab, as btnCourse does but without its
                // mobile check; RIGHT is consumed on both key actions.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                    int firstVisiblePosition = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                    RecyclerView recyclerView = ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView));
                    View childAt = ( recyclerView).getChildAt(parentPos - firstVisiblePosition);
                    childAt.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The cached name is shown even when empty, but the head image is loaded into imgSmallHead
        // only when a non-empty URL is stored.
        tvName.setText(Preferences.getWeiXinName());
        if (Preferences.getWeiXinHead() != null && !Preferences.getWeiXinHead().equals("")) {
            ImageHelper.loadImageRound(Preferences.getWeiXinHead(), imgSmallHead);
        }
        // Runs after imgVipIcon and the other VIP views are bound, so requestVipStatus gets past
        // its null check.
        requestVipStatus();
        // A stored mobile turns the bind button into a plain label: transparent backgrounds, white
        // text, a left margin of my_px_98 and a negative top margin of my_px_30 that pulls it
        // upward, tvStr shown, and btnBind no longer focusable.
        if (Preferences.getUserMobile() != null && !Preferences.getUserMobile().equals("")) {
            btnBind.setBackground(getResources().getDrawable(R.color.transparent));
            btnBindTex.setBackground(getResources().getDrawable(R.color.transparent));
            btnBindTex.setTextColor(getResources().getColor(R.color.white));
            btnBindTex.setText(Preferences.getUserMobile());
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.leftMargin = (int) getActivity().getResources().getDimension(R.dimen.my_px_98);
            linearParams.topMargin = -(int) getActivity().getResources().getDimension(R.dimen.my_px_30);
            btnBind.setLayoutParams(linearParams);
            btnBind.setPadding((int) getActivity().getResources().getDimension(R.dimen.my_px_6),
                    (int) getActivity().getResources().getDimension(R.dimen.my_px_8),
                    (int) getActivity().getResources().getDimension(R.dimen.my_px_6),
                    (int) getActivity().getResources().getDimension(R.dimen.my_px_8));
            tvStr.setVisibility(View.VISIBLE);
            btnBind.setFocusable(false);
        } else {
            // btnCourse's UP handler compares against this placeholder text to tell that no mobile
            // is bound.
            btnBindTex.setText("绑定手机");
            tvStr.setVisibility(View.GONE);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.leftMargin = (int) getActivity().getResources().getDimension(R.dimen.my_px_90);
            linearParams.topMargin = (int) getActivity().getResources().getDimension(R.dimen.my_px_40);
            linearParams.bottomMargin = (int) getActivity().getResources().getDimension(R.dimen.my_px_30);
            btnBind.setLayoutParams(linearParams);
            btnBind.setPadding((int) getActivity().getResources().getDimension(R.dimen.my_px_6),
                    (int) getActivity().getResources().getDimension(R.dimen.my_px_8),
                    (int) getActivity().getResources().getDimension(R.dimen.my_px_6),
                    (int) getActivity().getResources().getDimension(R.dimen.my_px_8));
        }
        // Bound after all listeners; initRecyView uses this field and so has to run after
        // initView.
        recyclerViewTV = (RecyclerViewTV) view.findViewById(R.id.recyclerView);
    }

    /**
     * Asks for the first favourites page of 6 only to learn whether any exist; ccourserasCallback
     * then chooses between opening the favourites screen and a toast.
     */
    private void getDataC() {
        ArrayMap<String, String> map = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            map = new ArrayMap<String, String>();
        // ArrayMap is created only on KitKat and later; on older versions no request is sent and
        // count does not change.
        if (map == null) return;
        map.put("pageNo", "1");
        map.put("pageSize", "6");
        ApiClient.instance().favoritedCoursera(mContext, map, ccourserasCallback);
    }

    /**
     * Stores showType in the arguments that onCreateView reads into parentPos.
     */
    public static PersonerFragmentK12 newInstance(int showType) {

        Bundle args = new Bundle();
        args.putInt("showType", showType);
        PersonerFragmentK12 fragment = new PersonerFragmentK12();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Public, so it can be called from outside the fragment's own setup; the imgVipIcon check
     * returns early while the views are not yet bound.
     */
    public void requestVipStatus() {
        Log.v("VipBean==", "vip123=***************************" + Preferences.getUserId());
        if (imgVipIcon == null) {
            return;
        }
        // Passes this fragment and the stored user id; a result updates the icon, the expiry
        // texts, the renew label and the head frame.
        ApiClient.instance().getVipTime(this, Preferences.getUserId(), new OkHttpBaseCallback<BaseBean<VipBean>>() {
            @Override
            public void onSuccess(Response response, BaseBean<VipBean> vipBeanBaseBean) {
                // A missing body or data leaves the VIP views as the layout or an earlier response
                // left them.
                if (vipBeanBaseBean == null || vipBeanBaseBean.getData() == null) {
                    return;
                }
                if (vipBeanBaseBean.getData().isVip()) {
                    imgVipIcon.setVisibility(View.VISIBLE);
                    tvVipTime.setText(vipBeanBaseBean.getData().getExpireDate() + "会员到期");
                    tvVipTime.setTextColor(getResources().getColor(R.color.white));
                    tvMemTime.setText("会员将在" + vipBeanBaseBean.getData().getExpireDate() + "到期");
                    tvFlag.setText("会员续费");
                    imgHead.setBackground(mContext.getResources().getDrawable(R.drawable.member_vip_head));
                } else {
                    // Non-members get the icon hidden, an empty expiry line, a translucent black
                    // status colour and the non-VIP head frame.
                    imgVipIcon.setVisibility(View.GONE);
                    tvVipTime.setText("暂未开通会员");
                    tvFlag.setText("马上开通会员");
                    tvMemTime.setText("");
                    tvVipTime.setTextColor(Color.parseColor("#4d000000"));
                    imgHead.setBackground(mContext.getResources().getDrawable(R.drawable.member_unvip_head));
                }
            }
        });
    }
}

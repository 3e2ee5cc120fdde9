/*
 * Settings screen whose rows open other screens, run a version check or log the user out. initView
 * binds the rows and makes them unfocusable, and mFocusHandler gives focus back 500 ms later. A
 * global focus listener moves the MainUpView highlight frame, set up in initbridge, onto whichever
 * row gains focus. The version check spins imgChecking until versionCallback either shows a toast
 * or opens UpdateCheckDialog. Logout goes through a confirmation dialog and then the server call,
 * and both outcomes of that call end in logout(). The RxBus subscription opened in onCreate is
 * released in onDestroy.
 */
package com.melroria.family.func.membersetting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.bridge.EffectNoDrawBridge;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.callback.VersionCallback;
import com.melroria.family.event.LayoutEvent;
import com.melroria.family.k12.R;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.Version;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.ApkUtil;
import com.melroria.family.utils.Login.LoginHelper;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.MainUpView;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;

import rx.Subscription;
import rx.functions.Action1;

public class ActivityMemberSetting extends BasisActivity implements View.OnClickListener {

    /**
     * Bound to the thread that creates the activity. handleMessage ignores msg.what, so any
     * message restores focusability on every row.
     */
    Handler mFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v("msg", "msg=================================");
            imgModify.setFocusable(true);
            imgModify.setClickable(true);
            imgCheck.setFocusable(true);
            imgCheck.setClickable(true);
            imgAbout.setFocusable(true);
            imgAbout.setClickable(true);
            imgContact.setFocusable(true);
            imgContact.setClickable(true);
            imgLayout.setFocusable(true);
            imgLayout.setClickable(true);
            imgservice.setFocusable(true);
            imgFeedback.setFocusable(true);
            imgYaoQingMa.setFocusable(true);
            imgModify.requestFocus();
        }
    };

    /**
     * Setting rows. initView gives each one this activity as its click listener, and the focus
     * listener compares them by reference.
     */
    private LinearLayout imgModify;
    private LinearLayout imgYaoQingMa;
    private LinearLayout imgCheck;
    private LinearLayout imgAbout;
    private LinearLayout imgContact;
    private LinearLayout imgLayout;
    private LinearLayout imgservice;
    private LinearLayout imgFeedback;

    private RelativeLayout llcontent;

    private ImageView imgChecking;

    private TextView tvVersion;

    /**
     * Logout confirmation. It is replaced on each showDialog call and read by that dialog's button
     * listeners when they are clicked.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_setting);
        initView();
        initbridge();
        // The handler ignores every message. The subscription is stored so that onDestroy can
        // unsubscribe it.
        subscriptionScanModStudent = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
            }
        });
    }

    void initView() {
        imgModify = (LinearLayout) findViewById(R.id.img_modify_info);
        imgYaoQingMa = (LinearLayout) findViewById(R.id.member_tuijianma);
        imgModify.setVisibility(View.GONE);
        findViewById(R.id.member_tuijianma).setVisibility(View.GONE);
        imgCheck = (LinearLayout) findViewById(R.id.member_checking);
        imgAbout = (LinearLayout) findViewById(R.id.member_about);
        imgContact = (LinearLayout) findViewById(R.id.member_connect);
        imgLayout = (LinearLayout) findViewById(R.id.member_layout);
        imgChecking = (ImageView) findViewById(R.id.img_checking);
        imgservice = (LinearLayout) findViewById(R.id.img_service);
        llcontent = (RelativeLayout) findViewById(R.id.ll_content);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        imgFeedback = (LinearLayout) findViewById(R.id.img_feedback);
        // Shows the version name of this package followed by the device UUID from UUIDUtils.
        tvVersion.setText("当前版本 " + ApkUtil.getVersionNameByPackage(this, this.getPackageName()) + " UUID:" + UUIDUtils.getUUID(this));
        // Every row starts unfocusable. The delayed message sent below (what = 10, a value that is
        // never read) lets mFocusHandler make them focusable after 500 ms.
        imgModify.setFocusable(false);
        imgCheck.setFocusable(false);
        imgAbout.setFocusable(false);
        imgContact.setFocusable(false);
        imgLayout.setFocusable(false);
        imgservice.setFocusable(false);
        imgFeedback.setFocusable(false);
        imgYaoQingMa.setFocusable(false);

        imgCheck.setOnClickListener(this);
        imgModify.setOnClickListener(this);
        imgLayout.setOnClickListener(this);
        imgAbout.setOnClickListener(this);
        imgContact.setOnClickListener(this);
        imgservice.setOnClickListener(this);
        imgFeedback.setOnClickListener(this);
        imgYaoQingMa.setOnClickListener(this);
        mFocusHandler.sendEmptyMessageDelayed(10, 500);

        // When focus lands on a row, the bridge's widget is hidden and the MainUpView frame moves
        // from the old view to the new one at scale 1.0, brought to the front so it draws over the
        // rows. The else branch runs only when focus leaves a row for a non-row view: the frame is
        // unfocused and the widget shown again. A move from one row to another takes the first
        // branch only.
        llcontent.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v("newFocus===", "123123newFocus==" + newFocus + "*************oldFocus==" + oldFocus);
                if (newFocus == imgModify || newFocus == imgCheck || newFocus == imgAbout || newFocus == imgContact
                        || newFocus == imgLayout || newFocus == imgservice || newFocus == imgFeedback
                        || newFocus == imgYaoQingMa) {
                    if (newFocus != null) {
                        mEffectNoDrawBridge.setVisibleWidget(false);
                        Log.v("newFocus===", "newFocus==" + newFocus + "*************oldFocus==" + oldFocus);
                        mainUpView1.setFocusView(newFocus, oldFocus, 1.0f);
                        mainUpView1.bringToFront();
                    }
                } else if (oldFocus == imgModify || oldFocus == imgCheck || oldFocus == imgAbout || oldFocus == imgContact
                        || oldFocus == imgLayout || oldFocus == imgservice || oldFocus == imgFeedback || oldFocus == imgYaoQingMa) {
                    Log.v("oldFocus===", "newFocus==" + newFocus + "*************oldFocus==" + oldFocus);
                    mainUpView1.setUnFocusView(oldFocus);
                    mEffectNoDrawBridge.setVisibleWidget(true);
                }
            }
        });
    }

    /**
     * Shared by initbridge, which configures it, and the focus listener, which toggles its
     * visibility.
     */
    EffectNoDrawBridge mEffectNoDrawBridge;

    private MainUpView mainUpView1;

    /**
     * The focus listener from initView dereferences mainUpView1 and mEffectNoDrawBridge, so both
     * must exist before the first focus change. onCreate calls this right after initView, while
     * the rows are still unfocusable.
     */
    private void initbridge() {
        float density = getResources().getDisplayMetrics().density;
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mEffectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView1.setEffectBridge(mEffectNoDrawBridge);
        mEffectNoDrawBridge.setUpRectResource(R.mipmap.white_light_10);
        // Pads the highlight by 3 dp on each side (RectF takes left, top, right, bottom). At
        // density 2.0 that is 6 px per side.
        RectF rectF = new RectF(3 * density, 3 * density,
                3 * density, 3 * density);
        mEffectNoDrawBridge.setDrawUpRectPadding(rectF);
    }

    @Override
    public void onClick(View v) {
        // Every branch except the version check opens a screen and logs a ZYAgent event. The
        // QRCodeActivity branches differ only in the int "flag" extra: 3, 22, 20 or 13.
        switch (v.getId()) {
            case R.id.img_modify_info:
                startActivity(new Intent(ActivityMemberSetting.this, QRCodeActivity.class).putExtra("flag", 3));
                ZYAgent.onEvent(BaseApplication.getInstance(), "设置 修改宝宝信息 点击");
                break;
            case R.id.member_tuijianma://推荐码
                startActivity(new Intent(ActivityMemberSetting.this, QRCodeActivity.class).putExtra("flag", 22));
                ZYAgent.onEvent(BaseApplication.getInstance(), "设置 激活码 点击");
                break;
            case R.id.member_checking:
                startRotate();
                // The version request starts 2000 ms after the spinner. Its response, success or
                // failure, calls stopRotate.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        client.versionCheck(mContext, versionCallback);
                    }
                }, 2000);
                break;
            case R.id.member_layout:
                showDialog();
                ZYAgent.onEvent(BaseApplication.getInstance(), "设置 退出登录 点击");
                break;
            case R.id.member_about:
                // Compares the member_tuijian label text with equals, so only an exact "关注我们"
                // opens ContactUSDialog. Any other text opens QRCodeActivity with flag 20.
                TextView tv = (TextView) findViewById(R.id.member_tuijian);
                if (tv.getText().equals("关注我们")) {
                    startActivity(new Intent(ActivityMemberSetting.this, ContactUSDialog.class));
                    ZYAgent.onEvent(BaseApplication.getInstance(), "设置 关注我们 点击");
                } else {
                    startActivity(new Intent(ActivityMemberSetting.this, QRCodeActivity.class).putExtra("flag", 20));
                    ZYAgent.onEvent(BaseApplication.getInstance(), "设置 推荐码 点击");
                }
                break;
            case R.id.member_connect://联系电话
                startActivity(new Intent(ActivityMemberSetting.this, ContactPhoneDialog.class));
                ZYAgent.onEvent(BaseApplication.getInstance(), "设置 联系电话 点击");
                break;
            case R.id.img_service://服务条款
                startActivity(new Intent(ActivityMemberSetting.this, CommonWebviewActivity.class));
                ZYAgent.onEvent(BaseApplication.getInstance(), "设置 服务条款 点击");
                break;
            case R.id.img_feedback://意见反馈
                startActivity(new Intent(ActivityMemberSetting.this, QRCodeActivity.class).putExtra("flag", 13));
                ZYAgent.onEvent(BaseApplication.getInstance(), "设置 意见反馈 点击");
                break;

        }
    }

    Subscription subscriptionScanModStudent;

    /**
     * 显示dialog
     */
    private void showDialog() {
        // Confirm closes the dialog and calls the logout API, whose result goes to
        // respStatusCallback. Cancel only closes the dialog.
        View view = View.inflate(this, R.layout.dialog_cancle_delete, null);
        ((TextView) view.findViewById(R.id.textView3)).setText("确定退出当前账号？");
        view.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ApiClient.instance().logout(mContext, respStatusCallback);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The dialog is built after the listeners are attached. The listeners read the field only
        // when clicked, so it is assigned by then.
        dialog = new Dialog(this, R.style.MyDialog1);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 开始动画
     */
    public void startRotate() {
        // The linear interpolator keeps the rotation at a constant speed instead of the default
        // easing.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.version_image_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        if (animation != null) {
            imgChecking.startAnimation(animation);
        }
    }

    /**
     * 停止动画
     */
    public void stopRotate() {
        // Called from both outcomes of versionCallback, so the spinner stops whether or not the
        // check succeeds.
        imgChecking.clearAnimation();
    }

    /**
     * Before branching, stores the server's checkTvBalanceSpaceSize in BaseApplication.MINSIZE.
     * Importance 1 only shows a toast. Any other value opens UpdateCheckDialog with the Version
     * model as the "version" extra.
     */
    private VersionCallback versionCallback = new VersionCallback() {
        @Override
        protected void onSuccess(Version model) {
            stopRotate();
            LogUtils.d(model.getMajor() + "." + model.getMinor() + "." + model.getPatch());
            BaseApplication.getInstance().MINSIZE = model.getCheckTvBalanceSpaceSize();
            if (model.getImportance() == 1) {
                ToastUtil.showToast(getApplication(), "当前已经是最新版本！");
            } else {
                startActivity(new Intent(ActivityMemberSetting.this, UpdateCheckDialog.class).putExtra("version", model));
            }
        }

        @Override
        protected void onFailure(BaseException exception) {
            stopRotate();
            ToastUtil.showToast(getApplication(), "检查更新失败！");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Success and failure both call logout(), so the local session ends even when the server call
     * fails.
     */
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus model) {
            logout();
        }

        @Override
        protected void onFailure(BaseException exception) {
            logout();
        }
    };

    /**
     * Clears the stored login, posts LayoutEvent on RxBus, then closes this screen.
     */
    private void logout() {
        LoginHelper.logoutCustom(this);
        RxBus.sendMessage(new LayoutEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before super.onDestroy so that the RxBus handler no longer refers to this
        // activity.
        subscriptionScanModStudent.unsubscribe();
        super.onDestroy();
    }
}

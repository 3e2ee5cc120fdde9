/*
 * Shows one message in a dialog whose layout and behaviour depend on its type code, "0" to "4".
 * onCreate picks the layout for that type and wires its views. For types "1" and "4" it also
 * starts a request whose callback fills the views later. The result button fetches a baby-show
 * record and opens a play or recorder screen. Agree and ignore send the friend decision, report
 * success through MyListener and then close the dialog. The friend detail bean is stored only once
 * its request returns data, and agree and ignore check for it before sending anything.
 */
package com.melroria.family.ui.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.BabyShowCallback;
import com.melroria.family.callback.UuidCallback;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.FriendDatilmsgBean;
import com.melroria.family.model.Message;
import com.melroria.family.model.Uuid;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.babyshow.BabyShowPlayActivity;
import com.melroria.family.ui.babyshow.BabyShowRecorderActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.MethodUtils;
import com.melroria.family.utils.ToastUtils;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;

import java.net.URLEncoder;

import okhttp3.Response;

public class MessageDialog extends Dialog implements View.OnClickListener {


    /**
     * Set only by the three-argument constructor; toasts and activity launches go through it.
     */
    private Context context;
    /**
     * onCreate and every callback read this message, so the dialog must be built with the
     * three-argument constructor.
     */
    private Message message;
    /**
     * Each view field is assigned only for the message type whose layout holds it; the fields for
     * other types stay null.
     */
    private Button agreeBtn, ignoreBtn, resultBtn;
    private ImageView image;
    private TextView nameText, ageText, statusText, tipsText, titleText;
    private LinearLayout processLayout;
    /**
     * Stays null until the friend detail request returns data to assign; agree and ignore refuse
     * to send while it is null or has no id.
     */
    private FriendDatilmsgBean friendDatilmsgBean;

    public MessageDialog(Context context) {
        super(context);

    }

    public MessageDialog(Context context, int themeResId, Message message) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any type code outside "0" to "4" matches no branch, so no content view is set.
        if ("0".equals(message.getMsgType())) {
            setContentView(R.layout.dialog_system_message);
            titleText = (TextView) findViewById(R.id.title);
            titleText.setText(message.getTitle());

        } else if ("1".equals(message.getMsgType())) {
            setContentView(R.layout.dialog_friend_message);
            processLayout = (LinearLayout) findViewById(R.id.process_layout);
            image = (ImageView) findViewById(R.id.image);
            nameText = (TextView) findViewById(R.id.name);
            ageText = (TextView) findViewById(R.id.age);
            statusText = (TextView) findViewById(R.id.status);
            agreeBtn = (Button) findViewById(R.id.agree);
            agreeBtn.setOnClickListener(this);
            ignoreBtn = (Button) findViewById(R.id.ignore);
            ignoreBtn.setOnClickListener(this);
            // The name, age and avatar views stay empty until this response reaches assign.
            requestFriendDatilMsg(message.getMsgId());

        } else if ("2".equals(message.getMsgType())) {
            setContentView(R.layout.dialog_check_message);
            titleText = (TextView) findViewById(R.id.title);
            titleText.setText(message.getTitle());
            tipsText = (TextView) findViewById(R.id.tips);
            // Type "2" hides the tip and turns the shared button into a browse action;
            // requestFocus makes key navigation start on it.
            tipsText.setVisibility(View.GONE);
            resultBtn = (Button) findViewById(R.id.button);
            resultBtn.setOnClickListener(this);
            resultBtn.setBackgroundResource(R.mipmap.ic_browse_show);
            resultBtn.requestFocus();
        } else if ("3".equals(message.getMsgType())) {
            setContentView(R.layout.dialog_check_message);
            titleText = (TextView) findViewById(R.id.title);
            titleText.setText(message.getTitle());
            tipsText = (TextView) findViewById(R.id.tips);
            tipsText.setVisibility(View.VISIBLE);
            resultBtn = (Button) findViewById(R.id.button);
            // Below API 21 the record button is hidden and gets no listener, so a type "3" message
            // offers no action there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                resultBtn.setVisibility(View.GONE);
            else {
                resultBtn.setVisibility(View.VISIBLE);
                resultBtn.setOnClickListener(this);
                resultBtn.setBackgroundResource(R.mipmap.ic_message_to_record);
                resultBtn.requestFocus();
            }
        } else if ("4".equals(message.getMsgType())) {
            setContentView(R.layout.dialog_vip_message);
            titleText = (TextView) findViewById(R.id.title);
            titleText.setText(message.getTitle());
            image = (ImageView) findViewById(R.id.image);
            // The QR code needs a server uuid, so the image is drawn later in uuidCallback via
            // createXUFEIImage.
            ApiClient.instance().uuid(this, uuidCallback);
        }

    }

    @Override
    public void onClick(View view) {
        // R.id.button serves both types "2" and "3"; the same request is sent and babyShowCallback
        // chooses the screen by type.
        switch (view.getId()) {
            case R.id.button:
                ApiClient.instance().babyshow(this, message.getDescribes(), babyShowCallback);
                break;
            case R.id.agree:
                // Sending requires the detail to have loaded with an id; otherwise only a short
                // toast is shown and nothing is sent.
                if (friendDatilmsgBean != null && friendDatilmsgBean.getId() != null)
                    requestAgreeOrinfoMsg(message.getMsgId(), true);
                else
                    Toast.makeText(context, "网络不佳，请稍候再试", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ignore:
                if (friendDatilmsgBean != null && friendDatilmsgBean.getId() != null)
                    requestAgreeOrinfoMsg(message.getMsgId(), false);
                else
                    Toast.makeText(context, "网络不佳，请稍候再试", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private UuidCallback uuidCallback = new UuidCallback() {
        @Override
        protected void onSuccess(Uuid uuid) {
            createXUFEIImage(uuid);
        }

        @Override
        protected void onFailure(BaseException exception) {
            Toast.makeText(context, "" + exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Draws a QR code for an OAuth authorize URL whose redirect_uri is a member page carrying
     * student, device, parent, mobile and renew=true, with the server uuid as the state value. The
     * code is drawn as a square, 375 dp converted to pixels on each side.
     */
    public void createXUFEIImage(Uuid uuid) {
        String weixinurl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid="
                + "WECHAT_APP_ID" + "&redirect_uri=";
        String urltem;
        // The member page path depends on Constant.isPPTV().
        if (Constant.isPPTV())
            urltem = "https://vip.example/vipMemberPPTV?";
        else
            urltem = "https://vip.example/vipMember?";
        String studid = "studentId=" + Preferences.getStudentId();
        String deviceid = "&deviceUUID=" + UUIDUtils.getUUID(context);
        String parentid = "&parentId=" + Preferences.getUserId();
        String moble = "&mobile=" + Preferences.getUserMobile();
        String renew = "&renew=" + true;
        String status = "&response_type=code&scope=snsapi_userinfo&state="
                + uuid.getUuid() + "#wechat_redirect";
        // The whole inner URL is encoded as one value so its own "?" and "&" do not break the
        // outer query; for example "&parentId=" becomes "%26parentId%3D".
        String mm = URLEncoder.encode(urltem + studid + deviceid + parentid + moble + renew);
        Log.v("createWEIXINPAYImage", "mm==========" + weixinurl + mm + status);
        Bitmap bp = MethodUtils.createQRImage(weixinurl + mm + status, DisplayUtil.dip2px(context, 375), DisplayUtil.dip2px(context, 375));
        image.setImageBitmap(bp);
    }


    private BabyShowCallback babyShowCallback = new BabyShowCallback() {
        @Override
        protected void onSuccess(BabyShow babyShow) {
            // The reply can arrive after the dialog has closed; in that case no screen is opened.
            if (!isShowing())
                return;
            if ("2".equals(message.getMsgType())) {
                context.startActivity(new Intent(context, BabyShowPlayActivity.class)
                        .putExtra("baby_show", babyShow));
            } else if ("3".equals(message.getMsgType())) {
                // No activity id opens the recorder with source 4; a non-empty id opens it with
                // source 5 and passes the id as event_id.
                if (TextUtils.isEmpty(babyShow.getActivityId())) {
                    context.startActivity(new Intent(context, BabyShowRecorderActivity.class).putExtra("source", 4));
                } else {
                    context.startActivity(new Intent(context, BabyShowRecorderActivity.class)
                            .putExtra("source", 5)
                            .putExtra("event_id", babyShow.getActivityId()));
                }
            }
            // The dialog is cancelled only after a screen has been started, or after the type
            // matched neither branch.
            cancel();
        }

        @Override
        protected void onFailure(BaseException exception) {
            Toast.makeText(context, "" + exception.getMessage(), Toast.LENGTH_SHORT).show();

        }
    };

    public void requestFriendDatilMsg(String msgId) {
        ApiClient.instance().requestFriendDatilMsg(msgId, this, new OkHttpBaseCallback<BaseBean<FriendDatilmsgBean>>() {
            @Override
            public void onSuccess(Response response, BaseBean<FriendDatilmsgBean> result) {
                // A failed result shows the server's message; on success assign receives the data,
                // and assign handles null data itself.
                if (!result.isSuccess())
                    result.showMsg();
                else
                    assign(result.getData());
            }
        });
    }

    public void assign(FriendDatilmsgBean result) {
        if (result != null) {
            this.friendDatilmsgBean = result;
            nameText.setText(result.getName());
            // The age number is joined with a suffix, so an age of 5 shows as "5" followed by that
            // suffix.
            ageText.setText(result.getAge() + "岁");
            // Sex "0" puts the boy icon and "1" the girl icon at the end of the age text; any
            // other value leaves its drawables unchanged.
            if (result.getSex() != null && result.getSex().equals("0")) {
                ageText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.boy_item_bg_datil, 0);
            } else if (result.getSex() != null && result.getSex().equals("1")) {
                ageText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.girl_item_bg_datil, 0);
            }
            // With no head image the default avatar is shown; otherwise the thumbnail URL is
            // loaded as a circle, using the same default as placeholder.
            if (ImageHelper.isEmpty(result.getHead()))
                ImageHelper.loadImageCircleRes(R.mipmap.touxiang1, R.mipmap.touxiang1, image);
            else {
                String url = ImageHelper.getUrlJoinAndThumHead(result.getHead());
                ImageHelper.loadImageCircle(url, R.mipmap.touxiang1, image);
            }
            // Status "1" or "2" means the request was already handled, so the button row is hidden
            // and a label is shown. Any other status shows the buttons and focuses agree. The
            // status must not be null here.
            if (message.getStatus().equals("1")) {
                processLayout.setVisibility(View.GONE);
                statusText.setText("已同意");
                statusText.setVisibility(View.VISIBLE);
            } else if (message.getStatus().equals("2")) {
                processLayout.setVisibility(View.GONE);
                statusText.setText("已忽略");
                statusText.setVisibility(View.VISIBLE);
            } else {
                processLayout.setVisibility(View.VISIBLE);
                agreeBtn.requestFocus();
                statusText.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(context, "服务器连接错误", Toast.LENGTH_SHORT).show();
        }
    }

    public void requestAgreeOrinfoMsg(String msgId, final boolean isAgree) {
        ApiClient.instance().requestAgreeOrinfoMsg(msgId, isAgree, this, new OkHttpBaseCallback<BaseErrorBean>() {
            @Override
            public void onSuccess(Response response, BaseErrorBean result) {
                // The listener hears only about confirmed decisions; agree also shows a toast,
                // while ignore does not.
                if (!result.isSuccess())
                    result.showMsg();
                else {
                    if (isAgree)
                        ToastUtils.showToast("添加成功");
                    listener.refresh(isAgree);
                }
            }

            @Override
            public void onFinal() {
                MessageDialog.this.dismiss();
            }
        });
    }

    /**
     * refresh receives true after a confirmed agree and false after a confirmed ignore.
     */
    public interface MyListener {
        void refresh(boolean b);
    }

    private MyListener listener;

    /**
     * Set this before agree or ignore can succeed, because the success callback calls the listener
     * without a null check.
     */
    public void setMyListener(MyListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog here and returns false without passing the event to the base
        // class; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            MessageDialog.this.dismiss();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

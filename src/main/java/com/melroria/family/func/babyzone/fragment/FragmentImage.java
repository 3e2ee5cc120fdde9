/*
 * Shows one media entry as an image or video thumbnail with a bar holding share and delete
 * buttons, driven by D-pad keys. The host calls showImage with a HomePageData, which loads the
 * picture, fills the time and like count, decides which views may take focus, and queues a Handler
 * message that hides the bar five seconds later. Pressing down on the image reveals the bar and
 * cancels that hide, and the buttons' key listeners move focus between them and back up to the
 * image. Share and delete go through ApiClient with one callback each, and both callbacks cast the
 * host to ActivityBabyOpen2 to read curRealPos.
 */
package com.melroria.family.func.babyzone.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.event.UpdateClassEvent;
import com.melroria.family.func.babyzone.activity.ActivityBabyOpen2;
import com.melroria.family.func.babyzone.model.HomePageData;
import com.melroria.family.model.RespStatus;
import com.melroria.family.net.ApiClient;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.ToastUtils;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.helper.ImageHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentImage extends Fragment {
    private LinearLayout llContent;
    private Button btnDel, btnShare;
    private ImageView imgShow;
    /**
     * Item last passed to showImage; the delete and image key handlers, shareAction and
     * deleteBabyHomeImage read it, so showImage has to run before any of them can fire.
     */
    private HomePageData fragmentitem;
    /**
     * One-shot guard set by setRightFlag: the next right press on the share button only clears it
     * instead of moving focus to delete.
     */
    private Boolean RightFlag = false;
    private TextView tvTime;
    private TextView tvLikenum;
    /**
     * Holds the confirm dialog built by showDialog so its two buttons can cancel that same
     * instance.
     */
    private Dialog dialog;
    /**
     * A successful delete hands the host's curRealPos back as "currentpos" with result code 1001
     * and closes the host, if the fragment is still in it. A failed delete shows nothing.
     */
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        public void onSuccess(RespStatus respStatus) {
            ToastUtils.showToast("删除成功");
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("currentpos", ((ActivityBabyOpen2) getActivity()).curRealPos);
            getActivity().setResult(1001, intent);
            getActivity().finish();
        }

        @Override
        public void onFailure(BaseException e) {

        }
    };

    /**
     * A successful share marks the button as shared, re-arms the hide, moves focus back to the
     * image, and posts UpdateClassEvent so other screens can refresh the same position. Once the
     * fragment has left its host, it changes nothing.
     */
    private RespStatusCallback respStatusCallbacks = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            if (getActivity() == null) {
                return;
            }
            ToastUtils.showToast(getString(R.string.share_class_succeed));
            btnShare.setBackground(getResources().getDrawable(R.color.transparent));
            btnShare.setText("已分享班级圈");
            handler.sendEmptyMessageDelayed(11, 5000);
            imgShow.requestFocus();
            ((ActivityBabyOpen2) getActivity()).setShareStatus();
            RxBus.sendMessage(new UpdateClassEvent(((ActivityBabyOpen2) getActivity()).curRealPos));
        }

        @Override
        protected void onFailure(BaseException e) {
            ToastUtils.showToast(e.getMessage());
        }
    };
    // Message 11 hides the button bar
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                llContent.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_babyzone_img_show, container, false);
        Log.v("showImage", "imgShow111==" + imgShow);
        // Views are looked up here, and showImage writes to them, so the host may only call
        // showImage after this view has been created.
        initView(view);
        // Focus changes are only logged; the listener changes nothing.
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v("newFocus===", "newFocus==" + newFocus);
            }
        });
        return view;
    }

    private void initView(View view) {
        imgShow = (ImageView) view.findViewById(R.id.imgshow);
        btnShare = (Button) view.findViewById(R.id.share_class);
        btnDel = (Button) view.findViewById(R.id.del);
        llContent = (LinearLayout) view.findViewById(R.id.linearLayout);
        btnShare.setFocusable(true);
        btnDel.setFocusable(true);
        imgShow.setFocusable(true);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvLikenum = (TextView) view.findViewById(R.id.like_number);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAction();
            }
        });
        btnShare.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // A right press is consumed either way: with RightFlag set it is spent clearing
                // the flag, otherwise focus jumps to delete, which showImage may have left
                // unfocusable, hence setFocusable before requestFocus.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (RightFlag) {
                        RightFlag = false;
                    } else {
                        btnDel.setFocusable(true);
                        btnDel.requestFocus();
                    }
                    return true;
                }
                // Moving up hands focus back to the image and queues the hide; returning false
                // lets the system handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    handler.sendEmptyMessageDelayed(11, 5000);
                    imgShow.requestFocus();
                    return false;
                }
                // Consuming left keeps focus on the share button.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
                return false;
            }
        });
        btnDel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Focus returns to share only while it is shown and the item's shareClass is
                    // not 1; the key is consumed in every case so focus never leaves the bar to
                    // the left.
                    if ((btnShare.getVisibility() == View.VISIBLE) && (fragmentitem.getShareClass()!= 1)) {
                        btnShare.requestFocus();
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    handler.sendEmptyMessageDelayed(11, 5000);
                    imgShow.requestFocus();
                    return false;
                }
                // Right is consumed so focus stays on delete.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
                return false;
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        imgShow.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Down is the only key that reveals the bar: the last requestFocus decides the
                // target, shareClass 0 sending focus to share and any other value to delete, and
                // the pending hide is removed so the bar stays until another key queues one; false
                // is returned for every key, so the image never consumes one.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (btnShare.getVisibility() != View.VISIBLE) {
                        btnDel.setFocusable(true);
                        btnDel.requestFocus();
                    }
                    if (fragmentitem.getShareClass() == 0) {
                         btnShare.setFocusable(true);
                         btnShare.requestFocus();
                    } else {
                         btnDel.setFocusable(true);
                         btnDel.requestFocus();
                     }
                    llContent.setVisibility(View.VISIBLE);
                    if (handler.hasMessages(11)) {
                        handler.removeMessages(11);
                    }
                }
                return false;
            }
        });
        // Without a class the share button is GONE, which steers showImage into its branch with
        // delete as the only focusable button and stops left presses on delete from reaching
        // share.
        if (!Preferences.hasClass()) {
            btnShare.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the share button ignore exactly one following right press.
     */
    public void setRightFlag() {
        RightFlag = true;
    }

    /**
     * getView is only non-null after onCreateView has returned, so this animation can only run
     * once the view exists.
     */
    public void leftleft() {
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
        getView().findViewById(R.id.imgshow).startAnimation(operatingAnim); // 動畫執行
    }

    /**
     * Same as leftleft but plays push_left_in.
     */
    public void rightright() {
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
        getView().findViewById(R.id.imgshow).startAnimation(operatingAnim); // 動畫執行
    }

    public void showImage(HomePageData item) {
        this.fragmentitem = item;
        String url;
        // Picks the source: an empty url falls back to loadImageRoundRes, a url containing mp4
        // loads a video thumbnail requested at 1919 by 1079, and any other url is joined and
        // expanded to a full image address.
        if (ImageHelper.isEmpty(item.getUrl())) {
            Log.v("showImage", "imgShow==" + imgShow);
            ImageHelper.loadImageRoundRes(imgShow);
        } else {
            if (item.getUrl().contains("mp4")) {
                url = ImageHelper.getUrlThumVideo(ImageHelper.getUrlJoinVideo(item.getUrl()), 1919, 1079);
                ImageHelper.loadImage(url, imgShow);
            } else {
                url = item.getUrl();
                ImageHelper.loadImage(ImageHelper.getAllImageUrl(ImageHelper.getUrlJoin(url)), imgShow);
            }
        }
        // Appending an empty string turns the int count into text; day and time are joined with no
        // separator between them.
        tvLikenum.setText(item.getLikeNum() + "");
        Log.v("showImage", "imgShow222==" + item.getDay() + item.getTime());
        tvTime.setText(item.getDay() + item.getTime());
        if (btnShare.getVisibility() == View.VISIBLE) {
            Log.v("showImage", "item.getShareClass()==" + item.getShareClass());
            // A shared item keeps share visible but unfocusable, so a down press from the image
            // lands on delete.
            if (item.getShareClass() == 1) {
                btnShare.setBackground(getResources().getDrawable(R.color.transparent));
                btnShare.setText("已分享班级圈");
                handler.sendEmptyMessageDelayed(11, 5000);
                imgShow.requestFocus();
                btnShare.setFocusable(false);
                Log.v("showImage", "imgShow222==");
            } else {
                Log.v("showImage", "imgShow222==");
                // An unshared item makes both buttons unfocusable, so focus starts on the image
                // and stays there until a down press re-enables a button.
                btnShare.setBackground(getResources().getDrawable(R.drawable.selector_bg_babyzone_btn));
                btnShare.setText("分享班级圈");
                btnShare.setFocusable(false);
                btnDel.setFocusable(false);
                imgShow.setFocusable(true);
                handler.sendEmptyMessageDelayed(11, 5000);
                imgShow.requestFocus();
            }
        } else {
            // With share hidden, delete is the only button left to focus.
            btnDel.setFocusable(true);
            btnShare.setFocusable(false);
        }
        // Whatever the branches queued is cleared and one fresh hide is queued, so after showImage
        // exactly one message 11 is pending, due five seconds later.
        if (handler.hasMessages(11)) {
            handler.removeMessages(11);
        }
        handler.sendEmptyMessageDelayed(11, 5000);
    }

    private void showDialog() {
        // A new dialog is built on every call and replaces the field, so the buttons' listeners
        // cancel the one just shown.
        View view = View.inflate(getActivity(), R.layout.dialog_cancle_delete, null);
        TextView tv = (TextView) view.findViewById(R.id.textView3);
        tv.setText("确定删除？");
        view.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the request is sent; the outcome arrives in
                // respStatusCallback.
                dialog.cancel();
                deleteBabyHomeImage();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog = new Dialog(getActivity(), R.style.MyDialog1);
        dialog.setContentView(view);
        dialog.show();
    }

    private void deleteBabyHomeImage() {
        // The student id comes from Preferences, while the entry id and publish id come from the
        // item shown last.
        ApiClient.instance().deleteBabyHomeData(getActivity(), Preferences.getStudentId(), fragmentitem.getId(), fragmentitem.getStatusPublishsid(), respStatusCallback);
    }

    private void shareAction() {
        // Only an item with shareClass 0 is sent; for any other value the click does nothing.
        if (fragmentitem.getShareClass() == 0) {
            JSONObject jsonObject = new JSONObject();
            // A JSONException is only printed, and the body is still sent with whatever keys were
            // added before it.
            try {
                jsonObject.put("uuid", UUIDUtils.getUUID(getActivity()));
                jsonObject.put("jpush_reg_id", JPushInterface.getRegistrationID(getActivity()));
                jsonObject.put("jid", Preferences.getJId());
                jsonObject.put("android_id", Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Device identifiers travel as a JSON body while the student and status ids are passed
            // as separate arguments; the outcome is handled by respStatusCallbacks.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            ApiClient.instance().sharetobabycircle(getActivity(), requestBody, Preferences.getStudentId(), fragmentitem.getStudentStatusId(), respStatusCallbacks);
        }
    }

    /**
     * Shows the bar and queues a hide; unlike showImage it does not clear an earlier pending
     * message 11, so a hide already queued still fires at its own time.
     */
    public void okButtonAction() {
        llContent.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(11, 5000);
    }
}

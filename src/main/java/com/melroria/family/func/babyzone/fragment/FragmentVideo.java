/*
 * Shows one video item inside an ActivityBabyOpen2 host, with a button panel driven by D-pad keys.
 * showVideo loads the item into the JCVideoPlayer, fills the date, like and play counts, and
 * derives statusVideo (codes 1 to 6) from the item's two share flags and Preferences.hasClass().
 * statusVideo decides three things for shareClass, shareXIU and del: which are shown, which are
 * labelled as done, and where left, right, up and down move focus. The share callbacks advance
 * statusVideo and post the host's curRealPos over RxBus. A Handler times the panel: message 11
 * hides it five seconds after playback starts or resumes, 12 follows up the play button's center
 * key after 500 ms, and 10 clicks play one second after the player reports it finished. Share and
 * delete requests go through ApiClient, and a successful delete returns result 1001 to the host's
 * caller and finishes the host.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.activity.videoplayer.VideoEvents;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.event.UpdateClassEvent;
import com.melroria.family.event.UpdateXIUEvent;
import com.melroria.family.func.babyzone.activity.ActivityBabyOpen2;
import com.melroria.family.func.babyzone.model.HomePageData;
import com.melroria.family.model.RespStatus;
import com.melroria.family.net.ApiClient;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.DeviceUtil;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.helper.ImageHelper;

import de.greenrobot.event.EventBus;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideo extends Fragment {
    /**
     * Six state codes for statusVideo, each chosen by initStatus. 1: both flags are 1. 2: has a
     * class, share-class flag 0, baby-show flag 1. 3: has a class, both flags 0. 4: has a class,
     * share-class 1, baby-show 0. 5: no class, baby-show 0. 6: no class, baby-show 1.
     */
    public static final int SHARE_HAVECLASS_SHOW_CLASS_XIU_YI_FENXING = 1;

    public static final int SHARE_HAVECLASS_SHOW_XIU_YIFENXING_CLASS_WEIFENXIANG = 2;

    public static final int SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_WEIFENXIANG = 3;

    public static final int SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_YIFENXIANG = 4;

    public static final int SHARE_NOTHAVECLASS_SHOW_XIU_WEIFENXING = 5;

    public static final int SHARE_NOTHAVECLASS_SHOW_XIU_YIFENXING = 6;

    private JCVideoPlayer jcVideoPlayer;
    private TextView tvDate;
    private TextView likeNum;
    private TextView playNum;
    private Button shareClass;
    private Button shareXIU;
    private Button del;
    /**
     * Panel that message 11 makes INVISIBLE; any of the three buttons gaining focus, showVideo,
     * okButtonAction and message 12 make it VISIBLE again.
     */
    private LinearLayout llContent;
    /**
     * Set to 1 when focus is moved onto shareXIU by left on del or right on shareClass. The key
     * listeners do not check the event action, so they run for both press and release; shareXIU's
     * next left or right event then only resets this to 0 instead of moving focus again.
     */
    private int keyCount = 0;
    /**
     * Set by setRightFlag. The next key event of any code reaching shareXIU or shareClass is
     * consumed with no other effect, and the flag is cleared.
     */
    private boolean rightFlag = false;
    private boolean leftFlag = false;
    private Dialog dialog;
    private boolean shareClassFouseable = true;
    private boolean shareXiuFouseable = true;
    /**
     * Starts at 1 until initStatus runs; every key and focus handler reads it through
     * getStatusVideo.
     */
    private int statusVideo = 1;
    /**
     * Read by the up-key handlers: while it is null, up makes all three buttons unfocusable before
     * focus goes to ivStart.
     */
    private View newView;
    /**
     * Item last passed to showVideo, null before that; the share, baby-show and delete paths read
     * it without a null check, so showVideo must run first.
     */
    private HomePageData fragmentitem;
    /**
     * Result of a class-circle share. It moves state 3 to 4 and state 2 to 1, then hands focus to
     * the other button if that one is still unshared. In other states only the button text and
     * background change. A response that arrives after the fragment has left its ActivityBabyOpen2
     * changes nothing.
     */
    private RespStatusCallback respStatusCallbacks = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            if (getActivity() == null) {
                return;
            }
            shareClass.setBackground(getResources().getDrawable(R.mipmap.babyzone_trans_bg));
            shareClass.setText("已分享班级圈");
            if (getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_WEIFENXIANG) {
                statusVideo = SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_YIFENXIANG;
                shareClass.setFocusable(false);
                // setFocusable(true) has to come before requestFocus, because initStatusView
                // leaves every button unfocusable and requestFocus does nothing on an unfocusable
                // view.
                shareXIU.setFocusable(true);
                shareXIU.requestFocus();
                // The event carries the host's curRealPos, the same value the delete path returns
                // as currentpos.
                RxBus.sendMessage(new UpdateClassEvent(((ActivityBabyOpen2) getActivity()).curRealPos));
            } else if (getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_YIFENXING_CLASS_WEIFENXIANG) {
                // Both shares are now done; del becomes unfocusable, matching what initStatusView
                // sets up for state 1.
                statusVideo = SHARE_HAVECLASS_SHOW_CLASS_XIU_YI_FENXING;
                del.setFocusable(false);
                RxBus.sendMessage(new UpdateClassEvent(((ActivityBabyOpen2) getActivity()).curRealPos));
            }
            ((ActivityBabyOpen2) getActivity()).setShareStatus();
            Toast.makeText(BaseApplication.getInstance(), "已成功分享到班级空间！", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onFailure(BaseException exception) {
            // On failure only the message is shown; statusVideo and the buttons keep their earlier
            // values, so the share can be tried again.
            Toast.makeText(BaseApplication.getInstance(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Result of a baby-show share. It moves state 3 to 2, 4 to 1 and 5 to 6, and broadcasts the
     * current position in each of those cases. Like the class callback, it changes nothing once the
     * fragment has left its host.
     */
    private RespStatusCallback respShowStatusCallbacks = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            if (getActivity() == null) {
                return;
            }
            shareXIU.setBackground(getResources().getDrawable(R.mipmap.babyzone_trans_bg));
            shareXIU.setText("已分享宝宝秀");
            // State 3: the class share is still open, so focus crosses to shareClass while
            // shareXIU stops being focusable.
            if (getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_WEIFENXIANG) {
                statusVideo = SHARE_HAVECLASS_SHOW_XIU_YIFENXING_CLASS_WEIFENXIANG;
                shareXIU.setFocusable(false);
                shareClass.setFocusable(true);
                shareClass.requestFocus();
                Log.v("sharebabyshow", "发出宝贝秀按钮的消息" + ((ActivityBabyOpen2) getActivity()).curRealPos);
                RxBus.sendMessage(new UpdateXIUEvent(((ActivityBabyOpen2) getActivity()).curRealPos));
            } else if (getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_YIFENXIANG) {
                statusVideo = SHARE_HAVECLASS_SHOW_CLASS_XIU_YI_FENXING;
                del.setFocusable(false);
                Log.v("sharebabyshow", "发出宝贝秀按钮的消息" + ((ActivityBabyOpen2) getActivity()).curRealPos);
                RxBus.sendMessage(new UpdateXIUEvent(((ActivityBabyOpen2) getActivity()).curRealPos));

            } else if (getStatusVideo() == SHARE_NOTHAVECLASS_SHOW_XIU_WEIFENXING) {
                del.setFocusable(false);
                statusVideo = SHARE_NOTHAVECLASS_SHOW_XIU_YIFENXING;
                Log.v("sharebabyshow", "发出宝贝秀按钮的消息" + ((ActivityBabyOpen2) getActivity()).curRealPos);
                RxBus.sendMessage(new UpdateXIUEvent(((ActivityBabyOpen2) getActivity()).curRealPos));
            }
            ((ActivityBabyOpen2) getActivity()).setShareBabyShowStatus();
            Toast.makeText(BaseApplication.getInstance(), "已成功分享到宝宝秀！", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onFailure(BaseException exception) {
            Toast.makeText(BaseApplication.getInstance(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * After a delete, the host, if the fragment is still in it, gets result code 1001 with the
     * position under "currentpos" and then finishes, so the caller can drop that item.
     */
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        public void onSuccess(RespStatus respStatus) {
            // The toast comes before the detach check, so it still shows when the host has already
            // gone.
            Toast.makeText(BaseApplication.getInstance(), "删除成功！", Toast.LENGTH_SHORT).show();
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("currentpos", ((ActivityBabyOpen2) getActivity()).curRealPos);
            getActivity().setResult(1001, intent);
            getActivity().finish();

        }

        @Override
        public void onFailure(BaseException exception) {
            Toast.makeText(BaseApplication.getInstance(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Inflates the layout, wires the player and the buttons, and registers for EventBus; showVideo
     * can be called once this has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_babyzone_video_play, container, false);
        jcVideoPlayer = (JCVideoPlayer) view.findViewById(R.id.jcvideoplayer);

        jcVideoPlayer.visibleSeekBar(false);
        // The cast requires the host to be ActivityBabyOpen2; any other host throws
        // ClassCastException here.
        jcVideoPlayer.setTouchEvent((ActivityBabyOpen2) getActivity());
        initView(view);
        // Logs each focus change in the view tree; newView is written only when the new focus is
        // null.
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v("newFocus" + "===",
                        "newFocus" + "==" + newFocus);

                if (newFocus == null) {
                    newView = newFocus;
                }


            }

        });
        // Registered here and unregistered in onDestroy, so VideoEvents reach onEventMainThread
        // while the fragment exists.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView(View view) {
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        likeNum = (TextView) view.findViewById(R.id.like_number);
        playNum = (TextView) view.findViewById(R.id.play_number);
        shareClass = (Button) view.findViewById(R.id.share_class);
        shareXIU = (Button) view.findViewById(R.id.share_babyshow);
        del = (Button) view.findViewById(R.id.del);
        // All three buttons share this focus rule: on gaining focus, any pending hide (message 11)
        // is dropped and llContent is shown, so the panel stays up while a button is being used.
        del.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (handler.hasMessages(11)) {
                        Log.v("llcontent==",
                                "取消发起5秒之后隐藏");
                        handler.removeMessages(11);
                    }

                    llContent.setVisibility(View.VISIBLE);
                }

            }
        });
        shareXIU.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (handler.hasMessages(11)) {
                        Log.v("llcontent==",
                                "取消发起5秒之后隐藏");
                        handler.removeMessages(11);
                    }

                    llContent.setVisibility(View.VISIBLE);
                }

            }
        });
        shareClass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (handler.hasMessages(11)) {
                        Log.v("llcontent==",
                                "取消发起5秒之后隐藏");
                        handler.removeMessages(11);
                    }

                    llContent.setVisibility(View.VISIBLE);
                }

            }
        });
        // llContent is looked up after the focus listeners are attached; they read it only when
        // they fire, and by then it is set.
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        shareClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAction();
            }
        });
        shareXIU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("onkeynnnnnnnnnnn", "shareXIU" + "=============" + "333333");
                // The share runs only when one of the two DeviceUtil checks is true; on any other
                // device a toast is shown.
                if (!DeviceUtil.isHaierTv() && !DeviceUtil.isTianMall()) {
                    ToastUtil.showToast(getActivity(), "天敏盒子暂不支持此功能");
                } else {
                    // Items with source 4 get a toast instead of a share request.
                    if (fragmentitem.getSource() == 4) {
                        ToastUtil.showToast(getActivity(), "视频来自于宝宝秀，请勿分享回去");
                    } else {
                        shareShow();
                    }
                }
            }
        });
        del.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int codeKey, KeyEvent keyEvent) {
                // Starts at false, unlike the share buttons: keys other than right, left and up
                // fall through to default handling. Right is consumed so focus cannot leave del
                // that way.
                boolean onKeyCodeFlag = false;
                Log.v("onkeynnnnnnnnnnn", "del" + "=============" + codeKey +
                        "==keyCount=" + keyCount);
                if (KeyEvent.KEYCODE_DPAD_RIGHT == codeKey) {
                    onKeyCodeFlag = true;
                } else if (KeyEvent.KEYCODE_DPAD_LEFT == codeKey) {
                    // States 3, 5 and 4 still have an unshared shareXIU, so left goes there;
                    // keyCount = 1 makes shareXIU swallow the next left or right event it
                    // receives.
                    if (getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_WEIFENXIANG ||
                            getStatusVideo() == SHARE_NOTHAVECLASS_SHOW_XIU_WEIFENXING ||
                            getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_YIFENXIANG) {
                        keyCount = 0;
                        keyCount += 1;
                        shareXIU.setFocusable(true);
                        shareXIU.requestFocus();
                        onKeyCodeFlag = true;
                    } else if (getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_YIFENXING_CLASS_WEIFENXIANG) {
                        shareClass.setFocusable(true);
                        shareClass.requestFocus();
                        onKeyCodeFlag = true;
                    } else if (getStatusVideo() == SHARE_NOTHAVECLASS_SHOW_XIU_YIFENXING ||
                            getStatusVideo() == SHARE_HAVECLASS_SHOW_CLASS_XIU_YI_FENXING) {
                        shareXIU.setFocusable(false);
                        shareClass.setFocusable(false);
                        onKeyCodeFlag = true;
                    }
                }

                // Separate from the if chain above, but the key codes differ, so at most one of
                // the two acts on an event. Up pauses a playing video by clicking ivStart and
                // moves focus onto it.
                if (KeyEvent.KEYCODE_DPAD_UP == codeKey) {
                    if (newView == null) {
                        shareXIU.setFocusable(false);
                        shareClass.setFocusable(false);
                        del.setFocusable(false);
                    }

                    if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                        jcVideoPlayer.ivStart.performClick();
                        jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                    }
                    jcVideoPlayer.ivStart.setFocusable(true);
                    jcVideoPlayer.ivStart.requestFocus();
                    onKeyCodeFlag = true;
                }
                return onKeyCodeFlag;
            }
        });
        shareXIU.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int codeKey, KeyEvent keyEvent) {
                // Starts at true: every key is consumed except codes other than right, left and
                // up. rightFlag is checked before the key code.
                boolean onKeyCodeFlag = true;
                Log.v("onkeynnnnnnnnnnn", "shareXIU" + "=============" + codeKey +
                        "==keyCount=" + keyCount);
                if (rightFlag) {
                    Log.v("onkeynnnnnnnnnnn", "shareXIU" + "=============" + "11111111111");
                    rightFlag = false;
                } else {
                    if (KeyEvent.KEYCODE_DPAD_RIGHT == codeKey) {
                        // keyCount 1 means focus has just arrived from del or shareClass; this
                        // event only clears the counter.
                        if (keyCount == 1) {
                            keyCount = 0;
                        } else {
                            del.setFocusable(true);
                            del.requestFocus();
                        }
                    } else if (KeyEvent.KEYCODE_DPAD_LEFT == codeKey) {
                        if (keyCount == 1) {
                            keyCount = 0;
                        } else {
                            // Left reaches shareClass only in state 3; in any other state it is
                            // consumed and focus stays on shareXIU.
                            if (getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_WEIFENXIANG) {
                                shareClass.setFocusable(true);
                                shareClass.requestFocus();
                            }
                        }
                    } else if (KeyEvent.KEYCODE_DPAD_UP == codeKey) {
                        if (newView == null) {
                            shareXIU.setFocusable(false);
                            shareClass.setFocusable(false);
                            del.setFocusable(false);
                        }

                        if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            jcVideoPlayer.ivStart.performClick();
                            jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                        }
                        jcVideoPlayer.ivStart.setFocusable(true);
                        jcVideoPlayer.ivStart.requestFocus();
                    } else {
                        Log.v("onkeynnnnnnnnnnn", "shareXIU" + "=============" + "2222222");
                        onKeyCodeFlag = false;
                    }
                }
                return onKeyCodeFlag;
            }
        });
        shareClass.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int codeKey, KeyEvent keyEvent) {
                boolean onKeyCodeFlag = true;
                Log.v("onkeynnnnnnnnnnn", "shareClass" + "=============" + codeKey +
                        "==keyCount=" + keyCount);
                if (rightFlag) {
                    rightFlag = false;
                } else {
                    if (KeyEvent.KEYCODE_DPAD_RIGHT == codeKey) {
                        // State 3 sends focus to shareXIU and arms keyCount; state 2 goes to del
                        // because shareXIU is already done. In other states right is consumed
                        // without moving focus.
                        if (getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_WEIFENXIANG) {
                            keyCount = 0;
                            keyCount += 1;
                            shareXIU.setFocusable(true);
                            shareXIU.requestFocus();
                        } else if (getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_YIFENXING_CLASS_WEIFENXIANG) {
                            del.setFocusable(true);
                            del.requestFocus();
                        }
                    } else if (KeyEvent.KEYCODE_DPAD_LEFT == codeKey) {
                        // left is consumed without moving focus
                    } else if (KeyEvent.KEYCODE_DPAD_UP == codeKey) {
                        if (newView == null) {
                            shareXIU.setFocusable(false);
                            shareClass.setFocusable(false);
                            del.setFocusable(false);
                        }

                        if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            jcVideoPlayer.ivStart.performClick();
                            jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                        }
                        jcVideoPlayer.ivStart.setFocusable(true);
                        jcVideoPlayer.ivStart.requestFocus();
                    } else {
                        onKeyCodeFlag = false;
                    }
                }
                return onKeyCodeFlag;
            }
        });
        jcVideoPlayer.ivStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Log.v("jcVideoPlayer123", "hasFocus" + "===" + b);
                if (b) {
                    jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                    jcVideoPlayer.ivStart.setImageResource(R.mipmap.btn_growspace_pictures_play_focused);
                    // In states 1 and 6, del is the only button that can take focus. It is made
                    // unfocusable whenever ivStart takes focus, and down re-enables it.
                    if (getStatusVideo() == SHARE_NOTHAVECLASS_SHOW_XIU_YIFENXING ||
                            getStatusVideo() == SHARE_HAVECLASS_SHOW_CLASS_XIU_YI_FENXING) {
                        del.setFocusable(false);
                    }
                } else {
                    // On losing focus, the plain play icon is restored only while the player is
                    // paused or idle; during playback the icon is left as it is.
                    if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE ||
                            jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_NORMAL) {
                        jcVideoPlayer.ivStart.setImageResource(R.mipmap.btn_growspace_pictures_play);
                    } else {
                        return;
                    }

                }
            }
        });

        jcVideoPlayer.ivStart.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int codeKey, KeyEvent keyEvent) {
                boolean onKeyCodeFlag = false;
                if (codeKey == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Log.v("keycodedown", codeKey +
                            "###########");
                    // The three ifs test disjoint states and together cover all six codes, so
                    // exactly one runs. States 1 and 6 go to del, 2 and 3 to shareClass, 5 and 4
                    // to shareXIU.
                    if (getStatusVideo() == SHARE_NOTHAVECLASS_SHOW_XIU_YIFENXING ||
                            getStatusVideo() == SHARE_HAVECLASS_SHOW_CLASS_XIU_YI_FENXING) {
                        del.setFocusable(true);
                        del.requestFocus();
                    }

                    if (getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_YIFENXING_CLASS_WEIFENXIANG ||
                            getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_WEIFENXIANG) {
                        setShareClassFocus();
                    }

                    if (getStatusVideo() == SHARE_NOTHAVECLASS_SHOW_XIU_WEIFENXING ||
                            getStatusVideo() == SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_YIFENXIANG) {
                        setShareXIUFocus();
                    }
                    onKeyCodeFlag = true;

                } else if (codeKey == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // not consumed, so the key still reaches the button itself
                    if (handler.hasMessages(12)) {
                        Log.v("llcontent==",
                                "有12取消==" + jcVideoPlayer.CURRENT_STATE);
                        // Each press replaces any pending message 12 with a new one 500 ms later,
                        // so a quick burst of presses is handled once. Message 12 reads the player
                        // state only after the button has handled the key itself.
                        handler.removeMessages(12);
                        handler.sendEmptyMessageDelayed(12, 500);
                    } else {
                        Log.v("llcontent==",
                                "发送==" + jcVideoPlayer.CURRENT_STATE);
                        handler.sendEmptyMessageDelayed(12, 500);
                    }

                }
                return onKeyCodeFlag;
            }


        });

    }


    public int getStatusVideo() {
        return statusVideo;

    }

    /**
     * Sends the class-circle share for fragmentitem. Audit status 2 stops it with a toast, and a
     * nonzero share-class flag stops it silently. The body holds four identifiers: app UUID, JPush
     * registration ID, Preferences jid and the system ANDROID_ID. The student ID and the item's
     * studentStatusId go as separate arguments, and respStatusCallbacks handles the reply.
     */
    public void shareAction() {
        if (fragmentitem.getAuditStatus() == 2) {//未审核通过状态
            ToastUtil.showToast(getActivity(), "此视频审核未通过");
            return;
        }

        // The flag is read from fragmentitem as it was loaded; the success callback updates
        // statusVideo and the buttons but not this flag.
        if (fragmentitem.getShareClass() != 0) {
            return;

        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uuid", UUIDUtils.getUUID(getActivity()));
            jsonObject.put("jpush_reg_id", JPushInterface.getRegistrationID(getActivity()));

            jsonObject.put("jid", Preferences.getJId());
            jsonObject.put("android_id", Settings.System.getString(getActivity().getContentResolver(),
                    Settings.System.ANDROID_ID));
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever keys were
            // put before it.
            e.printStackTrace();
        }

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        ApiClient.instance().sharetobabycircle(getActivity(), requestBody, Preferences.getStudentId(),
                fragmentitem.getStudentStatusId(), respStatusCallbacks);
    }


    /**
     * Same steps as shareAction for the baby-show share: it checks the audit status and
     * getShareBabyShow, builds the same four-key JSON, and posts through sharetobabyshow with
     * respShowStatusCallbacks.
     */
    public void shareShow() {
        Log.v("onkeynnnnnnnnnnn", "shareXIU" + "=============" + "333333++" + fragmentitem.getShareClass());
        if (fragmentitem.getAuditStatus() == 2) {//未审核通过状态
            ToastUtil.showToast(getActivity(), "此视频审核未通过");
            return;
        }

        if (fragmentitem.getShareBabyShow() != 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uuid", UUIDUtils.getUUID(getActivity()));
            jsonObject.put("jpush_reg_id", JPushInterface.getRegistrationID(getActivity()));

            jsonObject.put("jid", Preferences.getJId());
            jsonObject.put("android_id", Settings.System.getString(getActivity().getContentResolver(),
                    Settings.System.ANDROID_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        ApiClient.instance().sharetobabyshow(getActivity(), requestBody, Preferences.getStudentId(), fragmentitem.getStudentStatusId(), respShowStatusCallbacks);
    }


    public void setRightFlag() {
        rightFlag = true;
    }

    /**
     * Plays push_right_in on the fragment1 view. getView() is null before onCreateView returns and
     * after the view is destroyed, so this needs a live view.
     */
    public void leftleft2() {

        final Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);

        Log.v("fragmentvideo", "fragmentvideo" + "===" + String.valueOf(getView().findViewById(R.id.fragment1)));
        getView().findViewById(R.id.fragment1).startAnimation(operatingAnim);
    }

    /**
     * Same as leftleft2 with push_left_in.
     */
    public void rightright2() {
        final Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
        getView().findViewById(R.id.fragment1).startAnimation(operatingAnim);
    }

    /**
     * Loads the item into the player and starts it with a click on ivStart, fills the texts,
     * stores the item, then rebuilds statusVideo and the buttons. The panel is shown, and any
     * earlier hide is replaced by a fresh 5 s timer, so moving to another item restarts the
     * countdown.
     */
    public void showVideo(HomePageData item) {
        jcVideoPlayer.setUp(ImageHelper.getUrlJoinVideo(item.getUrl()), ImageHelper.getUrlJoinVideo(item.getUrl()), "");
        Log.v("resizesurfaceview", "showVideomVideoWidth" + "==改变URL");
        jcVideoPlayer.ivStart.performClick();
        // Day and time are joined with no separator.
        tvDate.setText(item.getDay() + item.getTime());
        // Appending "" passes a String; if the counts are ints, setText(int) would treat them as
        // resource ids.
        likeNum.setText(item.getLikeNum() + "");
        playNum.setText(item.getPlayNum() + "");
        fragmentitem = item;
        initStatus(item);
        initStatusView(statusVideo);
        llContent.setVisibility(View.VISIBLE);
        if (handler.hasMessages(11)) {
            handler.removeMessages(11);
        }
        handler.sendEmptyMessageDelayed(11, 5000);
    }

    /**
     * The tests run in order, so both flags at 1 give state 1 whatever hasClass says. Example:
     * hasClass true, share-class 1, baby-show 0 fails the first five tests and gives 4; with no
     * class, the same flags give 5. Flag values other than 0 and 1 match no branch and leave
     * statusVideo unchanged.
     */
    private void initStatus(HomePageData item) {
        Log.v("initstatus", "item" + "*****************" + item.getShareBabyShow());
        if (item.getShareClass() == 1 && item.getShareBabyShow() == 1) {
            statusVideo = SHARE_HAVECLASS_SHOW_CLASS_XIU_YI_FENXING;
        } else if (item.getShareClass() == 0 && Preferences.hasClass() &&
                item.getShareBabyShow() == 1) {
            statusVideo = SHARE_HAVECLASS_SHOW_XIU_YIFENXING_CLASS_WEIFENXIANG;
        } else if (!Preferences.hasClass() &&
                item.getShareBabyShow() == 0) {
            statusVideo = SHARE_NOTHAVECLASS_SHOW_XIU_WEIFENXING;
        } else if (!Preferences.hasClass() &&
                item.getShareBabyShow() == 1) {
            statusVideo = SHARE_NOTHAVECLASS_SHOW_XIU_YIFENXING;
        } else if (Preferences.hasClass() &&
                item.getShareBabyShow() == 0 &&
                item.getShareClass() == 0) {
            statusVideo = SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_WEIFENXIANG;
        } else if (Preferences.hasClass() &&
                item.getShareBabyShow() == 0 &&
                item.getShareClass() == 1) {
            statusVideo = SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_YIFENXIANG;
        }
    }

    /**
     * Applies labels, backgrounds and visibility for each state. Every state leaves all three
     * buttons unfocusable, except that in state 6 shareClass is GONE instead. D-pad moves
     * therefore reach a button only through handlers that call setFocusable(true) before
     * requestFocus.
     */
    private void initStatusView(int statusVideo) {
        if (statusVideo == SHARE_NOTHAVECLASS_SHOW_XIU_YIFENXING) {
            initshareXIUYIFENXIANG();
            shareClass.setVisibility(View.GONE);
            shareXIU.setFocusable(false);
            del.setFocusable(false);
        } else if (statusVideo == SHARE_HAVECLASS_SHOW_CLASS_XIU_YI_FENXING) {
            initshareCLASSYIFENXIANG();
            initshareXIUYIFENXIANG();
            shareXIU.setFocusable(false);
            del.setFocusable(false);
        } else if (statusVideo == SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_YIFENXIANG) {
            shareClass.setVisibility(View.VISIBLE);
            initshareXIUWEIFENXIANG();
            initshareCLASSYIFENXIANG();
            shareClass.setFocusable(false);
            shareXIU.setFocusable(false);
            del.setFocusable(false);
        } else if (statusVideo == SHARE_HAVECLASS_SHOW_XIU_YIFENXING_CLASS_WEIFENXIANG) {
            initshareXIUYIFENXIANG();
            initshareCLASSWEIFENXIANG();
            del.setFocusable(false);
            shareClass.setFocusable(false);
        } else if (statusVideo == SHARE_HAVECLASS_SHOW_XIU_WEIFENXING_CLASS_WEIFENXIANG) {
            initshareXIUWEIFENXIANG();
            initshareCLASSWEIFENXIANG();
            shareClass.setFocusable(false);
            del.setFocusable(false);
            shareXIU.setFocusable(false);
        } else if (statusVideo == SHARE_NOTHAVECLASS_SHOW_XIU_WEIFENXING) {
            initshareXIUWEIFENXIANG();
            shareClass.setVisibility(View.GONE);
            shareClass.setFocusable(false);
            shareXIU.setFocusable(false);
            del.setFocusable(false);
        }
    }

    /**
     * Public focus setters. Each one makes its button focusable first, because initStatusView
     * leaves the buttons unfocusable.
     */
    public void setDelFocus() {
        del.setFocusable(true);
        del.requestFocus();

    }

    public void setShareClassFocus() {
        shareClass.setFocusable(true);
        shareClass.requestFocus();
    }

    public void setShareXIUFocus() {
        shareXIU.setFocusable(true);
        shareXIU.requestFocus();

    }

    /**
     * Unshared look: the selector background and the share label. Focusability is left to the
     * caller.
     */
    private void initshareXIUWEIFENXIANG() {
        shareXIU.setBackground(getResources().getDrawable(R.drawable.selector_bg_babyzone_btn));
        shareXIU.setText("分享宝宝秀");
    }

    /**
     * Done look: transparent background and the done label. Focusability is turned off so D-pad
     * moves skip the button.
     */
    private void initshareXIUYIFENXIANG() {
        shareXIU.setText("已分享宝宝秀");
        shareXIU.setFocusable(false);
        shareXIU.setBackground(getResources().getDrawable(R.mipmap.babyzone_trans_bg));
    }

    /**
     * Done look for shareClass, also unfocusable.
     */
    private void initshareCLASSYIFENXIANG() {
        shareClass.setBackground(getResources().getDrawable(R.mipmap.babyzone_trans_bg));
        shareClass.setText("已分享班级圈");
        shareClass.setFocusable(false);
    }

    private void initshareCLASSWEIFENXIANG() {
        shareClass.setBackground(getResources().getDrawable(R.drawable.selector_bg_babyzone_btn));
        shareClass.setText("分享班级圈");
    }


    /**
     * Toggles playback by clicking ivStart. Resuming from pause schedules the 5 s hide. Pausing
     * shows the focused play icon, moves focus to ivStart, cancels any hide and shows the panel.
     * In any other player state nothing happens.
     */
    public void okButtonAction() {

        if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE) {
            jcVideoPlayer.ivStart.performClick();
            Log.v("llcontent==",
                    "开始发起5秒之后隐藏");
            handler.sendEmptyMessageDelayed(11, 5000);
        } else if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
            jcVideoPlayer.ivStart.performClick();
            jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
            jcVideoPlayer.ivStart.setImageResource(R.mipmap.btn_growspace_pictures_play_focused);
            Log.v("newFocus" + "==",
                    "10miao" + "后请求focus");
            jcVideoPlayer.ivStart.setFocusable(true);
            jcVideoPlayer.ivStart.requestFocus();
            if (handler.hasMessages(11)) {
                Log.v("llcontent==",
                        "取消发起5秒之后隐藏");
                handler.removeMessages(11);
            }
            llContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clearing every handler message keeps a pending 10, 11 or 12 from touching the views after
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each posted VideoEvents. If playback finishes
     * while the player still reports PLAYING, the icon is cleared, ivStart is made unfocusable,
     * and message 10 clicks ivStart one second later.
     */
    public void onEventMainThread(VideoEvents videoEvents) {
        Log.v("videoEvents" + "===", "videoEvents" + "===" + videoEvents.type);
        if (videoEvents.type == VideoEvents.VE_MEDIAPLAYER_FINISH_COMPLETE) {
            Log.v("videoEvents" + "===", "jcVideoPlayer.CURRENT_STATE_NORMAL" + "===" +
                    jcVideoPlayer.CURRENT_STATE);
            if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                jcVideoPlayer.ivStart.setImageResource(0);
                jcVideoPlayer.ivStart.setFocusable(false);
                handler.sendEmptyMessageDelayed(10,
                        1000);
                Log.v("videoEvents" + "===",
                        "jcVideoPlayer.CURRENT_STATE_NORMAL" + "===" + "进入");
            }

        }


    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It dispatches on what: 10
     * clicks ivStart, 11 hides the panel, 12 follows up a center key on ivStart, and 13 focuses
     * ivStart.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                Log.v("handler==",
                        "handler1==" + jcVideoPlayer.CURRENT_STATE);
                jcVideoPlayer.ivStart.performClick();
                Log.v("handler==",
                        "handler2==" + jcVideoPlayer.CURRENT_STATE);
            } else if (msg.what == 11) {
                // INVISIBLE keeps the panel's space in the layout; del is made unfocusable so it
                // cannot take focus while hidden.
                llContent.setVisibility(View.INVISIBLE);
                del.setFocusable(false);
                Log.v("llcontent==",
                        "5秒到了隐藏");

            } else if (msg.what == 12) {

                Log.v("llcontent==",
                        "收到12==" + jcVideoPlayer.CURRENT_STATE);
                // Paused: the panel stays up with no hide timer, and focus goes to ivStart with
                // the focused icon. Playing: the 5 s hide is restarted. In other states nothing
                // happens.
                if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE) {
                    if (handler.hasMessages(11)) {
                        Log.v("llcontent==",
                                "暂停取消发起5秒之后隐藏，显示下面内容");
                        handler.removeMessages(11);
                    }

                    jcVideoPlayer.ivStart.
                            setImageResource(R.mipmap.btn_growspace_pictures_play_focused);

                    jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
                    jcVideoPlayer.ivStart.setFocusable(true);
                    jcVideoPlayer.ivStart.requestFocus();

                    llContent.setVisibility(View.VISIBLE);


                } else if (jcVideoPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {

                    if (handler.hasMessages(11)) {
                        Log.v("llcontent==",
                                "取消发起5秒之后隐藏");
                        handler.removeMessages(11);
                    }
                    Log.v("llcontent==",
                            "发起5秒之后隐藏");
                    handler.sendEmptyMessageDelayed(11, 5000);
                }

            } else if (msg.what == 13) {
                Log.v("newFocus==", "请求focus");
                jcVideoPlayer.ivStart.setFocusable(true);
                jcVideoPlayer.ivStart.requestFocus();
            }
        }
    };


    /**
     * Builds a new confirm dialog on each call and stores it in dialog. The button listeners
     * cancel that dialog and run only after show(), when the field is already set.
     */
    private void showDialog() {
        View v = View.inflate(getActivity(), R.layout.dialog_cancle_delete, null);
        TextView textView = (TextView) v.findViewById(R.id.textView3);
        textView.setText("确定删除?");
        View confirmButton = v.findViewById(R.id.upload);
        View cancelButton = v.findViewById(R.id.cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The delete uses fragmentitem's id and statusPublishsid, and respStatusCallback
                // handles the result.
                ApiClient.instance().deleteBabyHomeData(getActivity(), Preferences.getStudentId(), fragmentitem.getId(), fragmentitem.getStatusPublishsid(), respStatusCallback);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog = new Dialog(getActivity(), R.style.MyDialog1);
        dialog.setContentView(v);
        dialog.show();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * releaseAllVideos is a static call and is not tied to this fragment's jcVideoPlayer.
     */
    public void realseVideo() {
        Log.v("realsevideo", "realsevideo***************");
        JCVideoPlayer.releaseAllVideos();
    }

}

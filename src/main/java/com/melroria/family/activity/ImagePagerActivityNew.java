/*
 * Shows a swipeable pager of images for one post or album, read from the launching Intent, and
 * uses the "flag" extra to choose the data source, the visible action buttons and what delete and
 * back do. onCreate fills urls from either the baby-home model or the class-circle album, connects
 * the pager and its arrow indicators, and, for every flag except baby-home, asks the server for
 * the like and collect state. normalOnClick sends like, share, collect or delete requests, and
 * their callbacks update button labels and the cached likenumresult. A Handler message with what
 * 11 hides the bottom bar llContent after 5 seconds, and focus changes and the D-pad centre key
 * cancel or re-post that message.
 */
package com.melroria.family.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.fragment.ImageDetailFragmentNew;
import com.melroria.family.model.BabyHomeDataList;
import com.melroria.family.model.BabyHomeDataListBean;
import com.melroria.family.model.ClassCircleAlbumBean;
import com.melroria.family.model.ClassCircleAlbumdetaPhoto;
import com.melroria.family.model.NumberOfPointsBean;
import com.melroria.family.model.RequestClassFavoriteBean;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.HackyViewPager;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.helper.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePagerActivityNew extends BasisActivity implements View.OnFocusChangeListener {

    /**
     * Bundle key for the current page index, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    private HackyViewPager mPager;
    /**
     * Starting page: 0 on a fresh launch, or the saved index after the activity is recreated.
     */
    private int pagerPosition;
    private TextView imageDetailDesc;
    private ImagePagerAdapter mAdapter;
    /**
     * Set only when flag is "ActivityBabyHome"; for any other flag it stays null and model holds
     * the data instead.
     */
    private BabyHomeDataList bodel;
    private LinearLayout llContent;
    /**
     * Launch source taken from the Intent. It picks the model, the buttons, the delete target and
     * the back behaviour, and a null extra fails at the first equals call in onCreate.
     */
    private String flag;
    /**
     * Set for every flag except "ActivityBabyHome"; like, collect and class-circle delete all read
     * its id.
     */
    private ClassCircleAlbumBean model;
    private ArrayList<String> urls;
    private Button shareBtn;
    private Button collectBtn;
    private Button delBtn;
    private Button likeBtn;
    /**
     * Created empty in onCreate and passed to the adapter, whose constructor keeps only the URL
     * list.
     */
    private ArrayList<String> contents;
    private ArrayList<String> classes;
    private ArrayList<String> authors;
    private ProgressBar progressBar;
    private ImageView leftImg, rightImg;
    /**
     * Stays null until a like-count request returns data; like and collect taps do nothing while
     * it is null.
     */
    private NumberOfPointsBean likenumresult; // 封装数量的对象

    private Dialog dialog;
    /**
     * Set to true when the only remaining baby-home image is deleted, instead of rebuilding the
     * pager.
     */
    private boolean isFinish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        // The comparison is an exact string match, so the extra must be present and must match the
        // expected spelling.
        if (flag.equals("ActivityBabyHome")) {
            bodel = (BabyHomeDataList) intent.getSerializableExtra("babyHomeImageUrl");
        } else {
            model = (ClassCircleAlbumBean) intent.getSerializableExtra("imageUrl");
        }

        urls = new ArrayList<>();
        contents = new ArrayList<>();
        classes = new ArrayList<>();
        authors = new ArrayList<>();

        imageDetailDesc = (TextView) findViewById(R.id.image_detail_desc);
        likeBtn = (Button) findViewById(R.id.like_or_no);
        shareBtn = (Button) findViewById(R.id.share);
        collectBtn = (Button) findViewById(R.id.collect);
        delBtn = (Button) findViewById(R.id.delete);
        progressBar = (ProgressBar) findViewById(R.id.image_detail_progress_bar);

        if (flag.equals("ActivityBabyHome")) {
            imageDetailDesc.setText(bodel.getStatus());
        } else {
            imageDetailDesc.setText(model.content);
        }
        // In the class circle, the author sees delete (labelled as cancel-share) in place of
        // collect, and other users see collect. Both cases start the 5-second hide timer.
        if (flag.equals("ActivityClassCircleNew")) {
            if (model.authorId.equals(Preferences.getUserZYId())) {
                delBtn.setText("取消分享");
                likeBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.VISIBLE);
                collectBtn.setVisibility(View.GONE);
                likeBtn.setOnClickListener(this);
                delBtn.setOnClickListener(this);
            } else {
                likeBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                collectBtn.setVisibility(View.VISIBLE);
                likeBtn.setOnClickListener(this);
                collectBtn.setOnClickListener(this);
            }
            handler.sendEmptyMessageDelayed(11, 5000);
        } else if (flag.equals("HomeEducationFragment")) {
            likeBtn.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
            delBtn.setVisibility(View.VISIBLE);
            collectBtn.setVisibility(View.GONE);
        } else if (flag.equals("ActivityBabyHome")) {
            likeBtn.setVisibility(View.GONE);
            delBtn.setVisibility(View.VISIBLE);
            collectBtn.setVisibility(View.GONE);
            if (!Preferences.hasClass()) {
                shareBtn.setVisibility(View.GONE);
            } else {
                shareBtn.setVisibility(View.VISIBLE);
            }
            if (bodel.getShareClass() != 0) {
                shareBtn.setText("取消分享");
            }
            delBtn.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
        }
        // For every non-baby-home flag, all four buttons get click and focus listeners, so that
        // focus on any of them cancels the auto-hide. The like/collect state for model.id is then
        // requested.
        if (!flag.equals("ActivityBabyHome")) {
            likeBtn.setOnClickListener(this);
            collectBtn.setOnClickListener(this);
            delBtn.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
            likeBtn.setOnFocusChangeListener(this);
            collectBtn.setOnFocusChangeListener(this);
            delBtn.setOnFocusChangeListener(this);
            shareBtn.setOnFocusChangeListener(this);
            requestNumberOfPoints(model.id);//请求点赞数量
        }
        //加载图片
        if (flag.equals("ActivityBabyHome")) {
            // Each published status item gives one page, in list order.
            for (int i = 0; i < bodel.getStudentStatusPublishs().size(); i++) {
                urls.add(bodel.getStudentStatusPublishs().get(i).getUrl());
            }
        } else {
            for (int i = 0; i < model.pictureList.size(); i++) {
                urls.add(model.pictureList.get(i).address);
            }
        }
        pagerPosition = 0;

        mPager = (HackyViewPager) findViewById(R.id.pager);
        mPager.setOnFocusChangeListener(this);
        leftImg = (ImageView) findViewById(R.id.left_img);
        rightImg = (ImageView) findViewById(R.id.right_img);
        // The adapter keeps this same urls list object, so any later removal from urls changes the
        // adapter's count.
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls, contents, classes, authors);

        llContent = (LinearLayout) findViewById(R.id.ll_content);
        // Only logs focus moves inside the content bar.
        llContent.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v("newFocus===", "newFocus==" + newFocus);
            }
        });
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 2 pages, the left arrow is hidden on page 0 and the right arrow on page 1.
                // With more pages, both arrows show in the middle, the left one hides on the first
                // page and the right one on the last. For example, with 4 pages, position 3 equals
                // getCount()-1, so only the left arrow shows. With a single page nothing changes
                // here.
                if (urls.size() == 2) {
                    if (position == 0) {
                        leftImg.setVisibility(View.GONE);
                        rightImg.setVisibility(View.VISIBLE);
                    } else {
                        leftImg.setVisibility(View.VISIBLE);
                        rightImg.setVisibility(View.GONE);
                    }
                } else if (urls.size() > 2) {
                    if (position != 0 && position != mAdapter.getCount() - 1) {
                        leftImg.setVisibility(View.VISIBLE);
                        rightImg.setVisibility(View.VISIBLE);
                    } else {
                        if (position == 0) {
                            leftImg.setVisibility(View.GONE);
                            rightImg.setVisibility(View.VISIBLE);
                        } else {
                            leftImg.setVisibility(View.VISIBLE);
                            rightImg.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // After recreation, the saved index replaces the default page 0.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);
        // Keeps the fragments of every page in memory, so swiping back does not reload images.
        mPager.setOffscreenPageLimit(urls.size());
        //设置左右箭头的显示状态
        if (urls.size() == 1) {
            leftImg.setVisibility(View.GONE);
            rightImg.setVisibility(View.GONE);
        } else if (urls.size() == 2) {
            if (pagerPosition == 0) {
                leftImg.setVisibility(View.GONE);
                rightImg.setVisibility(View.VISIBLE);
            } else {
                leftImg.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.GONE);
            }
        } else if (urls.size() > 2) {
            if (pagerPosition != 0 && pagerPosition != mAdapter.getCount() - 1) {
                leftImg.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.VISIBLE);
            } else {
                if (pagerPosition == 0) {
                    leftImg.setVisibility(View.GONE);
                    rightImg.setVisibility(View.VISIBLE);
                } else {
                    leftImg.setVisibility(View.VISIBLE);
                    rightImg.setVisibility(View.GONE);
                }
            }
        }

        // D-pad navigation: down from the pager goes to like, and up from any button goes back to
        // the pager. The like link is set only where the like button is in use.
        if (!flag.equals("ActivityBabyHome")) {
            mPager.setNextFocusDownId(likeBtn.getId());
            likeBtn.setNextFocusUpId(mPager.getId());
        }
        collectBtn.setNextFocusUpId(mPager.getId());
        delBtn.setNextFocusUpId(mPager.getId());
        shareBtn.setNextFocusUpId(mPager.getId());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page being shown so that onCreate can restore it.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }


    /**
     * Dismisses only a dialog that is currently showing, so it can be called more than once.
     */
    private void cancellDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // The dialog is dismissed before the activity closes so its window is not left attached to
        // a finishing activity.
        cancellDialog();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The centre key shows the bar again and restarts the 5-second hide timer only if the bar
        // was hidden. The key is always consumed, so super never sees it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (llContent.getVisibility() != View.VISIBLE) {
                llContent.setVisibility(View.VISIBLE);
                Log.v("pagerhasfocus", "显示2");
                handler.sendEmptyMessageDelayed(11, 5000);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On back release, the class circle only dismisses an open dialog, and home education
        // finishes explicitly. Every flag still passes the event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag.equals("ActivityClassCircleNew")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (flag.equals("HomeEducationFragment")) {
                finish();
            } else if (flag.equals("ActivityBabyHome")) {

            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void normalOnClick(View v) {
        // The clicked view's id selects the action.
        switch (v.getId()) {
            case R.id.like_or_no:
                // Taps are ignored until likenumresult has loaded, and an isLike of "1" blocks a
                // repeat like.
                if (likenumresult == null) {
                    break;
                }
                if ("1".equals(likenumresult.getIsLike())) {
                    ToastUtil.showToast(getApplicationContext(), "已经点赞过，不能重复点赞");
                } else {
                    requestGiveTheThumbsUp(model.id);
                }
                break;
            case R.id.share:
                // Only baby home sets bodel, so share does nothing for the other flags.
                if (bodel == null) {
                    break;
                }
                if (bodel.getShareClass() == 0) {
                    // The request body carries device and push identifiers as JSON. The share
                    // targets the status id of the page that is currently shown.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uuid", UUIDUtils.getUUID(this));
                        jsonObject.put("jpush_reg_id", JPushInterface.getRegistrationID(getApplicationContext()));
                        jsonObject.put("jid", Preferences.getJId());
                        jsonObject.put("android_id", Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    RequestBody requestbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    ApiClient.instance().sharetobabycircle(mContext, requestbody, Preferences.getStudentId(),
                            bodel.getStudentStatusPublishs().get(mPager.getCurrentItem()).getStudentStatusId(), respStatusCallbacks);
                } else {
                    ToastUtil.showToast(getApplicationContext(), "已分享过");
                }
                break;
            case R.id.delete:
                // Delete always asks for confirmation first; the actual request is sent from the
                // dialog's confirm button.
                showDialog();
                break;
            case R.id.collect:
                // Like like, collect waits for likenumresult, and an isCon of "1" means the album
                // is already collected.
                if (likenumresult == null) {
                    break;
                }
                if ("1".equals(likenumresult.getIsCon())) {
                    ToastUtil.showToast(getApplicationContext(), "已经收藏");
                } else {
                    requestClassFavorite();
                }
                break;
        }
    }

    /*圈子相册收藏图片*/
    public void requestClassFavorite() {
        // Builds one entry per album picture, with its full URL from ImageHelper and type 0, and
        // sends them with the post id and content.
        List<RequestClassFavoriteBean.StudentStatusPublishsEntity> pubs = new ArrayList<>();
        //相册
        for (ClassCircleAlbumdetaPhoto photo : model.pictureList) {
            RequestClassFavoriteBean.StudentStatusPublishsEntity pe = new RequestClassFavoriteBean.StudentStatusPublishsEntity();
            pe.setUrl(ImageHelper.getUrlJoinNoImage(photo.address));
            pe.setType(0);// 0,图片
            pubs.add(pe);
        }

        ApiClient.instance().requestClassFavorite(model.id, model.content, pubs, mContext, new OkHttpBaseCallback<BaseErrorBean>() {
            @Override
            public void onSuccess(Response response, BaseErrorBean result) {
                Log.v("result=====", "" + result.getErrmsg());
                // On success the button switches to the collected look, and isCon is set to "1" so
                // further taps only show a toast.
                collectBtn.setTextColor(Color.parseColor("#ff6482"));
                collectBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_familyandkindergarten_pictures_collectioned, 0, 0, 0);
                collectBtn.setText("已收藏");
                likenumresult.setIsCon("1");
                ToastUtil.showToast(getApplication(), "收藏到相册成功");

            }
        });
    }

    private void showDialog() {
        // The confirm view is inflated each time; baby home replaces its message with the
        // delete-confirmation string.
        View view = View.inflate(getApplicationContext(), R.layout.dialog_cancle_delete, null);
        TextView textView3 = (TextView) view.findViewById(R.id.textView3);
        if (flag.equals("ActivityBabyHome")) {
            textView3.setText(getString(R.string.delete_sure));
        }
        view.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the delete request goes to the target that matches
                // the flag.
                dialog.cancel();
                if (flag.equals("ActivityClassCircleNew")) {
                    ApiClient.instance().deleteClasscircleData(mContext, model.id, respStatusCallback);
                } else if (flag.equals("ActivityBabyHome")) {
                    deleteBabyHomeImage();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // A new Dialog replaces the field on each call, so cancellDialog always acts on the latest
        // one.
        dialog = new Dialog(this, R.style.MyDialog1);
        dialog.setContentView(view);
        dialog.show();
    }

    private void deleteBabyHomeImage() {
        // The delete request is sent for the current page, and the local list is updated at once
        // without waiting for the response. For example, with 3 images on page 2 (the last), index
        // 2 is removed and the pager moves to page 1. On page 0, index 0 is removed and page 0 now
        // shows what used to be the second image.
        int position = mPager.getCurrentItem();
        ApiClient.instance().deleteBabyHomeData(mContext, Preferences.getStudentId(), bodel.getId(),
                bodel.getStudentStatusPublishs().get(position).getId(), respStatusCallback);
        // With one image left, the list is kept unchanged and only isFinish is set.
        if (urls.size() == 1) {
            isFinish = true;
        } else {
            if (position == urls.size() - 1) {
                bodel.getStudentStatusPublishs().remove(position);
                urls.remove(position);
                position -= 1;
            } else {
                bodel.getStudentStatusPublishs().remove(position);
                urls.remove(position);
            }
            // A new adapter is set so the pager drops the cached fragments of the old page order
            // before jumping to the adjusted position.
            mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls, contents, classes, authors);
            mPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mPager.setCurrentItem(position);
        }
    }

    //删除结果回调
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        public void onSuccess(RespStatus respStatus) {
            showToast("删除成功！");
            if (flag.equals("ActivityBabyHome")) {
                if (isFinish) {
                }
            } else {
                setResult(100);
                finish();
            }

        }

        @Override
        public void onFailure(BaseException exception) {
            // A failure shows the exception message and changes no state.
            showToast(exception.getMessage());
        }
    };
    //分享到班级回调
    private RespStatusCallback respStatusCallbacks = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            showToast(getString(R.string.share_class_succeed));
            shareBtn.setText("已分享");
        }

        @Override
        protected void onFailure(BaseException exception) {
            showToast(exception.getMessage());
        }

    };

    /*点赞*/
    private void requestGiveTheThumbsUp(final String eid) {
        // After a successful like, the counts are fetched again so likeBtn and likenumresult match
        // the server.
        ApiClient.instance().requestGiveTheThumbsUp(eid, mContext, new OkHttpBaseCallback<BaseBean>() {
            @Override
            public void onSuccess(Response response, BaseBean result) {
                Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                requestNumberOfPoints(model.id);//请求点赞数量

            }
        });
    }

    /*请求点赞数量*/
    private void requestNumberOfPoints(String neededid) {
        // When data is returned, likenumresult is replaced by the server's object and both buttons
        // are restyled; with no data the like button is disabled.
        ApiClient.instance().requestNumberOfPoints(neededid, mContext, new OkHttpBaseCallback<BaseBean<NumberOfPointsBean>>() {
            @Override
            public void onSuccess(Response response, BaseBean<NumberOfPointsBean> result) {
                if (result.getData() != null) {
                    likenumresult = new NumberOfPointsBean();
                    likenumresult = result.getData();
                    // The like count is shown only when present; a missing isLike or isCon reads
                    // as not liked or not collected.
                    if (likenumresult.getLikeNum() != null) {
                        likeBtn.setText(likenumresult.getLikeNum());
                    }
                    // Only the string "1" counts as liked; any other value, null included, shows
                    // the unliked style.
                    if ("1".equals(likenumresult.getIsLike())) {
                        likeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                        likeBtn.setTextColor(Color.parseColor("#ff6482"));
                    } else {
                        likeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                        likeBtn.setTextColor(Color.WHITE);
                    }
                    // The collect button follows the same "1" rule, and its text also switches
                    // between collected and collect.
                    if ("1".equals(likenumresult.getIsCon())) {
                        collectBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_familyandkindergarten_pictures_collectioned, 0, 0, 0);
                        collectBtn.setTextColor(Color.parseColor("#ff6482"));
                        collectBtn.setText("已收藏");
                    } else {
                        collectBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_familyandkindergarten_pictures_collection, 0, 0, 0);
                        collectBtn.setTextColor(Color.parseColor("#ffffff"));
                        collectBtn.setText("收藏");
                    }

                } else {//没有点赞按钮不可以点击
                    likeBtn.setEnabled(false);
                }
            }
        });
    }

    // 5秒后隐藏底部按钮栏
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                Log.v("pagerhasfocus", "5秒后隐藏");
                // INVISIBLE rather than GONE, so the bar keeps its layout space and the pager does
                // not resize.
                llContent.setVisibility(View.INVISIBLE);

            }
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only when a view gains focus. Each button cancels a pending hide, and only the like
        // button also shows the bar again. Pager focus cancels any pending hide and posts a fresh
        // 5-second one.
        switch (v.getId()) {
            case R.id.like_or_no:
                if (hasFocus) {
                    if (handler.hasMessages(11)) {
                        handler.removeMessages(11);
                    }
                    Log.v("pagerhasfocus", "显示1");
                    llContent.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.share:
                if (hasFocus) {
                    if (handler.hasMessages(11)) {
                        handler.removeMessages(11);
                    }
                }
                break;
            case R.id.delete:
                if (hasFocus) {
                    if (handler.hasMessages(11)) {
                        handler.removeMessages(11);
                    }
                }
                break;
            case R.id.collect:
                if (hasFocus) {
                    if (handler.hasMessages(11)) {
                        handler.removeMessages(11);
                    }
                }
                break;
            case R.id.pager:
                if (hasFocus) {
                    Log.v("pagerhasfocus", "pager获得焦点");
                    if (handler.hasMessages(11)) {
                        handler.removeMessages(11);
                    }
                    handler.sendEmptyMessageDelayed(11, 5000);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog before the activity is destroyed.
        cancellDialog();
        super.onDestroy();
    }

    /**
     * Creates one detail fragment per URL. Being a state adapter, it can drop off-screen fragments
     * and keep only their saved state.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> urlList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urlList,
                                 ArrayList<String> content, ArrayList<String> classes,
                                 ArrayList<String> authors) {
            super(fm);
            // Keeps the caller's list by reference, so setData, addData, clearData and removals
            // through urls all change the same list. The pager sees such changes only after it is
            // notified or given a new adapter.
            this.urlList = urlList;
        }

        public void setData(List<String> urls) {
            // Replaces the contents in place rather than swapping the list reference.
            this.urlList.clear();
            this.urlList.addAll(urls);
        }


        public void addData(List<String> urls) {
            this.urlList.addAll(urls);
        }

        public void clearData() {
            this.urlList.clear();
        }

        public List<String> getData() {
            return this.urlList;
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = urlList.get(position);
            // The three text arguments are empty strings; only the URL and flag vary from page to
            // page.
            return ImageDetailFragmentNew.newInstance(url, "", "", "", flag);
        }
    }

}

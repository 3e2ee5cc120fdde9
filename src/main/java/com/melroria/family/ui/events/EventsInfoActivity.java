/*
 * Shows the details of one event, passed in as a parcelable extra by actionStart. initView fills
 * the picture, title, date range, introduction and award text. It also sets up the shoot button
 * according to whether the event has closed and the API level. A click on the button first
 * requires login, then opens the QR code screen below Lollipop, or the recorder when a camera is
 * present.
 */
package com.melroria.family.ui.events;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melroria.family.R;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.base.BaseDataBindingActivity;
import com.melroria.family.databinding.ActivityEventsInfoBinding;
import com.melroria.family.model.EventsBean;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.babyshow.BabyShowRecorderActivity;
import com.melroria.family.utils.CameraHelper;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

public class EventsInfoActivity extends BaseDataBindingActivity<ActivityEventsInfoBinding> {
    /**
     * Extra key shared by actionStart and initExtraIntent.
     */
    private static final String PARAM_BEAN = "param_bean";
    private EventsBean bean;

    public static void actionStart(Context context, EventsBean bean){
        Intent intent = new Intent(context, EventsInfoActivity.class);
        intent.putExtra(PARAM_BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    protected void initExtraIntent() {
        // initView dereferences bean without a check, so the extra has to be present.
        bean = getIntent().getParcelableExtra(PARAM_BEAN);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_events_info;
    }

    @Override
    protected void initView() {
        setImage(mBinding.mIvEvents, bean.getBigPicture(), 680, 960);
        // While the event is open: below Lollipop the button is hidden; otherwise it is shown,
        // gets a click listener and takes focus after 500 ms. Once the event has closed, the
        // button shows the end text and end background, and no click listener is set here.
        if (!TimeUtil.isEnd(bean.getClosingDate(), bean.getSystemTime())){
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                mBinding.mBtnShoot.setVisibility(View.GONE);
            }else {
                mBinding.mBtnShoot.setVisibility(View.VISIBLE);
                mBinding.mBtnShoot.setText(getString(R.string.events_shoot));
                mBinding.mBtnShoot.setOnClickListener(this);
                mBinding.mBtnShoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.mBtnShoot.setFocusable(true);
                        mBinding.mBtnShoot.setFocusableInTouchMode(true);
                        mBinding.mBtnShoot.requestFocus();
                    }
                },500);
            }
        }else{
            mBinding.mBtnShoot.setText(getString(R.string.events_end));
            mBinding.mBtnShoot.setBackgroundResource(R.mipmap.events_shoot_end);
        }
        if(!TextUtils.isEmpty(bean.getActivityName())){
            mBinding.mTvTitle.setText(bean.getActivityName());
        }
        // The range is built piece by piece. Both dates give "start--end", only a start gives
        // "start", and only a closing date gives "--end".
        String time = "";
        if(!TextUtils.isEmpty(bean.getStartDate())){
            time = TimeUtil.getDayTime(bean.getStartDate());
        }
        if(!TextUtils.isEmpty(bean.getClosingDate())){
            time += "--" + TimeUtil.getDayTime(bean.getClosingDate());
        }
        // Fields whose values are empty keep the text from the layout.
        if(!TextUtils.isEmpty(time)){
            mBinding.mTvTime.setText(time);
        }
        if(!TextUtils.isEmpty(bean.getIntroduction())){
            mBinding.mTvInfo.setText(bean.getIntroduction());
        }
        if(!TextUtils.isEmpty(bean.getAwardDesc())){
            mBinding.mTvAwardDesc.setText(bean.getAwardDesc());
        }
    }

    private void setImage(ImageView imageView, String urlImg, int w, int y) {
        if (!ImageHelper.isEmpty(urlImg)) {
            String url = ImageHelper.getUrlJoinAndThumAndCrop(urlImg, w, y);
            Picasso.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.image_loading_round)
                    .error(R.drawable.image_loading_round)
                    .transform(new RoundCornerTransform(16, 0, HalfType.ALL))
                    .into(imageView);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.image_loading_round)
                    .placeholder(R.drawable.image_loading_round)
                    .error(R.drawable.image_loading_round)
                    .transform(new RoundCornerTransform(16, 0, HalfType.ALL))
                    .into(imageView);
        }
    }

    @Override
    protected void checkNetWorkOnClick(View v) {
        switch (v.getId()){
            case R.id.mBtnShoot:
                // A user who is not logged in is sent to the login QR screen. From Lollipop on,
                // the recorder opens only when at least one camera is found; otherwise a toast is
                // shown.
                if (Preferences.isLogin()) {
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                        mContext.startActivity(new Intent(mContext, QRCodeActivity.class).putExtra("flag", 16).putExtra("activityId", bean.getId()));
                    }else {
                        if (CameraHelper.getNumberOfCameras() > 0) {
                            startActivity(new Intent(mContext, BabyShowRecorderActivity.class).putExtra("source",5).putExtra("event_id", bean.getId()));
                        } else Toast.makeText(mContext, "没有检测到摄像头，请检查摄像头是否已正确连接", Toast.LENGTH_SHORT).show();
                    }
                } else QRCodeActivity.actionStartLogin(mContext);
                break;
        }
    }
}

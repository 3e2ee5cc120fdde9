/*
 * Shows a list of Coursera items through the OpenPresenter interface, drawing each row either as a
 * course card with a cover image and a name or as a no-data placeholder. The row kind comes from
 * the item's vip value in getItemViewType, which decides the layout inflated in onCreateViewHolder
 * and the branch taken in onBindViewHolder. Right-key handling on cards depends on the isComplete
 * and lastPos fields set through setIsComplete, which are read each time a key arrives.
 */
package com.melroria.family.func.welcomepage.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.personalcenter.viewholder.CourseViewHolder;
import com.melroria.family.func.personalcenter.viewholder.NoDataViewHolder;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.helper.ImageHelper;

import java.util.ArrayList;

/**
 * 类名: RecyclerViewBuyPresent
 * <p/>
 * 说明: 已购课程adapter
 */
public class RecyclerViewBuyPresent extends OpenPresenter {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, so rows reflect that same list object.
     */
    private ArrayList<Coursera> mLists = new ArrayList<>();
    /**
     * Read by each card's key listener when a key arrives, so a later setIsComplete call affects
     * cards already bound.
     */
    private int lastPos;
    private GeneralAdapter mAdapter;
    private Boolean isComplete = false;
    /**
     * Only decides which toast text a placeholder row shows when it is clicked.
     */
    private Boolean isBuy = true;

    public RecyclerViewBuyPresent(Context context, ArrayList<Coursera> beans, boolean isBuy) {
        mContext = context;
        mLists = beans;
        this.isBuy = isBuy;
    }


    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }


    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item whose vip value equals 1001 gets type 5 and is drawn as the placeholder; every
        // other item gets type 4, the course card.
        if (1001 == mLists.get(position).getVip()) {
            return 5;
        } else {
            return 4;
        }
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 4 uses the item_personalk12_course layout and CourseViewHolder; getItemViewType
        // only produces 4 and 5, so the else branch handles type 5.
        if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personalk12_course, parent, false);
            return new CourseViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_personal_message_nodata, parent, false);
            // The placeholder row, its rl_nodata container and its imageView3 image are sized
            // through LayoutParamUtils with fixed width and height values.
            LayoutParamUtils.getInstances().setLayoutParams(1724, 375, v);
            LayoutParamUtils.getInstances().setLayoutParams(1724, 375, v.findViewById(R.id.rl_nodata));
            LayoutParamUtils.getInstances().setRelativeLayoutParams(972, 317, true, v.findViewById(R.id.imageView3));
            return new NoDataViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder holder, final int position) {
        if (holder instanceof CourseViewHolder) {
            // The larger cover URL and two dimension resources, truncated from float to int, go
            // into ImageHelper to build a thumbnail-and-crop URL, which ImageHelper.loadImage then
            // places in the card's image view.
            String imgUrl = ImageHelper.getUrlJoinAndThumAndCrop(mLists.get(position).getCurrImgBigger(), (int) mContext.getResources().getDimension(R.dimen.my_px_274), (int) mContext.getResources().getDimension(R.dimen.my_px_380));
            CourseViewHolder h = (CourseViewHolder) holder;
            ImageHelper.loadImage(imgUrl, h.imgCourse);

            // An empty name clears the text view.
            if (!TextUtils.isEmpty(mLists.get(position).getCurrName())) {
                h.tvName.setText(mLists.get(position).getCurrName());
            } else {
                h.tvName.setText("");
            }
            // The listener keeps the position from bind time; a right key on the card whose
            // position equals lastPos while isComplete is true returns true and is consumed, so
            // focus does not move on, and every other key or card returns false for default
            // handling.
            holder.view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {  //右键
                        Log.v("lastPos=====", "position==" + position);
                        Log.v("lastPos=====", "isComplete==" + String.valueOf(isComplete));
                        Log.v("lastPos=====", "lastPos==" + lastPos);

                        if (isComplete && position == lastPos) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // Placeholder rows only react to clicks, showing a toast whose text depends on isBuy.
        if (holder instanceof NoDataViewHolder) {
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isBuy) {
                        ToastUtil.showToast(mContext, "您还没有购买课程");
                    } else {
                        ToastUtil.showToast(mContext, "您还没有收藏课程");
                    }

                }
            });
        }
    }

    /**
     * Until this is called isComplete is false, so no right key is consumed on any card.
     */
    public void setIsComplete(boolean isComplete, int lastPos) {
        this.isComplete = isComplete;
        this.lastPos = lastPos;
        Log.v("lastPos=====", "setIsComplete == lspos==" + lastPos);
        Log.v("lastPos=====", "setIsComplete == mlist.size==" + mLists.size());
    }
}

/*
 * Shows a list of Coursera items through the OpenPresenter interface, drawing each row either as a
 * course card or as a no-data placeholder. getItemViewType picks the row kind from the item's vip
 * value, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills a card with a
 * Picasso-loaded cover, the name, a lesson count and an end-date tip. The list, the GeneralAdapter
 * given through setAdapter, and the isComplete and lastPos pair set through setIsComplete are
 * shared by these callbacks and by the key listeners installed at bind time.
 */
package com.melroria.family.func.welcomepage.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.personalcenter.viewholder.NoDataViewHolder;
import com.melroria.family.func.welcomepage.activity.viewholder.BuyCourseViewHolder;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * 类名: RecyclerViewBuyActivityPresent
 * <p/>
 * 说明: 已购课程adapter
 */
public class RecyclerViewBuyActivityPresent extends OpenPresenter {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, so the same list object is read here
     * and grown by insertLastItems.
     */
    private ArrayList<Coursera> mLists = new ArrayList<>();
    /**
     * Each row's key listener reads this when a key arrives, not when the row is bound, so a later
     * setIsComplete call also affects rows already on screen.
     */
    private int lastPos;
    /**
     * Stays null until setAdapter is called, and insertLastItems dereferences it, so setAdapter
     * must come first.
     */
    private GeneralAdapter mAdapter;
    private Boolean isComplete = false;
    /**
     * Only decides which toast text a placeholder row shows when it is clicked.
     */
    private Boolean isBuy = true;

    public RecyclerViewBuyActivityPresent(Context context, ArrayList<Coursera> beans, boolean isBuy) {
        mContext = context;
        mLists = beans;
        this.isBuy = isBuy;
    }

    /**
     * 更新课程
     */
    public void insertLastItems(ArrayList<Coursera> beans) {
        // The old size is the index of the first new row; e.g. with 10 rows and 5 beans the range
        // announced is rows 10 to 14.
        int currentPos = getItemCount();
        mAdapter.notifyItemRangeInserted(currentPos, beans.size());
        mLists.addAll(beans);
        Log.v("beanlist===========", "beanlist==mLists.size()==2=====" + mLists.size());
    }


    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    public Coursera getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item whose vip value equals 1001 gets type 5 and is drawn with the no-data layout;
        // every other item gets type 4, the course card.
        if (1001 == mLists.get(position).getVip()) {
            return 5;
        } else {
            return 4;
        }
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only produces 4 and 5, so the else branch handles type 5.
        if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_course_buy_item, parent, false);
            return new BuyCourseViewHolder(v);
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
        if (holder instanceof BuyCourseViewHolder) {
            // The larger cover URL and two dimension resources, truncated from float to int, go
            // into ImageHelper to build a thumbnail-and-crop URL.
            String imgUrl = ImageHelper.getUrlJoinAndThumAndCrop(mLists.get(position).getCurrImgBigger(), (int) mContext.getResources().getDimension(R.dimen.my_px_274), (int) mContext.getResources().getDimension(R.dimen.my_px_380));
            RequestCreator p = Picasso.with(mContext).load(imgUrl);
            // The same drawable is shown while loading and when loading fails, so a failed cover
            // looks like a pending one.
            p.placeholder(R.drawable.small_image_failed);
            p.error(R.drawable.small_image_failed);
            BuyCourseViewHolder h = (BuyCourseViewHolder) holder;
            p.into(h.imgCourse);

            // An empty name clears the text view.
            if (!TextUtils.isEmpty(mLists.get(position).getCurrName())) {
                h.tvName.setText(mLists.get(position).getCurrName());
            } else {
                h.tvName.setText("");
            }
            // Items whose external source equals 10889 get one suffix after the lesson count and
            // all others get another; e.g. a total of 12 shows 12 followed by the chosen suffix.
            if (mLists.get(position).getExternalSource() == 10889) {
                h.tvTime.setText(mLists.get(position).getTotalLessons() + "课程");
            }else {
                h.tvTime.setText(mLists.get(position).getTotalLessons() + "课时");
            }
            // The tip view first gets back the look it had when the row was first bound.
            // Without an end date it keeps that look.
            if (!(h.tvTip.getTag() instanceof Object[])) {
                h.tvTip.setTag(new Object[]{h.tvTip.getText(), h.tvTip.getBackground(), h.tvTip.getTextColors()});
            }
            Object[] tipDefaults = (Object[]) h.tvTip.getTag();
            h.tvTip.setText((CharSequence) tipDefaults[0]);
            h.tvTip.setBackground((Drawable) tipDefaults[1]);
            h.tvTip.setTextColor((ColorStateList) tipDefaults[2]);
            // A present end date overrides the restored look: an expired service gets a fixed
            // text, a red background and white text, otherwise the text is the part of the end
            // date before its first space plus a suffix, e.g. a value "A B" shows "A" followed by
            // the suffix.
            if (mLists.get(position).getServiceEndDate() != null) {
                if (mLists.get(position).getServiceExpired()) {
                    h.tvTip.setText("课程已到期");
                    h.tvTip.setBackground(mContext.getResources().getDrawable(R.drawable.red_inside));
                    h.tvTip.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    h.tvTip.setText(mLists.get(position).getServiceEndDate().split(" ")[0] + "到期");
                }
            }
            // The listener keeps the position from bind time; a right key on the row whose
            // position equals lastPos while isComplete is true returns true and is consumed, so
            // focus does not move on, and every other key or row returns false for default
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
     * Until this is called isComplete is false, so no right key is consumed on any row.
     */
    public void setIsComplete(boolean isComplete, int lastPos) {
        this.isComplete = isComplete;
        this.lastPos = lastPos;
        Log.v("lastPos=====", "setIsComplete == lspos==" + lastPos);
        Log.v("lastPos=====", "setIsComplete == mlist.size==" + mLists.size());
    }
}

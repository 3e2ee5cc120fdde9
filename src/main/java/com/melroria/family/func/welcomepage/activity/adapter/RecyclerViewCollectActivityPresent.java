/*
 * Shows a list of NormalCustomCoursera items through the OpenPresenter interface, drawing each row
 * either as a course card or as a no-data placeholder. getItemViewType picks the row kind from the
 * item's vip value, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills a
 * card with a Picasso-loaded cover, the name and a lesson count, with the tip view hidden. Rows
 * can be appended through insertLastItems once setAdapter has supplied the GeneralAdapter, and
 * setIsComplete sets the isComplete and lastPos pair that the key listeners read when a key
 * arrives.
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
import com.melroria.family.func.personalcenter.viewholder.NoDataViewHolder;
import com.melroria.family.func.welcomepage.activity.viewholder.BuyCourseViewHolder;
import com.melroria.family.k12.R;
import com.melroria.family.model.NormalCustomCoursera;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * 类名: RecyclerViewCollectActivityPresent
 * <p/>
 * 说明: 已收藏课程 adapter
 */
public class RecyclerViewCollectActivityPresent extends OpenPresenter {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, so the same list object is read here
     * and grown by insertLastItems.
     */
    private ArrayList<NormalCustomCoursera> mLists = new ArrayList<>();
    /**
     * Stays null until setAdapter is called, and insertLastItems dereferences it, so setAdapter
     * must come first.
     */
    private GeneralAdapter mAdapter;
    private int lastPos;
    private Boolean isComplete = false;
    /**
     * Only decides which toast text a placeholder row shows when it is clicked.
     */
    private Boolean isBuy = true;

    public RecyclerViewCollectActivityPresent(Context context, ArrayList<NormalCustomCoursera> beans, boolean isBuy) {
        mContext = context;
        mLists = beans;
        this.isBuy = isBuy;
    }

    /**
     * 更新课程
     */
    public void insertLastItems(ArrayList<NormalCustomCoursera> beans) {
        // The old size is the index of the first new row; e.g. with 8 rows and 4 beans the range
        // announced is rows 8 to 11.
        int currentPos = getItemCount();
        mAdapter.notifyItemRangeInserted(currentPos, beans.size());
        mLists.addAll(beans);
        Log.v("beanlist===========", "beanlist==mLists.size()==2=====" + mLists.size());
    }


    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    public NormalCustomCoursera getItem(int position) {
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

            // getCurrImgBigger must not return null, because isEmpty is called on it; an empty
            // value falls back to getCurrImg for the cover.
            String bigImg = mLists.get(position).getCurrImgBigger();
            // The chosen URL and two dimension resources, truncated from float to int, go into
            // ImageHelper to build a thumbnail-and-crop URL.
            String imgUrl = ImageHelper.getUrlJoinAndThumAndCrop(bigImg.isEmpty() ? mLists.get(position).getCurrImg() : bigImg, (int) mContext.getResources().getDimension(R.dimen.my_px_274), (int) mContext.getResources().getDimension(R.dimen.my_px_380));

            RequestCreator p = Picasso.with(mContext).load(imgUrl);
            // The same drawable is shown while loading and when loading fails, so a failed cover
            // looks like a pending one.
            p.placeholder(R.drawable.small_image_failed);
            p.error(R.drawable.small_image_failed);
            BuyCourseViewHolder h = (BuyCourseViewHolder) holder;
            p.into(h.imgCourse);

            // An empty or null name clears the text view, so a recycled card never keeps an
            // earlier item's name.
            if (!TextUtils.isEmpty(mLists.get(position).getCurrName())) {
                h.tvName.setText(mLists.get(position).getCurrName());
            } else {
                h.tvName.setText("");
            }
            // Every item gets the same suffix after its lesson count, and the tip view is hidden
            // on each bind, so no end date shows on these cards.
            h.tvTime.setText(mLists.get(position).getTotalLessons() + "课时");
            h.tvTip.setVisibility(View.GONE);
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

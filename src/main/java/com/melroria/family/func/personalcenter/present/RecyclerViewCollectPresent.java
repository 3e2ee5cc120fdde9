/*
 * Shows a list of NormalCustomCoursera items through a GeneralAdapter, drawing each one as a
 * course card, or as a placeholder card when its vip value is 1001. The caller's list is kept as
 * the backing list, and setAdapter must run before insertLastItems or deleteLastItems, since both
 * notify mAdapter. Each course card's key listener consumes every down-key press. It also consumes
 * a right-key press on the card at lastPos once setIsComplete has set the completion flag.
 * Clicking a placeholder shows one of two toasts, chosen by isBuy.
 */
package com.melroria.family.func.personalcenter.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.personalcenter.viewholder.CourseViewHolder;
import com.melroria.family.func.personalcenter.viewholder.NoDataViewHolder;
import com.melroria.family.model.NormalCustomCoursera;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.helper.ImageHelper;

import java.util.ArrayList;

public class RecyclerViewCollectPresent extends OpenPresenter {
    /**
     * The constructor overwrites this with the caller's list object; the list is not copied.
     */
    private ArrayList<NormalCustomCoursera> mLists = new ArrayList<>();
    private GeneralAdapter mAdapter;
    private Context mContext;
    /**
     * These are boxed flags, unboxed when read in the listeners.
     */
    private Boolean isComplete = false;
    private Boolean isBuy = true;

    public RecyclerViewCollectPresent(Context context, ArrayList<NormalCustomCoursera> courseras, boolean isbuy) {
        this.mContext = context;
        this.mLists = courseras;
        this.isBuy = isbuy;
    }

    /**
     * Appends items. The notify call comes first so that getItemCount gives the old size as the
     * start: with 8 items plus 4 new ones, the inserted range is positions 8 to 11. mAdapter must
     * already be set.
     */
    public void insertLastItems(ArrayList<NormalCustomCoursera> lists) {
        mAdapter.notifyItemRangeInserted(getItemCount(), lists.size());
        mLists.addAll(lists);
        Log.v("beanlist===========", "beanlist==mLists.size()==2=====" + mLists.size());
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    public NormalCustomCoursera getItem(int pos) {
        return mLists.get(pos);
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Removes only the item at position and notifies the adapter first. An out-of-range position
     * makes remove throw.
     */
    public void deleteLastItems(int position) {

        mAdapter.notifyItemRangeRemoved(position, 1);
        mLists.remove(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A vip value of 1001 maps to type 5 (placeholder), and every other value maps to type 4
        // (course card).
        return 1001 == (mLists.get(position).getVip()) ? 5 : 4;
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        OpenPresenter.ViewHolder holder = null;
        // Any type other than 4 gets the placeholder layout.
        if (itemType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_course, parent, false);
            holder = new CourseViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_personal_message_nodata, parent, false);
            // The root and rl_nodata share one fixed size, and imageView3 gets another, all set
            // through LayoutParamUtils.
            LayoutParamUtils.getInstances().setLayoutParams(1724, 375, view);
            LayoutParamUtils.getInstances().setLayoutParams(1724, 375, view.findViewById(R.id.rl_nodata));

            LayoutParamUtils.getInstances().setRelativeLayoutParams(972, 317, true, view.findViewById(R.id.imageView3));
            holder = new NoDataViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CourseViewHolder) {
            // Float dimensions are cast to int, dropping fractions, before they are used to build
            // the thumbnail URL.
            String url = ImageHelper.getUrlJoinAndThumAndCrop(mLists.get(position).getCurrImg(), (int) mContext.getResources().getDimension(R.dimen.my_px_274), (int) mContext.getResources().getDimension(R.dimen.my_px_242));
            ImageHelper.loadImageRound(url, ((CourseViewHolder) viewHolder).imgCourse);
            // An empty or null name clears the text so a reused holder does not show a stale name.
            if (!TextUtils.isEmpty(mLists.get(position).getCurrName())) {
                ((CourseViewHolder) viewHolder).tvName.setText(mLists.get(position).getCurrName());
            } else {
                ((CourseViewHolder) viewHolder).tvName.setText("");
            }
            // The bound position is captured, while isComplete and lastPos are read each time a
            // key arrives.
            viewHolder.view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returning true for the last card after completion consumes the right-key
                    // press, so focus does not move on.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Log.v("lastPos=====", "position==" + position);
                        Log.v("lastPos=====", "isComplete==" + String.valueOf(isComplete));
                        Log.v("lastPos=====", "lastPos==" + lastPos);
                        // Keep focus on the last item once all pages are loaded
                        if (isComplete && position == lastPos) {
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down presses on every course card are consumed, whatever the position or
                        // completion state, so focus never leaves a card downward through this
                        // listener.
                        Log.v("collectpresent=====", "downingdowning");
                        return true;
                    }
                    // Every other key returns false and keeps the default focus movement.
                    return false;
                }
            });
        }
        if (viewHolder instanceof NoDataViewHolder) {
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isBuy picks the purchase message or the saved-course message.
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
     * This field is declared after the methods, but it holds the same role as in the buy presenter
     * and defaults to 0.
     */
    private int lastPos;

    /**
     * Sets the flag and the position together; lspos is not checked against the list size.
     */
    public void setIsComplete(boolean isCom, int lspos) {
        this.isComplete = isCom;
        this.lastPos = lspos;
        Log.v("lastPos=====", "setIsComplete == lspos==" + lspos);
        Log.v("lastPos=====", "setIsComplete == mlist.size==" + mLists.size());
    }
}

/*
 * Shows a list of BabyInfo records as rows for a GeneralAdapter, answering the OpenPresenter calls
 * for item count, view type, holder creation and binding. onCreateViewHolder inflates item_baby
 * into a BabyViewHolder. onBindViewHolder fills that holder from the BabyInfo at the same position
 * with the name, age, sex icon, avatar, optional class name and a current-child flag. The list
 * given to the constructor is read on every count and bind, and a click on a row's age text goes
 * to the listener set through setOnItemClickListener.
 */
package com.melroria.family.func.babymanage.present;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babymanage.viewholder.BabyViewHolder;
import com.melroria.family.model.BabyInfo;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.helper.ImageHelper;

import java.util.ArrayList;

public class RecyclerViewPresenter extends OpenPresenter {
    private GeneralAdapter mAdapter;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickLitener;
    private ArrayList<BabyInfo> babyInfos;
    private Context mContext;

    /**
     * Stores the callback that the click handler created in onBindViewHolder calls.
     */
    public void setOnItemClickListener(
            OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickLitener = mOnItemClickListener;
    }

    /**
     * The list is kept by reference, so later changes to it by the caller show up in getItemCount
     * and in later binds.
     */
    public RecyclerViewPresenter(Context context, ArrayList<BabyInfo> babyInfos) {
        mContext = context;
        this.babyInfos = babyInfos;
    }

    @Override
    public void setAdapter(GeneralAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * Every row uses the item_baby layout, so one view type, 0, is reported.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public ArrayList<BabyInfo> getBabyInfo() {
        return babyInfos;
    }

    @Override
    public int getItemCount() {
        return babyInfos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby, parent, false);
        BabyViewHolder mh = new BabyViewHolder(view);
        return mh;
    }

    public interface OnItemClickListener {
        /**
         * Receives the row's frameItem view, its BabyInfo and its position.
         */
        void onItemClick(View view, BabyInfo info, int pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final BabyViewHolder holder = (BabyViewHolder) viewHolder;
        final BabyInfo babyInfo = babyInfos.get(position);

        // The flag shows only for the student whose id equals the stored student id. Every other
        // row sets it to GONE, so a recycled row never keeps an old flag.
        if (babyInfo.getStudent().getId().equals(Preferences.getStudentId())) {
            holder.currentBaby.setVisibility(View.VISIBLE);
        } else {
            holder.currentBaby.setVisibility(View.GONE);
        }
        holder.babyName.setText(babyInfo.getStudent().getName());
        // Appends 岁 to the numeric age, so an age of 4 shows as "4岁".
        holder.babyAge.setText(babyInfo.getStudent().getAge() + "岁");
        // A sex of "1" selects the girl icon, and any other value, null included, selects the boy
        // icon. The icon is drawn to the right of the age text.
        if ("1".equals(babyInfo.getStudent().getSex())) {
            holder.babyAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_girl, 0);
        } else {
            holder.babyAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_boy, 0);
        }

        String url = babyInfo.getStudent().getHead();
        // An empty head URL loads the default round image. Otherwise the URL is rebuilt with the
        // my_px_360 dimension as both size arguments.
        if (ImageHelper.isEmpty(url)) {
            ImageHelper.loadImageRoundRes(holder.babyAvatar);
        } else {
            url = ImageHelper.getUrlJoinAndThumAndCrop(url, (int) mContext.getResources().getDimension(R.dimen.my_px_360), (int) mContext.getResources().getDimension(R.dimen.my_px_360));
            ImageHelper.loadImageRound(url, holder.babyAvatar);
        }
        if (babyInfo.getTclass() != null) {
            holder.babyClass.setText(babyInfo.getTclass().getClassName());
            holder.babyClass.setVisibility(View.VISIBLE);
        } else {
            holder.babyClass.setVisibility(View.GONE);
        }
        // Each bind replaces the age text's listener with one that captures this bind's BabyInfo
        // and position.
        holder.babyAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemClick(holder.frameItem, babyInfo, position);
            }
        });
    }
}

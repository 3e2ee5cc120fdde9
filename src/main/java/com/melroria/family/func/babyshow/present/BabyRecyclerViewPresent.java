/*
 * Feeds a list of BabyShow entries into a GeneralAdapter: it inflates item_baby_show_new rows into
 * BabyShowViewHolder instances and binds a rounded video thumbnail, a circular avatar and one
 * number line per row. The list is shared with the caller. The adapter must be attached through
 * setAdapter before insertLastItems or deleteLastItems is used, since both notify it. The type
 * chosen at construction decides which field the number line shows.
 */
package com.melroria.family.func.babyshow.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babyshow.viewholder.BabyShowViewHolder;
import com.melroria.family.model.BabyShow;
import com.melroria.family.utils.CircleTransform;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BabyRecyclerViewPresent extends OpenPresenter {
    private GeneralAdapter mAdapter;
    private ArrayList<BabyShow> mLists = new ArrayList<BabyShow>();
    private Context mContext;
    /**
     * 0 shows the viewing count, 1 the like count and 2 the creation date; any other value leaves
     * the number text as the holder already had it.
     */
    private int type = 0;


    public BabyRecyclerViewPresent(Context mContext, ArrayList<BabyShow> babyShows, int type) {
        this.mContext = mContext;
        // The caller's list object is kept, not copied, so changes made to it elsewhere show up
        // here.
        this.mLists = babyShows;
        this.type = type;
    }


    public void insertLastItems(ArrayList<BabyShow> lists) {
        // The insert start is read from getItemCount() before addAll, so with 10 items and 5 new
        // ones the notified range covers positions 10 to 14.
        mAdapter.notifyItemRangeInserted(getItemCount(), lists.size());
        mLists.addAll(lists);
        Log.v("beanlist===========", "beanlist==mLists.size()==2=====" + mLists.size());
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    public GeneralAdapter getAdapter() {
        return mAdapter;
    }

    public BabyShow getItem(int pos) {
        return mLists.get(pos);
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Removes the one item at position, whatever its place in the list.
     */
    public void deleteLastItems(int position) {
        mAdapter.notifyItemRangeRemoved(position, 1);
        mLists.remove(position);
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.v("babyshow123456","onCreateViewHolder=="+mLists.size());
        // Inflated with the parent for its layout params but not attached, since the adapter
        // attaches it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_baby_show_new, viewGroup, false);
        return new BabyShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder viewHolder, int i) {
        BabyShow babyShow = mLists.get(i);
        Log.v("babyshow123456","viewHolder=="+viewHolder);
        // The thumbnail is a frame of the video URL cropped to a my_px_340 square, showing
        // image_loading_round while loading or on error; rows without a URL load that drawable
        // directly. Both branches apply the same RoundCornerTransform, so empty and filled rows
        // match.
        if (!TextUtils.isEmpty(babyShow.getUrl())) {
            String path = ImageHelper.getUrlVideoFrameZoomCrop(babyShow.getUrl(), (int) mContext.getResources().getDimension(R.dimen.my_px_340), (int) mContext.getResources().getDimension(R.dimen.my_px_340));
            Picasso.with(mContext)
                    .load(path)
                    .placeholder(R.drawable.image_loading_round)
                    .error(R.drawable.image_loading_round)
                    .transform(new RoundCornerTransform(15, 0, HalfType.ALL))
                    .into(((BabyShowViewHolder) viewHolder).showImage);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.image_loading_round)
                    .transform(new RoundCornerTransform(15, 0, HalfType.ALL))
                    .into(((BabyShowViewHolder) viewHolder).showImage);

        }
        // The avatar is requested through getUrlJoinAndThumAndCrop with 45 and 45 and drawn as a
        // circle; rows without a student head use baby_default_avatar.
        if (!TextUtils.isEmpty(babyShow.getStudentHead())) {
            String avatar = ImageHelper.getUrlJoinAndThumAndCrop((babyShow.getStudentHead()), 45, 45);
            Picasso.with(mContext)
                    .load(avatar)
                    .transform(new CircleTransform())
                    .into(((BabyShowViewHolder) viewHolder).avatarImage);
        } else {
            Picasso.with(mContext)
                    .load(R.mipmap.baby_default_avatar)
                    .transform(new CircleTransform())
                    .into(((BabyShowViewHolder) viewHolder).avatarImage);
        }
        // Each branch sets the trailing drawable as well as the text because holders are reused
        // between rows; type 2 clears the icon by passing 0.
        if (type == 0) {
            ((BabyShowViewHolder) viewHolder).numberText.setText(String.valueOf(babyShow.getViewingNum()));
            ((BabyShowViewHolder) viewHolder).numberText.setCompoundDrawablesRelativeWithIntrinsicBounds
                    (0, 0, R.mipmap.ic_play_number, 0);
        } else if (type == 1) {
            ((BabyShowViewHolder) viewHolder).numberText.setText(String.valueOf(babyShow.getLikeNum()));
            ((BabyShowViewHolder) viewHolder).numberText.setCompoundDrawablesRelativeWithIntrinsicBounds
                    (0, 0, R.mipmap.ic_liked, 0);
        } else if (type == 2) {
            ((BabyShowViewHolder) viewHolder).numberText.setText(TimeUtil.timeFormat(babyShow.getCreateDate()));
            ((BabyShowViewHolder) viewHolder).numberText.setCompoundDrawablesRelativeWithIntrinsicBounds
                    (0, 0, 0, 0);
        }
    }


}

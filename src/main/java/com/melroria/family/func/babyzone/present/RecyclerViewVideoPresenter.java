/*
 * Feeds a RecyclerView of class album videos in which adapter position 0 is a fixed add tile and
 * each later position p shows mLists item p-1. Every method translates between the two index
 * spaces: getItemCount adds one, while getItem and deleteLastItems subtract one, and
 * onBindViewHolder treats position 0 as a special case. Insert and delete calls notify the
 * GeneralAdapter given through setAdapter, which must be set first.
 */
package com.melroria.family.func.babyzone.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babyzone.viewholder.ClassViewHolder;
import com.melroria.family.model.ClassAlbumVideoBean;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecyclerViewVideoPresenter extends OpenPresenter {

    private LayoutInflater mInflater;
    private GeneralAdapter mAdapter;
    private ArrayList<ClassAlbumVideoBean> mLists;
    private Context mContext;

    public RecyclerViewVideoPresenter(Context context, ArrayList<ClassAlbumVideoBean> list) {
        this.mContext = context;
        this.mLists = list;
    }

    /**
     * position is an adapter position, so the list entry removed is position-1; passing 0, the add
     * tile, makes remove(-1) throw.
     */
    public void deleteLastItems(int position) {
        mAdapter.notifyItemRangeRemoved(position, 1);
        mLists.remove(position - 1);
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    public ClassAlbumVideoBean getItem(int position) {
        // Takes an adapter position: getItem(1) returns the first video, and getItem(0) throws
        // because the add tile has no item.
        return mLists.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the add tile at position 0, so an empty list still shows one row.
        return mLists.size() + 1;
    }


    public void insertLastItems(ArrayList<ClassAlbumVideoBean> lists) {
        // New rows start right after the last video: with 4 videos the adapter has 5 rows, and the
        // new ones are announced from position 5.
        mAdapter.notifyItemRangeInserted(mLists.size() + 1, lists.size());
        mLists.addAll(lists);
    }

    /**
     * Only lists.get(0) is inserted, just after the add tile at adapter position 1; any further
     * elements are ignored, and an empty list throws.
     */
    public void insertFirstItems(ArrayList<ClassAlbumVideoBean> lists) {
        mAdapter.notifyItemRangeInserted(1, 1);
        mLists.add(0, lists.get(0));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row, the add tile included, uses the same view type and layout; only
        // onBindViewHolder tells them apart.
        return 0;
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_class_circle_video, viewGroup, false);
        return new ClassViewHolder(view);
    }


    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder holder, int position) {
        final ClassViewHolder holder2 = (ClassViewHolder) holder;
        // The add tile hides the bottom bar and play icon and shows the class_add image. Video
        // rows set both visible again because holders are recycled.
        if (position == 0) {
            holder2.rlBottom.setVisibility(View.GONE);
            holder2.Image.setImageResource(R.mipmap.class_add);
            holder2.imgPlay.setVisibility(View.GONE);
        } else {
            final ClassAlbumVideoBean data = mLists.get(position - 1);
            Log.v("ClassAlbumVideoList===", "data.getId()" + data.getId());
            holder2.rlBottom.setVisibility(View.VISIBLE);
            holder2.imgPlay.setVisibility(View.VISIBLE);
            // A non-empty publish time is shown as is; otherwise the age is worked out from
            // createDate.
            if (!TextUtils.isEmpty(data.getPublishTime())) {
                holder2.timeText.setText(data.getPublishTime());
            } else {
                SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date nowTime = new Date();//当前时间
                Date d1;
                try {
                    d1 = dateFormate.parse(data.getCreateDate());
                    // Counts whole days between createDate and now, truncated. A video created 36
                    // hours ago gives 129,600,000 / 86,400,000 = 1, shown as 1天前, while anything
                    // under 24 hours shows 今天. Because of the absolute value, a future date counts
                    // the same way.
                    long days = (Math.abs(d1.getTime() - nowTime.getTime())) / (1000 * 60 * 60 * 24);
                    if (days == 0) {
                        holder2.timeText.setText("今天");
                    } else {
                        holder2.timeText.setText(days + "天前");
                    }
                } catch (Exception e) {
                    // A createDate that is missing or not in yyyy-MM-dd HH:mm:ss form leaves the
                    // time text empty.
                    holder2.timeText.setText("");
                }
            }

            String url=data.getVideoAddress();
            // An empty address gets the helper's round placeholder. Otherwise a 360x360 thumbnail
            // address is loaded, resized and center-cropped to 360x360, and given the my_px_18
            // corner radius.
            if (ImageHelper.isEmptyVedeo(url)) {
                ImageHelper.loadImageRoundRes(holder2.Image);
            }else {
                url =   ImageHelper.getUrlThumVideo(url, (int) (mContext.getResources().getDimension(R.dimen.my_px_360)), (int) (mContext.getResources().getDimension(R.dimen.my_px_360)));
                Picasso.with(mContext)
                        .load(url)//缩略图
                        .placeholder(R.drawable.image_loading_round)
                        .error(R.drawable.image_loading_round)
                        .resize((int) (mContext.getResources().getDimension(R.dimen.my_px_360)), (int) (mContext.getResources().getDimension(R.dimen.my_px_360)))
                        .centerCrop()
                        .transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_18), 0, HalfType.ALL))
                        .into(holder2.Image);
            }

            // The author name is set on every video row, read again from mLists at position-1, the
            // same entry as data.
            holder2.nameText.setText(mLists.get(position - 1).getAuthor());

        }
    }
}

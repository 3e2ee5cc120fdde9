/*
 * Supplies the history row's item views from a list of HistoryItem and grows as later pages
 * arrive. Binding sets the watch-time text and a connector view that is hidden on the first item.
 * It loads the course cover through Picasso, using the larger image when the normal one is empty,
 * with a placeholder and an error image. It then picks a badge in the same order as the
 * recommendation row and sets the name. insertLastItems appends a page and needs setAdapter to
 * have been called first, because it notifies through mAdapter.
 */
package com.melroria.family.func.watchhistory.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.watchhistory.viewholder.HistoryViewHolder;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.HistoryItem;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.PicassoRoundTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class RecyclerViewHistoryPresent extends OpenPresenter{
    private GeneralAdapter mAdapter;
    private ArrayList<HistoryItem> mLists = new ArrayList<HistoryItem>();
    private Boolean isComplete = false;
    private Context mContext;

    public RecyclerViewHistoryPresent(Context context, ArrayList<HistoryItem> historyItems) {
        this.mContext = context;
        // This is the page-1 list from the activity's response, kept by reference, and
        // insertLastItems appends to it.
        this.mLists = historyItems;
    }

    @Override
    public void setAdapter(GeneralAdapter mAdapter){this.mAdapter = mAdapter;}

    @Override
    public int getItemCount(){
        Log.v("personal123","mlist.size=="+mLists.size());
        return mLists.size();
    }
    public HistoryItem getItem(int position){
        return mLists.get(position);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_history, parent , false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        HistoryViewHolder mHolder = (HistoryViewHolder) viewHolder;
        //Month
        mHolder.tvMonth.setText(mLists.get(position).getWatchTimeDesc());
        // Item 0 hides the connector with INVISIBLE, which keeps its space. Both branches set the
        // state because holders are recycled between positions.
        if (position==0){
            mHolder.view2.setVisibility(View.INVISIBLE);
        } else {
            mHolder.view2.setVisibility(View.VISIBLE);
        }
        //Image
        String imgUrl = mLists.get(position).getCurriculum().getCurrImg();
        int width = (int) (mContext.getResources().getDimension(R.dimen.my_px_274));
        int height = (int) (mContext.getResources().getDimension(R.dimen.my_px_380));
        String url = ImageHelper.getUrlJoinAndThumAndCrop(imgUrl,width,height);
        Log.v("recyclerurl","url=="+url);
        // When the normal image is null or empty, the URL is rebuilt from getCurrImgBigger at the
        // same 274x380 resource size.
        if(TextUtils.isEmpty(mLists.get(position).getCurriculum().getCurrImg())){
            imgUrl = mLists.get(position).getCurriculum().getCurrImgBigger();
           url = ImageHelper.getUrlJoinAndThumAndCrop(imgUrl,width,height);

        }
        Log.v("recyclerurl","url2=="+url);

        Picasso picasso = Picasso.with(mContext);
        RequestCreator creator = picasso.load(url);
        // The same drawable shows while loading and when loading fails.
        creator.placeholder(R.drawable.small_image_failed);
        creator.error(R.drawable.small_image_failed);
        creator.transform(new PicassoRoundTransform());
        creator.into(mHolder.imgCourse);

        Coursera coursera = mLists.get(position).getCurriculum();
        // The badge order is: VIP course for a VIP user, then an active promotion (free or
        // discount tag), then any VIP course, then a nonzero price, and otherwise no badge.
        if(coursera.getVip()==1 && ApiClient.isVip()) {
            mHolder.imgBadge.setVisibility(View.VISIBLE);
            mHolder.imgBadge.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        } else if (coursera.isFavourableEnable()) {
            mHolder.imgBadge.setVisibility(View.VISIBLE);
            if (coursera.isFavourableFree()) {
                mHolder.imgBadge.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
            } else {
                mHolder.imgBadge.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
            }
        } else if (coursera.getVip() == 1) { // show free icon
            mHolder.imgBadge.setVisibility(View.VISIBLE);
            mHolder.imgBadge.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        } else if (coursera.getVip() != 1 && coursera.getCurrPrice() != 0) {
            mHolder.imgBadge.setVisibility(View.VISIBLE);
            mHolder.imgBadge.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_unvip_buy));
        } else {
            mHolder.imgBadge.setVisibility(View.GONE);
        }
        mHolder.tvCourseName.setText(coursera.getCurrName());
    }

    /**
     * The insert position is the item count before the list grows. For example, with 8 items and a
     * new page of 8, positions 8 through 15 are reported as inserted and the list ends at 16.
     */
    public void insertLastItems(ArrayList<HistoryItem> beanlist) {
        mAdapter.notifyItemRangeInserted(getItemCount(), beanlist.size());
        mLists.addAll(beanlist);
        Log.v("beanlist===========", "beanlist==mLists.size()==2=====" + mLists.size());

    }
}

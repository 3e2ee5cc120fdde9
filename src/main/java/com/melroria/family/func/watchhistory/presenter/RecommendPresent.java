/*
 * Supplies the recommendation row's item views from a list of Recommend: the item count, item
 * lookup for click handling, and binding into HistoryViewHolder with the item_recommend_history
 * layout. Binding builds a cover image URL sized to two dimension resources and loads it through
 * Picasso with rounded corners. It then picks a badge for the course and sets the course name.
 */
package com.melroria.family.func.watchhistory.presenter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.watchhistory.viewholder.HistoryViewHolder;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Recommend;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.PicassoRoundTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class RecommendPresent extends OpenPresenter{
    private GeneralAdapter mAdapter;
    /**
     * The constructor replaces this default with the caller's list reference, so the activity and
     * this presenter share one list.
     */
    private ArrayList<Recommend> mLists = new ArrayList<Recommend>();
    private Boolean isComplete = false;
    private Context mContext;

    public RecommendPresent(Context context, ArrayList<Recommend> recommends) {
        this.mContext = context;
        this.mLists = recommends;
    }

    @Override
    public void setAdapter(GeneralAdapter mAdapter){this.mAdapter = mAdapter;}

    @Override
    public int getItemCount(){
        Log.v("personal123","mlist.size=="+mLists.size());
        return mLists.size();
    }
    /**
     * Follows ArrayList rules: a position outside 0..size-1 throws.
     */
    public Recommend getItem(int position){
        return mLists.get(position);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_history, parent , false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        HistoryViewHolder mHolder = (HistoryViewHolder) viewHolder;
        //Image
        String imgUrl = mLists.get(position).curriculum.getCurrImg();
        // getDimension gives pixels as a float, and the cast drops the fraction.
        int width = (int) (mContext.getResources().getDimension(R.dimen.my_px_274));
        int height = (int) (mContext.getResources().getDimension(R.dimen.my_px_380));
        String url = ImageHelper.getUrlJoinAndThumAndCrop(imgUrl,width,height);

        Picasso picasso = Picasso.with(mContext);
        RequestCreator creator = picasso.load(url);
        creator.transform(new PicassoRoundTransform());
        // No placeholder or error image is set, so the view keeps whatever it showed until the
        // load finishes.
        creator.into(mHolder.imgCourse);

        Coursera coursera = mLists.get(position).curriculum;
        // Badges are checked in order. A VIP course seen by a VIP user gets the free icon.
        // Otherwise an enabled promotion shows a free or discount tag. Otherwise a VIP course
        // still gets the free icon, and a course with a nonzero price gets the buy icon. For
        // example, vip 1 for a non-VIP user with no promotion falls to the third branch.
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
            // Hiding the badge explicitly matters because recycled holders could otherwise keep a
            // badge from an earlier item.
            mHolder.imgBadge.setVisibility(View.GONE);
        }
        mHolder.tvCourseName.setText(coursera.getCurrName());
    }

}

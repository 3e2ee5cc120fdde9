/*
 * Keeps the caller's context and list as given. The item count comes from the list, and each bind
 * sizes the thumbnail to the my_px_402 by my_px_228 dimensions and chooses the image source by
 * item type and url.
 */
package com.melroria.family.func.babyzone.present;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babyzone.model.HomePageData;
import com.melroria.family.func.babyzone.viewholder.BabyZoneViewHolderContent;
import com.melroria.family.utils.helper.ImageHelper;

import java.util.ArrayList;

/**
 * The strip of ActivityBabyOpen: one photo or video of the baby's zone per cell (a video shows its
 * first frame and the play mark). A null list shows nothing.
 */
public class RecyclerViewOpenPresent extends OpenPresenter {
    private Context mContext;
    private ArrayList<HomePageData> mLists;

    public RecyclerViewOpenPresent(Context context, ArrayList<HomePageData> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public int getItemCount() {
        // getItemCount gives 0 for a null list, so onBindViewHolder is not reached with a null
        // list.
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_babyzone_content, parent, false);
        return new BabyZoneViewHolderContent(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        BabyZoneViewHolderContent holder = (BabyZoneViewHolderContent) viewHolder;
        HomePageData item = mLists.get(position);
        // getDimension returns pixels as a float, and the cast truncates them.
        int width = (int) mContext.getResources().getDimension(R.dimen.my_px_402);
        int height = (int) mContext.getResources().getDimension(R.dimen.my_px_228);
        // Type 0 is shown as a photo without the play mark; any other type shows it.
        holder.imgPlay.setVisibility(item.getType() == 0 ? View.GONE : View.VISIBLE);
        // An empty url shows the rounded placeholder, whatever the type.
        if (ImageHelper.isEmpty(item.getUrl())) {
            ImageHelper.loadImageRoundRes(holder.Image);
        } else if (item.getType() == 0) {
            ImageHelper.loadImageRound(ImageHelper.getUrlJoinAndThumAndCrop(item.getUrl(), width, height), holder.Image);
        } else {
            // For a video, the url is first joined as a video url and then turned into a thumbnail
            // of the same size.
            ImageHelper.loadImageRound(ImageHelper.getUrlThumVideo(ImageHelper.getUrlJoinVideo(item.getUrl()), width, height), holder.Image);
        }
    }
}

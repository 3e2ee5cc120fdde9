/*
 * Binds a list of Coursera items into pack cards: onCreateViewHolder inflates pack_item into a
 * PackViewHolder, and onBindViewHolder loads a cropped cover image with Picasso and fills in
 * price, title and lesson count. The constructor keeps the caller's list by reference, so
 * getItemCount and getItem read that same list, and the month value passed in scales the displayed
 * price.
 */
package com.melroria.family.func.packcoursera.present;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.packcoursera.viewholder.PackViewHolder;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecyclerViewPresenter extends OpenPresenter {

    private Context      mContext;
    private ArrayList<Coursera> mLists = new ArrayList<>();

    private GeneralAdapter mAdapter;
    private int month;

    public RecyclerViewPresenter(Context context, ArrayList<Coursera> list,int month) {
        mContext = context;
        mLists = list;
        this.month = month;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        Log.v("personal123","mlist.size=="+mLists.size());


        return mLists.size();
    }
    public Coursera getItem(int position){
        return mLists.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View packView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pack_item, parent, false);
        Log.v("personal123","mlist.size123=="+mLists.size());
        return new PackViewHolder(packView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String imgUrl;
        // Prefers the bigger image and falls back to getCurrImg only when getCurrImgBigger is
        // empty; both go through the same thumbnail-and-crop URL helper, sized from the my_px_240
        // and my_px_332 dimensions.
        if (mLists.get(position).getCurrImgBigger().isEmpty()) {
            imgUrl = ImageHelper.getUrlJoinAndThumAndCrop(mLists.get(position).getCurrImg(),(int)mContext.getResources().getDimension(R.dimen.my_px_240),(int)mContext.getResources().getDimension(R.dimen.my_px_332));
        } else {
            imgUrl = ImageHelper.getUrlJoinAndThumAndCrop(mLists.get(position).getCurrImgBigger(),(int)mContext.getResources().getDimension(R.dimen.my_px_240),(int)mContext.getResources().getDimension(R.dimen.my_px_332));
        }
        RequestCreator rc = Picasso.with(mContext).load(imgUrl);

        // The same drawable serves as the placeholder while loading and as the image shown if
        // loading fails.
        rc.placeholder(R.drawable.small_image_failed);
        rc.error(R.drawable.small_image_failed);
        rc.into(((PackViewHolder) holder).imgCourse);
        DecimalFormat df   = new DecimalFormat("#0.00");
        // The price is divided by 100 and shown with two decimals: with month 1, a getCurrPrice of
        // 1990 shows as ￥19.90/月; otherwise it is first multiplied by month, so 1990 with month 3
        // shows ￥59.70 with no suffix.
        if (month==1){
            ((PackViewHolder) holder).tvPrice.setText("￥"+df.format(mLists.get(position).getCurrPrice()/100.0) + "/月");
        }else{
            ((PackViewHolder) holder).tvPrice.setText("￥"+df.format(mLists.get(position).getCurrPrice()*month/100.0));
        }
        ((PackViewHolder) holder).tvTitle.setText(mLists.get(position).getCurrName());
        ((PackViewHolder) holder).tvLessons.setText(mLists.get(position).getTotalLessons()+"课时");



    }



}

/*
 * Presents PricePlansItem entries as package rows inflated from item_select_package into
 * SelectPackViewHolder, showing each plan's real price, name and validity period. The constructor
 * keeps the caller's list by reference, together with a single introduction string that is shown
 * as the original price on every row whose plan is not one month.
 */
package com.melroria.family.func.packcoursera.present;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.packcoursera.viewholder.SelectPackViewHolder;
import com.melroria.family.k12.R;
import com.melroria.family.model.PricePlansItem;

import java.util.ArrayList;

public class SelectRecyclerViewPresenter extends OpenPresenter {

    private Context      mContext;
    private ArrayList<PricePlansItem> mLists = new ArrayList<>();
    private int priceMonth=0;

    private GeneralAdapter mAdapter;
    /**
     * One string shared by all rows rather than taken from each item, so every multi-month row
     * shows the same original price.
     */
    private String introduction;

    public SelectRecyclerViewPresenter(Context context, ArrayList<PricePlansItem> list,int priceMonth,String introduction) {
        mContext = context;
        mLists = list;
        this.priceMonth = priceMonth;
        this.introduction = introduction;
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
    public PricePlansItem getItem(int position){
        return mLists.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View packView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_package, parent, false);
        Log.v("personal123","mlist.size123=="+mLists.size());
        return new SelectPackViewHolder(packView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ((SelectPackViewHolder) holder).tvPrice.setText(mLists.get(position).getRealPrice());
        ((SelectPackViewHolder) holder).tvTitle.setText(mLists.get(position).getName());
        ((SelectPackViewHolder) holder).tvTime.setText(mLists.get(position).getValidityPeriod());
        // One-month plans hide the original-price line entirely with GONE; every other plan makes
        // it visible again and shows introduction prefixed with ￥, which also resets a recycled
        // holder that a one-month row had hidden.
        if (mLists.get(position).getMonths()==1){
            ((SelectPackViewHolder) holder).tvOriPrice.setVisibility(View.GONE);
        }else{
            ((SelectPackViewHolder) holder).tvOriPrice.setVisibility(View.VISIBLE);
            ((SelectPackViewHolder) holder).tvOriPrice.setText("￥"+introduction);
        }


    }



}

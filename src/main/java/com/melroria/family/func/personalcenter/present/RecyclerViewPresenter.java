/*
 * Builds a fixed-shape page as one list in which position alone picks the row kind. Position 0 is
 * a top header, 1, 3 and 5 are section labels, 2 a message block, 4 a purchase block, and every
 * position from 6 on a collection block. The string list sets only the item count and the label
 * texts, and parentPos is handed to the top header. Binding sizes each row with widths and margins
 * multiplied by the LayoutParamUtils scale.
 */
package com.melroria.family.func.personalcenter.present;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.personalcenter.viewholder.BuyViewHolder;
import com.melroria.family.func.personalcenter.viewholder.CollectViewHolder;
import com.melroria.family.func.personalcenter.viewholder.LabelViewHolder;
import com.melroria.family.func.personalcenter.viewholder.MessageViewHolder;
import com.melroria.family.func.personalcenter.viewholder.TopViewHolder;
import com.melroria.family.utils.LayoutParamUtils;

import java.util.ArrayList;

public class RecyclerViewPresenter extends OpenPresenter {
    /**
     * Replaced by the constructor's list reference; its length decides how many of the
     * position-based rows exist.
     */
    private ArrayList<String> mLists = new ArrayList<String>();
    private GeneralAdapter mAdapter;
    private Context mContext;
    /**
     * Passed only to TopViewHolder when the header row is created.
     */
    private int parentPos;


    public RecyclerViewPresenter(Context context,ArrayList<String> item,int pos) {
        mContext = context;
        mLists=item;
        parentPos=pos;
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

    /**
     * Removes the single row at position, and later rows shift up. Because view types follow
     * position, the rows after it change kind.
     */
    public void deleteLastItems(int position){
        mAdapter.notifyItemRangeRemoved(position,1);
        mLists.remove(position);
    }

    /**
     * The list contents play no part here. For example, position 6 or any higher position gives 4,
     * a collection block.
     */
    @Override
    public int getItemViewType(int position) {

        int type;
        if(position==0){
            type=0;
        }else if(position==1||position==3||position==5){
            type=1;
        }else if(position==2){
            type=2;
        }else if(position==4){
            type=3;
        }else{
            type=4;
        }
        return type;
    }

    /**
     * Type 0 is the header, 1 a label, 2 the message block, 3 the purchase block, and anything
     * else a collection block.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_personal_top, parent, false);
            holder = new TopViewHolder(view,mContext,parentPos);
        }else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_label, parent, false);
            holder = new LabelViewHolder(view);
        }else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_message_recynew, parent, false);
            holder = new MessageViewHolder(view,mContext);
        }else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_buy_recy, parent, false);
            holder = new BuyViewHolder(view,mContext);
        }  else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_collect_recy, parent, false);
            Log.v("personal123","mlist.size123=="+mLists.size());
            holder = new CollectViewHolder(view,mContext);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,final int pos) {

        if(viewHolder instanceof LabelViewHolder){
            LinearLayout.LayoutParams mLinearLayoutParams=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are design sizes multiplied by the scale; with a scale of 0.5, the 90
            // becomes 45 pixels.
            mLinearLayoutParams.leftMargin=(int)(90.0*LayoutParamUtils.getInstances().getScale());
            viewHolder.view.setLayoutParams(mLinearLayoutParams);
            // The label text comes from the list value at this position, not from the position
            // itself. A label row whose value is not "1", "3" or "5" keeps whatever text the
            // layout or a recycled holder had.
            if(mLists.get(pos).equals("1")){
                ((LabelViewHolder)viewHolder).labelText.setText("消息通知");
            }else if(mLists.get(pos).equals("3")){
                ((LabelViewHolder)viewHolder).labelText.setText("我的购买");
            }else if(mLists.get(pos).equals("5")){
                ((LabelViewHolder)viewHolder).labelText.setText("我的收藏");
            }
        }

        if(viewHolder instanceof CollectViewHolder){
            // Collection, purchase and header rows share a 1730-wide frame and a 98 left margin;
            // with a scale of 0.5 that is 865 wide with a 49 left margin. Collection rows get a 60
            // bottom margin, while the other two get 30.
            LinearLayout.LayoutParams frameLayoutParams=new LinearLayout.LayoutParams(
                    (int)(1730.0*LayoutParamUtils.getInstances().getScale()),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.bottomMargin=(int)(60.0*LayoutParamUtils.getInstances().getScale());
            frameLayoutParams.leftMargin=(int)(98.0*LayoutParamUtils.getInstances().getScale());
            viewHolder.view.setLayoutParams(frameLayoutParams);
        }

        if(viewHolder instanceof BuyViewHolder){
            LinearLayout.LayoutParams frameLayoutParams=new LinearLayout.LayoutParams(
                    (int)(1730.0*LayoutParamUtils.getInstances().getScale()),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.bottomMargin=(int)(30.0*LayoutParamUtils.getInstances().getScale());
            frameLayoutParams.leftMargin=(int)(98.0*LayoutParamUtils.getInstances().getScale());
            viewHolder.view.setLayoutParams(frameLayoutParams);

        }
        if(viewHolder instanceof TopViewHolder){
            Log.v("ongrant",""+1724.0*LayoutParamUtils.getInstances().getScale());
            LinearLayout.LayoutParams frameLayoutParams=new LinearLayout.LayoutParams(
                    (int)(1730.0*LayoutParamUtils.getInstances().getScale()),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.bottomMargin=(int)(30.0*LayoutParamUtils.getInstances().getScale());
            frameLayoutParams.leftMargin=(int)(98.0*LayoutParamUtils.getInstances().getScale());
            viewHolder.view.setLayoutParams(frameLayoutParams);

        }
        if(viewHolder instanceof MessageViewHolder){


       }
    }
}

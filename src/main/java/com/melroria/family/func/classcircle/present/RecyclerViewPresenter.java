/*
 * Feeds a RecyclerView through GeneralAdapter with a fixed add tile at position 0, followed by one
 * album entry per ClassCircleAlbumBean. The caller's list is kept by reference, not copied. Each
 * insert or delete method both changes that list and notifies the adapter given to setAdapter, so
 * setAdapter must run before any of them. An entry shows a rounded cover taken from its first
 * picture, the author name, and a date label that falls back to a day count worked out from
 * creatDate.
 */
package com.melroria.family.func.classcircle.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.classcircle.viewholder.ClassViewHolder2;
import com.melroria.family.model.ClassCircleAlbumBean;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecyclerViewPresenter extends OpenPresenter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ClassCircleAlbumBean> mLists;
    private GeneralAdapter mAdapter;

    public RecyclerViewPresenter(Context context, ArrayList<ClassCircleAlbumBean> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

      // Adapter position 0 is the "add" tile, so list items are offset by one.
      public ClassCircleAlbumBean getItem(int postion){
           return mLists.get(postion -1);
       }
    @Override
    public int getItemCount() {
        // The extra one is the add tile, so an empty list still yields one item.
        return mLists.size() +1;
    }

    public void insertLastItems(ArrayList<ClassCircleAlbumBean> bean) {

        Log.v("beanlist===========","beanlist==mLists.size()==1====="+(getItemCount() ));
        Log.v("beanlist===========","beanlist==lists.size()======="+bean.size());
        // New rows start right after the last existing one: with 4 items at positions 1 to 4,
        // adding 3 announces positions 5 to 7.
        mAdapter.notifyItemRangeInserted( mLists.size() + 1, bean.size() );
        mLists.addAll(bean);
    }

    /**
     * postion is an adapter position and the list index is one less, so position 3 removes mLists
     * index 2; position 0 is the add tile and has no list entry.
     */
    public void deleteLastItems(int postion) {
        mAdapter.notifyItemRangeRemoved( postion, 1 );
        mLists.remove(postion-1);
    }
    /**
     * bean is inserted in its order at list index 0, which is adapter position 1.
     */
    public void insertFirstItems(ArrayList<ClassCircleAlbumBean> bean) {
        mAdapter.notifyItemRangeInserted(1, bean.size());
        mLists.addAll(0, bean);
    }
    @Override
    public int getItemViewType(int position) {


        // A single view type serves both the add tile and the entries; onBindViewHolder tells them
        // apart by position.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_circle_album, parent,
                false);
        return new ClassViewHolder2(view);




    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,final int position) {
        ClassViewHolder2 holder=(ClassViewHolder2)viewHolder;
        Log.v("photoposition","最外面的====="+position);
        // Cancelling any pending Picasso load on this recycled ImageView keeps a late result from
        // replacing the add icon.
        if (position == 0) {
            Log.v("photoposition","position==0=="+position);
            holder.rlBottom.setVisibility(View.GONE);
            Picasso.with(mContext).cancelRequest(holder.Image);
            holder.Image.setImageResource(R.mipmap.class_add);
        } else {
            final ClassCircleAlbumBean data = mLists.get(position-1);
            holder.rlBottom.setVisibility(View.GONE);
            // A non-empty publish time is shown as given; otherwise the label is derived from
            // creatDate.
            if(!TextUtils.isEmpty(data.getPublishTime())){
                holder.timeText.setText(data.getPublishTime());
            }else{
                SimpleDateFormat dateFormate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date nowTime=new Date();
                try {
                    Date d1=dateFormate.parse(data.creatDate);
                    // Math.abs counts future dates like past ones, and integer division drops part
                    // days. For example, 3 days 5 hours apart gives 3, shown as 3 followed by
                    // "days ago", while anything under 24 hours gives 0, shown as "today".
                    long diff =Math.abs( d1.getTime() - nowTime.getTime());
                    long days = diff / (1000 * 60 * 60 * 24);
                    if(days==0){
                        holder.timeText.setText("今天");
                    }else{
                        holder.timeText.setText(days + "天前");
                    }

                } catch (Exception e) {
                    // A date that fails to parse leaves the label blank, so no text lingers from
                    // the row this holder showed before.
                    holder.timeText.setText("");
                }

            }

            // Only the first picture serves as the cover; an empty picture list or an empty
            // address gets the default rounded image instead.
            if(data.pictureList.size()!=0){
                String url =data.pictureList.get(0).address;
                if(ImageHelper.isEmpty(url)){
                    ImageHelper.loadImageRoundRes(holder.Image);
                }else{
                    // Width and height both come from the my_px_360 dimension, truncated to whole
                    // pixels.
                    url=ImageHelper.getThumAndCrop(url, (int) (mContext.getResources().getDimension(R.dimen.my_px_360)),(int) (mContext.getResources().getDimension(R.dimen.my_px_360)));
                    ImageHelper.loadImageRound(url, holder.Image);
                }


            }else{
                ImageHelper.loadImageRoundRes(holder.Image);
            }
            holder.nameText.setText(mLists.get(position-1).author);




        }

    }



}

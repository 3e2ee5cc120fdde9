/*
 * Feeds a RecyclerView through GeneralAdapter with a fixed add tile at position 0, followed by one
 * video entry per ClassAlbumVideoBean. The caller's list is kept by reference, and every insert or
 * delete both changes it and notifies the adapter set through setAdapter, which must therefore be
 * called first. Each entry shows a rounded thumbnail built from the video address, a play icon,
 * the author, and a date label that falls back to a day count from the create date.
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
import com.melroria.family.func.classcircle.viewholder.ClassViewHolder;
import com.melroria.family.model.ClassAlbumVideoBean;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecyclerViewVideoPresenter extends OpenPresenter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ClassAlbumVideoBean> mLists;
    private GeneralAdapter mAdapter;

    public RecyclerViewVideoPresenter(Context context, ArrayList<ClassAlbumVideoBean> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

      // Adapter position 0 is the "add" tile, so list items are offset by one.
      public ClassAlbumVideoBean getItem(int postion){
           return mLists.get(postion -1);
       }
    @Override
    public int getItemCount() {
        // The extra one is the add tile, so an empty list still yields one item.
        return mLists.size() +1;
    }

    public void insertLastItems(ArrayList<ClassAlbumVideoBean> bean) {

         // New rows start right after the last existing one: with 2 items at positions 1 and 2,
         // adding 4 announces positions 3 to 6.
         mAdapter.notifyItemRangeInserted( mLists.size() + 1, bean.size() );
        mLists.addAll(bean);
    }
   /**
    * postion is an adapter position and the list index is one less, so position 5 removes mLists
    * index 4; position 0 is the add tile and has no list entry.
    */
   public void deleteLastItems(int postion) {

         mAdapter.notifyItemRangeRemoved( postion, 1 );
        mLists.remove(postion-1);
    }
    /**
     * bean is inserted in its order at list index 0, which is adapter position 1.
     */
    public void insertFirstItems(ArrayList<ClassAlbumVideoBean> bean) {
        mAdapter.notifyItemRangeInserted(1, bean.size());
        mLists.addAll(0, bean);
    }
    @Override
    public int getItemViewType(int position) {


        // A single view type covers the add tile and the videos; position alone decides which one
        // onBindViewHolder draws.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_circle_video, parent,
                false);
        return new ClassViewHolder(view);




    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,final int position) {
        ClassViewHolder holder=(ClassViewHolder) viewHolder;

        // Both branches set imgPlay and rlBottom, because a recycled holder keeps the visibility
        // left by its previous row.
        if (position == 0) {
            holder.rlBottom.setVisibility(View.GONE);
            // Cancelling any pending Picasso load into this ImageView stops a late thumbnail from
            // replacing the add icon.
            Picasso.with(mContext).cancelRequest(holder.Image);
           holder.Image.setImageResource(R.mipmap.class_add);
            holder.imgPlay.setVisibility(View.GONE);
        } else {
            holder.imgPlay.setVisibility(View.VISIBLE);
            final ClassAlbumVideoBean data = mLists.get(position-1);
            Log.v("ClassAlbumVideoList===","data.getId()" +data.getId());
            holder.rlBottom.setVisibility(View.GONE);
            // A non-empty publish time is shown as given; otherwise the label is derived from the
            // create date.
            if(!TextUtils.isEmpty(data.getPublishTime())){
                holder.timeText.setText(data.getPublishTime());
            }else{
                SimpleDateFormat dateFormate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date nowTime=new Date();
                try {
                    Date d1=dateFormate.parse(data.getCreateDate());
                    // Math.abs counts future dates like past ones, and integer division drops part
                    // days. For example, 30 hours apart gives 1, shown as 1 followed by "days
                    // ago", while under 24 hours gives 0, shown as "today".
                    long diff =Math.abs( d1.getTime() - nowTime.getTime());
                    long days = diff / (1000 * 60 * 60 * 24);
                    if(days==0){
                        holder.timeText.setText("今天");
                    }else{
                        holder.timeText.setText(days + "天前");
                    }

                } catch (Exception e) {
                    // A date that fails to parse leaves the label blank, so no text remains from
                    // an earlier row.
                    holder.timeText.setText("");
                }

            }


            String url =data.getVideoAddress();
            Log.v("showImage","imgShow333555==url======" +url);


            // An address that ImageHelper reports as empty gets the default rounded image, and no
            // Picasso load is started.
            if(ImageHelper.isEmptyVedeo(url)){
                ImageHelper.loadImageRoundRes(holder.Image);
            }else{
                url=ImageHelper.getUrlThumVideo(url, (int) (mContext.getResources().getDimension(R.dimen.my_px_360)),(int) (mContext.getResources().getDimension(R.dimen.my_px_360)));
                Log.v("showImage","imgShow333==url======" +url);
                // Picasso shows the loading drawable both while waiting and on failure. It resizes
                // the image to a my_px_360 square, centre-crops it, and rounds all four corners by
                // the my_px_18 dimension.
                Picasso.with(mContext).load(url).placeholder(R.drawable.image_loading_round)
                        .error(R.drawable.image_loading_round)
                        .resize((int) (mContext.getResources().getDimension(R.dimen.my_px_360)), (int) (mContext.getResources().getDimension(R.dimen.my_px_360))).centerCrop()
                        .transform(new RoundCornerTransform((int) (mContext.getResources().getDimension(R.dimen.my_px_18)), 0, HalfType.ALL)).into(holder.Image);

            }



            // This reads the same bean as data, found again by the position-minus-one offset.
            holder.nameText.setText(mLists.get(position-1).getAuthor());




        }

    }



}

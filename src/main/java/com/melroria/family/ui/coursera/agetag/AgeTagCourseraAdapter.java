/*
 * Binds course records to grid cells: each cell shows a rounded cover image, the course name and a
 * price or membership badge, and reports clicks to the listener set through
 * setOnItemClickListener. Focus changes show the name with an endless marquee while a cell is
 * focused and hide it afterwards, keeping focusedPosition at the focused cell or -1.
 */
package com.melroria.family.ui.coursera.agetag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * 大在线课程列表
 */

public class AgeTagCourseraAdapter extends RecyclerView.Adapter<AgeTagCourseraAdapter.AgeTagViewHolder>  {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private int focusedPosition = 0;
    /**
     * May be null, in which case getItemCount reports zero items.
     */
    private ArrayList<Coursera> courseras;
    private OnItemClickListener mOnItemClickLitener;
    public interface OnItemClickListener {
        void onItemClick(View view, Coursera coursera,int position);
    }
    public void setOnItemClickListener(AgeTagCourseraAdapter.OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public AgeTagCourseraAdapter(Context mContext, ArrayList<Coursera> list){
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(this.mContext );
        this.courseras = list;
    }
    @Override
    public AgeTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_agetag_coursera, parent,false);
        AgeTagViewHolder vh = new AgeTagViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(final AgeTagViewHolder holder, final int position) {
        final Coursera coursera = courseras.get(position);
        String currImg = coursera.getCurrImg();
        // The cover URL is built for my_px_274 by my_px_242 pixels; loading and failure show the
        // same rounded placeholder, and the loaded image gets 12 dp rounding on all corners.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(currImg,mContext.getResources().getDimensionPixelSize(R.dimen.my_px_274), mContext.getResources().getDimensionPixelSize(R.dimen.my_px_242));
        RequestCreator creator = Picasso.with(mContext).load(url);
        creator.placeholder(R.drawable.image_loading_round);
        creator.error(R.drawable.image_loading_round);
        creator.transform(new RoundCornerTransform(DisplayUtil.dip2px(mContext,12), 0, HalfType.ALL));
        creator.into( holder.courseraImage);
        holder.courseraNameText .setText(coursera.getCurrName());

        // The first matching check wins. A vip 1 course shows the free icon while
        // ApiClient.isVip() is true, even during an offer; otherwise an enabled offer shows the
        // limited-time free or discount icon; then vip 1 shows the free icon and a nonzero price
        // the buy icon. Example: vip 1, isVip false, offer enabled and free gives the limited-time
        // free icon.
        if (coursera.getVip() == 1 && ApiClient.isVip()) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        } else if(coursera.isFavourableEnable()){ //限时优惠
            holder.badgeImage.setVisibility(View.VISIBLE);
            if(coursera.isFavourableFree()){
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
            }else{
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
            }

        } else if (coursera.getVip() == 1) { // 会员免费
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        } else if (coursera.getVip() != 1 && coursera.getCurrPrice() != 0) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_unvip_buy));
        } else {
            // GONE is set explicitly because a recycled holder would otherwise keep the badge of
            // the course it showed before.
            holder.badgeImage.setVisibility(View.GONE);
        }
        holder.itemView.setFocusable(true);
      holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The marquee scrolls only while the TextView is selected, so selection and
                // MARQUEE ellipsizing are set together; losing focus reverts to end ellipsis with
                // zero repeats.
                if(hasFocus){
                    setFocusedPosition(position);
                    holder.courseraNameText.setVisibility(View.VISIBLE);
                    //让跑马灯水平移动，如果将-1改为2，那么说明跑动两次后停止
                    holder.courseraNameText.setMarqueeRepeatLimit(-1);
                    //获取焦点
                    holder.courseraNameText.setSelected(true);
                    //设置跑马灯效果
                    holder.courseraNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }else{
                    setFocusedPosition(-1);
                    holder.courseraNameText.setVisibility(View.GONE);
                    //停止跑马灯
                    holder.courseraNameText.setMarqueeRepeatLimit(0);
                    holder.courseraNameText.setSelected(false);
                    holder.courseraNameText.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the holder's current layout position instead of the bound position, which
                // can be out of date after items move; the course passed on is the one captured at
                // bind time. A listener must be set before the first click.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera,pos);
            }
        });
    }




    public int getFocusedPosition() {
        return focusedPosition;
    }

    public void setFocusedPosition(int focusedPosition) {
        this.focusedPosition = focusedPosition;
    }

    @Override
    public int getItemCount() {
        return courseras == null ? 0 : courseras.size();
    }


    static class AgeTagViewHolder extends RecyclerView.ViewHolder {

        TextView courseraNameText;
        ImageView badgeImage;
        ImageView courseraImage;

        AgeTagViewHolder(View view) {
            super(view);
            courseraNameText = (TextView) view.findViewById(R.id.coursera_name);
            badgeImage = (ImageView) view.findViewById(R.id.coursera_badge);
            courseraImage = (ImageView) view.findViewById(R.id.coursera_cover);
        }
    }

}

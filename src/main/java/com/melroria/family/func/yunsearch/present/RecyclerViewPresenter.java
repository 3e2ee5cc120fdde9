/*
 * Implements OpenPresenter over a list of Coursera items, with one layout and one CourseViewHolder
 * per row. onBindViewHolder loads the cover through Picasso, formats the price, and sets the name,
 * usage count, tips and teacher name. It then picks one label icon from the course's VIP flag,
 * ApiClient's VIP state and any limited-time offer.
 */
package com.melroria.family.func.yunsearch.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babycourse.viewholder.CourseViewHolder;
import com.melroria.family.model.Coursera;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecyclerViewPresenter extends OpenPresenter {

    private GeneralAdapter mAdapter;
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Coursera> courseras=new ArrayList<>();

    public RecyclerViewPresenter(Context context,ArrayList<Coursera> courseras) {
        mContext = context;
        this.courseras=courseras;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    public ArrayList<Coursera> getCourseras() {
        return courseras;
    }

    public Coursera getCourse(int pos){
        return courseras.get(pos);
    }
    @Override
    public int getItemCount() {
        return courseras.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_command_coursera,parent,false);
        ViewHolder holder=new CourseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        CourseViewHolder holder=(CourseViewHolder)viewHolder;
        Coursera cours=courseras.get(i);
        String url= ImageHelper.getUrlJoinAndThumAndCrop(cours.getCurrImg(),(int)mContext.getResources().getDimension(R.dimen.my_px_422), (int)mContext.getResources().getDimension(R.dimen.my_px_442));
        // Picasso shows ic_coursera_loading while the image loads and again if loading fails. It
        // applies the corner transform before drawing into the row image.
        Picasso.with(mContext).load(url).placeholder(R.mipmap.ic_coursera_loading).error(R.mipmap.ic_coursera_loading).transform(new RoundCornerTransform(10,0,HalfType.TOP)).into(holder.courseraImage);
        Log.v("courseviewurl","url=="+url);
        // A price of 0 hides the price text. Otherwise the price is divided by 100 and printed
        // with two decimals: 1999 gives "￥ 19.99" and 5 gives "￥ 0.05".
        if (cours.getCurrPrice() == 0){
            holder.courseraPriceText.setVisibility(View.GONE);
        }else {
            holder.courseraPriceText.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("#0.00");
            holder.courseraPriceText.setText("￥ " + df.format(cours.getCurrPrice() / 100.00));
        }
        if (!TextUtils.isEmpty(cours.getCurrName())){
            holder.courseraNameText.setText(cours.getCurrName());
        }else {
            holder.courseraNameText.setText("");
        }

        // Appending an empty string turns the count into its decimal text for setText.
        holder.signedText.setText(cours.getUsageCount()+"");
        // The branches are tried in order and the first match wins. A VIP course for a VIP user
        // shows the free icon. Failing that, an active offer shows the limited-time free or
        // discount tag, and a VIP course then shows the free icon. A priced course shows the buy
        // icon, and price 0 hides the label. So vip 1 with an active offer shows the free icon to
        // a VIP user but the offer tag to anyone else.
        if (cours.getVip() == 1 && ApiClient.isVip()){
            holder.vipCourseraLabelImage.setVisibility(View.VISIBLE);
            holder.vipCourseraLabelImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        }else if (cours.isFavourableEnable()){
            holder.vipCourseraLabelImage.setVisibility(View.VISIBLE);
            if (cours.isFavourableFree()){
                holder.vipCourseraLabelImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
            }else {
                holder.vipCourseraLabelImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
            }
        }else if ( cours.getVip() == 1 ){
            holder.vipCourseraLabelImage.setVisibility(View.VISIBLE);
            holder.vipCourseraLabelImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        } else if (cours.getVip() != 1 && cours.getCurrPrice() != 0){  //vip  1:vip 免费  0:非vip免费  价格为0强制为免费
            holder.vipCourseraLabelImage.setVisibility(View.VISIBLE);
            holder.vipCourseraLabelImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_unvip_buy));
        }else {
            // Because visibility is set in every branch, a holder bound again never keeps an
            // earlier course's label.
            holder.vipCourseraLabelImage.setVisibility(View.GONE);
        }
        // Empty or null tips and teacher names are set to "", so a holder bound again shows none
        // of an earlier course's text.
        if (!TextUtils.isEmpty(cours.getTips())){
            holder.lessonTipsText.setText(cours.getTips());
        }else {
            holder.lessonTipsText.setText("");
        }
        if (!TextUtils.isEmpty(cours.getTeacherName())){
            holder.teacherNameText.setText(cours.getTeacherName());
        }else {
            holder.teacherNameText.setText("");
        }
    }
}

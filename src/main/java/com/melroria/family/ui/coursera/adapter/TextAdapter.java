/*
 * Supplies course cards to a GeneralAdapter as an OpenPresenter. It inflates item_personal_course
 * into an AgeTagCourseViewHolder and sizes the cover image to the my_px_274 by my_px_380
 * dimensions. It then loads a cropped image at that same size with all corners rounded and picks
 * at most one badge per course. When a card gains focus, its name is shown and its position is
 * passed to the "get_focus_center" callback; when it loses focus, the name is hidden again. The
 * list given to the constructor supplies both the item count and the bound courses.
 */
package com.melroria.family.ui.coursera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.agetag.AgeTagCourseViewHolder;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;
import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

import java.util.ArrayList;

public class TextAdapter extends OpenPresenter {
    private GeneralAdapter mAdapter;
    private Context mContext;
    private boolean observe = false;
    private ArrayList<Coursera> courseralist;

    public TextAdapter(Context context, ArrayList<Coursera> courseralist) {
        mContext = context;
        this.courseralist = courseralist;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because it is dereferenced here without a check.
        return courseralist.size();
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_course, parent, false);
        // Every viewType gets an AgeTagCourseViewHolder, which is what makes the cast in
        // onBindViewHolder hold.
        return new AgeTagCourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final Coursera coursera = courseralist.get(position);
        // The same two dimensions size the image view here and the image URL below, so the fetched
        // image matches the view's pixel size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.my_px_274), (int) mContext.getResources().getDimension(R.dimen.my_px_380));
        AgeTagCourseViewHolder holder = (AgeTagCourseViewHolder) viewHolder;
        holder.courseraImage.setLayoutParams(layoutParams);
        String fitUrl = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImgBigger(), (int) mContext.getResources().getDimension(R.dimen.my_px_274),
                (int) mContext.getResources().getDimension(R.dimen.my_px_380));
        LogUtils.d("url=" + fitUrl);
        RequestCreator creator = Picasso.with(mContext).load(fitUrl);
        creator.placeholder(R.drawable.small_image_failed);
        creator.error(R.drawable.small_image_failed);
        // Unlike the row adapter, this uses the my_px_16 dimension with HalfType.ALL for the
        // cover.
        creator.transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_16), 0, HalfType.ALL));
        creator.into(holder.courseraImage);
        holder.courseraNameText.setText(coursera.getCurrName());
        // A repeat limit of -1 makes the marquee scroll repeat indefinitely.
        holder.courseraNameText.setMarqueeRepeatLimit(-1);
        Logger.i("vip", "coursera.getVip() == 1  " + (coursera.getVip() == 1) + " ApiClient.isVip() " + ApiClient.isVip());
        // 角标顺序：VIP用户的VIP课程 > 限时优惠 > VIP课程 > 付费课程，否则不显示
        if (coursera.getVip() == 1 && ApiClient.isVip()) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        } else if (coursera.isFavourableEnable()){
            holder.badgeImage.setVisibility(View.VISIBLE);
            if (coursera.isFavourableFree()){
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
            } else {
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
            }
        } else if (coursera.getVip() == 1) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        } else if (coursera.getVip() != 1 && coursera.getCurrPrice() != 0){
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_unvip_buy));
        } else {
            // Hiding is needed because holders are recycled and could otherwise keep the badge of
            // a course bound earlier.
            holder.badgeImage.setVisibility(View.GONE);
        }


        // The listener is replaced on every bind, so the position it reports is that of the course
        // now shown. The name text stays visible only while the card holds focus.
        viewHolder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((AgeTagCourseViewHolder) viewHolder).courseraNameText.setVisibility(View.VISIBLE);
                    // Looked up on each focus gain, and skipped when nothing is registered under
                    // this key.
                    IGlobalCallback callback = CallbackManager.getInstance().getCallback("get_focus_center");
                    if (callback != null) {
                        callback.executeCallback(position);
                    }
                } else {
                    ((AgeTagCourseViewHolder) viewHolder).courseraNameText.setVisibility(View.INVISIBLE);
                }
            }
        });

    }
}

/*
 * Fills the course cards of a five-column grid, each with a rounded cover image, a title and a
 * badge, and handles D-pad focus for each card. onCreateViewHolder inflates a card and
 * onBindViewHolder fills it, then sets that card's key and focus listeners. All cards share the
 * one observe flag: a LEFT press on a second-column card sets it, and the next LEFT on a
 * first-column card clears it and is consumed instead of posting ListRequestFocusEvent(0). When a
 * card gains focus its title appears and the "get_focus_center" global callback, if one is
 * registered, gets the card's position.
 */
package com.melroria.family.ui.coursera.agetag;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melroria.family.event.ListRequestFocusEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

import java.util.ArrayList;

/**
 * Description: 课程 Adapter
 */
public class AgeTagCourseraAdapter2 extends OpenPresenter {

    /**
     * The constructor replaces this empty list with the caller's list by reference, so
     * getItemCount and binding read the caller's list directly.
     */
    private ArrayList<Coursera> courseralist = new ArrayList<>();
    private GeneralAdapter mAdapter;
    /**
     * Used for dimensions, drawables and the Picasso instance while binding.
     */
    private Context mContext;

    public AgeTagCourseraAdapter2(Context context, ArrayList<Coursera> coursera){
        this.mContext = context;
        this.courseralist = coursera;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        return courseralist.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agetag_coursera, parent, false);
        return new AgeTagCourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Coursera coursera = courseralist.get(position);
        // The image view is forced to the my_px_274 by my_px_380 size, the same size the URL below
        // asks the server to crop to.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.my_px_274), (int)mContext.getResources().getDimension(R.dimen.my_px_380));
        ((AgeTagCourseViewHolder)viewHolder).courseraImage.setLayoutParams(layoutParams);
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImgBigger(), (int)mContext.getResources().getDimension(R.dimen.my_px_274), (int)mContext.getResources().getDimension(R.dimen.my_px_380));
        // Falls back to getCurrImg when getCurrImgBigger is empty, replacing the URL built just
        // above, so a course without a large image still shows its normal one at card size.
        url = TextUtils.isEmpty(courseralist.get(position).getCurrImgBigger()) ?
                ImageHelper.getUrlJoinAndThumAndCrop(courseralist.get(position).getCurrImg(), (int)mContext.getResources().getDimension(R.dimen.my_px_274), (int)mContext.getResources().getDimension(R.dimen.my_px_380)) : url;

        RequestCreator creator = Picasso.with(mContext).load(url);
        // The same drawable serves while loading and on failure, so a recycled card never keeps
        // the previous course's image.
        creator.placeholder(R.drawable.small_image_failed);
        creator.error(R.drawable.small_image_failed);
        // Rounds all corners with radius my_px_20; the second argument is passed as 0.
        creator.transform(new RoundCornerTransform((int)mContext.getResources().getDimension(R.dimen.my_px_20), 0, HalfType.ALL));
        creator.into(((AgeTagCourseViewHolder)viewHolder).courseraImage);

        ((AgeTagCourseViewHolder)viewHolder).courseraNameText.setText(coursera.getCurrName());
        ((AgeTagCourseViewHolder)viewHolder).courseraNameText.setMarqueeRepeatLimit(-1);

        // Logs the two conditions that pick the first badge branch below.
        Logger.i("vip","coursera.getVip() == 1  "+(coursera.getVip() == 1)+" ApiClient.isVip() "+ApiClient.isVip());

        // Badges are chosen in this order: VIP course for a VIP user, then an active offer, then
        // VIP course, then a paid course, else hidden. Example: getVip() is 1, the user is not VIP
        // and the offer is active but not free, so the discount badge wins over the lesson-free
        // badge. The GONE branch is needed because cards are reused between positions.
        if(coursera.getVip()==1 && ApiClient.isVip()){
            ((AgeTagCourseViewHolder)viewHolder).badgeImage.setVisibility(View.VISIBLE);
            ((AgeTagCourseViewHolder)viewHolder).badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        }else if(coursera.isFavourableEnable()){
            ((AgeTagCourseViewHolder)viewHolder).badgeImage.setVisibility(View.VISIBLE);
            // An active offer shows the limited-time free badge when free, else the limited-time
            // discount badge.
            if(coursera.isFavourableFree()){
                ((AgeTagCourseViewHolder)viewHolder).badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
            }else{
                ((AgeTagCourseViewHolder)viewHolder).badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
            }
        }else if(coursera.getVip()==1){
            ((AgeTagCourseViewHolder)viewHolder).badgeImage.setVisibility(View.VISIBLE);
            ((AgeTagCourseViewHolder)viewHolder).badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        }else if(coursera.getVip()!=1 && coursera.getCurrPrice()!=0){
            ((AgeTagCourseViewHolder)viewHolder).badgeImage.setVisibility(View.VISIBLE);
            ((AgeTagCourseViewHolder)viewHolder).badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_unvip_buy));
        }else{
            ((AgeTagCourseViewHolder)viewHolder).badgeImage.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind and captures the position it was bound for.
        viewHolder.view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.v("keyeventcode","keycode=="+keyCode);
                // position % 5 == 0 picks the first column of the five-column grid, e.g. positions
                // 0, 5 and 10. Both outcomes consume the key.
                if (position%5 == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if(observe){
                        observe = false;
                        return true;
                    }
                    RxBus.sendMessage(new ListRequestFocusEvent(0));
                    return true;
                } else if (position%5 == 1 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Returns false so LEFT keeps its default handling on the second-column card.
                    observe = true;
                    return false;
                } else return false;

            }
        });

        // Only the focused card shows its title; losing focus makes it INVISIBLE, which keeps its
        // space in the layout.
        viewHolder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((AgeTagCourseViewHolder)viewHolder).courseraNameText.setVisibility(View.VISIBLE);
                    IGlobalCallback callback = CallbackManager.getInstance().getCallback("get_focus_center");
                    // The callback is skipped when nothing is registered under that key.
                    if(callback!=null)
                    callback.executeCallback(position);
                } else {
                    ((AgeTagCourseViewHolder)viewHolder).courseraNameText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    // Set when LEFT is pressed in the second column, so the next LEFT in the first column is swallowed
    private boolean observe = false;
}

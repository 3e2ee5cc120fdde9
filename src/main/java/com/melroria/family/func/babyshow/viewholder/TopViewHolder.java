/*
 * Shows a banner of ongoing events at the top of a list. The holder looks up its pager,
 * dot-indicator and wrapper views, then asks the server for the event list as soon as it is built.
 * When the reply arrives, a non-empty list makes the three views visible, sizes the pager and
 * starts it with the dot layout; an empty or missing list hides them. Tapping a banner page opens
 * the events screen with that page's index.
 */
package com.melroria.family.func.babyshow.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babyshow.view.BannerViewPager;
import com.melroria.family.model.EventsBean;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.events.EventsActivity;

import okhttp3.Response;

public class TopViewHolder extends OpenPresenter.ViewHolder implements BannerViewPager.MyOnItemClickListener {

    private Context mContext;
    public BannerViewPager viewPager;
    private RelativeLayout rlViewpaper;

    public TopViewHolder(View view, Context ctx) {
        super(view);
        mContext = ctx;
        viewPager = (BannerViewPager)view.findViewById(R.id.viewpager);
        rlViewpaper=(RelativeLayout) view.findViewById(R.id.rl_viewpaper);
        // Registering this holder as the listener routes page taps to onItemClick below.
        viewPager.setMyOnItemClickListener(this);
        ovalLayout = (LinearLayout)view.findViewById(R.id.ovalLayout);

        // The request is sent only after every view field, ovalLayout included, is assigned, so
        // the callback can use them. The callback field is already set because field initializers
        // run before the constructor body.
        requestEventsList();
    }
    //request data from server
    private void requestEventsList() {
        ApiClient.instance().requestEventsList(mContext, "/ongoing", mRequestEventsListCallback);
    }

    public LinearLayout ovalLayout;

    private OkHttpBaseCallback<BaseArrayBean<EventsBean>> mRequestEventsListCallback = new OkHttpBaseCallback<BaseArrayBean<EventsBean>>() {
        @Override
        public void onSuccess(Response response, BaseArrayBean<EventsBean> result) {
            // A null list or a list of size 0 takes the else branch and collapses the banner.
            if (result.getData() != null && result.getData() !=null && result.getData().size()!=0) {
                Log.v("ContactCallback","mRequestBabyContactCallback=="+ result.getData());

                viewPager.setVisibility(View.VISIBLE);
                rlViewpaper.setVisibility(View.VISIBLE);
                // Width stays wrap-content and height comes from a dimension resource;
                // getDimension returns a float, so it is cast to int pixels.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)mContext.getResources().getDimension(R.dimen.my_px_466));
                viewPager.setPadding((int)mContext.getResources().getDimension(R.dimen.my_px_3),(int)mContext.getResources().getDimension(R.dimen.my_px_3),(int)mContext.getResources().getDimension(R.dimen.my_px_3),(int)mContext.getResources().getDimension(R.dimen.my_px_3));
                viewPager.setLayoutParams(params);


                ovalLayout.setVisibility(View.VISIBLE);
                // ovalLayout is made visible just before this call so the dots built into it can
                // show; the two drawable ids are the dot images handed to the pager.
                viewPager.start(mContext, result.getData(), ovalLayout, R.drawable.point_white, R.drawable.point_wihte_transparent);
            } else {
                Log.v("ContactCallback","mRequestBabyContactCallback 列表为空");
                // GONE rather than INVISIBLE, so the hidden banner takes no space in the list.
                viewPager.setVisibility(View.GONE);
                ovalLayout.setVisibility(View.GONE);
                rlViewpaper.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onItemClick(int curIndex) {
        Log.v("onitemclick=","curIndex=="+curIndex);
        // The tapped page index is passed unchanged to EventsActivity.actionStart.
        EventsActivity.actionStart(mContext, curIndex);
    }

}

/*
 * Shows one event's poster next to up to nine video tiles from that event, for remote (D-pad)
 * navigation. The event arrives through the fragment arguments, and initView wires the poster,
 * tiles and rank badges. Every onResume fetches the event's videos; the callback stores the list
 * and runs setUI to fill the tiles, add overlay holders and set click tags. A global focus
 * listener on the container moves the MainUpView highlight and writes the host EventsActivity's
 * mIsTop and mIsBottom flags from the focused tile and the list size. Clicks open the event
 * details, the full video list, or the player with the whole list.
 */
package com.melroria.family.ui.events;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.bridge.EffectNoDrawBridge;
import com.melroria.family.databinding.FragmentEventsEndBinding;
import com.melroria.family.func.babyshow.activity.BabyShowOpenActivity;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.EventsBean;
import com.melroria.family.model.EventsVideoListData;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.utils.CircleTransform;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.MainUpView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * Also acts as the focus listener for each tile, toggling the overlay of the view holder stored in
 * the tile's tag.
 */
public class EventsEndFragment extends BaseDataBindingFragment<FragmentEventsEndBinding> implements View.OnFocusChangeListener  {

    /**
     * Carries the page position so log lines from several pages can be told apart.
     */
    public  String TAG = "EventsEndFragment";
    EffectNoDrawBridge mEffectNoDrawBridge;
    MainUpView mainUpView1;
    RelativeLayout rlContainer;
    private EventsBean bean;


    private EventsVideoListData data;

    /**
     * Null until the first successful request. While it is null, setIsKeyEvent does nothing; setUI
     * and click handling index into it.
     */
    private ArrayList<BabyShow> babyshows ;



    private static final int MAX_VIEW = 8;

    /**
     * views, viewsRank and mViewHolder are parallel lists: index i is the i-th tile, its rank
     * badge and its overlay holder, in the same order as babyshows.
     */
    private ArrayList<ImageView> views = new ArrayList<>();
    private ArrayList<View> viewsRank = new ArrayList<>();

    private ArrayList<BabyShowViewHolder> mViewHolder = new ArrayList<>();

    private int position;


    /**
     * The position goes into the arguments as well as the tag. A fragment rebuilt by the framework
     * comes back through the empty constructor, where only the arguments survive, and onCreate
     * reads both back.
     */
    public static EventsEndFragment newInstance(EventsBean bean, int position) {
        Bundle args = new Bundle();
        args.putParcelable("bean", bean);
        args.putInt("position",position);
        EventsEndFragment fragment = new EventsEndFragment();
        fragment.TAG = "EventsEndFragment " + position;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the "bean" argument; with a null bean, initView and requestEventsVideo throw on
        // their first call to it.
        bean = getArguments().getParcelable("bean");
        position = getArguments().getInt("position");
        TAG = "EventsEndFragment " + position;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_events_end;
    }

    @Override
    protected void initView() {
        // The poster URL is cropped to 680 by 620 through ImageHelper before loading.
        setImage(mBinding.mIvEvents, bean.getSmallPicture(), 680, 620);
        mainUpView1 = mBinding.mainUpView1;
        rlContainer = mBinding.rlContainer;

        // The lists are cleared first so a rebuilt view does not keep references to views from the
        // previous layout.
        views.clear();
        viewsRank.clear();
        mViewHolder.clear();
        views.add(mBinding.mIv1);
        views.add(mBinding.mIv2);
        views.add(mBinding.mIv3);
        views.add(mBinding.mIv4);
        views.add(mBinding.mIv5);
        views.add(mBinding.mIv6);
        views.add(mBinding.mIv7);
        views.add(mBinding.mIv8);
        views.add(mBinding.mIv9);

        // There is one rank badge per tile, and setUI makes only the first three visible.
        viewsRank.add(mBinding.mRank1);
        viewsRank.add(mBinding.mRank2);
        viewsRank.add(mBinding.mRank3);
        viewsRank.add(mBinding.mRank4);
        viewsRank.add(mBinding.mRank5);
        viewsRank.add(mBinding.mRank6);
        viewsRank.add(mBinding.mRank7);
        viewsRank.add(mBinding.mRank8);
        viewsRank.add(mBinding.mRank9);

        // Pressing right on the poster moves focus to the first tile.
        mBinding.mIvEvents.setNextFocusRightId(R.id.mIv1);
        for (View view : views) {
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(this);
        }

        initMoveBridge();

        // This is removed again in onDestroyView, since the listener reads this fragment's
        // bindings.
        rlContainer.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusChangeListener);

        mBinding.mIvEvents.setOnClickListener(this);
        // Only the page currently shown to the user claims focus here.
        if (getUserVisibleHint()) {
            Logger.i(TAG, "requestFocus mIvEvents initView");
            requestFocus();
        }
    }

    private void requestFocus() {
        Logger.i(TAG, "requestFocus mIvEvents");
        // The request runs after a 500 ms delay on the poster's queue, and the poster is made
        // focusable, also in touch mode, just before it asks for focus.
        mBinding.mIvEvents.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.mIvEvents.setFocusable(true);
                mBinding.mIvEvents.setFocusableInTouchMode(true);
                mBinding.mIvEvents.requestFocus();
                Logger.i(TAG, "requestFocus run mIvEvents");
            }
        }, 500);
    }

    private void setInitFocus(View newFocus, View oldFocus) {
        mEffectNoDrawBridge.setVisibleWidget(false);
        mNewFocus = newFocus;
        mOldView = oldFocus;
        mainUpView1.setFocusView(newFocus, null, 1.0f);
        mainUpView1.bringToFront();
    }

    private void initMoveBridge() {
        // The highlight padding is 5 dp on every side, converted to pixels; for example, density
        // 2.0 gives 10 px.
        float density = getResources().getDisplayMetrics().density;

        mEffectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView1.setEffectBridge(mEffectNoDrawBridge);
        // In touch mode the highlight rectangle is transparent; otherwise the focus selector
        // drawable is drawn.
        if (BaseApplication.getInstance().onTouchTag) {
            mEffectNoDrawBridge.setUpRectResource(R.color.transparent);
        } else {
            mEffectNoDrawBridge.setUpRectResource(R.drawable.common_selector_focused);
        }
        RectF rectF = new RectF(5 * density, 5 * density, 5 * density, 5 * density);
        mEffectNoDrawBridge.setDrawUpRectPadding(rectF);
    }

    private void setImage(ImageView imageView, String urlImg, int w, int y) {
        // An empty URL loads the placeholder drawable itself, so the poster still gets the rounded
        // 16-radius corners.
        if (!ImageHelper.isEmpty(urlImg)) {
            String url = ImageHelper.getUrlJoinAndThumAndCrop(urlImg, w, y);
            Picasso.with(getActivity())
                    .load(url)
                    .placeholder(R.drawable.image_loading_round)
                    .error(R.drawable.image_loading_round)
                    .transform(new RoundCornerTransform(16, 0, HalfType.ALL))
                    .into(imageView);
        } else {
            Picasso.with(getActivity())
                    .load(R.drawable.image_loading_round)
                    .placeholder(R.drawable.image_loading_round)
                    .error(R.drawable.image_loading_round)
                    .transform(new RoundCornerTransform(16, 0, HalfType.ALL))
                    .into(imageView);
        }
    }

    // Moves the focus highlight onto the poster and video tiles and hides it when focus leaves them
    ViewTreeObserver.OnGlobalFocusChangeListener globalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            Log.v(TAG, "newFocus=" + newFocus + " oldFocus=" + oldFocus);
            // When focus lands on the poster or any tile, the highlight moves there from the old
            // view. When focus leaves those ten views for anything else, the recorded pair is
            // cleared and the old view is unfocused. A move between two unrelated views changes
            // nothing here, but setIsKeyEvent still runs in every case.
            if (newFocus == mBinding.mIvEvents ||
                    newFocus == mBinding.mIv1 ||
                    newFocus == mBinding.mIv2 ||
                    newFocus == mBinding.mIv3 ||
                    newFocus == mBinding.mIv4 ||
                    newFocus == mBinding.mIv5 ||
                    newFocus == mBinding.mIv6 ||
                    newFocus == mBinding.mIv7 ||
                    newFocus == mBinding.mIv8 ||
                    newFocus == mBinding.mIv9) {
                mEffectNoDrawBridge.setVisibleWidget(false);
                mNewFocus = newFocus;
                mOldView = oldFocus;
                mainUpView1.setFocusView(newFocus, oldFocus, 1.0f);
                mainUpView1.bringToFront();

            } else if (oldFocus == mBinding.mIvEvents ||
                    oldFocus == mBinding.mIv1 ||
                    oldFocus == mBinding.mIv2 ||
                    oldFocus == mBinding.mIv3 ||
                    oldFocus == mBinding.mIv4 ||
                    oldFocus == mBinding.mIv5 ||
                    oldFocus == mBinding.mIv6 ||
                    oldFocus == mBinding.mIv7 ||
                    oldFocus == mBinding.mIv8 ||
                    oldFocus == mBinding.mIv9) {
                mNewFocus = null;
                mOldView = null;
                mainUpView1.setUnFocusView(oldFocus);
                mEffectNoDrawBridge.setVisibleWidget(true);
            }

            setIsKeyEvent(newFocus);
        }
    };
    /**
     * The last focused pair recorded by the global focus listener; both are null after focus
     * leaves the poster and tiles.
     */
    View mNewFocus, mOldView;

    // Tells the activity whether the focused view sits on the top and/or bottom row
    private void setIsKeyEvent(View newFocus) {
        EventsActivity eventsActivity = (EventsActivity) getActivity();
        // Before the first list arrives, the activity flags are left as they were.
        if (eventsActivity == null || babyshows == null) {
            return;
        }
        // Tiles sit in rows of two, and a view counts as bottom row when no item exists two
        // indices after it. For example, with 3 videos, mIv1 (index 0) has index 2 below it, so it
        // is not bottom; mIv2 (index 1) lacks index 3, so it is bottom. The poster uses the same
        // check as mIv2, and mIv5 to mIv9 are always bottom and never top.
        if (newFocus == mBinding.mIvEvents) {
            eventsActivity.mIsTop = true;
            if (babyshows.size() < 4) {
                eventsActivity.mIsBottom = true;
            } else {
                eventsActivity.mIsBottom = false;
            }
        } else if (newFocus == mBinding.mIv1 ||
                newFocus == mBinding.mIv2) {
            eventsActivity.mIsTop = true;
            if (newFocus == mBinding.mIv1 && babyshows.size() < 3) {
                eventsActivity.mIsBottom = true;
            } else if (newFocus == mBinding.mIv2 && babyshows.size() < 4) {
                eventsActivity.mIsBottom = true;
            } else {
                eventsActivity.mIsBottom = false;
            }
        } else if (newFocus == mBinding.mIv3 ||
                newFocus == mBinding.mIv4) {
            eventsActivity.mIsTop = false;
            if (newFocus == mBinding.mIv3 && babyshows.size() < 5) {
                eventsActivity.mIsBottom = true;
            } else if (newFocus == mBinding.mIv4 && babyshows.size() < 6) {
                eventsActivity.mIsBottom = true;
            } else {
                eventsActivity.mIsBottom = false;
            }
        } else if (newFocus == mBinding.mIv5 ||
                newFocus == mBinding.mIv6 ||
                newFocus == mBinding.mIv7 ||
                newFocus == mBinding.mIv8 ||
                newFocus == mBinding.mIv9) {
            eventsActivity.mIsTop = false;
            eventsActivity.mIsBottom = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is requested on every resume, so returning to the page re-fetches it and
        // redraws the tiles.
        requestEventsVideo();
    }

    @Override
    public void onDestroyView() {
        // rlContainer is null if initView never ran, so the listener is only removed when it was
        // added.
        if (rlContainer != null) {
            rlContainer.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusChangeListener);
        }
        super.onDestroyView();
    }

    private OkHttpBaseCallback mRequestEventsVideoCallBack = new OkHttpBaseCallback<BaseBean<EventsVideoListData>>() {
        @Override
        public void onSuccess(Response response, BaseBean<EventsVideoListData> result) {
            // A missing list shows a toast and keeps any previous list and tiles. An empty list
            // still reaches setUI, which then hides every tile and badge.
            if (result.getData() == null || result.getData().getPageData() == null) {
                Log.i(TAG, "mRequestEventsVideoCallBack 列表为空");
                showToast("列表为空");
                return;
            }
            data = result.getData();
            babyshows = data.getPageData();
            if (babyshows.size() == 0) {
            }
            setUI();
        }
    };

    private void requestEventsVideo(){
        // The list is fetched by the event's id, and only its first nine entries can appear on
        // screen.
        ApiClient.instance().requestEventsVideo(bean.getId(),"3",1,20, mContext, mRequestEventsVideoCallBack);
    }

    private void setUI() {
        int max;
        // There are at most nine tiles. For example, 12 videos give max 9, while 5 videos give max
        // 5 and the second loop hides tiles 5 to 8.
        if (babyshows.size() > 9) {
            max = 9;
        } else {
            max = babyshows.size();
        }
        for (int i = 0; i < max; i++) {
            views.get(i).setVisibility(View.VISIBLE);
            if (i < 3) {
                viewsRank.get(i).setVisibility(View.VISIBLE);
            }
            // With nine or more videos, the ninth tile shows the more-videos image and loses its
            // badge. It gets no holder or tag, so focusing it shows no overlay.
            if (i == 8 && babyshows.size() > 8) {
                views.get(i).setImageResource(R.mipmap.event_end_more_video);
                viewsRank.get(i).setVisibility(View.GONE);
                break;
            }
            // The first four tiles use a 502 by 300 video frame; the rest use 330 by 330.
            if (i < 4) {
                setVideoImage(babyshows.get(i), views.get(i));
            } else {
                setVideoImage2(babyshows.get(i), views.get(i));
            }
            // The holder view takes the tile's own layout params, so it sits over the tile inside
            // rlContainer, and the tag lets onFocusChange find it.
            createViewHolder((RelativeLayout.LayoutParams)views.get(i).getLayoutParams(), i);
            bindViewHolder(mViewHolder.get(i), i);
            views.get(i).setTag(mViewHolder.get(i));
        }
        for (int i = max; i < views.size(); i++) {
            views.get(i).setVisibility(View.GONE);
            viewsRank.get(i).setVisibility(View.GONE);
        }

    }

    private void createViewHolder(RelativeLayout.LayoutParams layoutParams, int position) {
        // setUI calls this for 0, 1, 2 and so on in order, so holder i ends up at index i. Holders
        // made on an earlier setUI call are reused rather than added again.
        if (mViewHolder.size() < position + 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_events_video_new_fragment, null, false);
            mViewHolder.add(new BabyShowViewHolder(view));
            view.setLayoutParams(layoutParams);
            mBinding.rlContainer.addView(view);
        }
    }

    public void bindViewHolder(BabyShowViewHolder holder, int position) {
        BabyShow babyShow = babyshows.get(position);
        // The avatar is cropped to 45 by 45 and drawn as a circle; without one, the default
        // circular head image is used.
        if (!TextUtils.isEmpty(babyShow.getStudentHead())) {
            String avatar = ImageHelper.getUrlJoinAndThumAndCrop(babyShow.getStudentHead(), 45, 45);
            Picasso.with(mContext).load(avatar)
                    .transform(new CircleTransform())
                    .into(holder.avatarImage);
        } else {
            ImageHelper.loadImageHeadCircleRes(holder.avatarImage);
        }
        // Shows the vote count, with the vote icon drawn after the text.
        holder.numberText.setText(String.valueOf(babyShow.getVoteNum()));
        holder.numberText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.events_vote, 0);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.d(TAG, "" + view.getId() + hasFocus);
        // Only tiles bound by setUI carry a holder tag, so the more-videos tile and tiles without
        // data ignore focus changes.
        if (view.getTag() != null && view.getTag() instanceof BabyShowViewHolder) {
            BabyShowViewHolder holder = (BabyShowViewHolder) view.getTag();
            if (hasFocus) {
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.playImage.setVisibility(View.VISIBLE);

            } else {
                holder.bottomBar.setVisibility(View.GONE);
                holder.playImage.setVisibility(View.GONE);
            }
        }
    }


    private void setVideoImage(BabyShow babyShow, ImageView imageView) {
        String url = ImageHelper.getUrlVideoFrameZoomCrop(babyShow.getUrl(), 502, 300);
        Picasso.with(mContext).load(url)
                .placeholder(R.drawable.image_loading_round)
                .error(R.drawable.image_loading_round)
                .transform(new RoundCornerTransform(16, 0, HalfType.ALL))
                .into(imageView);
    }

    private void setVideoImage2(BabyShow babyShow, ImageView imageView) {
        String url = ImageHelper.getUrlVideoFrameZoomCrop(babyShow.getUrl(), 330, 330);
        Picasso.with(mContext).load(url).placeholder(R.drawable.image_loading_round)
                .error(R.drawable.image_loading_round)
                .transform(new RoundCornerTransform(16, 0, HalfType.ALL))
                .into(imageView);
    }

    @Override
    protected void checkNetWorkOnClick(View v) {
        switch (v.getId()) {
            case R.id.mIvEvents:
                EventsInfoActivity.actionStart(mContext,bean);
                break;
            case R.id.mIv1:
            case R.id.mIv2:
            case R.id.mIv3:
            case R.id.mIv4:
            case R.id.mIv5:
            case R.id.mIv6:
            case R.id.mIv7:
            case R.id.mIv8:
            case R.id.mIv9:
                // Maps each tile id to its index in babyshows, the same order in which setUI fills
                // the tiles.
                int position = -1;
                if (v.getId() == R.id.mIv1) {
                    position = 0;
                }
                if (v.getId() == R.id.mIv2) {
                    position = 1;
                }
                if (v.getId() == R.id.mIv3) {
                    position = 2;
                }
                if (v.getId() == R.id.mIv4) {
                    position = 3;
                }
                if (v.getId() == R.id.mIv5) {
                    position = 4;
                }
                if (v.getId() == R.id.mIv6) {
                    position = 5;
                }
                if (v.getId() == R.id.mIv7) {
                    position = 6;
                }
                if (v.getId() == R.id.mIv8) {
                    position = 7;
                }
                if (v.getId() == R.id.mIv9) {
                    position = 8;
                }
                // The ninth tile becomes a "more" button when there are more than eight videos
                if (position==8 && babyshows.size() > 8){
                    EventsVideoActivity.actionStart(mContext,bean);
                }else {
                    // The player gets the chosen item, its index, the source value 5 and the whole
                    // fetched list.
                    startActivity(new Intent(mContext, BabyShowOpenActivity.class)
                            .putExtra("baby_show", babyshows.get(position))
                            .putExtra("position", position)
                            .putExtra("source", 5)
                            .putExtra("baby_shows", babyshows));
                }
                break;
            default:
                break;
        }
    }



    /**
     * Finds the overlay parts of one inflated item view: the bar and play icon that show only
     * while the tile has focus, the avatar, and the vote count text.
     */
    public static class BabyShowViewHolder {

        public LinearLayout bottomBar;
        public ImageView playImage;
        public ImageView avatarImage;
        public TextView numberText;

        BabyShowViewHolder(View itemView) {
            this.bottomBar = (LinearLayout) itemView.findViewById(R.id.bottom_bar);
            this.playImage = (ImageView) itemView.findViewById(R.id.play_image);
            this.avatarImage = (ImageView) itemView.findViewById(R.id.avatar);
            this.numberText = (TextView) itemView.findViewById(R.id.number);
        }
    }
}

/*
 * Shows one event's large picture next to up to six video thumbnails for that event, with a
 * movable focus highlight for key navigation. newInstance stores the event bean and page index as
 * arguments, and onCreate reads them back. initView binds the thumbnails and rank badges into
 * parallel slot lists, sets up the highlight bridge and installs a view-tree focus listener. Each
 * onResume fetches the video list; the callback stores it in babyshows and calls setUI. setUI
 * fills the slots and tags each video slot with an overlay holder, which onFocusChange shows or
 * hides. Clicks go to checkNetWorkOnClick, which opens the event details, the full video list or
 * the player.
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
import com.melroria.family.databinding.FragmentEventsBinding;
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

//活动与赛事模块
public class EventsFragment extends BaseDataBindingFragment<FragmentEventsBinding> implements View.OnFocusChangeListener{
    /**
     * Reset in newInstance and again in onCreate so it carries the page index; getTAG returns it.
     */
    public String TAG = "EventsEndFragment";
    private EventsBean bean;

    private static final int MAX_VIEW = 5;
    private EventsVideoListData data;
    private ArrayList<BabyShow> babyshows;
    /**
     * views and viewsRank are parallel lists: index i of each is the same slot (0 to 5), because
     * initView adds them in the same order.
     */
    private ArrayList<ImageView> views = new ArrayList<>();
    private ArrayList<View> viewsRank = new ArrayList<>();
    /**
     * Grows lazily, one overlay holder per slot index, and is cleared only when the view is
     * rebuilt, so reloads reuse the overlays already added.
     */
    private ArrayList<BabyShowViewHolder> mViewHolder = new ArrayList<>();

    /**
     * Page index from the arguments, used only to build TAG; checkNetWorkOnClick declares its own
     * local of the same name.
     */
    private int position;
    RelativeLayout rlContainer;
    MainUpView mainUpView1;
    EffectNoDrawBridge mEffectNoDrawBridge;
    /**
     * The last focus pair passed to mainUpView1; both are set to null once focus leaves this
     * fragment's items.
     */
    View mNewFocus;
    View mOldView;
    private ViewTreeObserver.OnGlobalFocusChangeListener mFocusListener;
    /**
     * Putting the bean and index into arguments lets onCreate restore them when the fragment is
     * recreated; TAG is set here so it is right even before onCreate runs.
     */
    public static EventsFragment newInstance(EventsBean bean, int position) {
        Bundle args = new Bundle();
        args.putParcelable("bean", bean);
        args.putInt("position", position);
        EventsFragment fragment = new EventsFragment();
        fragment.TAG = "EventsFragment " + position;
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
        // getArguments() is dereferenced directly, so the fragment has to be built through
        // newInstance.
        bean = getArguments().getParcelable("bean");
        position = getArguments().getInt("position");
        TAG = "EventsFragment " + position;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_events;
    }

    @Override
    protected void initView() {
        setImage(mBinding.mIvEvents, bean.getBigPicture(), 680, 940);
        mainUpView1 = mBinding.mainUpView1;
        rlContainer = mBinding.rlContainer;
        // The lists are emptied before refilling so a rebuilt view never keeps references to the
        // old binding's views; the old overlays belonged to the old container, so mViewHolder is
        // emptied too.
        views.clear();
        viewsRank.clear();
        mViewHolder.clear();
        views.add(mBinding.mIv1);
        views.add(mBinding.mIv2);
        views.add(mBinding.mIv3);
        views.add(mBinding.mIv4);
        views.add(mBinding.mIv5);
        views.add(mBinding.mIv6);
        viewsRank.add(mBinding.mRank1);
        viewsRank.add(mBinding.mRank2);
        viewsRank.add(mBinding.mRank3);
        viewsRank.add(mBinding.mRank4);
        viewsRank.add(mBinding.mRank5);
        viewsRank.add(mBinding.mRank6);
        mBinding.mIvEvents.setNextFocusRightId(R.id.mIv1);
        // Every thumbnail gets this fragment as its click and focus listener; onFocusChange then
        // toggles the overlay held in the view's tag.
        for (View view : views) {
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(this);
        }

        initMoveBridge();

        // The entering check runs first, so moving between two of the seven items counts as
        // entering and moves the highlight. Only a move to a view outside them hides the highlight
        // and makes the bridge widget visible again.
        mFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v(TAG, "newFocus=" + newFocus + " oldFocus=" + oldFocus);
                if (newFocus == mBinding.mIvEvents
                        || newFocus == mBinding.mIv1
                        || newFocus == mBinding.mIv2
                        || newFocus == mBinding.mIv3
                        || newFocus == mBinding.mIv4
                        || newFocus == mBinding.mIv5
                        || newFocus == mBinding.mIv6){
                    if (newFocus != null){
                        mEffectNoDrawBridge.setVisibleWidget(false);
                        mNewFocus = newFocus;
                        mOldView = oldFocus;
                        mainUpView1.setFocusView(newFocus,oldFocus, 1.0f);
                        mainUpView1.bringToFront();
                    }
                }else if (oldFocus == mBinding.mIvEvents
                        || oldFocus == mBinding.mIv1
                        || oldFocus == mBinding.mIv2
                        || oldFocus == mBinding.mIv3
                        || oldFocus == mBinding.mIv4
                        || oldFocus == mBinding.mIv5
                        || oldFocus == mBinding.mIv6){
                    // focus left this fragment's items: hide the focus highlight
                    mNewFocus = null;
                    mOldView = null;
                    mainUpView1.setUnFocusView(oldFocus);
                    mEffectNoDrawBridge.setVisibleWidget(true);
                }
                // Runs on every global focus change. When focus goes to a view outside the seven
                // items, no branch in setIsKeyEvent matches, so the activity flags keep their
                // previous values.
                setIsKeyEvent(newFocus);
            }
        };
        rlContainer.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
        mBinding.mIvEvents.setOnClickListener(this);
        // Only the page currently visible to the user takes focus while its view is being built.
        if (getUserVisibleHint()){
            Logger.i(TAG,"requestFocus mIvEvents " + "initView");
            requestFocus();
        }
    }

    /**
     * Makes the big picture focusable, then requests focus on it after a 500 ms delay.
     */
    private void requestFocus(){
        Logger.i(TAG,"requestFocus mIvEvents");
        mBinding.mIvEvents.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.mIvEvents.setFocusable(true);
                mBinding.mIvEvents.setFocusableInTouchMode(true);
                mBinding.mIvEvents.requestFocus();
                Logger.i(TAG,"requestFocus run mIvEvents");
            }
        },500);

    }

    /**
     * Same highlight move as the focus listener's entering branch, except that null is passed to
     * mainUpView1 as the old view.
     */
    private void setInitFocus(View newFocus,View oldFocus){
        mEffectNoDrawBridge.setVisibleWidget(false);
        mNewFocus = newFocus;
        mOldView = oldFocus;
        mainUpView1.setFocusView(newFocus,null, 1.0f);
        mainUpView1.bringToFront();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on every resume, so coming back from another screen reloads the
        // slots and vote counts; setUI reuses the overlays it has already added.
        requestEventsVideo();
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener that initView added to the tree observer. The null checks cover a
        // view that was never built or a listener that was already removed.
        if (mFocusListener != null && rlContainer != null) {
            rlContainer.getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusListener);
            mFocusListener = null;
        }
        super.onDestroyView();
    }

    private void requestEventsVideo() {
        // The result is delivered to mRequestEventsVideoCallBack, which fills babyshows and calls
        // setUI.
        ApiClient.instance().requestEventsVideo(bean.getId(), "3", 1, 20, mContext, mRequestEventsVideoCallBack);
    }

    private void initMoveBridge() {
        // The highlight padding is 5 dp converted to pixels; for example, a density of 2.0 gives
        // 10 px on each side.
        float density = getResources().getDisplayMetrics().density;
        mEffectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView1.setEffectBridge(mEffectNoDrawBridge);
        // With onTouchTag set the highlight drawable is transparent; otherwise the focused
        // selector is drawn.
        if (BaseApplication.getInstance().onTouchTag){
            mEffectNoDrawBridge.setUpRectResource(R.color.transparent);
        }else {
            mEffectNoDrawBridge.setUpRectResource(R.drawable.common_selector_focused);
        }
        RectF rectF = new RectF(5 * density,5 * density,5 * density,5 * density);
        mEffectNoDrawBridge.setDrawUpRectPadding(rectF);
    }

    /**
     * When the URL is empty, the placeholder drawable itself is loaded with the same
     * rounded-corner transform, so the picture keeps the same shape either way.
     */
    private void setImage(ImageView imageView, String urlImg, int w, int y) {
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

    private OkHttpBaseCallback mRequestEventsVideoCallBack = new OkHttpBaseCallback<BaseBean<EventsVideoListData>>(){
        @Override
        public void onSuccess(Response response, BaseBean<EventsVideoListData> result) {
            // On null data or a null page list, only a toast is shown and setUI is not called, so
            // the slots from any earlier load stay on screen.
            if (result.getData() == null
                    || result.getData().getPageData() == null){
                Log.i(TAG, "mRequestEventsVideoCallBack 列表为空");
                showToast("列表为空");
                return;
            }
            data = result.getData();
            babyshows = data.getPageData();
            // An empty list still reaches setUI, where max is 0 and all six slots and badges are
            // hidden.
            if (babyshows.size() == 0){

            }
            setUI();
        }
    };

    /**
     * Slots are handled in pairs (1-2, 3-4, 5-6). mIsBottom is true when the slot two indexes
     * further on has no entry. For example, with 3 entries, focus on mIv1 gives false because slot
     * 3 exists, while focus on mIv2 gives true because size < 4. Because babyshows.size() is read
     * directly, the list has to be loaded before a thumbnail gets focus.
     */
    private void setIsKeyEvent(View newFocus){
        EventsActivity context =(EventsActivity) getActivity();
        if (context != null){
            if (newFocus == mBinding.mIvEvents){
                context.mIsTop = true;
                context.mIsBottom = true;
            }else if (newFocus == mBinding.mIv1 || newFocus == mBinding.mIv2){
                context.mIsTop = true;
                if ((newFocus == mBinding.mIv1 && babyshows.size() < 3)){
                    context.mIsBottom = true;
                }else if ((newFocus == mBinding.mIv2 && babyshows.size() < 4)){
                    context.mIsBottom = true;
                }else {
                    context.mIsBottom = false;
                }
            }else if (newFocus == mBinding.mIv3 || newFocus == mBinding.mIv4){
                context.mIsTop = false;
                if ((newFocus == mBinding.mIv3 && babyshows.size() < 5)){
                    context.mIsBottom = true;
                }else if ((newFocus == mBinding.mIv4 && babyshows.size() < 6)){
                    context.mIsBottom = true;
                }else {
                    context.mIsBottom = false;
                }
            }else if (newFocus == mBinding.mIv5 || newFocus == mBinding.mIv6){
                context.mIsTop = false;
                context.mIsBottom = true;
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.d(TAG, "" + view.getId() + hasFocus);
        // Only video slots filled by setUI carry a holder tag; the "more" slot and empty slots are
        // skipped.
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

    /**
     * max caps the loop at the six slots. Rank badges are shown only for the first three. i == 5
     * is only reached when there are at least six entries, so slot 6 then always shows the "more"
     * image instead of the sixth video, gets no overlay or tag, and its badge is hidden.
     */
    private void setUI(){
        int max;
        if (babyshows.size() > 6){
            max = 6;
        }else {
            max = babyshows.size();
        }
        for (int i = 0; i < max; i++) {
            views.get(i).setVisibility(View.VISIBLE);
            if (i < 3){
                viewsRank.get(i).setVisibility(View.VISIBLE);
            }
            if (i == 5 && babyshows.size() > 5){
                views.get(i).setImageResource(R.mipmap.event_more_video);
                viewsRank.get(i).setVisibility(View.GONE);
                break;
            }
            setVideoImage(babyshows.get(i), views.get(i));
            // The overlay is created with the thumbnail's own layout params, so it sits on top of
            // that thumbnail in rlContainer.
            createViewHolder((RelativeLayout.LayoutParams) views.get(i).getLayoutParams(),i);
            bindViewHolder(mViewHolder.get(i), i);
            views.get(i).setTag(mViewHolder.get(i));
        }
        // Slots from max onward are hidden together with their badges, so a shorter reload clears
        // slots filled by an earlier load.
        for (int i = max; i < views.size(); i++) {
            views.get(i).setVisibility(View.GONE);
            viewsRank.get(i).setVisibility(View.GONE);
        }
    }

    private void createViewHolder(RelativeLayout.LayoutParams layoutParams,int position){
        // A holder is added only when the list is shorter than position + 1. This relies on slots
        // being visited in index order from 0, which setUI does, so mViewHolder.get(i) is the
        // overlay for slot i.
        if (mViewHolder.size() < position + 1){
            // The overlay is inflated with no parent and then added to rlContainer with the
            // thumbnail's params.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_events_video_new_fragment, null, false);
            mViewHolder.add(new BabyShowViewHolder(view));
            view.setLayoutParams(layoutParams);
            mBinding.rlContainer.addView(view);
        }

    }

    /**
     * Loads the avatar at 45x45 with a circle crop, or the default round head when it is empty.
     * The vote count is shown with the vote icon at its end.
     */
    public void bindViewHolder(final BabyShowViewHolder holder, int position) {
        BabyShow babyShow = babyshows.get(position);
        if (!TextUtils.isEmpty(babyShow.getStudentHead())) {
            String avatar = ImageHelper.getUrlJoinAndThumAndCrop(babyShow.getStudentHead(), 45, 45);
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(holder.avatarImage);
        } else {
            ImageHelper.loadImageHeadCircleRes(holder.avatarImage);
        }
        holder.numberText.setText(String.valueOf(babyShow.getVoteNum()));
        holder.numberText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.events_vote, 0);
    }

    private void setVideoImage(BabyShow babyShow, ImageView view) {
        // Requests a frame of the video at 502x300, drawn with the same rounded corners as the big
        // picture.
        String url = ImageHelper.getUrlVideoFrameZoomCrop(babyShow.getUrl(), 502, 300);
        Picasso.with(mContext).load(url)
                .placeholder(R.drawable.image_loading_round)
                .error(R.drawable.image_loading_round)
                .transform(new RoundCornerTransform(16, 0, HalfType.ALL))
                .into(view);
    }

    @Override
    protected void checkNetWorkOnClick(View v) {
        // The cases fall through: the first matching case sets position, and each later case skips
        // its assignment because position is no longer -1. For example, mIv3 gives 2, then
        // execution runs on to the launch block. Slot 6 with more than five entries opens the full
        // video list; any other slot opens the player with the whole list and the chosen index.
        int position = -1;
        switch (v.getId()){
            case R.id.mIvEvents:
                EventsInfoActivity.actionStart(mContext, bean);
                break;
            case R.id.mIv1:
                if (position == -1)position = 0;
            case R.id.mIv2:
                if (position == -1)position = 1;
            case R.id.mIv3:
                if (position == -1)position = 2;
            case R.id.mIv4:
                if (position == -1)position = 3;
            case R.id.mIv5:
                if (position == -1)position = 4;
            case R.id.mIv6:
                if (position == -1)position = 5;
                if (position == 5 && babyshows.size() > 5) {
                    EventsVideoActivity.actionStart(mContext, bean);
                }
                else {
                    startActivity(new Intent(mContext, BabyShowOpenActivity.class)
                                    .putExtra("baby_show", babyshows.get(position))
                                    .putExtra("position", position)
                            .putExtra("source",5)
                            .putExtra("baby_shows", babyshows));
                }
                break;
        }
    }


    /**
     * Holds the views of one overlay; bottomBar and playImage are visible only while the thumbnail
     * under them has focus.
     */
    public static class BabyShowViewHolder {
        public LinearLayout bottomBar;
        public ImageView playImage;
        public ImageView avatarImage;
        public TextView numberText;

        BabyShowViewHolder(View itemView) {
            bottomBar = itemView.findViewById(R.id.bottom_bar);
            playImage = itemView.findViewById(R.id.play_image);
            avatarImage = itemView.findViewById(R.id.avatar);
            numberText = itemView.findViewById(R.id.number);

        }
    }
}

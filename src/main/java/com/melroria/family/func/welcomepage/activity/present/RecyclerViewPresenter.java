/*
 * Shows a row of block items as tiles in a TV-style list. onCreateViewHolder builds each tile by
 * adding image, badge, marquee-title and tip views to an inflated layout. onBindViewHolder sizes
 * those views from the item's width and height, loads the picture with Glide, and picks the tip,
 * title and badge from the item's content. Each bound tile also gets a key listener that counts
 * D-pad up and down events on first-row items and, at the right count, moves focus back to this
 * row's own child in the activity's outer recyclerView. The counters are fields, so all tiles of
 * one presenter share that state.
 */
package com.melroria.family.func.welcomepage.activity.present;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babyzone.viewholder.ClassViewHolder2;
import com.melroria.family.func.welcomepage.activity.model.BlockItems;
import com.melroria.family.k12.R;
import com.melroria.family.utils.DeviceUtil;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.GlideRoundTransform;
import com.melroria.family.view.MaequeeText;
import com.melroria.family.view.RecyclerViewTV;

import java.util.ArrayList;

public class RecyclerViewPresenter extends OpenPresenter {
    private ArrayList<BlockItems> mLists = new ArrayList<>();
    /**
     * Must be an Activity: the key listener casts it to Activity to find the outer recyclerView.
     */
    private Context mContext;
    private GeneralAdapter mAdapter;
    /**
     * Unboxed in the key listener's condition, so it must not be null once a first-row tile gets a
     * key event.
     */
    private Boolean First;
    /**
     * Key-event counter for items whose isFristRow is 2 or 1, taking the values 0, 1 and 2. It is
     * one field for every tile of this presenter, so an event handled on one tile changes what the
     * next tile does.
     */
    private int downCount = 0;
    /**
     * Key-event counter for items whose isFristRow is 0, taking the values 0 and 1; reset together
     * with downCount whenever focus leaves the row.
     */
    private int upCount = 0;
    /**
     * Adapter position of this presenter's row inside the activity's recyclerView; used to find
     * the child view that takes focus back.
     */
    private int parentPos;

    public RecyclerViewPresenter(Context context, ArrayList<BlockItems> blockItems,
                                 Boolean First, int parentPos) {
        mContext = context;
        // Keeps the caller's list reference, so getItemCount and binding read that list directly
        // and a null list fails there.
        mLists = blockItems;
        this.First = First;
        this.parentPos = parentPos;
        Log.v("hrecy54321", "downCount3初始值==" + downCount);
    }


    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }


    @Override
    public int getItemCount() {
        return mLists.size();
    }


    @Override
    public int getItemViewType(int position) {

        // The colspan is the view type, so RecyclerView pools holders per colspan even though
        // onCreateViewHolder builds every type the same way.
        return mLists.get(position).getColspan();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the view itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_test, parent, false);

        // Views are created in code and given fixed ids so onBindViewHolder can find them again
        // through holder.view.findViewById.
        ImageView bgimg = new ImageView(mContext);
        bgimg.setId(R.id.img3id);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_all);
        layout.addView(bgimg);

        ImageView img = new ImageView(mContext);
        img.setId(R.id.imgid);
        RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.rl_item);
        layout2.addView(img);

        ImageView imgbage = new ImageView(mContext);
        imgbage.setId(R.id.imgbageid);
        RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.rl_item);
        // Added after the main image, so RelativeLayout draws the badge on top of it; the title
        // and tip added below are drawn above both.
        layout3.addView(imgbage);


        // Starts invisible and nothing in binding changes that. setTextSize(23) uses sp units,
        // unlike the tip below, which is sized in pixels.
        TextView textView = new MaequeeText(mContext);
        textView.setId(R.id.tvid);
        textView.setVisibility(View.INVISIBLE);
        textView.setTextSize(23);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        textView.setPadding(6, 0, 0, 0);
        textView.setSingleLine(true);
        RelativeLayout layouttextView = (RelativeLayout) view.findViewById(R.id.rl_item);
        layouttextView.addView(textView);

        TextView tiptv = new TextView(mContext);
        tiptv.setId(R.id.tipid);
        // Pixel size read from a dimension resource, so the tip scales with the dimen values
        // rather than the font setting.
        tiptv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.my_px_24));
        tiptv.setMaxLines(1);
        tiptv.setGravity(Gravity.CENTER_VERTICAL);
        tiptv.setTextColor(mContext.getResources().getColor(R.color.white));
        tiptv.setPadding(10, 0, 10, 0);
        tiptv.setSingleLine(true);
        tiptv.setBackground(mContext.getResources().getDrawable(R.drawable.blackroundright));
        RelativeLayout layouttiptv = (RelativeLayout) view.findViewById(R.id.rl_item);
        layouttiptv.addView(tiptv);


        return new ClassViewHolder2(view);

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {
        if (position==0){
            Log.v("requestTime","开始渲染==");
        }
        DeviceUtil.isHaierTV648();

        if (holder.view.findViewById(R.id.imgid) != null) {

            //设置数据
            final int imgheight = (int) (1.0 * mLists.get(position).getHeight());
            // Item width and height are the unscaled design size; the width must not be zero,
            // because the scaled height divides by it.
            final int imgwidth = (int) (1.0 * mLists.get(position).getWidth());
            //根据寸图图片的宽高要按照比例放大倍数
            final int imgwidth2 = (int) (imgwidth * LayoutParamUtils.getInstances().getScale());
            // Keeps the aspect ratio. Example: width 300, height 200, scale 1.5 gives width2 450
            // and height2 200*450/300 = 300; multiplying first means only one integer truncation.
            final int imgheight2 = imgheight * imgwidth2 / imgwidth;


            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(imgwidth2,
                    imgheight2);

            holder.view.findViewById(R.id.imgid).setLayoutParams(layoutParams1);
            // The container shares the same params object as the image, so both take the scaled
            // size; the image gets its own params below when there is a URL.
            holder.view.findViewById(R.id.rl_item).setLayoutParams(layoutParams1);
            ((ImageView) holder.view.findViewById(R.id.imgid))
                    .setScaleType(ImageView.ScaleType.FIT_XY);

            // Without content or an image URL the tile keeps only the sizing above: no picture is
            // loaded and the tip is left as it was.
            if (mLists.get(position).getContent() != null && mLists.get(position).getContent().getImgUrl() != null) {
                // The request URL is built from the content URL together with the scaled width and
                // height.
                final String imgUrl = ImageHelper.getUrlJoinAndThumAndCrop(mLists.get(position).getContent().getImgUrl(),
                        imgwidth2, imgheight2);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(imgwidth2, imgheight2);
                // The image sits on the bottom edge of its container.
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                holder.view.findViewById(R.id.imgid).setLayoutParams(layoutParams2);

                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The tip floats my_px_30 above the container's bottom edge, over the picture.
                layoutParams4.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.my_px_30);
                holder.view.findViewById(R.id.tipid).setLayoutParams(layoutParams4);

                // The tip shows only when ext exists and its tips text is non-empty; otherwise it
                // is GONE, so a recycled holder does not keep an old tip.
                if (mLists.get(position).getContent().getExt() != null &&
                        !TextUtils.isEmpty(mLists.get(position).getContent().getExt().getTips())) {
                    holder.view.findViewById(R.id.tipid).setVisibility(View.VISIBLE);
                    ((TextView) holder.view.findViewById(R.id.tipid)).
                            setText(mLists.get(position).getContent().getExt().getTips());
                } else {
                    holder.view.findViewById(R.id.tipid).setVisibility(View.GONE);
                }

                String imgName = mLists.get(position).getContent().getImgUrl();
                imgName = imgName.substring(imgName.lastIndexOf("/") + 1);
                //非圆角直角矩形显示
                if (mLists.get(position).getContent().getCorner() == 0) {
                    // Corner 0 loads a plain rectangle; the same drawable serves as placeholder
                    // and error image.
                    DrawableRequestBuilder<String> thumbnailRequest2 = Glide.with(this.mContext).load(imgUrl);
                    thumbnailRequest2.placeholder(R.drawable.small_image_failed);
                    thumbnailRequest2.error(R.drawable.small_image_failed);
                    thumbnailRequest2.into((ImageView) holder.view.findViewById(R.id.imgid));
                } else {
                    // Any non-zero corner center-crops first and then rounds with a fixed my_px_20
                    // radius; the corner value itself sets no size.
                    DrawableRequestBuilder<String> thumbnailRequest2 = Glide.with(this.mContext).load(imgUrl);
                    thumbnailRequest2.placeholder(R.drawable.small_image_failed);
                    thumbnailRequest2.error(R.drawable.small_image_failed);
                    //绘制圆角
                    thumbnailRequest2.transform(new CenterCrop(mContext), new GlideRoundTransform(mContext,
                            (int) mContext.getResources().getDimension(R.dimen.my_px_20)));
                    thumbnailRequest2.into((ImageView) holder.view.findViewById(R.id.imgid));
                }


            }

        }
        //跑马灯

        if (holder.view.findViewById(R.id.tvid) != null) {
            // The title uses the unscaled item width, not the scaled image width, with a fixed
            // my_px_60 height on the bottom edge.
            final int titleWidth = (int) (1.0 * mLists.get(position).getWidth());
            int titleHeight = (int) (1.0 * mContext.getResources().getDimension(R.dimen.my_px_60));
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(titleWidth, titleHeight);
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.view.findViewById(R.id.tvid).setLayoutParams(layoutParams3);

            //如果没有focusTitleDesc，就用default name
            if (mLists.get(position).getContent() != null) {
                // Falls back to the content name when focusTitleDesc is null or empty; with no
                // content the previous text is left in place.
                if (TextUtils.isEmpty(mLists.get(position).getContent().getFocusTitleDesc())) {
                    ((MaequeeText) holder.view.findViewById(R.id.tvid)).
                            setText(mLists.get(position).getContent().getName());
                } else {
                    ((MaequeeText) holder.view.findViewById(R.id.tvid)).
                            setText(mLists.get(position).getContent().getFocusTitleDesc());
                }
            }
        }

        if (holder.view.findViewById(R.id.imgbageid) != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Lines the badge's right edge up with the image's right edge; with no vertical rule
            // it sits at the top.
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, holder.view
                    .findViewById(R.id.imgid).getId());
            holder.view.findViewById(R.id.imgbageid).setLayoutParams(layoutParams);

            if (mLists.get(position).getContent() != null
                    && mLists.get(position).getContent().getExt() != null) {
                // Badge priority: vip 1 shows the free icon; otherwise an enabled offer shows the
                // limited-time free or discount icon; otherwise a non-zero current price shows the
                // buy icon; anything else hides the badge.
                if (mLists.get(position).getContent().getExt().getVip() == 1) {
                    holder.view.findViewById(R.id.imgbageid).setVisibility(View.VISIBLE);
                    ((ImageView) holder.view.findViewById(R.id.imgbageid)).setImageDrawable(mContext.getResources()
                            .getDrawable(R.mipmap.ic_lesson_free));
                } else if (mLists.get(position).getContent().getExt().isFavourableEnable()) {
                    holder.view.findViewById(R.id.imgbageid).setVisibility(View.VISIBLE);
                    if (mLists.get(position).getContent().getExt().isFavourableFree()) {
                        ((ImageView) holder.view.findViewById(R.id.imgbageid)).setImageDrawable(mContext.getResources()
                                .getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
                    } else {
                        ((ImageView) holder.view.findViewById(R.id.imgbageid)).setImageDrawable(mContext.getResources()
                                .getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
                    }

                } else if (mLists.get(position).getContent().getExt().getVip() == 1) {
                    ((ImageView) holder.view.findViewById(R.id.imgbageid)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.view.findViewById(R.id.imgbageid)).setImageDrawable(mContext.getResources()
                            .getDrawable(R.mipmap.ic_lesson_free));
                } else if (mLists.get(position).getContent().getExt().getVip() != 1
                        && mLists.get(position).getContent().getExt().getCurrPrice() != 0) {
                    ((ImageView) holder.view.findViewById(R.id.imgbageid)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.view.findViewById(R.id.imgbageid)).setImageDrawable(mContext.getResources()
                            .getDrawable(R.mipmap.ic_lesson_unvip_buy));
                } else {
                    ((ImageView) holder.view.findViewById(R.id.imgbageid)).setVisibility(View.GONE);
                }

            } else {
                ((ImageView) holder.view.findViewById(R.id.imgbageid)).setVisibility(View.GONE);
            }
        }

        ((RelativeLayout) holder.view.findViewById(R.id.rl_all)).setOnKeyListener(new View.OnKeyListener() {
            // Set on every bind, which replaces the earlier listener, so position is the current
            // item. event.getAction() is never checked, so each press delivers both its key-down
            // and key-up events here and both move the counters.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Looks the outer list up through the Activity; if the layout has no recyclerView,
                // key events fall through unhandled.
                if (((Activity) mContext).findViewById(R.id.recyclerView) != null) {
                    // Only tiles of row 0 act on keys, and only when this presenter was built with
                    // First true.
                    if (mLists.get(position).getRow() == 0 && First) {

                        // From downCount 0, one UP press leaves the row: key-down sets 1, then
                        // key-up finds 1 and moves focus. A DOWN press takes 0 to 1 to 2, and the
                        // next UP again steps 2 to 1, then 1 to leave.
                        if (mLists.get(position).getIsFristRow() == 2) {

                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                if (downCount == 1) {//返回
                                    downCount = 0;
                                    upCount = 0;
                                    RecyclerViewTV recyclerViewTV = ((RecyclerViewTV) ((Activity) mContext)
                                            .findViewById(R.id.recyclerView));

                                    // RecyclerView children are only the attached views, so the
                                    // adapter position becomes a child index. Example: parentPos 5
                                    // with first visible 3 gives child 2.
                                    final int positionforItemView = recyclerViewTV.getFirstVisiblePosition();

                                    ((RecyclerView) ((Activity) mContext)
                                            .findViewById(R.id.recyclerView))
                                            .getChildAt(parentPos - positionforItemView)
                                            .requestFocus();
                                    // Consuming the event keeps default focus search from also
                                    // moving focus after this redirect.
                                    return true;
                                } else if ((downCount == 2) || (downCount == 0)) {
                                    downCount = 1;
                                }
                            }

                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                if (downCount == 0) {
                                    downCount++;
                                } else {
                                    downCount = 2;
                                }
                            }
                            Log.v("hrecy54321", "downCount==" + downCount);
                        }

                        // For these items, the last D-pad direction sets downCount directly: DOWN
                        // clears it and UP sets 1. Because the field is shared, this tunes how the
                        // next isFristRow 2 tile responds.
                        if (mLists.get(position).getIsFristRow() == 1) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                                downCount = 0;

                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                                downCount = 1;

                            }

                        }

                        if (mLists.get(position).getIsFristRow() == 0) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                // Same two-step pattern as above: the key-down event of an UP
                                // press sets 1, and its key-up event finds 1, resets both counters
                                // and sends focus to the parent row.
                                if (upCount == 0) {
                                    upCount = 1;
                                } else if (upCount == 1) {//返回
                                    upCount = 0;

                                    downCount = 0;
                                    RecyclerViewTV recyclerViewTV = ((RecyclerViewTV) ((Activity) mContext)
                                            .findViewById(R.id.recyclerView));

                                    final int positionforItemView = recyclerViewTV.getFirstVisiblePosition();
                                    ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView))
                                            .getChildAt(parentPos - positionforItemView)
                                            .requestFocus();

                                    return true;
                                }
                            }

                            // A DOWN event clears a half-counted UP, so an up press followed by a
                            // down press does not leave the row.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                if (upCount == 1) {
                                    upCount = 0;
                                }
                            }
                            Log.v("hrecy54321", "upCount==" + upCount);
                        }
                    }
                }
                Log.v("hrecy54321", "downCount2==" + downCount);
                Log.v("hrecy54321", "downCount3==" + downCount + String.valueOf(First));
                // Unhandled events return false so normal D-pad focus movement still happens.
                return false;
            }
        });
    }

}

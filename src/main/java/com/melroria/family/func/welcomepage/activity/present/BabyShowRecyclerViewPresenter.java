/*
 * Supplies a GeneralAdapter with baby-show items for a TV list. Each item gets either a thumbnail
 * card or a no-data placeholder, and cards are bound with images and a counter. The adapter is
 * handed in through setAdapter and is used by the insert and delete methods, which report index
 * ranges to it while editing the shared mLists. The type given at construction picks what each
 * card's counter shows: views, likes or creation date. Binding a card also installs a key listener
 * that swallows the right key at the end of short lists, and binding a placeholder sizes it from
 * the state of topViewHolder.
 */
package com.melroria.family.func.welcomepage.activity.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babyshow.viewholder.BabyShowViewHolder;
import com.melroria.family.func.personalcenter.viewholder.NoDataViewHolder;
import com.melroria.family.func.personalcenter.viewholder.CollectViewHolder;
import com.melroria.family.func.personalcenter.viewholder.LabelViewHolder;
import com.melroria.family.model.BabyShow;
import com.melroria.family.utils.CircleTransform;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BabyShowRecyclerViewPresenter extends OpenPresenter {
    /**
     * The constructor keeps the caller's list itself, so getmLists and any outside changes refer
     * to the same ArrayList.
     */
    private ArrayList<BabyShow> mLists;
    private Context mContext;
    /**
     * Set by setAdapter; insertLastItems and deleteLastItems dereference it, so it must be
     * assigned before either is called.
     */
    private GeneralAdapter mAdapter;
    private int parentPos;
    /**
     * Counter mode for cards: 0 shows the viewing count, 1 the like count and 2 the formatted
     * creation date; any other value leaves the counter text as inflated.
     */
    private int type;
    /**
     * Only read when binding a NoDataViewHolder; while it is null the placeholder keeps the layout
     * params it was inflated with.
     */
    ViewHolder topViewHolder;
    ViewHolder recyViewHolderOne;
    int pageNo = 0;
    Boolean focusFlag = false;
    int lastPage = 0;
    /**
     * Holds the holder most recently bound at position 2.
     */
    ViewHolder recyItemViewHolder;
    ViewHolder btnHolder;

    @Override
    public void setAdapter(GeneralAdapter vAdapter) {
        mAdapter = vAdapter;
    }


    public BabyShowRecyclerViewPresenter(Context mContext, ArrayList<BabyShow> mLists, int type, int pos) {
        this.mLists = new ArrayList<BabyShow>();
        this.mContext = mContext;
        this.mLists = mLists;
        this.type = type;
        this.parentPos = pos;
    }

    public BabyShow getItem(int pos) {
        return mLists.get(pos);
    }

    public ArrayList<BabyShow> getmLists() {
        return mLists;
    }

    @Override
    public int getItemCount() {
        Log.v("personal123", "mlist.size==" + mLists.size());
        return mLists.size();
    }

    /**
     * Reports one inserted item starting at the current end index, then appends it; e.g. with 4
     * items the reported range starts at 4.
     */
    public void insertLastItems(BabyShow lists) {
        mAdapter.notifyItemRangeInserted(getItemCount(), 1);
        mLists.add(lists);
    }

    public void insertLastItems(ArrayList<BabyShow> lists) {
        mAdapter.notifyItemRangeInserted(getItemCount(), lists.size());
        mLists.addAll(lists);
    }

    /**
     * Reports a one-item removal at position and removes that item; position must lie in 0..size-1
     * or ArrayList.remove throws.
     */
    public void deleteLastItems(int position) {
        mAdapter.notifyItemRangeRemoved(position, 1);
        mLists.remove(position);
    }

    @Override
    public int getItemViewType(int position) {
        // This local type shadows the field, so the card counter mode has no effect on the view
        // type. Every item is 2 (card) unless its source equals 12345, which gives 3 (no-data
        // placeholder).
        int type = 2;
        if (mLists.get(position).getSource() == 12345) {
            Log.v("nettime12", "333333333333333333333");
            type = 3;
        }
        return type;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;

        if (viewType == 2) {
            Log.v("nettime", "333333333333333333333");
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_show_new, parent, false);
            // Applies the same fixed size and margin values to every card view.
            LayoutParamUtils.getInstances().setRecyclerViewParamsMar(340, 340, 0, 0, 8, 0, view);
            holder = new BabyShowViewHolder(view);
        } else if (viewType == 3) {
            Log.v("nettime", "333333333333333333333");
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_show_nodata, parent, false);
            holder = new NoDataViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_collect_recy, parent, false);
            holder = new CollectViewHolder(view, mContext);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof LabelViewHolder) {//顶部的条目
        } else if (viewHolder instanceof BabyShowViewHolder) {//渲染数据

            viewHolder.view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Uses the position captured at bind time. Only the right key is consumed, and
                    // only when the list has fewer than 7 items and this card is the last one at a
                    // position from 2 to 6. For example, with 5 items a right press on position 4
                    // returns true, so focus does not leave the row. Positions 0 and 1 always pass
                    // the key on.
                    if (getItemCount() < 7) {
                        if (position > 1 && position < 7) {
                            if (position == getItemCount() - 1) {
                                if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {

                        return false;
                    }
                }
            });

            BabyShow babyShow = mLists.get(position);
            if (position == 2) recyItemViewHolder = viewHolder;
            // A null or empty URL shows the loading drawable instead. Otherwise a cropped frame
            // URL sized to my_px_340 on both sides is loaded, with the failure drawable as
            // placeholder and error image, and the same rounded-corner transform as the fallback.
            if (!TextUtils.isEmpty(babyShow.getUrl())) {
                String url = ImageHelper.getUrlVideoFrameZoomCrop(babyShow.getUrl(), (int) mContext.getResources().getDimension(R.dimen.my_px_340), (int) mContext.getResources().getDimension(R.dimen.my_px_340));
                Picasso.with(mContext).load(url).placeholder(R.drawable.small_image_failed).error(R.drawable.small_image_failed).transform(new RoundCornerTransform(20, 0, HalfType.ALL)).into(((BabyShowViewHolder) viewHolder).showImage);
            } else {
                Picasso.with(mContext).load(R.drawable.image_loading_round).transform(new RoundCornerTransform(20, 0, HalfType.ALL)).into(((BabyShowViewHolder) viewHolder).showImage);
            }
            // The avatar URL is requested at 45 by 45 and drawn circular; without one, the default
            // avatar gets the same circle transform.
            if (!TextUtils.isEmpty(babyShow.getStudentHead())) {
                String avatar = ImageHelper.getUrlJoinAndThumAndCrop(babyShow.getStudentHead(), 45, 45);
                Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(((BabyShowViewHolder) viewHolder).avatarImage);
            } else {
                Picasso.with(mContext).load(R.mipmap.baby_default_avatar).transform(new CircleTransform()).into(((BabyShowViewHolder) viewHolder).avatarImage);
            }
            if (type == 0) {
                ((BabyShowViewHolder) viewHolder).numberText.setText(String.valueOf(babyShow.getViewingNum()));
                ((BabyShowViewHolder) viewHolder).numberText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_play_number, 0);
            } else if (type == 1) {
                ((BabyShowViewHolder) viewHolder).numberText.setText(String.valueOf(babyShow.getLikeNum()));
                ((BabyShowViewHolder) viewHolder).numberText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_liked, 0);
            } else if (type == 2) {
                ((BabyShowViewHolder) viewHolder).numberText.setText(TimeUtil.timeFormat(babyShow.getCreateDate()));
                ((BabyShowViewHolder) viewHolder).numberText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else if (viewHolder instanceof NoDataViewHolder) {
            // The placeholder width is my_px_1724 in both cases. Its height is my_px_376 while the
            // top holder's viewpager is visible and my_px_850 otherwise.
            if (topViewHolder != null) {
                if (topViewHolder.view.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.my_px_1724), (int) mContext.getResources().getDimension(R.dimen.my_px_376));
                    viewHolder.view.setLayoutParams(mLayoutParams);
                } else {
                    RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.my_px_1724), (int) mContext.getResources().getDimension(R.dimen.my_px_850));
                    viewHolder.view.setLayoutParams(mLayoutParams);
                }
            }
        }

    }


}

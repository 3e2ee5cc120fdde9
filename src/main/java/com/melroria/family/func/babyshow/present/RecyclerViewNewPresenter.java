/*
 * Builds the rows of one horizontal, D-pad-driven list: a header with a ViewPager at position 0, a
 * row of tab buttons at position 1, and baby-show cards or a no-data cell after them. The
 * constructor seeds two placeholder entries so list indices match adapter positions, and the
 * insert, update and delete methods keep the GeneralAdapter notified. Binding wires key and focus
 * listeners that share fields such as btnDefault, btnKeyDirect, focusFlag and the captured
 * holders. Focusing or clicking a tab posts a delayed message. The Handler then reports that tab
 * to onFocusListen only if it is still selected, and opens a 2500 ms window in which UP and DOWN
 * on the tabs are swallowed.
 */
package com.melroria.family.func.babyshow.present;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babyshow.viewholder.BabyShowViewHolder;
import com.melroria.family.func.babyshow.viewholder.ButtonViewHolder;
import com.melroria.family.func.personalcenter.viewholder.NoDataViewHolder;
import com.melroria.family.func.babyshow.viewholder.TopViewHolder;
import com.melroria.family.func.personalcenter.viewholder.CollectViewHolder;
import com.melroria.family.func.personalcenter.viewholder.LabelViewHolder;
import com.melroria.family.func.personalcenter.viewholder.MessageViewHolder;
import com.melroria.family.model.BabyShow;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.babyshow.BabyShowRecorderActivity;
import com.melroria.family.utils.CameraHelper;
import com.melroria.family.utils.CircleTransform;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.RecyclerViewTV;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Works as an OpenPresenter: it owns the row data, view types, holders and key handling, and it is
 * handed its adapter through setAdapter so its list-changing methods can send change notices.
 */
public class RecyclerViewNewPresenter extends OpenPresenter {

    private Context mContext;
    private GeneralAdapter mAdapter;
    /**
     * Entries at index 0 and 1 are placeholders for the header and button rows, so a content item
     * at list index n is shown at adapter position n; every method that indexes mLists relies on
     * this offset of two.
     */
    private ArrayList<BabyShow> mLists = new ArrayList<>();
    /**
     * Written by the tab key listeners and read by the focus-loss handlers to choose a background:
     * a tab left after UP or DOWN gets babyshow_btn_focus_bg (mine also after RIGHT), and a tab
     * left after any other key gets the plain babyshow_btn_bg.
     */
    private int btnKeyDirect = 0;//按钮上最后一次按下的键值
    private int btnDefault = 0; //当前选中的按钮：0最热，1点赞，2最新，3我的
    /**
     * Set once in the constructor and read by every content card in onBindViewHolder.
     */
    private int type = 0;//0显示播放数、1显示点赞数、2显示创建时间
    /**
     * Loaded once in the constructor and started on the planet image of whichever tab is being
     * selected.
     */
    Animation scale;
    /**
     * Time of the first key event of a pair on the hot tab; the matching count field tells whether
     * the next event is the first or the second of a pair.
     */
    private long mLastKeyhotDownTime = 0;
    private long mLastKeyzanDownTime = 0;
    private long mLastKeynewDownTime = 0;
    private long mLastKeymineDownTime = 0;
    /**
     * Each count alternates between 1 and 2: 1 means the next timed key event on that tab starts a
     * pair, and 2 means it ends one and is measured against the matching mLastKey…DownTime.
     */
    private int counthot = 1;
    private int countzan = 1;
    private int countnew = 1;
    private int countmine = 1;
    /**
     * Gates the delayed reports: the Handler reports a tab only while its flag is true. Hot starts
     * false and the others start true. Key handling clears a flag on UP/DOWN or on a quick second
     * sideways event, and sets it on a first sideways event; only the hot click sets its flag too.
     */
    private boolean mChangeHotData = false;
    private boolean mChangeZanData = true;
    private boolean mChangeNewData = true;
    private boolean mChangeMineData = true;
    /**
     * Holders captured during binding: topViewHolder from position 0, btnHolder from position 1
     * and recyItemViewHolder from position 2. Listeners and the public focus methods cast and use
     * them later without null checks, so those rows must have been bound first.
     */
    OpenPresenter.ViewHolder topViewHolder, btnHolder, recyViewHolderOne, recyItemViewHolder;
    /**
     * Key state for the header ViewPager: flag1 holds the key just received and flag2 the state
     * left by the previous event. flag2 starts at 99, which the DOWN branch treats the same as a
     * stored DOWN.
     */
    private int downviewpaperFlag1 = 0;
    private int downviewpaperFlag2 = 99;
    private onFocusListen onFocusChange;
    /**
     * Index of this list's row inside the outer RecyclerView with id recyclerView; UP handlers
     * subtract that view's first visible position from it to find the child to focus.
     */
    private int parentPos = 0;
    int pageNo = 0;

    /**
     * The same empty BabyShow object fills both placeholder slots, and only their count matters
     * because getItemViewType decides positions 0 and 1 by index. An empty objectArrayList gives
     * two rows and no cards, while a null one makes addAll throw.
     */
    public RecyclerViewNewPresenter(Context context, ArrayList<BabyShow> objectArrayList, int type, int parentPos) {
        this.mContext = context;
        BabyShow temp = new BabyShow();
        //第一条是头视图ViewPager、第二条是按钮
        mLists.add(temp);
        mLists.add(temp);

        mLists.addAll(objectArrayList);

        this.type = type;

        this.parentPos = parentPos;

        scale = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);

    }

    /**
     * Must be set before any tab report fires or btnMineFocus runs, because both call the listener
     * without a null check.
     */
    public void setOnFocusChange(onFocusListen onFocusChange) {
        this.onFocusChange = onFocusChange;
    }

    /**
     * 设置Adapter
     *
     * @param adapter
     */
    @Override
    public void setAdapter(GeneralAdapter adapter) {
        // Must be set before insertLastItems, updateItems or deleteLastItems, which send their
        // change notices through it.
        this.mAdapter = adapter;
    }

    /**
     * Takes an adapter position; positions 0 and 1 return the shared placeholder object.
     */
    public BabyShow getItem(int pos) {
        return mLists.get(pos);
    }

    /**
     * Returns the live list, placeholders included; changing it directly sends no adapter notice.
     */
    public ArrayList<BabyShow> getmLists() {
        return mLists;
    }

    @Override
    public int getItemCount() {
        Log.v("personal123", "mlist.size==" + mLists.size());
        return mLists.size();
    }

    /**
     * The start of the inserted range is the old size, read before the add. With 5 rows the notice
     * covers position 5, and the item then becomes index 5. The notice is sent before the list
     * changes.
     */
    public void insertLastItems(BabyShow lists) {
        mAdapter.notifyItemRangeInserted(getItemCount(), 1);
        mLists.add(lists);
        Log.v("beanlist===========", "beanlist==mLists.size()==2=====" + mLists.size());
    }

    /**
     * Does the same for a batch. With 5 rows and 3 new items, positions 5 to 7 are announced and
     * the items are then appended. An empty batch announces a zero-length range.
     */
    public void insertLastItems(ArrayList<BabyShow> lists) {
        Log.v("beanlist=====234======", "beanlist==mLists.size()==2=====" + lists.size());
        mAdapter.notifyItemRangeInserted(getItemCount(), lists.size());
        mLists.addAll(lists);
        Log.v("beanlist=====234======", "beanlist==mLists.size()==3=====" + mLists.size());
    }

    /**
     * Replaces all content after the two placeholder rows. With size 10 and 6 new items, positions
     * 2–9 are announced as removed and index 2 is removed 8 times, leaving only the placeholders.
     * The 6 items are then added and positions 2–7 announced as inserted.
     */
    public void updateItems(ArrayList<BabyShow> lists) {
        mAdapter.notifyItemRangeRemoved(2, mLists.size() - 2);
        int size = mLists.size();
        // Each removal at fixed index 2 shifts the next item down, so size − 2 removals clear the
        // tail. size is read before the loop because mLists shrinks inside it.
        for (int m = 2; m < size; m++) {
            mLists.remove(2);
        }
        mLists.addAll(lists);
        mAdapter.notifyItemRangeInserted(2, lists.size());
    }

    /**
     * Removes the entry at any given adapter position, not only the last one. Passing 0 or 1 would
     * drop a placeholder and shift a content item into a position that getItemViewType treats as
     * the header or the button row.
     */
    public void deleteLastItems(int position) {
        mAdapter.notifyItemRangeRemoved(position, 1);
        mLists.remove(position);
    }

    /**
     * Position alone decides types 0 and 1. From position 2 on, an entry whose source is 12345 is
     * the no-data marker (type 3), and any other entry is a content card (type 2).
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (position == 0) {
            type = 0;
        } else if (position == 1) {
            type = 1;
        } else {
            if (mLists.get(position).getSource() == 12345) {

                Log.v("nettime12", "333333333333333333333");
                type = 3;//为无数据情况
            } else {
                type = 2;//位宝宝秀的具体内容
            }
        }
        return type;
    }

    /**
     * Maps view types 0–3 to the header, button, card and no-data holders, with the collect layout
     * for any other type. Header and card sizes are applied through LayoutParamUtils right after
     * inflation.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_show_top, parent, false);
            //设置布局参数
            LayoutParamUtils.getInstances().setRecyclerViewParams(1731, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, view);
            viewHolder = new TopViewHolder(view, mContext);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_show_button, parent, false);

            viewHolder = new ButtonViewHolder(view, mContext);
        } else if (viewType == 2) {

            Log.v("nettime", "333333333333333333333");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_show_new, parent, false);
            LayoutParamUtils.getInstances().setRecyclerViewParamsMar(340, 340, 0, 0, 8, 0, view);
            viewHolder = new BabyShowViewHolder(view);
        } else if (viewType == 3) {

            Log.v("nettime", "333333333333333333333");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_show_nodata, parent, false);
            viewHolder = new NoDataViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_collect_recy, parent, false);
            viewHolder = new CollectViewHolder(view, mContext);

        }
        return viewHolder;
    }

    /**
     * 填充显示新数据
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Dispatches on the holder class; the LabelViewHolder and MessageViewHolder branches do
        // nothing.
        if (viewHolder instanceof LabelViewHolder) {

        } else if (viewHolder instanceof BabyShowViewHolder) {
            ((BabyShowViewHolder) viewHolder).view.setOnKeyListener(new View.OnKeyListener() {
                // The event action is not checked, so a key's down and up events both arrive here.
                // With fewer than 7 rows (at most 4 cards), RIGHT on the last card is consumed so
                // focus stays in the row. For example, 5 rows put cards at 2–4, and RIGHT is
                // stopped at 4. position is the value captured when the card was bound.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (getItemCount() < 7 && position > 1 && position < 7) {
                        if (position == getItemCount() - 1 && KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            BabyShow babyShow = mLists.get(position);
            // The first card's holder is kept so the like, new and mine tabs can send DOWN focus
            // straight to it.
            if (position == 2) {
                recyItemViewHolder = viewHolder;
            }
            // With a URL, a frame URL cropped to my_px_340 in both directions is loaded, falling
            // back to small_image_failed while loading or on error. Without one, a rounded loading
            // drawable is shown.
            if (!TextUtils.isEmpty(babyShow.getUrl())) {
                String showUrl = ImageHelper.getUrlVideoFrameZoomCrop(babyShow.getUrl(), (int) mContext.getResources().getDimension(R.dimen.my_px_340), (int) mContext.getResources().getDimension(R.dimen.my_px_340));
                Picasso.with(mContext).load(showUrl).placeholder(R.drawable.small_image_failed).error(R.drawable.small_image_failed).transform(new RoundCornerTransform(20, 0, HalfType.ALL)).into(((BabyShowViewHolder) viewHolder).showImage);
            } else {

                Picasso.with(mContext).load(R.drawable.image_loading_round).transform(new RoundCornerTransform(20, 0, HalfType.ALL)).into(((BabyShowViewHolder) viewHolder).showImage);
            }
            // The avatar is requested as a 45×45 cropped thumbnail and drawn as a circle; with no
            // head URL the default avatar is used.
            if (!TextUtils.isEmpty(babyShow.getStudentHead())) {
                String avatarUrl = ImageHelper.getUrlJoinAndThumAndCrop(babyShow.getStudentHead(), 45, 45);
                Picasso.with(mContext).load(avatarUrl).transform(new CircleTransform()).into(((BabyShowViewHolder) viewHolder).avatarImage);

            } else {
                Picasso.with(mContext).load(R.mipmap.baby_default_avatar).transform(new CircleTransform()).into(((BabyShowViewHolder) viewHolder).avatarImage);
            }
            // type picks the figure shown on the card: 0 shows the viewing count with the play
            // icon, 1 shows the like count with the liked icon, and 2 shows the formatted creation
            // time with the end icon cleared.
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
        } else if (viewHolder instanceof ButtonViewHolder) {

            // Captured for butFocus, btnMineFocus, the other focus helpers and setMineVisible, and
            // for the header pager's DOWN redirect.
            btnHolder = viewHolder;
            // The mine tab becomes INVISIBLE rather than GONE when logged out, so the row keeps
            // its space.
            if (!Preferences.isLogin()) {
                ((ButtonViewHolder) viewHolder).rlMine.setVisibility(View.INVISIBLE);
            } else {
                ((ButtonViewHolder) viewHolder).rlMine.setVisibility(View.VISIBLE);
            }
            // The video button is hidden below API 21; its click handler branches on the same
            // check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Log.v("build", "进入21");
                ((ButtonViewHolder) viewHolder).rlVideo.setVisibility(View.INVISIBLE);

            } else {
                ((ButtonViewHolder) viewHolder).rlVideo.setVisibility(View.VISIBLE);
                Log.v("build", "进入《21");
            }

            ((ButtonViewHolder) viewHolder).btnHot.setOnClickListener(new View.OnClickListener() {
                // Every tab click follows one pattern: post that tab's message after 500 ms, show
                // and animate its planet, give it the focused background, reset the other three
                // tabs and record the tab in btnDefault. The hot click also sets its change flag,
                // so a click can reload hot even after UP/DOWN cleared it.
                @Override
                public void onClick(View v) {
                    mChangeHotData = true;
                    handler.sendEmptyMessageDelayed(0, 500);
                    ((ButtonViewHolder) viewHolder).imgPlanet1.setVisibility(View.VISIBLE);//显示星球动画
                    ((ButtonViewHolder) viewHolder).imgPlanet1.startAnimation(scale);
                    ((ButtonViewHolder) viewHolder).btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet2.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet2.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet3.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet3.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet4.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet4.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    btnDefault = 0;
                }
            });
            ((ButtonViewHolder) viewHolder).btnZan.setOnClickListener(new View.OnClickListener() {
                // The like, new and mine clicks leave their change flags unchanged, so their
                // delayed message reports only if the flag is still true.
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessageDelayed(1, 500);
                    ((ButtonViewHolder) viewHolder).imgPlanet2.setVisibility(View.VISIBLE);//显示星球动画
                    ((ButtonViewHolder) viewHolder).imgPlanet2.startAnimation(scale);
                    ((ButtonViewHolder) viewHolder).btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet1.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet1.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet3.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet3.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet4.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet4.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    btnDefault = 1;
                }
            });

            ((ButtonViewHolder) viewHolder).btnNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessageDelayed(2, 500);
                    ((ButtonViewHolder) viewHolder).imgPlanet3.setVisibility(View.VISIBLE);//显示星球动画
                    ((ButtonViewHolder) viewHolder).imgPlanet3.startAnimation(scale);
                    ((ButtonViewHolder) viewHolder).btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet2.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet2.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet1.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet1.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet4.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet4.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    btnDefault = 2;
                }
            });
            ((ButtonViewHolder) viewHolder).btnMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessageDelayed(3, 500);
                    ((ButtonViewHolder) viewHolder).imgPlanet4.setVisibility(View.VISIBLE);//显示星球动画
                    ((ButtonViewHolder) viewHolder).imgPlanet4.startAnimation(scale);
                    ((ButtonViewHolder) viewHolder).btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet2.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet2.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet3.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet3.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    ((ButtonViewHolder) viewHolder).imgPlanet1.setVisibility(View.INVISIBLE);
                    ((ButtonViewHolder) viewHolder).imgPlanet1.clearAnimation();
                    ((ButtonViewHolder) viewHolder).btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                    btnDefault = 3;
                }
            });
            ((ButtonViewHolder) viewHolder).btnHot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Gaining focus posts message 0 with a 500 ms delay instead of reporting at once.
                // If focus moves on first, btnDefault changes and the Handler skips the message.
                // When the header pager is not visible, gaining focus also shows rl_recyclerView.
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {

                        Log.v("keycode====", "hot发出handler");
                        handler.sendEmptyMessageDelayed(0, 500);
                        if (((TopViewHolder) topViewHolder).viewPager.getVisibility() != View.VISIBLE) {
                            ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                        }
                        ((ButtonViewHolder) viewHolder).imgPlanet1.setVisibility(View.VISIBLE);//显示星球动画
                        ((ButtonViewHolder) viewHolder).imgPlanet1.startAnimation(scale);
                        ((ButtonViewHolder) viewHolder).btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                        btnDefault = 0;

                    } else {
                        // A tab left by UP or DOWN keeps babyshow_btn_focus_bg, so the tab that
                        // btnDefault still names stays marked while focus is elsewhere. A tab left
                        // sideways gets the plain background, because a neighbouring tab takes
                        // over btnDefault.
                        if (btnKeyDirect == KeyEvent.KEYCODE_DPAD_UP || btnKeyDirect == KeyEvent.KEYCODE_DPAD_DOWN) {
                            ((ButtonViewHolder) viewHolder).btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));
                            ((ButtonViewHolder) viewHolder).imgPlanet1.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet1.clearAnimation();
                        } else {
                            ((ButtonViewHolder) viewHolder).btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                            ((ButtonViewHolder) viewHolder).imgPlanet1.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet1.clearAnimation();
                        }
                    }
                }
            });
            ((ButtonViewHolder) viewHolder).btnHot.setOnKeyListener(new View.OnKeyListener() {
                // The hot tab times only LEFT, while the other tabs time both LEFT and RIGHT.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                        // On the second event of a pair within 500 ms of the first, pending
                        // message 0 is dropped and the flag cleared, so hot is not reported. For
                        // example, a first event at t=1000 and a second at t=1300 gives 300 < 500
                        // and cancels; a second at t=1700 gives 700 and keeps the report.
                        if (counthot == 2) {

                            counthot = 1;

                            if (System.currentTimeMillis() - mLastKeyhotDownTime < 500) {
                                Log.v("keycode====", "hot第二次进入=小于290取消更新");
                                if (handler.hasMessages(0)) {
                                    handler.removeMessages(0);
                                }
                                mChangeHotData = false;
                            } else {
                                mChangeHotData = true;
                                Log.v("keycode====", "hot左右大于500=");
                            }


                        } else {
                            // On the first event of a pair, the flag is armed, the time noted and
                            // the count moved to 2.
                            mChangeHotData = true;
                            Log.v("keycode====", "hot第一次进入=");
                            mLastKeyhotDownTime = System.currentTimeMillis();
                            counthot++;
                        }
                    }

                    // UP and DOWN are swallowed while message 0 or a 101 window is queued, so
                    // focus stays on the tab until the report has fired and its window has passed.
                    // Otherwise the flag is cleared, and later message 0 is ignored until a LEFT
                    // event or a click sets it again.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (handler.hasMessages(0) || handler.hasMessages(101)) {
                            Log.v("keycode====", "禁止按hot下键");
                            return true;
                        }
                        Log.v("keycode====", "按hot下键");
                        mChangeHotData = false;
                    }


                    // With the header pager hidden, UP leaves the row: focus goes to this row's
                    // child in the outer list at parentPos minus the first visible position. For
                    // example, parentPos 3 with first visible 1 focuses child 2.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Log.v("itemviewdownflag=", "((TopViewHolder)viewHolder).viewPager.getVisibility()==" + ((TopViewHolder) topViewHolder).viewPager.getVisibility());
                        if (((TopViewHolder) topViewHolder).viewPager.getVisibility() != View.VISIBLE) {
                            btnKeyDirect = keyCode;
                            int firstPosition = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                            ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(parentPos - firstPosition).requestFocus();
                            return true;
                        }

                    }
                    // btnKeyDirect is written only here and in the UP branch above, so an UP/DOWN
                    // swallowed by the lock leaves the previous key for the focus-loss handler.
                    btnKeyDirect = keyCode;
                    return false;
                }
            });
            ((ButtonViewHolder) viewHolder).btnZan.setOnKeyListener(new View.OnKeyListener() {
                // Works like the hot listener but times both LEFT and RIGHT, records btnKeyDirect
                // before any check, uses message 1, and takes DOWN into its own hands.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    btnKeyDirect = keyCode;
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (countzan == 2) {
                            countzan = 1;
                            if (System.currentTimeMillis() - mLastKeyzanDownTime < 500) {
                                Log.v("keycode====", "zan第二次进入=小于290取消更新");
                                if (handler.hasMessages(1)) {
                                    handler.removeMessages(1);
                                }
                                mChangeZanData = false;
                            } else {
                                mChangeZanData = true;

                            }
                        } else {
                            mChangeZanData = true;
                            Log.v("keycode====", "zan第一次进入");
                            mLastKeyzanDownTime = System.currentTimeMillis();
                            countzan++;
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (handler.hasMessages(1) || handler.hasMessages(101)) {
                            Log.v("keycode====", "禁止按zan下键");
                            return true;
                        }
                        Log.v("keycode====", "按zan下键");
                        mChangeZanData = false;
                    }
                    // UP leaves for the outer row only while the pager is hidden; with the pager
                    // shown, UP falls through to default focus search.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && ((TopViewHolder) topViewHolder).viewPager.getVisibility() != View.VISIBLE) {
                        int firstPosition = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                        ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(parentPos - firstPosition).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        // focusFlag is raised only when the ViewPager moved focus here with DOWN.
                        // Without the flag, DOWN is consumed and focus goes to the card captured
                        // at position 2. With the flag, it is cleared and default focus search
                        // decides this one time. Without a content card bound at position 2,
                        // default focus search decides as well.
                        if (!focusFlag && recyItemViewHolder != null) {
                            recyItemViewHolder.view.requestFocus();
                            return true;
                        }
                        focusFlag = false;
                    }

                    return false;
                }
            });
            ((ButtonViewHolder) viewHolder).btnNew.setOnKeyListener(new View.OnKeyListener() {
                // Follows the same flow as the like tab, using message 2, countnew and
                // mLastKeynewDownTime.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    btnKeyDirect = keyCode;
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        if (countnew == 2) {
                            countnew = 1;
                            if (System.currentTimeMillis() - mLastKeynewDownTime < 500) {
                                Log.v("keycode====", "new第二次进入=小于290取消更新");
                                if (handler.hasMessages(2)) {
                                    handler.removeMessages(2);
                                }
                                mChangeNewData = false;
                            } else {
                                mChangeNewData = true;
                                Log.v("keycode====", "new左右大于500=");
                            }
                        } else {
                            mChangeNewData = true;
                            Log.v("keycode====", "new第一次进入");
                            mLastKeynewDownTime = System.currentTimeMillis();
                            countnew++;
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (handler.hasMessages(2) || handler.hasMessages(101)) {
                            Log.v("keycode====", "禁止按new下键");
                            return true;
                        }
                        Log.v("keycode====", "按new下键");
                        mChangeNewData = false;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && ((TopViewHolder) topViewHolder).viewPager.getVisibility() != View.VISIBLE) {
                        int firstPosition = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                        ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(parentPos - firstPosition).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        // focusFlag is a single field shared by the like, new and mine tabs, so
                        // whichever of them handles the next DOWN clears it for all three.
                        if (!focusFlag && recyItemViewHolder != null) {
                            recyItemViewHolder.view.requestFocus();
                            return true;
                        }
                        focusFlag = false;
                    }

                    return false;
                }
            });
            ((ButtonViewHolder) viewHolder).btnMine.setOnKeyListener(new View.OnKeyListener() {
                // Follows the same flow with message 3, except that btnKeyDirect is set after the
                // timing block.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (countmine == 2) {
                            countmine = 1;
                            if (System.currentTimeMillis() - mLastKeymineDownTime < 500) {
                                Log.v("keycode====", "mine第二次进入=小于290取消更新");
                                if (handler.hasMessages(3)) {
                                    handler.removeMessages(3);
                                }
                                mChangeMineData = false;
                            } else {
                                mChangeMineData = true;

                            }
                        } else {
                            mChangeMineData = true;
                            Log.v("keycode====", "mine第一次进入");
                            mLastKeymineDownTime = System.currentTimeMillis();
                            countmine++;
                        }

                    }
                    btnKeyDirect = keyCode;
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (handler.hasMessages(3) || handler.hasMessages(101)) {
                            Log.v("keycode====", "禁止按mine下键");
                            return true;
                        }
                        mChangeMineData = false;
                        Log.v("keycode====", "按mine下键");
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && ((TopViewHolder) topViewHolder).viewPager.getVisibility() != View.VISIBLE) {
                        int firstPosition = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                        ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(parentPos - firstPosition).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        if (!focusFlag && recyItemViewHolder != null) {
                            recyItemViewHolder.view.requestFocus();
                            return true;
                        }
                        focusFlag = false;
                    }

                    return false;
                }
            });

            ((ButtonViewHolder) viewHolder).btnZan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Gaining focus posts message 1 after 500 ms and records btnDefault 1, with the
                // same delay rule as the hot tab.
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Log.v("keycode====", "zan发出handler");
                        if (((TopViewHolder) topViewHolder).viewPager.getVisibility() != View.VISIBLE) {
                            ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                        }
                        handler.sendEmptyMessageDelayed(1, 500);
                        ((ButtonViewHolder) viewHolder).imgPlanet2.setVisibility(View.VISIBLE);//显示星球动画
                        ((ButtonViewHolder) viewHolder).imgPlanet2.startAnimation(scale);
                        ((ButtonViewHolder) viewHolder).btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                        btnDefault = 1;
                    } else {
                        if (btnKeyDirect == KeyEvent.KEYCODE_DPAD_UP || btnKeyDirect == KeyEvent.KEYCODE_DPAD_DOWN) {
                            ((ButtonViewHolder) viewHolder).imgPlanet2.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet2.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));
                        } else {
                            ((ButtonViewHolder) viewHolder).imgPlanet2.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet2.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                        }
                    }
                }
            });

            ((ButtonViewHolder) viewHolder).btnNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Gaining focus posts message 2 after 500 ms and records btnDefault 2; losing
                // focus picks the background from btnKeyDirect as the hot tab does.
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Log.v("keycode====", "new发出handler");
                        handler.sendEmptyMessageDelayed(2, 500);
                        ((ButtonViewHolder) viewHolder).imgPlanet3.setVisibility(View.VISIBLE);//显示星球动画
                        ((ButtonViewHolder) viewHolder).imgPlanet3.startAnimation(scale);
                        if (((TopViewHolder) topViewHolder).viewPager.getVisibility() != View.VISIBLE) {
                            ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                        }
                        ((ButtonViewHolder) viewHolder).btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                        btnDefault = 2;
                    } else {
                        if (btnKeyDirect == KeyEvent.KEYCODE_DPAD_UP || btnKeyDirect == KeyEvent.KEYCODE_DPAD_DOWN) {
                            ((ButtonViewHolder) viewHolder).imgPlanet3.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet3.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));
                        } else {
                            ((ButtonViewHolder) viewHolder).imgPlanet3.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet3.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                        }
                    }
                }
            });
            ((ButtonViewHolder) viewHolder).btnMine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Gaining focus posts message 3 after 500 ms and records btnDefault 3.
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((ButtonViewHolder) viewHolder).imgPlanet4.setVisibility(View.VISIBLE);//显示星球动画
                        ((ButtonViewHolder) viewHolder).imgPlanet4.startAnimation(scale);
                        if (((TopViewHolder) topViewHolder).viewPager.getVisibility() != View.VISIBLE) {
                            ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                        }
                        Log.v("keycode====", "mine发出handler");
                        handler.sendEmptyMessageDelayed(3, 500);
                        ((ButtonViewHolder) viewHolder).btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                        btnDefault = 3;
                    } else {
                        // RIGHT is grouped with UP and DOWN here, so leaving mine to the right
                        // also keeps babyshow_btn_focus_bg.
                        if (btnKeyDirect == KeyEvent.KEYCODE_DPAD_UP || btnKeyDirect == KeyEvent.KEYCODE_DPAD_DOWN || btnKeyDirect == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            ((ButtonViewHolder) viewHolder).imgPlanet4.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet4.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));
                        } else {
                            ((ButtonViewHolder) viewHolder).imgPlanet4.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet4.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                        }
                    }
                }
            });

            ((ButtonViewHolder) viewHolder).btnVideo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Focus swaps the camera background to its focused drawable and shows
                // imgCameraFocus in place of tvCamera; losing focus restores both.
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (((TopViewHolder) topViewHolder).viewPager.getVisibility() != View.VISIBLE) {
                            ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                        }
                        ((ButtonViewHolder) viewHolder).btnVideo.setBackground(mContext.getResources().getDrawable(R.drawable.baby_show_camera_focused));
                        ((ButtonViewHolder) viewHolder).tvCamera.setVisibility(View.INVISIBLE);
                        ((ButtonViewHolder) viewHolder).imgCameraFocus.setVisibility(View.VISIBLE);
                    } else {
                        ((ButtonViewHolder) viewHolder).btnVideo.setBackground(mContext.getResources().getDrawable(R.drawable.baby_show_camera_bg));
                        ((ButtonViewHolder) viewHolder).tvCamera.setVisibility(View.VISIBLE);
                        ((ButtonViewHolder) viewHolder).imgCameraFocus.setVisibility(View.INVISIBLE);
                    }
                }
            });

            ((ButtonViewHolder) viewHolder).btnVideo.setOnClickListener(new View.OnClickListener() {
                // A logged-out user is sent to QRCodeActivity with flag 0. A logged-in user below
                // API 21 gets QRCodeActivity with flag 15. From API 21 the recorder opens only if
                // CameraHelper reports at least one camera; otherwise a toast says no camera was
                // found. Each logged-in branch logs a ZYAgent event.
                @Override
                public void onClick(View v) {
                    if (Preferences.isLogin()) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            ZYAgent.onEvent(BaseApplication.getInstance(), "宝宝秀 上传 点击");
                            mContext.startActivity(new Intent(mContext, QRCodeActivity.class).putExtra("flag", 15));
                        } else {
                            if (CameraHelper.getNumberOfCameras() > 0) {
                                ZYAgent.onEvent(BaseApplication.getInstance(), "宝宝秀 拍摄 点击");
                                mContext.startActivity(new Intent(mContext, BabyShowRecorderActivity.class));
                            } else {
                                ZYAgent.onEvent(BaseApplication.getInstance(), "宝宝秀 拍摄 失败 没有摄像头");
                                Toast.makeText(mContext, "没有检测到摄像头，请检查摄像头是否已正确连接", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, QRCodeActivity.class).putExtra("flag", 0));
                    }

                }
            });
            ((ButtonViewHolder) viewHolder).btnVideo.setOnKeyListener(new View.OnKeyListener() {
                // Handles only UP, and only while the header pager is hidden, moving focus to this
                // row in the outer list as the tab buttons do.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && ((TopViewHolder) topViewHolder).viewPager.getVisibility() != View.VISIBLE) {
                        int firstPosition = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                        ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(parentPos - firstPosition).requestFocus();
                        return true;
                    }

                    return false;
                }
            });
        } else if (viewHolder instanceof TopViewHolder) {

            // Captured so the button listeners can test the pager's visibility and the no-data
            // cell can size itself.
            topViewHolder = viewHolder;
            ((TopViewHolder) viewHolder).viewPager.setOnKeyListener(new View.OnKeyListener() {
                // flag2 makes DOWN alternate. When it holds DOWN or 99, DOWN is passed on and
                // flag2 becomes UP; otherwise DOWN is consumed, focus goes to the tab btnDefault
                // names, and flag2 ends as DOWN. From the start the sequence runs 99 → pass, UP →
                // redirect, DOWN → pass. The event action is not checked, so down and up events
                // both step this state.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    downviewpaperFlag1 = keyCode;
                    Log.v("itemviewdownflag=", "downflag1 kaishi ==" + downviewpaperFlag1);
                    Log.v("itemviewdownflag=", "downflag2 kaishi==" + downviewpaperFlag2);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && btnHolder != null) {
                        if (downviewpaperFlag2 == KeyEvent.KEYCODE_DPAD_DOWN || downviewpaperFlag2 == 99) {
                            downviewpaperFlag1 = KeyEvent.KEYCODE_DPAD_UP;
                            downviewpaperFlag2 = KeyEvent.KEYCODE_DPAD_UP;
                            Log.v("itemviewdownflag=", "downflag1 jieshu4 ==" + downviewpaperFlag1);
                            Log.v("itemviewdownflag=", "downflag2 jieshu4 ==" + downviewpaperFlag2);
                            return false;
                        }
                        // btnDefault −1 is handled like 0. For like, new and mine, focusFlag is
                        // raised so that tab's DOWN handler lets default focus search act once.
                        if (btnDefault == 0 || btnDefault == -1) {

                            ((ButtonViewHolder) btnHolder).btnHot.requestFocus();
                        } else if (btnDefault == 1) {
                            ((ButtonViewHolder) btnHolder).btnZan.requestFocus();
                            focusFlag = true;
                        } else if (btnDefault == 2) {
                            ((ButtonViewHolder) btnHolder).btnNew.requestFocus();
                            focusFlag = true;
                        } else if (btnDefault == 3) {
                            ((ButtonViewHolder) btnHolder).btnMine.requestFocus();
                            focusFlag = true;
                        }
                        downviewpaperFlag2 = downviewpaperFlag1;
                        Log.v("itemviewdownflag=", "downflag1 jieshu1 ==" + downviewpaperFlag1);
                        Log.v("itemviewdownflag=", "downflag2 jieshu1 ==" + downviewpaperFlag2);
                        return true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // UP right after a stored DOWN shows rl_recyclerView, sets flag2 to 18 so
                        // the next DOWN is redirected to a tab, and passes UP on. From any other
                        // state, UP focuses this row in the outer list, and flag2 then ends as
                        // DOWN below.
                        if (downviewpaperFlag2 != KeyEvent.KEYCODE_DPAD_UP && downviewpaperFlag2 == KeyEvent.KEYCODE_DPAD_DOWN) {
                            ((Activity) mContext).findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                            downviewpaperFlag2 = 18;
                            Log.v("itemviewdownflag=", "downflag1 jieshu2 ==" + downviewpaperFlag1);
                            Log.v("itemviewdownflag=", "downflag2 jieshu2 ==" + downviewpaperFlag2);
                            return false;
                        } else {
                            int firstPosition = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                            ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(parentPos - firstPosition).requestFocus();
                        }
                    }
                    // RIGHT is swallowed when the current page equals the adapter's page count
                    // minus one, so focus does not leave the pager to the right.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && ((TopViewHolder) viewHolder).viewPager.getCurrentItem() == ((TopViewHolder) viewHolder).viewPager.getAdapter().getCount() - 1) {//最后一张时拦截右键
                        // flag2 takes RIGHT here, which matches neither DOWN nor 99, so a
                        // following DOWN is redirected to a tab.
                        downviewpaperFlag2 = downviewpaperFlag1;
                        return true;
                    }
                    // Every other key, including UP from a state other than DOWN, leaves flag2 as
                    // DOWN, so the next DOWN is passed on rather than redirected.
                    downviewpaperFlag2 = KeyEvent.KEYCODE_DPAD_DOWN;
                    Log.v("itemviewdownflag=", "downflag1 jieshu3 ==" + downviewpaperFlag1);
                    Log.v("itemviewdownflag=", "downflag2 jieshu3 ==" + downviewpaperFlag2);
                    return false;
                }
            });


        } else if (viewHolder instanceof MessageViewHolder) {

        } else if (viewHolder instanceof NoDataViewHolder) {
            // The no-data cell gets the my_px_1724 width. It is taller (my_px_850) when the header
            // pager is not visible and shorter (my_px_376) when it is. Before the header is bound,
            // the inflated size is kept.
            if (topViewHolder != null) {
                if (topViewHolder.view.findViewById(R.id.viewpager).getVisibility() != View.VISIBLE) {
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.my_px_1724), ((int) mContext.getResources().getDimension(R.dimen.my_px_850)));
                    viewHolder.view.setLayoutParams(params1);
                } else {
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.my_px_1724), ((int) mContext.getResources().getDimension(R.dimen.my_px_376)));
                    viewHolder.view.setLayoutParams(params1);
                }
            }
        }

    }

    /**
     * Refocuses the tab recorded in btnDefault without calling onFocusListen directly. If focus
     * actually moves, that tab's focus listener posts its delayed message as usual.
     */
    public void butFocus() {
        if (btnDefault == 0) {
            ((ButtonViewHolder) btnHolder).btnHot.requestFocus();
        } else if (btnDefault == 1) {
            ((ButtonViewHolder) btnHolder).btnZan.requestFocus();
        } else if (btnDefault == 2) {
            ((ButtonViewHolder) btnHolder).btnNew.requestFocus();
        } else if (btnDefault == 3) {
            ((ButtonViewHolder) btnHolder).btnMine.requestFocus();
        }
    }

    /**
     * Raised by the header pager when it sends DOWN focus to the like, new or mine tab, and
     * cleared by whichever of those tabs handles the next DOWN.
     */
    Boolean focusFlag = false;

    /**
     * Focuses the tab btnDefault records and reports its index to onFocusListen at once, skipping
     * the 500 ms delay and the change flags. If focus moves, the focus listener also posts the
     * delayed message.
     */
    public void btnMineFocus() {
        if (btnDefault == 0) {
            ((ButtonViewHolder) btnHolder).btnHot.requestFocus();
            onFocusChange.onFocusChange(0);
        } else if (btnDefault == 1) {
            ((ButtonViewHolder) btnHolder).btnZan.requestFocus();
            onFocusChange.onFocusChange(1);
        } else if (btnDefault == 2) {
            ((ButtonViewHolder) btnHolder).btnNew.requestFocus();
            onFocusChange.onFocusChange(2);
        } else if (btnDefault == 3) {
            ((ButtonViewHolder) btnHolder).btnMine.requestFocus();
            onFocusChange.onFocusChange(3);
        }
    }

    /**
     * Needs the button row bound, since btnHolder is used without a null check.
     */
    public void btnHotFocus() {
        ((ButtonViewHolder) btnHolder).btnHot.requestFocus();
    }

    public void btnVideoFocus() {
        ((ButtonViewHolder) btnHolder).btnVideo.requestFocus();
    }

    /**
     * Unlike the focus helpers, this does nothing when the button row has not been bound.
     */
    public void setMineVisible(boolean v) {
        if (((ButtonViewHolder) btnHolder) != null && ((ButtonViewHolder) btnHolder).rlMine != null) {
            if (v) {
                ((ButtonViewHolder) btnHolder).rlMine.setVisibility(View.VISIBLE);
            } else {
                ((ButtonViewHolder) btnHolder).rlMine.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns the selected tab index, 0 to 3, which starts at 0.
     */
    public int getFocusStatus() {
        return btnDefault;
    }

    /**
     * Receives the tab index (0 hot, 1 likes, 2 newest, 3 mine) from the Handler after the delay,
     * or directly from btnMineFocus.
     */
    public interface onFocusListen {
        void onFocusChange(int pos);
    }

    int lastPage = 0;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the presenter. Messages 0–3 are the delayed tab reports. Message 101 has no branch here; it
     * is only queried with hasMessages as a 2500 ms lock.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each report fires only if its change flag is still true and btnDefault still names
            // that tab. For example, focusing hot at t=0 posts message 0 for t=500. Moving to like
            // at t=200 sets btnDefault to 1, so message 0 does nothing and message 1 at t=700
            // reports like if mChangeZanData holds.
            if (msg.what == 3) {
                if (mChangeMineData && btnDefault == 3) {
                    onFocusChange.onFocusChange(3);
                    // Each successful report queues another 101, so the lock lasts until the last
                    // queued 101 expires.
                    handler.sendEmptyMessageDelayed(101, 2500);

                    ZYAgent.onEvent(BaseApplication.getInstance(), "宝宝秀--我的上传展示");
                    Log.v("keycode====", "我的更新发出101");
                } else {
                    Log.v("keycode====", "wode未更新");
                }
            }

            if (msg.what == 0) {

                // The hot report also needs mChangeHotData, which starts false, so hot is reported
                // only after a click or a first LEFT event has set it.
                if (mChangeHotData && btnDefault == 0) {
                    onFocusChange.onFocusChange(0);
                    handler.sendEmptyMessageDelayed(101, 2500);
                    ZYAgent.onEvent(BaseApplication.getInstance(), "宝宝秀--最热展示");
                    Log.v("keycode====", "最热发出101");

                } else {
                    Log.v("keycode====", "最热未更新");
                    Log.v("keycode====", "mChangeHotData==" + mChangeHotData);
                    Log.v("keycode====", "btnDefault==" + btnDefault);
                }
            }
            if (msg.what == 1) {

                if (mChangeZanData && btnDefault == 1) {
                    onFocusChange.onFocusChange(1);
                    handler.sendEmptyMessageDelayed(101, 2500);
                    ZYAgent.onEvent(BaseApplication.getInstance(), "宝宝秀--点赞最多展示");
                    Log.v("keycode====", "赞更新发出101");

                } else {
                    Log.v("keycode====", "wode未更新");
                }
            }

            if (msg.what == 2) {

                if (mChangeNewData && btnDefault == 2) {
                    onFocusChange.onFocusChange(2);
                    handler.sendEmptyMessageDelayed(101, 2500);
                    ZYAgent.onEvent(BaseApplication.getInstance(), "宝宝秀--最新展示");
                    Log.v("keycode====", "new更新，发出101");

                } else {
                    Log.v("keycode====", "wode未更新");
                }
            }
        }
    };


}

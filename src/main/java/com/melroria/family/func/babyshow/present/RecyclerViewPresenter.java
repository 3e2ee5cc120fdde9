/*
 * Presents a vertical list whose row 0 is a paged top area, row 1 a row of buttons, and every
 * later row a list holder, all backed one to one by a shared list of strings. When btnHot, btnZan,
 * btnNew or btnMine gains focus, that button's index (0 to 3) is written into entry 2 of the list.
 * Row 2 is then rebound so its holder calls getRecyData with that index, and the list is trimmed
 * back to three entries once it has grown past four. The fields btnDefault, btnKeyDirect and
 * focusFlag are shared by all the listeners. They remember which button last had focus, which key
 * last reached a button, and whether the pager just moved focus down onto a button. Key listeners
 * link D-pad moves between the pager, the buttons and the first child of row 2's inner list, while
 * butFocus and updateData let outside callers restore that focus or reset the rows.
 */
package com.melroria.family.func.babyshow.present;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.melroria.family.R;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babyshow.viewholder.ButtonViewHolder;
import com.melroria.family.func.babyshow.viewholder.RecyViewHolder;
import com.melroria.family.func.babyshow.viewholder.TopViewHolder;
import com.melroria.family.func.personalcenter.viewholder.CollectViewHolder;
import com.melroria.family.func.personalcenter.viewholder.LabelViewHolder;
import com.melroria.family.func.personalcenter.viewholder.MessageViewHolder;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.babyshow.BabyShowRecorderActivity;
import com.melroria.family.utils.CameraHelper;

import java.util.ArrayList;

public class RecyclerViewPresenter extends OpenPresenter {
    private Context mContext;
    /**
     * Entry 2 carries the index of the chosen button as a decimal string, which every list row
     * parses when bound. The constructor replaces this initial list with the caller's.
     */
    private ArrayList<String> mLists=new ArrayList<>();
    private GeneralAdapter mAdapter;
    /**
     * Key code last delivered to any of the four tab buttons, on press or release alike; the
     * focus-loss listeners read it to pick the background the button keeps.
     */
    private int btnKeyDirect=0;
    /**
     * Index of the tab button that last gained focus: 0 btnHot, 1 btnZan, 2 btnNew, 3 btnMine; -1
     * until any of them has had focus.
     */
    private int btnDefault=-1;
    /**
     * Last bound button-row holder; it is assigned before that holder's listeners are registered,
     * so it is non-null whenever btnDefault is 0 to 3.
     */
    ViewHolder btnHolder;
    int pageNo =0;
    /**
     * Set when the pager's DPAD_DOWN moves focus onto btnZan, btnNew or btnMine; the next
     * DPAD_DOWN reaching one of those buttons clears it and is passed through instead of jumping
     * into the list.
     */
    Boolean focusFlag=false;
    int  lastPage = 0;
    /**
     * Loaded once in the constructor and started on whichever planet image belongs to the focused
     * button.
     */
    Animation scale ;
    /**
     * recyViewHolder is the list-row holder bound most recently at any position; recyViewHolderOne
     * is the one bound at position 2, whose inner list receives focus from the buttons.
     */
    ViewHolder recyViewHolder,recyViewHolderOne;
    /**
     * The no-argument Handler constructor ties it to the Looper of the thread that creates the
     * presenter; handleMessage reads recyViewHolder, which stays null until a list row has been
     * bound.
     */
    Handler mFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v("babyshow123456","((RecyViewHolder)recyViewHolder).recyclerViewTV.getVisibility()=="+((RecyViewHolder)recyViewHolder).recyclerViewTV.getChildCount());
            if(((RecyViewHolder)recyViewHolder).recyclerViewTV.getChildCount()==0)
            {
            }

        }
    };


    /**
     * Keeps the caller's list itself rather than a copy, so entries added, changed or trimmed here
     * show up in the caller's list and the reverse.
     */
    public RecyclerViewPresenter(Context context,ArrayList<String> lists){
        this.mContext = context;
        mLists=lists;
        scale = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
    }

    /**
     * Every change notification below goes to this adapter, so it must be set before any list
     * change or focus event reaches the presenter.
     */
    @Override
    public void setAdapter(GeneralAdapter adapter){
        this.mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        Log.v("personal123","mlist.size=="+mLists.size());
        return mLists.size();
    }

    /**
     * getItemCount is read before the add, so the reported position is the old size, which is the
     * index the new entry takes: with 3 entries, position 3 is reported and the string lands at
     * index 3.
     */
    public void insertLastItems(String lists){

        mAdapter.notifyItemRangeInserted(getItemCount(),1);
        mLists.add(lists);
        Log.v("beanlist===========","beanlist==mLists.size()==2====="+mLists.size());
    }
    /**
     * The int argument selects ArrayList's remove-by-index overload, so the entry at position is
     * removed and later entries shift down one.
     */
    public void deleteLastItems(int position){
        mAdapter.notifyItemRangeRemoved(position,1);
        mLists.remove(position);
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType =0;
        if(position == 0){
            itemViewType =0;
        }else if(position==1){
            itemViewType =1;
        }

        else{
            itemViewType =2;
        }
        return itemViewType ;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the parent's context, but each holder is given mContext from
        // the constructor.
        ViewHolder holder =null;
        Log.v("babyshow123456","翻页==viewType=="+viewType);
        if(viewType == 0){
            //上部viewpager
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_show_top,parent,false);
            holder = new TopViewHolder(view,mContext);
        }else if(viewType == 1){
          //中部的按钮
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_show_button,parent,false);
            holder = new ButtonViewHolder(view,mContext);
        }  else if(viewType == 2){
            //列表
            Log.v("nettime","333333333333333333333");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_message_recy,parent,false);
            holder = new RecyViewHolder(view,mContext);
        } else {
            // Any viewType other than 0, 1 or 2 gets a CollectViewHolder with its own layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_collect_recy,parent,false);
            holder = new CollectViewHolder(view,mContext);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Dispatch is on the holder's class; LabelViewHolder and MessageViewHolder receive no
        // binding here.
        if(viewHolder instanceof LabelViewHolder){

        }else if(viewHolder instanceof RecyViewHolder){
            // Every list row overwrites recyViewHolder, and the row at position 2 is also kept in
            // recyViewHolderOne. Each row then loads data for the index parsed from entry 2 and
            // its own position minus one, so row 2 passes 1 and row 3 passes 2; entry 2 must exist
            // and parse as an integer or binding throws.
            recyViewHolder = viewHolder;
            Log.v("nettime","4444444444444444");
            if(position==2)
            {  recyViewHolderOne=viewHolder;
            }
            ((RecyViewHolder) viewHolder).getRecyData(Integer.parseInt(mLists.get(2)),position-1);
        }else if(viewHolder instanceof ButtonViewHolder){
            // Each bind of the button row registers fresh listeners that close over this holder,
            // replacing those from any earlier bind.
            btnHolder=viewHolder;
            ((ButtonViewHolder) viewHolder).btnHot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus)
                    {
                        // The list is reset only once some list row has been bound.
                        if(recyViewHolder!=null) {
                            // Refocusing the button that already had focus skips the update, so
                            // moving between the pager and btnHot does not reload row 2.
                            if(btnDefault!=0) {
                                mLists.set(2, "0");
                                // Notifying row 2 makes the adapter rebind it, which re-parses
                                // entry 2 and loads data for the new index.
                                mAdapter.notifyItemChanged(2);
                                // A list of exactly four entries is left alone; past four, the
                                // extra rows are cut so three entries remain.
                                if(mLists.size()>4) {
                                    // The size is taken before the loop because each pass shrinks
                                    // the list; the loop runs oldSize minus 3 times, each removing
                                    // the last entry. With 5 entries it removes two, leaving
                                    // three, and reports (3, 2).
                                    int oldSize=mLists.size();
                                    for(int i=3;i<oldSize;i++)
                                    {
                                        mLists.remove(mLists.size()-1);
                                    }
                                    mAdapter.notifyItemRangeRemoved(3,  oldSize-3);
                                    Log.v("presentpresentpresent","mLists.size=="+mLists.size());
                                }
                            }

                        }
                        ((ButtonViewHolder) viewHolder).imgPlanet1.setVisibility(View.VISIBLE);
                        ((ButtonViewHolder) viewHolder).imgPlanet1.startAnimation(scale);
                        ((ButtonViewHolder) viewHolder).btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                        // Stored after the update, so the next focus on this button counts as a
                        // refocus and skips it.
                        btnDefault = 0;
                    }
                    else{

                        // The planet is hidden on every loss of focus; the background becomes
                        // babyshow_btn_focus_bg when the key that moved focus was up or down, and
                        // babyshow_btn_bg otherwise, such as after a left or right move.
                        if(btnKeyDirect!=KeyEvent.KEYCODE_DPAD_UP&&btnKeyDirect!=KeyEvent.KEYCODE_DPAD_DOWN)
                        {
                            ((ButtonViewHolder) viewHolder).btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                            ((ButtonViewHolder) viewHolder).imgPlanet1.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet1.clearAnimation();
                        }
                        else
                        {
                            ((ButtonViewHolder) viewHolder).btnHot.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));
                            ((ButtonViewHolder) viewHolder).imgPlanet1.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet1.clearAnimation();
                        }

                    }
                }
            });
            ((ButtonViewHolder) viewHolder).btnHot.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Only records the key and returns false so default navigation still runs;
                    // this listener runs before that navigation, so the focus-loss listener that
                    // follows sees this key.
                    btnKeyDirect=i;

                    return false;
                }
            });
            ((ButtonViewHolder) viewHolder).btnZan.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Key actions are not checked, so both the press and the release of a key
                    // reach this listener.
                    btnKeyDirect=i;
                    if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Log.v("btnzanbtnzanbtnzan","focusFlag=="+focusFlag);
                        Log.v("btnzanbtnzanbtnzan","((RecyViewHolder)recyViewHolder).recyclerViewTV=="+((RecyViewHolder)recyViewHolderOne).recyclerViewTV);
                        Log.v("btnzanbtnzanbtnzan","((RecyViewHolder)recyViewHolder).recyclerViewTV.getChildCount()=="+((RecyViewHolder)recyViewHolderOne).recyclerViewTV.getChildCount());
                        // With the flag clear, DPAD_DOWN goes to the first child of row 2's inner
                        // list and is consumed; if that list has no children, the event is passed
                        // on for default navigation.
                        if (!focusFlag) {
                            if (((RecyViewHolder)recyViewHolderOne).recyclerViewTV != null && ((RecyViewHolder)recyViewHolderOne).recyclerViewTV.getChildCount() > 0) {
                                ((RecyViewHolder)recyViewHolderOne).recyclerViewTV.getChildAt(0).requestFocus();
                                return true;
                            }
                        }
                        else
                        {
                            // The flag covers one DPAD_DOWN only; clearing it lets the next one
                            // jump into the list.
                            focusFlag=false;
                        }
                    }
                    return false;
                }
            });
            ((ButtonViewHolder) viewHolder).btnNew.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    btnKeyDirect=i;
                    if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Log.v("btnzanbtnzanbtnzan","focusFlag=="+focusFlag);
                        Log.v("btnzanbtnzanbtnzan","((RecyViewHolder)recyViewHolder).recyclerViewTV=="+((RecyViewHolder)recyViewHolder).recyclerViewTV);
                        Log.v("btnzanbtnzanbtnzan","((RecyViewHolder)recyViewHolder).recyclerViewTV.getChildCount()=="+((RecyViewHolder)recyViewHolder).recyclerViewTV.getChildCount());

                        // Unlike btnZan, DPAD_DOWN is consumed whenever the flag is clear, so
                        // focus stays on btnNew if row 2's inner list is empty.
                        if (!focusFlag) {
                            if (((RecyViewHolder)recyViewHolderOne).recyclerViewTV != null && ((RecyViewHolder)recyViewHolderOne).recyclerViewTV.getChildCount() > 0) {
                                ((RecyViewHolder)recyViewHolderOne).recyclerViewTV.getChildAt(0).requestFocus();
                            }
                            return true;
                        }
                        else
                        {
                            focusFlag=false;
                        }
                    }
                    return false;
                }
            });
            ((ButtonViewHolder) viewHolder).btnMine.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    btnKeyDirect=i;
                    if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // As with btnNew, DPAD_DOWN is consumed whenever the flag is clear,
                        // whether or not the inner list has a child to take focus.
                        if (!focusFlag) {
                            if (((RecyViewHolder)recyViewHolderOne).recyclerViewTV != null && ((RecyViewHolder)recyViewHolderOne).recyclerViewTV.getChildCount() > 0) {
                                ((RecyViewHolder)recyViewHolderOne).recyclerViewTV.getChildAt(0).requestFocus();
                            }
                            return true;
                        }
                        else
                        {
                            focusFlag=false;
                        }
                    }
                    return false;
                }
            });
            ((ButtonViewHolder) viewHolder).btnZan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if(hasFocus)
                    {
                        if(recyViewHolder!=null) {
                            // Same update as for btnHot, with index 1 written into entry 2 and
                            // stored in btnDefault.
                            if(btnDefault!=1) {
                                mLists.set(2, "1");
                                mAdapter.notifyItemChanged(2);
                                if(mLists.size()>4) {
                                    int oldSize=mLists.size();
                                    for(int i=3;i<oldSize;i++)
                                    {
                                        mLists.remove(mLists.size()-1);
                                    }
                                    mAdapter.notifyItemRangeRemoved(3,  oldSize-3);
                                    Log.v("presentpresentpresent","mLists.size=="+mLists.size());
                                }
                            }

                        }
                        ((ButtonViewHolder) viewHolder).imgPlanet2.setVisibility(View.VISIBLE);
                        ((ButtonViewHolder) viewHolder).imgPlanet2.startAnimation(scale);
                        ((ButtonViewHolder) viewHolder).btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                        btnDefault=1;
                    }
                    else {

                        // As for btnHot, up and down leave babyshow_btn_focus_bg in place and any
                        // other key restores babyshow_btn_bg.
                        if(btnKeyDirect!=KeyEvent.KEYCODE_DPAD_UP&&btnKeyDirect!=KeyEvent.KEYCODE_DPAD_DOWN)
                        {
                            ((ButtonViewHolder) viewHolder).imgPlanet2.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet2.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                        }
                        else
                        {
                            ((ButtonViewHolder) viewHolder).imgPlanet2.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet2.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnZan.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));
                        }
                    }
                }
            });

            ((ButtonViewHolder) viewHolder).btnNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if(hasFocus)
                    {
                        if(recyViewHolder!=null) {
                            // Same update as for btnHot, with index 2.
                            if(btnDefault!=2) {
                                mLists.set(2, "2");
                                mAdapter.notifyItemChanged(2);
                                if(mLists.size()>4) {
                                    int oldSize=mLists.size();
                                    for(int i=3;i<oldSize;i++)
                                    {
                                        Log.v("presentpresentpresent","i=="+i);
                                        Log.v("presentpresentpresent","mLists.get=="+mLists.get(2));
                                        mLists.remove(mLists.size()-1);
                                        Log.v("presentpresentpresent","mLists.size()-1=="+mLists.size());
                                    }
                                    mAdapter.notifyItemRangeRemoved(3,  oldSize-3);
                                    Log.v("presentpresentpresent","mLists.size=="+mLists.size());
                                }
                            }

                        }
                        ((ButtonViewHolder) viewHolder).imgPlanet3.setVisibility(View.VISIBLE);
                        ((ButtonViewHolder) viewHolder).imgPlanet3.startAnimation(scale);
                        ((ButtonViewHolder) viewHolder).btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                        btnDefault=2;
                    }
                    else {

                        if(btnKeyDirect!=KeyEvent.KEYCODE_DPAD_UP&&btnKeyDirect!=KeyEvent.KEYCODE_DPAD_DOWN)
                        {
                            ((ButtonViewHolder) viewHolder).imgPlanet3.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet3.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                        }
                        else
                        {
                            ((ButtonViewHolder) viewHolder).imgPlanet3.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet3.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnNew.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));
                        }
                    }
                }
            });
            ((ButtonViewHolder) viewHolder).btnMine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if(hasFocus)
                    {

                        ((ButtonViewHolder) viewHolder).imgPlanet4.setVisibility(View.VISIBLE);
                        ((ButtonViewHolder) viewHolder).imgPlanet4.startAnimation(scale);
                        if(recyViewHolder!=null) {
                            // Same update with index 3; here the planet animation starts before
                            // the list is touched rather than after.
                            if(btnDefault!=3) {
                                mLists.set(2, "3");
                                mAdapter.notifyItemChanged(2);
                                if(mLists.size()>4) {
                                    int oldSize=mLists.size();
                                    for(int i=3;i<oldSize;i++)
                                    {
                                        Log.v("presentpresentpresent","i=="+i);
                                        mLists.remove(mLists.size()-1);
                                        Log.v("presentpresentpresent","mLists.size()-1=="+mLists.size());
                                    }
                                    mAdapter.notifyItemRangeRemoved(3,  oldSize-3);
                                    Log.v("presentpresentpresent","mLists.size=="+mLists.size());
                                }
                            }

                        }
                        ((ButtonViewHolder) viewHolder).btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focused_bg));
                        btnDefault=3;
                    }
                    else {

                        // btnMine also keeps babyshow_btn_focus_bg when focus leaves through
                        // DPAD_RIGHT, in addition to up and down.
                        if(btnKeyDirect!=KeyEvent.KEYCODE_DPAD_UP&&btnKeyDirect!=KeyEvent.KEYCODE_DPAD_DOWN&&btnKeyDirect!=KeyEvent.KEYCODE_DPAD_RIGHT)
                        {
                            ((ButtonViewHolder) viewHolder).imgPlanet4.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet4.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_bg));
                        }
                        else
                        {
                            ((ButtonViewHolder) viewHolder).imgPlanet4.setVisibility(View.INVISIBLE);
                            ((ButtonViewHolder) viewHolder).imgPlanet4.clearAnimation();
                            ((ButtonViewHolder) viewHolder).btnMine.setBackground(mContext.getResources().getDrawable(R.drawable.babyshow_btn_focus_bg));

                        }
                    }
                }
            });

            ((ButtonViewHolder) viewHolder).btnVideo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus swaps to the focused camera background and replaces the
                    // tvCamera label with imgCameraFocus; losing focus undoes both.
                    if(hasFocus){
                        ((ButtonViewHolder) viewHolder).btnVideo.setBackground(mContext.getResources().getDrawable(R.drawable.baby_show_camera_focused));
                        ((ButtonViewHolder) viewHolder).tvCamera.setVisibility(View.INVISIBLE);
                        ((ButtonViewHolder) viewHolder).imgCameraFocus.setVisibility(View.VISIBLE);
                    }else{
                        ((ButtonViewHolder) viewHolder).btnVideo.setBackground(mContext.getResources().getDrawable(R.drawable.baby_show_camera_bg));
                        ((ButtonViewHolder) viewHolder).tvCamera.setVisibility(View.VISIBLE);
                        ((ButtonViewHolder) viewHolder).imgCameraFocus.setVisibility(View.INVISIBLE);
                    }
                }
            });

            ((ButtonViewHolder) viewHolder).btnVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login, QRCodeActivity opens with flag 0.
                    if(Preferences.isLogin()) {
                        // Below API 21 a logged-in user gets QRCodeActivity with flag 15 instead
                        // of the recorder.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                            mContext.startActivity(new Intent(mContext, QRCodeActivity.class).putExtra("flag",15));
                        }else{
                            // The recorder opens only when CameraHelper reports at least one
                            // camera; otherwise a short toast says no camera was detected and asks
                            // to check its connection.
                            if(CameraHelper.getNumberOfCameras()>0) {
                                mContext.startActivity(new Intent(mContext, BabyShowRecorderActivity.class));
                            }else{
                                Toast.makeText(mContext,"没有检测到摄像头，请检查摄像头是否已正确连接",Toast.LENGTH_SHORT).show();
                            }
                        }

                    }else{
                        mContext.startActivity(new Intent(mContext, QRCodeActivity.class).putExtra("flag",0));
                    }
                }
            });

            // Below API 21 the camera button is set to GONE so it takes no layout space; otherwise
            // it is shown.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                ((ButtonViewHolder)viewHolder).btnVideo.setVisibility(View.GONE);
            }else{
                ((ButtonViewHolder)viewHolder).btnVideo.setVisibility(View.VISIBLE);
            }

        }else if(viewHolder instanceof TopViewHolder){

            ((TopViewHolder) viewHolder).viewPager.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Returning true consumes the key and stops the pager's own handling of it.
                    boolean isKey=false;
                    // DPAD_DOWN is handled only after the button row has been bound; before that
                    // it falls through unconsumed.
                    if (i == KeyEvent.KEYCODE_DPAD_DOWN&&btnHolder!=null) {
                        // Focus returns to the button that last had focus, or to btnHot when
                        // btnDefault is 0 or -1. For buttons 1 to 3, focusFlag is set so that the
                        // next DPAD_DOWN reaching that button, such as the release of this same
                        // press, passes through instead of moving into the list. btnHot needs no
                        // flag because its key listener never moves focus.
                        if(btnDefault!=0&&btnDefault!=-1) {
                            if(btnDefault==1)
                            {
                                ((ButtonViewHolder) btnHolder).btnZan.requestFocus();
                                focusFlag=true;
                            }
                            else if(btnDefault==2)
                            {
                                ((ButtonViewHolder) btnHolder).btnNew.requestFocus();
                                focusFlag=true;
                            }
                            else if(btnDefault==3)
                            {
                                ((ButtonViewHolder) btnHolder).btnMine.requestFocus();
                                focusFlag=true;
                            }
                        }
                        else
                        {
                            ((ButtonViewHolder) btnHolder).btnHot.requestFocus();
                        }
                        isKey= true;

                    }else if(i == KeyEvent.KEYCODE_DPAD_RIGHT){
                        // DPAD_RIGHT on the last page is consumed so focus stays in the pager. The
                        // last index comes from the pager adapter's page count.
                        if(((TopViewHolder)viewHolder).viewPager.getCurrentItem() == ((TopViewHolder)viewHolder).viewPager.getAdapter().getCount() -1){
                            isKey = true;
                        }
                    }
                    return isKey;
                }
            });
        }else if(viewHolder instanceof MessageViewHolder){

        }
    }

    public  void butFocus()
    {

        // Returns focus to the button recorded in btnDefault; with -1 nothing is requested.
        // btnHolder is set whenever btnDefault is 0 to 3, since only that holder's listeners
        // change btnDefault.
        if(btnDefault==0)
        {
            ((ButtonViewHolder) btnHolder).btnHot.requestFocus();
        }
        else if(btnDefault==1)
        {
            ((ButtonViewHolder) btnHolder).btnZan.requestFocus();
        }
        else if(btnDefault==2)
        {
            ((ButtonViewHolder) btnHolder).btnNew.requestFocus();
        }
        else if(btnDefault==3)
        {
            ((ButtonViewHolder) btnHolder).btnMine.requestFocus();
        }

    }

    /**
     * Writes "2" into the mLists entry whose index equals btnDefault, or none when it is -1 or that
     * entry does not exist. Then
     * trims the list to three rows if it has more than four, and reports rows from 2 on as
     * changed.
     */
    public  void updateData()
    {

        // Only index 3 is guarded by a size check; indices 0 to 2 are written on the assumption
        // that the list already has that many entries.
        if(btnDefault==0)
        {
            mLists.set(0,"2");
        }
        else if(btnDefault==1)
        {
            mLists.set(1,"2");
        }
        else if(btnDefault==2)
        {
            mLists.set(2,"2");
        }
        else if(btnDefault==3&&mLists.size()>3)
        {
            mLists.set(3,"2");
        }
        // Counted before trimming, so the removed rows can be reported: with 6 rows, rows 3 to 5
        // are reported removed and (2, 1) changed.
        int oldSize=mLists.size();
        if(mLists.size()>4) {
            for (int i = 3; i < oldSize; i++) {
                Log.v("presentpresentpresent", "i==" + i);
                mLists.remove(mLists.size() - 1);
                Log.v("presentpresentpresent", "mLists.size()-1==" + mLists.size());
            }
            mAdapter.notifyItemRangeRemoved(3,  oldSize-3);
            Log.v("presentpresentpresent", "mLists.size==" + mLists.size());
        }
            // With 4 entries nothing is trimmed and rows 2 and 3 are reported changed as (2, 2).
            mAdapter.notifyItemRangeChanged(2,  mLists.size()-2);

    }
}

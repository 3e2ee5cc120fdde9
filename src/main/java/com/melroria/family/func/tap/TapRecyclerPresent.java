/*
 * Drives a row of tab labels built from MenuItem entries, using each item's remarks string as a
 * visibility flag. updateData writes "visible" or "gone" into an item and asks the adapter to
 * rebind that position, and onBindViewHolder turns the flag into a width or a zero-size hidden
 * cell. Key presses on each tab are forwarded to MainTapActivity2 with the tab's position, so
 * mContext must be that activity, and setAdapter must run before updateData.
 */
package com.melroria.family.func.tap;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.tap.viewholder.TapViewHolder;
import com.melroria.family.func.welcomepage.activity.model.MenuItem;
import com.melroria.family.k12.R;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Constant;

import java.util.ArrayList;

public class TapRecyclerPresent extends OpenPresenter {

    private Context      mContext;
    private ArrayList<MenuItem> mLists = new ArrayList<>();

    private GeneralAdapter mAdapter;

    public TapRecyclerPresent(Context context, ArrayList<MenuItem> list) {
        mContext = context;
        mLists = list;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {

        return mLists.size();
    }
    public MenuItem getItem(int position){
        return mLists.get(position);
    }

    /**
     * Changes the list shared with the caller, so the new remark survives later rebinds;
     * notifyItemChanged then reruns onBindViewHolder for that one position only.
     */
    public void updateData(int visiblePosition,boolean isVisible){
        if (isVisible){
            mLists.get(visiblePosition).setRemarks("visible");

        }else{
            mLists.get(visiblePosition).setRemarks("gone");
        }
        mAdapter.notifyItemChanged(visiblePosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tapView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tap, parent, false);
        return new TapViewHolder(tapView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ((TapViewHolder) holder).labelText.setText(mLists.get(position).getName());
        // On touch builds the size comes from the my_px_24 dimension in pixels; otherwise 24 is
        // passed without a unit, which setTextSize treats as scaled pixels.
        if (Constant.isOnLineK12Touch() || Constant.isTouch()) {
            ((TapViewHolder) holder).labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.my_px_24));
        } else {
            ((TapViewHolder) holder).labelText.setTextSize(24);
        }
        ((TapViewHolder) holder).view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Releasing D-pad down is consumed here so it never reaches the activity; every
                // other key and action goes to initKeyAction, whose return value decides whether
                // the event counts as handled.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == (KeyEvent.ACTION_UP)) {
                    // 下
                    return true;
                }
                return ((MainTapActivity2) mContext).initKeyAction(keyCode, position);
            }
        });
        //未登录且标记为 gone 时隐藏该项
        if ((!Preferences.isLogin())&&(mLists.get(position).getRemarks().equals("gone"))){
            // Zero-size params collapse the rl_yoyo cell so the hidden tab takes no space in the
            // row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            ((TapViewHolder) holder).view.findViewById(R.id.rl_yoyo).setLayoutParams(layoutParams);
            ((TapViewHolder) holder).view.setVisibility(View.GONE);
        }

        // Width follows the name's character count: 3 gives my_px_170, 4 gives my_px_217, 5 gives
        // my_px_280, and any other length gets my_px_150; for example, a four-character label is
        // sized from my_px_217.
        if (mLists.get(position).getRemarks().equals("visible")){
            if (mLists.get(position).getName().length() == 4){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.my_px_217), ViewGroup.LayoutParams.WRAP_CONTENT);
                ((TapViewHolder) holder).view.findViewById(R.id.rl_yoyo).setLayoutParams(layoutParams);
            }else if (mLists.get(position).getName().length() == 5){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.my_px_280), ViewGroup.LayoutParams.WRAP_CONTENT);
                ((TapViewHolder) holder).view.findViewById(R.id.rl_yoyo).setLayoutParams(layoutParams);
            }
            else if (mLists.get(position).getName().length() == 3){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.my_px_170), ViewGroup.LayoutParams.WRAP_CONTENT);
                ((TapViewHolder) holder).view.findViewById(R.id.rl_yoyo).setLayoutParams(layoutParams);
            }else{
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.my_px_150), ViewGroup.LayoutParams.WRAP_CONTENT);
                ((TapViewHolder) holder).view.findViewById(R.id.rl_yoyo).setLayoutParams(layoutParams);
            }
            ((TapViewHolder) holder).view.setVisibility(View.VISIBLE);
            Log.v("refreshData321","更新pos 1==");
        }
        // Repeats the collapse without checking login, so a "gone" item is hidden for logged-in
        // users too; because both branches set params and visibility, a recycled holder does not
        // carry over the previous item's state when remarks is "visible" or "gone".
        if (mLists.get(position).getRemarks().equals("gone")){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            ((TapViewHolder) holder).view.findViewById(R.id.rl_yoyo).setLayoutParams(layoutParams);
            ((TapViewHolder) holder).view.setVisibility(View.GONE);
            Log.v("refreshData321","更新pos 2==");
        }


    }


}

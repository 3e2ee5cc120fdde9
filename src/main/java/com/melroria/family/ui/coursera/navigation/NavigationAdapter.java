/*
 * Supplies one focusable tile per NavigationBean to the navigation row through the OpenPresenter
 * contract, with GeneralAdapter as the wrapper that holds it. Binding sets the label, a focus
 * listener that swaps backgrounds, a one-time delayed focus request and a click handler. The
 * CourseraNavActivity entry is treated as the current screen: it gets its own pair of backgrounds,
 * takes the initial focus, and only shows a toast when clicked.
 */
package com.melroria.family.ui.coursera.navigation;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.model.NavigationBean;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.coursera.CourseraNavActivity;
import com.melroria.family.utils.ToastUtils;
import com.melroria.family.utils.helper.Logger;

import java.util.ArrayList;

public class NavigationAdapter extends OpenPresenter {
    public static final String TAG = "NavigationAdapter";
    private ArrayList<NavigationBean> mData;
    private Context mContext;
    private GeneralAdapter mAdapter;
    private LayoutInflater mInflater;
    /**
     * Cleared after the first bind of the CourseraNavActivity entry, so the initial focus request
     * runs once per adapter instance and not on every rebind of a recycled tile.
     */
    private boolean first = true;
    private boolean isFinish = false;
    public NavigationAdapter(Context context, ArrayList<NavigationBean> data) {
        mContext = context;
        mData = data;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }


    public ArrayList<NavigationBean> getmData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_boll, parent, false);
        return new NavigationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final NavigationBean bean = mData.get(position);
        ((NavigationViewHolder)viewHolder).labelText.setText(bean.getName());
        // A new listener is attached on every bind and replaces the old one, so a recycled view
        // always reacts for the bean now at its position.
        viewHolder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Class objects are compared by reference, so only an entry whose class is
                    // exactly CourseraNavActivity gets the category drawables; every other entry
                    // uses the default pair.
                    if (bean.getClazz() == CourseraNavActivity.class) {
                        viewHolder.view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_category_focused));
                    }
                    else {
                        viewHolder.view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_category_default_focused));
                    }
                } else {
                    if (bean.getClazz() == CourseraNavActivity.class) {
                        viewHolder.view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_category_selected));
                    }
                    else {
                        viewHolder.view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_category_default));
                    }
                }
            }
        });
        if (first && bean.getClazz() == CourseraNavActivity.class) {
            first = false;
            // The 250 ms delay moves the focus request past the current bind and layout pass. The
            // view is made focusable first so that requestFocus can succeed whatever the layout
            // declares.
            viewHolder.view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.view.setFocusable(true);
                    viewHolder.view.setFocusableInTouchMode(true);
                    viewHolder.view.requestFocus();
                    Logger.i(TAG, "requestFocus run mIvEvents");
                }
            }, 250);
        }
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getClazz() == CourseraNavActivity.class) {
                    ToastUtils.showToast("已经在唷唷学堂");
                } else {
                    // Worked cases: a login-flagged entry opens MainTapActivity when Preferences
                    // reports a login and opens the QR login screen otherwise. An entry without
                    // the flag opens MainTapActivity directly. The bean's own class matters only
                    // for the toast case above.
                    if (bean.isLogin()) {
                        if (Preferences.isLogin()) {
                            mContext.startActivity(new Intent(mContext, MainTapActivity.class));
                        } else {
                            QRCodeActivity.actionStartLogin(mContext);
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, MainTapActivity.class));
                    }
                }
            }
        });
    }
}

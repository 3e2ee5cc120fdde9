/*
 * Shows page labels as RecyclerView rows and wires each row for D-pad navigation. When a row gains
 * focus, its bound position is passed to the callback registered under "get_focus_center" in
 * CallbackManager. A D-pad right press posts a PageRightEvent on RxBus, and a click goes to the
 * OnItemClickListener. Row 0 gets a different background selector from the other rows. While the
 * application's onTouchTag flag is set, rows are made unable to take focus.
 */
package com.melroria.family.ui.coursera.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.BaseApplication;
import com.melroria.family.event.PageRightEvent;
import com.melroria.family.k12.R;
import com.melroria.family.utils.RxBus;

import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

import java.util.ArrayList;

public class PageAdapter extends RecyclerView.Adapter<PageAdapter.LessonViewHolder> {
    int selectPos = 0;
    private Context mContext;
    private ArrayList<String> pages;
    private LayoutInflater layoutInflater;

    public PageAdapter(Context context, ArrayList<String> datas, int selectPos) {
        this.layoutInflater = LayoutInflater.from(context);
        this.pages = datas;
        this.mContext = context;
        this.selectPos = selectPos;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params are built for
        // the RecyclerView, which attaches the view itself.
        View itemView = this.layoutInflater.inflate(R.layout.item_page, parent, false);
        return new LessonViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(final LessonViewHolder holder, final int position) {
        // While onTouchTag is true, rows cannot take focus, so the focus and key listeners below
        // get no events from them; the click listener still works.
        if (BaseApplication.getInstance().onTouchTag) {
            holder.itemView.setFocusableInTouchMode(false);
            holder.itemView.setFocusable(false);
        }
        final String page = this.pages.get(position);
        holder.lessonPageText.setText(page);
        if (position == 0) {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices keep the
            // background set in the layout.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.itemView.findViewById(R.id.frame_content).setBackground(mContext.getResources().getDrawable(R.drawable.common_page_item_selector));
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.itemView.findViewById(R.id.frame_content).setBackground(mContext.getResources().getDrawable(R.drawable.common_right_angle_selector));
            }
        }
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The callback is looked up again on every focus gain. If nothing is
                    // registered under this key, the focus change does nothing further. The
                    // position passed is the one captured at bind time.
                    IGlobalCallback callback = CallbackManager.getInstance().getCallback("get_focus_center");
                    if (callback != null) {
                        callback.executeCallback(position);
                    }
                }
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the DOWN press of D-pad right is consumed. Returning true stops the default
                // move of focus to the right, while key-up and all other keys return false and get
                // normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            RxBus.sendMessage(new PageRightEvent());
                            return true;
                    }
                }
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the click happens, so it is the row's current layout position rather
                // than the position captured at bind time.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, page, pos);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never calls get on it.
        if (this.pages == null) {
            return 0;
        } else {
            return this.pages.size();
        }
    }

    class LessonViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused on every bind.
         */
        private TextView lessonPageText;

        LessonViewHolder(View itemView) {
            super(itemView);
            this.lessonPageText = itemView.findViewById(R.id.lesson_page);
        }
    }

    /**
     * Null until setOnItemClickListener is called, and onClick uses it directly.
     */
    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, String page, int position);
    }
}

package com.melroria.family.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView whose CustomAdapter keeps a typed list, inflates one item layout, and tracks which
 * item holds D-pad focus.
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adapter over mData. Subclasses name the item layout and holder and bind the data; by default
     * binding also makes the item focusable, reports focus to focusStatus/normalStatus, keeps
     * focusItemPosition (-1 while no item has focus) and lastFocusItemPosition, and passes clicks
     * and long clicks to the listener set before the bind.
     */
    public abstract static class CustomAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public interface OnItemClickListener {
            void onItemClick(View itemView, int position);

            void onItemLongClick(View itemView, int position);
        }

        protected Context mContext;
        protected LayoutInflater mInflater;
        protected List<T> mData = new ArrayList<T>();
        protected OnItemClickListener mListener;
        protected int focusItemPosition = -1;
        protected int lastFocusItemPosition = -1;

        protected CustomAdapter() {
        }

        public CustomAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        public CustomAdapter(Context context, List<T> data) {
            this(context);
            mData = data;
        }

        protected abstract RecyclerView.ViewHolder onSetViewHolder(View view);

        protected abstract int onSetItemLayout();

        protected abstract void onSetItemData(RecyclerView.ViewHolder holder, int position);

        protected abstract void onItemGetNormal(View itemView, int position);

        public abstract void onItemFocus(View itemView, int position);

        protected abstract int getCount();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onSetViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(onSetItemLayout(), parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            onSetItemData(holder, position);
            holder.itemView.setFocusable(true);
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusStatus(v, position);
                        focusItemPosition = position;
                        lastFocusItemPosition = position;
                    } else {
                        normalStatus(v, position);
                        focusItemPosition = -1;
                    }
                }
            });
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(v, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mListener.onItemLongClick(v, position);
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return getCount();
        }

        /** An item's id is its position, for the adapters that ask for stable ids. */
        @Override
        public long getItemId(int position) {
            return position;
        }

        protected void focusStatus(View itemView, int position) {
            onItemFocus(itemView, position);
        }

        protected void normalStatus(View itemView, int position) {
            onItemGetNormal(itemView, position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mListener = listener;
        }

        public List<T> getData() {
            return mData;
        }

        /**
         * Replaces the list; the caller notifies the change.
         */
        public void setData(List<T> data) {
            mData = data;
        }

        /**
         * Position of the item holding focus, or -1 while none does.
         */
        public int getFocusItemPosition() {
            return focusItemPosition;
        }

        /**
         * Position of the item that last held focus, or -1 before any has.
         */
        public int getLastFocusItemPosition() {
            return lastFocusItemPosition;
        }
    }
}

package com.melroria.family.func;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * RecyclerView adapter that leaves items to an OpenPresenter: each RecyclerView holder wraps the
 * holder the presenter created, and binding passes that holder back to the presenter.
 */
public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.ViewHolder> {

    private final OpenPresenter mPresenter;

    public GeneralAdapter(OpenPresenter presenter) {
        mPresenter = presenter;
        presenter.setAdapter(this);
    }

    @Override
    public int getItemCount() {
        return mPresenter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mPresenter.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mPresenter.onCreateViewHolder(parent, viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mPresenter.onBindViewHolder(holder.getViewHolder(), position);
    }

    /**
     * The RecyclerView holder of one item, wrapping the presenter's holder of the same view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final OpenPresenter.ViewHolder mViewHolder;

        public ViewHolder(OpenPresenter.ViewHolder viewHolder) {
            super(viewHolder.view);
            mViewHolder = viewHolder;
        }

        public OpenPresenter.ViewHolder getViewHolder() {
            return mViewHolder;
        }
    }
}

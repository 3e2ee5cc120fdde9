package com.melroria.family.func;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items of a GeneralAdapter: their count and view types, and holders it creates and
 * binds. The GeneralAdapter built on a presenter hands itself to setAdapter.
 */
public abstract class OpenPresenter {

    /**
     * Called once by the GeneralAdapter built on this presenter, so the presenter can notify it of
     * data changes.
     */
    public void setAdapter(GeneralAdapter adapter) {
    }

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    /**
     * Holds one item view; subclasses keep the child views they bind.
     */
    public static class ViewHolder {
        public View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }
}

/*
 * Turns a list of Coursera items into image tiles. onCreateViewHolder inflates item_common_main
 * into a ViewHolder that finds its ImageView. onBindViewHolder reads the item's current image URL
 * from the inherited mData and passes it to setImage, which loads it through Picasso.
 */
package com.melroria.family.ui.share_coursera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.base.BaseOpenPresenter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.model.Coursera;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

public class ShareCourseraRvPresenter extends BaseOpenPresenter<Coursera> {

    public ShareCourseraRvPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_common_main, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder viewHolder, int position) {
        // The cast holds because every holder this presenter binds comes from its own
        // onCreateViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        String imageUrl = mData.get(position).getCurrImg();
        setImage(holder.itemView, imageUrl, 322, 501);
    }

    public static class ViewHolder extends OpenPresenter.ViewHolder {
        ImageView itemView;

        public ViewHolder(View view) {
            super(view);
            itemView = (ImageView) view.findViewById(R.id.itemView);
            // Pressing up from this tile moves focus to the view with id yygx.
            itemView.setNextFocusUpId(R.id.yygx);
        }
    }

    private void setImage(ImageView view, String imageUrl, int w, int h) {
        // With an empty URL nothing is loaded, so a recycled view keeps showing the image it had
        // before.
        if (!ImageHelper.isEmpty(imageUrl)) {
            // Picasso shows image_loading_round while the image loads and again if loading fails,
            // and it runs the result through RoundCornerTransform before displaying it.
            Picasso.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.drawable.image_loading_round)
                    .error(R.drawable.image_loading_round)
                    .transform(new RoundCornerTransform(15, 0, HalfType.ALL))
                    .into(view);
        }
    }
}

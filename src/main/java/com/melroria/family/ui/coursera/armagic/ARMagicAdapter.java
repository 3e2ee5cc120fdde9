/*
 * Binds ARLabelBean items to cards that show a rounded, cropped cover picture, and clears the
 * image when a label has no picture. Each bind installs a focus listener that records the
 * bind-time position for isFirstPosition and isLastPosition. Each bind also installs a click
 * listener that passes the current layout position to the listener from setOnItemClickListener,
 * which must be set before any click. The holder keeps a copy of its inflated layout params, so
 * non-last items can be reset when a recycled holder was last bound at the end.
 */
package com.melroria.family.ui.coursera.armagic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.ARLabelBean;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ARMagicAdapter extends RecyclerView.Adapter<ARMagicAdapter.MakerViewHolder> {

    private Context mContext;
    private ArrayList<ARLabelBean> arLabels;
    private LayoutInflater layoutInflater;
    private int focusedItemPosition = 0;
    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, ARLabelBean arLabelBean, int position);
    }

    public ARMagicAdapter(Context context, ArrayList<ARLabelBean> arLabels) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        this.arLabels = arLabels;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_fragment_ar, parent, false);
        return new MakerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MakerViewHolder holder, final int position) {
        final ARLabelBean arLabel = arLabels.get(position);

        if (!TextUtils.isEmpty(arLabel.getPicture())) {
            String url = ImageHelper.getUrlJoinAndThumAndCrop(arLabel.getPicture(), (int) mContext.getResources().getDimension(R.dimen.my_px_567), (int) mContext.getResources().getDimension(R.dimen.my_px_242));
            Picasso.with(mContext).load(url).transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_36), 0, HalfType.ALL)).into(holder.coverImage);
        } else {
            // Cancelling first stops an earlier load for this recycled holder from landing after
            // the image has been cleared.
            Picasso.with(mContext).cancelRequest(holder.coverImage);
            holder.coverImage.setImageDrawable(null);
        }

        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    // Unlike the click handler, this records the position captured when the card
                    // was bound.
                    setFocusedItemPosition(position);
                }
            }
        });

        // The last card gets wrap-content FrameLayout params with zero margins.
        if (position == getItemCount() - 1) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);

            holder.itemView.setLayoutParams(lp);

        } else {
            // A fresh copy on each bind keeps defaultParams from being shared with the view and
            // changed through it.
            holder.itemView.setLayoutParams(new ViewGroup.MarginLayoutParams(holder.defaultParams));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, arLabel, position);
            }
        });

    }

    private void setFocusedItemPosition(int position) {
        focusedItemPosition = position;
    }

    public int getFocusedItemPosition() {
        return focusedItemPosition;
    }

    /**
     * With three labels, focus on index 2 gives true; because focusedItemPosition starts at 0,
     * both checks are true with one label before any focus.
     */
    public boolean isLastPosition() {
        return getFocusedItemPosition() == getItemCount() - 1;
    }

    public boolean isFirstPosition() {
        return getFocusedItemPosition() == 0;
    }

    @Override
    public int getItemCount() {
        return arLabels.size();
    }

    static class MakerViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView nameText;
        ViewGroup.MarginLayoutParams defaultParams;

        MakerViewHolder(View itemView) {
            super(itemView);
            // Inflating with the parent but without attaching gives the view RecyclerView params,
            // which extend MarginLayoutParams, so the cast holds.
            defaultParams = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) itemView.getLayoutParams());
            itemView.setPadding((int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()));
            coverImage = itemView.findViewById(R.id.cover_image);
            nameText = itemView.findViewById(R.id.coursera_name);
            // The cover is 567 by 242 units, the same size requested in the image URL, and it is
            // placed with no gravity.
            LayoutParamUtils.getInstances().setFrameLayoutParams(567, 242, Gravity.NO_GRAVITY, coverImage);
        }
    }

}

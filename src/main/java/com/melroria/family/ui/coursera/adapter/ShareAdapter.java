/*
 * Binds ShareLabel items to cards that show a cover image and the title framed by # signs, and
 * swaps between a blurred and a sharp cover as focus moves. Each bind installs a focus listener
 * that stores the focused layout position in focusedItemPosition. isFirstPosition and
 * isLastPosition read that position back for callers. Clicks are forwarded to the listener given
 * to setOnItemClickListener, so it must be set before any card can be clicked.
 */
package com.melroria.family.ui.coursera.adapter;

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
import com.melroria.family.model.ShareLabel;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    private Context mContext;
    private ArrayList<ShareLabel> shareLabels;
    private LayoutInflater layoutInflater;
    /**
     * Starts at 0, so before any card gains focus isFirstPosition reports true, and with a single
     * item isLastPosition does too.
     */
    private int focusedItemPosition = 0;
    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, ShareLabel shareLabel, int position);
    }

    public ShareAdapter(Context context, ArrayList<ShareLabel> shareLabels) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        this.shareLabels = shareLabels;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_fragment_share, parent, false);
        return new ShareViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ShareViewHolder holder, final int position) {
        final ShareLabel shareLabel = shareLabels.get(position);

        if (!TextUtils.isEmpty(shareLabel.getTopicImg())) {
            // Cards start with the blurred variant so unfocused items look blurred from the first
            // bind. Width and height are the my_px_567 and my_px_242 dimensions in pixels,
            // the same size used in every load of this adapter.
            String url = ImageHelper.getThumAndCropAndBlur(shareLabel.getTopicImg(), (int) mContext.getResources().getDimension(R.dimen.my_px_567), (int) mContext.getResources().getDimension(R.dimen.my_px_242));
            // This first load rounds the corners with the my_px_30 dimension, while the loads made
            // on focus changes use my_px_36.
            Picasso.with(mContext).load(url).transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_30), 0, HalfType.ALL)).into(holder.coverImage);
        }
        // A title of Cats is shown as #Cats#; the label read here is the same one held in
        // shareLabel.
        holder.nameText.setText("#" + shareLabels.get(position).getTitle() + "#");

        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // the focused item shows the sharp cover, the others a blurred one
                if (hasFocus) {
                    // The layout position is read when focus arrives rather than taken from the
                    // bind, so the stored index follows the card if items have shifted since it
                    // was bound.
                    setFocusedItemPosition(holder.getLayoutPosition());
                    String url = ImageHelper.getUrlJoinAndThumAndCrop(shareLabel.getTopicImg(), (int) mContext.getResources().getDimension(R.dimen.my_px_567), (int) mContext.getResources().getDimension(R.dimen.my_px_242));
                    Picasso.with(mContext).load(url).transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_36), 0, HalfType.ALL)).into(holder.coverImage);

                } else {
                    // Losing focus reloads the blurred variant, so a card goes back to the blurred
                    // look once focus moves away.
                    String url = ImageHelper.getThumAndCropAndBlur(shareLabel.getTopicImg(), (int) mContext.getResources().getDimension(R.dimen.my_px_567), (int) mContext.getResources().getDimension(R.dimen.my_px_242));
                    Picasso.with(mContext).load(url).transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_36), 0, HalfType.ALL)).into(holder.coverImage);
                }
            }
        });

        // Holders are recycled, so both branches must set params: the last card gets wrap-content
        // FrameLayout params with zero margins, and every other card gets the same params the
        // holder constructor applied, which undoes zero-margin params left over from an earlier
        // bind as the last item.
        if (position == getItemCount() - 1) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);

            holder.itemView.setLayoutParams(lp);

        } else {
            LayoutParamUtils.getInstances().setRecyclerViewParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT, 0, 12, holder.itemView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so the listener gets the card's current
                // index rather than the one captured at bind.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, shareLabel, position);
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
     * With five labels, focus on index 4 gives true; with an empty list getItemCount() - 1 is -1,
     * so this is false.
     */
    public boolean isLastPosition() {
        return getFocusedItemPosition() == getItemCount() - 1;
    }

    public boolean isFirstPosition() {
        return getFocusedItemPosition() == 0;
    }

    @Override
    public int getItemCount() {
        return shareLabels.size();
    }

    static class ShareViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView nameText;

        ShareViewHolder(View itemView) {
            super(itemView);
            LayoutParamUtils.getInstances().setRecyclerViewParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT, 0, 12, itemView);
            coverImage = itemView.findViewById(R.id.cover_image);
            nameText = itemView.findViewById(R.id.tv_name);
            // The cover is fixed at 567 by 242 units, matching the dimensions used for the image
            // URLs, and is centred in its frame.
            LayoutParamUtils.getInstances().setFrameLayoutParams(567, 242, Gravity.CENTER, coverImage);
            // Padding of 2 units scaled by getScale goes on every side; with a scale of 1.5, each
            // side gets (int) 3.0 = 3 pixels.
            itemView.setPadding((int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()));
        }
    }

}

/*
 * Binds Coursera items into focusable cards with a rounded cover, name and pricing badge, and adds
 * key handling that can send D-pad up from a card to the activity's tv_share view. The badge is
 * chosen by the same ordered checks as the other course adapters. Two adapter fields keep key
 * codes across all cards, so redirecting alternates: an up press that jumps to tv_share is
 * consumed, and the next up press from a card, if nothing else came between, is left to normal
 * focus search. Clicks go to the OnItemClickListener, which must be set before use.
 */
package com.melroria.family.func.sharecoursera.present;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class JingShiAdapter extends RecyclerView.Adapter<JingShiAdapter.MakerViewHolder> {
    /**
     * Code of the last key pressed down on any card; it lives on the adapter, so every holder
     * shares it.
     */
    private int downFlag1;
    /**
     * Decides whether the next up press is redirected; starting at 0, which is neither up nor
     * down, makes the first up press jump to tv_share.
     */
    private int downFlag2;

    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<Coursera> courseras;
    private OnItemClickListener mOnItemClickLitener;

    public JingShiAdapter(Context context, ArrayList<Coursera> courseras) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.courseras = courseras;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera Coursera, int Position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_expert_share, parent, false);

        MakerViewHolder viewHolder = new MakerViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MakerViewHolder holder, int position) {
        final Coursera coursera = courseras.get(position);

        // The first crop dimension is my_px_567, the only sizing difference from ExpertAdapter's
        // covers.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(),
                mContext.getResources().getDimensionPixelSize(R.dimen.my_px_567),
                mContext.getResources().getDimensionPixelSize(R.dimen.my_px_242));
        Picasso.with(mContext)
                .load(url)
                .transform(new RoundCornerTransform(
                        mContext.getResources().getDimensionPixelSize(R.dimen.my_px_19), 0, HalfType.ALL))
                .into(holder.coverImage);

        holder.nameText.setText("" + coursera.getCurrName());

        // First match wins: free icon for a VIP course with a VIP user, then the limited-time free
        // or discount tag, then the free icon for any VIP course, then a buy icon when priced,
        // else hidden.
        if (coursera.getVip() == 1 && ApiClient.isVip()) {
            // Each branch sets visibility because recycled holders may still be GONE from an
            // earlier item.
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        } else if (coursera.isFavourableEnable()) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            if (coursera.isFavourableFree()) {
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
            } else {
                holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
            }
        } else if (coursera.getVip() == 1) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
        } else if (coursera.getVip() != 1 && coursera.getCurrPrice() != 0) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_unvip_buy));
        } else {
            holder.badgeImage.setVisibility(View.GONE);
        }

        holder.itemView.setFocusable(true);
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events update the flags; other actions go to default handling.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                downFlag1 = keyCode;
                Log.v("itemviewdownflag=", "downflag1 ==" + downFlag1);
                Log.v("itemviewdownflag=", "downflag2 ==" + downFlag2);
                // Requires mContext to be an Activity whose layout holds tv_share. Trace from
                // flag2 = 0: up jumps and sets flag2 to 19; if focus returns and up is pressed
                // again, flag2 is 19, so it becomes 20 and the press goes to default handling; the
                // next up then jumps again.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Moving up from this row jumps to the share button
                    if (downFlag2 != KeyEvent.KEYCODE_DPAD_UP) {
                        ((Activity) mContext).findViewById(R.id.tv_share).requestFocus();
                        // Storing 19 here means the next up press is not redirected.
                        downFlag2 = downFlag1;
                        // Consuming the event keeps the default focus search from moving focus as
                        // well.
                        return true;
                    }
                    if (downFlag2 == KeyEvent.KEYCODE_DPAD_UP) {
                        downFlag2 = KeyEvent.KEYCODE_DPAD_DOWN;//20
                    } else {
                        downFlag2 = downFlag1;
                    }

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down turns 20 into 19 and anything else into 20; two down presses from 0
                    // leave 19, after which an up press is not redirected.
                    if (downFlag2 == KeyEvent.KEYCODE_DPAD_DOWN) {
                        downFlag2 = KeyEvent.KEYCODE_DPAD_UP;//19
                    } else {
                        downFlag2 = downFlag1;
                    }
                } else {
                    // Any other key stores its own code, so the following up press jumps to
                    // tv_share.
                    downFlag2 = downFlag1;
                }
                // Returning false lets default handling move focus for every key except a
                // redirected up press.
                return false;
            }
        });

        // Empty, so focus changes alter nothing on the card; focus movement is driven only by the
        // key listener above.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at click time so the reported position matches the card's current place.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseras.size();
    }

    static class MakerViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        ImageView badgeImage;
        TextView nameText;

        MakerViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.cover_image);
            badgeImage = (ImageView) view.findViewById(R.id.coursera_badge);
            nameText = (TextView) view.findViewById(R.id.coursera_name);
        }
    }

}

/*
 * Binds makers into cards that show a circular avatar, a name and a title. The card frames,
 * padding and text sizes are scaled through LayoutParamUtils. Focus only switches the title
 * between an endless marquee and an end ellipsis. Clicks pass the maker and the holder's current
 * layout position to the listener set through setOnItemClickListener.
 */
package com.melroria.family.ui.coursera.maker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.Maker;
import com.melroria.family.utils.CircleTransform;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MakerAdapter extends RecyclerView.Adapter<MakerAdapter.MakerViewHolder> {

    /**
     * Shared with the caller and read on every bind; getItemCount takes its size directly.
     */
    private ArrayList<Maker> makers;
    private Context mContext;
    private LayoutInflater layoutInflater;

    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, Maker maker, int position);
    }

    public MakerAdapter(Context context, ArrayList<Maker> makers) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.makers = makers;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_fragment_maker, parent, false);
        return new MakerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MakerViewHolder holder, final int position) {
        final Maker maker = makers.get(position);
        holder.nameText.setText(maker.name);
        holder.titleText.setText(maker.title);
        // With a single argument, setTextSize takes scaled pixels. At a scale of 1.5 the name is
        // 33 sp and the title 27 sp after truncation.
        holder.nameText.setTextSize((int) (22 * LayoutParamUtils.getInstances().getScale()));
        holder.titleText.setTextSize((int) (18 * LayoutParamUtils.getInstances().getScale()));

        // The avatar view is sized 120 by 120 through LayoutParamUtils. The thumbnail is requested
        // at DisplayUtil.dip2px of 120 on each side, and Picasso then passes it through
        // CircleTransform.
        LayoutParamUtils.getInstances().setLayoutParams(120, 120, holder.avatarImage);
        String avatar = ImageHelper.getUrlJoinAndThumAndCrop(maker.picture,
                DisplayUtil.dip2px(mContext,120),
                DisplayUtil.dip2px(mContext,120));
        Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(holder.avatarImage);

        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only the title reacts to focus: an endless marquee while focused, which needs
                // the view selected, and a plain end ellipsis once focus leaves. The name looks
                // the same in both states.
                if (b) {
                    holder.titleText.setMarqueeRepeatLimit(-1);
                    holder.titleText.setSelected(true);
                    holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {

                    holder.titleText.setMarqueeRepeatLimit(0);
                    holder.titleText.setSelected(false);
                    holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time from the holder, not from the value bound
                // with the listener.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, maker, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return makers.size();
    }

    static class MakerViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, titleText;
        ImageView bgAvatarImage;
        ImageView avatarImage;
        LinearLayout llContent;

        MakerViewHolder(View itemView) {
            super(itemView);
            LayoutParamUtils.getInstances().setRecyclerViewParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, 12, itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            titleText = (TextView) itemView.findViewById(R.id.title);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            bgAvatarImage = (ImageView) itemView.findViewById(R.id.bg_avatar);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar);

            // Each side gets 2 scaled units, truncated to int, so 3 pixels at a scale of 1.5.
            itemView.setPadding((int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()),
                    (int) (2 * LayoutParamUtils.getInstances().getScale()), (int) (2 * LayoutParamUtils.getInstances().getScale()));

            // The background image and the content column share the same 275 by 340 frame. The
            // content is centered while the background keeps no gravity, so the text block sits
            // centered over the background.
            LayoutParamUtils.getInstances().setFrameLayoutParams(275, 340, Gravity.NO_GRAVITY, bgAvatarImage);
            LayoutParamUtils.getInstances().setFrameLayoutParams(275, 340, Gravity.CENTER, llContent);
        }

    }


}

/*
 * Binds a list of AgeTag entries into RecyclerView cards that show only a rounded, cropped tag
 * image, and reports clicks to one listener. onCreateViewHolder inflates a card and the holder
 * caches its two views, then onBindViewHolder fills them and attaches focus, click and key
 * listeners. The key listener keeps its state in two adapter-wide fields, so the pattern of D-pad
 * up and down events is shared by every card rather than tracked per card. setOnItemClickListener
 * must be called before any card is clicked, since the click handler calls the listener without a
 * null check.
 */
package com.melroria.family.ui.coursera.agetag;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.k12.R;
import com.melroria.family.model.AgeTag;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.camera.util.DisplayUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class AgeTagAdapter extends RecyclerView.Adapter<AgeTagAdapter.AgeTagViewHolder> {
    /**
     * Backing list, read by position on every bind and count; the constructor keeps the caller's
     * reference rather than a copy.
     */
    private ArrayList<AgeTag> ageTags;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Key code of the latest key event seen by any card.
     */
    private int downFlag1;
    /**
     * State flag for the D-pad logic in onKey; it starts at 0, which matches neither DPAD_UP nor
     * DPAD_DOWN, so the first UP event moves focus.
     */
    private int downFlag2;

    public AgeTagAdapter(Context context, ArrayList<AgeTag> ageTags) {
        this.mContext = context;
        this.ageTags = ageTags;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public AgeTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_fragment_agetag, parent, false);
        AgeTagViewHolder ageTagViewHolder = new AgeTagViewHolder(view);
        return ageTagViewHolder;
    }

    @Override
    public void onBindViewHolder(AgeTagViewHolder holder, int position) {
        final AgeTag ageTag = ageTags.get(position);
        holder.tagNameText.setText(ageTag.tagName);
        // The name is bound but hidden, so each card shows only its image.
        holder.tagNameText.setVisibility(View.GONE);
        // Without an image URL the card shows a fixed loading drawable and no Picasso request is
        // made.
        if (TextUtils.isEmpty(ageTag.tagImg)) {
            holder.tagImage.setImageResource(R.drawable.image_loading_round);
        } else {
            // The width and height passed here are 374 and 100 dp, converted to pixels for the
            // device density.
            String tempImageUrl = ImageHelper.getUrlJoinAndThumAndCrop(ageTag.tagImg, DisplayUtil.dip2px(mContext, 374), DisplayUtil.dip2px(mContext, 100));
            RequestCreator creator = Picasso.with(mContext).load(tempImageUrl);
            creator.placeholder(R.drawable.img_common_loading);
            creator.error(R.drawable.img_common_loading);
            // Corners are rounded with a 14 dp radius; the same loading image covers both the wait
            // and a failed load.
            creator.transform(new RoundCornerTransform(DisplayUtil.dip2px(mContext, 14), 0, HalfType.ALL));
            creator.into(holder.tagImage);
        }
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d("focus", "has focus " + v);
                } else {
                    Log.d("focus", "loss focus " + v);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because it can shift after inserts or
                // removals, while ageTag is the item captured at bind time.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, ageTag, pos);
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey runs for both the key-down and the key-up event of one press, and both
                // flags are shared by all cards, so every event on any card updates the same
                // state.
                downFlag1 = keyCode;
                Log.v("itemviewdownflag=", "downflag1 ==" + downFlag1);
                Log.v("itemviewdownflag=", "downflag2 ==" + downFlag2);
                // Trace for DPAD_UP from a fresh adapter: key-down finds downFlag2 = 0, moves
                // focus and sets it to UP, returning true; key-up finds UP, sets it to DOWN and
                // returns false; the next press repeats this, so only the key-down of each UP
                // press is consumed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (downFlag2 != KeyEvent.KEYCODE_DPAD_UP) {
                        // mContext must be an Activity; where its layout holds R.id.recyclerView
                        // (with at least two attached children) focus goes to the second attached
                        // view, not adapter position 1, else the key takes its normal course.
                        Activity activity = (Activity) mContext;
                        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerView);
                        if (recyclerView == null) return false;
                        View childView = recyclerView.getChildAt(1);
                        if (childView == null) return false;
                        childView.requestFocus();
                        // Records UP so the matching key-up event is not taken as a second focus
                        // move.
                        downFlag2 = downFlag1;
                        return true;
                    } else if (downFlag2 == KeyEvent.KEYCODE_DPAD_UP) {
                        // DOWN here only means "not UP", which re-arms the focus move for the next
                        // UP press.
                        downFlag2 = KeyEvent.KEYCODE_DPAD_DOWN;
                        return false;
                    } else {
                        downFlag2 = downFlag1;
                        return false;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (downFlag2 == KeyEvent.KEYCODE_DPAD_DOWN) {
                        downFlag2 = KeyEvent.KEYCODE_DPAD_UP;
                        return false;
                    } else {
                        downFlag2 = downFlag1;
                        return false;
                    }
                } else {
                    // Any other key stores its own code, which counts as "not UP" and re-arms the
                    // focus move.
                    downFlag2 = downFlag1;
                    return false;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ageTags.size();
    }

    /**
     * Caches the name and image views once per inflated card, so binds skip repeated view lookups.
     */
    static class AgeTagViewHolder extends RecyclerView.ViewHolder {
        TextView tagNameText;
        ImageView tagImage;

        AgeTagViewHolder(View itemView) {
            super(itemView);
            tagNameText = (TextView) itemView.findViewById(R.id.tag_name);
            tagImage = (ImageView) itemView.findViewById(R.id.tag_image);

        }
    }

    /**
     * Receives the card view, the item bound to it and its layout position at the time of the
     * click.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, AgeTag ageTag, int pos);
    }
}

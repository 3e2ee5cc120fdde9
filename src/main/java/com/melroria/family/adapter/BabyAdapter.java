/*
 * Binds BabyInfo entries to rows that show a child's avatar, name, age, gender icon and class. The
 * row whose student id matches the one stored in Preferences is marked as current. Clicks go to
 * the listener with the BabyInfo and the holder's current layout position.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.BabyInfo;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.helper.ImageHelper;

import java.util.ArrayList;

public class BabyAdapter extends RecyclerView.Adapter<BabyAdapter.BabyViewHolder> {
    private BabyAdapter.OnItemClickListener mOnItemClickLitener;
    private Context mContext;
    private ArrayList<BabyInfo> babyInfos;
    private LayoutInflater mInflater;

    public interface OnItemClickListener {
        void onItemClick(View view, BabyInfo babyInfo, int position);
    }

    public BabyAdapter(Context context, ArrayList<BabyInfo> babyInfos) {
        mContext = context;
        this.babyInfos = babyInfos;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(BabyAdapter.OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public BabyViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_baby, null);
        BabyViewHolder holder = new BabyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BabyViewHolder holder, final int position) {
        final BabyInfo babyInfo = babyInfos.get(position);
        // Compared on every bind, so notifyDataSetChanged moves the mark after the stored id
        // changes. getId() must not return null, since equals is called on it.
        if (babyInfo.getStudent().getId().equals(Preferences.getStudentId())){
            holder.currentBaby.setVisibility(View.VISIBLE);
        }else{
            holder.currentBaby.setVisibility(View.GONE);
        }
        holder.babyName.setText(babyInfo.getStudent().getName());
        holder.babyAge.setText(babyInfo.getStudent().getAge()+"岁");
        // Only sex "1" gets the girl icon; any other value, including null, gets the boy icon,
        // because the literal is the receiver of equals.
        if ("1".equals(babyInfo.getStudent().getSex())){
            holder.babyAge.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_girl,0);
        }else {
            holder.babyAge.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_boy,0);
        }
        String url = babyInfo.getStudent().getHead();
        // With no head URL a default round resource is loaded; otherwise the URL is requested as a
        // 360 by 360 cropped thumbnail.
        if (ImageHelper.isEmpty(url)) {
            ImageHelper.loadImageRoundRes(holder.babyAvatar);
        } else {
            url = ImageHelper.getUrlJoinAndThumAndCrop(url, 360, 360);
            ImageHelper.loadImageRound(url, holder.babyAvatar);
        }
        // A missing class hides the label, so a recycled holder shows no leftover class name.
        if (babyInfo.getTclass() != null){
            holder.babyClass.setText(babyInfo.getTclass().getClassName());
            holder.babyClass.setVisibility(View.VISIBLE);
        }else{
            holder.babyClass.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read at click time, so the position stays right after inserts or removals. The
                // listener is called without a null check and must be set before the first click.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, babyInfo,
                        position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return babyInfos.size();
    }

    /**
     * Views are looked up once per holder here, so binds reuse them instead of calling
     * findViewById each time.
     */
    static class BabyViewHolder extends RecyclerView.ViewHolder {
        ImageView currentBaby;
        ImageView babyAvatar;
        TextView babyName;
        TextView babyAge;
        TextView babyClass;

        BabyViewHolder(View itemView) {
            super(itemView);
            currentBaby = (ImageView)itemView.findViewById(R.id.current_baby_flag);
            babyAvatar = (ImageView)itemView.findViewById(R.id.baby_avatar);
            babyName = (TextView)itemView.findViewById(R.id.baby_name);
            babyAge = (TextView)itemView.findViewById(R.id.baby_age);
            babyClass = (TextView)itemView.findViewById(R.id.baby_class);
        }
    }
}

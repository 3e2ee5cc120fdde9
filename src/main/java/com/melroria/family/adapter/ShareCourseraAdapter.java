/*
 * Binds a list of courses to RecyclerView cells that show only the cover image, loaded by Picasso
 * from the course's image URL as given. Each cell is focusable. A click passes the cell, its
 * course and its current layout position to the listener from setOnItemClickListener, which must
 * be set before any cell is clicked.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.model.Coursera;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShareCourseraAdapter extends RecyclerView.Adapter<ShareCourseraAdapter.CourseraViewHolder> {
    private Context mContext;
    private ArrayList<Coursera> courseras;
    private OnItemClickListener mOnItemClickLitener;

    public ShareCourseraAdapter(Context context, ArrayList<Coursera> courseras) {
        mContext = context;
        // Held by reference; getItemCount and binding read this list directly.
        this.courseras = courseras;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public CourseraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_coursera, parent, false);
        return new CourseraViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CourseraViewHolder holder, int position) {
        final Coursera coursera = courseras.get(position);

        Picasso.with(mContext).load(coursera.getCurrImg()).into(holder.courseraImage);


        holder.itemView.setFocusable(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, while the Coursera is the one captured when
                // the cell was bound.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, coursera, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseras.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera coursera, int position);
    }

    /**
     * Caches the single image view, so binding does not repeat findViewById.
     */
    static class CourseraViewHolder extends RecyclerView.ViewHolder {
        private ImageView courseraImage;

        CourseraViewHolder(View itemView) {
            super(itemView);
            courseraImage = (ImageView) itemView.findViewById(R.id.coursera_image);
        }
    }
}

/*
 * Presents a course list through OpenPresenter, with one view type whose cell shows the course
 * cover loaded by Picasso. A click on the image goes to the listener from setOnItemClickListener,
 * along with the course and the position captured at bind. Each bind of position 0 asks focus for
 * that cell's image.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.model.Coursera;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShareCourseraPresenter extends OpenPresenter {
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickLitener;
    private ArrayList<Coursera> courseras;
    private GeneralAdapter mAdapter;

    public ShareCourseraPresenter(Context context, ArrayList<Coursera> courseras) {
        mContext = context;
        this.courseras = courseras;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Returns the same list object the presenter binds from, so a caller that changes it changes
     * what gets bound.
     */
    public ArrayList<Coursera> getCourseras() {
        return courseras;
    }

    @Override
    public int getItemCount() {
        return courseras.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses this one view type, so onBindViewHolder can cast each holder to
        // ShareCourseraViewHolder.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_coursera, parent, false);
        return new ShareCourseraViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ShareCourseraViewHolder.
        final ShareCourseraViewHolder holder = (ShareCourseraViewHolder) viewHolder;
        final Coursera coursera = courseras.get(position);

        Picasso.with(mContext).load(coursera.getCurrImg()).into(holder.courseraImage);

        holder.courseraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind, not one read at click time.
                mOnItemClickLitener.onItemClick(holder.courseraImage, coursera, position);
            }
        });

        // There is no once-only flag here, so each time position 0 is bound, its image asks for
        // focus again.
        if (position == 0) {
            holder.courseraImage.requestFocus();
        }
    }

    class ShareCourseraViewHolder extends ViewHolder {
        ImageView courseraImage;

        ShareCourseraViewHolder(View itemView) {
            super(itemView);
            courseraImage = (ImageView) itemView.findViewById(R.id.coursera_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Coursera coursera, int position);
    }
}

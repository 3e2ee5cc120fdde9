/*
 * Shows local images as a RecyclerView of rounded thumbnails, each with a date string. Binding
 * loads the image path through ImageLoader. It also sets a click that opens
 * LocalImagePagerActivity2 with the whole image list and the tapped index, so the pager can start
 * on that image. A position at or past the list size gets a hidden image and a transparent, empty
 * date instead.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.LocalImagePagerActivity2;
import com.melroria.family.model.LocalImage;
import com.melroria.family.utils.ImageLoader;
import com.melroria.family.view.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

public class RecyclePicturePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<List<String>> mUrl = new ArrayList<List<String>>();
    private ArrayList<LocalImage> images = new ArrayList<LocalImage>();
    private Context context;

    public RecyclePicturePickerAdapter(ArrayList<LocalImage> mList, Context context) {
        this.context = context;
        // Replaces the empty list from the field initializer with the caller's list, held by
        // reference.
        this.images = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_picker, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position < images.size()) {
            // Views are looked up on every bind, because ItemViewHolder keeps no references to
            // them.
            RoundImageView2 img = (RoundImageView2) holder.itemView.findViewById(R.id.img_item);
            TextView tvDay = (TextView) holder.itemView.findViewById(R.id.tv_day);
            ImageLoader.getInstance().loadImage(images.get(position).getImagepath(), img, false);
            tvDay.setText(images.get(position).getDatestr());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full LocalImage list goes under "urls" through
                    // putParcelableArrayListExtra, and the bound position goes under
                    // "selectposition".
                    Intent imgIntent = new Intent(context, LocalImagePagerActivity2.class);
                    imgIntent.putParcelableArrayListExtra("urls", images);
                    imgIntent.putExtra("selectposition",position);
                    context.startActivity(imgIntent);
                }
            });
        } else {
            // The image is made invisible and the date is blanked with alpha 0, so the cell keeps
            // its size without showing anything.
            RoundImageView2 img = (RoundImageView2) holder.itemView.findViewById(R.id.img_item);
            img.setVisibility(View.INVISIBLE);
            TextView tvDay = (TextView) holder.itemView.findViewById(R.id.tv_day);
            tvDay.setVisibility(View.VISIBLE);
            tvDay.setText("");
            tvDay.setAlpha(0);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);

        }
    }
}

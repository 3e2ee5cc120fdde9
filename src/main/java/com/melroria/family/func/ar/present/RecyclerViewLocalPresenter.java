/*
 * Binds a caller-supplied list of local images to picker cells, each showing its image through
 * ImageLoader and its date text, and opens a full-screen pager when a cell is tapped. The list is
 * held by reference and sets the item count. The adapter hands itself in through setAdapter and
 * then calls the create and bind methods, all with one view type.
 */
package com.melroria.family.func.ar.present;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.LocalImagePagerActivity2;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.classcircle.viewholder.ClassViewHolder2;
import com.melroria.family.model.LocalImage;
import com.melroria.family.utils.ImageLoader;
import com.melroria.family.view.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewLocalPresenter extends OpenPresenter {
    private GeneralAdapter mAdapter;
    private List<List<String>> mUrl=new ArrayList<>();
    private ArrayList<LocalImage> images=new ArrayList<>();
    private Context context;
    /**
     * Keeps the caller's list object itself, so later changes to it show up in getItemCount and
     * binding; the context is the one used to start the pager activity.
     */
    public RecyclerViewLocalPresenter(ArrayList<LocalImage> mList,Context context) {
        this.context=context;
        this.images=mList;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_picker, parent, false);
        return new ClassViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Positions inside the list get the image, the date and a click handler; any other
        // position takes the blank branch below.
        if (position<images.size()){
            RoundImageView2 img=viewHolder.view.findViewById(R.id.img_item);
            TextView tvDay=viewHolder.view.findViewById(R.id.tv_day);
            ImageLoader.getInstance().loadImage(images.get(position).getImagepath(), img, false);
            tvDay.setText(images.get(position).getDatestr());
            // A new listener is set on every bind, replacing the one from the cell's earlier item,
            // so a recycled cell opens the position it now shows.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent imgIntent = new Intent(context, LocalImagePagerActivity2.class);
                    // The whole list goes to the pager along with the tapped index, so the pager
                    // can open on that image and page through the others.
                    imgIntent.putParcelableArrayListExtra("urls", images);
                    imgIntent.putExtra("selectposition", position);
                    context.startActivity(imgIntent);
                }
            });
        }else {
            // Hides the image but leaves the day label visible, empty and fully transparent, so
            // the cell keeps its space while showing nothing.
            RoundImageView2 img=viewHolder.view.findViewById(R.id.img_item);
            img.setVisibility(View.INVISIBLE);
            TextView tvDay=viewHolder.view.findViewById(R.id.tv_day);
            tvDay.setVisibility(View.VISIBLE);
            tvDay.setText("");
            tvDay.setAlpha(0);
        }
    }

    public class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}

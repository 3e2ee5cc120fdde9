/*
 * Binds a list of Coursera items to course cards, one card per item, through a GeneralAdapter.
 * Every position uses one view type and the item_fragment_coursera layout. Binding loads a cropped
 * thumbnail with Picasso and formats the price. It also fills in the name, usage count, tips and
 * teacher, shows or hides the VIP label, and swallows down D-pad presses on the card.
 */
package com.melroria.family.func.babycourse.present;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babycourse.viewholder.CourseViewHolder;
import com.melroria.family.model.Coursera;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecyclerViewPresenter extends OpenPresenter {
    private ArrayList<Coursera> courseras;
    private GeneralAdapter mAdapter;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list itself; getCourseras returns that same instance.
     */
    public RecyclerViewPresenter(Context context, ArrayList<Coursera> courseras) {
        this.mContext = context;
        this.courseras = courseras;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    public ArrayList<Coursera> getCourseras() {
        return courseras;
    }

    @Override
    public int getItemCount() {
        return courseras.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one kind of card exists, so every position reports type 0.
        return 0;
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_coursera, parent, false);
        CourseViewHolder holder = new CourseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder viewHolder, int position) {

        CourseViewHolder holder = (CourseViewHolder) viewHolder;

        Coursera coursera = courseras.get(position);
        // The image URL asks for a thumbnail cropped to two dimension sizes, each truncated from
        // float pixels to an int.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(),
                (int) mContext.getResources().getDimension(R.dimen.my_px_422), (int) mContext.getResources().getDimension(R.dimen.my_px_442));

        // Picasso shows the loading image both while fetching and when loading fails, and applies
        // the transform before setting the result on courseraImage.
        Picasso.with(mContext)
                .load(url)
                .placeholder(R.mipmap.ic_coursera_loading)
                .error(R.mipmap.ic_coursera_loading)
                .transform(new RoundCornerTransform(10, 0, HalfType.TOP))
                .into(holder.courseraImage);

        // Price is stored in cents; free courses show no price
        if (coursera.getCurrPrice() == 0) {
            holder.courseraPriceText.setVisibility(View.GONE);
        } else {
            holder.courseraPriceText.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("#0.00");
            // Dividing by 100.0 gives a double, and #0.00 keeps two decimals with at least one
            // whole digit, so 1990 shows as "￥ 19.90" and 5 as "￥ 0.05".
            holder.courseraPriceText.setText("￥ " + df.format(coursera.getCurrPrice() / 100.0));
        }

        // An empty name leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(coursera.getCurrName())) {
            holder.courseraNameText.setText(coursera.getCurrName());
        }

        holder.signedText.setText(String.valueOf(coursera.getUsageCount()));

        // Only a vip value of exactly 1 shows the label; every other value hides it, so a reused
        // card never keeps a label left from an earlier course.
        if (coursera.getVip() == 1) {
            holder.vipCourseraLabelImage.setVisibility(View.VISIBLE);
        } else {
            holder.vipCourseraLabelImage.setVisibility(View.GONE);
        }

        // An empty tip or teacher name clears the text rather than skipping it, so a reused card
        // does not keep the previous course's text.
        if (!TextUtils.isEmpty(coursera.getTips())) {
            holder.lessonTipsText.setText(coursera.getTips());
        } else {
            holder.lessonTipsText.setText("");
        }

        if (!TextUtils.isEmpty(coursera.getTeacherName())) {
            holder.teacherNameText.setText(coursera.getTeacherName());
        } else {
            holder.teacherNameText.setText("");
        }

        holder.view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the press and the release of DPAD_DOWN are consumed, so focus cannot move
                // down from a card; other keys return false and are handled as usual.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
                return false;
            }
        });

    }

}

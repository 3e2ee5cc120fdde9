/*
 * Holds the views of one baby row, found once by id in the inflated item so that binding code can
 * set them through public fields.
 */
package com.melroria.family.func.babymanage.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class BabyViewHolder extends OpenPresenter.ViewHolder {

    public ImageView currentBaby;
    public ImageView babyAvatar;
    public TextView babyName;
    public TextView babyAge;
    public TextView babyClass;
    public TextView tips;
    public FrameLayout frameItem;

    /**
     * frameItem is the view that RecyclerViewPresenter passes to its item click listener; a cast
     * fails if a view id maps to another widget type.
     */
    public BabyViewHolder(View itemView) {

        super(itemView);
        currentBaby = (ImageView) itemView.findViewById(R.id.current_baby_flag);
        babyAvatar = (ImageView) itemView.findViewById(R.id.baby_avatar);
        babyName = (TextView) itemView.findViewById(R.id.baby_name);
        babyAge = (TextView) itemView.findViewById(R.id.baby_age);
        babyClass = (TextView) itemView.findViewById(R.id.baby_class);
        frameItem = (FrameLayout) itemView.findViewById(R.id.baby_frame);
        tips = (TextView) itemView.findViewById(R.id.tips);
    }
}

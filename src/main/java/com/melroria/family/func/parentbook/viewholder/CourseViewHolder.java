/*
 * Looks up the views of one course card once, when the holder is created, so that the presenter's
 * bind step can write cover, VIP label, price, name, signed count, teacher and tips straight into
 * the public fields without searching the layout again.
 */
package com.melroria.family.func.parentbook.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class CourseViewHolder extends OpenPresenter.ViewHolder{
    public ImageView vipCourseraLabelImage, courseraImage;
    public TextView teacherNameText, courseraPriceText, signedText, courseraNameText , lessonTipsText;
    private TextView signedLabelText;

    /**
     * Every id must exist in the inflated layout, because findViewById returns null for a missing
     * id and a later setText or setVisibility call on that field would throw NullPointerException.
     */
    public CourseViewHolder(View itemView) {
        super(itemView);
        courseraImage = (ImageView)itemView.findViewById(R.id.coursera_image);
        vipCourseraLabelImage = (ImageView)itemView.findViewById(R.id.vip_coursera_label);
        courseraPriceText = (TextView)itemView.findViewById(R.id.coursera_price);
        courseraNameText = (TextView)itemView.findViewById(R.id.coursera_name);

        signedText = (TextView)itemView.findViewById(R.id.signed);
        signedLabelText = (TextView)itemView.findViewById(R.id.signed_label);
        teacherNameText = (TextView)itemView.findViewById(R.id.teacher_name);
        lessonTipsText = (TextView)itemView.findViewById(R.id.lesson_tips);

    }
}

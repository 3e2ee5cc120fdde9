/*
 * Keeps the views of a course list item so a presenter can bind a course to it. The constructor
 * finds every child view once, by id, from the inflated item. All fields are public except
 * signedLabelText. That field is assigned here but never read inside this class, so code outside
 * cannot change it through the holder.
 */
package com.melroria.family.func.babycourse.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class CourseViewHolder extends OpenPresenter.ViewHolder{
	public ImageView courseraImage;
	public ImageView vipCourseraLabelImage;
	public TextView courseraPriceText;
	public TextView courseraNameText;
	/**
	 * Set by the caller for each course; the layout must contain every id used below, or the
	 * matching field stays null.
	 */
	public TextView signedText;// 已报
	private TextView signedLabelText;// 已报标签
	public TextView teacherNameText;
	public TextView lessonTipsText;

	public CourseViewHolder(View itemView) {
		super(itemView);
		courseraImage       = (ImageView) itemView.findViewById(R.id.coursera_image);
		vipCourseraLabelImage = (ImageView) itemView.findViewById(R.id.vip_coursera_label);
		courseraPriceText   = (TextView) itemView.findViewById(R.id.coursera_price);
		courseraNameText    = (TextView) itemView.findViewById(R.id.coursera_name);
		signedText           = (TextView) itemView.findViewById(R.id.signed);
		signedLabelText      = (TextView) itemView.findViewById(R.id.signed_label);
		teacherNameText      = (TextView) itemView.findViewById(R.id.teacher_name);
		lessonTipsText       = (TextView) itemView.findViewById(R.id.lesson_tips);
	}
}

/*
 * Keeps references to one list item's image and text views. The constructor looks each view up by
 * id once, so binding code can set the fields directly.
 */
package com.melroria.family.func.watchhistory.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;

public class HistoryViewHolder extends OpenPresenter.ViewHolder {

	public ImageView view1, view2, imgCourse, imgBadge;
	public TextView tvMonth, tvCourseName;

	public HistoryViewHolder(View itemView) {
		super(itemView);
		view1 = (ImageView)itemView.findViewById(R.id.view1);
		view2 = (ImageView)itemView.findViewById(R.id.view2);
		imgCourse = (ImageView)itemView.findViewById(R.id.img_course);
		// tvMonth is bound to the view with id time, and tvCourseName to coursera_name.
		tvMonth = (TextView)itemView.findViewById(R.id.time);
		tvCourseName = (TextView)itemView.findViewById(R.id.coursera_name);
		imgBadge = (ImageView)itemView.findViewById(R.id.coursera_badge);
	}
}

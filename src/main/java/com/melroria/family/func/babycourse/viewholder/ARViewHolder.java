/*
 * Keeps the views of a list item that shows an image, a size text, a title and a download status.
 * The constructor finds each view by id once, so binding code reuses the fields instead of
 * searching the item view again.
 */
package com.melroria.family.func.babycourse.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class ARViewHolder extends OpenPresenter.ViewHolder{
	public ImageView courseraImage;

	public TextView courseraPriceText;

	public TextView courseraNameText;

	public TextView downLoadStatus;


	public ARViewHolder(View itemView) {
		super(itemView);
		courseraImage = itemView.findViewById(com.melroria.family.R.id.imgLogo);
		courseraPriceText = itemView.findViewById(com.melroria.family.R.id.tvSize);
		courseraNameText = itemView.findViewById(com.melroria.family.R.id.tvTitle);
		downLoadStatus = itemView.findViewById(R.id.download_status);
	}
}

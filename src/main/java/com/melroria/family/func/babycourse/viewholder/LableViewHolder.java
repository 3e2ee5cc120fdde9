/*
 * Holds the one checkable text view of a label item, so callers can set its text and its checked
 * state.
 */
package com.melroria.family.func.babycourse.viewholder;

import android.view.View;
import android.widget.CheckedTextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class LableViewHolder extends OpenPresenter.ViewHolder {

	public CheckedTextView labelText;
	public LableViewHolder(View itemView) {
		super(itemView);
		labelText = (CheckedTextView) itemView.findViewById(R.id.label_text);
	}
}

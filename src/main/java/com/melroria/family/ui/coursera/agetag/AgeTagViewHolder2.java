/*
 * Holds the label item views looked up once from its layout: the container, the label text and the
 * boll indicator image, for reuse by whatever binds label data.
 */
package com.melroria.family.ui.coursera.agetag;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.func.OpenPresenter;
import com.melroria.family.k12.R;

public class AgeTagViewHolder2 extends OpenPresenter.ViewHolder {


    FrameLayout layout;
    TextView labelText;
    ImageView bollImage;


    public AgeTagViewHolder2(View view) {
        super(view);


        layout = view.findViewById(R.id.age_tag_layout);
        labelText = view.findViewById(R.id.label_text);
        bollImage = view.findViewById(R.id.boll);

    }
}

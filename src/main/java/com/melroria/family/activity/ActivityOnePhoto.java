/*
 * Shows one image: initView reads a URL from the intent extra keyed ActivityRecommendRead and has
 * Picasso load it into the layout's only looked-up ImageView.
 */
package com.melroria.family.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.melroria.family.R;
import com.squareup.picasso.Picasso;

public class ActivityOnePhoto extends BasisActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_one_photo);
        initView();
    }

    void initView() {
        imageView = (ImageView) findViewById(R.id.image);
        String photoUrl = getIntent().getStringExtra("ActivityRecommendRead");
        Picasso.with(this).load(photoUrl).into(imageView);
    }
}

/*
 * One lazily made shared instance hands each request to Picasso, which scales the image to the
 * view's size and centre-crops it, showing the same round loading drawable while loading and on
 * failure.
 */
package com.melroria.family.utils;

import android.widget.ImageView;

import com.melroria.family.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Loads pictures into views: a local file path, or a url when isNetwork is set.
 */
public class ImageLoader {

    private static ImageLoader instance;

    /**
     * Being synchronized means that threads calling for the first time at once still get a single
     * instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(String path, ImageView imageView, boolean isNetwork) {
        Picasso picasso = Picasso.with(imageView.getContext());
        (isNetwork ? picasso.load(path) : picasso.load(new File(path)))
                .placeholder(R.drawable.image_loading_round)
                .error(R.drawable.image_loading_round)
                .fit()
                .centerCrop()
                .into(imageView);
    }
}

/*
 * Builds each ViewPager page only when asked: instantiateItem creates a full-size ImageView, adds
 * it to the container and starts loading the image's path into it through
 * ImageLoader.getInstance(). destroyItem takes the same view out again. The ImageView itself is
 * the page key, so isViewFromObject only has to test identity.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melroria.family.model.LocalImage;
import com.melroria.family.utils.ImageLoader;

import java.util.List;

/**
 * The pages of LocalImagePagerActivity2: one picture from the device per page, filling the screen.
 */
public class ImageLocalPageAdapter extends PagerAdapter {
    private List<LocalImage> images;
    private Context context;

    public ImageLocalPageAdapter(List<LocalImage> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages instead of failing.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().loadImage(images.get(position).getImagepath(), imageView, false);
        // The returned view is the object that destroyItem later removes and that isViewFromObject
        // compares against.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Sizes and positions views from design pixel values, multiplying them by one scale factor held in
 * a lazily created shared instance. setScale derives that factor from a width measured against
 * 1920 and also persists it as a string. Each sizing method scales a fixed width and reuses the
 * width's actual rounding ratio for the height. It then builds new layout params of the type the
 * parent expects and sets them on the view. The margin variants size the view first and then apply
 * scaled margins through setMargins; the anchored RelativeLayout variant also adds alignment
 * rules.
 */
package com.melroria.family.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melroria.family.persistence.Preferences;

public class LayoutParamUtils {

    /**
     * Starts at 1.0 in each new instance and changes only through setScale. The sizing methods
     * read this field, not getScale, so a scale persisted by an earlier run has no effect on them
     * until setScale runs again in this process.
     */
    private double scale = 1.0;
    private static LayoutParamUtils Instances;

    /**
     * Creates the instance on the first call and returns that same one afterwards, so a scale set
     * through it is seen by every caller.
     */
    public static LayoutParamUtils getInstances() {
        if (Instances == null) {
            Instances = new LayoutParamUtils();
        }
        return Instances;
    }

    /**
     * Builds fresh FrameLayout params, so any margins or gravity the view had before are replaced.
     */
    public void setFrameLayoutParams(int width, int height, int gravity, View view) {
        double scaleHeight = scale;
        if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            double originalWidth = width;
            // With scale 2/3 (setScale(1280)), width 100 becomes 66 and the ratio becomes 0.66. A
            // height of 200 then becomes 132, not 133, keeping the 1:2 shape that truncation gave
            // the width. A width of 0 makes the ratio 0/0.0, which is NaN, and casting NaN to int
            // gives 0, so any fixed height then becomes 0 too.
            width = (int) (scale * width);
            //减少精度损失
            scaleHeight = width / originalWidth;
        }

        // If width was -1 or -2, a fixed height is scaled by scale.
        if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = (int) (scaleHeight * height);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // Passing 0 leaves the constructor's default gravity.
        if (gravity != 0)
            layoutParams.gravity = gravity;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sizes like setFrameLayoutParams, but startMargin and endMargin are applied as given, without
     * the scale factor; 0 leaves that margin at its default.
     */
    public void setRecyclerViewParams(int width, int height, int startMargin, int endMargin, View view) {


        double scaleHeight = scale;
        if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            double originalWidth = width;
            width = (int) (scale * width);
            //减少精度损失
            scaleHeight = width / originalWidth;
        }

        if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = (int) (scaleHeight * height);
        }

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, height);
        if (startMargin != 0)
            layoutParams.setMarginStart(startMargin);
        if (endMargin != 0)
            layoutParams.setMarginEnd(endMargin);

        view.setLayoutParams(layoutParams);
    }

    public void setLayoutParams(int width, int height, View view) {
        Log.v("LayoutParamUtils", "view==" + view);
        Log.v("LayoutParamUtils", "view==" + view.getLayoutParams());
        // The branch is chosen from the view's current params type, and each branch builds new
        // params, so earlier margins, weight, gravity and rules are dropped.
        // GridLayoutManager.LayoutParams extends RecyclerView.LayoutParams, so its branch must
        // stay ahead of the RecyclerView one or grid items would get plain RecyclerView params.
        // Views whose params are null or of another type are left unchanged.
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            double scaleHeight = scale;
            if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                double originalWidth = width;
                width = (int) (scale * width);
                //减少精度损失
                scaleHeight = width / originalWidth;
            }

            if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = (int) (scaleHeight * height);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            double scaleHeight = scale;
            if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                double originalWidth = width;
                width = (int) (scale * width);
                //减少精度损失
                scaleHeight = width / originalWidth;
            }

            if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = (int) (scaleHeight * height);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            view.setLayoutParams(layoutParams);

        } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            double scaleHeight = scale;
            if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                double originalWidth = width;
                width = (int) (scale * width);
                //减少精度损失
                scaleHeight = width / originalWidth;
            }

            if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = (int) (scaleHeight * height);
            }

            ViewGroup.LayoutParams params = new GridLayoutManager.LayoutParams(width, height);

            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            double scaleHeight = scale;
            if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                double originalWidth = width;
                width = (int) (scale * width);
                //减少精度损失
                scaleHeight = width / originalWidth;
            }

            if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = (int) (scaleHeight * height);
            }

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, height);
            view.setLayoutParams(layoutParams);

        }
    }

    public void setRelativeLayoutParams(int width, int height, boolean isCenter, View view) {
        Log.v("LayoutParamUtils", "view==" + view);
        Log.v("LayoutParamUtils", "view==" + view.getLayoutParams());
        // Acts only when the view already has RelativeLayout params. isCenter adds
        // CENTER_IN_PARENT; otherwise the new params carry no rules at all.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            double scaleheight = scale;
            if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                double originalWidth = width;
                width = (int) (scale * width);
                //减少精度损失
                scaleheight = width / originalWidth;
            }

            if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = (int) (scaleheight * height);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            if (isCenter)
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(layoutParams);

        }
    }

    /**
     * As setLayoutParams(width, height, view), then the layout gravity (0 keeps it) and the scaled
     * margins.
     */
    public void setLayoutParams(int width, int height, int gravity, int left, int top, int right, int bottom, View view) {
        // The size step runs first because it replaces the params object, so gravity or margins
        // set before it would be lost. If the size step changed nothing, the view's existing
        // params still receive the margins.
        setLayoutParams(width, height, view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (gravity != 0 && params instanceof LinearLayout.LayoutParams)
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        setMargins(params, left, top, right, bottom, view);
    }

    /** As setRecyclerViewParams, with all four margins scaled. */
    public void setRecyclerViewParamsMar(int width, int height, int left, int top, int right, int bottom, View view) {
        // Start and end are passed as 0 so that setMargins alone decides all four margins.
        setRecyclerViewParams(width, height, 0, 0, view);
        setMargins(view.getLayoutParams(), left, top, right, bottom, view);
    }

    /**
     * Sizes the view in its RelativeLayout and places it against the anchor: aligned to the anchor's
     * right edge when only the right margin is given, else its left; to its bottom when only the
     * bottom margin is given, else its top.
     */
    public void setRelativeLayoutParams(int width, int height, int left, int top, int right, int bottom, View view, View anchor) {
        setRelativeLayoutParams(width, height, false, view);
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // For left 0 and right 20 the view aligns to the anchor's right edge. With left 10 and
            // right 20 it aligns to the left edge, so a given left margin always wins, and
            // likewise a given top.
            params.addRule(right != 0 && left == 0 ? RelativeLayout.ALIGN_RIGHT : RelativeLayout.ALIGN_LEFT, anchor.getId());
            params.addRule(bottom != 0 && top == 0 ? RelativeLayout.ALIGN_BOTTOM : RelativeLayout.ALIGN_TOP, anchor.getId());
            setMargins(params, left, top, right, bottom, view);
        }
    }

    /**
     * Each margin is multiplied by scale and truncated on its own, unlike heights, which use the
     * width's ratio. Params without margin support are left untouched. Setting the same params
     * object again makes the view lay out anew with the changed margins.
     */
    private void setMargins(ViewGroup.LayoutParams params, int left, int top, int right, int bottom, View view) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins((int) (scale * left), (int) (scale * top), (int) (scale * right), (int) (scale * bottom));
            view.setLayoutParams(params);
        }
    }

    /**
     * 获取屏幕比例
     */
    public double getScale() {
        // Prefers the persisted string over the field. A stored value that is not a number makes
        // parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(Preferences.getScale())) {
            return Double.parseDouble(Preferences.getScale());
        } else {
            return scale;
        }
    }

    /**
     * 设置屏幕比例
     */
    public void setScale(int scale_tw) {
        // Dividing by 1920.0 keeps the fraction; integer division would turn 1280/1920 into 0. So
        // 1920 gives 1.0, and 1280 gives 0.6666666666666666, which is stored as that string. An
        // input of 0 gives 0.0, which collapses every fixed size to 0.
        scale = scale_tw / 1920.0;
        Preferences.setScale(scale + "");
    }
}

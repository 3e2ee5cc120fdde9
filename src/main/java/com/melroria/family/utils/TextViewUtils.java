/*
 * Starts and stops marquee scrolling on a TextView, and each method sets the same three properties
 * in opposite ways.
 */
package com.melroria.family.utils;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

public class TextViewUtils {
    /**
     * 设置TextView自动滚动
     */
    public static void marqueeStart(TextView view) {
        // A null view is only logged, so callers get no exception.
        if (null == view) {
            Log.e("TextViewUtils", "view == null");
            return;
        }
        //自动滚动
        view.setMarqueeRepeatLimit(-1);
        //设为选中状态
        view.setSelected(true);
        //设置滚动类型
        //TextUtils.TruncateAt.MARQUEE 自动滚动（要在XML中写singleLine="true"）
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public static void marqueeStop(TextView view) {
        if (null == view) {
            Log.e("TextViewUtils", "view == null");
            return;
        }
        //停止滚动
        view.setMarqueeRepeatLimit(0);
        //取消选中状态
        view.setSelected(false);
        //超出部分在末尾显示省略号
        view.setEllipsize(TextUtils.TruncateAt.END);
    }
}

package com.melroria.family.utils.image;

import com.melroria.family.utils.helper.ImageHelper;

/**
 * Image sizes under the name the baby show screen uses; the urls are ImageHelper's.
 */
public class ImageUrlUtils {

    /** The key joined to the image base url, scaled and cut to width x height. */
    public static String getResizedUrl(String url, int width, int height) {
        return ImageHelper.getUrlJoinAndThumAndCrop(url, width, height);
    }
}

package com.melroria.family.utils.helper;

import android.text.TextUtils;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.CircleTransform;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.squareup.picasso.Picasso;

/**
 * Media urls and image loading. The backend sends media as relative keys; a key is joined to the
 * image or video base url that /dz/app/config gives (Preferences.getImgUrl/getVideoUrl), while a
 * url that already starts with "http" is kept as it is. Sizes and crops are asked of the storage
 * (Qiniu) through its processing query: "imageView2/1" scales to cover and crops the centre,
 * "imageView2/2" scales to fit, "imageMogr2/blur" blurs and "vframe/jpg" takes a frame of a
 * video; two steps are joined by the storage's pipe, sent encoded (%7C) as a url must hold it.
 * Loading goes through Picasso.
 */
public class ImageHelper {

    /** Edge, in px, of the square a head (avatar) image is cut to. */
    private static final int HEAD_SIZE = 200;
    /** Corner radius, in px, of the rounded loads. */
    private static final int ROUND_RADIUS = 16;

    /** True for a missing url: null, blank or the text "null". */
    public static boolean isEmpty(String url) {
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim()) || "null".equals(url);
    }

    /** isEmpty for a video url. */
    public static boolean isEmptyVedeo(String url) {
        return isEmpty(url);
    }

    /** An image key joined to the image base url. */
    public static String getUrlJoin(String url) {
        return join(Preferences.getImgUrl(), url);
    }

    /** A video key joined to the video base url. */
    public static String getUrlJoinVideo(String url) {
        return join(Preferences.getVideoUrl(), url);
    }

    /** The key of an image url: the image base url taken off again, for sending to the backend. */
    public static String getUrlJoinNoImage(String url) {
        return strip(Preferences.getImgUrl(), url);
    }

    /** The key of a video url: the video base url taken off again. */
    public static String getUrlJoinNoVideo(String url) {
        return strip(Preferences.getVideoUrl(), url);
    }

    /** The full-size image: the url without any processing query. */
    public static String getAllImageUrl(String url) {
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /** Scaled to fit within width x height. */
    public static String getUrlJoinAndThum(String url, int width, int height) {
        return getUrlJoin(url) + "?imageView2/2/w/" + width + "/h/" + height;
    }

    /** Scaled to cover width x height and cut to exactly that size from the centre. */
    public static String getThumAndCrop(String url, int width, int height) {
        return getUrlJoin(url) + "?" + crop(width, height);
    }

    public static String getUrlJoinAndThumAndCrop(String url, int width, int height) {
        return getThumAndCrop(url, width, height);
    }

    /** A head image cut to a square of HEAD_SIZE. */
    public static String getUrlJoinAndThumHead(String url) {
        return getThumAndCrop(url, HEAD_SIZE, HEAD_SIZE);
    }

    /** Cut like getThumAndCrop and blurred, for backgrounds. */
    public static String getThumAndCropAndBlur(String url, int width, int height) {
        return getThumAndCrop(url, width, height) + "%7CimageMogr2/blur/50x20";
    }

    /** A frame of the video, scaled to width x height. */
    public static String getUrlVideoFrame(String url, int width, int height) {
        return getUrlJoinVideo(url) + "?vframe/jpg/offset/1/w/" + width + "/h/" + height;
    }

    /** A frame of the video, scaled to cover width x height and cut from the centre. */
    public static String getUrlVideoFrameZoomCrop(String url, int width, int height) {
        return getUrlJoinVideo(url) + "?vframe/jpg/offset/1%7C" + crop(width, height);
    }

    /** The thumbnail of a video: its frame at width x height. */
    public static String getUrlThumVideo(String url, int width, int height) {
        return getUrlVideoFrame(url, width, height);
    }

    public static String getUrlJoinAndThumVideo(String url, int width, int height) {
        return getUrlVideoFrame(url, width, height);
    }

    public static void loadImage(String url, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(url)
                .placeholder(R.drawable.img_common_loading)
                .error(R.drawable.img_common_loading)
                .into(imageView);
    }

    /** The plain loading image, for a missing url. */
    public static void loadImageRes(ImageView imageView) {
        Picasso.with(imageView.getContext()).load(R.drawable.img_common_loading).into(imageView);
    }

    public static void loadImageRound(String url, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(url)
                .placeholder(R.drawable.image_loading_round)
                .error(R.drawable.image_loading_round)
                .transform(new RoundCornerTransform(ROUND_RADIUS, 0, HalfType.ALL))
                .into(imageView);
    }

    /** The rounded loading image, for a missing url. */
    public static void loadImageRoundRes(ImageView imageView) {
        Picasso.with(imageView.getContext()).load(R.drawable.image_loading_round).into(imageView);
    }

    /** A key cut to the size of two dimension resources, with rounded corners. */
    public static void loadImageRoundDpId(String url, int widthDimenId, int heightDimenId, ImageView imageView) {
        int width = imageView.getResources().getDimensionPixelSize(widthDimenId);
        int height = imageView.getResources().getDimensionPixelSize(heightDimenId);
        loadImageRound(getUrlJoinAndThumAndCrop(url, width, height), imageView);
    }

    public static void loadImageCircle(String url, int placeholderResId, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .transform(new CircleTransform())
                .into(imageView);
    }

    public static void loadImageCircleRes(int resId, int placeholderResId, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(resId)
                .placeholder(placeholderResId)
                .transform(new CircleTransform())
                .into(imageView);
    }

    /** The default head, as a circle, for a missing avatar. */
    public static void loadImageHeadCircleRes(ImageView imageView) {
        loadImageCircleRes(R.mipmap.baby_default_avatar, R.mipmap.baby_default_avatar, imageView);
    }

    private static String crop(int width, int height) {
        return "imageView2/1/w/" + width + "/h/" + height;
    }

    private static String join(String base, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return base + url;
    }

    private static String strip(String base, String url) {
        return url != null && !TextUtils.isEmpty(base) && url.startsWith(base) ? url.substring(base.length()) : url;
    }
}

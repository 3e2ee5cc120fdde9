/*
 * An ImageView that, when inflated from XML, takes its src resource id from the attributes and
 * tries to decode it as an animated Movie. If that works, it sizes itself to the image and on each
 * draw pass shows the frame for the current uptime, invalidating so the animation loops. Without
 * an id or a decodable movie it draws and measures as a plain ImageView. The one-argument
 * constructor loads nothing.
 */
package com.melroria.family.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.melroria.family.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * android实现Gif动画（这里只实现了一个动画的实现）
 */
public class GifView extends ImageView {

    private Movie gifMovie; // gif电影对象,用于播放gif动画

    private AttributeSet attrs;

    /**
     * Uptime when the current loop began; 0 means the next frame starts a new loop.
     */
    private long mMovieStart; // 开始播放gif的起始时间

    private String city_Name;//城市名

    private int gifImageWidth, gifImageHeight; //宽与高


    public GifView(Context context) {
        super(context);

    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;

        loadGifImage();//加载图片

    }

    private void loadGifImage() { //加载gif
        // getResourceId recycles the TypedArray before returning.
        int resId = getResourceId( getContext().obtainStyledAttributes(attrs, R.styleable.weatherView));

        if(resId == -1){
            System.out.println("没有获取到图片Id，请检查是否在xml文件里设置了src属性");
            return;
        }

        InputStream is = getResources().openRawResource(resId);//获得IO流
        gifMovie = Movie.decodeStream(is); //解码gif动画，失败时为null
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(gifMovie != null) { //如果是gif动画的话
            // The size comes from decoding the same resource as a still Bitmap, and onMeasure
            // applies it as is, overriding the measure specs.
            Bitmap SourceBitmap = BitmapFactory.decodeResource(getResources(), resId);
            gifImageWidth = SourceBitmap.getWidth();
            gifImageHeight = SourceBitmap.getHeight();
            SourceBitmap.recycle(); // 使用完后Bitmap对象需要recycle

        }

        System.out.println("城市名称是"+city_Name);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gifMovie == null) {
            super.onDraw(canvas);
        } else {
            showGifImage(canvas);
            // Asking for another draw from within onDraw keeps frames coming for as long as the
            // view is drawn.
            invalidate(); // 更新视图,会重新绘制View,让他循环播放
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (gifMovie != null) {
            setMeasuredDimension(gifImageWidth, gifImageHeight); //大小设置成gif图的大小
        }
    }


    private boolean showGifImage(Canvas canvas) {
        long curTime = SystemClock.uptimeMillis();

        if (mMovieStart == 0) {
            mMovieStart = curTime;
        }

        int duration = gifMovie.duration(); //获得gif时长
        // A zero duration becomes 100 ms, which also keeps the modulo below from dividing by zero.
        duration = duration == 0 ? 100: duration;
        long relTime = curTime - mMovieStart; // 获取已经播放的时间
        // For example, a duration of 800 with 1900 ms elapsed gives movie time 300.
        gifMovie.setTime((int) (relTime % duration)); //求余是为了循环播放
        gifMovie.draw(canvas, 0, 0);

        if ((curTime - mMovieStart) >= duration) {
            mMovieStart = 0; //已经播放完一次就重置时间
            return true;
        }

        return false;
    }

    private int getResourceId(TypedArray a){ //得到属性中src的资源Id

        try {
            // Reads the private mValue field of the TypedArray by reflection; any exception yields
            // -1, which loadGifImage treats as no image.
            Field valueField = TypedArray.class.getDeclaredField("mValue");
            valueField.setAccessible(true);
            TypedValue value = (TypedValue) valueField.get(a);
            return value.resourceId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally{
            a.recycle();
        }
    }
}

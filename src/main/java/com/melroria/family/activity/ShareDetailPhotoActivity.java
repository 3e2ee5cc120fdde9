/*
 * Shows one shared photo with its title, teacher remarks and share date, all taken from the
 * ShareInfo intent extra. Placeholder texts are set first and then replaced by the extra's values.
 * The image at the share URL is downloaded on a worker thread and handed to the UI thread through
 * the handler.
 */
package com.melroria.family.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.ShareInfo;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 展示分享详情中的图片详情页面
 */
public class ShareDetailPhotoActivity extends Activity {
    private ImageView share_photo_bg;
    private ImageView photo;
    private String photoPath= "";
    private TextView photo_title;
    private TextView teacher_remarks;
    private TextView share_photo_time;
    private Bitmap bitmap=null;
    /**
     * Bound to the thread that creates the activity, so message 38183 sets the photo on the UI
     * thread after the worker has stored it in bitmap.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 38183:
                    photo.setImageBitmap(bitmap);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_detail_photo_act);
        share_photo_bg=(ImageView)findViewById(R.id.share_photo_bg);
        photo = (ImageView)findViewById(R.id.share_photo);
        photo_title=(TextView)findViewById(R.id.share_photo_title);
        teacher_remarks=(TextView)findViewById(R.id.share_photo_teacher_remarks);
        share_photo_time=(TextView)findViewById(R.id.share_photo_time);
        share_photo_bg.setAlpha(125);
        //默认文字
        photo_title.setText("图片标题");
        teacher_remarks.setText("教师备注详情");

        //由intent 进行数据初始化
        ShareInfo shareInfo=(ShareInfo)getIntent().getSerializableExtra("shareInfo");
        photo_title.setText(shareInfo.getMsgTitle());
        teacher_remarks.setText(shareInfo.getMsgDescribes());
        // Only the first ten characters of the share time are shown; the extra is used without a
        // null check, so the caller must supply it.
        share_photo_time.setText(shareInfo.getShareTime().substring(0,10));
        getHttpBitmap(shareInfo.getUrl());
    }
    private void getHttpBitmap(final String url) {
        // Network I/O is not allowed on the main thread, so the image is read here; a malformed
        // URL or a read error ends in the outer catch and the photo stays empty.
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream is = null;
                    URL myFileUrl = null;
                    try {
                        Log.d("Bitmap url",url);
                        myFileUrl = new URL(url);
                    } catch (MalformedURLException e) {

                        e.printStackTrace();
                    }
                    is = myFileUrl.openStream();
                    try {
                        bitmap= BitmapFactory.decodeStream(is);
                        handler.sendEmptyMessage(38183);
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}

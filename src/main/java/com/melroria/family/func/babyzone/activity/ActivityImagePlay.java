/*
 * Shows a captured image whose path arrives in the "imgurl" extra and offers save or cancel. Save
 * opens BabyZoneUploadActivity with that file. Any result from that screen makes this one return
 * 100 and close; cancel or Back return 101. On creation it also requests a Qiniu upload token into
 * qiniutoken. collImage2 reads that token through getUpToken, uploads a file to Qiniu, then posts
 * the stored key to the server.
 */
package com.melroria.family.func.babyzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.BabyShowCallback;
import com.melroria.family.callback.QiniuTokenCallback;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.Token;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.utils.ImageLoader;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.Constant;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Configuration;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityImagePlay extends BasisActivity{

    private ImageView imgshow;

    private Button btnSave, btnCancle;

    String imgurl;

    /**
     * Holds the empty string until the token callback succeeds. getUpToken reads it at upload
     * time.
     */
    private String qiniutoken = "";

    /**
     * The zone comes from Constant.QINIU_ZONE. One manager serves every upload made by this
     * screen.
     */
    UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(Constant.QINIU_ZONE).build());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyzone_img_save);

        imgshow = (ImageView)findViewById(R.id.img_show);
        btnSave = (Button)findViewById(R.id.btn_save);
        btnCancle = (Button)findViewById(R.id.btn_cancle);
        btnSave.setFocusable(true);
        btnCancle.setFocusable(true);
        btnSave.requestFocus();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // File is Serializable, so the path travels as a File extra. onActivityResult
                // ignores the request code and the result code.
                Intent intent = new Intent(ActivityImagePlay.this, BabyZoneUploadActivity.class)
                        .putExtra("file", new File(imgurl));
                startActivityForResult(intent, 100);
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(101);
                finish();
            }
        });

        // The click handlers read imgurl at click time, so assigning it after they are registered
        // still works.
        imgurl = getIntent().getStringExtra("imgurl");
        Log.v("getOutputMediaFile","imgurl=="+imgurl);

        /**
         * 加载图片
         */
        ImageLoader.getInstance().loadImage(imgurl, imgshow, false);
        ApiClient.instance().getqiniuToken(mContext, qiniuTokenCallback());
    }

    /**
     * 随机数产生上传路径
     *
     * @return updateImageUrl
     */
    private String getUpdateImageUrl() {
        // The hyphens of a random UUID are removed, leaving 32 hex characters. A key looks like
        // dz/image/student/status/ followed by those 32 characters and .JPG.
        String updateImageUrl =  "dz/image/student/status/" + UUID.randomUUID().toString().replace("-", "") + ".JPG";
        return updateImageUrl;
    }

    private QiniuTokenCallback qiniuTokenCallback(){
        return new QiniuTokenCallback() {
            @Override
            public void onSuccess(Token token) {
                qiniutoken = token.getToken();
                Log.v("token==","token="+token);
            }

            @Override
            public void onFailure(BaseException exception) {
                Toast.makeText(getApplication(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 上传至七牛
     */
    private void collImage2(final String imgPath, final String updateImgePath) {
        // Uploads the local file under the given key with the current token and default options.
        // The completion handler then builds {"studentStatusPublishs":[{"type":"0","url":key}]}
        // and posts it with requestsaveImage2.
        uploadManager.put(imgPath, updateImgePath, getUpToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                ToastUtil.showToast(getApplication(), "上传七牛成功");
                // 将图片地址同步到服务器
                JSONArray jarray = new JSONArray();
                JSONObject jsonParam = new JSONObject();
                JSONObject root = new JSONObject();
                try {
                    jsonParam.put("type", "0");
                    jsonParam.put("url", key);
                    jarray.put(jsonParam);
                    root.put("studentStatusPublishs", jarray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());
                ApiClient.instance().requestsaveImage2(mContext, requestBody, babyshowAddCallback());
            }
        }, null);
    }

    private BabyShowCallback babyshowAddCallback(){
        return new BabyShowCallback() {
            @Override
            protected void onSuccess(BabyShow babyShow) {
                ToastUtil.showToast(getApplication(), "保存成功");
            }

            @Override
            protected void onFailure(BaseException exception) {
                Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    public void requestSaveImge(String photo){
        // The request is always sent with an empty status string and the given photo value.
        String status = "";
        ApiClient.instance().requestsaveImage(status, photo, mContext, new OkHttpBaseCallback<BaseErrorBean>() {
            @Override
            public void onSuccess(Response response, BaseErrorBean result) {
                ToastUtil.showToast(getApplication(), "保存成功");
            }
        });
    }

    public String getUpToken() {
        return qiniutoken;
    }

    /**
     * Back reports 101 to the caller, the same code as the cancel button.
     */
    @Override
    public void onBackPressed() {
        setResult(101);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the upload screen returns, this screen reports 100 and closes.
        setResult(100);
        ActivityImagePlay.this.finish();
    }
}

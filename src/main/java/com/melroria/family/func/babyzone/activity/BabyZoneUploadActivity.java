/*
 * Uploads a video File received from the previous screen to Qiniu storage, then registers the
 * stored key with the app server, showing progress, success or failure on screen. The flow runs
 * from init to the token request, then UploadManager.put, then relate(key) and
 * babyshowAddCallback. A token or storage failure goes to uploadFailure, whose retry starts again
 * from a new token. A failure while registering the key retries only relate, with the same key.
 * Success deletes the local file after three seconds and finishes with result 100, giving up
 * deletes it and finishes with 102, and isUpload blocks the back button while a transfer is in
 * flight.
 */
package com.melroria.family.func.babyzone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.Constant;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyZoneUploadActivity extends BasisActivity {
    private File videoFile;
    /**
     * True from token success until the storage upload fails or the server call answers;
     * onBackPressed ignores back while it is set.
     */
    private boolean isUpload = false;
    private TextView uploadPercentText;
    private ProgressBar progressBar;
    private TextView tipsText;
    private LinearLayout resultLayout;
    private Button setBtn;
    private Button stripBtn;
    private BabyShow babyShow;
    private int source;
    private String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_upload);
        // The caller puts a File into the Intent as a Serializable extra under "file".
        videoFile = (File) getIntent().getSerializableExtra("file");
        source = getIntent().getIntExtra("source", 4);
        eventId = getIntent().getStringExtra("event_id");
        init();
    }

    private void init() {
        uploadPercentText = (TextView) findViewById(R.id.upload_percent);
        progressBar = (ProgressBar) findViewById(R.id.upload_progress);
        tipsText = (TextView) findViewById(R.id.upload_tips);
        resultLayout = (LinearLayout) findViewById(R.id.button_layout);
        setBtn = (Button) findViewById(R.id.set);
        stripBtn = (Button) findViewById(R.id.strip);

        // client comes from the base activity; the token callback below drives the rest of the
        // upload.
        client.qiniuToken(mContext, "video", qiNiuTokenCallback);
    }

    /**
     * A single callback instance is reused for every retry, so each new token restarts the whole
     * file upload.
     */
    private QiniuTokenCallback qiNiuTokenCallback = new QiniuTokenCallback() {

        @Override
        protected void onSuccess(Token qiNiuToken) {
            isUpload = true;
            // The zone comes from Constant.QINIU_ZONE, and the connect and response timeouts are
            // both set to 5.
            Configuration config = new Configuration.Builder()
                    .zone(Constant.QINIU_ZONE)
                    .connectTimeout(5)
                    .responseTimeout(5)
                    .build();
            UploadManager uploadManager = new UploadManager(config);
            // Each attempt stores the file under a fresh key: the fixed prefix, a random UUID with
            // its four hyphens removed (32 hex characters) and ".mp4". The options pass no params
            // and no MIME type, turn CRC checking on, attach the progress handler and give no
            // cancellation signal.
            uploadManager.put(videoFile, "dz/image/student/status/" + UUID.randomUUID().toString().replace("-", "") + ".mp4", qiNiuToken.getToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Network and server errors count as failure first. Any other response must
                    // also be isOK before the key is registered, so every non-OK outcome ends in
                    // uploadFailure.
                    if (info.isNetworkBroken() || info.isServerError()) {
                        uploadFailure();
                    } else {
                        if (info.isOK()) {
                            relate(key);
                        } else {
                            uploadFailure();
                        }
                    }
                }
            }, new UploadOptions(null, null, true, new UpProgressHandler() {
                // percent arrives as a fraction from 0 to 1. The UI changes are posted to the main
                // thread with runOnUiThread.
                @Override
                public void progress(String key, final double percent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The percent formatter rounds HALF_UP, so 0.456 shows as 46% while
                            // the bar gets (int) 45.6 = 45.
                            NumberFormat nf = NumberFormat.getPercentInstance();
                            nf.setMinimumFractionDigits(0);
                            nf.setRoundingMode(RoundingMode.HALF_UP);
                            String rates = nf.format(percent);
                            uploadPercentText.setText(rates);
                            progressBar.setProgress((int) (percent * 100));
                        }
                    });
                }
            }, null));
        }

        @Override
        protected void onFailure(BaseException exception) {
            uploadFailure();
        }
    };

    /**
     * Puts the screen into its failed state and rebinds both buttons; isUpload is cleared so back
     * works again.
     */
    private void uploadFailure() {
        isUpload = false;
        setBtn.setClickable(true);
        stripBtn.setClickable(true);

        progressBar.setVisibility(View.GONE);
        uploadPercentText.setVisibility(View.VISIBLE);
        uploadPercentText.setText("上传失败");
        uploadPercentText.setTextColor(Color.RED);
        uploadPercentText.setCompoundDrawablePadding(8);
        uploadPercentText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_upload_failure, 0, 0, 0);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText("网络原因视频无法上传");
        resultLayout.setVisibility(View.VISIBLE);
        setBtn.setText("重新上传");
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新上传
                progressBar.setVisibility(View.VISIBLE);
                uploadPercentText.setVisibility(View.VISIBLE);
                uploadPercentText.setTextColor(Color.WHITE);
                uploadPercentText.setText("1%");
                uploadPercentText.setCompoundDrawablePadding(8);
                uploadPercentText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText("视频上传中");
                resultLayout.setVisibility(View.GONE);
                // Retry fetches a new token, which starts the file upload again from the beginning
                // under a new key. The display shows 1% until real progress arrives.
                client.qiniuToken(mContext, "video", qiNiuTokenCallback);
            }
        });
        stripBtn.setText("放弃");
        stripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Giving up deletes the local file and returns 102, which ActivityVideoPlay passes
                // on to its own caller.
                if (videoFile != null) {
                    videoFile.delete();
                }
                setResult(102);
                finish();
            }
        });
        setBtn.requestFocus();
    }

    /**
     * Builds the body {"studentStatusPublishs":[{"type":"1","url":key}]} and posts it as UTF-8
     * JSON. If a put throws, the exception is only printed and the partly filled root is still
     * sent.
     */
    private void relate(String key) {
        JSONArray jarray = new JSONArray();
        JSONObject jsonParam = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            jsonParam.put("type", "1");
            jsonParam.put("url", key);
            jarray.put(jsonParam);
            root.put("studentStatusPublishs", jarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());
        // The key is captured by the callback, so a server-side retry can resend it without
        // uploading the file again.
        ApiClient.instance().requestsaveImage2(mContext, requestBody, babyshowAddCallback(key));
    }

    private BabyShowCallback babyshowAddCallback(final String key) {
        return new BabyShowCallback() {
            @Override
            protected void onSuccess(BabyShow babyShow) {
                tipsText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // isUpload is cleared at once, so back is allowed during the 3-second wait.
                isUpload = false;
                uploadPercentText.setText("上传成功");
                uploadPercentText.setVisibility(View.VISIBLE);
                uploadPercentText.setTextColor(Color.parseColor("#a7d508"));
                uploadPercentText.setCompoundDrawablePadding(8);
                uploadPercentText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_upload_success, 0, 0, 0);
                // After 3000 ms the local file is deleted and result 100 is returned, which
                // ActivityVideoPlay also reports upward as 100.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoFile != null) {
                            videoFile.delete();
                        }
                        setResult(100);
                        finish();
                    }
                }, 3000);
            }

            @Override
            protected void onFailure(BaseException exception) {
                // The exception message is shown as-is, then the failure screen is built as in
                // uploadFailure.
                Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                isUpload = false;
                progressBar.setVisibility(View.GONE);
                uploadPercentText.setVisibility(View.VISIBLE);
                uploadPercentText.setText("上传失败");
                uploadPercentText.setTextColor(Color.RED);
                uploadPercentText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_upload_failure, 0, 0, 0);
                uploadPercentText.setCompoundDrawablePadding(8);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText("网络原因视频无法上传");
                resultLayout.setVisibility(View.VISIBLE);
                setBtn.setText("重新上传");
                setBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新上传
                        resultLayout.setVisibility(View.GONE);
                        // The file is already stored, so the retry shows 100% and repeats only
                        // relate with the same key.
                        uploadPercentText.setText("100%");
                        uploadPercentText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        tipsText.setText("视频上传中");
                        relate(key);
                    }
                });
                stripBtn.setText("放弃");
                stripBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoFile != null) {
                            videoFile.delete();
                        }
                        setResult(102);
                        finish();
                    }
                });
            }
        };
    }

    /**
     * Posts the given photo with an empty status and shows a toast on success; only onSuccess is
     * overridden here.
     */
    public void requestSaveImge(String photo) {
        String status = "";
        ApiClient.instance().requestsaveImage(status, photo, mContext, new OkHttpBaseCallback<BaseErrorBean>() {
            @Override
            public void onSuccess(Response response, BaseErrorBean result) {
                ToastUtil.showToast(getApplication(), "保存成功");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While isUpload is true, back presses are dropped; otherwise the default back handling
        // finishes the screen without setting a result.
        if (!isUpload) {
            super.onBackPressed();
        }
    }
}

/*
 * Uploads a video file to Qiniu storage, then registers the stored key with the server, showing
 * progress and the outcome. onCreate reads the file, source and event_id extras, and init requests
 * an upload token. On token success UploadManager.put stores the file under a random key and
 * reports progress; an OK completion calls relate(key), which posts JSON to babyshowAdd. That
 * callback shows the audit result and finishes after two seconds with a result code chosen from
 * source. A failure at the token, upload or add step shows a retry/give-up panel: retry after the
 * first two restarts from the token, while retry after the add step resends relate with the same
 * key.
 */
package com.melroria.family.ui.babyshow;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.callback.BabyShowCallback;
import com.melroria.family.callback.QiniuTokenCallback;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.Token;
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

import org.json.JSONException;
import org.json.JSONObject;

public class BabyShowUploadActivity extends BasisActivity {

    private File videoFile;
    private int source;
    private TextView uploadPercentText;
    private ProgressBar progressBar;
    private TextView tipsText;

    private Button setBtn;
    private Button stripBtn;
    private LinearLayout resultLayout;

    private BabyShow babyShow;
    /**
     * True from token success until a failure or add success; while true, onBackPressed ignores
     * the back press.
     */
    private boolean isUpload = false;
    private String eventId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_upload);
        Log.v("babyshowupdload321", "进入3");

        videoFile = (File) getIntent().getSerializableExtra("file");
        // Defaults to 4 when the extra is missing; sent to the server and used to choose the
        // result code.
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
        // First asynchronous step; everything else follows from qiNiuTokenCallback.
        client.qiniuToken(mContext, "video", qiNiuTokenCallback);
    }

    private QiniuTokenCallback qiNiuTokenCallback = new QiniuTokenCallback() {

        @Override
        protected void onSuccess(Token qiNiuToken) {
            // Set before the upload starts, so back is blocked for its whole duration.
            isUpload = true;
            // Connect and response timeouts are 5 seconds each.
            Configuration config = new Configuration.Builder()
                    .zone(Constant.QINIU_ZONE)
                    .connectTimeout(5)
                    .responseTimeout(5)
                    .build();

            UploadManager uploadManager = new UploadManager(config);
            // Key is the fixed prefix plus a UUID with dashes removed (32 hex characters) and
            // ".mp4". Each call makes a new key, so a retry from the token step stores a separate
            // object.
            uploadManager.put(videoFile, "dz/video/student/babyshow/" + UUID.randomUUID().toString().replace("-", "") + ".mp4", qiNiuToken.getToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Broken network and server errors fail first; of the remaining responses,
                    // only isOK() goes on to relate, and all others fail too.
                    if (info.isNetworkBroken() || info.isServerError()) {
                        uploadFailure();
                    } else if (info.isOK()) {
                        uploadPercentText.setText("正在审核...");
                        relate(key);
                    } else {
                        uploadFailure();
                    }
                }
            }, new UploadOptions(null, null, true, new UpProgressHandler() {
                @Override
                public void progress(String key, final double percent) {
                    // Views are touched only inside a Runnable posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // percent is a fraction from 0 to 1 that the percent format multiplies
                            // by 100. For 0.456 the text is "46%" (HALF_UP), while the bar gets 45
                            // because the int cast truncates.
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
        protected void onFailure(BaseException e) {
            uploadFailure();
        }
    };

    /**
     * Builds {source, url: key} and adds sourceId only when eventId is non-empty, then posts it as
     * a UTF-8 JSON body. On JSONException the stack trace is printed and no request is sent.
     */
    private void relate(String key) {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("source", source);
            jsonParam.put("url", key);
            if (!TextUtils.isEmpty(eventId)){
                jsonParam.put("sourceId", eventId);
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam.toString());
            client.babyshowAdd(mContext, requestBody, babyshowAddCallback(source, key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears isUpload so back works again, makes both buttons clickable and switches the views to
     * the failure panel. Retry resets the display to 1% and requests a fresh token. Give up
     * releases all video players and returns RESULT_OK.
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
                progressBar.setVisibility(View.VISIBLE);
                uploadPercentText.setVisibility(View.VISIBLE);
                uploadPercentText.setTextColor(Color.WHITE);
                uploadPercentText.setText("1%");
                uploadPercentText.setCompoundDrawablePadding(8);
                uploadPercentText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText("视频上传中");

                resultLayout.setVisibility(View.GONE);

                // Restarts from the token step, so the whole file is uploaded again.
                client.qiniuToken(mContext, "video", qiNiuTokenCallback);
            }
        });
        stripBtn.setText("放弃");
        stripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JCVideoPlayer.releaseAllVideos();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        setBtn.requestFocus();
    }

    /**
     * Captures source and key so a retry after an add failure can call relate(key) without
     * uploading again.
     */
    private BabyShowCallback babyshowAddCallback(final int source, final String key) {
        return new BabyShowCallback() {
            @Override
            protected void onSuccess(BabyShow babyShow) {
                isUpload = false;
                uploadPercentText.setVisibility(View.VISIBLE);
                uploadPercentText.setTextColor(Color.parseColor("#a7d508"));
                uploadPercentText.setCompoundDrawablePadding(8);
                uploadPercentText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_upload_success, 0, 0, 0);

                // Status 0, 1 and 2 each pick a message; any other value keeps the "正在审核..." text
                // set in the completion handler.
                if (babyShow.getAuditStatus() == 0) {
                    uploadPercentText.setText("上传成功，等待审核，您可以先欣赏其他宝宝的表现！");
                } else if (babyShow.getAuditStatus() == 1) {
                    uploadPercentText.setText("上传成功，已审核通过");
                } else if (babyShow.getAuditStatus() == 2) {
                    uploadPercentText.setText("上传成功，审核未通过");
                }
                tipsText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // After 2000 ms, source 7 gives RESULT_OK; source 4 and every other value give
                // 1001. Players are released before finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (source == 4) {
                            setResult(1001);
                        } else if (source == 7) {
                            setResult(RESULT_OK);
                        } else {
                            setResult(1001);
                        }

                        JCVideoPlayer.releaseAllVideos();
                        finish();
                    }
                }, 2000);
            }

            @Override
            protected void onFailure(BaseException e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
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
                setBtn.requestFocus();
                // Shows 100% because the file is already stored; only the server registration is
                // repeated.
                setBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultLayout.setVisibility(View.GONE);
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
                        JCVideoPlayer.releaseAllVideos();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }
        };
    }

    /**
     * The result is always set to RESULT_OK, but while isUpload is true the press does not close
     * the screen.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        if (!isUpload) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        setResult(Activity.RESULT_OK);
        super.onDestroy();
    }
}

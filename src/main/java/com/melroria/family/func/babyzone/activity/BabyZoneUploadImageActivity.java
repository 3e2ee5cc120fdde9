/*
 * Uploads one local file, passed in through the intent, to Qiniu cloud storage and then registers
 * the stored key with the app server, showing progress and a success or failure state. init asks
 * for an upload token, and the token callback starts the upload under a random key. A completed
 * upload hands the key to relate, whose callback shows success and finishes with result 100, or
 * offers to resend only the registration. A token or upload failure goes to uploadFailure, whose
 * retry starts again from the token request. Choosing to give up deletes the file and finishes
 * with 101.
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

public class BabyZoneUploadImageActivity extends BasisActivity {

    private ProgressBar progressBar;
    private TextView uploadPercentText;
    private TextView tipsText;
    private LinearLayout resultLayout;
    private Button setBtn;
    private Button stripBtn;
    /**
     * Read from the "file" extra. It is deleted after a successful registration or when the user
     * gives up, so a caller should not expect it to survive either outcome.
     */
    private File videoFile;
    private BabyShow babyShow;
    /**
     * True from the arrival of the token until the registration answers or the upload fails. While
     * it is true onBackPressed does nothing, so the user cannot leave in the middle of the
     * transfer.
     */
    private boolean isUpload = false;
    private int source;
    private String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_babyshow_upload);
        videoFile = (File) getIntent().getSerializableExtra("file");
        source = getIntent().getIntExtra("source", 4);
        eventId = getIntent().getStringExtra("event_id");
        init();
    }

    private void init() {
        uploadPercentText = (TextView) findViewById(R.id.upload_percent);
        progressBar = (ProgressBar) findViewById(R.id.upload_progress);
        tipsText = (TextView) findViewById(R.id.upload_tips);
        tipsText.setText("图片上传中");
        resultLayout = (LinearLayout) findViewById(R.id.button_layout);
        setBtn = (Button) findViewById(R.id.set);
        stripBtn = (Button) findViewById(R.id.strip);
        // Starting the token request is what starts the whole chain. The same call is repeated by
        // the retry button in uploadFailure.
        client.qiniuToken(mContext, "video", qiNiuTokenCallback);

    }

    /**
     * A single field instance that both the first attempt and every full retry use, so every
     * attempt follows the same success and failure path.
     */
    private QiniuTokenCallback qiNiuTokenCallback = new QiniuTokenCallback() {

        @Override
        protected void onSuccess(Token qiNiuToken) {
            // Set before the transfer begins so that the back button is ignored while data is
            // moving.
            isUpload = true;
            // Connection and response timeouts are five seconds each. A slow network therefore
            // shows up quickly as a network-broken result and goes to uploadFailure.
            Configuration config = new Configuration.Builder()
                    .zone(Constant.QINIU_ZONE)
                    .connectTimeout(5) // 链接超时
                    .responseTimeout(5) // 服务器响应超时
                    .build();
            UploadManager uploadManager = new UploadManager(config);
            // The key is the prefix, then a UUID with its dashes removed (32 hex characters), then
            // ".mp4". Each call builds a new key, so a full retry never reuses the previous object
            // name.
            uploadManager.put(videoFile, "dz/image/student/status/" + UUID.randomUUID().toString().replace("-", "") + ".mp4", qiNiuToken.getToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Broken-network and server-error results are checked first. Only an OK result
                    // goes on to registration, and any other status also counts as a failure.
                    if (info.isNetworkBroken() || info.isServerError()) {
                        uploadFailure();
                    } else if (info.isOK()) {
                        relate(key);
                    } else {
                        uploadFailure();
                    }
                }
            }, new UploadOptions(null, null, true, new UpProgressHandler() {
                // The options leave the params and mime type unset, turn on the CRC check and pass
                // no cancellation signal, so an upload that has started cannot be stopped from
                // here.
                @Override
                public void progress(String key, final double percent) {
                    // Progress may be reported off the main thread, so the views are changed
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // percent is a fraction between 0 and 1. For 0.4567 the formatter
                            // rounds half up with no decimals and shows "46%", while the cast
                            // below truncates 45.67 to 45 for the bar.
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
            // A failed token request shares the same failure screen as a failed upload.
            uploadFailure();
        }
    };


    /**
     * Builds {"studentStatusPublishs":[{"type":"0","url":key}]} and posts it as UTF-8 JSON. The
     * key is passed on to the callback so that a retry can resend it without uploading the file
     * again.
     */
    private void relate(final String key) {
        JSONArray jarray = new JSONArray();
        JSONObject jsonParam = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            jsonParam.put("type", "0");
            jsonParam.put("url", key);
            jarray .put(jsonParam);
            root.put("studentStatusPublishs",jarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"),root.toString());
        ApiClient.instance().requestsaveImage2(mContext,requestBody,babyshowAddCallback(key));
    }

    /**
     * The callback closes over key. Its retry therefore registers the same stored object.
     */
    private BabyShowCallback babyshowAddCallback(final String key) {
        return new BabyShowCallback() {
            @Override
            protected void onSuccess( BabyShow model) {
                // Clearing isUpload here lets the back button work again during the three-second
                // pause.
                tipsText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                isUpload = false;
                uploadPercentText.setText("上传成功");
                uploadPercentText.setVisibility(View.VISIBLE);
                uploadPercentText.setTextColor(Color.parseColor("#a7d508"));
                uploadPercentText.setCompoundDrawablePadding(8);
                uploadPercentText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_upload_success, 0, 0, 0);

                // The finish is delayed by 3000 ms so the green success text stays on screen
                // before the activity closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoFile != null) {
                            videoFile.delete();
                        }
                        // Result code 100 tells the caller that the upload and the registration
                        // both worked.
                        setResult(100);
                        finish();
                    }
                }, 3000);
            }

            @Override
            protected void onFailure(BaseException exception) {
                // Only the registration failed at this point, and the file is already in storage.
                // The retry button below therefore calls relate(key) and does not upload again.
                Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                isUpload = false;
                progressBar.setVisibility(View.GONE);
                uploadPercentText.setVisibility(View.VISIBLE);
                uploadPercentText.setText("上传失败");
                uploadPercentText.setTextColor(Color.RED);
                uploadPercentText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_upload_failure, 0, 0, 0);
                uploadPercentText.setCompoundDrawablePadding(8);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText("网络原因图片无法上传");
                resultLayout.setVisibility(View.VISIBLE);
                setBtn.setText("重新上传");
                setBtn.requestFocus();
                setBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultLayout.setVisibility(View.GONE);
                        // Shows "100%" because the transfer itself is finished. isUpload stays
                        // false during this retry, so back still works while the request is
                        // pending.
                        uploadPercentText.setText("100%");
                        uploadPercentText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        tipsText.setText("图片上传中");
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
                        // Result code 101 tells the caller that the user gave up.
                        setResult(101);
                        finish();
                    }
                });
            }
        };
    }

    /**
     * Posts the given photo together with an empty status and shows a toast only on success.
     * Failures are left to the default handling of OkHttpBaseCallback.
     */
    public void requestSaveImge(String photo) {
        String status = "";
        ApiClient.instance().requestsaveImage(status, photo, mContext,new OkHttpBaseCallback<BaseErrorBean>(){
            @Override
            public void onSuccess(Response response, BaseErrorBean result) {
                ToastUtil.showToast(getApplication(),"保存成功");
            }
        });
    }

    /**
     * Clears the flag so back works again, makes both buttons clickable and swaps the progress
     * view for the failure message.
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
        tipsText.setText("网络原因图片无法上传");
        resultLayout.setVisibility(View.VISIBLE);
        setBtn.setText("重新上传");
        // A full retry asks for a new token, so the next put gets a new key and sends the whole
        // file again.
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                uploadPercentText.setVisibility(View.VISIBLE);
                uploadPercentText.setTextColor(Color.WHITE);
                // Resets the label to "1%" in white until the first progress report replaces it.
                uploadPercentText.setText("1%");
                uploadPercentText.setCompoundDrawablePadding(8);
                uploadPercentText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText("图片上传中");
                resultLayout.setVisibility(View.GONE);
                client.qiniuToken(mContext, "video", qiNiuTokenCallback);
            }
        });
        stripBtn.setText("放弃");
        stripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Giving up after an upload failure deletes the local file as well and returns
                // 101.
                if (videoFile != null) {
                    videoFile.delete();
                }
                setResult(101);
                finish();
            }
        });
        setBtn.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // While isUpload is true, back presses are ignored rather than queued.
        if (!isUpload) {
            super.onBackPressed();
        }
    }
}

/*
 * Shows the local images passed in the "urls" extra in a swipeable pager, starting at
 * "selectposition", and lets the user delete the current image file or save it to a cloud album.
 * On create it asks for an upload token and, for a logged-in user, asks the server whether the
 * current image is already a favorite. The answer sets the collect icon and its tag (0 not
 * collected, 1 collected), which onClick reads to decide what a click does. Page changes and a
 * login event received over RxBus repeat that query; the RxBus subscription is released in
 * onDestroy. Collecting uploads the file under the key built by getUpdateImageUrl, then records
 * the favorite only once the upload succeeds.
 */
package com.melroria.family.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.adapter.ImageLocalPageAdapter;
import com.melroria.family.bridge.RecyclerViewBridge;
import com.melroria.family.callback.ARISCollectCallback;
import com.melroria.family.callback.QiniuTokenCallback;
import com.melroria.family.event.LoginInitDataSucceedEvent;
import com.melroria.family.model.ImageCollectTable;
import com.melroria.family.model.LocalImage;
import com.melroria.family.model.Token;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.Constant;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class LocalImagePagerActivity2 extends BasisActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    /**
     * Prefix of every remote upload key and every "picture" query value; getUpdateImageUrl adds
     * the device id and image name after it.
     */
    private static final String EXTRA_IMAGE_UPDATE = "dz/image/ar/";

    private ViewPager mPager;
    private ImageView detelImage,collageImage;
    private Dialog dialog;
    private ImageLocalPageAdapter adapter;
    private RecyclerViewBridge mRecyclerViewBridge;

    private int selectedposition;
    private View oldView;
    private Subscription subscription;
    /**
     * One upload manager, configured with the zone constant, serves every collect upload from this
     * screen.
     */
    UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(Constant.QINIU_ZONE).build());
    String bucketname = "nayutestimage";

    private List<LocalImage> imageUrls = new ArrayList<LocalImage>();
    /**
     * Filled in only by the token callback and read through getUpToken, so an upload started
     * before that callback runs uses this initial value.
     */
    private String qiniutoken = "";
public static String uuid ;

    /**
     * Device UUID plus an underscore, set in onCreate before initData, because each key built by
     * getUpdateImageUrl embeds it.
     */
    private String deviceID="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_localpager2);
        // Must come before initData, which already builds a "picture" key from deviceID.
        deviceID= UUIDUtils.getUUID(this)+"_";
        initView();
        initData();
        // Created after initData because initData replaces imageUrls with the list from the
        // intent; built earlier, the adapter would hold the old empty list.
        adapter = new ImageLocalPageAdapter(imageUrls, this);

        mPager.setAdapter(adapter);
        mPager.setCurrentItem(selectedposition);
        // The token arrives asynchronously in qiniuTokenCallback; nothing here waits for it.
        ApiClient.instance().getqiniuToken(mContext, qiniuTokenCallback());

    }

    private QiniuTokenCallback qiniuTokenCallback() {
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
    private ARISCollectCallback arisCollectCallback() {
        // The position is captured when the request is made, so a reply for a page the user has
        // since left is ignored. Example: query sent on page 2, user swipes to page 3, the page 2
        // reply arrives and returns without touching the icon.
        final int requestPosition = selectedposition;
        return new ARISCollectCallback() {
            @Override
            public void onSuccess(String result) {
                Log.v("arisCollectCallbackak==","arisCollectCallback=="+result);
                if (requestPosition != selectedposition) {
                    return;
                }
                // Any reply text containing "false" counts as not collected; tag 0 lets the next
                // click collect, while tag 1 makes later clicks do nothing.
                if(result.contains("false")){
                    collageImage.setImageResource(R.mipmap.ar_information_collect);
                    collageImage.setTag(0);
                }else{
                    collageImage.setImageResource(R.mipmap.ar_information_collected);
                    collageImage.setTag(1);
                }
            }

            @Override
            public void onFailure(BaseException exception) {
                Toast.makeText(getApplication(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Example: deviceID "abc_" and image name "p.jpg" give "dz/image/ar/abc_p.jpg".
     */
    private String getUpdateImageUrl(String selectedImgUrl){
        StringBuilder sb =new StringBuilder();
        sb.append( EXTRA_IMAGE_UPDATE).append(deviceID).append(selectedImgUrl);
        return sb.toString();
    }

    private void initData() {
        // The list must hold an entry at selectedposition, since the next lines call get with it
        // straight away.
        imageUrls =getIntent().getParcelableArrayListExtra("urls");
        selectedposition =getIntent().getIntExtra("selectposition", 0);
        Log.v("selectedposition=====","selectedposition=="+selectedposition);

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("picture",  getUpdateImageUrl(imageUrls.get(selectedposition).getImagename()));
        Log.v("picture==","picture=="+getUpdateImageUrl(imageUrls.get(selectedposition).getImagename()));
        Log.v("picture==","Preferences.getStudentId()=="+Preferences.getStudentId());

        // Without a login no query is sent, so the icon tag stays null until a click or a login
        // event triggers one.
        if(Preferences.isLogin()) {
            ApiClient.instance().getARImageISFavorite(mContext, params, Preferences.getStudentId(), arisCollectCallback());
        }
        // Listens for LoginInitDataSucceedEvent so the icon state is fetched once login data is
        // ready, without reopening the screen.
        subscription = RxBus.handleMessage(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof LoginInitDataSucceedEvent) {
                    onLoginInitDataSucceedEvent();
                }
            }
        });
    }

    /**
     * Re-queries the currently selected image; unlike the other query sites there is no isLogin
     * check here.
     */
    private void onLoginInitDataSucceedEvent() {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("picture",  getUpdateImageUrl(imageUrls.get(selectedposition).getImagename()));
        ApiClient.instance().getARImageISFavorite(mContext,params, Preferences.getStudentId(),arisCollectCallback());
    }

    private void initView() {
        mPager = (ViewPager) findViewById(R.id.pager);
        // Page changes come back to onPageSelected, which keeps selectedposition and the icon in
        // step with the visible image.
        mPager.setOnPageChangeListener(this);
        collageImage = (ImageView) findViewById(R.id.collageImage);
        collageImage.setOnClickListener(this);
        detelImage = (ImageView) findViewById(R.id.detelImage);
        detelImage.setOnClickListener(this);

        // D-pad focus: down from the pager reaches the collect button, and up from either button
        // returns to the pager.
        mPager.setNextFocusDownId(collageImage.getId());
        detelImage.setNextFocusUpId(mPager.getId());
        collageImage.setNextFocusUpId(mPager.getId());
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            // Ends the RxBus subscription so its handler stops calling into this activity after it
            // is destroyed.
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        Log.v("onPageScrolled==","onPageScrolled==="+i);

    }

    @Override
    public void onPageSelected(int position) {
        Log.v("onPageSelected==","onPageSelected==="+position);
        // Stored before the query so arisCollectCallback captures this page as its request
        // position.
        selectedposition =position;
        Log.v("picture==","picture=="+getUpdateImageUrl(imageUrls.get(position).getImagename()));
        Log.v("picture==","Preferences.getStudentId()=="+Preferences.getStudentId());

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("picture",  getUpdateImageUrl(imageUrls.get(position).getImagename()));
        if(Preferences.isLogin()) {
            ApiClient.instance().getARImageISFavorite(mContext,params, Preferences.getStudentId(),arisCollectCallback());
        }


    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Uploads the local file at imgPath under the remote key; the favorite is recorded only when
     * the response info reports success, and nothing happens otherwise.
     */
    private void collImage2(String imgPath,String updateImgePath){
        uploadManager.put(imgPath, updateImgePath, getUpToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
              if (info != null && info.isOK()) {
                  requestClassFavorite(updateImgePath);
              }
            }
        }, null);
    }
    //图片收藏
    public void requestClassFavorite(String photo) {
            String status = "";

        // photo is the remote key just uploaded; on success the icon is set to collected again.
        ApiClient.instance().requestARImageFavorite(status, photo, mContext, new OkHttpBaseCallback<BaseErrorBean>() {
            @Override
            public void onSuccess(Response response, BaseErrorBean result) {
                collageImage.setImageResource(R.mipmap.ar_information_collected);

            }
        });
    }

    public String getUpToken() {
        return qiniutoken;
    }

    /**
     * Deletes only an existing regular file and returns false in every case; the callers here
     * ignore the result.
     */
    @Override
    public boolean deleteFile(String sPath) {
        File file = new File(sPath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
        }
        return false;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detelImage:
                showDialog();
                break;
            case R.id.collageImage:
                Log.v("collageImage.getTag","collageImage.getTag="+collageImage.getTag());
                // A user who is not logged in is sent to QRCodeActivity with flag 0 instead of
                // collecting.
                if(!Preferences.isLogin()){
                    startActivity(new Intent(this, QRCodeActivity.class).putExtra("flag", 0));
                }else{

                // A null tag means no favorite answer has arrived yet, so this click only sends
                // the query instead of collecting.
                if(collageImage.getTag()==null) {
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("picture", getUpdateImageUrl(imageUrls.get(selectedposition).getImagename()));
                    if (Preferences.isLogin()) {
                        ApiClient.instance().getARImageISFavorite(mContext, params, Preferences.getStudentId(), arisCollectCallback());
                    }
                }else{
                    // Tag 0: the icon, tag and toast change right away, before the asynchronous
                    // upload in collImage2 finishes; with tag 1 the click does nothing.
                    if(Integer.parseInt(collageImage.getTag().toString())==0) {
                        ImageCollectTable collectTable =new ImageCollectTable();
                        collectTable.setName(imageUrls.get(mPager.getCurrentItem()).getImagepath());
                        collageImage.setImageResource(R.mipmap.ar_information_collected);
                        collImage2(imageUrls.get(selectedposition).getImagepath(), getUpdateImageUrl(imageUrls.get(selectedposition).getImagename()));
                        collageImage.setTag(1);
                        ToastUtil.showToast(getApplicationContext(), "已成功收藏到云相册");
                    }
                }
                }
                break;
        }

    }


    /**
     * Builds a confirmation dialog; confirming deletes the file of the current page and closes the
     * activity, and with an empty list the confirm button only dismisses the dialog.
     */
    private void showDialog() {
        View view = View.inflate(getApplicationContext(), R.layout.dialog_cancle_delete, null);

        TextView textView3 = (TextView) view.findViewById(R.id.textView3);
        textView3.setText(getString(R.string.delete_sure));

        view.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                //删除对应的图片
                if(imageUrls.size()>1){
                    deleteFile(imageUrls.get(mPager.getCurrentItem()).getImagepath());
                    finish();
                }else if(imageUrls.size()==1){
                    deleteFile(imageUrls.get(mPager.getCurrentItem()).getImagepath());
                    finish();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // The button listeners call cancel on this field, so it must be assigned before the dialog
        // is shown and clicked.
        dialog = new Dialog(this, R.style.MyDialog1);
        dialog.setContentView(view);
        dialog.show();
    }
}

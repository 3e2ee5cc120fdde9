/*
 * Presents downloadable AR apps with logo, title, size and an install status, and ties rows to
 * downloads in the shared download manager. The constructor starts a thread that works out each
 * app's status and file path, then posts them through mHandler to be stored on the items. A bind
 * that finds no status yet queues a message that retries every 500 ms while the row still shows
 * that item. Rows with a download in progress get a DownloadItemViewHolder that draws progress
 * and, at 100%, marks the item downloaded and reports it to the server.
 */
package com.melroria.family.func.ar.present;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.ab.util.AbAppUtil;
import com.melroria.family.R;
import com.melroria.family.adapter.ArApkItemAdapter;
import com.melroria.family.download.DownloadInfo;
import com.melroria.family.download.DownloadManager;
import com.melroria.family.download.DownloadService;
import com.melroria.family.download.DownloadViewHolder;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.ar.viewholder.ARViewHolder;
import com.melroria.family.model.ArApk;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.utils.ApkController;
import com.melroria.family.utils.FileUtils;
import com.melroria.family.utils.PicassoRoundTransform;
import com.melroria.family.utils.StringUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.HorizontalTitleScrollView;
import com.melroria.family.view.RectProgressView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class RecyclerViewPresenter extends OpenPresenter {
    private GeneralAdapter mAdapter;
    private int oldposition = -1;
    private boolean scrollStatus = false;
    private boolean swichfocus = false;
    private boolean keyDownDirect = false;
    private HorizontalTitleScrollView scroll;
    private ArApkItemAdapter.OnItemClickListener mOnItemClickLitener;
    private ArrayList<ArApk> arApks;
    private Context mContext;
    /**
     * Taken once from DownloadService; when it is null, binding skips the in-progress download
     * check.
     */
    private DownloadManager downloadManager;
    private LayoutInflater mInflater;
    /**
     * Overwritten by each getAppState call with the activities found for that app's package; a
     * non-empty result counts as installed.
     */
    protected List<ResolveInfo> matches = null;

    /**
     * Binding treats a null status as not yet computed, so rows stay blank until the background
     * pass has posted a value for their item.
     */
    public RecyclerViewPresenter(Context context, ArrayList<ArApk> arApks) {
        mContext = context;
        this.arApks = arApks;
        downloadManager = DownloadService.getDownloadManager();
        new Thread(new Runnable() {
            @Override
            public void run() {
                setFilestatus();
            }
        }).start();
    }

    public ArrayList<ArApk> getarApks() {
        return arApks;
    }

    private void setFilestatus() {
        // Status and path are computed on this thread; only the setters are posted, so the items
        // themselves are changed on mHandler's thread.
        for (int i = 0; i < arApks.size(); i++) {
            final ArApk item = arApks.get(i);
            final String strStatus = getAppState(item);
            final String filePath = getFilePath(item);
            // item, strStatus and filePath are new final locals on each pass, so each posted
            // runnable writes its own item's values.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    item.setStrStatus(strStatus);
                    item.setFilePath(filePath);
                }
            });
        }
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        return arApks.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragement_arapk, parent, false);

        return new ARViewHolder(view);
    }

    // Shows the status once the background thread has computed it
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is the holder captured at bind time and arg1 its position; the holder may have
            // been recycled for another item since then.
            ARViewHolder arViewHolder = (ARViewHolder) msg.obj;
            int position = msg.arg1;
            // There is still no status and the row still shows this item, because its status
            // view's tag is the same object, so a copy is sent to retry in 500 ms. The copy is
            // needed because msg is recycled once handleMessage returns. If the tag differs, the
            // loop stops, since the new item's own bind queued its own check.
            if (arViewHolder != null && arApks != null && arApks.get(position) != null && arViewHolder.downLoadStatus.getTag() == arApks.get(position) && arApks.get(position).getStrStatus() == null) {
                sendMessageDelayed(Message.obtain(msg), 500);
                return;
            }
            // Only the three statuses below change the text here; any other value, including the
            // empty string, leaves the row as bind set it.
            if (arViewHolder != null && arApks != null && arApks.get(position) != null && arApks.get(position).getStrStatus() != null && arViewHolder.downLoadStatus.getTag() == arApks.get(position)) {
                if (arApks.get(position).getStrStatus().equals("已下载")) {
                    arViewHolder.downLoadStatus.setText("已下载 点击安装");
                    arViewHolder.downLoadStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_new));
                } else if (arApks.get(position).getStrStatus().equals("未下载")) {
                    arViewHolder.downLoadStatus.setText(arApks.get(position).getStrStatus());
                    arViewHolder.downLoadStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_new));
                } else if (arApks.get(position).getStrStatus().equals("已安装")) {
                    arViewHolder.downLoadStatus.setText(arApks.get(position).getStrStatus());
                    arViewHolder.downLoadStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_intalled));
                }
            }
        }
    };


    /**
     * Position of the last row passed to setProgress, overwritten on every call.
     */
    int progresspostion = 0;

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        ARViewHolder arViewHolder = (ARViewHolder) viewHolder;
        final ArApk arApk = arApks.get(position);
        // The tag lets the delayed handler check that a recycled row still shows this item.
        arViewHolder.downLoadStatus.setTag(arApk);
        // Null means the background pass has not reached this item yet, so the text is cleared and
        // a check carrying this holder and position is scheduled in 500 ms.
        if (arApk.getStrStatus() == null) {
            arViewHolder.downLoadStatus.setText("");
            Message msg = new Message();
            msg.what = 10;
            msg.obj = arViewHolder;
            msg.arg1 = position;
            mHandler.sendMessageDelayed(msg, 500);
        } else if (arApk.getStrStatus().equals("已下载")) {
            arViewHolder.downLoadStatus.setText("已下载 点击安装");
            arViewHolder.downLoadStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_new));
        } else if (arApk.getStrStatus().equals("未下载")) {
            arViewHolder.downLoadStatus.setText(arApk.getStrStatus());
            arViewHolder.downLoadStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_new));
        } else if (arApk.getStrStatus().equals("已安装")) {
            arViewHolder.downLoadStatus.setText(arApk.getStrStatus());
            arViewHolder.downLoadStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_intalled));
        } else {
            arViewHolder.downLoadStatus.setText(arApk.getStrStatus());
            arViewHolder.downLoadStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_new));
        }
        Log.v("packagename*****", "packagename==" + arApk.getPackagename());
        // The logo is requested at the my_px_423 by my_px_555 sizes and drawn rounded; the
        // placeholder also stands in when loading fails.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(arApk.getLogoImg(), (int) mContext.getResources().getDimension(R.dimen.my_px_423), (int) mContext.getResources().getDimension(R.dimen.my_px_555));
        Picasso.with(mContext).load(url).placeholder(R.drawable.image_loading_round).error(R.drawable.image_loading_round).transform(new PicassoRoundTransform()).into(arViewHolder.courseraImage);

        if (downloadManager != null) {
            for (int i = 0; i < downloadManager.getDownloadListCount(); i++) {
                Log.v("getDownloadListCount", "getDownloadListCount==" + downloadManager.getDownloadListCount());
                // The label is the part of this item's URL after its last slash. For example, a
                // URL ending in /apps/game.apk gives game.apk, which is compared with each
                // record's label.
                int label_index = arApk.getUrl().lastIndexOf("/");
                final String label = arApk.getUrl().substring(label_index + 1);
                Log.v("getDownloadListCount", "downloadManager.getDownloadInfo(i).getProgress()==" + downloadManager.getDownloadInfo(i).getProgress());
                Log.v("getDownloadListCount", "label==" + label);
                Log.v("getDownloadListCount", "downloadManager.getDownloadInfo(i).getLabel()==" + downloadManager.getDownloadInfo(i).getLabel());
                // A matching record strictly between 0 and 100 percent counts as in progress. The
                // progress view is shown, and setProgress calls startDownload again with a holder
                // bound to this row.
                if (downloadManager.getDownloadInfo(i).getLabel().equals(label) && downloadManager.getDownloadInfo(i).getProgress() < 100 && downloadManager.getDownloadInfo(i).getProgress() > 0) {
                    arViewHolder.view.findViewById(R.id.tv_downing).setVisibility(View.VISIBLE);
                    setProgress(arViewHolder.view, position);
                }
            }
        }


        arViewHolder.courseraPriceText.setText("软件大小：" + arApk.getSizeForDisplay());

        if (!TextUtils.isEmpty(arApk.getTitle())) {
            arViewHolder.courseraNameText.setText(arApk.getTitle());
        }

        // Consume D-pad down so focus does not leave the row
        arViewHolder.view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true for down alone consumes only that key; every other key passes on
                // to default handling.
                return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
            }
        });


    }

    /**
     * Builds a holder over the row with no DownloadInfo, so the refresh in its constructor does
     * nothing, then passes it to startDownload as the callback holder. The target path is
     * /sdcard/download/<package>/complete/<label>.
     */
    public void setProgress(final View itemView, final int position) {
        progresspostion = position;
        DownloadItemViewHolder holder = new DownloadItemViewHolder(itemView, null);
        // item must be set before any callback arrives, because refresh writes the status and path
        // to it on completion.
        holder.item = arApks.get(position);
        itemView.findViewById(R.id.tv_downing).setVisibility(View.VISIBLE);
        String url = arApks.get(progresspostion).getUrl();
        int label_index = url.lastIndexOf("/");
        final String label = url.substring(label_index + 1);
        try {
            PackageInfo info = AbAppUtil.getPackageInfo(mContext);
            DownloadService.getDownloadManager().startDownload(url, label, "/sdcard/download/" + info.packageName + "/complete/" + label, true, false, holder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields marked ViewInject are looked up from the row by id. Every download callback just
     * redraws from downloadInfo through refresh.
     */
    public class DownloadItemViewHolder extends DownloadViewHolder {

        @ViewInject(R.id.download_status)
        TextView tvStatus;

        @ViewInject(R.id.tv_downing)
        RectProgressView progressBar;

        @ViewInject(R.id.ll_item)
        LinearLayout llItem;

        ArApk item;

        public DownloadItemViewHolder(View view, DownloadInfo downloadInfo) {
            super(view, downloadInfo);
            refresh();
        }

        @Override
        public void update(DownloadInfo downloadInfo) {
            super.update(downloadInfo);
            refresh();
        }

        @Override
        public void onWaiting() {
            refresh();
        }

        @Override
        public void onStarted() {
            refresh();
        }

        @Override
        public void onLoading(long total, long current) {
            refresh();
        }

        @Override
        public void onSuccess(File result) {
            refresh();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refresh();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refresh();
        }

        public void refresh() {
            Log.v("refresh", "refresh()");
            // Nothing is drawn until downloadInfo is set, which covers the construction done in
            // setProgress.
            if (downloadInfo != null) {
                progressBar.setmProgress(downloadInfo.getProgress());
                progressBar.setmText("正在下载  " + downloadInfo.getProgress() + "%                                    ");
                // Only exactly 100 counts as complete. It hides the bar, shows the installable
                // text and records the status and saved path on the item.
                if (downloadInfo.getProgress() == 100) {
                    progressBar.clearAnimation();
                    progressBar.setVisibility(View.GONE);
                    Log.v("RectProgressView", "progressBar.getVisible==" + progressBar.getVisibility());
                    tvStatus.setText("已下载 点击安装");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_new));
                    // This is the same status getAppState gives a complete file, so a later bind
                    // shows the same text.
                    item.setStrStatus("已下载");
                    item.setFilePath(downloadInfo.getFileSavePath());
                    try {
                        // Removing the record stops later binds from finding it. A DbException is
                        // only printed, and the count is still reported.
                        downloadManager.removeDownload(downloadInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Reports the completed download for this item's id. Only success is handled,
                    // and it is just logged.
                    ApiClient.instance().updateDownloadCount(new OkHttpBaseCallback<BaseErrorBean>() {
                        @Override
                        public void onSuccess(Response response, BaseErrorBean result) {
                            Log.v("onSuccess2222222", "上传成功");
                        }
                    }, mContext, item.getId());
                }
            }
        }
    }

    /**
     * Builds <external storage>/<DOWNLOAD_ROOT_DIR>/<package>/<DOWNLOAD_FILE_COMPLETE>/<name>,
     * where name is the lowercased part of the processed URL after its last separator. It returns
     * an empty string when that name is empty, for example for a URL ending in a slash.
     */
    private String getFilePath(ArApk arApk) {
        String url = arApk.getUrl();
        String url0 = StringUtils.replaceString(url);
        String filePath = "";
        String fileName = url0.substring(url0.lastIndexOf(File.separator) + 1).toLowerCase();
        if (!TextUtils.isEmpty(fileName)) {
            PackageInfo info = AbAppUtil.getPackageInfo(mContext);
            String downloadRootPath = (File.separator + AbAppConfig.DOWNLOAD_ROOT_DIR + File.separator + info.packageName + File.separator);
            String fileDownloadCompletePath = downloadRootPath + AbAppConfig.DOWNLOAD_FILE_COMPLETE + File.separator;
            File root = Environment.getExternalStorageDirectory();
            File fileDownloadCompleteDirFile = new File(root.getAbsolutePath() + fileDownloadCompletePath);
            filePath = fileDownloadCompleteDirFile + "/" + fileName;
        }
        return filePath;
    }

    /**
     * 检测应用状态
     */
    private String getAppState(ArApk arApk) {
        // Being installed outranks a file on disk. A non-empty activity match gives 已安装. Otherwise
        // a file whose size equals the declared size gives 已下载, a file of another size gives 下载中,
        // and no file gives 未下载. An empty file name leaves this empty string.
        String fileState = "";
        String url = arApk.getUrl();
        String url0 = StringUtils.replaceString(url);
        String filePath = "";
        String fileName = url0.substring(url0.lastIndexOf(File.separator) + 1).toLowerCase();

        Log.v("filename****", "fileName===" + fileName);
        if (!TextUtils.isEmpty(fileName)) {
            PackageInfo info = AbAppUtil.getPackageInfo(mContext);
            String downloadRootPath = (File.separator + AbAppConfig.DOWNLOAD_ROOT_DIR + File.separator + info.packageName + File.separator);
            String fileDownloadCompletePath = downloadRootPath + AbAppConfig.DOWNLOAD_FILE_COMPLETE + File.separator;
            File root = Environment.getExternalStorageDirectory();
            File fileDownloadCompleteDirFile = new File(root.getAbsolutePath() + fileDownloadCompletePath);
            filePath = fileDownloadCompleteDirFile + "/" + fileName;
            Log.v("filename****", "filePath===" + filePath);

            matches = ApkController.findActivitiesForPackage(mContext, arApk.getPackagename());
            if (matches != null && matches.size() > 0) {
                ApkController.getVersionCodeByPagageName(mContext, arApk.getPackagename());
                fileState = "已安装";

            } else if (FileUtils.isFileExist(filePath)) {
                String appSize = arApk.getSize();
                // The size must be a decimal byte count. Otherwise parseLong throws
                // NumberFormatException, which ends the background pass and leaves later items
                // with a null status.
                long appTotalSize = Long.parseLong(appSize);
                long fileSize = FileUtils.getFileSize(filePath);
                // For example, a declared size of 1048576 with a 1048576-byte file gives 已下载,
                // while a 524288-byte file gives 下载中.
                if (appTotalSize == fileSize) {
                    fileState = "已下载";
                } else {
                    fileState = "下载中";
                }
            } else {
                fileState = "未下载";
            }
        }
        return fileState;
    }

}

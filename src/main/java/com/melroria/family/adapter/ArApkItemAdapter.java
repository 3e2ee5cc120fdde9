/*
 * Binds ArApk entries to RecyclerView cards that show a status label, and highlights the focused
 * card for D-pad navigation. Each bind works out the status with getAppState. It checks first for
 * an installed package, then for a complete file in the external download directory, and writes
 * the status and getFilePath's path back into the ArApk. If the shared DownloadManager holds a
 * matching entry between 0 and 100 percent, setProgress restarts it with a DownloadItemViewHolder
 * whose refresh() redraws progress and, at 100, marks the item downloaded, removes the entry and
 * reports the count. Focus handling reads the scroll view's last key, so setScrollView must come
 * first.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.ab.util.AbAppUtil;
import com.melroria.family.R;
import com.melroria.family.download.DownloadInfo;
import com.melroria.family.download.DownloadManager;
import com.melroria.family.download.DownloadService;
import com.melroria.family.download.DownloadViewHolder;
import com.melroria.family.model.ArApk;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.utils.AnimUtils;
import com.melroria.family.utils.ApkController;
import com.melroria.family.utils.FileUtils;
import com.melroria.family.utils.PicassoRoundTransform;
import com.melroria.family.utils.StringUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.HorizontalTitleScrollView;
import com.melroria.family.view.RectProgressView;
import com.melroria.family.view.RoundImageView2;
import com.hwangjr.rxbus.RxBus;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class ArApkItemAdapter extends RecyclerView.Adapter<ArApkItemAdapter.ARViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ArApk> arApks;
    private ArApkItemAdapter.OnItemClickListener mOnItemClickLitener;
    /**
     * Position of the card that last passed the focus gate; -1 until any card has. A focus event
     * arriving while keyDownDirect is set is handled only for the card at this position.
     */
    private int oldposition = -1;
    private HorizontalTitleScrollView scroll;
    /**
     * Set true when the last card gains focus and false when any other card does; read through
     * getScrollStatus.
     */
    private boolean scrollStatus = false;
    /**
     * While true, every focus change is ignored: no highlight, no animation and no update of
     * oldposition.
     */
    private boolean swichfocus = false;
    /**
     * While true, focus changes are handled only for the card at oldposition; the focus listener
     * clears it whenever the scroll view's last key was left or right.
     */
    private boolean keyDownDirect = false;
    private DownloadManager downloadManager;

    public ArApkItemAdapter(Context mContext, ArrayList<ArApk> arApks) {
        this.mContext = mContext;
        this.arApks = arApks;
        if (this.mContext != null){
            this.mInflater = LayoutInflater.from(mContext);
        }
        // Fetched once here; a null manager makes onBindViewHolder skip the active-download scan.
        downloadManager = DownloadService.getDownloadManager();
    }
    public void addArApks(){
        arApks.addAll(arApks);
        this.notifyDataSetChanged();
    }
    /**
     * The old list is emptied in place before the field points at the new one, so any other holder
     * of the old list sees it empty.
     */
    public void updateArApks(ArrayList<ArApk> arApks){
        this.arApks.clear();
        this.arApks = arApks;
        this.notifyDataSetChanged();
    }


    /**
     * Sets only the stored label without redrawing; the next bind recomputes the status with
     * getAppState and overwrites it. A null list is skipped, and an out-of-range position throws.
     */
    public void setInstalledStatus(int position){
        if (arApks != null){
            arApks.get(position).setStrStatus("已安装");
        }
    }

    /**
     * Must be set before any card gains focus, because the focus listener calls getKeyDirector on
     * it.
     */
    public void setScrollView(HorizontalTitleScrollView scroll){
        this.scroll = scroll;

    }
    public void setOnItemClickListener(ArApkItemAdapter.OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }
    @Override
    public ArApkItemAdapter.ARViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the root layout params from the XML are not applied. The
        // viewType is not read, so both types from getItemViewType get this layout.
        View itemView = mInflater.inflate(R.layout.item_fragment_arapk,null);
        ArApkItemAdapter.ARViewHolder holder = new ArApkItemAdapter.ARViewHolder(itemView);
        return holder;
    }
    @Override
    public void onBindViewHolder(final ArApkItemAdapter.ARViewHolder holder, final int position) {
        // ARViewHolder keeps no view references, so every bind looks the views up again with
        // findViewById.
        final ArApk arApk = arApks.get(position);
        RoundImageView2 logoImage = (RoundImageView2) holder.itemView.findViewById(R.id.imgLogo);
        TextView sizeText = (TextView) holder.itemView.findViewById(R.id.tvSize);
        TextView titleText = (TextView) holder.itemView.findViewById(R.id.tvTitle);
        GridView grid = (GridView) holder.itemView.findViewById(R.id.grid_star);
        // The star grid is kept out of D-pad focus so that focus stays on the card.
        grid.setFocusable(false);
        TextView downLoadStatus = (TextView) holder.itemView.findViewById(R.id.download_status);
        Log.v("packagename*****","packagename=="+arApk.getPackagename());
        // The result is one of four labels or "". For "下载中" or "" the last branch shows the
        // result as it is.
        String strStatus = getAppState(arApk);
        // "已下载" gets an install prompt appended. Only "已安装" uses the ar_btn_intalled color; every
        // other label, including "", uses ar_btn_new.
        if (strStatus.equals("已下载")){
            downLoadStatus.setText("已下载 点击安装");
            downLoadStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_new));
        }else if(strStatus.equals("未下载")) {
            downLoadStatus.setText(strStatus);
            downLoadStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_new));
        }else if(strStatus.equals("已安装")){
            downLoadStatus.setText(strStatus);
            downLoadStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_intalled));
        }else{
            downLoadStatus.setText(strStatus);
            downLoadStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_new));
        }
        // Stored on the model, which the click listener receives, so the listener sees the status
        // and path computed in this bind.
        arApk.setStrStatus(strStatus);
        arApk.setFilePath(getFilePath(arApk));

        // Five stars in five columns, with the grid fixed at 290 px wide and centred. addRule
        // after setLayoutParams still takes effect because params is the same object.
        int size = 5;
        ItemStarAdapter itemAdapter = new ItemStarAdapter(size, mContext);
        grid.setAdapter(itemAdapter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(290, RelativeLayout.LayoutParams.WRAP_CONTENT);
        grid.setLayoutParams(params);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        grid.setNumColumns(size);
        // The logo is requested as a 423 by 555 thumbnail. ar_loading shows while it loads and on
        // error, and PicassoRoundTransform rounds it.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(arApk.getLogoImg(), 423, 555);
        Picasso.with(mContext).load(url).placeholder(R.mipmap.ar_loading).error(R.mipmap.ar_loading).transform(new PicassoRoundTransform()).into(logoImage);

        // Hidden first because a recycled holder may still show another item's bar; the scan below
        // shows it again only for an active download.
        holder.itemView.findViewById(R.id.tv_downing).setVisibility(View.GONE);
        if (downloadManager != null){
            // Every manager entry is checked, and each match calls setProgress, which starts a
            // download for this item.
            for (int i=0;i<downloadManager.getDownloadListCount();i++) {
                Log.v("getDownloadListCount", "getDownloadListCount==" + downloadManager.getDownloadListCount());

                int label_index = arApk.getUrl().lastIndexOf("/");
                String label = arApk.getUrl().substring(label_index + 1);
                Log.v("getDownloadListCount", "downloadManager.getDownloadInfo(i).getProgress()==" + downloadManager.getDownloadInfo(i).getProgress());
                Log.v("getDownloadListCount", "label==" + label);
                Log.v("getDownloadListCount", "downloadManager.getDownloadInfo(i).getLabel()==" + downloadManager.getDownloadInfo(i).getLabel());
                // Only progress from 1 to 99 counts as active, so entries still at 0 and finished
                // ones at 100 show no bar.
                if (downloadManager.getDownloadInfo(i).getLabel().equals(label) && (downloadManager.getDownloadInfo(i).getProgress() < 100) && (downloadManager.getDownloadInfo(i).getProgress() > 0)) {
                    holder.itemView.findViewById(R.id.tv_downing).setVisibility(View.VISIBLE);
                    setProgress(holder.itemView, position);
                }
            }
        }

        sizeText.setText("软件大小："+arApk.getSizeForDisplay());
        if (!TextUtils.isEmpty(arApk.getTitle())){
            titleText.setText(arApk.getTitle());
        }

        holder.itemView.setFocusable(true);
        // The listener captures the position from bind time, unlike the click handler, which asks
        // the holder.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.v("switchfocus===","oldposition==="+oldposition+"   position=="+position);
                Log.v("switchfocus","switchfocus==="+swichfocus);
                Log.v("switchfocus","arApkItemAdapter.setKeyDownDirect2=="+keyDownDirect);
                // 21/22: left/right D-pad key codes
                if (scroll.getKeyDirector()==KeyEvent.KEYCODE_DPAD_LEFT || scroll.getKeyDirector()==KeyEvent.KEYCODE_DPAD_RIGHT){
                    keyDownDirect = false;
                }
                // Handled when no direction lock is set or the card is the one at oldposition, and
                // never while swichfocus is set. E.g. with keyDownDirect true and oldposition 3,
                // card 3 is handled and card 4 is ignored.
                if ((!keyDownDirect || oldposition == position) && !swichfocus){
                    if (hasFocus) {
                        holder.itemView.findViewById(R.id.ll_item).setBackground(mContext.getResources().getDrawable(R.mipmap.focus_bg));
                        // Reaching the last card sets scrollStatus and posts true under the
                        // "onScrollFocus" RxBus tag; any other card posts false.
                        if (position == arApks.size() - 1){
                            scrollStatus = true;
                            RxBus.get().post("onScrollFocus",true);
                        }else{
                            scrollStatus = false;
                            RxBus.get().post("onScrollFocus",false);
                        }
                        Log.v("ScaleAnimEffectzoomOu","rApkItemAdapter.setKeyDownDirect2==="+v);
                        // The focused card's container and bar grow through zoomOut and zoomOut2;
                        // losing focus plays zoomIn and zoomIn2.
                        AnimUtils.zoomOut(v.findViewById(R.id.ll_item));
                        AnimUtils.zoomOut2(v.findViewById(R.id.tv_downing));
                        Log.v("RectProgressView","progressBar.getVisible=="+ v.findViewById(R.id.tv_downing).getVisibility());
                        Log.v("RectProgressView","((RectProgressView11)view.findViewById(R.id.tv_downing)).getmProgress()=="+((RectProgressView)v.findViewById(R.id.tv_downing)).getmProgress());

                        // A bar already at 100 is hidden with its animation cleared, so a finished
                        // download does not reappear after the zoom.
                        if (((RectProgressView)v.findViewById(R.id.tv_downing)).getmProgress() == 100){
                            v.findViewById(R.id.tv_downing).clearAnimation();
                            v.findViewById(R.id.tv_downing).setVisibility(View.GONE);
                            Log.v("RectProgressView","progressBar.getVisible=="+ v.findViewById(R.id.tv_downing).getVisibility());
                        }
                        // These branches only log the scroll direction; they change no state.
                        if (oldposition < position){
                            if (position >= 2){
                                Log.v("scrolltest","向后滑动了300");
                            }
                        }else if (oldposition > position){
                            if (position <= arApks.size()-4){
                                Log.v("scrolltest","position====="+position);
                                Log.v("scrolltest","arApks.size()====="+arApks.size());
                                Log.v("scrolltest","向前滑动了300");
                            }
                        }
                    } else {
                        holder.itemView.findViewById(R.id.ll_item).setBackground(mContext.getResources().getDrawable(R.drawable.common_rounded_default));
                        AnimUtils.zoomIn(v.findViewById(R.id.ll_item));
                        AnimUtils.zoomIn2(v.findViewById(R.id.tv_downing));
                        Log.v("RectProgressView","((RectProgressView22)view.findViewById(R.id.tv_downing)).getmProgress()=="+((RectProgressView)v.findViewById(R.id.tv_downing)).getmProgress());

                        if (((RectProgressView)v.findViewById(R.id.tv_downing)).getmProgress() == 100){
                            v.findViewById(R.id.tv_downing).clearAnimation();
                            v.findViewById(R.id.tv_downing).setVisibility(View.GONE);
                        }
                    }
                    // Updated only when the gate passed, so ignored events leave the previous
                    // position in place.
                    oldposition = position;
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the holder's current place, which can differ from the
                // bound position after items move. The listener is called without a null check, so
                // it must be set before the first click.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView,arApk,position);

            }
        });
    }
    public int getOldposition(){
        return oldposition;
    }
    public void setOldposition(int pos){
        oldposition = pos;
    }

    public void setSwitchFocus(boolean swichfocus){
        this.swichfocus = swichfocus;
    }
    public void setKeyDownDirect(boolean keyDownDirect){
        this.keyDownDirect = keyDownDirect;
    }


    public boolean getScrollStatus(){
        return scrollStatus;
    }
    @Override
    public int getItemCount() {
        return arApks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 0 and every other item type 1. Both inflate the same layout, so the
        // split only gives position 0's holder a separate recycle pool.
        return (position == 0) ?  0 : 1;
    }
    class ARViewHolder extends RecyclerView.ViewHolder{
        ARViewHolder(View itemView){
            super(itemView);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, ArApk arApk, int position);
    }

    /**
     * Overwritten by each getAppState call with the activities found for the package last checked.
     */
    protected List<ResolveInfo> matches = null;
    private String getFilePath(ArApk arApk) {
        String url = arApk.getUrl();
        url = StringUtils.replaceString(url);
        //apk路径
        String filePath = "";
        //获取文件名
        String fileName = url.substring(url
                .lastIndexOf(File.separator)+1).toLowerCase();

        if (!TextUtils.isEmpty(fileName)) {
            //获取本应用的包信息
            PackageInfo info = AbAppUtil.getPackageInfo(mContext);

            //应用的下载根目录
            String downloadRootPath = File.separator + AbAppConfig.DOWNLOAD_ROOT_DIR+ File.separator +
                    info.packageName + File.separator;

            //已下载的apk文件目录
            String fileDownloadCompletePath = downloadRootPath
                    + AbAppConfig.DOWNLOAD_FILE_COMPLETE
                    + File.separator;

            //完整的apk存放目录
            File root = Environment.getExternalStorageDirectory();
            File fileDownloadCompleteDirFile = new File(
                    root.getAbsolutePath() + fileDownloadCompletePath);

            filePath = fileDownloadCompleteDirFile + "/" + fileName;

        }
        return filePath;
    }
    /**
     * The checks run in a fixed order. An installed package wins even if a file exists. A local
     * file whose byte size equals getSize() is "已下载", any other size is "下载中", and no file gives
     * "未下载". An empty file name returns "".
     */
    private String getAppState(ArApk arApk){
        //文件状态
        String fileState = "";
        String url = arApk.getUrl();
        url = StringUtils.replaceString(url);
        //获取文件名
        String fileName = url.substring(url
                .lastIndexOf(File.separator)+1).toLowerCase();
        Log.v("filename****","fileName==="+fileName);
        if (!TextUtils.isEmpty(fileName)) {
            //获取本应用的包信息
            PackageInfo info = AbAppUtil.getPackageInfo(mContext);

            //应用的下载根目录
            String downloadRootPath = File.separator + AbAppConfig.DOWNLOAD_ROOT_DIR
                    + File.separator + info.packageName + File.separator;

            //已下载的apk文件目录
            String fileDownloadCompletePath = downloadRootPath
                    + AbAppConfig.DOWNLOAD_FILE_COMPLETE
                    + File.separator;

            //完整的apk存放目录
            File root = Environment.getExternalStorageDirectory();
            File fileDownloadCompleteDirFile = new File(
                    root.getAbsolutePath() + fileDownloadCompletePath);

            String filePath = fileDownloadCompleteDirFile + "/" + fileName;
            Log.v("filename****","filePath==="+filePath);
            // Installed means ApkController finds at least one activity for the package name.
            matches = ApkController.findActivitiesForPackage(mContext , arApk.getPackagename());
            if (matches != null && matches.size() > 0){
                ApkController.getVersionCodeByPagageName(mContext,arApk.getPackagename());
                fileState = "已安装";
            }else if (FileUtils.isFileExist(filePath)){
                //判断本地文件与服务器上文件大小是否一致
                String appSize = arApk.getSize();
                // getSize must hold a decimal byte count; e.g. "1048576" against a 524288-byte
                // local file yields "下载中". A non-numeric value makes Long.parseLong throw
                // NumberFormatException.
                long appTotalSize = Long.parseLong(appSize);//应用总大小
                long fileSize = FileUtils.getFileSize(filePath);//本地文件大小
                if (appTotalSize == fileSize){
                    fileState = "已下载";
                }else{
                    fileState = "下载中";
                }
            }else{
                fileState = "未下载";
            }
        }
        return fileState;
    }
    /**
     * Holds the position passed to the most recent setProgress call. Each DownloadItemViewHolder
     * keeps its own position for completion in refresh().
     */
    int progresspostion = 0;
    /**
     * Creates a DownloadItemViewHolder on the card's view with no info yet, so its first refresh()
     * does nothing. It then hands the holder to startDownload as the progress callback.
     */
    public void setProgress(View view,int position){
        progresspostion = position;
        DownloadItemViewHolder holder = new DownloadItemViewHolder(view,null);
        // Set after construction; refresh() uses it to pick the ArApk to update on completion.
        holder.itemPosition = position;
        view.findViewById(R.id.tv_downing).setVisibility(View.VISIBLE);
        String url = arApks.get(progresspostion).getUrl();
        int label_index = url.lastIndexOf("/");
        String label = url.substring(label_index + 1);
        try {
            //获取本应用的包信息
            PackageInfo info = AbAppUtil.getPackageInfo(mContext);
            // Saves to "/sdcard/download/<own package>/complete/<label>", where label is the URL's
            // last segment. A DbException is only printed, and the bar stays visible.
            DownloadService.getDownloadManager().startDownload(url,label,"/sdcard/download/"+info.packageName+"/complete/"+label,true,false,holder);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
    /**
     * Progress callback for one card: each download event below ends in refresh(), which reads the
     * inherited downloadInfo.
     */
    public class DownloadItemViewHolder extends DownloadViewHolder {

        @ViewInject(R.id.tv_downing)
        RectProgressView progressBar;
        @ViewInject(R.id.download_status)
        TextView tvStatus;
        @ViewInject(R.id.ll_item)
        LinearLayout llItem;
        int itemPosition = 0;

        public DownloadItemViewHolder(View view, DownloadInfo downloadInfo) {
            super(view, downloadInfo);
            refresh();
        }

        @Override
        public void update(DownloadInfo downloadInfo) {
            // super.update runs first so that refresh() reads the new info.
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

        /**
         * Does nothing while downloadInfo is null, as on the call from the constructor.
         */
        public void refresh() {
            Log.v("refresh","refresh()");
            if (downloadInfo != null) {
                // Each refresh forces the card container to 465 by 603 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(465, 603);
                llItem.setLayoutParams(params);
                progressBar.setmProgress(downloadInfo.getProgress());
                progressBar.setmText("正在下载  "+downloadInfo.getProgress()+"%                                    ");

                // On completion, the bar is hidden, the install prompt shown, and "已下载" plus the
                // saved path recorded on the model. The entry is removed from the manager so later
                // binds no longer find it. The item's id is then reported through
                // updateDownloadCount, whose callback only logs success.
                if (downloadInfo.getProgress() == 100){
                    progressBar.clearAnimation();
                    progressBar.setVisibility(View.GONE);
                    Log.v("RectProgressView","progressBar.getVisible=="+ progressBar.getVisibility());
                    tvStatus.setText("已下载 点击安装");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.ar_btn_new));
                    arApks.get(itemPosition).setStrStatus("已下载");
                    arApks.get(itemPosition).setFilePath(downloadInfo.getFileSavePath());
                    try {
                        // A removal failure is printed and the count report below still runs.
                        downloadManager.removeDownload(downloadInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    ApiClient.instance().updateDownloadCount(new OkHttpBaseCallback<BaseErrorBean>() {
                        @Override
                        public void onSuccess(Response response, BaseErrorBean baseErrorBean) {
                            Log.v("onSuccess2222222","上传成功");
                        }
                    },mContext,arApks.get(itemPosition).getId());

                }
            }
        }
    }


}

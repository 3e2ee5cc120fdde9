/*
 * Shows a list of IntroductionBean entries as item_introduction rows and reuses rows through a
 * ViewHolder kept in each row's tag. For every row it asks DownloadManager whether the entry's
 * package is installed and whether its file is already on disk. It then sets a state icon for APK
 * addresses or shows a play button for MP4 addresses.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.model.IntroductionBean;
import com.melroria.family.net.download.DownloadManager;

import java.util.ArrayList;

public class WanyiWanAdapter extends BaseAdapter {
    /**
     * This is the caller's list reference, not a copy, and it must be non-null because getCount
     * and getView read it directly.
     */
    private ArrayList<IntroductionBean> dataList =null;
    private Context context;
    private LayoutInflater mInflater;

    public WanyiWanAdapter(Context mContext, ArrayList<IntroductionBean> data) {
        this.dataList = data;
        this.context=mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A null convertView means there is no row to recycle, so one is inflated and its subviews
        // are cached. Otherwise the cached holder comes back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_introduction, null);
            holder= new ViewHolder();
            holder.play_btn = (ImageButton) convertView.findViewById(R.id.play_btn);
            holder.stage = (ImageView) convertView.findViewById(R.id.stage);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntroductionBean resource=dataList.get(position);
        if(!(TextUtils.isEmpty(resource.getFilePreview()))){

        }

        boolean isInstall = DownloadManager.checkApkExist(context, resource.getAppPackage());
        boolean apkIsExsit = DownloadManager.searchFiles(context, resource);
        // The play button is hidden on every call, so a recycled row that showed a video doesn't
        // keep its play button.
        holder.play_btn.setVisibility(View.GONE);

        // Substring tests run in order and the first hit wins. For "game.apk" the icon is chosen
        // in this order: installed first, then downloaded file, then not downloaded.
        if (resource.getAddress().contains("apk")){
            holder.stage.setVisibility(View.VISIBLE);
            if(isInstall){
                holder.stage.setImageResource(R.mipmap.state_open);
            }else if(apkIsExsit){
                holder.stage.setImageResource(R.mipmap.state_no_install);

            }else{
                holder.stage.setImageResource(R.mipmap.state_no_download);
            }
        }else if(resource.getAddress().contains("jpg")||resource.getAddress().contains("png")||resource.getAddress().contains("jpeg")){

        }else if(resource.getAddress().contains("mp4")){
            holder.play_btn.setVisibility(View.VISIBLE);

        }
        return convertView;
    }
    private class ViewHolder {
        private ImageView stage;
        private ImageView imageView;
        private ImageButton play_btn;
    }
}

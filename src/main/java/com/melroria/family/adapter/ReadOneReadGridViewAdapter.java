/*
 * Shows introduction items in a grid and picks overlay icons from each item's address. An address
 * containing "apk" gets a stage icon worked out through DownloadManager: open, not installed, or
 * not downloaded. An address containing "mp4" shows the play button.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.model.IntroductionBean;
import com.melroria.family.net.download.DownloadManager;

import java.util.ArrayList;

public class ReadOneReadGridViewAdapter extends BaseAdapter {
    private ArrayList<IntroductionBean> date;
    private Context context;
    /**
     * These hold only the results for the row bound last; each apk row recomputes both before
     * using them.
     */
    private boolean isInstall;
    private boolean apkIsExsit;
    private LayoutInflater mInflater;

    public ReadOneReadGridViewAdapter(Context context, ArrayList<IntroductionBean> date) {
        this.date = date;
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public Object getItem(int position) {
        // getCount returns date.size(), so valid positions are already below the size and the
        // modulo leaves them unchanged; for example, position 3 of 5 stays 3. An empty list
        // returns the Integer 0 instead of a bean.
        return date.size() != 0 ? date.get(position % date.size()) : 0;
    }

    @Override
    public long getItemId(int position) {
        return date.size() != 0 ? position % date.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_introduction, null);
            holder = new ViewHolder();
            holder.imageView = ((ImageView) convertView.findViewById(R.id.im_image));
            holder.play_btn = ((ImageView) convertView.findViewById(R.id.play_btn)); // 播放按钮控件
            holder.stage = ((ImageView) convertView.findViewById(R.id.stage));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset first, so a recycled row that once showed a video does not keep its play button.
        holder.play_btn.setVisibility(View.GONE);
        // The checks run in order and match substrings anywhere in the address, so an address
        // containing both "apk" and "mp4" is treated as an apk.
        if (date.get(position).getAddress().contains("apk")) {
            holder.stage.setVisibility(View.VISIBLE);
            isInstall = DownloadManager.checkApkExist(context, date.get(position).getAppPackage());
            apkIsExsit = DownloadManager.searchFiles(context, date.get(position));
            // An installed package wins over a downloaded file. The open icon shows if the package
            // is installed; otherwise the not-installed icon shows if searchFiles finds the file,
            // and the not-downloaded icon shows if it does not.
            if (isInstall) {
                holder.stage.setImageResource(R.mipmap.state_open);
            } else {
                if (apkIsExsit) {
                    holder.stage.setImageResource(R.mipmap.state_no_install);
                } else {
                    holder.stage.setImageResource(R.mipmap.state_no_download);
                }
            }
        } else if (date.get(position).getAddress().contains("mp4")) {
            holder.play_btn.setVisibility(View.VISIBLE);
        } else if (date.get(position).getAddress().contains("jpg")) {

        } else if (date.get(position).getAddress().contains("png")) {

        } else if (date.get(position).getAddress().contains("jpeg")) {

        }
        return convertView;
    }


    private class ViewHolder {
        private ImageView imageView;
        private ImageView play_btn;
        private ImageView stage;
    }
}

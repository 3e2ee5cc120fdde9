/*
 * Keeps the four views of one AR list item, looked up once when the holder is built, so binding
 * code can set icon, price, title and download status directly.
 */
package com.melroria.family.func.ar.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class ARViewHolder extends OpenPresenter.ViewHolder {
    public TextView downLoadStatus;//下载状态
    public ImageView courseraImage;//课程图标
    public TextView courseraPriceText;//价格
    public TextView courseraNameText;//课程名
    /**
     * Each lookup expects the item layout to carry the matching id; a missing id leaves that field
     * null, and the price field reads the view with id tvSize.
     */
    public ARViewHolder(View itemView) {
        super(itemView);
        courseraImage = (ImageView) itemView.findViewById(R.id.imgLogo);
        courseraPriceText = (TextView) itemView.findViewById(R.id.tvSize);
        courseraNameText = (TextView) itemView.findViewById(R.id.tvTitle);
        downLoadStatus = (TextView)itemView.findViewById(R.id.download_status);
    }
}

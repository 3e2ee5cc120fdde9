/*
 * Holds the video player view found in an item layout as a public field, so a presenter can reach
 * it directly when binding a row.
 */
package com.melroria.family.func.babyzone.viewholder;

import android.view.View;

import com.melroria.family.R;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.func.OpenPresenter;

public class BabyZoneVideoViewHolder extends OpenPresenter.ViewHolder {


   public JCVideoPlayer jcvideoplayer;

    public BabyZoneVideoViewHolder(View view) {
        super(view);

        jcvideoplayer=(JCVideoPlayer)view.findViewById(R.id.jcvideoplayer);

    }
}

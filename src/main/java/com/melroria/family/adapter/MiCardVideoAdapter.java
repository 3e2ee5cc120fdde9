/*
 * Lists videos by their introduction text and marks the row at currentPlay with a playing
 * background. Each row's TextView keeps its inflated background in the holder. When a recycled row
 * stops being the current one, it gets that background back instead of keeping the playing one.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.MiCardVideo;

import java.util.ArrayList;

/**
 * 迷卡视频adapter
 */
public class MiCardVideoAdapter extends BaseListAdapter<MiCardVideo> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Index of the highlighted row. It starts at 0, so the first video shows as playing until
     * setCurrentPlay is called.
     */
    private int currentPlay = 0;

    public MiCardVideoAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_micard_video, null);
            viewHolder = new ViewHolder();
            viewHolder.cartoonNameText = (TextView) convertView.findViewById(R.id.card_video_name);
            // Captured once per inflated view, before any playing background is set, so it holds
            // the layout's own background.
            viewHolder.defaultBackground = viewHolder.cartoonNameText.getBackground();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MiCardVideo cardVideo = getItem(position);
        // An empty introduction clears the text view.
        if (!TextUtils.isEmpty(cardVideo.getIntroduction())) {
            viewHolder.cartoonNameText.setText(cardVideo.getIntroduction());
        } else {
            viewHolder.cartoonNameText.setText("");
        }

        // Every bind sets a background one way or the other; without the else branch, a recycled
        // row would keep a stale playing look.
        if (position == currentPlay) {
            convertView.findViewById(R.id.card_video_name).setBackground(mContext.getResources().getDrawable(R.drawable.micard_video_playing_selector));
        } else {
            viewHolder.cartoonNameText.setBackground(viewHolder.defaultBackground);
        }

        return convertView;
    }

    @Override
    public void setData(ArrayList<MiCardVideo> data) {
        super.setData(data);
    }

    public void setCurrentPlay(int currentPlay) {
        // Only stores the index; a row changes when getView next runs for it.
        this.currentPlay = currentPlay;
    }

    public int getCurrentPlay() {
        return currentPlay;
    }

    static class ViewHolder {
        TextView cartoonNameText;
        Drawable defaultBackground;
    }
}

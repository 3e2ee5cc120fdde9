/*
 * Shows one page of at most eight class-circle videos in a grid. Each cell holds a rounded Picasso
 * thumbnail from the video address and a relative-day label from the create date. The constructor
 * copies that page's slice, and getView binds recycled cells from it. Cells at positions 0 to 3
 * set the parent's up-focus target to the given view id.
 */
package com.melroria.family.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.ClassAlbumVideoBean;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 班级圈 视频数据适配器
 */
@SuppressWarnings("deprecation")
@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class ClassVideoGridViewAdapter extends BaseAdapter {
	//视频
	private ArrayList<ClassAlbumVideoBean> mLists;
	private Context mContext;
	private static final int PAGE_SIZE = 8;
	private int viewId;


	public ClassVideoGridViewAdapter(Context pContext, ArrayList<ClassAlbumVideoBean> videoBeanArrayList, int page, int id) {
		mContext = pContext;
		mLists = new ArrayList<>();
		// The slice runs from page*8 inclusive to page*8+8 exclusive, clipped to the list's size.
		// Page 3 of 20 items yields no cells.
		for (int i = page * PAGE_SIZE; i < videoBeanArrayList.size() && i < page * PAGE_SIZE + PAGE_SIZE; i++) {
			mLists.add(videoBeanArrayList.get(i));
		}
		this.viewId = id;

	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_circle_album, null);
			holder.contentImg = (ImageView) convertView.findViewById(R.id.content_img);
			holder.videoPublishTime = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ClassAlbumVideoBean videoBean = mLists.get(position);

		String url = videoBean.getVideoAddress();
		if (ImageHelper.isEmptyVedeo(url)) {
			ImageHelper.loadImageRoundRes(holder.contentImg);
		} else {
			// A 360x360 thumbnail is requested, then resized, center-cropped and corner-rounded by
			// Picasso. The round loading drawable shows while loading and on failure.
			url = ImageHelper.getUrlThumVideo(url, 360, 360);
			Picasso.with(mContext).load(url)
					.placeholder(R.drawable.image_loading_round)
					.error(R.drawable.image_loading_round)
					.resize(360,360).centerCrop()
					.transform(new RoundCornerTransform(18, 0, HalfType.ALL))
					.into(holder.contentImg);
		}
		// The label always comes from the create date. 26 hours ago gives 1天前, and under a day
		// gives 今天, whichever direction the date lies.
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowTime = new Date();
		try {
			Date createTime = dateFormate.parse(videoBean.getCreateDate());
			long diff = createTime.getTime() - nowTime.getTime();
			long days = Math.abs(diff / (1000 * 60 * 60 * 24));
			if (days == 0)
				holder.videoPublishTime.setText("今天");
			else
				holder.videoPublishTime.setText(days + "天前");
		} catch (Exception e) {
			// A parse failure blanks the label without logging.
			holder.videoPublishTime.setText("");
		}
		// Positions 0 to 3 let pressing up reach viewId.
		if (position < 4) {
			parent.setNextFocusUpId(viewId);
		}

		return convertView;
	}


	private static class ViewHolder {
		ImageView contentImg;
		TextView videoPublishTime;
	}
}

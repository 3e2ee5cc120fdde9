/*
 * Shows one page of at most eight class-circle albums in a grid. Each cell holds a rounded cover
 * from the album's first picture and a time label. The constructor copies the page's slice, and
 * getView binds recycled cells from that slice. Positions 0 to 3 point the parent's up focus at
 * the supplied view id.
 */
package com.melroria.family.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.ClassCircleAlbumBean;
import com.melroria.family.utils.helper.ImageHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 班级圈 专辑图片数据适配器
 */
@SuppressWarnings("deprecation")
@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class ClassAlbumGridViewAdapter extends BaseAdapter {
	//图片
	private ArrayList<ClassCircleAlbumBean> mLists;
	private Context mContext;
	private static final int PAGE_SIZE = 8;
	private int viewId;

	public ClassAlbumGridViewAdapter(Context pContext, ArrayList<ClassCircleAlbumBean> datas, int page, int id) {
		mContext = pContext;
		mLists = new ArrayList<>();
		// Copies indices page*8 to page*8+7 while they exist. For example, page 0 of 5 albums
		// copies all five.
		for (int i = page * PAGE_SIZE; i < datas.size() && i < page * PAGE_SIZE + PAGE_SIZE; i++) {
			mLists.add(datas.get(i));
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
			holder.albumTime = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassCircleAlbumBean data = mLists.get(position);
		if (!TextUtils.isEmpty(data.getPublishTime()))
			holder.albumTime.setText(data.getPublishTime());
		else {
			// Without a publish time, the label shows the absolute whole days between now and
			// creatDate. A gap of 47 hours gives 1, so it reads 1天前, and under 24 hours reads 今天.
			SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date nowTime = new Date();
			try {
				Date createTime = dateFormate.parse(data.creatDate);
				long diff = createTime.getTime() - nowTime.getTime();
				long days = Math.abs(diff / (1000 * 60 * 60 * 24));
				if (days == 0)
					holder.albumTime.setText("今天");
				else
					holder.albumTime.setText(days + "天前");
			} catch (Exception e) {
				// A null or unparseable creatDate blanks the label, so a reused cell shows no
				// stale time.
				holder.albumTime.setText("");
			}
		}
		// Only the first picture of an album is shown. With no pictures, the default round image
		// is loaded into contentImg.
		if (data.pictureList.size() != 0) {
			String url = data.pictureList.get(0).address;
			if (ImageHelper.isEmpty(url)) {
				ImageHelper.loadImageRoundRes(holder.contentImg);
			} else {
				// The picture address gets a 360x360 thumbnail-and-crop URL before the rounded
				// load.
				url = ImageHelper.getThumAndCrop(url, 360, 360);
				ImageHelper.loadImageRound(url, holder.contentImg);
			}
		} else {
			ImageHelper.loadImageRoundRes(holder.contentImg);
		}
		// From positions 0 to 3, up-navigation leaves the grid for viewId.
		if (position < 4) {
			parent.setNextFocusUpId(viewId);
		}
		if (position == mLists.size() - 1) {

		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView contentImg;
		TextView albumTime;
	}
}

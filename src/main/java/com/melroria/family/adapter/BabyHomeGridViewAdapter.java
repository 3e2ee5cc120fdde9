/*
 * Shows one page of at most eight baby-circle album entries in a grid. Each cell holds a rounded
 * cover image and a time label. The constructor copies that page's slice of the given list, and
 * getView fills a recycled cell from the slice. Cells at positions 0 to 3 also set the parent's
 * up-focus target to the view id passed in.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.BabyHomeDataList;
import com.melroria.family.utils.helper.ImageHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 宝宝圈 专辑图片数据适配器
 */

public class BabyHomeGridViewAdapter extends BaseAdapter {
	//图片
	private ArrayList<BabyHomeDataList> mLists;
	private Context mContext;
	/**
	 * Page n covers source indices n*8 through n*8+7.
	 */
	private static final int PAGE_SIZE = 8;
	private int viewId;

	public BabyHomeGridViewAdapter(Context pContext, ArrayList<BabyHomeDataList> datas, int page, int id) {
		mContext = pContext;
		mLists = new ArrayList<>();
		// For example, page 2 of a 19-item list copies indices 16 to 18, and a page past the end
		// leaves the adapter empty.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_baby_circle_album, null);
			holder.contentImg = (ImageView) convertView.findViewById(R.id.content_img);
			holder.albumTime = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BabyHomeDataList data = mLists.get(position);
		if (!TextUtils.isEmpty(data.getPublishTime()))
			holder.albumTime.setText(data.getPublishTime());
		else {
			// The day count is the absolute whole-day difference, truncated toward zero. A date 30
			// hours ago gives -108000000 ms / 86400000 = -1, so it reads 1天前, and anything under
			// 24 hours reads 今天. A future date gives the same count.
			SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date nowTime = new Date();
			try {
				Date createTime = dateFormate.parse(data.getCreateDate());
				long diff = createTime.getTime() - nowTime.getTime();
				long days = Math.abs(diff / (1000 * 60 * 60 * 24));
				if (days == 0)
					holder.albumTime.setText("今天");
				else
					holder.albumTime.setText(days + "天前");
			} catch (Exception e) {
				// Clearing the label keeps a recycled cell from showing an earlier entry's time.
				holder.albumTime.setText("");
			}
		}
		// With no published entries, contentImg shows the default round image.
		if (data.getStudentStatusPublishs().size() != 0) {
			String url = data.getStudentStatusPublishs().get(0).getUrl();
			if (ImageHelper.isEmpty(url)) {
				ImageHelper.loadImageRoundRes(holder.contentImg);
			} else {
				// Only the first published entry's URL is used, with a 360x360 thumbnail and crop
				// requested.
				url = ImageHelper.getUrlJoinAndThumAndCrop(url, 360, 360);
				ImageHelper.loadImageRound(url, holder.contentImg);
			}
		} else {
			ImageHelper.loadImageRoundRes(holder.contentImg);
		}
		// When up is pressed from positions 0 to 3, focus can leave the grid for viewId.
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

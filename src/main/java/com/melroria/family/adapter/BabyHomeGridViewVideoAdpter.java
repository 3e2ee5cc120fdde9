/*
 * Shows one page of at most eight baby-circle video entries. Each cell holds a Picasso-loaded
 * rounded thumbnail, a source badge and a time label. The constructor copies the page's slice, and
 * getView binds a recycled cell from it. Cells at positions 0 to 3 set the parent's up-focus
 * target to the given view id.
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
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 宝宝圈 专辑视频数据适配器
 */

public class BabyHomeGridViewVideoAdpter extends BaseAdapter {
	//视频
	private ArrayList<BabyHomeDataList> mLists;
	private Context mContext;
	private static final int PAGE_SIZE = 8;
	private int viewId;


	public BabyHomeGridViewVideoAdpter(Context pContext, ArrayList<BabyHomeDataList> videoBeanArrayList, int page, int id) {
		mContext = pContext;
		mLists = new ArrayList<>();
		// Copies source indices page*8 up to page*8+7, stopping at the list's end. A page beyond
		// the data yields zero cells.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_baby_circle_album, null);
			holder.contentImg = (ImageView) convertView.findViewById(R.id.content_img);
			holder.mIvSource = (ImageView) convertView.findViewById(R.id.mIvSource);
			holder.videoPublishTime = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BabyHomeDataList videoBean = mLists.get(position);
		// Each entry needs at least one published item, because get(0) on an empty list throws
		// IndexOutOfBoundsException.
		String url = videoBean.getStudentStatusPublishs().get(0).getUrl();
		if (ImageHelper.isEmptyVedeo(url)) {
			ImageHelper.loadImageRoundRes(holder.contentImg);
		} else {
			// A 360x360 thumbnail URL is requested. Picasso then resizes and center-crops to
			// 360x360, rounds the corners, and shows the round loading drawable both while loading
			// and on error.
			url = ImageHelper.getUrlJoinAndThumVideo(url, 360, 360);
			Picasso.with(mContext).load(url)
					.placeholder(R.drawable.image_loading_round)
					.error(R.drawable.image_loading_round)
					.resize(360,360).centerCrop()
					.transform(new RoundCornerTransform(18, 0, HalfType.ALL))
					.into(holder.contentImg);
		}
		// 来源为 4、5、6 时显示来源标识
		if (videoBean.getSource() == 4 || videoBean.getSource() == 5 || videoBean.getSource() == 6) {
			// Visibility is set in both branches, so a recycled cell never keeps a badge from an
			// earlier entry.
			holder.mIvSource.setVisibility(View.VISIBLE);
		} else {
			holder.mIvSource.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(videoBean.getPublishTime()))
			holder.videoPublishTime.setText(videoBean.getPublishTime());
		else {
		// Without a publish time, the label is the whole-day gap to the create date, ignoring
		// direction. A gap of 2 days 5 hours reads 2天前, and under 24 hours reads 今天.
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowTime = new Date();
		// A null or unparseable create date is logged, and the time text is cleared.
		try {
			Date createTime = dateFormate.parse(videoBean.getCreateDate());
			long diff = createTime.getTime() - nowTime.getTime();
			long	days = Math.abs(diff / (1000 * 60 * 60 * 24));
				if (days == 0)
					holder.videoPublishTime.setText("今天");
				else
					holder.videoPublishTime.setText(days + "天前");
		} catch (Exception e) {
			e.printStackTrace();
			holder.videoPublishTime.setText("");
		}
		}
		// Positions 0 to 3 let up-navigation leave the grid for viewId.
		if (position < 4) {
			parent.setNextFocusUpId(viewId);
		}

		return convertView;
	}


	private static class ViewHolder {
		ImageView contentImg;
		ImageView mIvSource;
		TextView videoPublishTime;
	}
}

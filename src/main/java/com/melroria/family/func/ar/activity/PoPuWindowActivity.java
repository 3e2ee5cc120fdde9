/*
 * Shows details for one downloadable app, passed in the launching intent as an ArApk, and drives a
 * single button through download, install and open. initView derives the button state from whether
 * the package is installed or its file is in the download-complete folder. Clicks then install,
 * launch, or check free space and start a download. DownloadItemViewHolder updates the button as
 * the download progresses and switches the state to downloaded at 100. AppInstallReceiver switches
 * it to installed when the system reports the package was added. Each user action is also reported
 * through ZYAgent and collectApk.
 */
package com.melroria.family.func.ar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.ab.util.AbAppUtil;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.download.DownloadInfo;
import com.melroria.family.download.DownloadManager;
import com.melroria.family.download.DownloadService;
import com.melroria.family.download.DownloadViewHolder;
import com.melroria.family.model.ArApk;
import com.melroria.family.model.RespStatus;
import com.melroria.family.utils.ApkController;
import com.melroria.family.utils.FileUtils;
import com.melroria.family.utils.MyDialog;
import com.melroria.family.utils.SDCardUtils;
import com.melroria.family.utils.StringUtils;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.RectProgressView;
import com.melroria.family.view.RoundImageView2;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class PoPuWindowActivity extends BasisActivity {

	public static final String TAG = "PopuWindowActivity";
	private ArApk arApk;// 应用详情
	private RectProgressView tvStatus; // 下载状态
	private RoundImageView2 imgLogo; // 应用图标
	private TextView tvTitle, tvSize, tvVersion, tvDownCount, tvInducation;
	private LinearLayout llItem;
	private DownloadManager downloadManager;
	private int downLoadStatus = 0;
	private AppInstallReceiver receiver;
	private String filePath;
	// 判断手机是否已经安装此APP
	protected List<ResolveInfo> matches = null;
	/**
	 * Free-space floor in MB. checkStorage refuses a download only when both internal and SD card
	 * space left after the APK would fall below it.
	 */
	private static final int MIN_SIZE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popuwindow_ar_detail2);
		// 注册安装广播接收器
		receiver = new AppInstallReceiver();
		// Listens for system package-added broadcasts, so the button can switch to open once this
		// app's package is installed. The package data scheme matters because those broadcasts
		// carry a package: URI, and a filter without that scheme would not match them.
		IntentFilter filter = new IntentFilter();
		// 接收安装广播
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		// 必须加这个，对mFilter里的action添加了一个data Scheme
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);

		// initView reads arApk and downloadManager, so both must be set before it runs.
		arApk = getIntent().getParcelableExtra("arApk");
		arApk.setStrStatus("");
		downloadManager = DownloadService.getDownloadManager();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. The receiver writes to arApk and tvStatus, so
		// it must not outlive the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		imgLogo = (RoundImageView2) findViewById(R.id.img_logo);
		tvSize = (TextView) findViewById(R.id.tv_size);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvDownCount = (TextView) findViewById(R.id.tv_down_count);
		tvInducation = (TextView) findViewById(R.id.tv_introduction);
		tvStatus = (RectProgressView) findViewById(R.id.tv_downing);
		llItem = (LinearLayout) findViewById(R.id.ll_item);

		tvStatus.setFocusable(true);
		// The progress view starts full, so before any download it shows as a filled button with
		// the state label.
		tvStatus.setmProgress(100);

		// APP按钮状态获取和设置：未下载 已安装 已下载
		arApk.setStrStatus(getAppState(arApk));
		// Install clicks and the receiver's file deletion both use this stored path later.
		arApk.setFilePath(getFilePath(arApk));
		// The label follows the status string from getAppState. An empty status, returned when no
		// file name can be taken from the URL, falls through to download.
		if (arApk.getStrStatus().equals("已下载")) {
			tvStatus.setmText("安装");
		} else if (arApk.getStrStatus().equals("已安装")) {
			tvStatus.setmText("打开");
		} else {
			tvStatus.setmText("下载");
		}
		tvStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The status is re-read on every click, because the download holder and the
				// install receiver change it after this listener is set. The type codes 4, 1 and 2
				// passed to collectApk follow its documented list.
				if (arApk.getStrStatus().equals("已下载")
						|| arApk.getStrStatus().equals("已下载")) { // 安装
					com.melroria.family.net.download.DownloadManager.installApk(
							getApplication(), arApk.getFilePath());
					ZYAgent.onEvent(PoPuWindowActivity.this,
							arApk.getPackagename(), "安装");
					collectApk(arApk, 4);
				} else if (arApk.getStrStatus().equals("已安装")) { // 打开
					com.melroria.family.net.download.DownloadManager.launchApp(
							getApplication(), arApk.getPackagename());
					ZYAgent.onEvent(PoPuWindowActivity.this,
							arApk.getPackagename(), "打开应用");
					collectApk(arApk, 1);
				} else {
					checkStorage(arApk.getSize());
				}
			}
		});

		// Requests a logo sized to the my_px_230 dimension in both directions. Picasso shows the
		// loading image until the logo arrives, and also when loading fails.
		String url = ImageHelper.getUrlJoinAndThumAndCrop(arApk.getLogoImg(),
				(int) getResources().getDimension(R.dimen.my_px_230),
				(int) getResources().getDimension(R.dimen.my_px_230));
		Picasso.with(this).load(url)// 需要加载的图片url
				.placeholder(R.mipmap.lesson_loading)// 占位图
				.error(R.mipmap.lesson_loading)// 地址有错误时显示的图片
				.into(imgLogo); // 需要填充的imageview
		tvTitle.setText(arApk.getTitle());
		tvSize.setText("大小：" + arApk.getSize());
		tvVersion.setText("版本：" + arApk.getVersion());
		tvDownCount.setText("下载次数：" + arApk.getDownloadCnt());
		tvInducation.setText("应用简介：" + arApk.getIntroduction());
	}

	/**
	 * 统计应用行为 type 1 打开 2 点击下载 3 下载完成 4 安装
	 * 
	 **/
	private void collectApk(ArApk arApk, int type) {

		// A null app sends nothing. The JSON body carries pkgName, eventType, and the version
		// string under versionCode. The server reply only reaches recodeCallback, which logs it.
		if (arApk != null) {

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("pkgName", arApk.getPackagename());
				jsonObject.put("eventType", type);
				jsonObject.put("versionCode", arApk.getVersion());
				RequestBody requestBody = RequestBody.create(
						MediaType.parse("application/json; charset=utf-8"),
						jsonObject.toString());
				client.collectAPK(mContext, requestBody, recodeCallback);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查空间大小
	 * **/
	private void checkStorage(String size) {

		// 1.获得SD卡总大小
		SDCardUtils.getSDCardSize();
		// 2.获得sd卡可用大小
		SDCardUtils.getSDCardAvailableSize();
		// 3.获得系统内存总大小
		SDCardUtils.getSystemSize();
		// 4.获得系统内存可用大小
		SDCardUtils.getSystemAvailableSize();

		// Only sizes containing MB are parsed, using the text before the first M. For example,
		// 12.5MB gives 12.5, while a size without MB leaves apksize at 0.
		double apksize = 0;
		if (size.contains("MB")) {
			String sizeInMb = size.split("M")[0];
			if (sizeInMb != null)
				apksize = Double.parseDouble(size.split("M")[0]);
		}

		// 判断剩余空间可不可以放下下载
		long systemSize = SDCardUtils.getSystemAvailableSizeMB();
		long sdcardSize = SDCardUtils.getSDCardAvailableSizeMB();

		// Refuses only when both stores would drop under MIN_SIZE. For example, with 200 MB
		// internal, 250 MB on the SD card and a 12.5 MB APK, 187.5 and 237.5 are both below 300,
		// so the dialog shows. With 320 MB free on either store, the download starts.
		if (systemSize - apksize < MIN_SIZE
				&& sdcardSize - apksize < MIN_SIZE) {
			StringBuilder stringBuilder = new StringBuilder("内部存储可用:"
					+ systemSize + "M，");
			stringBuilder.append("下载和运行需要至少" + MIN_SIZE + "M存储空间，请先清理再启动本应用");
			Log.i(TAG, stringBuilder.toString());
			MyDialog.Builder builder1 = new MyDialog.Builder(this);
			builder1.setMessage(getString(R.string.app_storage_show));
			builder1.setOnClickListener(new MyDialog.ClickListener() {
				@Override
				public void onClick(int tags) {
					// Button tag 0 closes this activity; other tags take no action in this
					// listener.
					switch (tags) {
					case 0:
						finish();
						break;

					default:
						break;
					}
				}
			});
			builder1.create().show();
		} else {
			// Enough space: record the download click, then start the download bound to the item
			// layout.
			ZYAgent.onEvent(PoPuWindowActivity.this,
					arApk.getPackagename(), "下载应用");
			collectApk(arApk, 2);// 点击下载
			setProgress(llItem);
		}
	}

	@Override
	public void onBackPressed() {
		// The result code is set before super, so the caller receives 101 when the back key closes
		// this page.
		setResult(101);
		super.onBackPressed();
	}

	/**
	 * 获取下载按钮状态
	 **/
	private String getAppState(ArApk arApk) {
		// Returns the status labels the rest of the activity compares against. An installed
		// package wins over a downloaded file, and an empty string comes back when the URL yields
		// no file name.
		String fileState = "";
		String url = arApk.getUrl();
		url = StringUtils.replaceString(url);
		// The file name is the URL text after the last separator, lowercased. For example, a URL
		// ending in App.apk gives app.apk, so lookups use the lowercased name.
		String fileName = url.substring(url.lastIndexOf(File.separator) + 1)
				.toLowerCase();
		Log.v("filename****", "fileName===" + fileName);
		if (!TextUtils.isEmpty(fileName)) {
			PackageInfo info = AbAppUtil.getPackageInfo(mContext);
			// Builds external storage root, then DOWNLOAD_ROOT_DIR, this app's package name,
			// DOWNLOAD_FILE_COMPLETE and the file name. getFilePath builds the same path, and the
			// two must stay in step.
			String downloadRootPath = File.separator
					+ AbAppConfig.DOWNLOAD_ROOT_DIR + File.separator
					+ info.packageName + File.separator;
			String fileDownloadCompletePath = downloadRootPath
					+ AbAppConfig.DOWNLOAD_FILE_COMPLETE + File.separator;
			File root = Environment.getExternalStorageDirectory();
			File fileDownloadCompleteDirFile = new File(root.getAbsolutePath()
					+ fileDownloadCompletePath);
			String filePath = fileDownloadCompleteDirFile + "/" + fileName;
			Log.v("filename****", "filePath===" + filePath);
			// 检查APP是否安装
			matches = ApkController.findActivitiesForPackage(mContext,
					arApk.getPackagename());
			if (matches != null && matches.size() > 0) {
				ApkController.getVersionCodeByPagageName(mContext,
						arApk.getPackagename());
				fileState = "已安装";
			} else if (FileUtils.isFileExist(filePath)) {
				arApk.getSize();
				FileUtils.getFileSize(filePath);
				fileState = "已下载";
			} else {
				fileState = "未下载";
			}
		}
		return fileState;
	}

	/**
	 * Repeats getAppState's path building without the existence checks. The click handler installs
	 * from this path, and the receiver deletes it.
	 */
	private String getFilePath(ArApk arApk) {
		String url = arApk.getUrl();
		url = StringUtils.replaceString(url);
		String fileName = url.substring(url.lastIndexOf(File.separator) + 1)
				.toLowerCase();
		String filePath = "";
		if (!TextUtils.isEmpty(fileName)) {
			PackageInfo info = AbAppUtil.getPackageInfo(mContext);
			String downloadRootPath = File.separator
					+ AbAppConfig.DOWNLOAD_ROOT_DIR + File.separator
					+ info.packageName + File.separator;
			String fileDownloadCompletePath = downloadRootPath
					+ AbAppConfig.DOWNLOAD_FILE_COMPLETE + File.separator;
			File root = Environment.getExternalStorageDirectory();
			File fileDownloadCompleteDirFile = new File(root.getAbsolutePath()
					+ fileDownloadCompletePath);
			filePath = fileDownloadCompleteDirFile + "/" + fileName;
		}
		return filePath;
	}

	/**
	 * 设置下载选中显示状态
	 */
	public void setProgress(View itemView) {

		// The holder starts with null download info, and refresh changes nothing while its
		// downloadInfo is null.
		DownloadItemViewHolder holder = new DownloadItemViewHolder(itemView,
				null);
		itemView.findViewById(R.id.tv_downing).setVisibility(View.VISIBLE);

		String url = arApk.getUrl();
		// 取出url后面的字段作为默认命名
		int label_index = url.lastIndexOf("/");
		String label = url.substring(label_index + 1);

		try {
			PackageInfo info = AbAppUtil.getPackageInfo(mContext);
			// For getAppState to recognise the finished file on a later visit, this target must
			// equal the path it builds from AbAppConfig and the lowercased name.
			DownloadService
					.getDownloadManager()
					.startDownload(
							url,
							label,
							Environment.getExternalStorageDirectory() + "/download/" + info.packageName
									+ "/complete/" + label, true, false,
							holder);
		} catch (DbException e) {
			// A database error here is only logged.
			e.printStackTrace();
		}
	}

	// 自定义的xutils下载viewholder
	public class DownloadItemViewHolder extends DownloadViewHolder {

		@ViewInject(R.id.tv_downing)
		RectProgressView progressBar; // 下载进度

		@ViewInject(R.id.ll_item)
		LinearLayout llItem;

		/**
		 * Makes sure the download-complete report is sent once, since refresh keeps running from
		 * later callbacks after progress reaches 100.
		 */
		private boolean completeReported;

		/**
		 * Every download callback, whatever its state, calls refresh, so the button always
		 * reflects the current downloadInfo.
		 */
		public DownloadItemViewHolder(View view, DownloadInfo downloadInfo) {
			super(view, downloadInfo);
			refresh();
		}

		@Override
		public void update(DownloadInfo downloadInfo) {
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
		 * Each call shows the progress value and the downloading label. At 100 it reports
		 * completion once and relabels the button to install. It also sets the status so the next
		 * click installs, and drops the record from the download manager.
		 */
		public void refresh() {
			Log.v("refresh", "refresh()");
			if (downloadInfo != null) {
				progressBar.setmProgress(downloadInfo.getProgress());
				progressBar.setmText("下载中");
				if (downloadInfo.getProgress() == 100) {
					if (!completeReported) {
						completeReported = true;
						collectApk(arApk, 3);// 下载完成
						ZYAgent.onEvent(PoPuWindowActivity.this,
								arApk.getPackagename(), "下载完成");
					}
					// 显示为 安装
					progressBar.setmText("安装");
					arApk.setStrStatus("已下载");
					try {
						// The finished record is removed from the manager; a database failure here
						// is only logged.
						downloadManager.removeDownload(downloadInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * 统计上报的回调
	 **/
	private RespStatusCallback recodeCallback = new RespStatusCallback() {

		@Override
		public void onSuccess(RespStatus respStatus) {
			// The report outcome is only logged and never changes the UI.
			Log.d("recode call back", "" + respStatus.getErrmsg());
		}

		@Override
		public void onFailure(BaseException exception) {
			Log.d("recode call back", "" + exception.getMessage());
		}
	};

	private class AppInstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The added package name is the scheme-specific part of the package: URI; for example,
			// package:com.example.app gives com.example.app. Broadcasts for other packages are
			// ignored.
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")
					&& intent.getData() != null
					&& arApk.getPackagename().equals(intent.getData().getSchemeSpecificPart())) {
				arApk.setStrStatus("已安装");
				tvStatus.setmText("打开");
				// Once the package is installed, the downloaded APK at the stored path is deleted.
				File file = new File(arApk.getFilePath());
				file.delete();
			}
		}
	}
}

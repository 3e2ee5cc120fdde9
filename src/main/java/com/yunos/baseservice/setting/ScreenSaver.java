/*
 * Manages the screen saver: the wait time kept in system settings under screensaver_starttime, a
 * folder of png and jpg images on external storage, and launching a preview activity. addImage
 * copies images into SCREEN_SAVER_IMAGES_PATH and creates the folder on demand; getImagesList
 * lists them and removeImage deletes them. The folder path is fixed when the object is built, so
 * storage mounted later is not picked up.
 */
package com.yunos.baseservice.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一些对于本机屏保的设置
 * 
 */
public class ScreenSaver {

	private static final String SCREENSAVER_STARTTIME = "screensaver_starttime";

	private Context mContext;

	/**
	 * This instance field initializer runs before the constructor body. An empty string marks that
	 * external storage was not mounted, which addImage turns into an IOException.
	 */
	private final String SCREEN_SAVER_IMAGES_PATH = (hasSdcard() ? "/sdcard/.ScreenSaver/"
			: "");

	public ScreenSaver(Context context) {
		mContext = context;
	}

	/**
	 * 设置屏保等待时间
	 * @param waitTime 以秒为单位int
	 */
	public Boolean setWaitTime(Integer waitTime) {
		// Only values from getDefaultTimeList are accepted, and seconds are stored as
		// milliseconds: 300 becomes 300000. Any other value leaves the setting untouched and
		// returns false.
		Boolean result = false;
		List<Integer> dtList = getDefaultTimeList();
		if (dtList.contains(waitTime)) {
			Settings.System.putInt(mContext.getContentResolver(),
					SCREENSAVER_STARTTIME, waitTime * 1000);
			result = true;
		}
		return result;
	}

	/**
	 * 获取可用的屏保等待时间 以秒为单位
	 */
	public List<Integer> getDefaultTimeList() {
		List<Integer> dtList = new ArrayList<Integer>();
		// Two, five, ten and fifteen minutes, plus 864000 seconds (ten days); as 864000000
		// milliseconds that still fits in an int.
		Integer[] tmpList = { 2 * 60, 5 * 60, 10 * 60, 15 * 60, 10 * 86400 };
		for (Integer item : tmpList) {
			dtList.add(item);
		}
		return dtList;
	}

	/**
	 * 添加一张图片到屏保中
	 * @param filePath 图片源路径
	 * @return true成功，false失败
	 * @throws IOException
	 */
	public Boolean addImage(String filePath) throws IOException {
		Boolean added = false;
		File fileData = new File(filePath);
		if (fileData.isFile() && fileData.exists()) {
			// This check is case-sensitive, so photo.PNG returns false here, while getImagesList
			// lowercases names before matching.
			if (!fileData.getName().endsWith("png")
					&& !fileData.getName().endsWith("jpg")) {
				added = false;
			} else {
				if ("".equals(SCREEN_SAVER_IMAGES_PATH)) {
					throw new IOException("SDCard Error!");
				}
				ssipCheck();
				String newFileName = SCREEN_SAVER_IMAGES_PATH
						+ fileData.getName();
				// A file of the same name already in the folder is overwritten, because
				// FileOutputStream truncates the target.
				copyFile(fileData, new File(newFileName));
				added = true;
			}
		}
		return added;
	}

	/**
	 * 删除指定屏保图片
	 * @param fileName
	 * @return true成功，false失败
	 */
	public Boolean removeImage(String fileName) {
		File fileData = new File(SCREEN_SAVER_IMAGES_PATH + fileName);
		return deleteFile(fileData);
	}

	/**
	 * 预览屏保
	 */
	public void preview() {
		Intent mIntent = new Intent();
		mIntent.setClassName("com.yunos.screensaver",
				"com.yunos.screensaver.Preview");
		mContext.startActivity(mIntent);
	}

	/**
	 * 获取当前屏保的名字列表
	 * @return List<String> 
	 */
	public List<String> getImagesList() {
		List<String> imagesList = new ArrayList<String>();
		File dir = new File(SCREEN_SAVER_IMAGES_PATH);
		File[] childFiles = dir.listFiles(new SuffixAccpetFilter(new String[] {
				".png", ".jpg" }));

		if (childFiles != null) {
			for (File childFile : childFiles) {
				imagesList.add(childFile.getName());
			}
		}
		return imagesList;
	}

	private static void copyFile(File sourceFile, File targetFile)
			throws IOException {
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
			outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
			byte[] b = new byte[1024 * 5];
			int len;
			// Copies in 5 KB chunks until read returns -1 at end of file.
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();
		} finally {
			// Both streams are closed whether or not the copy throws.
			if (inBuff != null)
				inBuff.close();
			if (outBuff != null)
				outBuff.close();
		}
	}

	private void ssipCheck() {
		File ssip = new File(SCREEN_SAVER_IMAGES_PATH);
		if (!ssip.exists()) {
			// mkdir creates only the last folder level and its result is ignored, so a failure
			// shows up later when copyFile opens the target.
			ssip.mkdir();
		}
	}

	private boolean hasSdcard() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED) ? true : false;
	}

	private boolean deleteFile(File fileData) {
		Boolean flag = false;
		// Only existing png or jpg files are deleted; anything else, including a missing file,
		// returns false.
		if (fileData.isFile() && fileData.exists()) {
			if (fileData.getName().endsWith("png")
					|| fileData.getName().endsWith("jpg")) {
				flag = fileData.delete();
			}
		}
		return flag;
	}

	private class SuffixAccpetFilter implements FileFilter {
		private final String[] mSuffixs;

		public SuffixAccpetFilter(String[] suffixs) {
			mSuffixs = suffixs;
		}

		@Override
		public boolean accept(File pathname) {
			String filename = pathname.getName().toLowerCase();
			for (String suffix : mSuffixs) {
				if (filename.endsWith(suffix)) {
					return true;
				}
			}
			return false;
		}
	}
}

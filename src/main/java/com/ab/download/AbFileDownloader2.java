/*
 * Downloads one file described by a DownFile into the app's download directory through xUtils
 * HttpUtils and reports how many bytes have arrived to a progress listener. The constructor works
 * out the local file from the URL's file name, creating folders and an empty file as needed, and
 * clears the stored database record when the file is new. download() then starts an asynchronous
 * request and keeps its handler, so setFlag(false) can cancel it later. Two static helpers read an
 * HttpURLConnection's response headers into an ordered map and log them.
 */
package com.ab.download;

import android.content.Context;
import android.util.Log;

import com.ab.util.AbFileUtil;
import com.ab.util.AbLogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbFileDownloader2 
{
	/** 下载文件的具体信息 */
	private DownFile mDownFile = null;
	/** 下载数据库里保存数据的类 */
	private DownFileDao mDownFileDao;
	private int mThreadNum = 1;// 下载线程数，默认一个线程
	/** 下载文件的本地文件句柄 */
	private File saveFile;
	/**
	 * Download-active flag read by getFlag; setting it to false through setFlag also cancels any
	 * running request.
	 */
	private boolean flag =true;
	/** 下载类 */
	private AbDownloadThread threads;
	
	/**
	 * Handler returned by HttpUtils.download; null until download() runs and again after
	 * setFlag(false) cancels it.
	 */
	private HttpHandler xUtilsHtppHandler=null;
	private Context context;
	  /**
	   * 构造函数.
	   * @param context 上下文
	   * @param mDownFile 下载的文件具体信息,
	   * @param mThreadNum 下载线程数
	   */
	  public AbFileDownloader2(Context context,DownFile mDownFile,int mThreadNum) {
	    try {
	      this.context = context;
	      this.mDownFile = mDownFile;
	      this.mThreadNum = mThreadNum;
	    	//初始化下载数据库操作类
	    	mDownFileDao = new DownFileDao(context);

		    //获取保存文件句柄，不存在 新建  存在 就续传
		    String fileName=AbFileUtil.getRealFileNameFromUrl(mDownFile.getDownUrl());
		  
		    // The same URL always maps to the same local path, which is what lets a later run
		    // resume into the existing file.
		    saveFile = new File(AbFileUtil.getFileDownloadDir(context)+"/"+fileName);
	        if (!saveFile.getParentFile().exists()) {
	          saveFile.getParentFile().mkdirs();
	        }
	        // A missing file means a fresh start, so any saved record for this URL is removed; an
	        // existing file is left as it is so the download continues from its current length.
	        if (!saveFile.exists()) {
	          saveFile.createNewFile();
	          //第一次下载直接删除 数据库记录
	          mDownFileDao.delete(mDownFile.getDownUrl());
	        }

	        Log.i("download", "save file   "+saveFile.getAbsolutePath());
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	  
	  /**
	   * Synchronized so that callers on different threads write download records one at a time.
	   */
	  protected synchronized void update(DownFile mDownFile) {
		    mDownFileDao.update(mDownFile);
		  }
		  
		  /**
		   *下载的主要方法
		   * @param listener 下载进度监听，下载失败时回调 -1
		   */
		  public void download(final AbDownloadProgressListener listener) throws Exception {
			  
			  
			String downUrl = mDownFile.getDownUrl();
			String newDownUrl = new String(downUrl);
			Log.i("download", "origin down url   :  "+downUrl);
			// 链接中带 downurl= 参数时，取其后的真实下载地址
			if(downUrl.contains("downurl=")){
				int startIndex2 = downUrl.indexOf("downurl=")+"downurl=".length();
				newDownUrl = newDownUrl.substring(startIndex2);
				
			}
			Log.i("download", "downUrl :  "+newDownUrl);
			    HttpUtils http = new HttpUtils();
				// The call returns at once and the callbacks below run later; the handler is kept
				// only so the request can be cancelled.
				xUtilsHtppHandler= http.download(newDownUrl,
				    saveFile.getAbsolutePath(), 
				    true, // 如果目标文件存在，接着未完成的部分继续下载。
				    false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				    new RequestCallBack<File>() {

				        @Override
				        public void onStart() {
				            Log.i("download", "xutil onstart");
				        }

				        @Override
				        public void onLoading(long total, long current, boolean isUploading) {
				        	// Passes the running byte count, not the size of this chunk; total is
				        	// only logged.
				        	listener.onDownloadSize(current);
				            Log.i("download", "xutil onloading  total   "+total+"  current "+current);
				        }

				        @Override
				        public void onSuccess(ResponseInfo<File> responseInfo) {
				            Log.i("download", "xutil onSuccess  file path   "+responseInfo.result.getAbsolutePath());
				        }


				        @Override
				        public void onFailure(HttpException error, String msg) {
				        	
				            Log.i("download", "xutil onFailure  msg   "+msg);
				            
				            // Failure goes through the same progress callback, so the listener
				            // must treat a negative size as an error rather than as progress.
				            listener.onDownloadSize(-1L);
				        }
				});
				
		  }
		  

		public static Map<String,String> getHttpResponseHeader(HttpURLConnection http) {
		    Map<String,String> header = new LinkedHashMap<String,String>();
		    // getHeaderField returns null once the index passes the last header, which ends the
		    // loop; a repeated key keeps its first position in the map but takes the last value.
		    for (int i = 0;; i++) {
		        String headerValue = http.getHeaderField(i);
		        if (headerValue == null)
		            break;
		            header.put(http.getHeaderFieldKey(i), headerValue);
		    }
		    return header;
		}
		

		public static void printResponseHeader(HttpURLConnection http) {
		    Map<String,String> header =  getHttpResponseHeader(http);
		    for(Map.Entry<String, String> entry:header.entrySet()){
		        // A null key, as HttpURLConnection reports for the status line, is printed without
		        // a "key:" prefix.
		        String key = entry.getKey()!= null ? entry.getKey() + ":" : "";
		        AbLogUtil.i(AbFileDownloader2.class, key + entry.getValue());
		    }
		}



		
		public AbDownloadThread getThreads() {
			return threads;
		}

				  
		  public File getSaveFile() {
		    return saveFile;
		  }
		  //是否下载
		  public boolean getFlag (){
			  
			  return flag;
		  }
		  
		  public void setFlag (boolean flag){
			  
			  // Only false with a live handler cancels; passing true just sets the flag and does
			  // not start a new download.
			  if(flag==false && xUtilsHtppHandler!=null){
				  
				  xUtilsHtppHandler.cancel();
				  xUtilsHtppHandler=null;
			  }
			  this.flag = flag;
		  }
		  
		  
}

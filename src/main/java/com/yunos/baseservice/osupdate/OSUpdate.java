/*
 * Wraps the update service bound through the action com.yunos.osupdate.service.UpdateService and
 * exposes the check, download, verify and install steps, along with status, progress and
 * update-info queries. The constructor starts an asynchronous bind. On connection the listener
 * given to the constructor is registered with the service, and destory unregisters it and unbinds.
 * The STATUS_ constants name service states, and the 200-range and 500 constants are result codes.
 */
package com.yunos.baseservice.osupdate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.yunos.osupdate.check.UpdateInfo;
import com.yunos.osupdate.service.IUpdateService;

public class OSUpdate {
	// 空闲中
	public static final int STATUS_IDLE = 0;

	// 检查更新中
	public static final int STATUS_CHECKING = 1;

	// 检查更新成功
	public static final int STATUS_CHECK_OK = 2;

	// 检查更新失败
	public static final int STATUS_CHECK_ERROR = 3;

	// 下载中
	public static final int STATUS_DOWNLOADING = 4;

	// 下载成功
	public static final int STATUS_DOWNLOAD_OK = 5;

	// 下载失败
	public static final int STATUS_DOWNLOAD_ERROR = 6;

	// 校验中
	public static final int STATUS_VERIFYING = 7;

	// 校验成功
	public static final int STATUS_VERIFY_OK = 8;

	// 校验失败
	public static final int STATUS_VERIFY_ERROR = 9;

	// 安装中
	public static final int STATUS_INSTALLING = 10;

	// 安装成功
	public static final int STATUS_INSTALL_OK = 11;

	// 安装失败
	public static final int STATUS_INSTALL_ERROR = 12;

	// 升级任务已取消
	public static final int STATUS_CANCEL = 13;

	// 成功
	public static final int OK = 200;

	// 失败
	public static final int ERROR = 201;

	// 没有更新
	public static final int NO_UPDATE = 202;

	// 网络异常
	public static final int NETWORK_ERROR = 203;

	// 存储异常
	public static final int STORAGE_ERROR = 204;

	// 未与后台服务绑定
	public static final int SERVICE_NOTBIND = 205;

	// 服务正忙,请稍后重试
	public static final int SERVICE_BUSY = 500;

	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected; every method tests it to
	 * decide whether the service can be reached.
	 */
	private IUpdateService updateService;
	private Context mContext;
	private OsupdateListener mListener;

	public OSUpdate(Context context, OsupdateListener osupdateListener) {
		mContext = context;
		mListener = osupdateListener;
		mContext.bindService(new Intent(
				"com.yunos.osupdate.service.UpdateService"),
				myServiceConnection, android.content.Context.BIND_AUTO_CREATE);
	}

	/**
	 * Returns SERVICE_NOTBIND (205) before the bind completes, the service's own code when the
	 * call succeeds, and ERROR (201) if the remote call throws. download, install and verify
	 * follow the same pattern.
	 */
	public int checkUpdate() {
		if (updateService == null) {
			return SERVICE_NOTBIND;
		}
		if (updateService != null) {
			try {
				return updateService.checkUpdate();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return ERROR;
	}

	public int download() {
		if (updateService == null) {
			return SERVICE_NOTBIND;
		}
		if (updateService != null) {
			try {
				return updateService.download();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return ERROR;
	}

	public int install() {
		if (updateService == null) {
			return SERVICE_NOTBIND;
		}
		if (updateService != null) {
			try {
				return updateService.install();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return ERROR;
	}

	public int verify() {
		if (updateService == null) {
			return SERVICE_NOTBIND;
		}
		if (updateService != null) {
			try {
				return updateService.verify();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return ERROR;
	}

	public void destory() {
		// Unregistering and unbinding happen only while connected. unbindService still runs when
		// unregisterListener throws, because that exception is caught first.
		if (updateService != null) {
			try {
				updateService.unregisterListener(null, mListener);
			} catch (RemoteException e) {
				e.printStackTrace();
				Log.e("yunos_sdk", "error:", e);
			}
			mContext.unbindService(myServiceConnection);
		}
	}

	public UpdateInfo getUpdateInfo() {
		if (updateService != null) {
			try {
				return updateService.getUpdateInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// null is returned both when unbound and when the remote call throws.
		return null;
	}

	public int getServiceStatus() {
		if (updateService != null) {
			try {
				return updateService.getServiceStatus();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// 0 is returned when unbound or when the call throws, which equals STATUS_IDLE;
		// getProgress below returns 0 in the same cases.
		return 0;
	}

	public int getProgress() {
		if (updateService != null) {
			try {
				return updateService.getProgress();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	private ServiceConnection myServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName mName, IBinder mService) {
			updateService = IUpdateService.Stub.asInterface(mService);
			try {
				// The listener is registered each time this callback runs, so a later reconnection
				// registers it again.
				updateService.registerListener(null, mListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName mName) {
			updateService = null;
		}
	};
}

/*
 * Wraps the service bound through the action com.yunos.CmnsService and keeps one broadcast
 * receiver per action string. The constructor only starts an asynchronous bind. sdk stays null
 * until onServiceConnected fires and goes back to null on disconnect, so sendMessage and
 * getDeviceId reach the service only between those two callbacks.
 */
package com.yunos.baseservice.cmnsclient;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK;
import com.yunos.baseservice.cmns_client.sdk.MessageResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class CMNSClient {
	private Context mContext;
	private CmnsClientSDK sdk;
	private HashMap<String, BroadcastReceiver> receiverMap = new HashMap<String, BroadcastReceiver>();

	public CMNSClient(Context context) {
		mContext = context;
		// myServiceConnection is set by a field initializer, so it is already non-null when this
		// constructor body runs, even though it is declared further down.
		mContext.bindService(new Intent("com.yunos.CmnsService"),
				myServiceConnection, android.content.Context.BIND_AUTO_CREATE);
	}

	public void sendMessage(String certInfo, String data, String kp,
			MessageResult msgResult) {
		// Before the connection arrives, or after it drops, the message is discarded and no error
		// reaches the caller; remote failures are only printed.
		if (sdk != null) {
			try {
				sdk.sendMessage(certInfo, data, kp, msgResult);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public String redCertFromAssets(String fileName) {
		String res = "";
		InputStream in = null;
		try {
			in = mContext.getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	public String getDeviceId() {
		if (sdk != null) {
			try {
				return sdk.getDeviceId();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// The literal string "false" is returned both when unbound and when the remote call
		// throws.
		return "false";
	}

	public void recMsgByBroadcast(String myIntent, final MessageHandler msgHandler) {
		// A second call with an action already present is ignored, so the first handler keeps
		// receiving and the new one is never registered.
		if (!receiverMap.containsKey(myIntent)) {
			BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(myIntent)) {
						msgHandler.onMessage(intent.getExtras());
					}
				}
			};
			receiverMap.put(myIntent, broadcastReceiver);
			IntentFilter appIntentFilter = new IntentFilter();
			appIntentFilter.addAction(myIntent);
			mContext.registerReceiver(broadcastReceiver, appIntentFilter);
		}
	}
	public void cancleMsgByBroadcast(String myIntent){
		if (receiverMap.containsKey(myIntent)) {
			// The receiver is unregistered before its entry is removed, so the map never drops a
			// receiver that is still registered.
			mContext.unregisterReceiver(receiverMap.get(myIntent));
			receiverMap.remove(myIntent);
		}
	}
	private ServiceConnection myServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName mName, IBinder mService) {
			sdk = CmnsClientSDK.Stub.asInterface(mService);
		}

		@Override
		public void onServiceDisconnected(ComponentName mName) {
			sdk = null;
		}
	};

}

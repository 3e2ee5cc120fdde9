/*
 * Reads and writes the device name stored in system settings under device_name. After each write
 * it broadcasts SYSTEM_SETTING_CHANGED, carrying which setting changed and its stored value.
 */
package com.yunos.baseservice.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class DeviceName {

	private Context mContext;
	private static final String DEVICE_NAME = "device_name";
	private static final String BROADCAST_NAME = "SYSTEM_SETTING_CHANGED";


	public DeviceName(Context context) {
		mContext = context;
	}

	public String getDeviceName() {
		String deviceName = Settings.System
				.getString(mContext.getContentResolver(), DEVICE_NAME);
		return deviceName;
	}

	public void setDeviceName(String deviceName) throws Exception {		
		// An empty name is rejected before anything is written; a null name throws a
		// NullPointerException from length().
		if (deviceName.length() < 1) {
			throw new Exception("deviceName is too short!");
		}
		Settings.System.putString(mContext.getContentResolver(), DEVICE_NAME,
				deviceName);
		sendBroadCast();
	}

	public List<String> getDeviceNameList() {
		List<String> dnList = new ArrayList<String>();
		String[] tmpList = { "我的" + Build.MODEL, "主卧", "次卧", "客厅", "厨房",
				"办公室" };
		for (String item : tmpList) {
			dnList.add(item);
		}
		return dnList;
	}

	private void sendBroadCast() {
		Intent intent_broadcast = new Intent();
		intent_broadcast.setAction(BROADCAST_NAME);
		intent_broadcast.putExtra("CHANGE_WHERE", DEVICE_NAME);
		// The value is read back from settings rather than taken from the argument, so the
		// broadcast reports what was actually stored.
		intent_broadcast.putExtra(DEVICE_NAME, Settings.System.getString(
				mContext.getContentResolver(), DEVICE_NAME));
		mContext.sendBroadcast(intent_broadcast);
	}
}

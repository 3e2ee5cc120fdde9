/*
 * Wraps the native microdimming library, which is loaded once when the class is first used. Each
 * public method first reads the system property ro.sys.microdimming.enable through
 * SystemControlManager and calls the matching native method only when that property is true. When
 * it is false, the methods do nothing and set_surface returns false. Because the property is read
 * again on every call, a change to it takes effect on the next call.
 */
package com.zenvarel.app;

import android.content.Context;
import android.view.Surface;

public class MicroDimming {
	private static final String TAG          = "MicroDimming";

	private Context mContext = null;
	private SystemControlManager mSystenControl;
	static {
		// Runs at class initialization, before any native method can be called; if the library
		// cannot be loaded, the class fails to initialize.
		System.loadLibrary("microdimming");
	}
	public MicroDimming(Context context) {
		mContext = context;
		mSystenControl = new SystemControlManager(context);
	}
	private boolean getMicroDimmingEnable()
	{
		// An unset property counts as enabled because the default is true.
		return mSystenControl.getPropertyBoolean("ro.sys.microdimming.enable", true);
	}
	public void init(int source,boolean test_mode) {
		if (getMicroDimmingEnable())
			_init(source, test_mode);
	}
	public void deinit() {
		if (getMicroDimmingEnable())
			_deinit();
	}
	public void setEnable(boolean bEnable) {
		if (getMicroDimmingEnable())
			_setEnable(bEnable);
	}
	public void set_micro_dimming_window(int src_w,int src_h) {
		if (getMicroDimmingEnable())
		_set_micro_dimming_window(src_w,src_h);
	}
	public boolean set_surface(Surface surface) {
		// A false result can come either from the native side or from the feature being disabled,
		// and the caller cannot tell which.
		if (getMicroDimmingEnable())
		return _set_surface(surface);
		else
		return false;
	}
	public void set_mode(int direction) {
		if (getMicroDimmingEnable())
		_set_mode(direction);
	}
	/**
	 * The native side fills buf; when the feature is disabled, buf is left untouched.
	 */
	public void get_micro_dimming_frame(int dst_w,int dst_h,char buf[]) {
		if (getMicroDimmingEnable())
		_get_micro_dimming_frame(dst_w,dst_h,buf);
	}
	public void start_micro_dimming() {
		if (getMicroDimmingEnable())
		_start_micro_dimming();
	}
	public void stop_micro_dimming() {
		if(getMicroDimmingEnable())
			_stop_micro_dimming();
	}

	public void pause_micro_dimming() {
		if(getMicroDimmingEnable())
			_pause_micro_dimming();
	}
	public void resume_micro_dimming() {
		if(getMicroDimmingEnable())
			_resume_micro_dimming();

	}
	private native void _init(int source,boolean test_mode);
	private native void _deinit();
	private native void _setEnable(boolean bEnable);
	private native void _set_micro_dimming_window(int src_w,int src_h);
	private native boolean _set_surface(Surface surface);
	private native void _set_mode(int direction);
	private native void _get_micro_dimming_frame(int dst_w,int dst_h,char buf[]);
	private native void _start_micro_dimming();
	private native void _stop_micro_dimming();
	private native void _pause_micro_dimming();
	private native void _resume_micro_dimming();
}

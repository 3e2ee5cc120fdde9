/*
 * Base home screen that, on creation, keeps the screen on and registers the device with the
 * server: hardware and display details, CPU and network details gathered on a background task, and
 * a JID. The JID comes from a stored preference or, when none is stored, from a bound agent
 * service whose listener stores it and then calls registerJID. Subclasses add their own setup
 * through onCreateSub, which onCreate calls before these steps. The server callbacks are shared
 * fields that report failures through client.errorlog. onNewIntent and a double back press lead to
 * quitting or to a logout dialog. The wake lock and dialog taken here are released in onDestroy.
 */
package com.melroria.family.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.DeviceInfoCallback;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.callback.VersionCallback;
import com.melroria.family.event.LayoutEvent;
import com.melroria.family.func.membersetting.activity.UpdateCheckDialog;
import com.melroria.family.grant.PermissionsManager;
import com.melroria.family.grant.PermissionsResultAction;
import com.melroria.family.k12.R;
import com.melroria.family.model.DeviceInfo;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.Version;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.service.JPushIdService;
import com.melroria.family.service.LoginInitDataService;
import com.melroria.family.service.LoginListenService;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.DeviceUtil;
import com.melroria.family.utils.Installation;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.Login.LoginHelper;
import com.melroria.family.utils.MacUtil;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.utils.statistics.ZYAgent;
import com.tencent.bugly.crashreport.BuglyLog;
import com.yunos.baseservice.impl.YunOSApiImpl;
import com.yunos.videochat.base.aidl.IAgentService;
import com.yunos.videochat.base.aidl.INumberListener;

import fm.jiecao.jcvideoplayer_lib.utils.CacheUtils;
import fm.jiecao.jcvideoplayer_lib.utils.GlideCacheUtil;
import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHomeActivity extends BasisActivity {

    /**
     * Single dialog shared by showLogoutForceDialog and showDelBabyDialog; it is built lazily by
     * whichever runs first and cancelled in onDestroy.
     */
    private Dialog dialog;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always only shows the toast.
     */
    private long mExitTime;
    /**
     * login_type extra of the latest new intent; it is reset to 0 once onNewIntent has handled it.
     */
    private int mIntentType;
    /**
     * Dim-screen wake lock taken in initScreenOn; it stays null when onCreate skips setup, which
     * is why onDestroy checks it before releasing.
     */
    private PowerManager.WakeLock wl;


    /**
     * Result of bindService in bindJIDService; it stays false when a JID was already stored or the
     * bind threw.
     */
    private boolean mIsBindJIDService = false;
    /**
     * Connection to the agent service bound in bindJIDService; once connected it asks for the
     * number asynchronously, and the answer arrives in iNumberListener.
     */
    private ServiceConnection connection = new ServiceConnection() {
        // Binder proxy for the agent service; it is cleared when the service disconnects.
        public IAgentService iAgentService;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iAgentService = IAgentService.Stub.asInterface(service);
            try {
                // The result is not returned here; onNumberGet is called later with the JID.
                iAgentService.getNumberAsync(iNumberListener);
            } catch (RemoteException e) {
                e.printStackTrace();
                // A remote failure is reported to the server and the preference flag is set to
                // "false", the same handling bindJIDService uses when binding throws.
                getJidError();
                Preferences.setPreferenceHasShengwang("false");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iAgentService = null;
        }
    };

    /**
     * Receives the number from the agent service; it must be a Stub so the remote process can call
     * back into this activity.
     */
    final INumberListener iNumberListener = new INumberListener.Stub() {

        @Override
        public void onNumberGet(String jid) throws RemoteException {
            // The JID is saved before registerJID runs, because registerJID reads it back from
            // Preferences rather than taking it as an argument.
            Preferences.setJId(jid);
            registerJID();
            Preferences.setPreferenceHasShengwang("true");
        }

        // Verification results are ignored; only onNumberGet moves the registration forward.
        @Override
        public void onNumberVerify(String jid, int errorcode) throws RemoteException {

        }
    };
    /**
     * True when the activity was recreated from saved state; in that case the logout branches of
     * onNewIntent skip sending LayoutEvent.
     */
    private boolean isNewActivity;

    /**
     * Acts on login_type from a new intent: 1 quits the whole app, 2 shows the forced-logout
     * dialog, 3 shows the deleted-baby dialog, and any other value, including a missing extra (0),
     * does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mIntentType = intent.getIntExtra("login_type", 0);
        LogUtils.d("BaseHomeActivity-onNewIntent()=" + mIntentType);
        if (mIntentType == 1) {
            Logger.d(TAG, "退出应用");
            quit();
        } else if (mIntentType == 2) {
            Logger.d(TAG, "退出登录");
            showLogoutForceDialog();
            // LayoutEvent is broadcast on RxBus only for an activity that was not restored from
            // saved state.
            if (!isNewActivity) {
                Log.i(TAG, "发送LogoutEvent");
                RxBus.sendMessage(new LayoutEvent());
            }
        } else if (mIntentType == 3) {
            showDelBabyDialog();
            if (!isNewActivity) {
                Log.i(TAG, "发送LogoutEvent");
                RxBus.sendMessage(new LayoutEvent());
            }
        }
        // Cleared so a stale type is not kept after the intent has been handled.
        mIntentType = 0;
    }

    /**
     * Subclass setup runs first through onCreateSub; after that, unless Constant.IS_FIRST_APP is
     * set, the screen-on, device registration, permission, JID and push-ID steps run in that
     * order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any non-null saved state marks this as a recreated activity (see isNewActivity).
        if (savedInstanceState != null) {
            isNewActivity = true;
        }

        // Runs even when IS_FIRST_APP skips the rest, so subclasses always get their setup.
        onCreateSub(savedInstanceState);

        if (!Constant.IS_FIRST_APP) {
            initScreenOn();
            registerDevice();
            registerExtDeviceInfo();
            requestRead();
            bindJIDService();
            JPushIdService.actionStart(this);

            // 已登录时加载初始数据，否则监听登录
            if (!this.toString().contains("WebViewActivity")) {
                // Reached only when the instance's toString text does not contain
                // "WebViewActivity"; a logged-in user starts loading initial data for the stored
                // student id, otherwise a service starts listening for login.
                if (Preferences.isLogin()) {
                    LoginInitDataService.actionStart(mContext, Preferences.getStudentId());
                } else {
                    LoginListenService.actionStart(this);
                }
            }
        }

    }

    /**
     * Keeps the screen on with both the window flag and a wake lock; the lock is held until
     * onDestroy releases it.
     */
    private void initScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        wl.acquire();
    }

    /**
     * Logs the failure and sends error type 2 to the server with the shared respStatusCallback.
     */
    private void getJidError() {
        Logger.e(TAG, "获取家联网失败");
        client.errorlog(mContext, 2, "家联网获取失败", respStatusCallback);
    }

    /**
     * Takes one of two paths: with a stored JID it marks the preference flag "true" and registers
     * at once; without one it binds the agent service, and registration waits for
     * iNumberListener.onNumberGet.
     */
    private void bindJIDService() {
        if (TextUtils.isEmpty(Preferences.getJId())) {
            try {
                // The explicit action plus setPackage makes this an explicit intent to the agent's
                // package; BIND_AUTO_CREATE starts the service if it is not running.
                mIsBindJIDService = bindService(new Intent("com.yunos.videochat.base.app.AgentService")
                        .setPackage("com.yunos.videochat"), connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
                getJidError();
                Preferences.setPreferenceHasShengwang("false");
            }
        } else {
            Preferences.setPreferenceHasShengwang("true");
            registerJID();
        }
    }


    /**
     * Hook for subclasses, called from onCreate after super.onCreate and before the device setup;
     * the base version does nothing.
     */
    protected void onCreateSub(Bundle savedInstanceState) {

    }

    /**
     * 上传设备额外信息
     */
    private void registerExtDeviceInfo() {
        // Only the CPU part is built on the calling thread; the network part is gathered by
        // NetInfoAsyncTask, which sends the combined object when it finishes.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonCPUObject = new JSONObject();
            jsonCPUObject.put("hardware", Installation.getCPUHardware());
            jsonCPUObject.put("revision", Installation.getCPURevision());
            jsonCPUObject.put("serial", Installation.getCPUSerial());
            jsonCPUObject.put("processor", Installation.getCPUProcessor());
            // The CPU object is stored as a JSON string rather than a nested object, so the server
            // receives text that it must parse again.
            jsonObject.put("cpu", jsonCPUObject.toString());

            // A JSONException while building the CPU part skips this line, and then no extended
            // info is sent at all.
            NetInfoAsyncTask task = new NetInfoAsyncTask(jsonObject);
            task.execute();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers network details off the main thread, then adds them to the parent object and posts
     * it to client.deviceExtInfo on the main thread.
     */
    private class NetInfoAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        /**
         * Object that already holds the "cpu" entry; onPostExecute adds "net" to it and sends it.
         */
        private JSONObject parentObject;

        public NetInfoAsyncTask(JSONObject parentObject) {
            this.parentObject = parentObject;
        }

        /**
         * Network interface and Wi-Fi queries run here, on the background thread.
         */
        @Override
        protected JSONObject doInBackground(String... strings) {
            return netInfoObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Like "cpu", "net" is stored as the string form of its object; the POST body is the
            // whole parent object as UTF-8 JSON.
            try {
                parentObject.put("net", jsonObject.toString());
                RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parentObject.toString());
                client.deviceExtInfo(mContext, json, respStatusCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Chooses the details source by the active network type: ethernet uses etherInfo, Wi-Fi uses
     * wifiInfo; no active network, any other type, or a null helper result gives an empty object.
     */
    private JSONObject netInfoObject() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // No active network, as when offline, yields an empty object, so "net" is sent as "{}".
        if (network == null) {
            return new JSONObject();
        } else {
            int netType = network.getType();
            // Each branch only returns when its helper gives a non-null result; otherwise it falls
            // through to the empty object.
            if (netType == ConnectivityManager.TYPE_ETHERNET) {
                if (etherInfo() != null){
                    return etherInfo();
                }
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                if (wifiInfo() != null){
                    return wifiInfo();
                }
            }
            // Mobile and every other type end here with no details.
            return new JSONObject();
        }
    }

    /**
     * Returns SSID, BSSID, local MAC and IP, plus DHCP addresses when available; returns null if
     * the Wi-Fi manager is missing, Wi-Fi is off, there is no connection info, or a put throws.
     */
    private JSONObject wifiInfo() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getApplicationContext is used to look up the Wi-Fi service.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (wifiInfo != null) {
                JSONObject jsonWifiObject = new JSONObject();
                try {
                    jsonWifiObject.put("ssid", wifiInfo.getSSID());
                    jsonWifiObject.put("net_mac", wifiInfo.getBSSID());
                    jsonWifiObject.put("local_mac", wifiInfo.getMacAddress());
                    jsonWifiObject.put("ip_address", intToIp(wifiInfo.getIpAddress()));
                    // The DHCP fields are added only when getDhcpInfo gives a value; the basic
                    // fields are sent either way.
                    if (dhcpInfo != null){
                        jsonWifiObject.put("dns1", intToIp(dhcpInfo.dns1));
                        jsonWifiObject.put("dns2", intToIp(dhcpInfo.dns2));
                        jsonWifiObject.put("server_address", intToIp(dhcpInfo.serverAddress));
                        jsonWifiObject.put("dhcp_ip_address", intToIp(dhcpInfo.ipAddress));
                        jsonWifiObject.put("gateway", intToIp(dhcpInfo.gateway));
                        jsonWifiObject.put("netmask", intToIp(dhcpInfo.netmask));
                    }
                    System.out.println("wifi info=======================================");
                    return jsonWifiObject;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println("no wifi info=======================================");
        return null;
    }

    /**
     * Turns an Android int address into dotted text, lowest byte first; for example 0x0100A8C0
     * gives bytes C0, A8, 00, 01, so the result is 192.168.0.1. The & 0xFF after each shift stops
     * sign extension from giving negative parts.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Walks every network interface and returns details for the first non-loopback IPv4 address it
     * finds; it returns null when there is none or when listing the interfaces throws
     * SocketException.
     */
    private JSONObject etherInfo() {
        Enumeration<NetworkInterface> networkInterfaceEnumeration = null;
        try {
            networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface network = networkInterfaceEnumeration.nextElement();
                Enumeration<InetAddress> inetAddressEnumeration = network.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    // The first match returns at once, so later interfaces are never looked at.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        JSONObject jsonNetObject = new JSONObject();
                        try {
                            jsonNetObject.put("local_mac", network.getHardwareAddress());
                            jsonNetObject.put("net_mac", getMacAddress());
                            jsonNetObject.put("host_address", inetAddress.getHostAddress());
                            jsonNetObject.put("host_name", inetAddress.getHostName());
                            jsonNetObject.put("canonical_host_name", inetAddress.getCanonicalHostName());
                            // Each DNS value prefers the Installation.getDNS value and uses the
                            // ethernet-specific getter only when it is empty.
                            jsonNetObject.put("dns1", TextUtils.isEmpty(Installation.getDNS1()) ? Installation.getEthDNS1() : Installation.getDNS1());
                            jsonNetObject.put("dns2", TextUtils.isEmpty(Installation.getDNS2()) ? Installation.getEthDNS2() : Installation.getDNS2());
                            System.out.println("ether info=======================================");
                            return jsonNetObject;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return jsonNetObject;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        System.out.println("no ether info=======================================");
        return null;
    }

    /**
     * Formats the hardware address of the interface that holds getLocalInetAddress's address as
     * uppercase, colon-separated hex, for example bytes 0x0a and 0xff give "0A:FF". Any exception,
     * including a null address or interface, leaves the result null.
     */
    private String getMacAddress() {
        String mac = null;
        try {
            InetAddress inetAddress = getLocalInetAddress();
            NetworkInterface ne = NetworkInterface.getByInetAddress(inetAddress);
            byte[] macBytes = ne.getHardwareAddress();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                String str = Integer.toHexString(macBytes[i] & 0xFF);
                // Pads one-digit hex with a leading zero ("a" becomes "0a") so each byte is always
                // two characters before upper-casing.
                sb.append(str.length() == 1 ? 0 + str : str);
            }
            mac = sb.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Returns the first address, across all interfaces, that is not loopback and has no ':' in its
     * text, which excludes IPv6; returns null if none qualifies or if listing fails.
     */
    protected static InetAddress getLocalInetAddress() {
        Enumeration<NetworkInterface> enm = null;
        InetAddress ip = null;
        try {
            enm = NetworkInterface.getNetworkInterfaces();
            while (enm.hasMoreElements()) {
                Enumeration<InetAddress> ernum = enm.nextElement().getInetAddresses();
                while (ernum.hasMoreElements()) {
                    // 获得ip
                    ip = ernum.nextElement();
                    // The inner break keeps the match in ip; the else resets ip to null so a
                    // rejected last address does not stop the outer loop.
                    if (!ip.isLoopbackAddress()
                            && ip.getHostAddress().indexOf(":") == -1) {
                        break;
                    } else {
                        ip = null;
                    }
                }
                // Stops the outer loop once the inner loop found a match.
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();

        }
        return ip;
    }

    /**
     * Reads the screen metrics, sets the layout scale from the width, and sends a device
     * registration built from IDs, build fields, MACs, memory and storage. A summary of what
     * happened is always sent to client.errorlog at the end, even when no registration was made.
     */
    private void registerDevice() {
        Log.v("onGranted", "registerDevice");
        String brand = "";
        Log.d("brand", brand);

        String uuid = UUIDUtils.getUUID(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;

        Log.v("onGranted", "height==" + height);
        Log.v("onGranted", "width==" + (width / 4000d));

        // The layout scale is set from the pixel width before the UUID check, so it is set even
        // when registration is skipped.
        LayoutParamUtils.getInstances().setScale(width);

        StringBuffer errorlog = new StringBuffer("registerDevice ");
        // Without a UUID no request is made; the user sees a toast and only the error log is sent.
        if (TextUtils.isEmpty(uuid)) {
            errorlog.append("UUID为空");
            showToast(errorlog.toString());
            Logger.e(TAG, errorlog.toString());
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uuid", uuid);

                String cloudUUID = new YunOSApiImpl(this).getCloudUUID();
                ZYAgent.onEvent(this, "YunOS getCloudUUID 调用");
                // An empty result or the text "false" counts as a failure: it is tracked by
                // manufacturer and "aliDeviceUUID" is left out of the request.
                if (TextUtils.isEmpty(cloudUUID) || "false".equals(cloudUUID)) {
                    ZYAgent.onEvent(this, "YunOS getCloudUUID 调用失败总数");
                    ZYAgent.onEvent(this, "YunOS getCloudUUID 调用失败制造商 ", Build.MANUFACTURER.toLowerCase());
                } else {
                    ZYAgent.onEvent(this, "YunOS getCloudUUID 调用成功");
                    Log.d("YunOS uuid", cloudUUID);
                    jsonObject.put("aliDeviceUUID", cloudUUID);
                }

                // 获取ANDROID_ID String
                String androidId = TextUtils.isEmpty(Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID)) ? "" :
                        Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                jsonObject.put("android_id", androidId);
                jsonObject.put("manufacturer", Build.MANUFACTURER);
                jsonObject.put("name", Build.BRAND + " YunOS:");
                jsonObject.put("model", Build.MODEL);
                jsonObject.put("sdk_version", Build.VERSION.SDK_INT + "");
                jsonObject.put("screen_density", "width:" + width + ",height:" + height + ",density:" + density + ",densityDpi:" + densityDpi);
                jsonObject.put("display", Build.DISPLAY);
                jsonObject.put("finger", Build.FINGERPRINT);
                jsonObject.put("appVersion", "online_k12_7.1.3_117444611");
                jsonObject.put("source", Constant.getSource());
                jsonObject.put("cpu_serial", Installation.getCPUSerial());
                jsonObject.put("wiredMac", MacUtil.getMacAddressString(this));
                jsonObject.put("wirelessMac", MacUtil.getMacAddress());

                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                try{
                    // If reading the device ID throws SecurityException, the exception is printed
                    // and "device_id" is left out, and the other fields are still sent.
                    jsonObject.put("device_id", tm != null ? tm.getDeviceId() : brand);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

                jsonObject.put("build_serial", Build.SERIAL);
                jsonObject.put("internalSpace", DeviceUtil.getDeviceTotalMemory(this));
                jsonObject.put("internalFreeSpace", DeviceUtil.getDeviceAvailMemory(this));
                jsonObject.put("sdSpace", DeviceUtil.getDeviceTotalInternalStorage());
                jsonObject.put("sdFreeSpace", DeviceUtil.getDeviceAvailInternalStorage());

                RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                client.deviceRegister(mContext, json, respStatusCallback);
                Log.v("onGranted", "jsonObject.toString()==" + jsonObject.toString());
                errorlog.append("client.deviceRegister call");
            } catch (Exception e) {
                e.printStackTrace();
                errorlog.append("registerDevice error jsonObject.put e.getMessage() = " + e.getMessage());

            }
        }
        // Runs on every path, so the server gets either the missing-UUID note, the call note, or
        // the exception message.
        client.errorlog(mContext, 2, errorlog.toString(), respStatusCallback);
    }

    /**
     * Asks for the storage and location permissions at runtime; the result is only logged, and
     * nothing waits for it.
     */
    private void requestRead() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Log.i(TAG, "onGranted: Write Storage");
                    }

                    @Override
                    public void onDenied(String permission) {
                        Log.i(TAG, "onDenied: Write Storage: " + permission);
                    }
                });
    }

    /**
     * Shuts the app down: it stops the login services, sets result 1010, clears the general and
     * image caches, finishes the activity the application tracks and this one, then kills the
     * app's other processes, its own process, and exits.
     */
    private void quit() {
        LoginListenService.stopService(mContext);
        LoginInitDataService.stopService(mContext);

        // Set before finish so the calling activity gets the result code.
        setResult(1010);
        // 清除缓存
        CacheUtils.clearAllCache(this);
        // 清除 图片 缓存
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        LogUtils.d("BaseHome-quit()");
        // The application's tracked activity may be null, so it is finished only when one is set.
        if (BaseApplication.getInstance().getActivity() != null) {
            BaseApplication.getInstance().getActivity().finish();
        }
        finish();

        ActivityManager activityMgr = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Every listed process except the current one is killed first, because killing the current
        // one ends this loop.
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : activityMgr.getRunningAppProcesses()) {
            if (appProcessInfo.pid != Process.myPid()) {
                Process.killProcess(appProcessInfo.pid);
            }
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * While IS_FIRST_APP is false, back never goes back: the first press shows the exit toast, and
     * a second press within 2000 ms quits. For example, presses at t=5000 and t=6500 quit, while
     * t=5000 and t=7100 show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !Constant.IS_FIRST_APP) {
            // A gap over 2000 ms, or the first press ever since mExitTime starts at 0, only
            // restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(BaseHomeActivity.this, "再按一次退出同步学堂", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                quit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 账户被踢 弹窗
     */
    private void showLogoutForceDialog() {
        // The content view and dialog are built only while the shared field is still null; after
        // that this method just shows the existing dialog.
        if (dialog == null) {
            View contentView = View.inflate(getApplicationContext(), R.layout.dialog_common_ok, null);
            TextView title = (TextView) contentView.findViewById(R.id.title);
            title.setText("账号正在另一台设备使用，访问已失效，请重新登录");
            contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK logs the user out through LoginHelper with the application context and
                    // then closes the dialog.
                    LoginHelper.logoutCustom(getApplication());
                    dialog.cancel();
                }
            });
            dialog = new Dialog(BaseHomeActivity.this, R.style.MyDialog1);
            dialog.setContentView(contentView);
        }

        dialog.show();
    }

    /**
     * Same build-once-then-show pattern as showLogoutForceDialog, using the shared dialog field,
     * so the view is built only when neither method has built it yet.
     */
    private void showDelBabyDialog() {
        if (dialog == null) {
            View contentView = View.inflate(getApplicationContext(), R.layout.dialog_common_ok, null);
            TextView title = (TextView) contentView.findViewById(R.id.title);
            title.setText(getString(R.string.del_baby));
            contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginHelper.logoutCustom(getApplication());
                    dialog.cancel();
                }
            });
            dialog = new Dialog(BaseHomeActivity.this, R.style.MyDialog1);
            dialog.setContentView(contentView);
        }
        dialog.show();
    }

    /**
     * Sends the stored JID to deviceRegisterUpdate, keyed by the device UUID; a missing UUID or
     * JID stops the request with a toast. In every case the summary is sent to client.errorlog.
     */
    private void registerJID() {
        String uuid = UUIDUtils.getUUID(this);
        String jPushId = com.melroria.family.persistence.Preferences.getJId();
        StringBuffer errorlog = new StringBuffer("registerJID ");
        // UUID is checked first, so when both are empty only the UUID message is reported.
        if (TextUtils.isEmpty(uuid)) {
            errorlog.append("UUID为空");
            showToast(errorlog.toString());
            Logger.e(TAG, errorlog.toString());

        } else if (TextUtils.isEmpty(jPushId)) {
            errorlog.append("jPushId为空");
            showToast(errorlog.toString());
            Logger.e(TAG, errorlog.toString());
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("jid", jPushId);

                RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                // The response goes to registerJIDCallback, not the shared respStatusCallback.
                client.deviceRegisterUpdate(mContext, json, uuid, registerJIDCallback);
                errorlog.append("client.deviceRegisterUpdate registerJID");
            } catch (Exception e) {
                e.printStackTrace();
                errorlog.append("registerJID error jsonObject.put e.getMessage() = " + e.getMessage());
                showToast(errorlog.toString());
                Logger.e(TAG, errorlog.toString());
            }
        }
        // Runs on every path, like the error log at the end of registerDevice.
        client.errorlog(mContext, 2, errorlog.toString(), respStatusCallback);
    }

    /**
     * Handles the register-update response; a response whose JID is empty is passed to onFailure,
     * which only logs it.
     */
    private DeviceInfoCallback registerJIDCallback = new DeviceInfoCallback() {

        @Override
        protected void onSuccess(DeviceInfo deviceInfo) {
            if (TextUtils.isEmpty(deviceInfo.getJid())) {
                onFailure(new BaseException("上传JID请求回调JID为空"));
            }
            Log.d("registerJID", "上传JID请求成功");
        }

        @Override
        protected void onFailure(BaseException e) {
            Log.d("registerJIDCallback", e.getMessage());
        }
    };

    /**
     * Shared callback for device registration, extended info and error-log calls; on success it
     * logs the server message, on failure it reports the failure and shows a toast.
     */
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {

        @Override
        protected void onSuccess(RespStatus status) {
            Log.d("device register", status.getErrmsg());
        }

        @Override
        protected void onFailure(BaseException e) {
            // The failure is reported with deviceRegisterCallback, which only logs, so a failing
            // report does not start another report.
            client.errorlog(mContext, 2, "上传设备信息失败" + e.getMessage(), deviceRegisterCallback);
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Used only by respStatusCallback's failure report; both outcomes are logged and nothing more.
     */
    private RespStatusCallback deviceRegisterCallback = new RespStatusCallback() {

        @Override
        protected void onSuccess(RespStatus status) {
            Log.d("device register", status.getErrmsg());
        }

        @Override
        protected void onFailure(BaseException e) {
            Log.d("deviceRegisterCallback", e.getMessage());
        }
    };

    /**
     * Cancels the shared dialog and releases the wake lock taken in initScreenOn; both are checked
     * for null because either may never have been created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dialog != null) {
            dialog.cancel();
        }
        if (wl != null) {
            wl.release();
        }
    }


    // 版本更新检查回调
    private VersionCallback versionCallback = new VersionCallback() {
        // Stores the minimum-space value from the version on the application and opens
        // UpdateCheckDialog with the version unless its importance is exactly 1. A failure shows
        // the message and reports it to statistics and the crash log.
        @Override
        protected void onSuccess(Version version) {
            BaseApplication.getInstance().MINSIZE = version.getCheckTvBalanceSpaceSize();
            // Importance 1 skips the update dialog; any other value, including 0, opens it.
            if (version.getImportance() != 1) {
                startActivity(new Intent(mContext, UpdateCheckDialog.class).putExtra("version", version));
            }
        }

        @Override
        protected void onFailure(BaseException exception) {
            String msg = exception.getLocalizedMessage();
            showToast(msg);
            ZYAgent.onEventUpdateError(mContext, msg);
            BuglyLog.e(TAG, msg);
        }
    };

}

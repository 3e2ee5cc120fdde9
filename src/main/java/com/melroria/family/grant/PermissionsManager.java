package com.melroria.family.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asks for runtime permissions the app does not hold yet and tells the waiting action the
 * answer. The activity hands the answer on through notifyPermissionsChange (BasisActivity does).
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    /** Each waiting action with the permissions it still waits for. */
    private final Map<PermissionsResultAction, Set<String>> pending = new LinkedHashMap<PermissionsResultAction, Set<String>>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Calls action.onGranted at once when every permission is held; otherwise asks for the
     * missing ones and answers when the result comes back.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.put(action, new HashSet<String>(missing));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    /** The answer to a permission request, as the activity received it. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        for (PermissionsResultAction action : new ArrayList<PermissionsResultAction>(pending.keySet())) {
            Set<String> waiting = pending.get(action);
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (!waiting.remove(permissions[i])) {
                    continue;
                }
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    pending.remove(action);
                    action.onDenied(permissions[i]);
                    break;
                }
            }
            if (waiting.isEmpty() && pending.remove(action) != null) {
                action.onGranted();
            }
        }
    }
}

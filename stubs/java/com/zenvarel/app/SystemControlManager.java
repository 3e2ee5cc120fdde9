package com.zenvarel.app;

import android.content.Context;
import android.os.SystemProperties;

/**
 * Stand-in for the vendor's SystemControlManager, of which MicroDimming reads system
 * properties.
 */
public class SystemControlManager {

    public SystemControlManager(Context context) {
    }

    public boolean getPropertyBoolean(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }
}

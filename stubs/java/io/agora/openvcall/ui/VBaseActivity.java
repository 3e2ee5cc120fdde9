package io.agora.openvcall.ui;

import android.app.Activity;
import android.os.Bundle;

import io.agora.openvcall.model.CurrentUserSettings;

/**
 * Stand-in for the Agora OpenVCall sample's BaseActivity: a call screen sets up its views in
 * initUIandEvent, once its content is set, and takes them down in deInitUIandEvent when it is
 * destroyed. vSettings are the call settings the screens share.
 */
public abstract class VBaseActivity extends Activity {
    private static final CurrentUserSettings sSettings = new CurrentUserSettings();

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initUIandEvent();
    }

    @Override
    protected void onDestroy() {
        deInitUIandEvent();
        super.onDestroy();
    }

    protected CurrentUserSettings vSettings() {
        return sSettings;
    }
}

package io.agora.openvcall.ui;

import io.agora.openlive.ui.BaseActivity;
import io.agora.openvcall.model.CurrentUserSettings;

/**
 * Stand-in for the Agora OpenVCall sample's BaseActivity: the live sample's base screen (views set
 * up in initUIandEvent, taken down in deInitUIandEvent, the engine in the application's worker),
 * with vSettings, the call settings the screens share.
 */
public abstract class VBaseActivity extends BaseActivity {
    private static final CurrentUserSettings sSettings = new CurrentUserSettings();

    protected CurrentUserSettings vSettings() {
        return sSettings;
    }
}

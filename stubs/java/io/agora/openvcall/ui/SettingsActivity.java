package io.agora.openvcall.ui;

import android.app.Activity;

/**
 * Stand-in for the Agora OpenVCall sample's SettingsActivity, the call settings screen
 * (VMainActivity's menu item action_settings). There is no Agora cloud here, so it is an empty
 * screen that Back closes.
 */
public class SettingsActivity extends Activity {
}

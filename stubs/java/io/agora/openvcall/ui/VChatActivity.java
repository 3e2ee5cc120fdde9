package io.agora.openvcall.ui;

import android.app.Activity;

/**
 * Stand-in for the Agora OpenVCall sample's VChatActivity, the video call room VMainActivity opens
 * for live mode 3. There is no Agora cloud here, so it is an empty screen that Back closes.
 */
public class VChatActivity extends Activity {
}

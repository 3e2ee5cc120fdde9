package io.agora.openvcall.ui;

import android.app.Activity;

/**
 * Stand-in for the Agora OpenVCall sample's ChatActivity, the video call room of a lesson
 * (VMainActivity opens it for every live mode but 3). There is no Agora cloud here, so it is an
 * empty screen that Back closes.
 */
public class ChatActivity extends Activity {
}

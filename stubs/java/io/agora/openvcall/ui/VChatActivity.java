package io.agora.openvcall.ui;

/**
 * Stand-in for the Agora OpenVCall sample's VChatActivity, the video call room VMainActivity opens
 * for live mode 3. There is no Agora cloud here, so it is the ChatActivity stand-in's room: it
 * joins the channel the intent names, shows a remote user's view and leaves on Back.
 */
public class VChatActivity extends ChatActivity {
}

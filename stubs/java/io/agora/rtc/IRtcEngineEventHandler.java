package io.agora.rtc;

/**
 * Stand-in for Agora RTC's IRtcEngineEventHandler: what {@link RtcEngine} reports. Override what
 * you need.
 */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}

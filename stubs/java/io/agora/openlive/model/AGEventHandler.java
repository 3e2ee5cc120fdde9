package io.agora.openlive.model;

/**
 * Stand-in for the Agora OpenLive sample's AGEventHandler: what a live screen hears from the
 * engine, through {@link MyEngineEventHandler}.
 */
public interface AGEventHandler {

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserJoined(int uid, int elapsed);
}

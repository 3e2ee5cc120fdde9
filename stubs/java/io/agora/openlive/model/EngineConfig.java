package io.agora.openlive.model;

/**
 * Stand-in for the Agora OpenLive sample's EngineConfig: the role, video profile, user and channel
 * of the live room being watched.
 */
public class EngineConfig {
    public int mClientRole;
    public int mVideoProfile;
    public int mUid;
    public String mChannel;

    public void reset() {
        mChannel = null;
    }
}

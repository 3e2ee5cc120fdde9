package io.agora.openvcall.model;

/**
 * Stand-in for the Agora OpenVCall sample's CurrentUserSettings: the channel and encryption the
 * next video call uses.
 */
public class CurrentUserSettings {
    public int mEncryptionModeIndex;
    public String mChannelName;
    public String mEncryptionKey;
}

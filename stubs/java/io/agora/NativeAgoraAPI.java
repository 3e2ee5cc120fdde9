package io.agora;

/**
 * Stand-in for the Agora signalling SDK's NativeAgoraAPI, of which the app uses only the callback
 * class: what {@link AgoraAPIOnlySignal} reports. Override what you need.
 */
public class NativeAgoraAPI {

    public static class CallBack {

        public void onLoginSuccess(int uid, int fd) {
        }

        public void onLoginFailed(int ecode) {
        }

        public void onChannelJoined(String channelID) {
        }

        public void onChannelJoinFailed(String channelID, int ecode) {
        }

        public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
        }

        public void onChannelUserJoined(String account, int uid) {
        }

        public void onChannelUserLeaved(String account, int uid) {
        }

        public void onMessageSendSuccess(String messageID) {
        }

        public void onMessageSendError(String messageID, int ecode) {
        }

        public void onError(String name, int ecode, String desc) {
        }
    }
}

/*
 * Relays four engine events to each added handler; the copy-on-write set holds a handler once and
 * lets handlers add or remove themselves mid-dispatch.
 */
package io.agora.openlive.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the Agora OpenLive sample's MyEngineEventHandler: hands what the engine reports on
 * to every screen added with {@link #addEventHandler}.
 */
public class MyEngineEventHandler {
    private final CopyOnWriteArraySet<AGEventHandler> mEventHandlers = new CopyOnWriteArraySet<AGEventHandler>();

    public void addEventHandler(AGEventHandler handler) {
        mEventHandlers.add(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        mEventHandlers.remove(handler);
    }

    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onUserOffline(uid, reason);
            }
        }
    };
}

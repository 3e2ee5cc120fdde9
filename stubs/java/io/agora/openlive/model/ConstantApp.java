package io.agora.openlive.model;

/**
 * Stand-in for the Agora OpenLive sample's ConstantApp: the video profiles a room may use, by the
 * index kept in the preference "pref_profile_index".
 */
public class ConstantApp {

    /** Agora's VIDEO_PROFILE_120P, 180P, 240P, 360P, 480P and 720P. */
    public static final int[] VIDEO_PROFILES = new int[]{0, 10, 20, 30, 40, 50};
}

package com.melroria.family.utils;

/**
 * Which kind of school app this build is, read from the build-variant flags in Constant: the
 * mode is the source number, the online school is the "online" build and the sync school the
 * k12 builds. This app has no OEM or custom school build.
 */
public class SchoolModeUtils {

    public static int getMode() {
        return Constant.getSource();
    }

    public static boolean isOnlineSchool() {
        return Constant.isOnline();
    }

    public static boolean isOnlineSchoolOem() {
        return false;
    }

    public static boolean isOnlineSchoolCustom() {
        return false;
    }

    public static boolean isSyncSchool() {
        return Constant.isOnLinek12_all();
    }

    public static boolean isSyncSchoolOem() {
        return false;
    }

    public static boolean isSyncSchoolCustom() {
        return false;
    }
}

package com.melroria.family.model;

/**
 * The whole envelope of GET /dz/app/config: the base URLs of the static resources, tmWhiteList
 * and whether the main menu is left-aligned.
 */
public class GlobalConfigurationInformation {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The configuration itself.
     */
    public static class Data {
        private StaticRes staticRes;
        private String tmWhiteList;
        private boolean mainMenuLeftAlign;

        public StaticRes getStaticRes() {
            return staticRes;
        }

        public String getTmWhiteList() {
            return tmWhiteList;
        }

        public boolean isMainMenuLeftAlign() {
            return mainMenuLeftAlign;
        }
    }

    /**
     * Base URLs that relative image, video and download keys are joined to.
     */
    public static class StaticRes {
        private String imgUrl;
        private String videoUrl;
        private String downloadUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}

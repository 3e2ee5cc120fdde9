/*
 * Holds the live-lesson part of a reply: currLive, the lesson being broadcast with its status and
 * stream address, and liveLookbackList, the recordings of past lessons. Each recording implements
 * Playable and can be written to and rebuilt from a Parcel. CurrLive has no parcel code, so only
 * the recordings can travel in a parcel.
 */
package com.melroria.family.model;

import android.os.Parcel;

import com.melroria.family.model.play.Playable;

import java.util.ArrayList;

/**
 * The live lesson now on (status 1, played from hd_address) and the recordings of past ones.
 */
public class YsLiveData {
    private CurrLive currLive;
    private ArrayList<LiveLookbackListEntity> liveLookbackList;

    public CurrLive getCurrLive() {
        return currLive;
    }

    public ArrayList<LiveLookbackListEntity> getLiveLookbackList() {
        return liveLookbackList;
    }

    /**
     * The live lesson now on.
     */
    public static class CurrLive {
        private int status;
        private String hd_address;

        public int getStatus() {
            return status;
        }

        public String getHd_address() {
            return hd_address;
        }
    }

    /**
     * A recording of a past live lesson, played like any Playable.
     */
    public static class LiveLookbackListEntity implements Playable {
        private String picurl;
        private String playName;
        private String url;

        /**
         * Leaves picurl, playName and url all null.
         */
        public LiveLookbackListEntity() {
        }

        public String getPicurl() {
            return picurl;
        }

        public String getPlayName() {
            return playName;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The three strings go out in this order; the parcel constructor below reads them back
            // in the same order, so the two must change together.
            dest.writeString(this.picurl);
            dest.writeString(this.playName);
            dest.writeString(this.url);
        }

        /**
         * Rebuilds a recording from what writeToParcel wrote: picurl, playName, then url.
         */
        protected LiveLookbackListEntity(Parcel in) {
            this.picurl = in.readString();
            this.playName = in.readString();
            this.url = in.readString();
        }

        public static final Creator<LiveLookbackListEntity> CREATOR = new Creator<LiveLookbackListEntity>() {
            @Override
            public LiveLookbackListEntity createFromParcel(Parcel source) {
                return new LiveLookbackListEntity(source);
            }

            @Override
            public LiveLookbackListEntity[] newArray(int size) {
                return new LiveLookbackListEntity[size];
            }
        };
    }
}

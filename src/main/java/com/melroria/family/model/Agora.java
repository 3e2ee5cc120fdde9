/*
 * Carries the three keys a live lesson needs: app id, channel key and signaling key. There are no
 * setters, so the keys come only from the deserialized server data or from a Parcel. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Agora keys of a live lesson.
 */
public class Agora implements Parcelable {
    private String appID;
    private String channelKey;
    private String signalingKey;

    public Agora() {
    }

    public String getAppID() {
        return appID;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getSignalingKey() {
        return signalingKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appID);
        dest.writeString(this.channelKey);
        dest.writeString(this.signalingKey);
    }

    /**
     * Reads in the order writeToParcel writes: appID, channelKey, signalingKey.
     */
    protected Agora(Parcel in) {
        this.appID = in.readString();
        this.channelKey = in.readString();
        this.signalingKey = in.readString();
    }

    public static final Creator<Agora> CREATOR = new Creator<Agora>() {
        @Override
        public Agora createFromParcel(Parcel source) {
            return new Agora(source);
        }

        @Override
        public Agora[] newArray(int size) {
            return new Agora[size];
        }
    };
}

/*
 * Parcelable record describing a system update. It holds whether an update exists, its type,
 * version, download and CDN locations, text, split count, package, reboot need and per-component
 * entries. writeToParcel and readFromParcel form a matched pair, and CREATOR rebuilds an instance
 * by constructing an empty one and calling readFromParcel.
 */
package com.yunos.osupdate.check;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UpdateInfo implements Parcelable {
    public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.readFromParcel(source);
            return updateInfo;
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
    private String cdn;
    /**
     * Starts as an empty list so readFromParcel has a list to read component entries into.
     */
    private List<ComponentUpdateInfo> componentUpdateInfos = new ArrayList();
    private String downloadUrl;
    private boolean hasUpdate = false;
    private boolean needReboot = false;
    private String packageName;
    private int splitNum;
    private String updateInfoText;
    private byte updateType = 0;
    private String updateVersion;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as single bytes, 1 for true and 0 for false.
        int rebootFlag = 1;
        dest.writeByte((byte) (this.hasUpdate ? 1 : 0));
        // Field order here must match readFromParcel exactly; swapping two writes would misalign
        // every later read.
        dest.writeByte(this.updateType);
        dest.writeString(this.updateVersion);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.updateInfoText);
        dest.writeInt(this.splitNum);
        dest.writeString(this.cdn);
        dest.writeString(this.packageName);
        if (!this.needReboot) {
            rebootFlag = 0;
        }
        dest.writeByte((byte) rebootFlag);
        dest.writeTypedList(this.componentUpdateInfos);
    }

    public void readFromParcel(Parcel in) {
        boolean updateAvailable;
        boolean reboot = true;
        // Only a byte of exactly 1 counts as true; any other value reads as false.
        if (in.readByte() == (byte) 1) {
            updateAvailable = true;
        } else {
            updateAvailable = false;
        }
        this.hasUpdate = updateAvailable;
        this.updateType = in.readByte();
        this.updateVersion = in.readString();
        this.downloadUrl = in.readString();
        this.updateInfoText = in.readString();
        this.splitNum = in.readInt();
        this.cdn = in.readString();
        this.packageName = in.readString();
        if (in.readByte() != (byte) 1) {
            reboot = false;
        }
        this.needReboot = reboot;
        // Component entries are built with ComponentUpdateInfo's CREATOR.
        in.readTypedList(this.componentUpdateInfos, ComponentUpdateInfo.CREATOR);
    }
}

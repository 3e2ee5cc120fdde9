package com.yunos.osupdate.check;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for YunOS's ComponentUpdateInfo, one component of a system update in
 * {@link UpdateInfo}. The app reads none of its fields, so it carries none.
 */
public class ComponentUpdateInfo implements Parcelable {
    public static final Parcelable.Creator<ComponentUpdateInfo> CREATOR = new Parcelable.Creator<ComponentUpdateInfo>() {
        @Override
        public ComponentUpdateInfo createFromParcel(Parcel source) {
            return new ComponentUpdateInfo();
        }

        @Override
        public ComponentUpdateInfo[] newArray(int size) {
            return new ComponentUpdateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

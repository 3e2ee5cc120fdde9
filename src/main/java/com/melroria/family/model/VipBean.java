/*
 * Carries a member's VIP state between components as a Parcelable. The class has no setters, so
 * the no-argument constructor leaves every field at its default (false, 0, null) and the parcel
 * constructor fills them from a parcel.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The member's VIP state: vip, whether it is a renewal, the days left and the expiry date.
 */
public class VipBean implements Parcelable {
    private boolean vip;
    private boolean renew;
    private int days;
    private String expireDate;

    public VipBean() {
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isRenew() {
        return renew;
    }

    public int getDays() {
        return days;
    }

    public String getExpireDate() {
        return expireDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.vip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.renew ? (byte) 1 : (byte) 0);
        dest.writeInt(this.days);
        dest.writeString(this.expireDate);
    }

    /**
     * Fields must be read in the order writeToParcel wrote them: vip byte, renew byte, days int,
     * expireDate string. Changing either side alone misreads every later field, and any nonzero
     * byte reads back as true.
     */
    protected VipBean(Parcel in) {
        this.vip = in.readByte() != 0;
        this.renew = in.readByte() != 0;
        this.days = in.readInt();
        this.expireDate = in.readString();
    }

    /**
     * Android looks up this static field to rebuild a VipBean from a parcel.
     */
    public static final Creator<VipBean> CREATOR = new Creator<VipBean>() {
        @Override
        public VipBean createFromParcel(Parcel source) {
            return new VipBean(source);
        }

        @Override
        public VipBean[] newArray(int size) {
            return new VipBean[size];
        }
    };
}

/*
 * Holds a jid and jpush_id string pair and passes them between Android components as a Parcelable.
 * Equality, hashing, toString and the parcel all cover exactly these two fields.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable, Entity {
    private String jid;
    private String jpush_id;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getJpush_id() {
        return jpush_id;
    }

    public void setJpush_id(String jpush_id) {
        this.jpush_id = jpush_id;
    }

    @Override
    public String toString() {
        return "Device{" +
                "jid='" + jid + '\'' +
                ", jpush_id='" + jpush_id + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison keeps a subclass instance from matching a plain Device.
        if (o == null || Device.class != o.getClass()) return false;

        Device device = (Device) o;

        // Null-safe field comparison: two nulls match, and null never matches a non-null value.
        if (jid != null ? !jid.equals(device.jid) : device.jid != null) return false;
        return jpush_id != null ? jpush_id.equals(device.jpush_id) : device.jpush_id == null;

    }

    @Override
    public int hashCode() {
        // For example, jid null and jpush_id null give 0, while jid null with a non-null jpush_id
        // gives 31 * 0 plus that string's hash code.
        int result = jid != null ? jid.hashCode() : 0;
        result = 31 * result + (jpush_id != null ? jpush_id.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // jid is written before jpush_id, and the Parcel constructor reads them in that same
        // order.
        dest.writeString(this.jid);
        dest.writeString(this.jpush_id);
    }

    public Device() {
    }

    protected Device(Parcel in) {
        this.jid = in.readString();
        this.jpush_id = in.readString();
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}

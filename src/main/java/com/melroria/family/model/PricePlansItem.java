/*
 * Lets a price plan pass between Android components as a Parcel. writeToParcel writes the six
 * fields in a fixed order, and the protected constructor reads them back in exactly that order.
 * CREATOR is what the platform uses to rebuild single items and arrays.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A price plan of a package; prices are in cents, realPrice is the text shown.
 */
public class PricePlansItem implements Parcelable {
    private String id;
    private String name;
    private int months;
    private int price;
    private String realPrice;
    private String validityPeriod;

    public PricePlansItem() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMonths() {
        return months;
    }

    public int getPrice() {
        return price;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the plan holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. If months and
        // price swapped places in only one of them, a plan of 12 months at 9900 would come back as
        // 9900 months at 12.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.months);
        dest.writeInt(this.price);
        dest.writeString(this.realPrice);
        dest.writeString(this.validityPeriod);
    }

    protected PricePlansItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.months = in.readInt();
        this.price = in.readInt();
        this.realPrice = in.readString();
        this.validityPeriod = in.readString();
    }

    /**
     * Parcelable classes must expose this public static CREATOR field, or the platform cannot
     * unparcel them.
     */
    public static final Creator<PricePlansItem> CREATOR = new Creator<PricePlansItem>() {
        @Override
        public PricePlansItem createFromParcel(Parcel source) {
            return new PricePlansItem(source);
        }

        @Override
        public PricePlansItem[] newArray(int size) {
            return new PricePlansItem[size];
        }
    };
}

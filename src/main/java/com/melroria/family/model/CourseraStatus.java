/*
 * Holds per-user flags for a course (subscribe, unlimited, purchase, favorite, ended) plus
 * last-watched lesson details and VIP recommendation values, and passes them between components as
 * a Parcelable. Equality, hashing and toString use only the five core flags. The parcel carries
 * those five plus showVipRecommendH5, one byte per flag. The writer and the Parcel constructor
 * must keep the same byte order.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseraStatus implements Parcelable, Entity {
    private boolean subscribe;
    private boolean unlimited; //无限量
    /**
     * Defaults to true for objects built with the no-argument constructor; the Parcel constructor
     * overwrites it with the byte read from the parcel.
     */
    private boolean purchase = true;
    private boolean favorite;
    private boolean ended;
    private String lastWatchLessonId;
    private int lastWatchLessonDuration;
    private boolean showVipRecommendH5;
    private int vipRecommend;

    public CourseraStatus() {
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public boolean isPurchase() {
        return purchase;
    }

    public void setPurchase(boolean purchase) {
        this.purchase = purchase;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public String getLastWatchLessonId() {
        return lastWatchLessonId;
    }

    public void setLastWatchLessonId(String lastWatchLessonId) {
        this.lastWatchLessonId = lastWatchLessonId;
    }

    public int getLastWatchLessonDuration() {
        return lastWatchLessonDuration;
    }

    public void setLastWatchLessonDuration(int lastWatchLessonDuration) {
        this.lastWatchLessonDuration = lastWatchLessonDuration;
    }

    public boolean isShowVipRecommendH5() {
        return showVipRecommendH5;
    }

    public void setShowVipRecommendH5(boolean showVipRecommendH5) {
        this.showVipRecommendH5 = showVipRecommendH5;
    }

    public int getVipRecommend() {
        return vipRecommend;
    }

    public void setVipRecommend(int vipRecommend) {
        this.vipRecommend = vipRecommend;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CourseraStatus.class != o.getClass()) return false;

        CourseraStatus that = (CourseraStatus) o;

        // Only the five flags are compared, so two statuses that differ only in last-watched
        // lesson, duration or VIP fields count as equal.
        if (subscribe != that.subscribe) return false;
        if (unlimited != that.unlimited) return false;
        if (purchase != that.purchase) return false;
        if (favorite != that.favorite) return false;
        return ended == that.ended;

    }

    @Override
    public int hashCode() {
        // Each flag contributes 1 or 0, folded with multiplier 31 in the order equals uses; for
        // example only purchase true gives 0, 0, 1, 31, 961.
        int result = (subscribe ? 1 : 0);
        result = 31 * result + (unlimited ? 1 : 0);
        result = 31 * result + (purchase ? 1 : 0);
        result = 31 * result + (favorite ? 1 : 0);
        result = 31 * result + (ended ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CourseraStatus{" +
                "subscribe=" + subscribe +
                ", unlimited=" + unlimited +
                ", purchase=" + purchase +
                ", favorite=" + favorite +
                ", ended=" + ended +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six flags are written, one byte each, with 1 for true and 0 for false; the read side
        // treats any nonzero byte as true.
        dest.writeByte(this.subscribe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.unlimited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.purchase ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ended ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showVipRecommendH5 ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the bytes back in the writer's order: subscribe, unlimited, purchase, favorite, ended,
     * showVipRecommendH5. Reordering either side silently swaps flags.
     */
    protected CourseraStatus(Parcel in) {
        this.subscribe = in.readByte() != 0;
        this.unlimited = in.readByte() != 0;
        this.purchase = in.readByte() != 0;
        this.favorite = in.readByte() != 0;
        this.ended = in.readByte() != 0;
        this.showVipRecommendH5 = in.readByte() != 0;
    }

    /**
     * Parcel calls createFromParcel to rebuild a single status and newArray to allocate a typed
     * array of the given size.
     */
    public static final Creator<CourseraStatus> CREATOR = new Creator<CourseraStatus>() {
        @Override
        public CourseraStatus createFromParcel(Parcel source) {
            return new CourseraStatus(source);
        }

        @Override
        public CourseraStatus[] newArray(int size) {
            return new CourseraStatus[size];
        }
    };
}

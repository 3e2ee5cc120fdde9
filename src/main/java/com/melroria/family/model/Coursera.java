/*
 * Holds everything a course list or course page needs about one course, and moves it between
 * Android components as a Parcel. The pricing logic lives in three methods that build on each
 * other: isFavourable checks the discount switch, isFavourableEnable adds a time-window check
 * through TimeUtil.compare using the server time in systemTime, and isFavourableFree looks only at
 * the discounted price. writeToParcel and the protected constructor list every field in
 * declaration order, so a field added to one must be added to the other at the same position.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melroria.family.utils.TimeUtil;

/**
 * A course (curriculum): what it is, its price and discount, its teacher and its lessons' counters.
 * Prices are in cents; externalSource 10889 marks a package shown in a course list.
 */
public class Coursera implements Parcelable {
    private String id;
    private String delFlag;
    private String currName;
    /**
     * Kept apart from currName; this class never derives one from the other, so both are stored
     * and parcelled.
     */
    private String name;
    private String currAbstract;
    private String currImg;
    private String currImgBigger;
    private String imgUrl;
    private int currPrice; // cents
    private int lessonPrice;
    private int vip; // 1: VIP course
    /**
     * Read only through isFavourable. A course built by the no-arg constructor stays at 0 here and
     * so never has a discount.
     */
    private int favourableStatus;
    /**
     * Zero here is what isFavourableFree reports as free. Zero is also the default, so an unset
     * price reads as free.
     */
    private int favourablePrice;
    /**
     * The start and end date strings are handed unchanged to TimeUtil.compare together with
     * systemTime, so their format must match whatever that method parses.
     */
    private String favourableStartDate;
    private String favourableEndDate;
    /**
     * Stored apart from favourableEndDate; isFavourableEnable uses the dates, not this count.
     */
    private int favourableEndDays;
    /**
     * Server time as a string, which isFavourableEnable uses as "now" for the discount window. No
     * device clock is read in this class.
     */
    private String systemTime;
    private int validDays;
    private int bookingFlag; // 1: lessons are still to come
    private int liveFlag;
    private boolean ended;
    private String currThemeId;
    private int currThemeTarget;
    private int externalSource;
    private String courseId;
    private String goodId;
    private String category;
    private int capacity;
    private int buylessonFlag;
    private String gradeId;
    private String gradeName;
    private String dytCourseName;
    private String dytTeacherName;
    private String teacherId;
    private String teacherName;
    private String teacherTitle;
    private String teacherPicture;
    private String teacherIntroduction;
    private String parenHead;
    /**
     * usageCountDesc is stored separately from usageCount; nothing here derives one from the
     * other, so both must be set.
     */
    private int usageCount;
    private String usageCountDesc;
    private int subscriptionCnt;
    private int totalLessons;
    private String tips;
    private String newLessonId;
    private int newLessonCount;
    private String newLessonImg;
    /**
     * Kept as a string next to serviceExpired. Nothing in this class compares the two, so the flag
     * is taken as given rather than computed from the date.
     */
    private String serviceEndDate;
    private boolean serviceExpired;

    /**
     * Leaves every field at null, 0 or false. A course built this way has vip 0 and no discount,
     * and isFavourableFree returns true until its fields are set.
     */
    public Coursera() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getCurrName() {
        return currName;
    }

    public void setCurrName(String currName) {
        this.currName = currName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrAbstract() {
        return currAbstract;
    }

    public void setCurrAbstract(String currAbstract) {
        this.currAbstract = currAbstract;
    }

    public String getCurrImg() {
        return currImg;
    }

    public void setCurrImg(String currImg) {
        this.currImg = currImg;
    }

    public String getCurrImgBigger() {
        return currImgBigger;
    }

    public void setCurrImgBigger(String currImgBigger) {
        this.currImgBigger = currImgBigger;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getCurrPrice() {
        return currPrice;
    }

    public void setCurrPrice(int currPrice) {
        this.currPrice = currPrice;
    }

    public void setLessonPrice(int lessonPrice) {
        this.lessonPrice = lessonPrice;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setFavourableStatus(int favourableStatus) {
        this.favourableStatus = favourableStatus;
    }

    public int getFavourablePrice() {
        return favourablePrice;
    }

    public void setFavourablePrice(int favourablePrice) {
        this.favourablePrice = favourablePrice;
    }

    public String getFavourableStartDate() {
        return favourableStartDate;
    }

    public void setFavourableStartDate(String favourableStartDate) {
        this.favourableStartDate = favourableStartDate;
    }

    public String getFavourableEndDate() {
        return favourableEndDate;
    }

    public void setFavourableEndDate(String favourableEndDate) {
        this.favourableEndDate = favourableEndDate;
    }

    public void setFavourableEndDays(int favourableEndDays) {
        this.favourableEndDays = favourableEndDays;
    }

    public String getSystemTime() {
        return systemTime;
    }

    /**
     * Changing this alone can flip isFavourableEnable, because systemTime is the "now" of the
     * window check.
     */
    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public int getBookingFlag() {
        return bookingFlag;
    }

    public void setBookingFlag(int bookingFlag) {
        this.bookingFlag = bookingFlag;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setCurrThemeId(String currThemeId) {
        this.currThemeId = currThemeId;
    }

    public int getCurrThemeTarget() {
        return currThemeTarget;
    }

    public void setCurrThemeTarget(int currThemeTarget) {
        this.currThemeTarget = currThemeTarget;
    }

    public int getExternalSource() {
        return externalSource;
    }

    public void setExternalSource(int externalSource) {
        this.externalSource = externalSource;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setBuylessonFlag(int buylessonFlag) {
        this.buylessonFlag = buylessonFlag;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setDytCourseName(String dytCourseName) {
        this.dytCourseName = dytCourseName;
    }

    public void setDytTeacherName(String dytTeacherName) {
        this.dytTeacherName = dytTeacherName;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherTitle() {
        return teacherTitle;
    }

    public void setTeacherTitle(String teacherTitle) {
        this.teacherTitle = teacherTitle;
    }

    public String getTeacherPicture() {
        return teacherPicture;
    }

    public void setTeacherPicture(String teacherPicture) {
        this.teacherPicture = teacherPicture;
    }

    public String getTeacherIntroduction() {
        return teacherIntroduction;
    }

    public void setTeacherIntroduction(String teacherIntroduction) {
        this.teacherIntroduction = teacherIntroduction;
    }

    public void setParenHead(String parenHead) {
        this.parenHead = parenHead;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public String getUsageCountDesc() {
        return usageCountDesc;
    }

    public void setUsageCountDesc(String usageCountDesc) {
        this.usageCountDesc = usageCountDesc;
    }

    public void setSubscriptionCnt(int subscriptionCnt) {
        this.subscriptionCnt = subscriptionCnt;
    }

    public int getTotalLessons() {
        return totalLessons;
    }

    public void setTotalLessons(int totalLessons) {
        this.totalLessons = totalLessons;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getNewLessonId() {
        return newLessonId;
    }

    public void setNewLessonId(String newLessonId) {
        this.newLessonId = newLessonId;
    }

    public int getNewLessonCount() {
        return newLessonCount;
    }

    public void setNewLessonCount(int newLessonCount) {
        this.newLessonCount = newLessonCount;
    }

    public String getNewLessonImg() {
        return newLessonImg;
    }

    public void setNewLessonImg(String newLessonImg) {
        this.newLessonImg = newLessonImg;
    }

    public String getServiceEndDate() {
        return serviceEndDate;
    }

    public void setServiceEndDate(String serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public boolean getServiceExpired() {
        return serviceExpired;
    }

    public void setServiceExpired(boolean serviceExpired) {
        this.serviceExpired = serviceExpired;
    }

    /**
     * Any favourableStatus other than 1 counts as no discount.
     */
    public boolean isFavourable() {
        return favourableStatus == 1;
    }

    /**
     * The discount applies: it is on, and the server time lies within its start and end dates.
     */
    public boolean isFavourableEnable() {
        // Evaluates left to right and stops early. With favourableStatus 2 it returns false
        // without calling TimeUtil.compare, so null dates on such a course never reach that
        // method. With status 1 it returns true only when compare(systemTime, start) is false and
        // compare(systemTime, end) is true; the second call is skipped when the first already
        // gives true.
        return isFavourable() && !TimeUtil.compare(getSystemTime(), getFavourableStartDate()) && TimeUtil.compare(getSystemTime(), getFavourableEndDate());
    }

    /**
     * A discounted price of 0 makes the course free; callers test isFavourableEnable first.
     */
    public boolean isFavourableFree() {
        // Looks only at favourablePrice, not at the status or the dates. A course with
        // favourableStatus 0 and the default favourablePrice 0 still returns true, which is why
        // this check must be paired with isFavourableEnable.
        return getFavourablePrice() == 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in declaration order: ints with writeInt, strings with writeString,
        // and the two booleans as single bytes. The protected constructor reads them back in the
        // same order.
        dest.writeString(this.id);
        dest.writeString(this.delFlag);
        dest.writeString(this.currName);
        dest.writeString(this.name);
        dest.writeString(this.currAbstract);
        dest.writeString(this.currImg);
        dest.writeString(this.currImgBigger);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.currPrice);
        dest.writeInt(this.lessonPrice);
        dest.writeInt(this.vip);
        dest.writeInt(this.favourableStatus);
        dest.writeInt(this.favourablePrice);
        dest.writeString(this.favourableStartDate);
        dest.writeString(this.favourableEndDate);
        dest.writeInt(this.favourableEndDays);
        dest.writeString(this.systemTime);
        dest.writeInt(this.validDays);
        dest.writeInt(this.bookingFlag);
        dest.writeInt(this.liveFlag);
        // ended goes out as 1 or 0 and is read back as true for any nonzero byte.
        dest.writeByte(this.ended ? (byte) 1 : (byte) 0);
        dest.writeString(this.currThemeId);
        dest.writeInt(this.currThemeTarget);
        dest.writeInt(this.externalSource);
        dest.writeString(this.courseId);
        dest.writeString(this.goodId);
        dest.writeString(this.category);
        dest.writeInt(this.capacity);
        dest.writeInt(this.buylessonFlag);
        dest.writeString(this.gradeId);
        dest.writeString(this.gradeName);
        dest.writeString(this.dytCourseName);
        dest.writeString(this.dytTeacherName);
        dest.writeString(this.teacherId);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherTitle);
        dest.writeString(this.teacherPicture);
        dest.writeString(this.teacherIntroduction);
        dest.writeString(this.parenHead);
        dest.writeInt(this.usageCount);
        dest.writeString(this.usageCountDesc);
        dest.writeInt(this.subscriptionCnt);
        dest.writeInt(this.totalLessons);
        dest.writeString(this.tips);
        dest.writeString(this.newLessonId);
        dest.writeInt(this.newLessonCount);
        dest.writeString(this.newLessonImg);
        dest.writeString(this.serviceEndDate);
        // serviceExpired is the last value in the parcel, so a new field appended after it must
        // also be read after serviceExpired in the constructor.
        dest.writeByte(this.serviceExpired ? (byte) 1 : (byte) 0);
    }

    /**
     * Must consume exactly the sequence that writeToParcel produced. Parcel keeps no names or
     * types, so dropping one read shifts everything after it. For example, if the read of
     * teacherId were removed, teacherName would receive the teacher id and every later field would
     * be off by one.
     */
    protected Coursera(Parcel in) {
        this.id = in.readString();
        this.delFlag = in.readString();
        this.currName = in.readString();
        this.name = in.readString();
        this.currAbstract = in.readString();
        this.currImg = in.readString();
        this.currImgBigger = in.readString();
        this.imgUrl = in.readString();
        // This is the first int read. currPrice, lessonPrice and vip follow the eight strings
        // above, so the number of strings read before them must stay at eight.
        this.currPrice = in.readInt();
        this.lessonPrice = in.readInt();
        this.vip = in.readInt();
        this.favourableStatus = in.readInt();
        this.favourablePrice = in.readInt();
        this.favourableStartDate = in.readString();
        this.favourableEndDate = in.readString();
        this.favourableEndDays = in.readInt();
        this.systemTime = in.readString();
        this.validDays = in.readInt();
        this.bookingFlag = in.readInt();
        this.liveFlag = in.readInt();
        this.ended = in.readByte() != 0;
        this.currThemeId = in.readString();
        this.currThemeTarget = in.readInt();
        this.externalSource = in.readInt();
        this.courseId = in.readString();
        this.goodId = in.readString();
        this.category = in.readString();
        this.capacity = in.readInt();
        this.buylessonFlag = in.readInt();
        this.gradeId = in.readString();
        this.gradeName = in.readString();
        this.dytCourseName = in.readString();
        this.dytTeacherName = in.readString();
        this.teacherId = in.readString();
        this.teacherName = in.readString();
        this.teacherTitle = in.readString();
        this.teacherPicture = in.readString();
        this.teacherIntroduction = in.readString();
        this.parenHead = in.readString();
        this.usageCount = in.readInt();
        this.usageCountDesc = in.readString();
        this.subscriptionCnt = in.readInt();
        this.totalLessons = in.readInt();
        this.tips = in.readString();
        this.newLessonId = in.readString();
        this.newLessonCount = in.readInt();
        this.newLessonImg = in.readString();
        this.serviceEndDate = in.readString();
        // Read last, matching the final writeByte; any nonzero byte gives true.
        this.serviceExpired = in.readByte() != 0;
    }

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild a Coursera
     * from a Parcel, for instance one passed in an Intent; createFromParcel hands the parcel to
     * the protected constructor.
     */
    public static final Creator<Coursera> CREATOR = new Creator<Coursera>() {
        @Override
        public Coursera createFromParcel(Parcel source) {
            return new Coursera(source);
        }

        @Override
        public Coursera[] newArray(int size) {
            // Returns a new array of nulls of the requested size for Parcel to fill.
            return new Coursera[size];
        }
    };
}

/*
 * Describes a downloadable app: what the server says about it (id, title, logo, address, package
 * name, version, size, download count, introduction), plus two fields the device keeps for itself.
 * Those two, strStatus and filePath, have setters so the download state and the location of the
 * file can be updated as they change. The whole object can be passed through a Parcel, and its
 * twelve fields are written and read in one fixed order.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An AR app offered for download; strStatus is its state on this device, filePath where its APK is.
 */
public class ArApk implements Parcelable {
    private String id;
    private String title;
    private String logoImg;
    private String url;
    private String packagename;
    private String version;
    private String size;
    private String sizeForDisplay;
    /**
     * This is the only numeric field, so it is the one written with writeInt instead of
     * writeString.
     */
    private int downloadCnt;
    private String introduction;
    private String strStatus;
    private String filePath;

    public ArApk() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getVersion() {
        return version;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSizeForDisplay() {
        return sizeForDisplay;
    }

    public int getDownloadCnt() {
        return downloadCnt;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.logoImg);
        dest.writeString(this.url);
        dest.writeString(this.packagename);
        dest.writeString(this.version);
        dest.writeString(this.size);
        dest.writeString(this.sizeForDisplay);
        // The ninth value written is an int; the constructor must use readInt at the same point,
        // or every field after it is read wrongly.
        dest.writeInt(this.downloadCnt);
        dest.writeString(this.introduction);
        dest.writeString(this.strStatus);
        dest.writeString(this.filePath);
    }

    /**
     * Mirrors writeToParcel field by field. Adding a field means adding it at the same position in
     * both methods.
     */
    protected ArApk(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.logoImg = in.readString();
        this.url = in.readString();
        this.packagename = in.readString();
        this.version = in.readString();
        this.size = in.readString();
        this.sizeForDisplay = in.readString();
        this.downloadCnt = in.readInt();
        this.introduction = in.readString();
        this.strStatus = in.readString();
        this.filePath = in.readString();
    }

    /**
     * Android finds this field by name to rebuild an ArApk from a Parcel.
     */
    public static final Creator<ArApk> CREATOR = new Creator<ArApk>() {
        @Override
        public ArApk createFromParcel(Parcel source) {
            return new ArApk(source);
        }

        @Override
        public ArApk[] newArray(int size) {
            return new ArApk[size];
        }
    };
}

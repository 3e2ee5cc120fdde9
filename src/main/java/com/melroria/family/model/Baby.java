/*
 * Describes a student as the server sends it. All fields have getters and setters, and the object
 * can be passed through a Parcel. writeToParcel and the Parcel constructor handle the seven fields
 * in the same order: six strings followed by the int type. A field missing from the data stays
 * null, or 0 for type.
 */
package com.melroria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student (the baby) as the server describes it; sex is "0" for a boy and "1" for a girl.
 */
public class Baby implements Parcelable {
    private String id;
    private String name;
    /**
     * Age and birthday are both kept as strings in the server's own format; nothing here turns one
     * into the other.
     */
    private String age;
    private String birthday;
    private String head;
    private String sex;
    /**
     * The only numeric field, so it is the one written with writeInt, and it comes last.
     */
    private int type;

    public Baby() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.age);
        dest.writeString(this.birthday);
        dest.writeString(this.head);
        dest.writeString(this.sex);
        dest.writeInt(this.type);
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping two of the strings would
     * silently swap their values.
     */
    protected Baby(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.age = in.readString();
        this.birthday = in.readString();
        this.head = in.readString();
        this.sex = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild a Baby from a Parcel.
     */
    public static final Creator<Baby> CREATOR = new Creator<Baby>() {
        @Override
        public Baby createFromParcel(Parcel source) {
            return new Baby(source);
        }

        @Override
        public Baby[] newArray(int size) {
            return new Baby[size];
        }
    };
}

/*
 * Holds two contact lists. The accessors named classbook and friendbook read and write the fields
 * classContact and friendContact, with no copying or null checks.
 */
package com.melroria.family.model;

import java.util.ArrayList;

public class BabyContactDates{

    private ArrayList<BabyContactBean> classContact;
    private ArrayList<BabyContactBean> friendContact;

    public ArrayList<BabyContactBean> getClassbook() {
        return classContact;
    }

    public void setClassbook(ArrayList<BabyContactBean> classbook) {
        this.classContact = classbook;
    }

    public ArrayList<BabyContactBean> getFriendbook() {
        return friendContact;
    }

    public void setFriendbook(ArrayList<BabyContactBean> friendbook) {
        this.friendContact = friendbook;
    }
}

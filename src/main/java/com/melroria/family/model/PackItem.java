/*
 * Read-only description of a package as given to it. Nothing is computed here: listPrice, months
 * and validityPeriod are not tied to each other or to the plans. Both lists are returned as the
 * stored objects, so a caller that changes them changes the item, and each is null if never
 * filled.
 */
package com.melroria.family.model;

import java.util.ArrayList;

/**
 * A course package: its courses and its price plans.
 */
public class PackItem {
    private String name;
    private String introduction;
    private int listPrice;
    private int months;
    private String validityPeriod;
    private ArrayList<Coursera> curriculums;
    private ArrayList<PricePlansItem> pricePlans;

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getListPrice() {
        return listPrice;
    }

    public int getMonths() {
        return months;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public ArrayList<Coursera> getCurriculums() {
        return curriculums;
    }

    public ArrayList<PricePlansItem> getPricePlans() {
        return pricePlans;
    }
}

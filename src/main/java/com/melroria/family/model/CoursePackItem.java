package com.melroria.family.model;

import java.util.ArrayList;

/**
 * The price plans of a course and the packages that contain it.
 */
public class CoursePackItem {
    private ArrayList<PricePlansItem> pricePlans;
    private ArrayList<Package> packages;

    public ArrayList<PricePlansItem> getPricePlans() {
        return pricePlans;
    }

    public ArrayList<Package> getPackages() {
        return packages;
    }
}

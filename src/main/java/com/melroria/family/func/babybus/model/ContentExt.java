/*
 * Carries the pricing and promotion fields of a content item and works out whether a promotion is
 * active and whether it is free. isFavourableEnable combines the status flag with two TimeUtil
 * comparisons of the current time against the start and end strings. getSystemTime supplies that
 * current time: the stored value when one is set, otherwise the formatted device clock. Prices are
 * plain ints, and a favourable price of zero counts as free.
 */
package com.melroria.family.func.babybus.model;

import com.melroria.family.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContentExt {

    private int vip;
    private int favourableStatus;
    private int favourablePrice;
    private String favourableStartDate;
    private String favourableEndDate;
    private String systemTime;
    private int currPrice;

    /**
     * Needs status 1, a negated compare against the start date and a plain compare against the end
     * date, so the window test rests on how TimeUtil.compare orders its two arguments.
     */
    public  boolean isFavourableEnable(){
        return isFavourable() && !TimeUtil.compare(getSystemTime(),getFavourableStartDate()) && TimeUtil.compare(getSystemTime(),getFavourableEndDate());
    }
    /**
     * Checks only the price, so callers pair it with isFavourableEnable, as RecyclerViewPresenter
     * does before it picks the free badge.
     */
    public  boolean isFavourableFree(){
        return getFavourablePrice()==0;
    }
    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getFavourableStatus() {
        return favourableStatus;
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
    /**
     * Any status other than 1, including the default 0, counts as not favourable.
     */
    public boolean isFavourable() {
        return favourableStatus ==1;
    }
    public String getSystemTime() {
        if(systemTime!=null){
            return systemTime;
        }
        // No server time available: fall back to the current local time
        String times=System.currentTimeMillis()+"";
        Date date = new Date(Long.parseLong(times));
        // No zone is set on the formatter, so the fallback time uses the device's default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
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

    public int getCurrPrice() {
        return currPrice;
    }

    public void setCurrPrice(int currPrice) {
        this.currPrice = currPrice;
    }
}

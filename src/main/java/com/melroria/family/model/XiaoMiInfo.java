/*
 * Read-only holder of one Xiaomi payment order with no setters: app id, order id, product name,
 * price, description and extra data.
 */
package com.melroria.family.model;

/**
 * A Xiaomi pay order; price is in cents.
 */
public class XiaoMiInfo {
    private long appId;
    private String custOrderId;
    private String productName;
    /**
     * Whole cents, so 990 stands for 9.90.
     */
    private long price;
    private String orderDesc;
    private String extraData;

    public long getAppId() {
        return appId;
    }

    public String getCustOrderId() {
        return custOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public long getPrice() {
        return price;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getExtraData() {
        return extraData;
    }
}

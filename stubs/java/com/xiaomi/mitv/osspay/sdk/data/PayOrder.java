package com.xiaomi.mitv.osspay.sdk.data;

/**
 * Stand-in for the Mi TV pay SDK's PayOrder: a paid order as the pay service reports it.
 */
public class PayOrder {
    private final String mMiOrderId;
    private final String mCustomerOrderId;
    private final long mPayTime;
    private final long mCreateTime;
    private final long mPayFee;

    public PayOrder(String miOrderId, String customerOrderId, long payTime, long createTime, long payFee) {
        mMiOrderId = miOrderId;
        mCustomerOrderId = customerOrderId;
        mPayTime = payTime;
        mCreateTime = createTime;
        mPayFee = payFee;
    }

    public String getMiOrderId() {
        return mMiOrderId;
    }

    public String getCustomerOrderId() {
        return mCustomerOrderId;
    }

    public long getPayTime() {
        return mPayTime;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getPayFee() {
        return mPayFee;
    }
}

/*
 * Carries one order as parsed: the setters take the reply's values by property name, and a key the
 * reply lacks leaves its int at 0 or its string null. Nothing here converts the time strings, so
 * startLongTime only holds a number once a caller sets it.
 */
package com.bramerel.kanjia.bean;

/**
 * One cloud-storage order of a camera (element of KanJiaCloudServerListBean.orderList). Times are
 * "yyyy-MM-dd HH:mm:ss"; startLongTime is filled by the app from startTime so that
 * Util.sortList(list, "startLongTime", ...) can order the list.
 */
public class KanJiaCloudServerBean {
    private int commodityType;
    private String endTime;
    private int expired;
    private String orderId;
    private int paymentStatus;
    private String specification;
    /**
     * Kept as the reply's text; a caller turns this value into startLongTime before sorting.
     */
    private String startTime;
    /**
     * Stays 0 until set, so a sort run before every element has it treats all unset orders as
     * equal.
     */
    private long startLongTime;

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Util.sortList reaches this property through the string "startLongTime", so the compiler does
     * not catch a rename.
     */
    public long getStartLongTime() {
        return startLongTime;
    }

    public void setStartLongTime(long startLongTime) {
        this.startLongTime = startLongTime;
    }
}

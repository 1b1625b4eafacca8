package com.bramerel.kanjia.bean;

/**
 * Payment state of a SIM data-package order.
 */
public class OrderDetailBean {
    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}

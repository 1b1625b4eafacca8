package com.bramerel.kanjia.bean;

/**
 * Payment state of a cloud-storage order.
 */
public class KanJiaCloudStorageDetailBean {
    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}

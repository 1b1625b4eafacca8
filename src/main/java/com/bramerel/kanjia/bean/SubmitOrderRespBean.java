package com.bramerel.kanjia.bean;

/**
 * Answer to an order submission: the id of the order created.
 */
public class SubmitOrderRespBean {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

/*
 * Wraps one page of orders with the page count the reply sends. orderList is null rather than
 * empty when the reply has no such key, so check it before iterating.
 */
package com.bramerel.kanjia.bean;

import java.util.List;

/**
 * One page of a camera's cloud-storage orders ("cloudstorage/orderlist").
 */
public class KanJiaCloudServerListBean {
    private List<KanJiaCloudServerBean> orderList;
    private int pageCount;

    public List<KanJiaCloudServerBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<KanJiaCloudServerBean> orderList) {
        this.orderList = orderList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}

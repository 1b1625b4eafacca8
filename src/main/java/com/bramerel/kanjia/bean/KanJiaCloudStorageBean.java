/*
 * Carries one package with a getter and setter per field, so the bean read from the sale list can
 * supply each value the order request needs without conversion.
 */
package com.bramerel.kanjia.bean;

/**
 * One cloud-storage package on sale; its values go back into the order request.
 */
public class KanJiaCloudStorageBean {
    private String commodityCode;
    private String commodityName;
    /**
     * lifecycle and months are ints, so a key missing from the reply reads as 0, not null.
     */
    private int lifecycle;
    private int months;
    /**
     * The price stays text, so the amount passes on exactly as received, with no floating-point
     * rounding.
     */
    private String price;
    /**
     * recordType is an int as well and reads 0 when the reply leaves it out.
     */
    private int recordType;
    private String specification;

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }
}

/*
 * Describes one sellable data package and its list of prices as plain accessors with no logic.
 * Each Product in priceInfos is one purchasable price option for the same goodsId. Nothing is
 * derived or validated, so an empty or null price list, or a missing recommendText, reaches
 * callers as given.
 */
package com.bramerel.kanjia.bean.bwae;

import java.util.List;

/**
 * A data package on sale for a SIM card ("card/products"), with its prices.
 */
public class BwaeTerminalProductBean {
    private String goodsId;
    private String serviceName;
    private String serviceType;
    /**
     * isPeriod and wechatPeriod are ints whose meaning is not fixed here. Treat them as opaque
     * flags and compare only against the values the server uses.
     */
    private int isPeriod;
    private int wechatPeriod;
    private boolean recommend;
    private String recommendText;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through getPriceInfos.
     */
    private List<Product> priceInfos;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public int getIsPeriod() {
        return isPeriod;
    }

    public void setIsPeriod(int isPeriod) {
        this.isPeriod = isPeriod;
    }

    public int getWechatPeriod() {
        return wechatPeriod;
    }

    public void setWechatPeriod(int wechatPeriod) {
        this.wechatPeriod = wechatPeriod;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getRecommendText() {
        return recommendText;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    public List<Product> getPriceInfos() {
        return priceInfos;
    }

    public void setPriceInfos(List<Product> priceInfos) {
        this.priceInfos = priceInfos;
    }

    /**
     * One price of the package: its id, price in cents and the data amount (spec, specUnit).
     */
    public static class Product {
        private String priceId;
        /**
         * The price is kept as text, so callers parse it before computing. For example, "990"
         * cents shows as 9.90.
         */
        private String price;
        private String spec;
        private String specUnit;

        public String getPriceId() {
            return priceId;
        }

        public void setPriceId(String priceId) {
            this.priceId = priceId;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getSpecUnit() {
            return specUnit;
        }

        public void setSpecUnit(String specUnit) {
            this.specUnit = specUnit;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}

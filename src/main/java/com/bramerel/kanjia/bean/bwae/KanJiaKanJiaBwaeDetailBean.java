/*
 * Holds one SIM card's detail and its data packages as Serializable values, so the whole card can
 * be handed between screens in one piece. Serializing the outer bean also writes serviceInfos.
 * That works only because the nested Product is Serializable too, and only if the list object
 * itself is a serializable list such as ArrayList.
 */
package com.bramerel.kanjia.bean.bwae;

import java.io.Serializable;
import java.util.List;

/**
 * A SIM card's detail ("card/detail"): its shop (cardshop: 0 none, 1..100 in-app, above 100 the
 * web page at jumpUrl), status and data packages.
 */
public class KanJiaKanJiaBwaeDetailBean implements Serializable {
    private String iccid;
    private String cardStatus;
    /**
     * The ranges are inclusive at 1 and 100. For example, 100 still means the in-app shop and 101
     * means the jumpUrl page.
     */
    private int cardshop;
    /**
     * jumpUrl matters only when cardshop is above 100. No check here ties the two together, so it
     * may be empty otherwise.
     */
    private String jumpUrl;
    /**
     * The setter keeps the caller's list reference and does not copy it.
     */
    private List<Product> serviceInfos;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getCardshop() {
        return cardshop;
    }

    public void setCardshop(int cardshop) {
        this.cardshop = cardshop;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public List<Product> getServiceInfos() {
        return serviceInfos;
    }

    public void setServiceInfos(List<Product> serviceInfos) {
        this.serviceInfos = serviceInfos;
    }

    /**
     * One data package of the card: times are "yyyyMMddHHmmss" (created) and "yyyyMMdd" (start,
     * end); total and used are its data volume.
     */
    public static class Product implements Serializable {
        private String serviceId;
        private String serviceName;
        private String serviceStatus;
        private String serviceCreateTime;
        private String serviceStartTime;
        private String serviceEndTime;
        /**
         * Remaining data is total minus used in the same unit. For example, total 1024 and used
         * 300 leave 724. A used value above total would give a negative result, since nothing
         * clamps it.
         */
        private int total;
        private int used;

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public void setServiceStatus(String serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public String getServiceCreateTime() {
            return serviceCreateTime;
        }

        public void setServiceCreateTime(String serviceCreateTime) {
            this.serviceCreateTime = serviceCreateTime;
        }

        public String getServiceStartTime() {
            return serviceStartTime;
        }

        public void setServiceStartTime(String serviceStartTime) {
            this.serviceStartTime = serviceStartTime;
        }

        public String getServiceEndTime() {
            return serviceEndTime;
        }

        public void setServiceEndTime(String serviceEndTime) {
            this.serviceEndTime = serviceEndTime;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getUsed() {
            return used;
        }

        public void setUsed(int used) {
            this.used = used;
        }
    }
}

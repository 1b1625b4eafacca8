/*
 * Holds the four strings of a signed payment request, set and read through plain accessors with no
 * checks. All values stay text, timeStamp included.
 */
package com.bramerel.kanjia.bean;

/**
 * The signed payment request the server returns for a wallet-app payment.
 */
public class WXPayBean {
    /**
     * The property names keep the underscores of nonce_str and prepay_id, so a mapper that binds
     * by property name expects those exact keys.
     */
    private String nonce_str;
    private String prepay_id;
    private String sign;
    private String timeStamp;

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}

package com.bramerel.kanjia.bean.bwae;

/**
 * One result of the real-name authentication query.
 */
public class QueryAuthenticationBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

package com.bramerel.kanjia.bean.bwae;

/**
 * One result of the real-name authentication upload.
 */
public class AuthenticationBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

// Stand-in for the vendor provisioning SDK's error, for this project: why provisioning failed.
package com.aliyun.alink.business.devicecenter.base;

public class DCErrorCode {
    private final String code;
    private final String msg;

    public DCErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}

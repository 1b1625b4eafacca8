// Stand-in for the vendor IoT app SDK's API response, for this project: code (200 ok), data
// (org.json JSONObject, JSONArray or String) and message.
package com.aliyun.iot.aep.sdk.apiclient.callback;

public class IoTResponse {

    private final int code;
    private final Object data;
    private final String message;

    public IoTResponse(int code, String message, Object data) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /** the message in the user's language; the stand-in cloud words its messages in English only */
    public String getLocalizedMsg() {
        return message;
    }
}

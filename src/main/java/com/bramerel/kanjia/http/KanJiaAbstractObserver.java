package com.bramerel.kanjia.http;

import com.bramerel.kanjia.http.own.OwnAbstractObserver;
import com.bramerel.kanjia.tool.LogUtil;

import org.json.JSONObject;

/**
 * Reads an answer of the vendor's API, {"code":0,"data":...}, as OwnAbstractObserver reads the user
 * service's: code 0 hands the text of "data" (an object, an array or a plain string, null when absent)
 * to onSuccess; any other code goes to onFailure with that code. An unreadable answer or a failed
 * request gives -10000, the code the callers take for "no answer".
 */
public abstract class KanJiaAbstractObserver<T> extends OwnAbstractObserver<T> {

    @Override
    public void onNext(String s) {
        LogUtil.e("返回:" + s);
        String result;
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.optInt("code");
            if (code == 0) {
                Object data = jsonObject.opt("data");
                result = data == null || data == JSONObject.NULL ? null : data.toString();
            } else {
                onFailure(code);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(-10000);
            return;
        }
        onSuccess((T) result);
    }
}

/*
 * Turns each raw string response from an RxJava stream into a success or failure callback. A JSON
 * "code" of 1 or 200 passes the "data" object, as JSON text, to onSuccess; any other code goes to
 * onFailure, and parse or stream errors report -10000.
 */
package com.bramerel.kanjia.http.own;

import com.google.gson.JsonSyntaxException;
import com.bramerel.kanjia.tool.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public abstract class OwnAbstractObserver<T> implements Observer<String> {

    @Override
    public void onError(Throwable e) {
        onFailure(-10000);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {
    }
    
    @Override
    public void onNext(String s) {
        LogUtil.e("返回:"+s);
        String result;
        try {
            JSONObject jsonObject = new JSONObject(s);
            // optInt gives 0 for a missing or non-numeric code, so such a reply fails with code 0.
            int code = jsonObject.optInt("code");
            
            if(code == 1 || code == 200){//判断状态码判断是否成功
                JSONObject data = jsonObject.optJSONObject("data");
                // A missing "data", or one that is not an object such as an array, gives null.
                result = data != null ? data.toString() : null;
            }else {
                onFailure(code);
                return;
            }
        }catch (com.google.gson.JsonSyntaxException e) {
        	e.printStackTrace();
        	onFailure(-10000);
        	return;
		}catch (Exception e){
            e.printStackTrace();
            onFailure(-10000);
            return;
        }
        // The cast is unchecked; the value is always a String or null, whatever T is.
        onSuccess((T) result);
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(int code);


}

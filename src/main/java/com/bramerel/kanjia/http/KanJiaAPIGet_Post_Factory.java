package com.bramerel.kanjia.http;

import com.alibaba.fastjson.JSON;
import com.bramerel.kanjia.http.own.OwnAbstractObserver;
import com.bramerel.kanjia.tool.Constants;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends the app's requests to the vendor's two HTTP services: post() to the API under
 * KanJiaRetrofitUtils' base URL (cloud storage, SIM cards, orders, payment, app version), Own*()
 * to the user service at Constants.OWN_CLOUD_HTTP. Parameters go as a JSON body; the request runs
 * on an I/O thread and the observer hears the answer on the main thread.
 */
public class KanJiaAPIGet_Post_Factory {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private static KanJiaAPIGet_Post_Factory instance;

    public static synchronized KanJiaAPIGet_Post_Factory getInstance() {
        if (instance == null) {
            instance = new KanJiaAPIGet_Post_Factory();
        }
        return instance;
    }

    public void post(String resource, Map<String, Object> params, KanJiaAbstractObserver<String> observer) {
        send(KanJiaRetrofitUtils.getInstance().post(resource, body(params)), observer);
    }

    public void OwnPostJson(String resource, OwnAbstractObserver<String> observer) {
        OwnPostJson(resource, null, observer);
    }

    public void OwnPostJson(String resource, Map<String, Object> params, OwnAbstractObserver<String> observer) {
        send(KanJiaRetrofitUtils.getInstance().post(Constants.OWN_CLOUD_HTTP + resource, body(params)), observer);
    }

    public void OwnPutJson(String resource, Map<String, Object> params, OwnAbstractObserver<String> observer) {
        send(KanJiaRetrofitUtils.getInstance().put(Constants.OWN_CLOUD_HTTP + resource, body(params)), observer);
    }

    public void OwnGet(String resource, OwnAbstractObserver<String> observer) {
        send(KanJiaRetrofitUtils.getInstance().get(Constants.OWN_CLOUD_HTTP + resource), observer);
    }

    private static RequestBody body(Map<String, Object> params) {
        return RequestBody.create(JSON_TYPE, params == null ? "{}" : JSON.toJSONString(params));
    }

    private static void send(Observable<String> call, Observer<String> observer) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}

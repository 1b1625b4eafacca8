/*
 * Builds on first use a Retrofit service for KanJiaAPIServiceInterface that returns bodies as
 * plain strings through RxJava 2 types and sends requests with the client from OkHttpUtils; the
 * static fields let every caller share that one service.
 */
package com.bramerel.kanjia.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class KanJiaRetrofitUtils {
	
	private static KanJiaAPIServiceInterface service = null;

    private static Retrofit retrofit = null;
    
    /**
     * Read once when the class loads, so later changes to the property have no effect; Retrofit
     * rejects a base URL that does not end with a slash.
     */
    private static String baseUrl = System.getProperty("kanjia.server", "https://api.service.example:8443/kanjia/");
	public static KanJiaAPIServiceInterface getInstance() {

        if (service == null) {
            synchronized (KanJiaRetrofitUtils.class) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(OkHttpUtils.getInstance())
                        .build();
                service =  retrofit.create(KanJiaAPIServiceInterface.class);
            }
        }
        return service;
	}
	

}

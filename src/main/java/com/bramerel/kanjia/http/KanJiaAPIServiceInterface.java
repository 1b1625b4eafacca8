package com.bramerel.kanjia.http;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The vendor's HTTP resources as Retrofit calls. A relative url is resolved against
 * KanJiaRetrofitUtils' base URL; an absolute one (the user service) replaces it. Bodies are JSON
 * and every answer comes back as its raw text for the observers to read.
 */
public interface KanJiaAPIServiceInterface {

    @POST
    Observable<String> post(@Url String url, @Body RequestBody body);

    @PUT
    Observable<String> put(@Url String url, @Body RequestBody body);

    @GET
    Observable<String> get(@Url String url);
}

/*
 * Rewrites each outgoing request with a no-cache Cache-Control directive and an extra Content-Type
 * header, passes it down the chain, and buffers the whole response body before returning the
 * response unchanged.
 */
package com.bramerel.kanjia.http;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		// addHeader keeps any Content-Type already present and adds a second one.
		Request newRequest = request.newBuilder().cacheControl(FORCE_CACHE).addHeader("Content-Type","application/json; charset=UTF-8;").build();

		RequestBody requestBody = newRequest.body();
		boolean hasRequestBody = requestBody != null;

		if (hasRequestBody) {
			Buffer buffer = new Buffer();
			requestBody.writeTo(buffer);

			MediaType contentType = requestBody.contentType();

			if (contentType != null) {
				contentType.charset(UTF8);
			}
		}

		Response response = chain.proceed(newRequest);
		ResponseBody responseBody = response.body();
		BufferedSource source = responseBody.source();
		// Requesting Long.MAX_VALUE bytes loads the entire body into the source's buffer, so the
		// caller later reads it from memory.
		source.request(Long.MAX_VALUE);
		MediaType contentType = responseBody.contentType();

		if (contentType != null) {
			contentType.charset(UTF8);
		}
		return response;
	}

	/**
	 * Joins encoded path and query, e.g. "/kanjia/find" and "a=1" give "/kanjia/find?a=1"; without
	 * a query only the path is returned.
	 */
	private static String requestPath(HttpUrl url) {
		String path = url.encodedPath();
		String query = url.encodedQuery();
		return query != null ? (path + '?' + query) : path;
	}

	/**
	 * Despite the name this sends no-cache, so any cached response must be revalidated with the
	 * server before use.
	 */
	public static final CacheControl FORCE_CACHE = new CacheControl.Builder()
			.noCache()
			.build();
}

/*
 * Retrofit service whose single GET call takes a full URL and a map of query parameters and emits
 * the raw JSON body as an Observable. @Keep stops code shrinking from removing the method.
 */
package com.evrerel.flagship.content.search;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface SearchService {
    @Keep
    @GET
    Observable<JsonObject> query(@Url String url, @QueryMap HashMap<String, String> query);
}

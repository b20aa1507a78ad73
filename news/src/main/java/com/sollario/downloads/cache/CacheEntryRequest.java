/*
 * Makes a GET request that delivers the response as a Volley cache entry, so the caller receives
 * the bytes together with the headers. Success and failure both reach the one CacheEntryListener,
 * with a null entry meaning the request failed.
 */
package com.sollario.downloads.cache;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Fetches a resource and hands back its whole cache entry (bytes and headers), for callers that
 * keep responses themselves.
 */
public class CacheEntryRequest extends Request<Cache.Entry> {

    public interface CacheEntryListener {
        void onResponse(String url, Cache.Entry entry);
    }

    private final CacheEntryListener mListener;

    public CacheEntryRequest(String url, boolean shouldCache, CacheEntryListener listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
        setShouldCache(shouldCache);
    }

    @Override
    protected Response<Cache.Entry> parseNetworkResponse(NetworkResponse response) {
        // parseCacheHeaders returns null when the headers forbid caching (no-cache or no-store),
        // so the fallback still hands the caller the bytes and headers.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
        }
        // The entry is both the result and the cache entry, so Volley stores it when shouldCache
        // is set.
        return Response.success(entry, entry);
    }

    @Override
    protected void deliverResponse(Cache.Entry response) {
        if (mListener != null) {
            mListener.onResponse(getUrl(), response);
        }
    }

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        // The error listener runs first, then the entry listener gets a null entry for the same
        // url.
        super.deliverError(error);
        if (mListener != null) {
            mListener.onResponse(getUrl(), null);
        }
    }
}

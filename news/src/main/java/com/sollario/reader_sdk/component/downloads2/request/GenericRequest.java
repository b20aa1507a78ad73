/*
 * Abstract Volley request base that holds content options, headers, two listeners and retry
 * bookkeeping, and builds its own cache entry when a response arrives. init turns Volley's
 * response caching off. parseNetworkResponse instead stores a CachedObject on the request, with
 * soft and hard expiry times counted from the current clock and an unquoted ETag. The two copy
 * constructors rebuild a request from an existing one so it can be sent again, the second with a
 * new HTTP method. Exceptions during setup, parsing or logging are reported to
 * ReaderManager.reportError and never reach the caller.
 */
package com.sollario.reader_sdk.component.downloads2.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.Map;

public abstract class GenericRequest<T, T2> extends Request<T> {

    private static final String TAG = "PS_" + GenericRequest.class.getSimpleName();

    /**
     * Both are millisecond offsets added to the parse time; TTL is only the starting value of
     * mTtl, which ttlOverride can replace per request.
     */
    public final static Long TTL = 600000L; //10 minutes
    public final static Long SOFT_TTL = 1800000L; //30 minutes
    private String mDebugText;
    /**
     * mExternalListener comes from the caller, while mRetryListener is set only through
     * setRetryListener; clearExternalListener drops the first, and clearAllListeners drops both.
     */
    protected T2 mExternalListener;
    protected T2 mRetryListener;
    /**
     * Null until parseNetworkResponse runs or the full copy constructor wraps the source's entry.
     */
    protected CachedObject mCacheEntry;
    private Map<String, String> mHeaders;
    private String mEtag;
    protected ContentOptions mContentOptions;
    private boolean mCacheChecked = false;
    /**
     * The full copy carries both the counter and the limit over; the method-changing copy carries
     * only the limit.
     */
    private int mRetryCounter = 0;
    private int mRetryLimit = 1;
    private long mTtl = TTL;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the string at
     * @param headers header mapping to apply to the request
     * @param errorListener Error listener, or null to ignore errors
     */
    public GenericRequest(int method, String url, Map<String, String> headers,
                          ContentOptions contentOptions, T2 downloaderListener,
                          Response.ErrorListener errorListener) {
        // The super call must come first in Java. A failure in the rest is reported rather than
        // thrown, leaving the request with whatever fields were set before it.
        super(method, url, errorListener);
        try {
            mContentOptions = contentOptions;
            mExternalListener = downloaderListener;
            mHeaders = headers;
            init();
        } catch (Throwable e) {
            //Notify library instance of error
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    public GenericRequest(GenericRequest<T, T2> request) {
        super(request.getMethod(), request.getUrl(), request.getErrorListener());
        try {
            // The source entry is wrapped in a new CachedObject, while the headers map reference
            // is shared with the source; mRetryListener and mCacheChecked are not carried over.
            mCacheEntry = new CachedObject(request.getCacheEntry());
            mExternalListener = request.getDownloaderListener();
            mContentOptions = request.getContentOptions();
            mDebugText = request.getDebugText();
            mHeaders = request.mHeaders;
            mRetryCounter = request.getRetryCounter();
            mEtag = request.getEtag();
            mRetryLimit = request.getRetryLimit();
            init();
        } catch (Throwable e) {
            //Notify library instance of error
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    public GenericRequest(GenericRequest<T, T2> request, int method) {
        // Unlike the full copy, this one takes neither the cache entry nor the retry counter, so
        // the new request has no entry and a counter of 0.
        super(method, request.getUrl(), request.getErrorListener());
        try {
            mExternalListener = request.getDownloaderListener();
            mContentOptions = request.getContentOptions();
            mDebugText = request.getDebugText();
            mHeaders = request.mHeaders;
            mEtag = request.getEtag();
            mRetryLimit = request.getRetryLimit();
            init();
        } catch (Throwable e) {
            //Notify library instance of error
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    private void init() {
        try {
            // Volley's cache is bypassed and the response is kept only in mCacheEntry. If
            // mContentOptions is null, the next line throws and is caught below, so the retry
            // policy stays Volley's default and mTtl keeps TTL.
            setShouldCache(false);
            setRetryPolicy(new DefaultRetryPolicy(mContentOptions.timeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // A ttlOverride of 0 means no override: 0 keeps 600000 ms, while 5000 sets mTtl to
            // 5000 ms.
            mTtl = mContentOptions.ttlOverride != 0 ? mContentOptions.ttlOverride : mTtl;
        } catch (Throwable e) {
            //Notify library instance of error
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    public long getLastModified() {
        if (mContentOptions != null) {
            return mContentOptions.lastModified;
        }
        return 0;
    }

    @Override
    public String getCacheKey() {
        // The key depends on the URL alone, so requests for the same URL share it whatever their
        // method or body.
        return PSUtils.getCacheKey(getUrl());
    }

    @Override
    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    public String getDebugText() {
        return mDebugText;
    }

    public void setDebugText(String debugText) {
        mDebugText = debugText;
    }

    public T2 getDownloaderListener() {
        return mExternalListener;
    }

    public void setDownloaderListener(T2 externalListener) {
        mExternalListener = externalListener;
    }

    public void clearExternalListener() {
        mExternalListener = null;
    }

    public T2 getRetryListener() {
        return mRetryListener;
    }

    public void setRetryListener(final T2 retryListener) {
        mRetryListener = retryListener;
    }

    public void clearAllListeners() {
        mExternalListener = null;
        mRetryListener = null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers, an empty map.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    public int getRetryCounter() {
        return mRetryCounter;
    }

    public void setRetryCounter(int retryCounter) {
        mRetryCounter = retryCounter;
    }

    public String getEtag() {
        return mEtag;
    }

    public void setEtag(final String etag) {
        mEtag = etag;
    }

    public ContentOptions getContentOptions() {
        return mContentOptions;
    }

    public void setContentOptions(final ContentOptions contentOptions) {
        mContentOptions = contentOptions;
    }

    public boolean isCacheChecked() {
        return mCacheChecked;
    }

    public void setCacheChecked(final boolean cacheChecked) {
        mCacheChecked = cacheChecked;
    }

    public int getRetryLimit() {
        return mRetryLimit;
    }

    public void setRetryLimit(final int retryLimit) {
        mRetryLimit = retryLimit;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {

        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // parseCacheHeaders builds an entry from the HTTP caching headers and returns null when
        // Cache-Control forbids caching; that null sends control to the manual branch below.
        Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
        // The raw body is cast to T without a check, and subclasses whose T is not byte[] build
        // their own Response from mCacheEntry.
        Response<T> res = Response.success((T) response.data, cache);
        try {
            // Expiry times are absolute: with now = 1,000,000 and the default mTtl, softTtl is
            // 2,800,000 and ttl is 1,600,000.
            long now = System.currentTimeMillis();
            long softExpire = now + SOFT_TTL;
            long ttl = now + mTtl;

            if (res.cacheEntry != null) {

                // A Last-Modified time from the server wins; the options value is used only when
                // the header gave 0 and the option is positive.
                if (res.cacheEntry.lastModified == 0) {
                    //See if we can read a passed lastModified time, and use that value
                    if (mContentOptions != null) {
                        if (mContentOptions.lastModified > 0) {
                            res.cacheEntry.lastModified = mContentOptions.lastModified;
                        }
                    }
                }

                // These are written onto the parsed entry before it is wrapped, so the returned
                // Response carries the same expiry times as mCacheEntry.
                res.cacheEntry.softTtl = softExpire;
                res.cacheEntry.ttl = ttl;

                mCacheEntry = new CachedObject(res.cacheEntry);
                mCacheEntry.setUrl(getUrl());

            } else {
                //Cache not created yet, lets make it manually
                mCacheEntry = new CachedObject();
                mCacheEntry.data = response.data;
                mCacheEntry.responseHeaders = response.headers;
                if (response.headers != null) {
                    // A missing ETag header leaves etag null, and the quote stripping below skips
                    // it.
                    mCacheEntry.etag = response.headers.get("ETag");
                }
                mCacheEntry.softTtl = softExpire;
                mCacheEntry.ttl = ttl;
                mCacheEntry.setUrl(getUrl());

                //set certain pieces if we have it.
                if (mContentOptions != null) {
                    if (mContentOptions.lastModified > 0) {
                        mCacheEntry.lastModified = mContentOptions.lastModified;
                    }
                }
            }

            // All double quotes are removed, so "\"abc\"" becomes abc and W/"abc" becomes W/abc.
            if (!TextUtils.isEmpty(mCacheEntry.etag)) {
                //clean eTag
                mCacheEntry.etag = mCacheEntry.etag.replace("\"","");
            }

        } catch (Throwable e) {
            //Notify library instance of error
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        // Returned even when the block above threw, so an error while building the entry does not
        // fail the request.
        return res;
    }

    public void debug(String newDebugText) {
        try {
            setDebugText(newDebugText);
            debug();
        } catch (Throwable e) {
            //Notify library instance of error
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Logs the stored text only when PSUtils.isDebug returns true.
     */
    public void debug() {
        try {
            if (PSUtils.isDebug()) {
                Log.d(TAG, getDebugText());
            }
        } catch (Throwable e) {
            //Notify library instance of error
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }
}

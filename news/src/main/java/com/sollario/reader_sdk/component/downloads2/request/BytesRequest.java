/*
 * Volley request that sends an optional raw body and passes downloaded bytes to a retry listener.
 * GenericRequest supplies headers, timeouts and parsing, and its parse stores the result in
 * mCacheEntry. deliverResponse and deliverError move their work onto the PSThreadManager pool and
 * report a result or a converted BaseError through mRetryListener. Exceptions thrown there go to
 * ReaderManager.reportError.
 */
package com.sollario.reader_sdk.component.downloads2.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.threading.PSThreadManager;

import java.util.Map;

public class BytesRequest extends GenericRequest<byte[], Listeners.DownloadListener> {

    private static final String TAG = "PS_" + BytesRequest.class.getSimpleName();

    /**
     * Creates a new request with the given method.
     *  @param method        the request method to use
     * @param url           URL to fetch the bytes at
     * @param errorListener Error listener, or null to ignore errors
     */
    public BytesRequest(final int method, String url, Map<String, String> headers,
                         ContentOptions contentOptions, Listeners.DownloadListener listener,
                         Response.ErrorListener errorListener) {
        super(method, url, headers, contentOptions, listener, errorListener);
        // A "cache_only" strategy lowers the retry limit from the base default of 1 to 0; any
        // other strategy, or no options at all, keeps it.
        if (mContentOptions != null) {
            if (mContentOptions.cacheStrategy.equals("cache_only")) {
                setRetryLimit(0);
            }
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // TextUtils.isEmpty covers both null and "", so only a non-empty postBody replaces
        // Volley's default body; String.getBytes() encodes it with the platform default charset.
        if (!TextUtils.isEmpty(mContentOptions.postBody)) {
            return mContentOptions.postBody.getBytes();
        } else {
            return super.getBody();
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    /**
     * Builds a request to send again: the base copy takes the listener, options, headers, ETag and
     * retry limit from the source, but not its cache entry or retry counter.
     */
    public BytesRequest(final GenericRequest<byte[], Listeners.DownloadListener> request, final int method) {
        super(request, method);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    @Override
    protected void deliverResponse(final byte[] response) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                // Success is reported only when both listeners are set. The bytes reach the
                // listener through mCacheEntry, which parseNetworkResponse fills, not through the
                // response argument. The entry is flagged as freshly fetched, so the isFromCache
                // value passed is false.
                if (mExternalListener != null && mRetryListener != null) {
                    mCacheEntry.setIsFromCache(false);
                    mCacheEntry.setIsFromZip(false);
                    mRetryListener.onSuccess(getUrl(), mCacheEntry.isFromCache(), mCacheEntry);
                }
            } catch (Throwable e) {
                //Notify library instance about error
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        });
    }

    @Override
    public void deliverError(final VolleyError error) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                // Failures need only the retry listener. The original VolleyError is attached to
                // whichever of the two known BaseError types the conversion returns; other types
                // are passed on without it.
                if (mRetryListener != null) {
                    BaseError baseError = ContentException.volleyErrorToBaseError(error);
                    if (baseError instanceof DownloadErrorHolder.DownloadError) {
                        ((DownloadErrorHolder.DownloadError) baseError).setVolleyError(error);
                    } else if (baseError instanceof ContentException.Reason) {
                        ((ContentException.Reason) baseError).setVolleyError(error);
                    }
                    mRetryListener.onFailure(getUrl(), baseError);
                }
            } catch (Throwable e) {
                //Notify library instance about error
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        });
    }
}

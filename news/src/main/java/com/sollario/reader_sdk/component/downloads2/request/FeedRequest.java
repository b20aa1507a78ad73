/*
 * Volley request that turns a downloaded body into a Feed holding the body text and the request
 * URL; the base parse runs first and fills the cache entry that this class then reads.
 */
package com.sollario.reader_sdk.component.downloads2.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;

import java.util.Map;

public class FeedRequest extends GenericRequest<Feed, Listeners.DownloadListener> {


    private static final String TAG = "FeedRequest";

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the string at
     * @param errorListener Error listener, or null to ignore errors
     */
    public FeedRequest(final int method, String url, Map<String, String> headers,
                       ContentOptions contentOptions, Listeners.DownloadListener downloaderListener,
                       Response.ErrorListener errorListener) {
        super(method, url, headers, contentOptions, downloaderListener, errorListener);
    }

    public FeedRequest(final GenericRequest<Feed, Listeners.DownloadListener> request, final int method) {
        super(request, method);
    }

    @Override
    protected Response<Feed> parseNetworkResponse(NetworkResponse response) {
        // This call must come first because the base parse builds mCacheEntry, which getCacheEntry
        // returns below. Its result is also the fallback when there is no entry or data, or when
        // anything below throws.
        Response<Feed> res = super.parseNetworkResponse(response);
        try {
            Cache.Entry data = getCacheEntry();

            if (data != null && data.data != null) {

                // new String(byte[]) decodes with the platform default charset; the text is stored
                // as is, without parsing.
                String json = new String(data.data);

                Feed feed = new Feed();
                feed.setContent(json);

                String url = getUrl();
                if (url != null) {
                    feed.setUrl(url);
                }
                // The Feed response carries the same cache entry, with the expiry times and URL
                // already set by the base parse.
                return Response.success(feed, data);
            }
        } catch (Throwable e) {
            //Notify library instance of error
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        return res;
    }

    @Override
    protected void deliverResponse(final Feed response) {

    }
}

package com.selrator.content;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evrerel.flagship.features.articles.Article415Error;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.NativeFourFifteen;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

/**
 * Request for the native content of an article.
 */
public final class ArticleRequest extends JsonRequest<NativeContent> {

    private Request.Priority priority;

    private final String cacheKey;

    /**
     * Creates a new GET request.
     *
     * @param url       URL to fetch the JSON at
     * @param key       cache key of the request
     * @param listener  Listener to receive the JSON response
     * @param errorListener Error listener, or null to ignore errors
     */
    public ArticleRequest(String url, String key, Response.Listener<NativeContent> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
        this.cacheKey = key;
    }

    /**
     * The supplied key replaces the URL as cache key, so requests for different URLs can share one
     * entry.
     */
    @Override
    public final String getCacheKey() {
        return this.cacheKey;
    }

    @Override
    public final Request.Priority getPriority() {
        // Falls back to the default priority until setPriority is called.
        return priority != null ? priority : super.getPriority();
    }

    @Override
    public final VolleyError parseNetworkError(VolleyError volleyError) {
        // A 415 body carries a content URL, which becomes an Article415Error. If decoding or
        // parsing fails, it falls through to the default handling.
        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 415) {
            try {
                String json = new String(volleyError.networkResponse.data, "UTF-8");
                String contenturl = new Gson().fromJson(json, NativeFourFifteen.class).contenturl;
                return new Article415Error(contenturl);
            } catch (Exception ignored) {}
        }

        return super.parseNetworkError(volleyError);
    }

    @Override
    public final Response<NativeContent> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, "UTF-8");
            NativeContent article = NativeContent.parse(json);
            Cache.Entry cacheHeaders = HttpHeaderParser.parseCacheHeaders(response);
            // softTtl is set only when the server gave none. ttl is always replaced: a response at
            // time T stays usable until T plus 259,200,000 ms (72 hours).
            if (cacheHeaders != null) {
                if (cacheHeaders.softTtl <= 0) {
                    // set SOFT_TTL to 5m. it means we will prefer to load content from cache till ttl comes
                    cacheHeaders.softTtl = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
                }
                // set TTL to 72 hours
                cacheHeaders.ttl = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(72);
            }
            // A null cache entry passes through unchanged.
            return Response.success(article, cacheHeaders);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // The request URL is included so the failing article can be identified.
            return Response.error(new ParseError(new Exception("error while processing: " + getUrl(), e)));
        }
    }

    public final void setPriority(Request.Priority priority) {
        this.priority = priority;
    }
}

/*
 * Volley request that parses a section page from JSON and caches it under the section name instead
 * of the URL. Responses are decoded with the charset from Content-Type, falling back to UTF-8, and
 * parsed with the shared Gson mapper. The cache entry's lifetimes are then adjusted. Any exception
 * during parsing becomes a Volley error response.
 */
package com.selrator.content;

import com.evrerel.flagship.features.sections.model.Mapper;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.lorvalor.android.volley.RxHelperRequest;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.concurrent.TimeUnit;

public abstract class SectionRequest extends RxHelperRequest<PageBuilderAPIResponse> {

    private final Response.Listener<PageBuilderAPIResponse> responseListener;
    private final String section;

    public SectionRequest(String url, String section) {
        super(url);
        this.section = section;
        responseListener = null;
    }

    @Override
    public final String getCacheKey() {
        return section;
    }

    @Override
    protected void deliverResponse(PageBuilderAPIResponse response) {
        responseListener.onResponse(response);
    }

    @Override
    public final Response<PageBuilderAPIResponse> parseNetworkResponse(NetworkResponse response) {
        PageBuilderAPIResponse data;
        try {
            data = Mapper.INSTANCE.getGson().fromJson(
                    new String(
                            response.data,
                            Utils.getCharSetOrDefault(response.headers.get("Content-Type"), "UTF-8")),
                    PageBuilderAPIResponse.class);
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            if (entry != null) {
                // If the headers give no soft expiry, a 5 minute one is set. A response at time T
                // is then due for refresh at T + 300000 ms.
                if (entry.softTtl <= 0) {
                    entry.softTtl = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
                }
                // The hard expiry always becomes 72 hours from now (T + 259200000 ms), whatever
                // the headers say. Volley can keep serving the entry until then.
                entry.ttl = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(72);
            }
            return Response.success(data, entry);
        } catch (Exception exception) {
            return Response.error(new VolleyError(exception));
        }
    }

}

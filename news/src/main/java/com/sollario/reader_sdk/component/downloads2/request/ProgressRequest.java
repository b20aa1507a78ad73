package com.sollario.reader_sdk.component.downloads2.request;

import com.android.volley.Response;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.reader_sdk.component.content.ContentOptions;

import java.util.Map;

/**
 * A request for a big file (an edition zip). It is not sent through the Volley queue: the big
 * download manager fetches it to disk and reports progress to the request's listener.
 */
public class ProgressRequest extends GenericRequest<byte[], Listeners.ManagedDownloadListener> {

    public ProgressRequest(int method, String url, Map<String, String> headers, ContentOptions contentOptions,
                           Listeners.ManagedDownloadListener listener, Response.ErrorListener errorListener) {
        super(method, url, headers, contentOptions, listener, errorListener);
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // Big downloads complete through the download manager's callbacks, never through Volley.
    }
}

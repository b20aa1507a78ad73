/*
 * Volley error type that carries the content URL of the request it describes, so handlers can read
 * which content failed.
 */
package com.evrerel.flagship.features.articles;

import com.android.volley.VolleyError;

public final class Article415Error extends VolleyError {
    public final String contentUrl;
    public Article415Error(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}

package com.sollario.downloads.components;

import com.android.volley.VolleyError;

/**
 * An error of a download, named like an enum constant, with the Volley error behind it if any.
 */
public interface BaseError {
    String name();

    VolleyError getVolleyError();
}

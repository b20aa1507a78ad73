/*
 * Gives each download error an optional Volley error.
 */
package com.sollario.downloads.components;

import com.android.volley.VolleyError;

/**
 * The errors a download can end in.
 */
public class DownloadErrorHolder {

    public enum DownloadError implements BaseError {
        NO_CONNECTION,
        CONTENT_UNAVAILABLE,
        SERVER_ERROR;

        /**
         * Each enum constant is a single shared instance, so the Volley error set here is seen by
         * every holder of that constant until the next set replaces it.
         */
        private transient VolleyError mVolleyError;

        @Override
        public VolleyError getVolleyError() {
            return mVolleyError;
        }

        public void setVolleyError(VolleyError volleyError) {
            mVolleyError = volleyError;
        }

        public DownloadError withVolleyError(VolleyError volleyError) {
            mVolleyError = volleyError;
            return this;
        }
    }
}

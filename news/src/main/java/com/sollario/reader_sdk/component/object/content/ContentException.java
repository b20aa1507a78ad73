/*
 * Wraps an SDK failure as a checked exception that carries a BaseError, the name of the class that
 * raised it, an optional wrapped exception, optional parameters and an optional user message.
 * Reason gives the SDK's own error kinds, and volleyErrorToBaseError turns a Volley failure into
 * either a Reason or a download error with the Volley error attached. getMessage and getCause read
 * the stored fields rather than the values given to Exception, so setError and
 * setInternalException change what they report.
 */
package com.sollario.reader_sdk.component.object.content;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.httputils.DownloaderException;

import java.util.HashMap;

/**
 * The SDK's error: a reason (or a download error), the class that raised it and the exception
 * behind it.
 */
public class ContentException extends Exception {

    public enum Reason implements BaseError {
        CACHE_ERROR,
        CANCELLED,
        CANT_RECOVER,
        CONNECTION_ERROR,
        DECRYPTION_FAILED,
        EXCEPTION,
        FAILED_DUPLICATE_REQUESTS,
        FILE_NOT_FOUND,
        INVALID_ARTICLES,
        INVALID_EDITION,
        INVALID_IMAGE,
        INVALID_PAGES,
        INVALID_PUBLICATION,
        INVALID_REQUEST,
        INVALID_URL,
        MISSING_CACHE,
        PARSE_FAILED,
        TIMEOUT,
        UNKNOWN,
        ZIP_ERROR;

        /**
         * Enum constants are single shared instances, so this field holds whichever Volley error
         * was attached last to that constant, for every holder of it.
         */
        private transient VolleyError mVolleyError;

        @Override
        public VolleyError getVolleyError() {
            return mVolleyError;
        }

        public void setVolleyError(VolleyError volleyError) {
            mVolleyError = volleyError;
        }

        Reason withVolleyError(VolleyError volleyError) {
            mVolleyError = volleyError;
            return this;
        }
    }

    private BaseError mError;
    private String mSource;
    private Throwable mInternalException;
    private HashMap<String, Object> mParams;
    private String mMessage;

    public ContentException() {
        this(Reason.UNKNOWN, null);
    }

    public ContentException(BaseError error) {
        this(error, null);
    }

    public ContentException(BaseError error, String source) {
        // The Exception message is the error's name, or null when no error is given; getMessage
        // below builds its own text instead.
        super(error != null ? error.name() : null);
        mError = error;
        mSource = source;
    }

    public ContentException(BaseError error, String source, Throwable internalException) {
        this(error, source);
        mInternalException = internalException;
    }

    /** An error with a message for the user, raised by the named source. */
    public ContentException(BaseError error, String message, String source) {
        // The message passed to Exception prefers the user message, then the error name.
        super(message != null ? message : error != null ? error.name() : null);
        mError = error;
        mSource = source;
        mMessage = message;
    }

    /**
     * A failed zip download: timeouts become TIMEOUT and everything else CONNECTION_ERROR.
     */
    public ContentException(String source, DownloaderException exception) {
        // A null exception counts as a connection error, not a timeout.
        this(exception != null && exception.isTimeout() ? Reason.TIMEOUT : Reason.CONNECTION_ERROR, source, exception);
    }

    /**
     * Maps a Volley failure to the SDK's errors. A missing or refused resource (404, 401, 403 or
     * 410) is CONTENT_UNAVAILABLE.
     */
    public static BaseError volleyErrorToBaseError(VolleyError error) {
        // Type checks come before the status check, so a timeout or parse failure keeps its own
        // kind even if a response is attached.
        if (error instanceof NoConnectionError) {
            return DownloadErrorHolder.DownloadError.NO_CONNECTION.withVolleyError(error);
        }
        if (error instanceof TimeoutError) {
            return Reason.TIMEOUT.withVolleyError(error);
        }
        if (error instanceof ParseError) {
            return Reason.PARSE_FAILED.withVolleyError(error);
        }
        NetworkResponse response = error != null ? error.networkResponse : null;
        if (response != null) {
            int code = response.statusCode;
            // Example: a 410 response gives CONTENT_UNAVAILABLE, while 500, or any other code
            // including 200, gives SERVER_ERROR.
            if (code == 401 || code == 403 || code == 404 || code == 410) {
                return DownloadErrorHolder.DownloadError.CONTENT_UNAVAILABLE.withVolleyError(error);
            }
            return DownloadErrorHolder.DownloadError.SERVER_ERROR.withVolleyError(error);
        }
        // Reached only when no response came back, so an auth failure without a status still
        // counts as unavailable content.
        if (error instanceof AuthFailureError) {
            return DownloadErrorHolder.DownloadError.CONTENT_UNAVAILABLE.withVolleyError(error);
        }
        // A null error also ends here, as CONNECTION_ERROR with a null Volley error attached.
        return Reason.CONNECTION_ERROR.withVolleyError(error);
    }

    public BaseError getError() {
        return mError;
    }

    public void setError(BaseError error) {
        mError = error;
    }

    public String getSource() {
        return mSource;
    }

    public Throwable getInternalException() {
        return mInternalException;
    }

    public void setInternalException(Throwable internalException) {
        mInternalException = internalException;
    }

    @Override
    public synchronized Throwable getCause() {
        return mInternalException;
    }

    public HashMap<String, Object> getParams() {
        return mParams;
    }

    public void setParams(HashMap<String, Object> params) {
        mParams = params;
    }

    @Override
    public String getMessage() {
        // Example: error TIMEOUT, no user message and a wrapped exception with message "read timed
        // out" gives "TIMEOUT: read timed out"; with neither error nor message the text starts
        // with "UNKNOWN".
        String message = mMessage != null ? mMessage : mError != null ? mError.name() : "UNKNOWN";
        if (mInternalException != null && mInternalException.getMessage() != null) {
            message += ": " + mInternalException.getMessage();
        }
        return message;
    }
}

/*
 * Carries why a download ended: the error kind, the cause, and the HTTP status code, or -1 when no
 * code applies.
 */
package com.sollario.httputils;

/**
 * Why a big (zip) download ended, with the HTTP status code when the server answered.
 */
public class DownloaderException extends Exception {

    public enum ERROR {
        REQUEST_CANCELLED,
        REQUEST_TIMEOUT,
        REQUEST_TIMEOUT_SLOW,
        REQUEST_TOO_SLOW,
        REQUEST_FAILED,
        HTTP_ERROR,
        FILE_NO_STORAGE,
        FILE_ERROR
    }

    private final ERROR mError;
    private final int mHttpCode;

    public DownloaderException(ERROR error) {
        this(error, null, -1);
    }

    public DownloaderException(ERROR error, Throwable cause, int httpCode) {
        // The exception message is the constant's name, for example "HTTP_ERROR".
        super(error.name(), cause);
        mError = error;
        mHttpCode = httpCode;
    }

    public ERROR error() {
        return mError;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    /**
     * Three of the eight kinds count as timeouts; REQUEST_CANCELLED and REQUEST_FAILED do not.
     */
    public boolean isTimeout() {
        return mError == ERROR.REQUEST_TIMEOUT || mError == ERROR.REQUEST_TIMEOUT_SLOW || mError == ERROR.REQUEST_TOO_SLOW;
    }
}

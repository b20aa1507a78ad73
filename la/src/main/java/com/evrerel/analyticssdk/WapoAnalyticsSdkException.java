package com.evrerel.analyticssdk;

/**
 * Thrown when analytics are used while no measurement is set.
 */
public final class WapoAnalyticsSdkException extends RuntimeException {
    public WapoAnalyticsSdkException(String message) {
        super(message);
    }
}

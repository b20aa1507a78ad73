package com.evrerel.sdk;

/**
 * Thrown when the SDK is used before, or initialized again after, WapoSDK.initialize.
 */
public final class WapoSdkException extends RuntimeException {
    public WapoSdkException(String message) {
        super(message);
    }
}

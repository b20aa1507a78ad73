package com.evrerel.android.commons.util;

/**
 * Thrown when stored Base64 text cannot be decoded.
 */
public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}

package com.evrerel.flagship.json;

/**
 * Content whose type is unknown or that failed to parse.
 */
public class UnsupportedNativeContent extends NativeContent {
}

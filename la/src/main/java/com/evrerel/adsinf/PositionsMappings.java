/*
 * Pairs a key and an int value with the position string to send.
 */
package com.evrerel.adsinf;

public final class PositionsMappings {
    public String posToSend;

    String key;
    int value;
}

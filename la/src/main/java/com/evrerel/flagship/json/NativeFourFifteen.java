/*
 * Holds a single contenturl string, with no getters or other members.
 */
package com.evrerel.flagship.json;

public class NativeFourFifteen {
    public String contenturl;
}

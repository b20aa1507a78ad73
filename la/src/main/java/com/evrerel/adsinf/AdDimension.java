/*
 * Holds one ad size as a height and a width, read directly or through getters.
 */
package com.evrerel.adsinf;

public final class AdDimension {
    public int h;
    public int w;

    public final int getH() {
        return h;
    }

    public final int getW() {
        return w;
    }
}

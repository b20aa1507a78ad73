package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * Corner radii, in dp, of a navigation bar.
 */
public class PSRadiusStyle implements Serializable {
    public float topLeft;
    public float topRight;
    public float bottomLeft;
    public float bottomRight;
}

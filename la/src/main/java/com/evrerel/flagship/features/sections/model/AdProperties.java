package com.evrerel.flagship.features.sections.model;

import java.io.Serializable;

/**
 * Targeting of an ad slot on a page. pos names the slot's position in the ad configuration's
 * position mappings; the whole object is also sent as custom targeting.
 */
public final class AdProperties implements Serializable {
    private String pos;

    public String getPos() {
        return pos;
    }
}

package com.evrerel.flagship.analyticsbase;

/**
 * Tracking state shared by the measurement classes.
 */
public final class Utils {
    /**
     * The visitor id of this install, once MeasurementBase has read or made it.
     */
    public static String visitorId;

    private Utils() {
    }
}

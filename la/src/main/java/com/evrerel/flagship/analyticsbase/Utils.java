package com.evrerel.flagship.analyticsbase;

/**
 * Tracking state and text helpers shared by the measurement classes.
 */
public final class Utils {
    /**
     * The visitor id of this install, once MeasurementBase has read or made it.
     */
    public static String visitorId;

    private Utils() {
    }

    /** The text with its first letter upper-cased; null and empty text come back as they are. */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}

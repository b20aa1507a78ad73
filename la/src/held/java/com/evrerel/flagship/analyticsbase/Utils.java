package com.evrerel.flagship.analyticsbase;

/**
 * Text helpers of the measurements.
 */
public final class Utils {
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

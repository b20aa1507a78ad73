package com.dorbeza.specialsection;

import java.util.Locale;

/**
 * Text helpers of the special section.
 */
final class TextUtil {
    private TextUtil() {
    }

    /** Upper-cases the first letter of each word and lower-cases the rest: "J GOLD LIST" gives "J Gold List". */
    static String capitalize(String text) {
        StringBuilder out = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            out.append(startOfWord ? Character.toUpperCase(c) : Character.toLowerCase(c));
            startOfWord = Character.isWhitespace(c);
        }
        return out.toString();
    }
}

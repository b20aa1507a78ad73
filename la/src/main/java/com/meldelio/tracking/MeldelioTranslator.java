/*
 * Turns analytics measurements into the names reported for them: an ordinal back to its Events
 * constant, an event into its key field, and a prop or eVar constant name into camel case through
 * camelCase.
 */
package com.meldelio.tracking;

import com.evrerel.flagship.analyticsbase.Evars;
import com.evrerel.flagship.analyticsbase.Events;
import com.evrerel.flagship.analyticsbase.Props;
import com.evrerel.flagship.analyticsbase.Translator;

import java.util.Locale;

/**
 * Meldelio's names for the measurements: events by their key, props and eVars by their name in
 * lower camel case (ARTICLE_ID becomes articleId).
 */
final class MeldelioTranslator implements Translator {

    @Override
    public Events getEventScreen(int eventOrdinal) {
        // Indexes Events.values() directly, so a negative ordinal or one past the last constant
        // throws ArrayIndexOutOfBoundsException.
        return Events.values()[eventOrdinal];
    }

    @Override
    public String getEventName(Events event) {
        return event.key;
    }

    @Override
    public String getPropName(Props prop) {
        return camelCase(prop.name());
    }

    @Override
    public String getEvarName(Evars evar) {
        return camelCase(evar.name());
    }

    private static String camelCase(String name) {
        StringBuilder out = new StringBuilder();
        // Locale.US keeps lowercasing the same on every device locale; empty pieces from leading
        // or doubled underscores are skipped, so "_PAGE__NAME" gives pageName.
        for (String word : name.toLowerCase(Locale.US).split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            out.append(out.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return out.toString();
    }
}

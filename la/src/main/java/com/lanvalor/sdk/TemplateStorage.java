package com.lanvalor.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Template URLs of the AB tests named in the configuration, by test id.
 */
public class TemplateStorage {

    private static final TemplateStorage INSTANCE = new TemplateStorage();

    private final Map<String, String> templates = new HashMap<>();

    public static TemplateStorage instance() {
        return INSTANCE;
    }

    /** The template URL of the AB test, or null. */
    public synchronized String find(String testId) {
        return testId == null ? null : templates.get(testId);
    }

    synchronized void replace(Map<String, String> abTests) {
        templates.clear();
        templates.putAll(abTests);
    }
}

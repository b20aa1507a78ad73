package com.sollario.reader_sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Texts of the reader that a config can translate. Each key of the config's translation
 * dictionary sets the field of the same name; a field with no entry stays null and the reader
 * falls back to its string resources.
 */
public class PSLanguageTranslations {

    private static PSLanguageTranslations sInstance;

    public String article;
    public String page;
    public String of;
    public String left;
    public String right;
    public String leftPage;
    public String rightPage;
    public String bothPages;
    public String bookmarks;
    public String bookmarkAdded;
    public String bookmarkRemoved;
    public String failedToAddBookmark;
    public String failedToRemoveBookmark;
    public String dpsTitle;
    public String dpsDescriptionBookmark;
    public String dpsDescriptionRemoveBookmark;
    public String dpsDescriptionShare;
    public String whichPagesBookmark;
    public String editionDownloadedMessage;
    public String editionDownloadingMessage;
    public String noInternet;
    public String tryRefresh;
    public String paragraphs;
    public String textToSpeechTitle;
    public String textToSpeechDescription;

    public static PSLanguageTranslations getInstance() {
        return sInstance;
    }

    /**
     * Replaces the translations; a null dictionary leaves every text unset.
     */
    public static void setTranslations(Map<?, ?> dictionary) {
        PSLanguageTranslations translations = new PSLanguageTranslations();
        if (dictionary != null) {
            for (Field field : PSLanguageTranslations.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                    Object value = dictionary.get(field.getName());
                    if (value != null) {
                        try {
                            field.set(translations, String.valueOf(value));
                        } catch (IllegalAccessException ignored) {
                        }
                    }
                }
            }
        }
        sInstance = translations;
    }
}

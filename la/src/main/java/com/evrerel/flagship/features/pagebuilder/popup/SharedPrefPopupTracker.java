/*
 * Records which popups have already been shown for a page, in a private SharedPreferences file
 * named after the class. Each page has one string-set entry. Its key is the response checksum when
 * that is non-empty, and otherwise "page#" + name + "lmt#" + lastModified. setPopupShown copies
 * the stored set, adds the id, removes the page's older fallback keys and writes the set back.
 * isPopupShown only tests whether the id is in the stored set.
 */
package com.evrerel.flagship.features.pagebuilder.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SharedPrefPopupTracker implements PopupTracker {
    private final SharedPreferences preferences;

    public SharedPrefPopupTracker(Context context) {
        this(context.getSharedPreferences(SharedPrefPopupTracker.class.getSimpleName(), Context.MODE_PRIVATE));
    }

    private SharedPrefPopupTracker(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Deletes every key that starts with "page#" plus the page name and "lmt#", which covers the fallback
     * keys from makeKey for every lastModified of this page.
     */
    private static void cleanUp(PageBuilderAPIResponse response, SharedPreferences preferences) {
        List<String> obsoleteKeys = new ArrayList<>();
        Set<String> keys = preferences.getAll().keySet();
        String beginWith = "page#" + response.name + "lmt#";
        for (String key : keys) {
            if (key.startsWith(beginWith)) {
                obsoleteKeys.add(key);
            }
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : obsoleteKeys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Uses the checksum when it has text. Otherwise it falls back to name and lastModified. For
     * example, checksum "abc" gives "abc", while an empty checksum with name "home" and
     * lastModified 5 gives "page#homelmt#5".
     */
    private static String makeKey(PageBuilderAPIResponse response) {
        if (!TextUtils.isEmpty(response.checksum)) {
            return response.checksum;
        }

        return "page#" + response.name + "lmt#" + response.lastModified;
    }

    @Override
    public final boolean isPopupShown(PageBuilderAPIResponse response, String popupId) {
        // A key that was never written yields the empty default set, so the answer is false.
        return preferences.getStringSet(makeKey(response), new HashSet<>()).contains(popupId);
    }

    @Override
    public final void setPopupShown(final PageBuilderAPIResponse response, String popupId) {
        String key = makeKey(response);
        // Copy the stored set: the instance returned by SharedPreferences must not be modified
        Set<String> shownSet = new HashSet<>(preferences.getStringSet(key, new HashSet<>()));
        shownSet.add(popupId);
        // Runs before the put. The removal also matches the current fallback key, so the updated
        // set has to be written after it. That leaves only the newest lastModified entry for this
        // page name.
        cleanUp(response, preferences);
        preferences.edit().putStringSet(key, shownSet).apply();
    }
}

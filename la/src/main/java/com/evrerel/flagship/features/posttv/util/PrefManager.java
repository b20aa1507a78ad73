/*
 * Reads a boolean from the private mapPreference shared preferences file, returning the given
 * default when the key is missing.
 */
package com.evrerel.flagship.features.posttv.util;

import android.content.Context;

public final class PrefManager {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("mapPreference", Context.MODE_PRIVATE).getBoolean(key,
                defaultValue);
    }

}

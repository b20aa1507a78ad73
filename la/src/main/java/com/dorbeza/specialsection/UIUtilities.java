/*
 * Static helpers for the special-section screens: favorites kept in SharedPreferences, a widened
 * touch area, the location permission prompt, distance formatting, lookup of saved items and the
 * ad key. Favorites are stored as normalized item names. syncSpecialSectionFavItems both reads and
 * toggles them, isItemFavorited uses it read-only, and getSavedItems maps the stored names back to
 * SpecialSectionItem objects.
 */
package com.dorbeza.specialsection;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import com.dorbeza.config.AppConfig;
import com.selrator.IMainApp;
import com.selrator.config.DefaultConfigManager;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.sdk.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class UIUtilities {
    static boolean isItemFavorited(Context context, SharedPreferences preference, SpecialSectionItem item) {
        // A null name makes the sync call read-only, so nothing is toggled, written or broadcast.
        // The returned set holds the stored names after normalization.
        Set prefsSetFavorites = syncSpecialSectionFavItems(context, preference, null, true);
        return prefsSetFavorites.contains(normalizedName(item.name));
    }

    /**
     * A favorite's name as it is stored and compared: HTML entities decoded and ’ made '.
     */
    static String normalizedName(String name) {
        return Html.fromHtml(name).toString().replace("’", "'");
    }

    /**
     * Stored names are normalized before use. HTML entities are decoded and ’ becomes ', so
     * "Joe’s" and "Joe&#8217;s" both become "Joe's" and collapse into one entry.
     */
    static Set<String> syncSpecialSectionFavItems(Context context, SharedPreferences preference, String name, boolean broadCast) {
        // Work on a copy: the set returned by SharedPreferences must not be modified
        Set<String> prefsSetFavorites = new HashSet<>(preference.getStringSet("prefs_special_section_fav_items_2017", new HashSet<String>()));
        // Rebuilding into a new set lets names that normalize alike merge, so the set written back
        // can be smaller than the one read.
        Set<String> validFavorites = new HashSet<>();
        for (String s : prefsSetFavorites) {
            s = normalizedName(s);
            validFavorites.add(s);
        }
        prefsSetFavorites.clear();
        prefsSetFavorites.addAll(validFavorites);
        if (name != null) {
            // Each call flips the name's state: an absent name is added and a present one is
            // removed. The name is normalized the same way before it is compared.
            name = normalizedName(name);
            if (!prefsSetFavorites.contains(name)) {
                prefsSetFavorites.add(name);
            } else {
                prefsSetFavorites.remove(name);
            }
            // The preference is written only when a name was toggled. apply saves it without
            // waiting for the disk write.
            SharedPreferences.Editor specialSectioneditor = preference.edit();
            specialSectioneditor.putStringSet("prefs_special_section_fav_items_2017", prefsSetFavorites);
            specialSectioneditor.apply();
            if (broadCast) {
                // Other components learn of the change through a broadcast whose action comes from
                // the deep_link_fav_special_section_item_action string.
                Intent specialSectionDeepLinkIntent = new Intent(context.getResources().getString(com.cyvarix.next.la.R.string.deep_link_fav_special_section_item_action));
                context.sendBroadcast(specialSectionDeepLinkIntent);
            }
        }
        return prefsSetFavorites;
    }

    static void applyLargerTouchDeligateToButton(final View button) {
        final View parent = (View) button.getParent();
        // The work is posted to the parent so that it runs after layout, when getHitRect returns
        // the button's real bounds within the parent.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                button.getHitRect(r);
                // Grows the hit area by 50 pixels on each side, so a 100 by 40 button becomes 200
                // by 140. A parent holds one TouchDelegate, so a later call for another child of
                // the same parent replaces this one.
                r.top -= 50;
                r.left -= 50;
                r.bottom += 50;
                r.right += 50;
                parent.setTouchDelegate(new TouchDelegate(r, button));
            }
        });
    }

    static boolean checkLocationPermission(final Activity activity, View view) {
        if (activity == null || activity.getApplicationContext() == null) {
            return false;
        }
        // Either coarse or fine location being granted is enough to return true. The prompt below
        // runs only when both are missing.
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                try {
                    // A view with no parent cannot host the Snackbar, so the method returns
                    // without prompting.
                    if (view.getParent() == null) {
                        return false;
                    }
                    Snackbar snackbar = Snackbar.make(view, "We need your permission to show your location on map ", Snackbar.LENGTH_LONG)
                            .setAction("ALLOW", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request code 13 identifies this request when the result
                                    // reaches the activity's onRequestPermissionsResult.
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                                    Manifest.permission.ACCESS_FINE_LOCATION},
                                            13);
                                }
                            });
                    centerSnackBarText(snackbar);
                    snackbar.show();

                } catch (NullPointerException e) {
                }
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        13);
            }
            // While permission is missing the result is false, even if a request was just started.
            // Callers must act on the permission result later.
            return false;
        }
        return true;

    }

    static void centerSnackBarText(Snackbar snackbar) {
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    static String convertMetersToMiles(float distanceMeters) {
        // 0.000621371 is miles per meter, and at most two decimals are kept. So 10000 meters gives
        // 6.21371 miles, shown as "6.21", and 1000 meters gives "0.62". The default DecimalFormat
        // uses the default locale's separators and grouping.
        float miles = distanceMeters * 0.000621371F;
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        return format.format(miles);
    }

    static ArrayList<SpecialSectionItem> getSavedItems(ArrayList<SpecialSectionItem> savedItems, Set<String> prefsSetFavorites) {
        ArrayList<SpecialSectionItem> selectedItem = new ArrayList<>();
        // Adds one entry per stored name, in the set's iteration order. A name with no matching
        // item adds null to the list.
        for (String s : prefsSetFavorites) {
            SpecialSectionItem special = getSpecialSectionItemFromName(savedItems, s);
            selectedItem.add(special);
        }
        return selectedItem;
    }

    private static SpecialSectionItem getSpecialSectionItemFromName(ArrayList<SpecialSectionItem> items, String name) {
        // Both the searched name and item names are HTML-decoded and have ’ replaced, and the
        // match ignores case.
        name = normalizedName(name);
        // Returns the first item whose normalized name matches, or null when none does.
        for (SpecialSectionItem item : items) {
            String itemName = normalizedName(item.name);
            if (itemName.equalsIgnoreCase(name)) {
                return item;
            }

        }
        return null;
    }

    public static String getAdKey(Context context) {
        String adKey;
        // The application context must implement IMainApp, and its config manager and app config
        // must be these concrete types, or the casts throw ClassCastException.
        IMainApp app = (IMainApp) context.getApplicationContext();
        DefaultConfigManager configManager = (DefaultConfigManager) app.getConfigManager();
        AppConfig appConfig = (AppConfig) configManager.getAppConfig();

        AdsConfig adConfig = appConfig.ads;
        // The key is the configured ad unit id with the special_section_ad_zone string appended.
        // Without an ads config or a unit id it is empty.
        if (adConfig != null && adConfig.adUnitId != null) {
            String id = adConfig.adUnitId;
            adKey = id + context.getString(com.cyvarix.next.la.R.string.special_section_ad_zone);
        } else {
            adKey = "";
        }
        return adKey;
    }
}

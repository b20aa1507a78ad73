package com.sollario.reader_sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.listener.PageSelectedListener;
import com.sollario.reader_sdk.component.threading.PSThreadManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Helpers shared across the reader SDK.
 */
public class PSUtils {

    private static final String LAST_MODIFIED_FORMAT = "yyyyMMddHHmmss";

    /** The zoom of the last PDF page the reader showed; 0 when none is kept. */
    private static double sLastPdfZoomLevel;

    public static boolean isDebug() {
        return Consts.isDebug;
    }

    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value);
    }

    /**
     * The value, or an empty string for null and "null" (as JSON's optString gives them).
     */
    public static String verify(String value) {
        return isValidString(value) ? value : "";
    }

    /**
     * True for an http or https url.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://")) || url.contains(" ")) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return !TextUtils.isEmpty(host);
    }

    /**
     * The key a url is cached under.
     */
    public static String getCacheKey(String url) {
        return url == null ? "" : url.trim();
    }

    /**
     * The "lm" (last modified) query value for a time, in UTC.
     */
    public static String convertTimeStampToDate(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat(LAST_MODIFIED_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeStamp));
    }

    /**
     * The url without its "lm" query parameter of the given value.
     */
    public static String stripLastModified(String url, String lastModified) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String param = "lm=" + (lastModified == null ? "" : lastModified);
        String result = url.replace("?" + param + "&", "?")
                .replace("&" + param, "")
                .replace("?" + param, "");
        return result;
    }

    /**
     * Whether the url has an "lm" query parameter for stripLastModified to take out.
     */
    public static boolean hasLastModified(String url) {
        return url.contains("lm") && Uri.parse(url).getQueryParameter("lm") != null;
    }

    public static String appendQueryParamToUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Joins two ids of a two-page spread.
     */
    public static String insertSeparator(String first, String second) {
        return first + "_" + second;
    }

    /**
     * Options for loading a publication's list of editions; downloaded tells whether the editions
     * are checked against the ones stored.
     */
    public static ContentOptions createDefaultPublicationContentOptions(String publicationId, boolean downloaded) {
        ContentOptions options = new ContentOptions();
        options.uniqueId = publicationId;
        options.downloaded = downloaded;
        options.cacheStrategy = "prefer_network";
        return options;
    }

    public static int getLayoutDirectionFromConfigSetting(boolean isRightToLeft) {
        return isRightToLeft ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static double getLastPdfZoomLevel() {
        return sLastPdfZoomLevel;
    }

    public static void setCurrentPDFZoomLevel(double zoomLevel) {
        sLastPdfZoomLevel = zoomLevel;
    }

    /**
     * True when the context is, or wraps, an activity that is finishing or destroyed.
     */
    public static boolean isDestroyed(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                Activity activity = (Activity) current;
                return activity.isFinishing() || activity.isDestroyed();
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return false;
    }

    public static void displayToast(Context context, String message) {
        displayToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows a toast on the UI thread, unless toasts are turned off.
     */
    public static void displayToast(final Context context, final String message, final int duration) {
        if (context == null || TextUtils.isEmpty(message)
                || !com.sollario.reader_sdk.ReaderManager.displayToasts) {
            return;
        }
        PSThreadManager.getInstance().submitOnUiThread(() -> Toast.makeText(context.getApplicationContext(), message, duration).show());
    }

    /**
     * Opens the app for the url when one is installed, else the app's store page.
     */
    public static void openAppOrStore(Context context, String packageName, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(store);
        }
    }

    /**
     * Asks which page of a two-page spread an action is for.
     */
    public static void showSelectPageDialog(FragmentActivity activity, String message, String left, String right,
                                            final PageSelectedListener listener, ViewGroup root) {
        if (activity == null || isDestroyed(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(left, (dialog, which) -> {
                    if (listener != null) listener.leftPageSelected();
                })
                .setPositiveButton(right, (dialog, which) -> {
                    if (listener != null) listener.rightPageSelected();
                })
                .setNeutralButton(R.string.ps_pageSelectPrompt_both, (dialog, which) -> {
                    if (listener != null) listener.bothPagesSelected();
                })
                .show();
    }
}

package com.cyvarix.next.la;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.comscore.instrumentation.InstrumentedActivity;
import com.ixrovex.universalnews.onboarding.OnboardingDetectorActivity;

import java.util.Locale;
import java.util.Set;

/**
 * Entry activity that forwards the launch intent's extras to OnboardingDetectorActivity and then
 * closes itself.
 */
public class LAUniversalNewsStartUpActivity extends InstrumentedActivity {
    private static final String TAG = LAUniversalNewsStartUpActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            startActivity(getPushExtras(new Intent(this, OnboardingDetectorActivity.class)));
            // Reached only if startActivity did not throw. If the target is missing, this activity
            // stays open and nothing else starts.
            finish();
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Activity 'next' not found.", e);
        }
    }

    // Obtain the extras from the Xtify push notification and add them as extras to the intent we
    // will use to start the onboarding activity
    private Intent getPushExtras(final Intent intent) {
        String xtifyTitle = null;
        String xtifyContent = null;
        String sectionId = null;
        String contentId = null;

        final Bundle extras = LAUniversalNewsStartUpActivity.this.getIntent().getExtras();
        // Get the title of the push message
        if (null != extras) {
            if (true == extras.containsKey("com.xtify.sdk.NOTIFICATION_TITLE")) {
                xtifyTitle = extras.getString("com.xtify.sdk.NOTIFICATION_TITLE");
            }
            // Get the content of the push message
            if (true == extras.containsKey("com.xtify.sdk.NOTIFICATION_CONTENT")) {
                xtifyContent = extras.getString("com.xtify.sdk.NOTIFICATION_CONTENT");
            }
            // Copy all the other extras, remembering any content and section ids
            final Set<String> keys = extras.keySet();
            for (String key : keys) {
                // Every extra is copied as a String. A value that is not a String, or is null,
                // becomes "".
                intent.putExtra(key, extras.getString(key, ""));
                // Case-insensitive substring match, so "articleContentId" matches too. A key that
                // contains both names counts as a content id. If several keys match, the last one
                // visited wins, and keySet order is not defined.
                if (true == key.toLowerCase(Locale.US)
                        .contains("ContentId".toLowerCase(Locale.US))) {
                    // getString without a default gives null for a value that is not a String, so
                    // no ContentId is written below.
                    contentId = extras.getString(key);
                } else if (true == key.toLowerCase(Locale.US)
                        .contains("SectionId".toLowerCase(Locale.US))) {
                    sectionId = extras.getString(key);
                }
            }
        }

        // Set the title and content under the Xtify SDK keys
        if (null != xtifyTitle) {
            intent.putExtra("com.xtify.sdk.NOTIFICATION_TITLE", xtifyTitle);
        }
        if (null != xtifyContent) {
            intent.putExtra("com.xtify.sdk.NOTIFICATION_CONTENT", xtifyContent);
        }
        // Set explicitly any contentID and sectionID values that might have been
        // found in the extras
        if (null != contentId) {
            // Written after the loop so the canonical keys override any copies the loop made.
            intent.putExtra("ContentId", contentId);
        }
        if (null != sectionId) {
            intent.putExtra("SectionId", sectionId);
        }
        return intent;
    }
}

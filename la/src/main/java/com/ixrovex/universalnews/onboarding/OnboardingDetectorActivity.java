package com.ixrovex.universalnews.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the start-up activity's hand-off. The app has no onboarding pages, so it hands the launch extras on to
 * the app's launcher activity and closes itself.
 */
public class OnboardingDetectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent next = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (next != null) {
            if (getIntent().getExtras() != null) {
                next.putExtras(getIntent().getExtras());
            }
            startActivity(next);
        }
        finish();
    }
}

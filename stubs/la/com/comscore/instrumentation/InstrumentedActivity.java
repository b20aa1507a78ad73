// Stand-in for comScore's older SDK (com.comscore.instrumentation.InstrumentedActivity): an Activity that reports
// its foreground time to comScore.
package com.comscore.instrumentation;

import android.app.Activity;

import com.comscore.analytics.comScore;

public class InstrumentedActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
    }

    @Override
    protected void onPause() {
        comScore.onExitForeground();
        super.onPause();
    }
}

package com.evrerel.sdk.activity;

import com.main.paywall.ui.BillingBaseActivity;

/**
 * Base of the settings screen, which also sells subscriptions.
 */
public abstract class WapoSettingsActivity extends BillingBaseActivity {
}

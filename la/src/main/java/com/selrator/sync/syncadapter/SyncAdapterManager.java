package com.selrator.sync.syncadapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.selrator.content.R;

import java.util.concurrent.TimeUnit;

/**
 * Helper to control the app's single account under which the sync adapter runs.
 */
public final class SyncAdapterManager {
    /**
     * Type of the only account.
     */
    private final String accountType;

    public final String authority;

    /**
     * An instance of the account used by the app.
     */
    public Account account;

    public SyncAdapterManager(Context context, String accountName) {
        // The account type and sync authority both come from string resources.
        this.accountType = context.getString(R.string.sync_adapter_account);
        authority = context.getString(R.string.sync_adapter_authority);

        Account account = new Account(accountName, this.accountType);
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // The boolean result is ignored, so an account that already exists causes no error.
        accountManager.addAccountExplicitly(account, null, null);
        this.account = account;

        // Each construction requests one immediate sync.
        ContentResolver.requestSync(this.account, authority, Bundle.EMPTY);
    }

    /**
     * Configure the sync interval.
     *
     * @param interval interval in millis; periodic sync is disabled if it's <b>non-positive</b>
     */
    public final void setPeriodic(final long interval) {
        // Mark the account as syncable
        ContentResolver.setIsSyncable(account, authority, 1);

        // make sync automatically
        ContentResolver.setSyncAutomatically(account, authority, true);

        // Syncable and automatic sync are set whatever the interval is.
        if (interval > 0) {
            // Millis are truncated to seconds: 3_600_000 gives 3600, and 500 gives 0.
            ContentResolver.addPeriodicSync(account, authority, Bundle.EMPTY, TimeUnit.MILLISECONDS.toSeconds(interval));
        } else {
            // Removal uses the same empty extras as addPeriodicSync, since a periodic sync is
            // matched by account, authority and extras.
            ContentResolver.removePeriodicSync(account, authority, Bundle.EMPTY);
        }
    }
}

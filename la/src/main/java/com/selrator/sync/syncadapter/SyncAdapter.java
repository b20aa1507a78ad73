/*
 * Runs each framework-requested sync by asking the application object for a Syncer and calling its
 * sync method; the other two callbacks only defer to the base class.
 */
package com.selrator.sync.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.selrator.sync.Syncer;
import com.selrator.sync.SyncerProvider;

/**
 * Handles syncing through the Android sync adapter framework by delegating
 * to the application's {@link Syncer}.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = "SyncAdapter";

    public SyncAdapter(Context context) {
        // Passing true asks the framework to auto-initialize the adapter.
        super(context, true);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Context context = getContext().getApplicationContext();
        // If the application object does not implement SyncerProvider, the sync ends without doing
        // anything.
        if (context instanceof SyncerProvider) {
            Syncer syncer = ((SyncerProvider) context).getSyncer();
            // Every throwable, errors included, is logged and swallowed, and syncResult is never
            // written, so the framework sees no failure.
            try {
                syncer.sync();
            } catch (Throwable e) {
                Log.e(TAG, "onPerformSync failed with exception", e);
            }
        }
    }

    @Override
    public void onSecurityException(Account account, Bundle extras, String authority, SyncResult syncResult) {
        super.onSecurityException(account, extras, authority, syncResult);
    }

    @Override
    public void onSyncCanceled() {
        super.onSyncCanceled();
    }
}

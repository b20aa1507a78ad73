package com.selrator.sync.syncadapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

/**
 * Stub implementation of AbstractAccountAuthenticator.
 * It has functionality only for starting the accounts when created from the sync adapter framework
 */
public final class StubAuthenticator extends AbstractAccountAuthenticator {

    // Authentication Service context
    public StubAuthenticator(Context context) {
        // The context is only passed to the base class; this stub keeps no state.
        super(context);
    }

    /**
     * Required method that adds an account. Not used in offline syncs.
     */
    @Override
    public Bundle addAccount(
            AccountAuthenticatorResponse response,
            String accountType,
            String authTokenType,
            String[] requiredFeatures,
            Bundle options) throws NetworkErrorException {
        // Returns null instead of throwing; the app adds its account itself through
        // AccountManager.addAccountExplicitly in SyncAdapterManager.
        return null;
    }

    /**
     * Required method that edits an account. Not used in offline syncs.
     */
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String account) {
        // Any caller reaching this gets UnsupportedOperationException, as with the other throwing
        // methods below.
        throw new UnsupportedOperationException();
    }

    /**
     * Required method that authenticates an account. Not used in offline syncs.
     */
    @Override
    public Bundle confirmCredentials(
            AccountAuthenticatorResponse response,
            Account account,
            Bundle options) throws NetworkErrorException {
        // Returns null rather than throwing, like addAccount.
        return null;
    }

    /**
     * Returns a localized string with the prompt for authentication. Not used in offline syncs.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // No token types exist for this account, so there is no label to give.
        throw new UnsupportedOperationException();
    }

    /**
     * Has the user update his/her credentials for an account. Not used in offline content sync.
     */
    @Override
    public Bundle updateCredentials(
            AccountAuthenticatorResponse response,
            Account account,
            String authTokenType,
            Bundle options) throws NetworkErrorException {
        // The account has no credentials to update.
        throw new UnsupportedOperationException();
    }

    /**
     * Check for features of an account. Not used in offline content sync.
     */
    @Override
    public Bundle hasFeatures(
            AccountAuthenticatorResponse response,
            Account account,
            String[] features) throws NetworkErrorException {
        // Feature queries are not answered for this account.
        throw new UnsupportedOperationException();
    }

    /**
     * Get an authentication token for an account. Not used in offline content sync.
     */
    @Override
    public Bundle getAuthToken(
            AccountAuthenticatorResponse response,
            Account account,
            String authTokenType,
            Bundle options) throws NetworkErrorException {
        // No auth tokens are ever issued.
        throw new UnsupportedOperationException();
    }
}

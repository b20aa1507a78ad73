package com.selrator.sync.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A bound Service that instantiates the authenticator
 * when started.
 */
public class AuthenticatorService extends Service {
    // Instance field that stores the authenticator object
    private StubAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate runs before onBind, so the authenticator is already set.
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {

        // Create a new authenticator object
        if (authenticator == null) {
            authenticator = new StubAuthenticator(this);
        }
    }
}

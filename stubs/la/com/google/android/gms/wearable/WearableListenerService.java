// Stand-in for Play Services Wearable (com.google.android.gms.wearable.WearableListenerService): the service that
// the Wear data layer binds to deliver a paired watch's messages and data. No watch is paired here: binding gives
// a plain binder and no event arrives.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    public static final String BIND_LISTENER_INTENT_ACTION = "com.google.android.gms.wearable.BIND_LISTENER";

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return BIND_LISTENER_INTENT_ACTION.equals(intent.getAction()) ? binder : null;
    }
}

package com.cyvarix.next.wear;

import com.google.android.gms.wearable.WearableListenerService;

/**
 * The app's listener for the Wear data layer; each flavour declares it under its own name.
 */
public class ListenerService extends WearableListenerService {
}

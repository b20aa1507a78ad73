// Stand-in for the Urban Airship SDK (com.urbanairship.iam.InAppMessageManager): tells its listeners when a
// shown in-app message ends.
package com.urbanairship.iam;

import java.util.ArrayList;
import java.util.List;

public class InAppMessageManager {
    private final List<InAppMessageListener> listeners = new ArrayList<>();

    public synchronized void addListener(InAppMessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(InAppMessageListener listener) {
        listeners.remove(listener);
    }

    /** Called when a displayed message has been resolved. */
    public void messageFinished(InAppMessage message, ResolutionInfo resolutionInfo) {
        List<InAppMessageListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (InAppMessageListener listener : copy) {
            listener.onMessageFinished(message, resolutionInfo);
        }
    }
}

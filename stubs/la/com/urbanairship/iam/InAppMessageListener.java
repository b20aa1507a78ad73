// Stand-in for the Urban Airship SDK (com.urbanairship.iam.InAppMessageListener).
package com.urbanairship.iam;

public interface InAppMessageListener {
    void onMessageFinished(InAppMessage message, ResolutionInfo resolutionInfo);
}

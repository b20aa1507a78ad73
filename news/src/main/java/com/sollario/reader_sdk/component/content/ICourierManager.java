package com.sollario.reader_sdk.component.content;

import android.content.Intent;
import android.os.Bundle;

/**
 * Hands objects between screens by reference: the object is kept under a guid and only the guid
 * travels in the bundle or intent.
 */
public interface ICourierManager {
    void passObjectViaBundle(Bundle bundleToPack, Object objectToPass, String guid);

    void passObjectViaBundle(Bundle bundleToPack, Object objectToPass, String guid, String courierIDName);

    void passObjectViaIntent(Intent intentToPack, Object objectToPass, String guid);

    void passObjectViaIntent(Intent intentToPack, Object objectToPass, String guid, String courierIDName);

    Object obtainObjectFromBundle(Bundle bundleWithObject);

    Object obtainObjectFromBundle(Bundle bundleWithObject, String courierIDName);

    Object obtainObjectFromIntent(Intent intentWithObject);

    Object obtainObjectFromIntent(Intent intentWithObject, String courierIDName);
}

// Stand-in for Play Services ads (com.google.android.gms.ads.mediation.admob.AdMobExtras): extra request values.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {
    public AdMobExtras(Bundle extras) {
    }
}

// Stand-in for com.PinkiePie, the call an ad-stripping tool left in place of the ad SDKs' load calls.
package com;

public final class PinkiePie {
    private PinkiePie() {
    }

    /** Does what the stripped call does: nothing, so no ad request is sent. */
    public static void DianePie() {
    }
}

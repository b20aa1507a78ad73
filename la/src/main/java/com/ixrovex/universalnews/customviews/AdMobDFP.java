package com.ixrovex.universalnews.customviews;

/**
 * DFP ad units of the app's ad zones.
 */
public final class AdMobDFP {

    /** The DFP network that the app's ad units belong to. */
    private static final String NETWORK_CODE = "0000000";

    public enum AdType {
        STANDARD
    }

    public enum Ad {
        INSTANCE;

        /**
         * The ad unit path of an ad zone, e.g. "/0000000/news" for the zone "news".
         */
        public String getAdUnitId(String adZone, AdType adType) {
            return "/" + NETWORK_CODE + "/" + adZone;
        }
    }

    private AdMobDFP() {
    }
}

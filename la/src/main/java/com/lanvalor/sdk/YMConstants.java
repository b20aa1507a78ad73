/*
 * Holds the application ID and one placement ID for each placement format as public static final
 * strings, so code can refer to them by name. Each value is a fixed literal with no lookup or
 * computation.
 */
package com.lanvalor.sdk;

/**
 * Application and placement IDs for testing the SDK's placement formats.
 */
public class YMConstants {

    public static final String carouselPlacementId = "YOUR_CAROUSEL_PLACEMENT_ID";
    public static final String domino1AdPlacementId = "YOUR_DOMINO1_AD_PLACEMENT_ID";
    public static final String domino2AdPlacementId = "YOUR_DOMINO2_AD_PLACEMENT_ID";
    public static final String domino3AdPlacementId = "YOUR_DOMINO3_AD_PLACEMENT_ID";
    public static final String domino4AdPlacementId = "YOUR_DOMINO4_AD_PLACEMENT_ID";
    public static final String featurePlacementId = "YOUR_FEATURE_PLACEMENT_ID";
    public static final String hyperscrollerPlacementId = "YOUR_HYPERSCROLLER_PLACEMENT_ID";
    public static final String mainstagePlacementId = "YOUR_MAINSTAGE_PLACEMENT_ID";
    public static final String postcardPlacementId = "YOUR_POSTCARD_PLACEMENT_ID";
    public static final String pullPlacementId = "YOUR_PULL_PLACEMENT_ID";
    public static final String store1AdPlacementId = "YOUR_STORE1_AD_PLACEMENT_ID";
    public static final String store2AdsPlacementId = "YOUR_STORE2_ADS_PLACEMENT_ID";
    public static final String store3AdsPlacementId = "YOUR_STORE3_ADS_PLACEMENT_ID";
    public static final String store4AdsPlacementId = "YOUR_STORE4_ADS_PLACEMENT_ID";
    /**
     * The application ID is kept separate from the placement IDs, which each name one placement
     * format.
     */
    public static final String testAppId = "YOUR_TEST_APP_ID";
    public static final String tickerPlacementId = "YOUR_TICKER_PLACEMENT_ID";
    public static final String videoPlacementId = "YOUR_VIDEO_PLACEMENT_ID";
    public static final String windowPlacementId = "YOUR_WINDOW_PLACEMENT_ID";
    /**
     * The wrapper placement uses a separate view that grows in height and fades its image in.
     */
    public static final String wrapperPlacementId = "YOUR_WRAPPER_PLACEMENT_ID";
}

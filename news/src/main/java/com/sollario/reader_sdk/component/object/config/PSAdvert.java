package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * Banner adverts shown by the reader's own activity.
 */
public class PSAdvert implements Serializable {
    public String adUnit;
    public String adType;
    public boolean showTopBarAd;
    public boolean showBottomBarAd;

    public String getAdType() {
        return adType;
    }
}

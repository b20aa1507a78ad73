package com.dorbeza.specialsection;

/**
 * Only failure is reported, and the cause is not passed on.
 */
public interface AdResponseCallbacks {
    /**
     * @brief Callback to Activity if the ad was not retrieved for some reason.
     * 
     * The ad may not have been retrieved because it wasn't available or there was an error
     * 
     * We do not differentiate why the ad failed.
     */
    void onFailedReceivingAd();
}

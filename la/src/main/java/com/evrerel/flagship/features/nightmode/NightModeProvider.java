package com.evrerel.flagship.features.nightmode;

/**
 * Implemented by hosts that share one NightModeManager with their fragments.
 */
public interface NightModeProvider {
    NightModeManager getNightModeManager();
}

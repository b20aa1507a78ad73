/*
 * Exposes a single boolean read of the stored night-mode status.
 */
package com.evrerel.flagship.features.nightmode;

public interface NightModeStorage {
    boolean readNightModeStatus();
}

/*
 * Picks a ScreenSize bucket from the device's physical width in inches, matched against the width
 * thresholds in the app config.
 */
package com.evrerel.sdk

import android.content.Context

import com.selrator.ScreenSizeManager
import com.selrator.config.ScreenSizeInfo
import com.evrerel.flagship.features.sections.model.ScreenSize

import java.util.Arrays

internal class WapoScreenSizeManagerImpl : ScreenSizeManager {
    override fun getScreenSize(context: Context): ScreenSize? {
        val app = WapoApplication.instance
        val appConfig = WapoApplication.getAppConfig()
        // The sectionFronts config is preferred, and sections is used only when sectionFronts is
        // null.
        val front = if (appConfig.sectionFronts != null) appConfig.sectionFronts else appConfig.sections

        if (front == null || front.screenSizeConfigs == null) return ScreenSize.XSMALL
        val resources = context.resources
        val metrics = resources.displayMetrics

        // Screen width in inches
        val screenWidth = metrics.widthPixels / metrics.xdpi
        // Sorts the config's own array in place, narrowest first, so the loop below finds the
        // smallest threshold above the screen width.
        Arrays.sort(front.screenSizeConfigs) { first, second -> compareValues(first.width, second.width) }
        var found: ScreenSizeInfo? = null
        for (sci in front.screenSizeConfigs) {
            // Example: with thresholds 3, 6 and 9 and a 4.5 inch screen, the config with width 6
            // is chosen.
            if (screenWidth < sci.width) {
                found = sci
                break
            }
        }
        // If the matched config has a null screenSize, execution falls through to the size checks
        // below.
        if (found != null && found.screenSize != null) {
            return found.screenSize
        }
        if (front.screenSizeConfigs.size == 0) return ScreenSize.MEDIUM
        // Reached when the screen is at least as wide as every threshold, so the largest bucket is
        // returned.
        return ScreenSize.XLARGE

    }
}

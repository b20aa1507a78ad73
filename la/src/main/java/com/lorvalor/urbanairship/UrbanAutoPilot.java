/*
 * Takes off the push service with the superclass's early-takeoff decision and config options
 * unchanged, and once the service is ready turns on user notifications before passing the ready
 * callback on.
 */
package com.lorvalor.urbanairship;

import android.content.Context;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

public class UrbanAutoPilot extends Autopilot {
  /**
   * Only delegates; being final, it keeps subclasses from changing when early takeoff is allowed.
   */
  @Override
  public final boolean allowEarlyTakeOff(Context context) {
    return super.allowEarlyTakeOff(context);
  }

  @Override
  public final AirshipConfigOptions createAirshipConfigOptions(Context context) {
    return super.createAirshipConfigOptions(context);
  }

  @Override
  public final void onAirshipReady(UAirship airship) {
    // Turns on user notifications before the superclass handles the ready callback.
    airship.pushManager.setUserNotificationsEnabled(true);
    super.onAirshipReady(airship);
  }
}

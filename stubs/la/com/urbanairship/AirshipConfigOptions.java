// Stand-in for the Urban Airship SDK (com.urbanairship.AirshipConfigOptions): take-off settings.
package com.urbanairship;

public class AirshipConfigOptions {
}

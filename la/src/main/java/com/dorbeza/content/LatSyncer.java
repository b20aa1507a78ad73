/*
 * Syncer that adds nothing to WapoSyncer and inherits all its behaviour.
 */
package com.dorbeza.content;

import com.evrerel.sdk.WapoSyncer;

public final class LatSyncer extends WapoSyncer {

}

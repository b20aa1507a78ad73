/*
 * Subclasses AlertsManager with the context and alert data store passed straight through, and adds
 * no behavior of its own.
 */
package com.evrerel.sdk

import android.content.Context

import com.selrator.notifications.AlertsManager
import com.evrerel.flagship.features.notification.AlertDataStore

internal open class WapoAlertsManager(context: Context, alertDataStore: AlertDataStore) : AlertsManager(context, alertDataStore)

/*
 * Returns true only when the connectivity service exists and its active network is both available
 * and connected, and false when the service or the network is missing.
 */
package com.lorsavan.utils

import android.content.Context
import android.net.ConnectivityManager

object Connection {
	/**
	 * To check if Internet connection is available
	 */
	fun isConnected(context: Context): Boolean {
		val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
		if (connectivityManager != null && connectivityManager.activeNetworkInfo != null) {
			val ni = connectivityManager.activeNetworkInfo
			if (ni != null && ni.isAvailable) {
				val currentNet = connectivityManager.activeNetworkInfo
				return currentNet != null && currentNet.isConnected
			}
		}
		return false
	}
}

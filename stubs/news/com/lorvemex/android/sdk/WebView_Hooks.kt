// Stand-in for the WebView hooks of the ad-blocking recovery SDK (Lorvemex Android SDK), which no registry
// here serves: only the name under which the SDK's native bridge object is exposed to a page's script.
package com.lorvemex.android.sdk

object WebView_Hooks {
    fun bridgeName(): String = "lorvemexNative"
}

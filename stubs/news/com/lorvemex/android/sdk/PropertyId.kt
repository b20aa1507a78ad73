// Stand-in for the property id of the ad-blocking recovery SDK (Lorvemex Android SDK), which no registry
// here serves: the publisher's property, by its id text.
package com.lorvemex.android.sdk

class PropertyId(val value: String)

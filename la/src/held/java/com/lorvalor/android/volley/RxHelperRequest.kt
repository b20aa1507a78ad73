package com.lorvalor.android.volley

abstract class RxHelperRequest<T>(url: String) : Request<T>(Method.GET, url, null) {

    @JvmField
    protected var isCacheHit: Boolean = false
    @JvmField
    protected var isNotModified: Boolean = false

    final override fun addMarker(tag: String?) {
        if (CACHE_HIT == tag) {
            isCacheHit = true
        }
        super.addMarker(tag)
    }

    final override fun finish(tag: String?) {
        // Reassigned on every finish, so any other tag leaves it false.
        isNotModified = NOT_MODIFIED == tag
        super.finish(tag)
        // Runs after super.finish, with both flags already set.
        onComplete()
    }

    protected abstract fun onComplete()
}

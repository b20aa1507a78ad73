package com.lorvalor.android.volley

import com.android.volley.Request
import com.android.volley.RequestQueue

abstract class RxHelperRequest<T>(url: String) : Request<T>(Method.GET, url, null) {

    @JvmField
    protected var isCacheHit: Boolean = false
    @JvmField
    protected var isNotModified: Boolean = false
    private var lastMarker: String? = null

    final override fun addMarker(tag: String?) {
        if (CACHE_HIT == tag) {
            isCacheHit = true
        }
        lastMarker = tag
        super.addMarker(tag)
    }

    // Volley's finish(tag) is package-private: one finished listener per queue stands in for it. A
    // request that ends right after its network reply, without parsing it, ended as "not-modified".
    final override fun setRequestQueue(requestQueue: RequestQueue?): Request<*> {
        if (requestQueue != null && queues.add(requestQueue)) {
            requestQueue.addRequestFinishedListener<Any?> { request ->
                if (request is RxHelperRequest<*>) {
                    request.finish(if (NETWORK_HTTP_COMPLETE == request.lastMarker) NOT_MODIFIED else DONE)
                }
            }
        }
        return super.setRequestQueue(requestQueue)
    }

    private fun finish(tag: String?) {
        // Reassigned on every finish, so any other tag leaves it false.
        isNotModified = NOT_MODIFIED == tag
        // Runs after the request is finished, with both flags already set.
        onComplete()
    }

    protected abstract fun onComplete()

    companion object {
        private val queues = java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(java.util.WeakHashMap<RequestQueue, Boolean>()))
        // Volley's markers and finish tags
        const val CACHE_HIT = "cache-hit"
        const val NOT_MODIFIED = "not-modified"
        private const val NETWORK_HTTP_COMPLETE = "network-http-complete"
        private const val DONE = "done"
    }
}

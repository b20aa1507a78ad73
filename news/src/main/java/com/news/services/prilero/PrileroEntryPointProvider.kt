package com.news.services.prilero

/**
 * Entry point provider interface to allow the access of the Prilero core service
 */
interface PrileroEntryPointProvider {
    /**
     * Implementers supply the broker that callers use for all Prilero tracking.
     */
    val prileroBroker: PrileroBroker
}

/*
 * Keeps a queue of profile-service event items persisted as one serialized list under a fixed
 * storage key, with an in-memory ordered set mirroring it. addEvent seeds the set from storage
 * when it is empty, appends the event and rewrites the whole list, while flushStoredEvents clears
 * both copies.
 */
package com.news.mvvm.stories.services

import android.content.Context

import com.lorrebex.api.data.profileservice.ProfileServicePayload
import com.lorsavan.data.JacksonSerializer
import com.lorsavan.utils.Storage

class ProfileServiceEventStorage(
    private val context: Context,
    private val storage: Storage = Storage,
    private val serializer: JacksonSerializer = JacksonSerializer(),
) {

    /**
     * Insertion-ordered and free of duplicates, so an item equal to one already held is not added
     * twice, and the stored order follows add order.
     */
    private val dataEvents: MutableSet<ProfileServicePayload.DataItem> = LinkedHashSet()

    fun addEvent(event: ProfileServicePayload.DataItem) {
        // Seeding only while the set is empty lets events saved before a restart survive the next
        // add; null entries from deserialization are dropped.
        if (dataEvents.isEmpty()) getStoredEvents()?.filterNotNull()?.let { dataEvents.addAll(it) }
        dataEvents.add(event)
        Storage.set(context, EVENTS_STORAGE_KEY, serializer.serializeList(dataEvents.toList()))
    }

    fun getStoredEvents(): List<ProfileServicePayload.DataItem?>? {
        val storedPayload = Storage.get(context, EVENTS_STORAGE_KEY)
        return if (storedPayload != null) {
            serializer.deserializeList(storedPayload, ProfileServicePayload.DataItem::class.java)
        } else {
            null
        }
    }

    fun flushStoredEvents() {
        dataEvents.clear()
        Storage.remove(context, EVENTS_STORAGE_KEY)
    }

    companion object {
        private const val EVENTS_STORAGE_KEY = "99bd5357-5000-4c4f-97ff-95f0e1e2514e"
    }
}

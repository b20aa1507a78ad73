package com.lorsavan.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun keepsValuesUntilRemoved() {
        assertFalse(Storage.has(context, "story_to_open"))
        Storage.set(context, "story_to_open", "a-slug")
        Storage.setLong(context, "news", 42L)
        assertEquals("a-slug", Storage.get(context, "story_to_open"))
        assertEquals(42L, Storage.getLong(context, "news"))

        Storage.remove(context, "story_to_open")
        assertFalse(Storage.has(context, "story_to_open"))
        assertEquals("Medium", Storage.get(context, "story_to_open", "Medium"))
    }

    @Test
    fun savesAndReadsTextFiles() {
        assertNull(Storage.getStringDataFromFile(context, "configuration.json"))
        assertTrue(Storage.saveTextFile(context, "{\"a\":1}", "configuration.json"))
        assertEquals("{\"a\":1}", Storage.getStringDataFromFile(context, "configuration.json"))
    }
}

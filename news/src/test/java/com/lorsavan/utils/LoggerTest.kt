/*
 * Drives Logger through Robolectric and checks both of its outputs. Each test deletes the batch
 * file, initializes Logger with fixed settings and a verbosity, and logs. It then reads what
 * reached logcat, through ShadowLog, and what reached the JSON-lines batch file under filesDir.
 * One test checks how a message looks in both places. The other checks that a message below the
 * verbosity stays out of the batch while an error gets in.
 */
package com.lorsavan.utils

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val batch = File(context.filesDir, "datadog/logs.jsonl")

    private fun initialize(verbosity: Int) {
        // Deleting the batch first keeps events from an earlier test out of the exact event counts
        // asserted below.
        batch.delete()
        Logger.initialize(context, Logger.Settings(true, true, "token", "test", "news-android", "News", 275, verbosity))
    }

    @Test
    fun writesMessagesToLogcatAndToTheLogsBatch() {
        initialize(Log.DEBUG)
        Logger.i("Loaded %d sections", 3)

        val logcat = ShadowLog.getLogsForTag("news-android").map { it.msg }
        // The logcat line should begin with the settings' "News" and 275 and the calling class in
        // braces, as in "News(275): {LoggerTest}/". It should end with the formatted message.
        assertTrue(logcat.any { it.endsWith("Loaded 3 sections") && it.startsWith("News(275): {LoggerTest}/") })
        val events = batch.readLines()
        assertEquals(1, events.size)
        assertTrue(events[0].contains("\"status\":\"info\""))
        assertTrue(events[0].contains("Loaded 3 sections"))
    }

    @Test
    fun dropsMessagesBelowTheDatadogVerbosity() {
        // At WARN, the debug call should write nothing to the batch and the error call should
        // write one event. That leaves exactly one line, with status "error".
        initialize(Log.WARN)
        Logger.d("not sent")
        Logger.e("sent")

        val events = batch.readLines()
        assertEquals(1, events.size)
        assertTrue(events[0].contains("\"status\":\"error\""))
        assertFalse(events[0].contains("not sent"))
    }
}

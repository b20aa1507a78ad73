/*
 * Converts times to milliseconds. string2duration turns HH:mm:ss text into a length, and sec2mils
 * converts a float count of seconds.
 */
package com.news.exo

import com.lorsavan.utils.Logger

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

object Helper {
    @JvmStatic
    fun string2duration(string: String?): Long {
        // Null gives -1 but unparseable text gives 0, so callers can tell a missing value from a
        // bad one.
        if (string == null) {
            return -1
        }
        val formatter = SimpleDateFormat("HH:mm:ss")
        try {
            val date = formatter.parse(string)
            if (date != null) {
                val calendar = Calendar.getInstance()
                calendar.time = date
                // Parsing and reading the fields back in the same default time zone recovers the
                // clock digits, so "01:02:03" gives 3600000 + 120000 + 3000 = 3723000.
                val hour = calendar[Calendar.HOUR_OF_DAY]
                val min = calendar[Calendar.MINUTE]
                val sec = calendar[Calendar.SECOND]
                return TimeUnit.HOURS.toMillis(hour.toLong()) + TimeUnit.MINUTES.toMillis(min.toLong()) + TimeUnit.SECONDS.toMillis(sec.toLong())
            }
        } catch (e: ParseException) {
            Logger.e(e)
        }
        return 0
    }

    /**
     *  Converts seconds to milliseconds.
     *
     *  @return milliseconds
     */
    @JvmStatic
    fun sec2mils(sec: Float): Long {
        // The fraction is dropped before conversion, so 2.9 seconds becomes 2000 ms.
        return TimeUnit.SECONDS.toMillis(sec.toLong())
    }
}

/*
 * Checks that report failures through Logger.e rather than throwing. Each public check builds a
 * message and passes it to the private fail, which prefixes the first two entries of
 * Logger.loggingAttributes.
 */
package com.news.utils

import com.lorsavan.utils.Logger
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Asserts that report failures through the logger
 */
object Assert {

    @JvmStatic
    fun notNull(value: Any?) {
        if (value == null) {
            fail(Logger.loggingAttributes, "Object is null")
        }
    }

    @JvmStatic
    fun isTrue(value: Boolean) {
        if (!value) {
            fail(Logger.loggingAttributes, "Wrong statement.")
        }
    }

    @JvmStatic
    fun fail(message: String) {
        fail(Logger.loggingAttributes, message)
    }

    @JvmStatic
    fun fail(exception: Throwable) {
        // The stack trace text becomes the message, and any exception raised while building or
        // reporting it is swallowed.
        try {
            val stringWriter = StringWriter()
            exception.printStackTrace(PrintWriter(stringWriter))
            fail(Logger.loggingAttributes, stringWriter.toString())
        } catch (e: Exception) {
            // ignore secondary exceptions
        }
    }

    private fun fail(attributes: Array<String>, message: String) {
        // Needs loggingAttributes to hold at least two entries, and no separator is added between
        // the second entry and the message.
        report(attributes[0] + ", " + attributes[1] + message)
    }

    private fun report(message: String) {
        Logger.e(message)
    }
}

/*
 * Formats log lines that carry the caller's class, method and line number, and sends them through
 * one shared Datadog logger. initialize must run first: it copies the settings into companion
 * fields and starts the Datadog SDK, and until the SDK is running dataDogLog drops every message.
 * Each public level method gets a tag and a prefix from the stack through getLoggingAttributes,
 * appends its formatted text, and passes both to dataDogLog. dataDogLog then filters by priority
 * and by the enable flags. Timing measures elapsed milliseconds for the timing overloads.
 */
package com.lorsavan.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.log.Logs
import com.datadog.android.log.LogsConfiguration
import com.datadog.android.privacy.TrackingConsent
import java.util.Locale

class Logger private constructor(){

    data class Settings(
        val enableLogcat: Boolean,
        val enableDataDog: Boolean,
        val clientToken: String,
        val environment: String,
        val serviceName: String,
        val applicationName: String?,
        val applicationVersion: Int,
        val verbosityDataDog: Int
    )

    companion object {
        private const val METHOD_FORMAT = "%s(%d): "
        private const val CLASS_FORMAT = "%s(%d): {%s}"
        private const val TIMING_FORMAT = "%s executed in %dms."
        private lateinit var dataDogLogger: com.datadog.android.log.Logger
        private var enableDatadog = false
        private var enableLogcat = false
        private val DEFAULT_ATTRIBUTES = arrayOf("Unknown", "Unknown")

        private var applicationName: String? = DEFAULT_APPLICATION_NAME
        private var applicationVersion: Int = -1
        private const val DEFAULT_APPLICATION_NAME = "LorreBex"
        /**
         * Minimum Android log priority sent when Datadog is enabled. The default, Log.ASSERT, lets
         * none of DEBUG through ERROR pass until initialize replaces it.
         */
        private var verbosityDataDog: Int = Log.ASSERT

        @JvmStatic
        fun initialize(context: Context, settings: Settings) {
            applicationName = settings.applicationName
            applicationVersion = settings.applicationVersion
            enableLogcat = settings.enableLogcat
            enableDatadog = settings.enableDataDog
            // Datadog is started even when enableDataDog is false, because the Logcat-only path
            // also writes through the Datadog logger.
            initializeDataDog(context, settings)
        }

        private fun initializeDataDog(context: Context, settings: Settings) {
            // This sets the SDK's own diagnostic output. verbosityDataDog, the filter for this
            // class's messages, is assigned separately below.
            Datadog.setVerbosity(Log.ASSERT)
            Datadog.initialize(
                context = context,
                configuration = Configuration.Builder(
                    clientToken = settings.clientToken,
                    env = settings.environment,
                    variant = settings.environment,
                    service = settings.serviceName
                ).build(),
                trackingConsent = TrackingConsent.GRANTED
            )
            Logs.enable(LogsConfiguration.Builder().build())
            // The Logcat echo is fixed here from enableLogcat, so initialize must assign that flag
            // before calling this method.
            dataDogLogger = com.datadog.android.log.Logger.Builder().setLogcatLogsEnabled(enableLogcat).build()
            verbosityDataDog = settings.verbosityDataDog
        }

        /**
         * Log a debug message.
         */
        @JvmStatic
        fun d(timing: Timing) {
            val loggingAttributes = getLoggingAttributes()
            val message = loggingAttributes[1] + format(TIMING_FORMAT, timing.name, timing.get())
            dataDogLog(Log.DEBUG, loggingAttributes[0], message)
        }
        /**
         * Log a debug message with some extra context.
         */
        @JvmStatic
        fun d(timing: Timing, tick: String) {
            val loggingAttributes = getLoggingAttributes()
            val message = loggingAttributes[1] + format(TIMING_FORMAT, timing.name, timing.get()) + " /" + tick
            dataDogLog(Log.DEBUG, loggingAttributes[0], message )

        }

        /**
         * Log a debug message.
         */
        @JvmStatic
        fun d(format: String, vararg objects: Any) {
            val loggingAttributes = getLoggingAttributes()
            val message = loggingAttributes[1] + format(format, *objects)
            dataDogLog(Log.DEBUG, loggingAttributes[0], message )
        }

        /**
         * Log an error message.
         */
        @JvmStatic
        fun e(format: String?, vararg objects: Any?) {
            val loggingAttributes = getLoggingAttributes()
            val message = loggingAttributes[1] + format(format, *objects)
            dataDogLog(Log.ERROR, loggingAttributes[0], message )
        }

        /**
         * Log an error message.
         */
        @JvmStatic
        fun e(e: Throwable) {
            val loggingAttributes = getLoggingAttributes()
            // Only the throwable's message is logged, not its stack trace; a null message appears
            // as the text null.
            val message = loggingAttributes[1] + e.message
            dataDogLog(Log.ERROR, loggingAttributes[0], message )
        }

        /**
         * Returns the caller's class tag and its method/line prefix.
         */
        @JvmStatic
        fun getLoggingAttributes(): Array<String>{
            // The exception is created only to capture the current stack; parseStackTrace reads
            // frame 2, which is two frames above this method.
            val stackTrace = Exception().stackTrace
            return parseStackTrace(stackTrace)
        }

        /** The caller's class tag and method/line prefix, as read by a method that reports for its caller. */
        val loggingAttributes: Array<String> @JvmName("loggingAttributes") get() = parseStackTrace(Exception().stackTrace)

        private fun parseStackTrace(stack: Array<StackTraceElement>): Array<String> {
            if (stack.size >= 2) {

                val place = String.format(
                    Locale.US, METHOD_FORMAT, stack[2].methodName, stack[2].lineNumber
                )
                // Only the last dot-separated segment of the class name is kept, so
                // com.lorsavan.MainActivity becomes MainActivity.
                val classes = stack[2].className.split(".")
                // Example: "LorreBex(3): {MainActivity}" when applicationName is "LorreBex" and
                // the version is 3.
                val meta = String.format(Locale.US, CLASS_FORMAT, applicationName, applicationVersion, classes[classes.size - 1])
                return arrayOf(meta, place)
            }
            return DEFAULT_ATTRIBUTES
        }

        /**
         * Match the string with the parameters
         */
        private fun format(format: String?, vararg objects: Any?): String? {
            // With no arguments the text is returned untouched, so a literal percent sign in a
            // plain message is not read as a format specifier. A null format then yields null,
            // which the callers' string concatenation prints as null.
            if (objects.isEmpty()){
                return format
            }
            return String.format(format.toString(), *objects)
        }

        /**
         * Log an info message.
         */
        @JvmStatic
        fun i(format: String, vararg objects: Any?) {
            val loggingAttributes = getLoggingAttributes()

            val message = loggingAttributes[1] + format(format, *objects)
            dataDogLog(Log.INFO, loggingAttributes[0], message )
        }

        /**
         * Log to Data Dog
         */
        private fun dataDogLog(verbosity: Int, tag: String, message:String) {
            // A message passes when Datadog is enabled and its priority reaches verbosityDataDog,
            // or when only Logcat is enabled, where no level filter applies. Example: with
            // verbosityDataDog set to Log.INFO, a debug call (priority 3) is dropped and a warning
            // (priority 5) is sent.
            if ((enableDatadog && verbosity >= verbosityDataDog) ||
                    (enableLogcat && !enableDatadog) ) {
                // This guards the lateinit dataDogLogger: before initialize has started the SDK,
                // the logger was never assigned, so the message is silently dropped.
                if (!Datadog.isInitialized()) {
                    return
                }
                // The caller tag is attached for this one message only and removed afterwards,
                // because every call shares the same logger instance. Priorities other than the
                // four listed send nothing.
                dataDogLogger.addTag(tag)
                when (verbosity) {
                    Log.DEBUG -> dataDogLogger.d("$tag/$message")
                    Log.INFO -> dataDogLogger.i("$tag/$message")
                    Log.WARN -> dataDogLogger.w("$tag/$message")
                    Log.ERROR -> dataDogLogger.e("$tag/$message")
                }
                dataDogLogger.removeTag(tag)
                return
            }
        }

        /**
         * Log a warning message.
         */
        @JvmStatic
        fun w(format: String?, vararg objects: Any?) {
            val loggingAttributes = getLoggingAttributes()
            val message = loggingAttributes[1] + format(format, *objects)
            dataDogLog(Log.WARN, loggingAttributes[0], message)
        }

        @JvmStatic
        fun unused(vararg objects: Any) {

            // Example: unused(5, "x") builds "Integer: 5, String: x"; with no arguments the
            // message becomes "No parameters."
            val parameters = objects2string(*objects)
            var message: String
            if (TextUtils.isEmpty(parameters)) {
                message = "No parameters."
            } else {
                message = parameters
            }
            val loggingAttributes = getLoggingAttributes()
            message = loggingAttributes[1] + "Not in use: " + message
            dataDogLog(Log.DEBUG, loggingAttributes[0], message )
        }

        private fun objects2string(vararg objects: Any?): String {
            val string = StringBuilder()
            var delim = ""
            for (o in objects) {
                string.append(delim).append(o!!.javaClass.simpleName).append(": ").append(o.toString())
                delim = ", "
            }
            return string.toString()
        }
    }

    /**
     * Captures the wall-clock time at construction. get returns the milliseconds elapsed since
     * then, so one instance can be read several times for cumulative timings.
     */
    class Timing(val name:String){
        private val time = System.currentTimeMillis()

        fun get() = System.currentTimeMillis() - time
    }
}

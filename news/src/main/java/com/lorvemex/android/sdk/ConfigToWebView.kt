/*
 * Packages the settings handed to a WebView: the in-app overrides as JSON text and a JavaScript
 * snippet for the native message bridge. Overrides.create gathers its arguments into Fields,
 * encodes them with the shared Serialization format, converts the text to bytes and back to a
 * string, and wraps any failure on that path in a ConfigInWebViewGeneratingFailed error.
 * JsBridge.bridge holds a script whose interface_toNative functions forward each call to the
 * native object named by WebView_Hooks.bridgeName(). Factory.create pairs an Overrides with a
 * JsBridge, because the ConfigToWebView constructor is internal.
 */
package com.lorvemex.android.sdk

import java.net.URL
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement

/**
 * Represents data which is forwarded to a WebView.
 *
 * Arguments:
 *  - overrides: WebView-side config as a JSON string
 *  - nativeInterface: "toNative" interface (provides `interface_toNative`)
 */
class ConfigToWebView
internal constructor(
    val overrides: Overrides,
    val nativeInterface: JsBridge
) {

    // Only the JSON text is kept, and when an Overrides is itself serialized that text appears
    // under the key "string".
    @Serializable
    class Overrides private constructor(@SerialName("string") private val inAppJSON: String) {

        companion object {
            /**
             * Holds the four-character text null rather than an encoded Fields object, so it
             * matches only another Overrides whose text is exactly null.
             */
            val empty: Overrides = Overrides("null")
            /**
             * Two Fields properties, debugPropertyIdAllowTestAccount and debugForceBlockImmediate,
             * are not parameters here and keep their null defaults.
             */
            fun create(
                propertyId: PropertyId,
                metricsServer: URL,
                adProviders: JsonElement?,
                adReporterEnabled: JsonElement?,
                debugIdInapp: UInt,
                debugEnabled: JsonElement?,
                debugForceBlockOnLoad: JsonElement?,
                enabled: JsonElement?,
                errorsTagsToReport: JsonElement?,
                exclusionScanningRules: JsonElement?,
                malwarePassbackVariables: JsonElement?,
                malwareScanningRules: JsonElement?,
                mraidAutoCloseInterstitials: JsonElement?,
                samplingCreativeRate: JsonElement?,
                scanningEnabled: JsonElement?
            ): Result<Overrides, Error> {
                val fields = Fields(
                    propertyId = propertyId,
                    metricsServer = metricsServer,
                    adProviders = adProviders,
                    adReporterEnabled = adReporterEnabled,
                    debugIdInapp = debugIdInapp,
                    debugEnabled = debugEnabled,
                    debugForceBlockOnLoad = debugForceBlockOnLoad,
                    enabled = enabled,
                    errorsTagsToReport = errorsTagsToReport,
                    exclusionScanningRules = exclusionScanningRules,
                    malwarePassbackVariables = malwarePassbackVariables,
                    malwareScanningRules = malwareScanningRules,
                    mraidAutoCloseInterstitials = mraidAutoCloseInterstitials,
                    samplingCreativeRate = samplingCreativeRate,
                    scanningEnabled = scanningEnabled
                )
                // Encode the fields to JSON, then to data
                val data: Result<ByteArray, Error> = try {
                    // The encoding format is taken from Serialization, so its settings decide how
                    // null and default properties appear in the output.
                    val format = Serialization.format()
                    // The encoded text goes through stringToData; a failure there is wrapped as
                    // ParserEncodingJSONData around the error it returns.
                    when (val encoded = Serialization.stringToData(format.encodeToString(fields))) {
                        is Result.Success -> Result.Success(encoded.value)
                        is Result.Failure -> Result.Failure(Error.ParserEncodingJSONData.create(encoded.error))
                    }
                } catch (e: Error) {
                    // Caught before Throwable so an SDK Error keeps its own error value inside the
                    // ParserEncodingJSONData wrapper.
                    Result.Failure(Error.ParserEncodingJSONData.create(e))
                } catch (e: Throwable) {
                    // Any other throwable keeps only its message, and a missing message becomes an
                    // empty string.
                    Result.Failure(Error.ParserEncodingJSONDataException.create(e.message ?: ""))
                }
                // Both a failure from the encoding step and a failure from dataToString end up as
                // ConfigInWebViewGeneratingFailed, each wrapping the error it came from.
                return when (data) {
                    is Result.Success -> when (val string = Serialization.dataToString(data.value)) {
                        is Result.Success -> Result.Success(Overrides(string.value))
                        is Result.Failure -> Result.Failure(Error.ConfigInWebViewGeneratingFailed.create(string.error))
                    }
                    is Result.Failure -> Result.Failure(Error.ConfigInWebViewGeneratingFailed.create(data.error))
                }
            }
        }

        /**
         * The comparison is textual: two Overrides match only when their encoded strings are
         * identical character for character.
         */
        fun matches(other: Overrides): Boolean =
            // simple string comparison
            inAppJSON == other.inAppJSON

        /**
         * Returns the stored JSON text unchanged, either null for empty or the encoded Fields
         * object.
         */
        fun getValue(): String = inAppJSON

        /**
         * These arguments are passed to a WebView in a form of JSON string.
         */
        @Serializable
        class Fields(
            @SerialName("debug_propertyId_allowTestAccount") val debugPropertyIdAllowTestAccount: Boolean? = null,
            @Serializable(with = Serialization.PropertyIdSerializer::class) val propertyId: PropertyId,
            @Serializable(with = Serialization.URLSerializer::class) val metricsServer: URL,
            val adProviders: JsonElement? = null,
            @SerialName("adReporter_enabled") val adReporterEnabled: JsonElement? = null,
            @SerialName("debug_id_inapp") val debugIdInapp: UInt,
            @SerialName("debug_enabled") val debugEnabled: JsonElement? = null,
            @SerialName("debug_forceBlock_immediate") val debugForceBlockImmediate: JsonElement? = null,
            @SerialName("debug_forceBlock_onLoad") val debugForceBlockOnLoad: JsonElement? = null,
            @SerialName("enabled") val enabled: JsonElement? = null,
            @SerialName("errors_tagsToReport") val errorsTagsToReport: JsonElement? = null,
            @SerialName("exclusion_scanning_rules") val exclusionScanningRules: JsonElement? = null,
            @SerialName("malware_passback_variables") val malwarePassbackVariables: JsonElement? = null,
            @SerialName("malware_scanning_rules") val malwareScanningRules: JsonElement? = null,
            @SerialName("mraid_autoCloseInterstitials") val mraidAutoCloseInterstitials: JsonElement? = null,
            @SerialName("sampling_creative_rate") val samplingCreativeRate: JsonElement? = null,
            @SerialName("scanning_enabled") val scanningEnabled: JsonElement? = null
        )
    }

    /**
     * Contains the `interface_toNative` message handler functions which forward to the native bridge object.
     */
    class JsBridge internal constructor(val script: String) {
        companion object {
            /**
             * Built once, when the companion object is first initialized, so bridgeName() is read
             * at that moment and its result stays in the script. Each of the four functions
             * (postDebugMessage, postWerrorMessage, postOneOffScanResultMessage,
             * postDetectionMessage) passes its single argument to the method of the same name on
             * that bridge object.
             */
            val bridge = JsBridge(
                "\n\t{\n\t\t\"interface_toNative\": {\n\t\t\t\"postDebugMessage\": function(str) {" +
                    WebView_Hooks.bridgeName() +
                    ".postDebugMessage(str);},\n\t\t\t\"postWerrorMessage\": function(payload) {" +
                    WebView_Hooks.bridgeName() +
                    ".postWerrorMessage(payload);},\n\t\t\t\"postOneOffScanResultMessage\": function(payload) {" +
                    WebView_Hooks.bridgeName() +
                    ".postOneOffScanResultMessage(payload);},\n\t\t\t\"postDetectionMessage\": function(payload) {" +
                    WebView_Hooks.bridgeName() +
                    ".postDetectionMessage(payload);}\n\t\t}\n\t}\n"
            )
        }
    }

    /** @suppress */
    object Factory {

        /**
         * Creates `ConfigToWebView` from the given overrides and native interface
         */
        fun create(
            fromInApp: Overrides,
            nativeInterface: JsBridge
        ): ConfigToWebView =
            ConfigToWebView(fromInApp, nativeInterface)
    }
}

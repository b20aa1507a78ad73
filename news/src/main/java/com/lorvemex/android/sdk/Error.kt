/*
 * Defines the SDK's closed set of failures. Each one is an Exception that carries a numeric code,
 * a formatted text, a camel-case label, a structured JSON payload and a set of category tags. Leaf
 * errors are built from plain values such as URLs, payloads or descriptions. Wrapper errors take
 * another Error, put its text inside their own between angle brackets, nest its JSON through
 * toJsonObject, add its tags to their own and pass it on as the exception cause. Nesting wrappers
 * therefore gives one message, one JSON tree and one merged tag set that describe the whole chain.
 * Cases with parameters use private constructors and companion create functions, while cases
 * without parameters are singleton objects.
 */
package com.lorvemex.android.sdk

import android.view.View
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The code is a numeric identifier, and the codes do not follow declaration order. The label is
 * the camel-case key written into JSON, and messageElement holds the structured parameters, or
 * JsonNull when a case has none. The cause is typed Error, so only SDK errors can be chained
 * through it. It is handed to Exception, so getCause and printed stack traces walk the chain.
 * Because the class is sealed, a when over Error that has no else branch must list every subclass,
 * and adding a case breaks such a when until the new case is covered.
 */
sealed class Error(
    val code: Int,
    override val message: String,
    val label: String,
    val messageElement: JsonElement,
    val tags: Set<Tag>,
    cause: Error?
) : Exception(message, cause) {
    /**
     * These helpers take the error as an argument, so subclass constructor arguments can read an
     * inner error while the outer object is still being built.
     */
    companion object {
        /**
         * Wrappers use this to put the inner error's full text, including any text nested inside
         * it, between angle brackets. The inner text goes in as a format argument, not as part of
         * the template, so a percent sign in it is printed as it stands.
         */
        fun messageOf(error: Error): String {
            return error.message
        }

        /**
         * Builds {"label": label, "message": messageElement}, and mapOf keeps that key order. The
         * "message" key holds the structured parameters, not the formatted text. The code and the
         * tags are left out. For a singleton such as LorvemexDisabled the result is
         * {"label":"lorvemexDisabled","message":null}. Wrappers call this on their inner error, so
         * a chain of three errors becomes three nested objects, each under an "underlyingError"
         * key.
         */
        fun toJsonObject(error: Error): JsonObject {
            return JsonObject(
                mapOf(Pair("label", JsonPrimitive(error.label)), Pair("message", error.messageElement))
            )
        }
    }

    /**
     * SerialName gives each constant its camel-case form when it is serialized with
     * kotlinx.serialization, so NativeAd is written as "nativeAd". Renaming a constant keeps its
     * serialized form as long as the annotation stays the same.
     */
    @Serializable
    enum class Tag {
        @SerialName("activationDeactivation")
        ActivationDeactivation,
        @SerialName("critical")
        Critical,
        @SerialName("detectionObserving")
        DetectionObserving,
        @SerialName("disabled")
        Disabled,
        @SerialName("download")
        Download,
        @SerialName("hook")
        Hook,
        @SerialName("input")
        Input,
        @SerialName("java")
        Java,
        @SerialName("metrics")
        Metrics,
        @SerialName("nativeAd")
        NativeAd,
        @SerialName("parsing")
        Parsing,
        @SerialName("upload")
        Upload,
        @SerialName("userInput")
        UserInput,
    }

    /**
     * Example: wrapping DownloadHTTPResponseNotOK.create("u", 404) with the URL "u" gives the text
     * "Config CDN Retrieval: retrieval of CDN config from <u> failed with error <Download: <u>
     * responded with failure code <404>>". The tags are {Input, Critical, Download}. The JSON is
     * {"label":"configCDNRetrieval","message":{"urlString":"u","underlyingError":{"label":"downloadHTTPResponseNotOK","message":{"urlString":"u","statusCode":404}}}}.
     * The inner error also becomes the Exception cause.
     */
    class ConfigCDNRetrieval private constructor(val urlString: String, val underlyingError: Error) : Error(90, "Config CDN Retrieval: retrieval of CDN config from <%1\$s> failed with error <%2\$s>".format(urlString, messageOf(underlyingError)), "configCDNRetrieval", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)), Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Input, Tag.Critical).union(underlyingError.tags), underlyingError) {
        companion object {
            /**
             * This and the other create functions are the only way to build these cases outside
             * the class, because every constructor here is private.
             */
            fun create(urlString: String, underlyingError: Error): ConfigCDNRetrieval {
                return ConfigCDNRetrieval(urlString, underlyingError)
            }
        }
    }

    /**
     * A leaf error with no cause. Its name is stored both in the text and under
     * "additionalConfigName". It differs from the alternative 2 case only in code, label and the
     * text suffix, so callers choose between them by which path failed.
     */
    class ConfigCDNResolutionMissingAdditionalConfig1 private constructor(val additionalConfigName: String) : Error(91, "Config CDN Resolution: missing additional config name <%1\$s>, alternative 1".format(additionalConfigName), "configCDNResolutionMissingAdditionalConfig1", JsonObject(mapOf(Pair("additionalConfigName", JsonPrimitive(additionalConfigName)))), setOf(Tag.Input, Tag.Critical), null) {
        companion object {
            fun create(additionalConfigName: String): ConfigCDNResolutionMissingAdditionalConfig1 {
                return ConfigCDNResolutionMissingAdditionalConfig1(additionalConfigName)
            }
        }
    }

    /**
     * This is the alternative 2 counterpart of code 91 and has the same single-field JSON shape.
     */
    class ConfigCDNResolutionMissingAdditionalConfig2 private constructor(val additionalConfigName: String) : Error(92, "Config CDN Resolution: missing additional config name <%1\$s>, alternative 2".format(additionalConfigName), "configCDNResolutionMissingAdditionalConfig2", JsonObject(mapOf(Pair("additionalConfigName", JsonPrimitive(additionalConfigName)))), setOf(Tag.Input, Tag.Critical), null) {
        companion object {
            fun create(additionalConfigName: String): ConfigCDNResolutionMissingAdditionalConfig2 {
                return ConfigCDNResolutionMissingAdditionalConfig2(additionalConfigName)
            }
        }
    }

    /**
     * A singleton object is created once, on first access. Exception records its stack trace at
     * construction, so every throw of this object shows the trace from that first access, not from
     * the throw site. The same holds for every object case below. This one is tagged Critical
     * only.
     */
    object ScanningScriptTemplateMissingUponCompilation : Error(107, "Scanning Script: template missing upon compilation", "scanningScriptTemplateMissingUponCompilation", JsonNull, setOf(Tag.Critical), null)

    /**
     * The constructor parameter is not a val, so the text is used only to fill the message and
     * JSON and is not kept as a property. localizedMessage can be null. In that case the text
     * shows "null" and JsonPrimitive of a null String gives JsonNull under
     * "underlyingErrorDescription".
     */
    class InitializationInterrupted private constructor(underlyingErrorDescription: String?) : Error(12, "Lorvemex SDK: initialization wait interrupted with error <%1\$s>".format(underlyingErrorDescription), "initializationInterrupted", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.ActivationDeactivation), null) {
        companion object {
            /**
             * Only the exception's text is kept. The InterruptedException itself is not attached,
             * because the cause slot accepts only Error.
             */
            fun create(exception: InterruptedException): InitializationInterrupted {
                return InitializationInterrupted(exception.localizedMessage)
            }
        }
    }

    /**
     * Along with ScanningTargetExcluded, ScanningNotAvailable, ScanningDisabled and
     * IntegrationDisabled, this singleton carries only the Disabled tag, so filtering on that tag
     * finds every "turned off" case at once.
     */
    object LorvemexDisabled : Error(6, "Lorvemex SDK: SDK is disabled", "lorvemexDisabled", JsonNull, setOf(Tag.Disabled), null)

    /**
     * Tagged ActivationDeactivation, like the other initialization-state singletons such as
     * LorvemexNotInitialized and LorvemexRepeatedInitialization, but each has its own code: 3, 5
     * and 4.
     */
    object LorvemexAlreadyInitialized : Error(3, "Lorvemex SDK: SDK is already initialized", "lorvemexAlreadyInitialized", JsonNull, setOf(Tag.ActivationDeactivation), null)

    object ScanningTargetExcluded : Error(11, "Scanning: scanning target is excluded from scanning", "scanningTargetExcluded", JsonNull, setOf(Tag.Disabled), null)

    object ScanningNotAvailable : Error(10, "Scanning: scanning is not available at the moment", "scanningNotAvailable", JsonNull, setOf(Tag.Disabled), null)

    /**
     * The text and the JSON treat missing rates differently. In the text, a rate is rounded to two
     * decimals through "%.2f", using the default locale's decimal separator, or shown as "None"
     * when null. In the JSON, the raw Double is written, or the Int -1 when null. Example: virtual
     * 0.8567 with a null device rate gives "virtual <0.86>, device <None>" and
     * {"deviceMemoryUsedRate":-1,"virtualMemoryUsedRate":0.8567}, with the device key first.
     */
    class ScanningDisabledDueToMemoryThreshold private constructor(val virtualMemoryUsedRate: Double?, val deviceMemoryUsedRate: Double?) : Error(9, "Scanning: scanning is disabled due to reaching memory usage threshold; virtual <%1\$s>, device <%2\$s>".format(virtualMemoryUsedRate?.let { "%.2f".format(it) } ?: "None", deviceMemoryUsedRate?.let { "%.2f".format(it) } ?: "None"), "scanningDisabledDueToMemoryThreshold", JsonObject(mapOf(Pair("deviceMemoryUsedRate", JsonPrimitive(deviceMemoryUsedRate ?: -1)), Pair("virtualMemoryUsedRate", JsonPrimitive(virtualMemoryUsedRate ?: -1)))), setOf(Tag.Disabled), null) {
        companion object {
            /**
             * Either rate may be null independently. Nothing is checked, so values outside 0 to 1
             * are formatted as they are.
             */
            fun create(virtualMemoryUsedRate: Double?, deviceMemoryUsedRate: Double?): ScanningDisabledDueToMemoryThreshold {
                return ScanningDisabledDueToMemoryThreshold(virtualMemoryUsedRate, deviceMemoryUsedRate)
            }
        }
    }

    /**
     * The plain scanning-off singleton, code 8. The memory-threshold case beside it (code 9) also
     * reports the measured rates.
     */
    object ScanningDisabled : Error(8, "Scanning: scanning is disabled", "scanningDisabled", JsonNull, setOf(Tag.Disabled), null)

    class ParserTransformEncode private constructor(val underlyingError: Error) : Error(0, "", "", JsonNull, setOf(), null) {
        companion object
    }

    class ParserTransformEncodeException private constructor(val underlyingErrorDescription: String) : Error(0, "", "", JsonNull, setOf(), null) {
        companion object
    }

    class ParserTransformDecode private constructor(val underlyingError: Error) : Error(0, "", "", JsonNull, setOf(), null) {
        companion object
    }

    class ParserTransformDecodeException private constructor(val underlyingErrorDescription: String) : Error(0, "", "", JsonNull, setOf(), null) {
        companion object
    }

    /**
     * The pattern and the exception description are copied verbatim into both the text and the
     * JSON, so a long pattern makes the message long as well. There is no cause, and the only tag
     * is Parsing.
     */
    class ParserRegexCreationFailedException private constructor(val pattern: String, val underlyingErrorDescription: String) : Error(59, "Decoding: creating regex from pattern <%1\$s> failed with exception <%2\$s>".format(pattern, underlyingErrorDescription), "parserRegexCreationFailedException", JsonObject(mapOf(Pair("pattern", JsonPrimitive(pattern)), Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(pattern: String, underlyingErrorDescription: String): ParserRegexCreationFailedException {
                return ParserRegexCreationFailedException(pattern, underlyingErrorDescription)
            }
        }
    }

    /**
     * A wrapper that adds Input and Parsing to the inner error's tags. Example: wrapping a
     * ParserDecodeSingleValueException gives {Input, Parsing}, because the inner error adds only
     * Parsing, which is already present.
     */
    class TimeIntervalDecodingFailed private constructor(val underlyingError: Error) : Error(60, "Decoding: time interval decoding failed with error <%1\$s>".format(messageOf(underlyingError)), "timeIntervalDecodingFailed", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Input, Tag.Parsing).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): TimeIntervalDecodingFailed {
                return TimeIntervalDecodingFailed(underlyingError)
            }
        }
    }

    /**
     * Same shape as code 60: the inner Error becomes the cause and the nested "underlyingError"
     * JSON.
     */
    class URLDecodingFailed private constructor(val underlyingError: Error) : Error(61, "Decoding: URL decoding failed with error <%1\$s>".format(messageOf(underlyingError)), "urlDecodingFailed", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Input, Tag.Parsing).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): URLDecodingFailed {
                return URLDecodingFailed(underlyingError)
            }
        }
    }

    /**
     * The "...Exception" cases take a description string instead of an Error. They therefore have
     * no cause, no nested JSON and no inherited tags. Their Error-taking partners chain the inner
     * error. Pick the variant by whether the failure arrived as a JVM exception's text or as an
     * SDK Error.
     */
    class URLDecodingFailedException private constructor(val underlyingErrorDescription: String) : Error(62, "Decoding: URL decoding failed with exception <%1\$s>".format(underlyingErrorDescription), "urlDecodingFailedException", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Input, Tag.Parsing), null) {
        companion object {
            fun create(underlyingErrorDescription: String): URLDecodingFailedException {
                return URLDecodingFailedException(underlyingErrorDescription)
            }
        }
    }

    /**
     * A wrapper tagged Input and Parsing plus the inner tags. The encoding counterpart, code 64,
     * has the same shape.
     */
    class PropertyIdDecodingFailed private constructor(val underlyingError: Error) : Error(63, "Property Id: propertyId decoding failed with error <%1\$s>".format(messageOf(underlyingError)), "propertyIdDecodingFailed", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Input, Tag.Parsing).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): PropertyIdDecodingFailed {
                return PropertyIdDecodingFailed(underlyingError)
            }
        }
    }

    /**
     * Same tags and JSON shape as the decoding case. Only the code, label and the word "encoding"
     * in the text differ.
     */
    class PropertyIdEncodingFailed private constructor(val underlyingError: Error) : Error(64, "Property Id: propertyId encoding failed with error <%1\$s>".format(messageOf(underlyingError)), "propertyIdEncodingFailed", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Input, Tag.Parsing).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): PropertyIdEncodingFailed {
                return PropertyIdEncodingFailed(underlyingError)
            }
        }
    }

    /**
     * This case's own tag is UserInput only, not Parsing. Parsing appears only if the inner error
     * carries it, for example when it wraps PropertyIdInvalidFormat. The input string is stored in
     * both the text and the JSON.
     */
    class PropertyIdCreationFromStringFailed private constructor(val string: String, val underlyingError: Error) : Error(65, "Property Id: propertyId creation from string <%1\$s> failed with error <%2\$s>".format(string, messageOf(underlyingError)), "propertyIdCreationFromStringFailed", JsonObject(mapOf(Pair("string", JsonPrimitive(string)), Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.UserInput).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(string: String, underlyingError: Error): PropertyIdCreationFromStringFailed {
                return PropertyIdCreationFromStringFailed(string, underlyingError)
            }
        }
    }

    /**
     * A leaf case tagged Parsing that keeps the rejected string verbatim. It is a natural inner
     * error for the creation and check wrappers.
     */
    class PropertyIdInvalidFormat private constructor(val string: String) : Error(66, "Property Id: invalid format <%1\$s>".format(string), "propertyIdInvalidFormat", JsonObject(mapOf(Pair("string", JsonPrimitive(string)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(string: String): PropertyIdInvalidFormat {
                return PropertyIdInvalidFormat(string)
            }
        }
    }

    /**
     * Like the creation-from-string wrapper, but its own tag is Parsing instead of UserInput.
     */
    class PropertyIdCheckFailed private constructor(val string: String, val underlyingError: Error) : Error(67, "Property Id: propertyId check for string <%1\$s> failed with error <%2\$s>".format(string, messageOf(underlyingError)), "propertyIdCheckFailed", JsonObject(mapOf(Pair("string", JsonPrimitive(string)), Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Parsing).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(string: String, underlyingError: Error): PropertyIdCheckFailed {
                return PropertyIdCheckFailed(string, underlyingError)
            }
        }
    }

    /**
     * The "WrongId" cases take only the payload and have no cause. Their "...Failed" partners also
     * wrap an Error. Both embed the whole payload in the text and under "payload", so a large
     * payload makes a large message.
     */
    class WerrorSubmissionFailedWrongId private constructor(val payload: String) : Error(68, "Werror: submission of werror with payload <%1\$s> failed, wrong id".format(payload), "werrorSubmissionFailedWrongId", JsonObject(mapOf(Pair("payload", JsonPrimitive(payload)))), setOf(Tag.Parsing, Tag.Critical, Tag.Metrics), null) {
        companion object {
            fun create(payload: String): WerrorSubmissionFailedWrongId {
                return WerrorSubmissionFailedWrongId(payload)
            }
        }
    }

    /**
     * Own tags Critical and Metrics, merged with the inner tags. The inner error is both the cause
     * and the nested JSON.
     */
    class WerrorSubmissionFailed private constructor(val payload: String, val underlyingError: Error) : Error(69, "Werror: submission of werror with payload <%1\$s> failed with error <%2\$s>".format(payload, messageOf(underlyingError)), "werrorSubmissionFailed", JsonObject(mapOf(Pair("payload", JsonPrimitive(payload)), Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Critical, Tag.Metrics).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(payload: String, underlyingError: Error): WerrorSubmissionFailed {
                return WerrorSubmissionFailed(payload, underlyingError)
            }
        }
    }

    /**
     * Tagged Critical and NativeAd, with no cause. The payload goes verbatim into the text and the
     * JSON.
     */
    class OneOffScanResultSubmissionFailedWrongId private constructor(val payload: String) : Error(70, "OneOff Scan Result: submission of one off scan result with payload <%1\$s> failed, wrong id".format(payload), "oneOffScanResultSubmissionFailedWrongId", JsonObject(mapOf(Pair("payload", JsonPrimitive(payload)))), setOf(Tag.Critical, Tag.NativeAd), null) {
        companion object {
            fun create(payload: String): OneOffScanResultSubmissionFailedWrongId {
                return OneOffScanResultSubmissionFailedWrongId(payload)
            }
        }
    }

    /**
     * The wrapping partner of code 70. It adds the inner error's tags to Critical and NativeAd.
     */
    class OneOffScanResultSubmissionFailed private constructor(val payload: String, val underlyingError: Error) : Error(71, "OneOff Scan Result: submission of one off scan result with payload <%1\$s> failed with error <%2\$s>".format(payload, messageOf(underlyingError)), "oneOffScanResultSubmissionFailed", JsonObject(mapOf(Pair("payload", JsonPrimitive(payload)), Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Critical, Tag.NativeAd).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(payload: String, underlyingError: Error): OneOffScanResultSubmissionFailed {
                return OneOffScanResultSubmissionFailed(payload, underlyingError)
            }
        }
    }

    /**
     * The three values may each be null and are handled differently. A null url becomes "" in the
     * text but JsonNull in the JSON. A null didCrash or priorityAtExit becomes "null" in the text
     * through toString on a nullable value, and JsonNull in the JSON. Example: (null, true, null)
     * gives "url <>, did crash <true>, priority at exit <null>". Only NativeAd is tagged, not
     * Critical.
     */
    class OneOffScanResultWebViewRenderProcessGone private constructor(val url: String?, val didCrash: Boolean?, val priorityAtExit: Int?) : Error(72, "OneOff Scan Result: WebView render process gone for url <%1\$s>, did crash <%2\$s>, priority at exit <%3\$s>".format(url ?: "", didCrash.toString(), priorityAtExit.toString()), "oneOffScanResultWebViewRenderProcessGone", JsonObject(mapOf(Pair("url", JsonPrimitive(url)), Pair("didCrash", JsonPrimitive(didCrash)), Pair("priorityAtExit", JsonPrimitive(priorityAtExit)))), setOf(Tag.NativeAd), null) {
        companion object {
            fun create(url: String?, didCrash: Boolean?, priorityAtExit: Int?): OneOffScanResultWebViewRenderProcessGone {
                return OneOffScanResultWebViewRenderProcessGone(url, didCrash, priorityAtExit)
            }
        }
    }

    /**
     * Tagged Critical and DetectionObserving. This is the no-cause counterpart of code 74.
     */
    class DetectionReportSubmissionFailedWrongId private constructor(val payload: String) : Error(73, "Detection Observing: submission of detection report <%1\$s> failed, wrong id".format(payload), "detectionReportSubmissionFailedWrongId", JsonObject(mapOf(Pair("payload", JsonPrimitive(payload)))), setOf(Tag.Critical, Tag.DetectionObserving), null) {
        companion object {
            fun create(payload: String): DetectionReportSubmissionFailedWrongId {
                return DetectionReportSubmissionFailedWrongId(payload)
            }
        }
    }

    /**
     * Unlike code 73, this wrapper adds only DetectionObserving as its own tag, so Critical
     * appears only if the inner error has it.
     */
    class DetectionReportSubmissionFailedWithError private constructor(val payload: String, val underlyingError: Error) : Error(74, "Detection Observing: submission of detection report <%1\$s> failed with error <%2\$s>".format(payload, messageOf(underlyingError)), "detectionReportSubmissionFailedWithError", JsonObject(mapOf(Pair("payload", JsonPrimitive(payload)), Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.DetectionObserving).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(payload: String, underlyingError: Error): DetectionReportSubmissionFailedWithError {
                return DetectionReportSubmissionFailedWithError(payload, underlyingError)
            }
        }
    }

    /**
     * Singleton for selecting a mode a second time. Like the other detection-observing singletons,
     * it has no parameters and uses JsonNull.
     */
    object DetectionObservingSelectingModeWhenModeAlreadySelected : Error(75, "Detection Observing: mode is already selected", "detectionObservingSelectingModeWhenModeAlreadySelected", JsonNull, setOf(Tag.DetectionObserving), null)

    /**
     * create accepts the View but keeps only view.toString(), so the error holds no reference to
     * the view. The text therefore depends on whatever that View's toString returns.
     */
    class DetectionObservingMarkingViewWhenDetectionMarkingIsNotEnabled private constructor(val viewDescription: String, val placeholderId: String) : Error(76, "Detection Observing: cannot mark view <%1\$s> with identifier <%2\$s>, detection observing is not enabled".format(viewDescription, placeholderId), "detectionObservingMarkingViewWhenDetectionMarkingIsNotEnabled", JsonObject(mapOf(Pair("viewDescription", JsonPrimitive(viewDescription)), Pair("placeholderId", JsonPrimitive(placeholderId)))), setOf(Tag.DetectionObserving), null) {
        companion object {
            /**
             * The View is turned into a string here, before the private constructor runs.
             */
            fun create(view: View, placeholderId: String): DetectionObservingMarkingViewWhenDetectionMarkingIsNotEnabled {
                return DetectionObservingMarkingViewWhenDetectionMarkingIsNotEnabled(view.toString(), placeholderId)
            }
        }
    }

    /**
     * The new identifier fills the second placeholder and the old one the third. In the JSON they
     * sit under "newPlaceholderId" and "oldPlaceholderId", so swapping the arguments to create
     * would silently swap them in both places.
     */
    class DetectionObservingMarkingViewForDetectionIdentifierAlreadyAssigned private constructor(val viewDescription: String, val newPlaceholderId: String, val oldPlaceholderId: String) : Error(77, "Detection Observing: cannot mark view <%1\$s> with identifier <%2\$s>, view already has identifier <%3\$s> assigned".format(viewDescription, newPlaceholderId, oldPlaceholderId), "detectionObservingMarkingViewForDetectionIdentifierAlreadyAssigned", JsonObject(mapOf(Pair("viewDescription", JsonPrimitive(viewDescription)), Pair("newPlaceholderId", JsonPrimitive(newPlaceholderId)), Pair("oldPlaceholderId", JsonPrimitive(oldPlaceholderId)))), setOf(Tag.DetectionObserving), null) {
        companion object {
            /**
             * Argument order is view, then new identifier, then old identifier, which matches the
             * constructor. Only the view's string form is kept.
             */
            fun create(view: View, newPlaceholderId: String, oldPlaceholderId: String): DetectionObservingMarkingViewForDetectionIdentifierAlreadyAssigned {
                return DetectionObservingMarkingViewForDetectionIdentifierAlreadyAssigned(view.toString(), newPlaceholderId, oldPlaceholderId)
            }
        }
    }

    /**
     * Codes 78, 79 and 80 are three separate singletons for store, remove-one and remove-many.
     * Callers choose one by which operation was attempted.
     */
    object DetectionObservingStoringReportWhenInModeWithNoSlotMatching : Error(78, "Detection Observing: cannot store report when mode with no matching selected", "detectionObservingStoringReportWhenInModeWithNoSlotMatching", JsonNull, setOf(Tag.DetectionObserving), null)

    object DetectionObservingRemovingReportWhenInModeWithNoSlotMatching : Error(79, "Detection Observing: cannot remove report when mode with no matching selected", "detectionObservingRemovingReportWhenInModeWithNoSlotMatching", JsonNull, setOf(Tag.DetectionObserving), null)

    object DetectionObservingRemovingReportsWhenInModeWithNoSlotMatching : Error(80, "Detection Observing: cannot remove reports when mode with no matching selected", "detectionObservingRemovingReportsWhenInModeWithNoSlotMatching", JsonNull, setOf(Tag.DetectionObserving), null)

    /**
     * Wrapper for a failed ad-type lookup. Codes 84 and 85 below are the specific leaf outcomes
     * that lookup can report.
     */
    class DetectionObservingGetAdType private constructor(val underlyingError: Error) : Error(81, "Detection Observing: failed to get ad type with error <%1\$s>".format(messageOf(underlyingError)), "detectionObservingGetAdType", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.DetectionObserving).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): DetectionObservingGetAdType {
                return DetectionObservingGetAdType(underlyingError)
            }
        }
    }

    /**
     * The list is formatted through its toString, so ["a","b"] appears as "<[a, b]>" in the text.
     * In the JSON it becomes a real array of string primitives. An empty or one-element list is
     * accepted as it is.
     */
    class DetectionObservingGetAdTypeMultipleNonEmptyValues private constructor(val values: List<String>) : Error(85, "Detection Observing: failed to get ad type, too many non-empty values <%1\$s>".format(values), "detectionObservingGetAdTypeMultipleNonEmptyValues", JsonObject(mapOf(Pair("values", JsonArray(values.map { JsonPrimitive(it) })))), setOf(Tag.DetectionObserving), null) {
        companion object {
            fun create(values: List<String>): DetectionObservingGetAdTypeMultipleNonEmptyValues {
                return DetectionObservingGetAdTypeMultipleNonEmptyValues(values)
            }
        }
    }

    /**
     * Singleton for the case where no value was found. Note that its code, 84, is lower than the
     * multiple-values case, 85, although it is declared after it.
     */
    object DetectionObservingGetAdTypeNoNonEmptyValues : Error(84, "Detection Observing: failed to get ad type, no non-empty values", "detectionObservingGetAdTypeNoNonEmptyValues", JsonNull, setOf(Tag.DetectionObserving), null)

    /**
     * Wrapper tagged Parsing and Critical plus the inner tags. Its text embeds the inner message
     * after "error generating".
     */
    class ConfigInWebViewGeneratingFailed private constructor(val underlyingError: Error) : Error(29, "InWebView Config: error generating <%1\$s>".format(messageOf(underlyingError)), "configInWebViewGeneratingFailed", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Parsing, Tag.Critical).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): ConfigInWebViewGeneratingFailed {
                return ConfigInWebViewGeneratingFailed(underlyingError)
            }
        }
    }

    /**
     * Own tags Hook and Critical, merged with the inner tags.
     */
    class HookW2 private constructor(val underlyingError: Error) : Error(38, "Hook: error w2 <%1\$s>".format(messageOf(underlyingError)), "hookW2", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Hook, Tag.Critical).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): HookW2 {
                return HookW2(underlyingError)
            }
        }
    }

    /**
     * Unlike HookW2, this case adds no tags of its own: it starts from an empty set and takes only
     * the inner error's tags. Example: wrapping Hook5 gives {Hook, Critical}, and wrapping an
     * error with no tags gives an empty set.
     */
    class HookW1 private constructor(val underlyingError: Error) : Error(37, "Hook: error w1 <%1\$s>".format(messageOf(underlyingError)), "hookW1", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf<Tag>().union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): HookW1 {
                return HookW1(underlyingError)
            }
        }
    }

    /**
     * A leaf case with only the task name, placed in the "Hook <name>" prefix and under
     * "taskName". Hook5 below has the same shape and differs only in code and label.
     */
    class Hook6 private constructor(val taskName: String) : Error(36, "Hook <%1\$s>: error 6".format(taskName), "hook6", JsonObject(mapOf(Pair("taskName", JsonPrimitive(taskName)))), setOf(Tag.Hook, Tag.Critical), null) {
        companion object {
            fun create(taskName: String): Hook6 {
                return Hook6(taskName)
            }
        }
    }

    class Hook5 private constructor(val taskName: String) : Error(35, "Hook <%1\$s>: error 5".format(taskName), "hook5", JsonObject(mapOf(Pair("taskName", JsonPrimitive(taskName)))), setOf(Tag.Hook, Tag.Critical), null) {
        companion object {
            fun create(taskName: String): Hook5 {
                return Hook5(taskName)
            }
        }
    }

    /**
     * Carries the task name plus a free-form description that goes verbatim into the text and
     * under "errorDescription".
     */
    class Hook4 private constructor(val taskName: String, val errorDescription: String) : Error(34, "Hook <%1\$s>: error 4 <%2\$s>".format(taskName, errorDescription), "hook4", JsonObject(mapOf(Pair("taskName", JsonPrimitive(taskName)), Pair("errorDescription", JsonPrimitive(errorDescription)))), setOf(Tag.Hook, Tag.Critical), null) {
        companion object {
            fun create(taskName: String, errorDescription: String): Hook4 {
                return Hook4(taskName, errorDescription)
            }
        }
    }

    /**
     * Hook1 and Hook0 have the same two-field shape (taskName, argument) and differ only in code
     * and label.
     */
    class Hook1 private constructor(val taskName: String, val argument: String) : Error(31, "Hook <%1\$s>: error 1 parameter <%2\$s>".format(taskName, argument), "hook1", JsonObject(mapOf(Pair("taskName", JsonPrimitive(taskName)), Pair("argument", JsonPrimitive(argument)))), setOf(Tag.Hook, Tag.Critical), null) {
        companion object {
            fun create(taskName: String, argument: String): Hook1 {
                return Hook1(taskName, argument)
            }
        }
    }

    class Hook0 private constructor(val taskName: String, val argument: String) : Error(30, "Hook <%1\$s>: error 0 parameter <%2\$s>".format(taskName, argument), "hook0", JsonObject(mapOf(Pair("taskName", JsonPrimitive(taskName)), Pair("argument", JsonPrimitive(argument)))), setOf(Tag.Hook, Tag.Critical), null) {
        companion object {
            fun create(taskName: String, argument: String): Hook0 {
                return Hook0(taskName, argument)
            }
        }
    }

    /**
     * Download family: each case is tagged Download only and has no cause. Failures from lower
     * down arrive as a description string rather than a chained Error.
     */
    class DownloadFailed private constructor(val urlString: String, val underlyingErrorDescription: String) : Error(94, "Download: retrieval from <%1\$s> failed with error <%2\$s>".format(urlString, underlyingErrorDescription), "downloadFailed", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)), Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Download), null) {
        companion object {
            fun create(urlString: String, underlyingErrorDescription: String): DownloadFailed {
                return DownloadFailed(urlString, underlyingErrorDescription)
            }
        }
    }

    /**
     * Reported when the source at urlString returned no data. It keeps only the URL.
     */
    class DownloadNoData private constructor(val urlString: String) : Error(95, "Download: <%1\$s> returned no data".format(urlString), "downloadNoData", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)))), setOf(Tag.Download), null) {
        companion object {
            fun create(urlString: String): DownloadNoData {
                return DownloadNoData(urlString)
            }
        }
    }

    /**
     * statusCode is turned into a string for the text but stored as a JSON number. Example: ("u",
     * 503) gives "responded with failure code <503>" and {"urlString":"u","statusCode":503}.
     */
    class DownloadHTTPResponseNotOK private constructor(val urlString: String, val statusCode: Int) : Error(96, "Download: <%1\$s> responded with failure code <%2\$s>".format(urlString, statusCode.toString()), "downloadHTTPResponseNotOK", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)), Pair("statusCode", JsonPrimitive(statusCode)))), setOf(Tag.Download), null) {
        companion object {
            fun create(urlString: String, statusCode: Int): DownloadHTTPResponseNotOK {
                return DownloadHTTPResponseNotOK(urlString, statusCode)
            }
        }
    }

    /**
     * Codes 98 and 99 name which object was null, the connection or the input stream, and both
     * keep only the URL.
     */
    class DownloadConnectionIsNull private constructor(val urlString: String) : Error(98, "Download: <%1\$s> connection is null".format(urlString), "downloadConnectionIsNull", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)))), setOf(Tag.Download), null) {
        companion object {
            fun create(urlString: String): DownloadConnectionIsNull {
                return DownloadConnectionIsNull(urlString)
            }
        }
    }

    class DownloadInputStreamIsNull private constructor(val urlString: String) : Error(99, "Download: <%1\$s> input stream is null".format(urlString), "downloadInputStreamIsNull", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)))), setOf(Tag.Download), null) {
        companion object {
            fun create(urlString: String): DownloadInputStreamIsNull {
                return DownloadInputStreamIsNull(urlString)
            }
        }
    }

    /**
     * Wrapper for a failed script retrieval. Example: wrapping DownloadNoData.create("u") gives
     * tags {Input, Critical, Download}, and the text nests "Download: <u> returned no data" inside
     * the outer brackets.
     */
    class ScanningScript private constructor(val urlString: String, val underlyingError: Error) : Error(93, "Scanning Script: retrieval from <%1\$s> failed with error <%2\$s>".format(urlString, messageOf(underlyingError)), "scanningScript", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)), Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Input, Tag.Critical).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(urlString: String, underlyingError: Error): ScanningScript {
                return ScanningScript(urlString, underlyingError)
            }
        }
    }

    /**
     * The Upload family mirrors the Download family: each case is tagged Upload only and has no
     * cause.
     */
    class UploadFailed private constructor(val urlString: String, val underlyingErrorDescription: String) : Error(100, "Upload: <%1\$s> failed with error: <%2\$s>".format(urlString, underlyingErrorDescription), "uploadFailed", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)), Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Upload), null) {
        companion object {
            fun create(urlString: String, underlyingErrorDescription: String): UploadFailed {
                return UploadFailed(urlString, underlyingErrorDescription)
            }
        }
    }

    /**
     * Records the connection's class name when it is not the expected type. That name is read with
     * Class.name, so it is fully qualified.
     */
    class UploadConnectionUnexpectedType private constructor(val urlString: String, val connectionTypeName: String) : Error(106, "Upload: while uploading to URL <%1\$s>, unexpected connection type name <%2\$s>".format(urlString, connectionTypeName), "uploadConnectionUnexpectedType", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)), Pair("connectionTypeName", JsonPrimitive(connectionTypeName)))), setOf(Tag.Upload), null) {
        companion object {
            /**
             * Note the argument order: class first, then URL. This is the reverse of the
             * constructor, which takes the URL first.
             */
            fun create(connectionClass: Class<*>, urlString: String): UploadConnectionUnexpectedType {
                return UploadConnectionUnexpectedType(urlString, connectionClass.name)
            }
        }
    }

    /**
     * Codes 103, 104 and 105 say which object was null: the connection, the output stream or the
     * input stream.
     */
    class UploadConnectionIsNull private constructor(val urlString: String) : Error(103, "Upload: <%1\$s> connection is null".format(urlString), "uploadConnectionIsNull", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)))), setOf(Tag.Upload), null) {
        companion object {
            fun create(urlString: String): UploadConnectionIsNull {
                return UploadConnectionIsNull(urlString)
            }
        }
    }

    class UploadInputStreamIsNull private constructor(val urlString: String) : Error(105, "Upload: <%1\$s> input stream is null".format(urlString), "uploadInputStreamIsNull", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)))), setOf(Tag.Upload), null) {
        companion object {
            fun create(urlString: String): UploadInputStreamIsNull {
                return UploadInputStreamIsNull(urlString)
            }
        }
    }

    class UploadOutputStreamIsNull private constructor(val urlString: String) : Error(104, "Upload: <%1\$s> output stream is null".format(urlString), "uploadOutputStreamIsNull", JsonObject(mapOf(Pair("urlString", JsonPrimitive(urlString)))), setOf(Tag.Upload), null) {
        companion object {
            fun create(urlString: String): UploadOutputStreamIsNull {
                return UploadOutputStreamIsNull(urlString)
            }
        }
    }

    /**
     * Integration-off singleton, tagged Disabled only.
     */
    object IntegrationDisabled : Error(7, "Integration: integration is disabled", "integrationDisabled", JsonNull, setOf(Tag.Disabled), null)

    /**
     * Built from an UnsatisfiedLinkError, which the JVM throws when a native library or method
     * cannot be linked. Only its localizedMessage is kept, and a null message shows as "null" in
     * the text and JsonNull in the JSON.
     */
    class RuntimeInitializationLoadFailed private constructor(underlyingErrorDescription: String?) : Error(16, "Runtime: integration load failed with error <%1\$s>".format(underlyingErrorDescription), "runtimeInitializationLoadFailed", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.ActivationDeactivation, Tag.Critical), null) {
        companion object {
            fun create(unsatisfiedLinkException: UnsatisfiedLinkError): RuntimeInitializationLoadFailed {
                return RuntimeInitializationLoadFailed(unsatisfiedLinkException.localizedMessage)
            }
        }
    }

    /**
     * The message is stored in the JSON under the key "underlyingErrorDescription", not under the
     * property's own name, integrationErrorMessage.
     */
    class RuntimeInitializationFailedWithErrorMessage private constructor(val integrationErrorMessage: String) : Error(15, "Runtime: integration failed with error <%1\$s>".format(integrationErrorMessage), "runtimeInitializationFailedWithErrorMessage", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(integrationErrorMessage)))), setOf(Tag.ActivationDeactivation, Tag.Critical), null) {
        companion object {
            fun create(integrationErrorMessage: String): RuntimeInitializationFailedWithErrorMessage {
                return RuntimeInitializationFailedWithErrorMessage(integrationErrorMessage)
            }
        }
    }

    /**
     * Used when initialization fails without a message. Code 15 above carries the message when
     * there is one.
     */
    object RuntimeInitializationFailedUnspecified : Error(14, "Runtime: integration failed without error specified", "runtimeInitializationFailedUnspecified", JsonNull, setOf(Tag.ActivationDeactivation, Tag.Critical), null)

    /**
     * Tagged ActivationDeactivation but, unlike codes 14 to 16, not Critical.
     */
    object RuntimeAlreadyInitialized : Error(13, "Runtime: runtime already initialized", "runtimeAlreadyInitialized", JsonNull, setOf(Tag.ActivationDeactivation), null)

    /**
     * Codes 40 to 45 come in pairs: the "...Exception" case takes a description string, and its
     * partner wraps an SDK Error and inherits its tags.
     */
    class ParserDecodingJSONDataException private constructor(val underlyingErrorDescription: String) : Error(41, "Decoding: JSON data exception <%1\$s>".format(underlyingErrorDescription), "parserDecodingJSONDataException", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(underlyingErrorDescription: String): ParserDecodingJSONDataException {
                return ParserDecodingJSONDataException(underlyingErrorDescription)
            }
        }
    }

    /**
     * Decoding-side wrapper tagged Parsing plus the inner tags, with the inner error as cause.
     */
    class ParserDecodingJSONData private constructor(val underlyingError: Error) : Error(40, "Decoding: JSON data error <%1\$s>".format(messageOf(underlyingError)), "parserDecodingJSONData", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Parsing).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): ParserDecodingJSONData {
                return ParserDecodingJSONData(underlyingError)
            }
        }
    }

    /**
     * Description-only encoding case. Codes 43 and 45 differ only in code, label and whether the
     * text says "JSON data" or "JSON".
     */
    class ParserEncodingJSONException private constructor(val underlyingErrorDescription: String) : Error(45, "Encoding: JSON exception <%1\$s>".format(underlyingErrorDescription), "parserEncodingJSONException", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(underlyingErrorDescription: String): ParserEncodingJSONException {
                return ParserEncodingJSONException(underlyingErrorDescription)
            }
        }
    }

    class ParserEncodingJSONDataException private constructor(val underlyingErrorDescription: String) : Error(43, "Encoding: JSON data exception <%1\$s>".format(underlyingErrorDescription), "parserEncodingJSONDataException", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(underlyingErrorDescription: String): ParserEncodingJSONDataException {
                return ParserEncodingJSONDataException(underlyingErrorDescription)
            }
        }
    }

    /**
     * Encoding-side wrappers: code 42 for JSON data and code 44 for JSON. Both have the same tags
     * and shape.
     */
    class ParserEncodingJSONData private constructor(val underlyingError: Error) : Error(42, "Encoding: JSON data error <%1\$s>".format(messageOf(underlyingError)), "parserEncodingJSONData", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Parsing).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): ParserEncodingJSONData {
                return ParserEncodingJSONData(underlyingError)
            }
        }
    }

    class ParserEncodingJSON private constructor(val underlyingError: Error) : Error(44, "Encoding: JSON error <%1\$s>".format(messageOf(underlyingError)), "parserEncodingJSON", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Parsing).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): ParserEncodingJSON {
                return ParserEncodingJSON(underlyingError)
            }
        }
    }

    /**
     * The single-value group, codes 50 to 53, repeats the pair pattern for encode and decode. The
     * odd codes take a description and the even codes wrap an Error.
     */
    class ParserEncodeSingleValueException private constructor(val underlyingErrorDescription: String) : Error(53, "Encoding: exception with single value <%1\$s>".format(underlyingErrorDescription), "parserEncodeSingleValueException", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(underlyingErrorDescription: String): ParserEncodeSingleValueException {
                return ParserEncodeSingleValueException(underlyingErrorDescription)
            }
        }
    }

    class ParserEncodeSingleValue private constructor(val underlyingError: Error) : Error(52, "Encoding: error with single value <%1\$s>".format(messageOf(underlyingError)), "parserEncodeSingleValue", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Parsing).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): ParserEncodeSingleValue {
                return ParserEncodeSingleValue(underlyingError)
            }
        }
    }

    class ParserDecodeSingleValueException private constructor(val underlyingErrorDescription: String) : Error(51, "Decoding: exception with single value <%1\$s>".format(underlyingErrorDescription), "parserDecodeSingleValueException", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(underlyingErrorDescription: String): ParserDecodeSingleValueException {
                return ParserDecodeSingleValueException(underlyingErrorDescription)
            }
        }
    }

    /**
     * The decode wrapper chains the inner error as its cause and nests it under "underlyingError".
     */
    class ParserDecodeSingleValue private constructor(val underlyingError: Error) : Error(50, "Decoding: error with single value <%1\$s>".format(messageOf(underlyingError)), "parserDecodeSingleValue", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Parsing).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): ParserDecodeSingleValue {
                return ParserDecodeSingleValue(underlyingError)
            }
        }
    }

    /**
     * Keeps the source string and the converter's message verbatim, so a large input string ends
     * up in full in both the text and the JSON.
     */
    class ParserStringToUTF8DataFailed private constructor(val string: String, val underlyingErrorMessage: String) : Error(58, "Transform: converting string <%1\$s> to UTF8 data failed with error <%2\$s>".format(string, underlyingErrorMessage), "parserUTF8ToDataFailed", JsonObject(mapOf(Pair("string", JsonPrimitive(string)), Pair("underlyingErrorMessage", JsonPrimitive(underlyingErrorMessage)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(string: String, underlyingErrorMessage: String): ParserStringToUTF8DataFailed {
                return ParserStringToUTF8DataFailed(string, underlyingErrorMessage)
            }
        }
    }

    /**
     * The data is recorded as a base64 string, keeping the failing bytes in a printable form for
     * the text and the JSON.
     */
    class ParserDataToUTF8StringFailed private constructor(val base64EncodedString: String, val underlyingErrorDescription: String) : Error(57, "Transform: converting data <%1\$s> to utf8 string failed with error <%2\$s>".format(base64EncodedString, underlyingErrorDescription), "parserDataToUTF8StringFailed", JsonObject(mapOf(Pair("base64EncodedString", JsonPrimitive(base64EncodedString)), Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(base64EncodedString: String, underlyingErrorDescription: String): ParserDataToUTF8StringFailed {
                return ParserDataToUTF8StringFailed(base64EncodedString, underlyingErrorDescription)
            }
        }
    }

    /**
     * Codes 55 and 56 are description-only base64 encoding failures. They differ in whether the
     * target was data or a string.
     */
    class ParserDataToBase64DataFailed private constructor(val underlyingErrorDescription: String) : Error(56, "Transform: converting data to base64 data failed with exception <%1\$s>".format(underlyingErrorDescription), "parserDataToBase64DataFailed", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(underlyingErrorDescription: String): ParserDataToBase64DataFailed {
                return ParserDataToBase64DataFailed(underlyingErrorDescription)
            }
        }
    }

    class ParserDataToBase64StringFailed private constructor(val underlyingErrorDescription: String) : Error(55, "Transform: converting data to base64 string failed with exception <%1\$s>".format(underlyingErrorDescription), "parserDataToBase64StringFailed", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(underlyingErrorDescription: String): ParserDataToBase64StringFailed {
                return ParserDataToBase64StringFailed(underlyingErrorDescription)
            }
        }
    }

    /**
     * Keeps only the base64 input that could not be decoded. There is no description and no cause.
     */
    class ParserBase64StringToDataFailed private constructor(val base64EncodedString: String) : Error(54, "Transform: converting base64 string <%1\$s> to data failed".format(base64EncodedString), "parserBase64StringToDataFailed", JsonObject(mapOf(Pair("base64EncodedString", JsonPrimitive(base64EncodedString)))), setOf(Tag.Parsing), null) {
        companion object {
            fun create(base64EncodedString: String): ParserBase64StringToDataFailed {
                return ParserBase64StringToDataFailed(base64EncodedString)
            }
        }
    }

    /**
     * Codes 5 and 4 are the not-initialized and repeated-initialization singletons, both tagged
     * ActivationDeactivation.
     */
    object LorvemexNotInitialized : Error(5, "Lorvemex SDK: SDK is not initialized", "lorvemexNotInitialized", JsonNull, setOf(Tag.ActivationDeactivation), null)

    object LorvemexRepeatedInitialization : Error(4, "Lorvemex SDK: repeated attempt of initialization", "lorvemexRepeatedInitialization", JsonNull, setOf(Tag.ActivationDeactivation), null)

    // The message template gets one placeholder per underlying error, filled with their messages
    class Update private constructor(val underlyingErrors: List<Error>) : Error(130, ("Update: failed with errors" + underlyingErrors.mapIndexed { index, it ->
        " <%" + (index + 1).toString() + "\$s>"
    }.joinToString("")).format(*underlyingErrors.map { messageOf(it) }.toTypedArray()), "update", JsonObject(mapOf(Pair("underlyingErrors", JsonArray(underlyingErrors.map { toJsonObject(it) })))), underlyingErrors.fold(setOf(Tag.Critical)) { set, error -> set.union(error.tags) }, underlyingErrors.firstOrNull()) {
        // Example for Update: two inner errors build the template "Update: failed with errors
        // <%1$s> <%2$s>", and the tags are Critical together with both inner tag sets. Only the
        // first inner error becomes the Exception cause, while all of them appear in the JSON
        // array. With an empty list, the text is just "Update: failed with errors", the tags are
        // {Critical}, the cause is null and "underlyingErrors" is [].
        companion object {
            /**
             * The list is used as given: order sets the placeholder numbering and the array order,
             * and duplicates are repeated in both.
             */
            fun create(underlyingErrors: List<Error>) : Update {
                return Update(underlyingErrors)
            }
        }
    }

    /**
     * Wrapper tagged NativeAd and Critical plus the inner tags. Unlike Update, it takes exactly
     * one inner error.
     */
    class TimedUpdate private constructor(val underlyingError: Error) : Error(131, "Timed Update: error <%1\$s>".format(messageOf(underlyingError)), "timedUpdate", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.NativeAd, Tag.Critical).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error) : TimedUpdate {
                return TimedUpdate(underlyingError)
            }
        }
    }

    /**
     * The fallback for any Throwable that is not an SDK Error. Only its text is kept, and a null
     * localizedMessage becomes "None". The Throwable itself is not chained, and the only tag is
     * Java.
     */
    class Unexpected private constructor(val underlyingErrorDescription: String) : Error(133, "Lorvemex SDK: unexpected error <%1\$s>".format(underlyingErrorDescription), "unexpected", JsonObject(mapOf(Pair("underlyingErrorDescription", JsonPrimitive(underlyingErrorDescription)))), setOf(Tag.Java), null) {
        companion object {
            fun create(underlyingException: Throwable): Unexpected {
                return Unexpected(underlyingException.localizedMessage ?: "None")
            }
        }
    }

    /**
     * The text order and the JSON order differ. The text shows valueText, valueClassName,
     * className, context, while the JSON keys a, b, c, d hold valueText, className, context,
     * valueClassName. valueClassName is not a val, so it is not kept as a property. Each native-ad
     * case from here on is tagged NativeAd and Critical and has no cause.
     */
    class SubmitNativeAdOT private constructor(val valueText: String, val className: String, val context: String, valueClassName: String) : Error(112, "Native Ad: OT error <%1\$s> <%2\$s> <%3\$s> <%4\$s>".format(valueText, valueClassName, className, context), "submitNativeAdOT", JsonObject(mapOf(Pair("a", JsonPrimitive(valueText)), Pair("b", JsonPrimitive(className)), Pair("c", JsonPrimitive(context)), Pair("d", JsonPrimitive(valueClassName)))), setOf(Tag.NativeAd, Tag.Critical), null) {
        companion object {
            /**
             * value.toString() fills valueText and value.javaClass.name fills valueClassName, so
             * the runtime class of value is recorded next to the declared type passed in.
             */
            fun create(type: Class<*>, value: Any, context: String): SubmitNativeAdOT {
                return SubmitNativeAdOT(value.toString(), type.name, context, value.javaClass.name)
            }
        }
    }

    /**
     * Both classes are recorded by Class.name, which is fully qualified, in the text and under
     * keys a and b.
     */
    class SubmitNativeAdUC private constructor(val className: String, val otherClassName: String) : Error(111, "Native Ad: UC error <%1\$s> <%2\$s>".format(className, otherClassName), "submitNativeAdUC", JsonObject(mapOf(Pair("a", JsonPrimitive(className)), Pair("b", JsonPrimitive(otherClassName)))), setOf(Tag.NativeAd, Tag.Critical), null) {
        companion object {
            fun create(type: Class<*>, otherType: Class<*>): SubmitNativeAdUC {
                return SubmitNativeAdUC(type.name, otherType.name)
            }
        }
    }

    /**
     * A single free-form detail, placed in the text and under key "a".
     */
    class SubmitNativeAdGC private constructor(val detail: String) : Error(110, "Native Ad: GC error <%1\$s>".format(detail), "submitNativeAdGC", JsonObject(mapOf(Pair("a", JsonPrimitive(detail)))), setOf(Tag.NativeAd, Tag.Critical), null) {
        companion object {
            fun create(detail: String): SubmitNativeAdGC {
                return SubmitNativeAdGC(detail)
            }
        }
    }

    /**
     * Text order and JSON keys a, b, c both follow className, valueText, context.
     */
    class SubmitNativeAdMC private constructor(val className: String, val valueText: String, val context: String) : Error(123, "Native Ad: MC error <%1\$s> <%2\$s> <%3\$s>".format(className, valueText, context), "submitNativeAdMC", JsonObject(mapOf(Pair("a", JsonPrimitive(className)), Pair("b", JsonPrimitive(valueText)), Pair("c", JsonPrimitive(context)))), setOf(Tag.NativeAd, Tag.Critical), null) {
        companion object {
            fun create(type: Class<*>, valueText: String, context: String): SubmitNativeAdMC {
                return SubmitNativeAdMC(type.name, valueText, context)
            }
        }
    }

    /**
     * Holds six fields under keys a to f in declaration order. The two runtime class names are
     * constructor parameters only, not properties.
     */
    class SubmitNativeAdIOT private constructor(val className: String, val valueText: String, val marker: String, val otherValueText: String, valueClassName: String, otherClassName: String) : Error(127, "Native Ad: OT error <%1\$s> <%2\$s> <%3\$s> <%4\$s> <%5\$s> <%6\$s>".format(className, valueText, marker, otherValueText, valueClassName, otherClassName), "submitNativeAdIOT", JsonObject(mapOf(Pair("a", JsonPrimitive(className)), Pair("b", JsonPrimitive(valueText)), Pair("c", JsonPrimitive(marker)), Pair("d", JsonPrimitive(otherValueText)), Pair("e", JsonPrimitive(valueClassName)), Pair("f", JsonPrimitive(otherClassName)))), setOf(Tag.NativeAd, Tag.Critical), null) {
        companion object {
            /**
             * The marker argument is always the same fixed literal, so every instance made through
             * create has an identical "c" value. value and other are each recorded by both
             * toString and runtime class name.
             */
            fun create(type: Class<*>, value: Any, other: Any): SubmitNativeAdIOT {
                return SubmitNativeAdIOT(type.name, value.toString(), "GURIM", other.toString(), value.javaClass.name, other.javaClass.name)
            }
        }
    }

    /**
     * Five fields under keys a to e. create again supplies the same fixed literal as the marker in
     * the "c" slot.
     */
    class SubmitNativeAdIMC private constructor(val className: String, val valueText: String, val marker: String, val detail: String, valueClassName: String) : Error(126, "Native Ad: IMC error <%1\$s> <%2\$s> <%3\$s> <%4\$s> <%5\$s>".format(className, valueText, marker, detail, valueClassName), "submitNativeAdIMC", JsonObject(mapOf(Pair("a", JsonPrimitive(className)), Pair("b", JsonPrimitive(valueText)), Pair("c", JsonPrimitive(marker)), Pair("d", JsonPrimitive(detail)), Pair("e", JsonPrimitive(valueClassName)))), setOf(Tag.NativeAd, Tag.Critical), null) {
        companion object {
            fun create(type: Class<*>, value: Any, detail: String): SubmitNativeAdIMC {
                return SubmitNativeAdIMC(type.name, value.toString(), "GURIM", detail, value.javaClass.name)
            }
        }
    }

    /**
     * Four fields under keys a to d, with the same fixed marker in "c". The runtime class name of
     * value goes last.
     */
    class SubmitNativeAdIMS private constructor(val className: String, val valueText: String, val marker: String, valueClassName: String) : Error(125, "Native Ad: IMS error <%1\$s> <%2\$s> <%3\$s> <%4\$s>".format(className, valueText, marker, valueClassName), "submitNativeAdIMS", JsonObject(mapOf(Pair("a", JsonPrimitive(className)), Pair("b", JsonPrimitive(valueText)), Pair("c", JsonPrimitive(marker)), Pair("d", JsonPrimitive(valueClassName)))), setOf(Tag.NativeAd, Tag.Critical), null) {
        companion object {
            fun create(type: Class<*>, value: Any): SubmitNativeAdIMS {
                return SubmitNativeAdIMS(type.name, value.toString(), "GURIM", value.javaClass.name)
            }
        }
    }

    /**
     * Same shape as the OT case, but the text and the JSON share one order: className, valueText,
     * context, valueClassName.
     */
    class SubmitNativeAdILM private constructor(val className: String, val valueText: String, val context: String, valueClassName: String) : Error(124, "Native Ad: ILM error <%1\$s> <%2\$s> <%3\$s> <%4\$s>".format(className, valueText, context, valueClassName), "submitNativeAdILM", JsonObject(mapOf(Pair("a", JsonPrimitive(className)), Pair("b", JsonPrimitive(valueText)), Pair("c", JsonPrimitive(context)), Pair("d", JsonPrimitive(valueClassName)))), setOf(Tag.NativeAd, Tag.Critical), null) {
        companion object {
            fun create(type: Class<*>, value: Any, context: String): SubmitNativeAdILM {
                return SubmitNativeAdILM(type.name, value.toString(), context, value.javaClass.name)
            }
        }
    }

    /**
     * A single free-form detail under key "a", like the GC case.
     */
    class SubmitNativeAdLM private constructor(val detail: String) : Error(120, "Native Ad: LM error <%1\$s>".format(detail), "submitNativeAdLM", JsonObject(mapOf(Pair("a", JsonPrimitive(detail)))), setOf(Tag.NativeAd, Tag.Critical), null) {
        companion object {
            fun create(detail: String): SubmitNativeAdLM {
                return SubmitNativeAdLM(detail)
            }
        }
    }

    /**
     * The text uses type.toString() but the JSON stores type.name. For String::class.java, the
     * text shows "class java.lang.String" and the JSON shows "java.lang.String". typeDescription
     * is not a val and appears only in the text.
     */
    class SubmitNativeAdMM private constructor(val className: String, val valueText: String, typeDescription: String) : Error(121, "Native Ad: MM error <%1\$s> <%2\$s>".format(typeDescription, valueText), "submitNativeAdMM", JsonObject(mapOf(Pair("a", JsonPrimitive(className)), Pair("b", JsonPrimitive(valueText)))), setOf(Tag.NativeAd, Tag.Critical), null) {
        companion object {
            fun create(type: Class<*>, valueText: String): SubmitNativeAdMM {
                return SubmitNativeAdMM(type.name, valueText, type.toString())
            }
        }
    }

    /**
     * Same layout as the MM case, with its own code, 122, and label.
     */
    class SubmitNativeAdMS private constructor(val className: String, val valueText: String, typeDescription: String) : Error(122, "Native Ad: MS error <%1\$s> <%2\$s>".format(typeDescription, valueText), "submitNativeAdMS", JsonObject(mapOf(Pair("a", JsonPrimitive(className)), Pair("b", JsonPrimitive(valueText)))), setOf(Tag.NativeAd, Tag.Critical), null) {
        companion object {
            fun create(type: Class<*>, valueText: String): SubmitNativeAdMS {
                return SubmitNativeAdMS(type.name, valueText, type.toString())
            }
        }
    }

    /**
     * Wrapper tagged NativeAd and Critical plus the inner tags, with the inner error as cause.
     */
    class SubmitNativeAdData private constructor(val underlyingError: Error) : Error(128, "Native Ad Data: error <%1\$s>".format(messageOf(underlyingError)), "submitNativeAdData", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.NativeAd, Tag.Critical).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): SubmitNativeAdData {
                return SubmitNativeAdData(underlyingError)
            }
        }
    }

    /**
     * Singleton with no parameters, tagged NativeAd and Critical.
     */
    object SubmitNativeAdDataApplicationContextNotAvailable : Error(129, "Native Ad Data: Application Context not available", "submitNativeAdDataApplicationContextNotAvailable", JsonNull, setOf(Tag.NativeAd, Tag.Critical), null)

    /**
     * The report-generation wrappers, codes 86 to 89, all include Metrics. This one also adds
     * ActivationDeactivation, so the tags show the failure happened during initialization.
     */
    class ReportUponInitGenerationFailed private constructor(val underlyingError: Error) : Error(86, "Report: generation of Upon Init report failed <%1\$s>".format(messageOf(underlyingError)), "reportUponInitGenerationFailed", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.ActivationDeactivation, Tag.Metrics).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): ReportUponInitGenerationFailed {
                return ReportUponInitGenerationFailed(underlyingError)
            }
        }
    }

    /**
     * Its own tag is Metrics only. All other tags come from the inner error.
     */
    class ReportUpdatedGenerationFailed private constructor(val underlyingError: Error) : Error(87, "Report: generation of Updated report failed <%1\$s>".format(messageOf(underlyingError)), "reportUpdatedGenerationFailed", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Metrics).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): ReportUpdatedGenerationFailed {
                return ReportUpdatedGenerationFailed(underlyingError)
            }
        }
    }

    /**
     * Same shape as code 87, with only the code, label and the report name in the text changed.
     */
    class ReportForAdEnvironmentGenerationFailed private constructor(val underlyingError: Error) : Error(88, "Report: generation of Ad Environment report failed <%1\$s>".format(messageOf(underlyingError)), "reportForAdEnvironmentGenerationFailed", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Metrics).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): ReportForAdEnvironmentGenerationFailed {
                return ReportForAdEnvironmentGenerationFailed(underlyingError)
            }
        }
    }

    /**
     * Adds both Metrics and DetectionObserving to the inner tags, so this failure matches filters
     * for either category.
     */
    class ReportForDetectionCallbackGenerationFailed private constructor(val underlyingError: Error) : Error(89, "Report: generation of Detection Callback report failed <%1\$s>".format(messageOf(underlyingError)), "reportForDetectionCallbackGenerationFailed", JsonObject(mapOf(Pair("underlyingError", toJsonObject(underlyingError)))), setOf(Tag.Metrics, Tag.DetectionObserving).union(underlyingError.tags), underlyingError) {
        companion object {
            fun create(underlyingError: Error): ReportForDetectionCallbackGenerationFailed {
                return ReportForDetectionCallbackGenerationFailed(underlyingError)
            }
        }
    }
}

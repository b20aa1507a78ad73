/*
 * Resolves a device's effective SDK settings from a config document that has one common Settings
 * block, optional named additional configs, and weighted distributions that refer to those configs
 * by name. resolve first checks that every name used in the distributions exists, then picks one
 * entry from each distribution using the device rate. It keeps the picks whose filter matches the
 * runtime environment and layers their settings over the common block through Settings.merge. The
 * nested classes are the serializable shapes of that document, with JSON keys given by their
 * SerialName annotations.
 */
package com.lorvemex.android.sdk

import java.net.URL
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Each inner list of additionalConfigsDistributions is one independent distribution, and entry
 * names in it are keys into additionalConfigs; common is the base that every resolution starts
 * from.
 */
@Serializable
class ConfigCDN(
    val common: Settings,
    val additionalConfigsDistributions: List<List<AdditionalConfigsDistributionEntry>>? = null,
    val additionalConfigs: Map<String, AdditionalConfig>? = null
) {
    /**
     * Returns Failure for a name that additionalConfigs lacks, otherwise Success with the merged
     * settings, the last non-null property id from the chosen configs, and the chosen names in
     * distribution order.
     */
    fun resolve(deviceRate: Double, runtimeEnvironment: Environment): Result<Resolved, Error> {
        // With no distributions the result is just common, with a null property id and an empty
        // selection list.
        val resolvedAdditionalConfigs = additionalConfigsDistributions ?: emptyList()
        val resolvedAdditionalConfigsNames = additionalConfigs?.keys ?: emptySet()
        // Every named entry is checked, not only the one that gets picked, so one bad name fails
        // resolution on every device; unnamed entries are skipped because they never refer to a
        // config.
        additionalConfigsDistributions?.flatten()?.forEach {
            val name = it.name ?: return@forEach
            if (!resolvedAdditionalConfigsNames.contains(name)) {
                return Result.Failure(Error.ConfigCDNResolutionMissingAdditionalConfig1.create(name))
            }
        }

        // Picks one entry per distribution by cumulative weight, falling back to the last entry.
        val configFilters = resolvedAdditionalConfigs.mapNotNull { distribution ->
            var distributionTotalWeight = 0.0
            // Weights are relative, so they need not sum to 1; the total scales deviceRate into
            // the same range as the running sums.
            for (entry in distribution) {
                distributionTotalWeight += entry.weight
            }
            var distributionCurrentWeight = 0.0
            var entryToUse: AdditionalConfigsDistributionEntry? = null
            // Example: weights 1 and 3 give a total of 4; deviceRate 0.5 gives a ratio of 2, which
            // fails 2 < 1 but passes 2 < 4, so the second entry is picked; deviceRate 0.2 gives
            // 0.8 < 1 and picks the first.
            val distributionRatio = distributionTotalWeight * deviceRate
            for (entry in distribution) {
                distributionCurrentWeight += entry.weight
                if (distributionRatio < distributionCurrentWeight) {
                    entryToUse = entry
                    break
                }
            }
            // Reached when the ratio is at or above the total, for example deviceRate 1.0 or all
            // weights zero (0 < 0 is false); an empty distribution yields null here and is
            // dropped.
            if (entryToUse == null) {
                entryToUse = distribution.lastOrNull()
            }
            // Picking an unnamed entry means this distribution adds no config, so an unnamed entry
            // with some weight works as a chance of getting nothing extra.
            val entryName = entryToUse?.name ?: return@mapNotNull null
            entryName to entryToUse.filter
        }

        // An entry without a filter is always kept; otherwise runtimeEnvironment.matches decides,
        // and order is kept so that later distributions still override earlier ones.
        val additionalConfigsNames = configFilters.filter {
            it.second?.run { runtimeEnvironment.matches(this) } ?: true
        }.map { it.first }
        // config starts as common and is replaced by a new merged Settings on each step, so common
        // itself is never modified.
        var config = common
        var propertyId: PropertyId? = null
        // Later additional configs override values of earlier ones.
        for (configName in additionalConfigsNames) {
            // The names here passed the check above, and this lookup reports the second error
            // kind, naming the config, if it still finds nothing.
            val additionalConfig = additionalConfigs?.get(configName) ?:
                return Result.Failure(Error.ConfigCDNResolutionMissingAdditionalConfig2.create(configName))
            // A config without its own property id keeps whatever an earlier config set; the value
            // stays null if no chosen config sets one.
            propertyId = additionalConfig.propertyId ?: propertyId
            config = config.merge(additionalConfig.settings)
        }

        // additionalConfigsSelected lists only the configs that passed their filters, not every
        // entry that was picked.
        return Result.Success(Resolved(
            propertyId = propertyId,
            config = config,
            additionalConfigsSelected = additionalConfigsNames
        ))
    }

    /**
     * Output of resolve; when serialized, the property id is written under the key
     * propertyIdAlternative.
     */
    @Serializable
    class Resolved(
        @SerialName("propertyIdAlternative")
        val propertyId: PropertyId?,
        val config: Settings,
        val additionalConfigsSelected: List<String>
    )

    /**
     * One named overlay; its property id is read from the JSON key "propertyId.alternative", and
     * its settings are merged over whatever has been resolved so far.
     */
    @Serializable
    class AdditionalConfig(
        @SerialName("propertyId.alternative")
        val propertyId: PropertyId? = null,
        val settings: Settings
    )

    /**
     * A null name makes this entry a no-op choice; weight is its share of the distribution's
     * total, and a null filter matches every environment.
     */
    @Serializable
    class AdditionalConfigsDistributionEntry(
        val name: String? = null,
        val weight: Double,
        val filter: AdditionalConfigsDistributionEntryFilters? = null
    )

    /**
     * Include and exclude criteria for one entry, both optional; they are evaluated by
     * Environment.matches and not by this class.
     */
    @Serializable
    class AdditionalConfigsDistributionEntryFilters(
        val include: AdditionalConfigsDistributionEntryFilter? = null,
        val exclude: AdditionalConfigsDistributionEntryFilter? = null
    )

    /**
     * Criteria on the SDK version string and on Android device properties, the latter read from
     * the JSON key "Android".
     */
    @Serializable
    class AdditionalConfigsDistributionEntryFilter(
        val sdkVersionString: String? = null,
        @SerialName("Android")
        val android: AdditionalConfigsDistributionEntryFilterAndroid? = null
    )

    /**
     * Every field is optional, so a filter can constrain any subset of these device and kernel
     * properties.
     */
    @Serializable
    class AdditionalConfigsDistributionEntryFilterAndroid(
        val manufacturer: String? = null,
        val model: String? = null,
        val versionCodename: String? = null,
        val versionIncremental: String? = null,
        val versionSDKInt: Int? = null,
        val versionRelease: String? = null,
        val utsSysname: String? = null,
        val utsMachine: String? = null,
        val utsRelease: String? = null,
        val utsVersion: String? = null
    )

    /**
     * Every field is nullable so that null can mean "not set here", which lets merge inherit the
     * value from an earlier layer; the inWebView values are kept as raw JsonElement and are not
     * interpreted in this class.
     */
    @Serializable
    class Settings(
        @SerialName("global.servers.metrics") @Serializable(with = Serializers.URLSerializer::class) val metricsServerUrl: URL? = null,
        @SerialName("inApp.config.mergePolicy") val mergePolicy: ConfigMergePolicy? = null,
        @SerialName("inApp.config.timeToLive") val timeToLive: TimeInterval? = null,
        @SerialName("inApp.init.sampling.rate") val initSamplingRate: Double? = null,
        @SerialName("inApp.update.sampling.rate") val updateSamplingRate: Double? = null,
        @SerialName("inApp.errors.tagsToReport") val tagsToReport: Set<Error.Tag>? = null,
        @SerialName("inApp.detectionObserving.sampling.submit.rate") val submitSamplingRate: Double? = null,
        @SerialName("inApp.detectionObserving.sampling.callback.rate") val callbackSamplingRate: Double? = null,
        @SerialName("inApp.debug.enabled") val debugEnabled: Boolean? = null,
        @SerialName("inApp.enable.rate") val enableRate: Double? = null,
        @SerialName("inApp.exclusion.environment.exclude") val excludeEnvironment: Exclusion.EnvironmentMatching? = null,
        @SerialName("inApp.exclusion.environment.include") val includeEnvironment: Exclusion.EnvironmentMatching? = null,
        @SerialName("inApp.exclusion.environment.policy") val environmentPolicy: Exclusion.Policy? = null,
        @SerialName("inApp.integration.enabled") val integrationEnabled: Boolean? = null,
        @SerialName("inApp.integration.find.preferByField") val findPreferByField: Boolean? = null,
        @SerialName("inApp.integration.find.fallbackToAlternative") val findFallbackToAlternative: Boolean? = null,
        @SerialName("inApp.integration.integration.preferByImported") val integrationPreferByImported: Boolean? = null,
        @SerialName("inApp.integration.integration.fallbackToAlternative") val integrationFallbackToAlternative: Boolean? = null,
        @SerialName("inApp.integration.integration.importedValues") val importedValues: IntArray? = null,
        @SerialName("inApp.sampling.environment.rate") val samplingEnvironmentRate: Double? = null,
        @SerialName("inApp.scanning.enabled") val scanningEnabled: Boolean? = null,
        @SerialName("inApp.scanning.memorythreshold.device.rate") val memoryThresholdDeviceRate: Double? = null,
        @SerialName("inApp.scanning.memorythreshold.virtual.rate") val memoryThresholdVirtualRate: Double? = null,
        @SerialName("inApp.servers.scanning.script") @Serializable(with = Serializers.URLSerializer::class) val scanningScriptUrl: URL? = null,
        @SerialName("inWebView.adProviders") val adProviders: JsonElement? = null,
        @SerialName("inWebView.adReporter.enabled") val adReporterEnabled: JsonElement? = null,
        @SerialName("inWebView.debug.enabled") val inWebViewDebugEnabled: JsonElement? = null,
        @SerialName("inWebView.enabled") val inWebViewEnabled: JsonElement? = null,
        @SerialName("inWebView.errors.tagsToReport") val inWebViewErrorTagsToReport: JsonElement? = null,
        @SerialName("inWebView.exclusion.scanning.rules") val inWebViewExclusionScanningRules: JsonElement? = null,
        @SerialName("inWebView.malware.passback.variables") val inWebViewMalwarePassbackVariables: JsonElement? = null,
        @SerialName("inWebView.malware.scanning.rules") val inWebViewMalwareScanningRules: JsonElement? = null,
        @SerialName("inWebView.mraid.autoCloseInterstitials") val inWebViewMraidAutoCloseInterstitials: JsonElement? = null,
        @SerialName("inWebView.sampling.creative.rate") val inWebViewSamplingCreativeRate: JsonElement? = null,
        @SerialName("inWebView.scanning.enabled") val inWebViewScanningEnabled: JsonElement? = null,
    ) {
        // Builds a new Settings where each non-null field of other wins and each null field falls
        // back to this one; for example, a common initSamplingRate of 0.1 becomes 0.5 if other
        // sets 0.5 and stays 0.1 if other leaves it null, so an overlay cannot clear a value back
        // to null.
        fun merge(other: Settings): Settings {
            return Settings(
                metricsServerUrl = other.metricsServerUrl ?: metricsServerUrl,
                mergePolicy = other.mergePolicy ?: mergePolicy,
                timeToLive = other.timeToLive ?: timeToLive,
                initSamplingRate = other.initSamplingRate ?: initSamplingRate,
                updateSamplingRate = other.updateSamplingRate ?: updateSamplingRate,
                tagsToReport = other.tagsToReport ?: tagsToReport,
                submitSamplingRate = other.submitSamplingRate ?: submitSamplingRate,
                callbackSamplingRate = other.callbackSamplingRate ?: callbackSamplingRate,
                debugEnabled = other.debugEnabled ?: debugEnabled,
                enableRate = other.enableRate ?: enableRate,
                excludeEnvironment = other.excludeEnvironment ?: excludeEnvironment,
                includeEnvironment = other.includeEnvironment ?: includeEnvironment,
                environmentPolicy = other.environmentPolicy ?: environmentPolicy,
                integrationEnabled = other.integrationEnabled ?: integrationEnabled,
                findPreferByField = other.findPreferByField ?: findPreferByField,
                findFallbackToAlternative = other.findFallbackToAlternative ?: findFallbackToAlternative,
                integrationPreferByImported = other.integrationPreferByImported ?: integrationPreferByImported,
                integrationFallbackToAlternative = other.integrationFallbackToAlternative ?: integrationFallbackToAlternative,
                importedValues = other.importedValues ?: importedValues,
                samplingEnvironmentRate = other.samplingEnvironmentRate ?: samplingEnvironmentRate,
                scanningEnabled = other.scanningEnabled ?: scanningEnabled,
                memoryThresholdDeviceRate = other.memoryThresholdDeviceRate ?: memoryThresholdDeviceRate,
                memoryThresholdVirtualRate = other.memoryThresholdVirtualRate ?: memoryThresholdVirtualRate,
                scanningScriptUrl = other.scanningScriptUrl ?: scanningScriptUrl,
                adProviders = other.adProviders ?: adProviders,
                adReporterEnabled = other.adReporterEnabled ?: adReporterEnabled,
                inWebViewDebugEnabled = other.inWebViewDebugEnabled ?: inWebViewDebugEnabled,
                inWebViewEnabled = other.inWebViewEnabled ?: inWebViewEnabled,
                inWebViewErrorTagsToReport = other.inWebViewErrorTagsToReport ?: inWebViewErrorTagsToReport,
                inWebViewExclusionScanningRules = other.inWebViewExclusionScanningRules ?: inWebViewExclusionScanningRules,
                inWebViewMalwarePassbackVariables = other.inWebViewMalwarePassbackVariables ?: inWebViewMalwarePassbackVariables,
                inWebViewMalwareScanningRules = other.inWebViewMalwareScanningRules ?: inWebViewMalwareScanningRules,
                inWebViewMraidAutoCloseInterstitials = other.inWebViewMraidAutoCloseInterstitials ?: inWebViewMraidAutoCloseInterstitials,
                inWebViewSamplingCreativeRate = other.inWebViewSamplingCreativeRate ?: inWebViewSamplingCreativeRate,
                inWebViewScanningEnabled = other.inWebViewScanningEnabled ?: inWebViewScanningEnabled,
            )
        }
    }
}

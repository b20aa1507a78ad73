/*
 * Maps the app's remote configuration JSON onto Kotlin data classes through Jackson, with each
 * top-level key becoming a nullable section and smaller sections declared as nested classes.
 * Unknown keys are ignored at every level, so extra fields sent by the server do not break
 * parsing. The extension function at the end merges the two feature flag lists into one.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable and defaults to null, so a section missing from the JSON stays null
 * and every reader must null-check it before use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Configuration(
    @JsonProperty("version") var version: String? = null,
    @JsonProperty("forcedUpdate") var forcedUpdate: ForcedUpdate? = null,
    @JsonProperty("registrationServices") var registrationServices: RegistrationServices? = null,
    @JsonProperty("subscriptionServices") var subscriptionServices: SubscriptionServices? = null,
    @JsonProperty("ads") var ads: Ads? = null,
    @JsonProperty("consumerApi") var consumerApi: ConsumerApi? = null,
    @JsonProperty("eNewspaper") var eNewspaper: ENewsPaper? = null,
    @JsonProperty("settings") var settings: Settings? = null,
    @JsonProperty("staticPages") var staticPages: StaticPages? = null,
    @JsonProperty("pushNotifications") var pushNotifications: PushNotifications? = null,
    @JsonProperty("podcasts") var podcasts: Podcasts? = null,
    @JsonProperty("analytics") var analytics: Analytics? = null,
    @JsonProperty("weather") var weather: Weather? = null,
    @JsonProperty("privacyServices") var privacyServices: PrivacyServices? = null,
    @JsonProperty("newsletterServices") var newsletterServices: NewsletterServices? = null,
    @JsonProperty("partnerPages") var partnerPages: PartnerPages? = null,
    @JsonProperty("secondaryNavigation") var secondaryNavigation: SecondaryNavigation? = null,
    @JsonProperty("manageAccountPages") var manageAccountPages: List<Page>? = null,
    @JsonProperty("featureFlags") var featureFlags: Features? = null,
    @JsonProperty("dynamicFeatureFlags") var dynamicFeatureFlags: Features? = null,
    @JsonProperty("spotlightTab") var spotlightTab: SpotlightTab? = null,
    @JsonProperty("redirects") var redirects: List<Redirect>? = null,
    @JsonProperty("recommenderService") var recommenderService: RecommenderService? = null,
    @JsonProperty("profileService") var profileService: ProfileService? = null,
    @JsonProperty("embedRenderer") var embedRenderer: EmbedRenderer? = null
) {

    // Holds the newsletter service's two endpoint strings and the sign-up source as separate
    // nullable values.
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class NewsletterServices(
        @JsonProperty("subscriptionsEndpoint") var subscriptionsEndpoint: String? = null,
        @JsonProperty("newslettersEndpoint") var newslettersEndpoint: String? = null,
        @JsonProperty("signUpSource") var signUpSource: String? = null
    )

    // Holds a base endpoint, a settings path and four display texts, each of which may be absent.
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class PrivacyServices(
        @JsonProperty("baseEndpoint") var baseEndpoint: String? = null,
        @JsonProperty("privacySettingsPath") var privacySettingsPath: String? = null,
        @JsonProperty("doNotSellTitle") var doNotSellTitle: String? = null,
        @JsonProperty("doNotSellSettingsLabel") var doNotSellSettingsLabel: String? = null,
        @JsonProperty("doNotSellToggleLabel") var doNotSellToggleLabel: String? = null,
        @JsonProperty("doNotSellDisclaimer") var doNotSellDisclaimer: String? = null
    )

    // Its fields are val, unlike the var fields of most other sections, so they are fixed once
    // Jackson has built the object.
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ProfileService(
        @JsonProperty("actionsPath") val actionsPath: String? = null,
        @JsonProperty("baseEndpoint") val baseEndpoint: String? = null,
        @JsonProperty("preferencesPath") val preferencesPath: String? = null,
        @JsonProperty("readThresholdMs") val readThresholdMs: Int? = null,
        @JsonProperty("reportedEvents") val reportedEvents: List<String>? = null
    )

    // Also read-only after parsing; pageSize is a nullable Int, so a missing value arrives as null
    // rather than 0.
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class RecommenderService(
        @JsonProperty("listModulesPath") val listModulesPath: String? = null,
        @JsonProperty("pageSize") val pageSize: Int? = null,
        @JsonProperty("recommenderEndpoint") val recommenderEndpoint: String? = null
    )

    // Because prefix is a Boolean?, an absent key stays null and can be told apart from an
    // explicit false.
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Redirect(
        @JsonProperty("destination") var destination: String? = null,
        @JsonProperty("origin") var origin: String? = null,
        @JsonProperty("prefix") var prefix: Boolean? = null,
        @JsonProperty("type") var type: String? = null
    )

    // Holds only a list of pages, and that list may itself be null.
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class SecondaryNavigation(
        @JsonProperty("pages") val pages: List<Page>? = null
    )

    // Carries its destination twice, once as a string and once as a parsed Section; either or both
    // may be null.
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class SpotlightTab(
        @JsonProperty("label") var label: String? = null,
        @JsonProperty("destination") var destination: String? = null,
        @JsonProperty("destinationSection") var destinationSection: Section? = null,
        @JsonProperty("icon") var icon: String? = null
    )
}

/**
 * Gives the static flags followed by the dynamic ones, with no duplicates removed. For example,
 * static [a, b] with dynamic [c] gives [a, b, c], and a null dynamic list gives [a, b].
 */
fun Configuration.getAllFeatureFlags(): List<Features.Feature>? {
    // The return inside let leaves the function at once. If the dynamic list exists but the static
    // one is null, the inner let yields null and the elvis falls back to the static list, so the
    // result is null.
    return this.dynamicFeatureFlags?.features?.let { priorityFlags ->
        this.featureFlags?.features?.let { allFlags ->
            return allFlags.plus(priorityFlags)
        }
    } ?: this.featureFlags?.features
}

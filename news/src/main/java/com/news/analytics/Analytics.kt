/*
 * Sends screen views and user events to Firebase Analytics. Public helpers turn a screen name, or
 * an Event carrying an event name, action type and action value, plus optional CustomParameters
 * into a FirebaseAnalyticsLog and pass it to sendToAnalytics. That method asks AuthFlow for
 * article access asynchronously, and only inside that callback sets the subscription user
 * properties and logs the event. The logged event carries the action fields, the user id, the dark
 * mode flag and the custom parameters. Platform, feature rollout and app version are registered
 * once as default event parameters when the object is first used. If no AuthFlow is bound, nothing
 * is logged.
 */
package com.news.analytics

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.RichTextStory
import com.lorrebex.api.data.bs.article.SlideshowPage
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.bs.article.StoryGalleryPage
import com.lorrebex.api.data.bs.article.VideoPage
import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Section
import com.lorrebex.api.data.podcast.Episode
import com.lorrebex.api.data.podcast.Series
import com.lorsavan.utils.Logger
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.news.BuildConfig
import com.news.repositories.FeatureProviderRepository
import com.news.services.AuthFlow
import com.news.services.locator.ContextProvider
import com.news.services.locator.ServiceLocator
import com.news.utils.Utils
import java.util.Locale

object Analytics {

    private const val SUB_STATUS_NON_SUBSCRIBER = "non-subscriber"
    private const val SUB_STATUS_SUBSCRIBED = "subscribed"
    private const val PLATFORM_VALUE = "13"
    private const val SOLLARIO_VALUE = "sollario"
    /**
     * Action values, screen names and custom parameter values are cut with take(100); a
     * 130-character title keeps its first 100 characters. The ssor_id and dark_mode values are not
     * cut.
     */
    private const val PARAM_VALUE_LIMIT = 100

    /**
     * toString returns the display label, and that label is what gets logged under action_type,
     * e.g. SWIPE_TO_NEW_PAGE logs "Swipe to new page".
     */
    enum class ActionType(private val value: String) {
        ITEM_SELECTED("Item Selected"),
        PAYWALL_DISPLAYED("Paywall Displayed"),
        UNDEFINED_EA("Undefined EA"),
        SERIES_SELECTED("Series Selected"),
        GO_TO_SERIES("Go To Series"),
        PODCAST_INTERACTION("Podcast Interaction"),
        STORY_AUDIO_INTERACTION("Story Audio Interaction"),
        SWIPE_TO_NEW_PAGE("Swipe to new page"),
        ARTICLE_SELECTED("Article Selected"),
        COLLAPSED("Collapsed"),
        EXPANDED("Expanded"),
        SIGN_UP("Sign Up"),
        UNSUBSCRIBE("Unsubscribe"),
        SUBSCRIBE("Subscribe"),
        SHARE("Share"),
        SAVE("Save"),
        SECTION_TURN_ON("Section Turn On"),
        SECTION_TURN_OFF("Section Turn Off"),
        OPEN("open"),
        GVP("gvp"),
        PUSH_NOTIFICATION_ENTRY("Push Notification Entry"),
        EMAIL("email"),
        FACEBOOK("facebook"),
        TWITTER("twitter"),
        GOOGLE("google"),
        WINDOWS("windows"),
        YAHOO("yahoo")

        ;
        override fun toString(): String {
            return value
        }
    }

    /**
     * Only values of this enum or plain Strings survive as action_value in sendToAnalytics;
     * toString supplies the logged label.
     */
    enum class ActionValue(private val value: String) {
        BACK_BUTTON("Back Button"),
        TERMS_AND_CONDITIONS("T&C"),
        PRIVACY_POLICY("Privacy Policy"),
        FAQ("FAQ"),
        LOGIN_REGISTER("Login/Register"),
        SUBSCRIBE_TODAY("Subscribe Today"),

        LOG_IN("Log In"),
        LOGIN_ATTEMPT("Login Attempt"),
        TRIAL("Trial"),
        START_YOUR_TRIAL("Start Your Trial"),
        FORGOT_PASSWORD("Forgot Password"),
        LOG_IN_WITH_EMAIL("Log In with Email"),
        REGISTER("Register"),
        REGISTRATION_FAILURE("Registration Failure"),

        DESCRIPTION_EXPANDED("Description Expanded"),

        SEARCH_FUNCTION("Search Function"),
        PLAYER_EXPANDED("Player Expanded"),
        PLAYER_COLLAPSED("Player Collapsed"),
        PAGE_TURN_ICON("Page Turn Icon"),
        SKIP_TO_FRONT("Skip to Beginning"),
        SKIP_TO_BACK("Skip to End"),
        SECTIONS("Sections"),
        PAGES("Pages"),
        ARCHIVE("Archive"),
        DOWNLOAD("Download"),

        HOW_TO_USE("How To Use"),

        ENEWSPAPER_MENU("eNewspaper Menu"),

        PAUSE("Pause"),
        PLAY("Play"),
        RESUME("Resume"),
        BACK_15_S("Back 15s"),
        FORWARD_15_S("Forward 15s"),

        MY_NEWSLETTER("My Newsletter"),
        PAYWALL_METER_RESET("Paywall Meter Reset"),
        SECTION_DROPDOWN("Section Dropdown"),
        DNS_ENABLED("DNS Enabled"),
        DNS_DISABLED("DNS Disabled"),
        NOCLINK("NoC Link"),
        DSAR_LINK("DSAR Link"),
        FINISH_SET_UP("Finish Set Up")

        ;

        override fun toString(): String {
            return value
        }
    }

    /**
     * The lowercased constant name is the Firebase event name, e.g. BOTTOM_MENU is logged as
     * "bottom_menu".
     */
    enum class EventName {
        BOTTOM_MENU,
        USER_INTERACTION,
        PAYWALL,
        LOGIN_SCREEN,
        PODCAST_TAB,
        PODCAST_SERIES,
        PODCAST_PLAY,
        STORY_AUDIO_PLAY,
        ENEWSPAPER_TAB,
        MEDIA_TAB,
        SEARCH,
        MY_LIBRARY_TAB,
        SECTION_MENU,
        SUBSCRIBE_SCREEN,
        FAQ,
        NEWSLETTERS,
        SETTINGS_MENU,
        CCPA,
        SETTINGS_PUSH_NOTIFICATION,
        BEGIN_CHECKOUT,
        LOGIN,
        SIGN_UP,
        SHARE,
        SAVE,
        VIEW_PROMOTION,
        MEDIA_PLAY,
        MEDIA_UNMUTE,
        ENEWSPAPER_SCREEN_VIEW,
        FEATURE_ASSIGNMENT,
        DEEP_LINK,
        NOTIFICATION_SELECTION,
        INSIGHTS,
        COMMENT
        ;

        override fun toString(): String {
            return name.lowercase(Locale.ROOT)
        }
    }

    /**
     * The value is lowercased on output, so STORY_AUDIO becomes "/storyaudio" and GAMES_TAB
     * becomes "games tab".
     */
    enum class ScreenName(private val value: String) {
        HOME("/home"),
        ENEWSPAPER("/enewspaper"),
        SETTINGS("/settings"),
        MY_LIBRARY("/my-library"),
        ME("/me"),
        PODCASTS("/podcasts"),
        STORY_AUDIO("/StoryAudio"),
        SPOTLIGHT("/spotlightTab"),
        MEDIA("/media"),
        GAMES_TAB("Games Tab"),
        MEDIA_TAB("Media Tab"),
        NOTIFICATION_SELECTION("/notification-selection")

        ;

        override fun toString(): String {
            return value.lowercase(Locale.ROOT)
        }
    }

    /**
     * sendProductEvent maps currencyCode, productDescription and productId to the currency,
     * item_name and item_id parameters.
     */
    data class ProductPurchaseInfo (
        val currencyCode: String,
        val productDescription: String,
        val productId: String,
        val formattedPrice: String
    )


    /**
     * Turns Firebase collection on or off for the whole app; the send methods here keep calling
     * Firebase either way.
     */
    fun enableDataCollection(enable: Boolean) {
        Firebase.analytics.setAnalyticsCollectionEnabled(enable)
    }


    /**
     * Chainable builder over a key to value map. Adding an existing key overwrites its value. Null
     * values stay in the map but are skipped when the parameters are written to Firebase.
     */
    class CustomParameters(private val params: MutableMap<String, String?> = HashMap()) {

        fun add(key: String, value: String?): CustomParameters {
            params[key] = value
            return this
        }

        /**
         * Entries from customParams replace any existing entries with the same key.
         */
        fun addAll(customParams: Map<String, String?>): CustomParameters {
            params += customParams
            return this
        }

        /**
         * Returns the backing map itself rather than a copy, so sendScreenFromStory can rewrite
         * values in place through it.
         */
        fun get(): MutableMap<String, String?> {
            return params
        }

        override fun toString(): String {
            return buildString {
                params.entries.joinTo(this, ", ") { "${it.key}:${it.value}" }
            }
        }

        /**
         * Keys are the lowercased constant names, e.g. SSOR_ID becomes "ssor_id".
         */
        enum class Name {
            CONTENT_TYPE,
            BSP_CONTENT_TYPE,
            BYLINE,
            PUBLISH_DATE,
            PARENT_CMS_ID,
            SECTION_CMS_ID,
            GALLERY_CMS_ID,
            PHOTO_CMS_ID,
            MEDIA_CMS_ID,
            SUB_LEVEL,
            DARK_MODE,
            FEATURE_ROLLOUT,
            PLATFORM,
            CONTENT_PATHNAME,
            SUB_STATUS,
            UTM_CAMPAIGN,
            UTM_MEDIUM,
            UTM_SOURCE,
            INT_SOURCE,
            SFMCID,
            INT_MEDIUM,
            INT_CAMPAIGN,
            UTM_ID,
            QUERY_PARAMS,
            APP_VERSION,
            SSOR_ID,
            CURRENCY,
            TITLE,
            ITEM_NAME,
            ITEM_ID,
            SCREEN_NAME,
            SDK
            ;

            override fun toString(): String {
                return name.lowercase(Locale.ROOT)
            }
        }
    }

    /**
     * Being sealed, it makes the when blocks in sendToAnalytics exhaustive over the screen and
     * event cases.
     */
    private sealed class FirebaseAnalyticsLog(val customParameters: CustomParameters? = null) {
        class FirebaseScreen(val screenName: String, screenCustomParameters: CustomParameters? = null) : FirebaseAnalyticsLog(screenCustomParameters)
        class FirebaseEvent(val event: Event, eventCustomParameters: CustomParameters? = null) : FirebaseAnalyticsLog(eventCustomParameters)
    }

    /**
     * The Event overloads log under the event's own name; the String overloads log a Firebase
     * screen_view with that screen name. The single-argument forms forward null parameters.
     */
    fun send(event: Event, customParameters: CustomParameters? = null) = sendToAnalytics(FirebaseAnalyticsLog.FirebaseEvent(event, customParameters))
    fun send(event: Event) = send(event, null)
    fun send(screenName: String, customParameters: CustomParameters? = null) = sendToAnalytics(FirebaseAnalyticsLog.FirebaseScreen(screenName, customParameters))
    fun send(screenName: String) = send(screenName, null)

    /**
     * Sends the lowercased path of the enum entry as the screen name.
     */
    fun sendAppScreen(screenName: ScreenName, customParameters: CustomParameters? = null){
        send(screenName.toString(), customParameters)
    }

    /**
     * @param queryParams - a map of query parameters and their values. Ex. {"utm_medium": "email"}
     */
    fun sendScreenFromStory(story: Story, image: Image?, queryParams: Map<String, String>? = null) {
        // CONTENT_PATHNAME keeps only the path component of the canonical URL, dropping scheme,
        // host and query; it is null when there is no canonical URL.
        val parameters = CustomParameters()
            .add(CustomParameters.Name.BYLINE.toString(), story.byline)
            .add(CustomParameters.Name.PUBLISH_DATE.toString(), story.publishDate)
            .add(CustomParameters.Name.CONTENT_PATHNAME.toString(), story.canonicalUrl?.let { Uri.parse(it) }?.path)
            .add(CustomParameters.Name.BSP_CONTENT_TYPE.toString(), story.bspContentType)
            .add(CustomParameters.Name.CONTENT_TYPE.toString(), story.view)

        // Uncommon query parameters go into their own parameter fields
        val uncommonQueryParamNames = mutableListOf(CustomParameters.Name.UTM_CAMPAIGN.toString(), CustomParameters.Name.UTM_MEDIUM.toString(), CustomParameters.Name.UTM_SOURCE.toString(),
            CustomParameters.Name.INT_SOURCE.toString(), CustomParameters.Name.SFMCID.toString(), CustomParameters.Name.INT_MEDIUM.toString(),
            CustomParameters.Name.INT_CAMPAIGN.toString(), CustomParameters.Name.UTM_ID.toString()
        )
        // Works on a copy so the caller's map is not changed. The known campaign keys are moved
        // into their own parameters, and whatever remains goes into query_params.
        val commonQueryParams = queryParams?.toMutableMap()
        val iterator = commonQueryParams?.iterator()
        if (iterator != null) {
            // Entries are removed through the iterator itself, which lets the loop delete while
            // walking the map without a ConcurrentModificationException.
            iterator.forEach { entry ->
                if (uncommonQueryParamNames.contains(entry.key)) {
                    parameters.add(entry.key, entry.value)
                    iterator.remove()
                }
            }
        }

        // query_params is added only when at least one query parameter is not one of the known
        // campaign keys.
        if (commonQueryParams?.isNotEmpty() == true) {
            parameters.add(CustomParameters.Name.QUERY_PARAMS.toString(), Utils.getQueryParamsStringFromMap(commonQueryParams))
        }

        // Each story subtype adds the id that identifies it; a story that matches none of the four
        // types gets no id parameter.
        when (story) {
            is SlideshowPage -> parameters.add(CustomParameters.Name.PHOTO_CMS_ID.toString(), image?.id)
            is VideoPage -> {
                parameters.add(CustomParameters.Name.MEDIA_CMS_ID.toString(), story.videoProviderId)
                // Only values of existing keys are replaced, so no entries are added during the
                // loop. Every parameter is rewritten, including byline and query values, e.g.
                // "Video Story" becomes "Media Story".
                parameters.get().forEach {
                    val updatedValue = it.value?.replace("Video", "Media")
                    parameters.get()[it.key] = updatedValue?.replace("video", "media")
                }
            }
            is StoryGalleryPage -> parameters.add(CustomParameters.Name.GALLERY_CMS_ID.toString(), story.id)
            is RichTextStory -> parameters.add(CustomParameters.Name.PARENT_CMS_ID.toString(), story.id)
        }

        // Video pages use their id as the screen name. Other stories use seoTitle when it is not
        // blank, and otherwise the title with the site suffix appended.
        val screenName = if (story is VideoPage) {
            story.id
        } else {
            if (!story.seoTitle.isNullOrBlank()) {
                story.seoTitle
            } else {
                story.title + " - Example Gazette"
            }
        }

        // The screen is skipped only when the chosen name is null.
        if (screenName != null) {
            send(screenName, parameters)
        }
    }

    /**
     * Nothing is sent when the module has no seoTitle; the section id may still be null, in which
     * case that parameter is dropped at logging time.
     */
    fun sendScreenFromModule(module: Modules, section: Section?) {
        val screenName = module.seoTitle
        var parameters: CustomParameters

        if (screenName != null) {
            parameters = CustomParameters()
                .add(CustomParameters.Name.SECTION_CMS_ID.toString(), section?.id)
                .add(CustomParameters.Name.CONTENT_PATHNAME.toString(), module.canonicalUrl?.let { Uri.parse(it) }?.path)

            send(screenName, parameters)
        }
    }

    fun sendProductEvent(eventName: EventName, productPurchaseInfo: ProductPurchaseInfo) {
        val event = Event(eventName)
        val parameters = CustomParameters()
            .add(CustomParameters.Name.CURRENCY.toString(), productPurchaseInfo.currencyCode)
            .add(CustomParameters.Name.ITEM_NAME.toString(), productPurchaseInfo.productDescription)
            .add(CustomParameters.Name.ITEM_ID.toString(), productPurchaseInfo.productId)

        send(event, parameters)
    }

    /**
     * The podcast parameters are attached only when both episode and series are given.
     * content_pathname carries the series title here, not a URL path.
     */
    fun sendPodcastEvent(eventName: EventName, actionType: ActionType, actionValue: Any?, episode: Episode? = null, series: Series? = null) {
        val event = Event(eventName, actionType, actionValue)
        var parameters: CustomParameters? = null
        if (episode != null && series != null) {
            parameters = CustomParameters()
            parameters.add(CustomParameters.Name.TITLE.toString(), episode.attributes?.title)
            parameters.add(CustomParameters.Name.CONTENT_PATHNAME.toString(), series.attributes?.title)
            parameters.add(CustomParameters.Name.PUBLISH_DATE.toString(), episode.attributes?.releasedAt)
            parameters.add(CustomParameters.Name.SCREEN_NAME.toString(),ScreenName.PODCASTS.toString())
        }

        send(event, parameters)
    }

    /**
     * Tags the event with the story audio screen and the given title; the return just passes on
     * send's Unit.
     */
    fun sendStoryAudioEvent(eventName: EventName, actionType: ActionType, actionValue: Any?, title: String) {
        val event = Event(eventName, actionType, actionValue)
        val parameters = CustomParameters()
            .add(CustomParameters.Name.SCREEN_NAME.toString(), ScreenName.STORY_AUDIO.toString())
            .add(CustomParameters.Name.TITLE.toString(), title)

        return send(event, parameters)
    }

    fun sendPaywallEvent(actionType: ActionType, actionValue: ActionValue? = null, customParameters: CustomParameters? = null) {
        send(Event(EventName.PAYWALL, actionType, actionValue), customParameters)
    }

    /**
     * actionValue is typed Any?, but only ActionValue or String values reach Firebase; any other
     * type is dropped in sendToAnalytics.
     */
    fun sendBottomMenuEvent(actionValue: Any? = null, customParameters: CustomParameters? = null) {
        send(Event(EventName.BOTTOM_MENU, ActionType.ITEM_SELECTED, actionValue), customParameters)
    }

    /**
     * actionType may be passed as null, in which case the event carries no action_type parameter.
     */
    fun sendLoginScreenEvent(
        actionType: ActionType? = ActionType.ITEM_SELECTED,
        actionValue: Any? = null,
        customParameters: CustomParameters? = null
    ) {
        send(Event(EventName.LOGIN_SCREEN, actionType, actionValue), customParameters)
    }

    fun sendLoginEvent(
        actionType: ActionType = ActionType.EMAIL,
        actionValue: Any? = null,
        customParameters: CustomParameters? = null
    ) {
        send(Event(EventName.LOGIN, actionType, actionValue), customParameters)
    }

    fun sendENewspaperEvent(
        event: EventName = EventName.ENEWSPAPER_TAB,
        action: ActionType? = ActionType.ITEM_SELECTED,
        fromLink: Any? = null,
        customParameters: Map<String, String?>? = null
    ) {
        // sdk is added after the caller's entries, so it always ends up as "sollario", even when
        // the caller's map already holds an sdk key.
        val customParams = customParameters?.let {
            CustomParameters()
                .addAll(customParameters)
                .add(CustomParameters.Name.SDK.toString(), SOLLARIO_VALUE)
        } ?: CustomParameters().add(CustomParameters.Name.SDK.toString(), SOLLARIO_VALUE)

        send(Event(event, action, fromLink), customParams)
    }

    fun sendSubscribeScreenEvent(
        actionType: ActionType = ActionType.ITEM_SELECTED,
        actionValue: ActionValue? = null,
        customParameters: CustomParameters? = null
    ) {
        send(Event(EventName.SUBSCRIBE_SCREEN, actionType, actionValue), customParameters)
    }


    fun sendSettingsMenuEvent(actionValue: Any? = null, customParameters: CustomParameters? = null) {
        send(Event(EventName.SETTINGS_MENU, ActionType.ITEM_SELECTED, actionValue), customParameters)
    }

    fun sendCCPAEvent(actionValue: Any? = null, customParameters: CustomParameters? = null) {
        send(Event(EventName.CCPA, ActionType.ITEM_SELECTED, actionValue), customParameters)
    }

    /**
     * The action type records the new state, and the heading becomes the action value.
     */
    fun sendInsightsCollapsableButtonEvent(isExpanded: Boolean, heading: String?, customParameters: CustomParameters? = null) {
        send(Event(
            EventName.INSIGHTS,
            if (isExpanded) ActionType.EXPANDED else ActionType.COLLAPSED,
            heading), customParameters)
    }

    fun sendInsightsButtonEvent(promoLinkUrl: String?, customParameters: CustomParameters? = null) {
        send(Event(EventName.INSIGHTS, ActionType.ITEM_SELECTED, promoLinkUrl), customParameters)
    }

    fun sendCommentButtonEvent(promoLinkUrl: String?, customParameters: CustomParameters? = null) {
        send(Event(EventName.COMMENT, ActionType.ITEM_SELECTED, promoLinkUrl), customParameters)
    }

    /**
     * authFlow defaults to the bound service; when it is null, the safe call skips the whole block
     * and the log is dropped silently.
     */
    private fun sendToAnalytics(firebaseAnalyticsLog: FirebaseAnalyticsLog, authFlow: AuthFlow? = ServiceLocator.bind(AuthFlow::class.java)) {
        authFlow?.hasArticleAccessAsync { hasProduct ->
            val subLevel = if(hasProduct) "1" else null.toString()
            val subStatus = if (hasProduct) SUB_STATUS_SUBSCRIBED else SUB_STATUS_NON_SUBSCRIBER

            // Events log under their lowercased EventName, and screens use Firebase's standard
            // screen_view event.
            val eventName =  when(firebaseAnalyticsLog) {
                is FirebaseAnalyticsLog.FirebaseEvent -> firebaseAnalyticsLog.event.eventName.toString()
                is FirebaseAnalyticsLog.FirebaseScreen -> FirebaseAnalytics.Event.SCREEN_VIEW
            }

            // User properties are set inside the callback before each log, so they follow the
            // access state reported for this event.
            setUserProperties(subLevel, subStatus)

            Firebase.analytics.logEvent(eventName, ParametersBuilder().apply {
                when(firebaseAnalyticsLog) {
                    is FirebaseAnalyticsLog.FirebaseEvent -> {
                        // The action value is logged only for ActionValue and String; numbers or
                        // other objects become null and are left out.
                        val actionValue = when (firebaseAnalyticsLog.event.actionValue) {
                            is ActionValue -> firebaseAnalyticsLog.event.actionValue.toString()
                            is String -> firebaseAnalyticsLog.event.actionValue
                            else -> null
                        }

                        firebaseAnalyticsLog.event.actionType?.run { param(ACTION_TYPE_KEY, toString()) }
                        actionValue?.run {
                            param(ACTION_VALUE_KEY, take(PARAM_VALUE_LIMIT))
                        }
                    }

                    is FirebaseAnalyticsLog.FirebaseScreen -> {
                        param(FirebaseAnalytics.Param.SCREEN_NAME, firebaseAnalyticsLog.screenName.take(PARAM_VALUE_LIMIT))
                    }
                }
                // Event parameters and custom parameters are written after the action and screen
                // fields. A custom key equal to ssor_id, dark_mode or screen_name therefore
                // replaces the value written before it.
                setEventParameters(this)
                setCustomParameters(firebaseAnalyticsLog.customParameters, this)
            }.bundle)
        }
    }

    /**
     * ssor_id is the restored subscription id, or an empty string when none is found. dark_mode is
     * "dark" or "light" at the moment of sending.
     */
    private fun setEventParameters(builder: ParametersBuilder){
        builder.param(CustomParameters.Name.SSOR_ID.toString(), getUserId())
        builder.param(CustomParameters.Name.DARK_MODE.toString(), getDarkMode())
    }

    /**
     * Entries with a null value are skipped; the others are cut to PARAM_VALUE_LIMIT characters.
     */
    private fun setCustomParameters(parameters: CustomParameters?, builder: ParametersBuilder) {
        parameters?.get()?.entries?.forEach { parameter ->
            parameter.value?.run { builder.param(parameter.key,  take(PARAM_VALUE_LIMIT)) }
        }
    }

    /**
     * The same id is stored as a user property and as the Firebase user id, and it is set even
     * when it is empty.
     */
    private fun setUserProperties(subLevel: String, subStatus: String) {
        Firebase.analytics.apply {
            setUserProperty(CustomParameters.Name.SUB_LEVEL.toString(), subLevel)
            setUserProperty(CustomParameters.Name.SUB_STATUS.toString(), subStatus)
            getUserId().also { id ->
                setUserProperty(CustomParameters.Name.SSOR_ID.toString(), id)
                setUserId(id)
            }
        }
    }

    /**
     * These values are attached by Firebase to every later event. A failure while reading the
     * feature rollout is logged and replaced by an empty string, so platform and app_version are
     * still registered.
     */
    private fun setDefaultParameters() {
        Bundle().apply {
            putString(CustomParameters.Name.PLATFORM.toString(), PLATFORM_VALUE)

            val safeFeatureRollout =
                try {
                    featureRollout
                } catch (exception: Exception) {
                    Logger.e(exception)
                    ""
                }
            putString(CustomParameters.Name.FEATURE_ROLLOUT.toString(), safeFeatureRollout)

            putString(CustomParameters.Name.APP_VERSION.toString(), appVersion)
        }.also {  defaultParameters ->
            Firebase.analytics.setDefaultEventParameters(defaultParameters)
        }
    }

    /**
     * Returns whatever restoreSub yields for the current context, or an empty string when there is
     * no AuthFlow, no settings or no stored value.
     */
    private fun getUserId(context: Context = ServiceLocator.bind(ContextProvider::class.java).context,
                          authFlow: AuthFlow? = ServiceLocator.bind(AuthFlow::class.java)): String {
        authFlow?.settings?.restoreSub(context)?.let { return it }
        return ""
    }

    /**
     * An empty dynamic-feature parameter gives an empty string; otherwise its toString output is
     * used as the feature_rollout value.
     */
    private val featureRollout get() = FeatureProviderRepository.customParameterForDynamicFeatures.let {
        if (it.isEmpty()) "" else it.toString()
    }

    private val appVersion get() = BuildConfig.VERSION_NAME

    private fun getDarkMode(context: Context = ServiceLocator.bind(ContextProvider::class.java).context): String {
        return if (Utils.isDarkMode(context)) "dark" else "light"
    }

    private const val ACTION_TYPE_KEY = "action_type"
    private const val ACTION_VALUE_KEY = "action_value"

    /**
     * Runs once, when the object is first accessed, so the default parameters are registered
     * before this object sends its first event.
     */
    init {
        setDefaultParameters()
    }
}

/*
 * Sends queued profile-service events to the remote client and trims the local queue after a
 * successful send. sendDataToProfileService reads the stored events, keeps only action types
 * enabled in configuration, resolves a session token and sends. On success it removes just the
 * events it sent and keeps any that were added in the meantime. addEvent only forwards to the
 * event storage.
 */
package com.news.mvvm.stories.services

import android.content.Context
import android.webkit.WebSettings

import com.lorrebex.api.ProfileServiceClient
import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.profileservice.ProfileServicePayload
import com.lorsavan.utils.Logger
import com.news.R
import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.repositories.FeatureProviderRepository

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileServiceRepository(
    private val context: Context,
    private val profileService: Configuration.ProfileService?,
    private val profileServiceClient: ProfileServiceClient,
    private val featureProviderRepository: FeatureProviderRepository,
    private val authenticationRepository: AuthenticationRepository,
    private val profileServiceEventStorage: ProfileServiceEventStorage,
) {

    companion object {
        const val USER_ACTION_TYPE = "user-action"

        enum class ActionType {
            VIEWED,
            READ
        }
    }

    /**
     * Runs on the Default dispatcher; each empty-payload check returns early without a request and
     * leaves stored events untouched.
     */
    suspend fun sendDataToProfileService(hasSubscription: Boolean) {
        withContext(Dispatchers.Default) {
            val payload = profileServiceEventStorage.getStoredEvents()

            if (payload.isNullOrEmpty()) {
                Logger.d("Didn't perform request to profile service because the data payload was empty")
                return@withContext
            }

            val finalPayload = filterEnabledEvents(
                profileService?.reportedEvents,
                ProfileServicePayload(payload.filterNotNull())
            )

            if (finalPayload.data.isNullOrEmpty()) {
                Logger.d("Didn't perform request to profile service because the data payload was empty")
                return@withContext
            }

            // Prefers the authentication session id and falls back to the feature provider's sId
            // when that id is null or empty; the token can still end up null.
            val sessionToken = authenticationRepository.getSessionId().takeIf { !it.isNullOrEmpty() }
                ?: featureProviderRepository.getSessionId().data?.meta?.sId

            // The user agent joins three parts with ", ": the default WebView agent, a subscriber
            // or non-subscriber label, and "LAT" followed by the app version string and a fixed
            // suffix.
            val result = profileServiceClient.sendDataToProfileService(
                userAgent = "%s, %s, %s".format(
                    WebSettings.getDefaultUserAgent(context),
                    if (hasSubscription) "Verified-In-App-Purchase" else "Native-App-Non-Subscriber",
                    "lat".uppercase(Locale.ROOT) + " " + context.getString(R.string.version) + " 5.1.02",
                ),
                csId = sessionToken,
                cidt = authenticationRepository.getToken(),
                cmId = authenticationRepository.getSSORID(),
                payload = finalPayload,
            )

            Logger.i("ProfileService -> ${result.error ?: "Response code: ${result.responseCode}"}")

            // A non-empty error or a response code of -1 counts as failure, so the events stay
            // stored for a later call.
            if (!result.error.isNullOrEmpty() || result.responseCode == -1) {
                Logger.i("An error has occurred while sending data to profile service.")
            } else {
                Logger.d("Flushing events")
                // Events added while the request ran were appended after the sent ones, so
                // dropping the first payload.size entries of the re-read list keeps only the newer
                // ones. For example, if 3 were sent and 5 are now stored, the last 2 are re-added
                // after the flush.
                val storedNow = profileServiceEventStorage.getStoredEvents()
                profileServiceEventStorage.flushStoredEvents()
                storedNow?.drop(payload.size)?.filterNotNull()?.forEach { profileServiceEventStorage.addEvent(it) }
            }
        }
    }

    /**
     * Keeps items whose actionType equals any enabled name, ignoring case; with enabled ["read"],
     * an item with "READ" stays and one with "VIEWED" is dropped. A null or empty enabled list
     * gives null data, which makes the send skip. Null or empty input data is returned unchanged.
     */
    fun filterEnabledEvents(
        enabledEvents: List<String?>?,
        payload: ProfileServicePayload
    ): ProfileServicePayload {
        val data = payload.data
        return if (!data.isNullOrEmpty()) {
            payload.copy(
                data = if (!enabledEvents.isNullOrEmpty()) {
                    data.filter { item ->
                        enabledEvents.any { enabledEvent ->
                            enabledEvent.equals(
                                item?.attributes?.actionType,
                                true
                            )
                        }
                    }
                } else {
                    null
                }
            )
        } else payload
    }

    fun addEvent(event: ProfileServicePayload.DataItem) =
        profileServiceEventStorage.addEvent(event)
}

/*
 * Loads the app's Configuration from a remote URL and keeps the last good copy in a local JSON
 * file as a fallback. initialize fetches synchronously and saves a non-null result. It falls back
 * to savedConfiguration when the body is null or any exception is thrown, so configuration can
 * still end up null.
 */
package com.lorrebex.api

import android.content.Context
import com.lorrebex.api.data.configuration.Configuration
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class ConfigurationClient constructor(private var context: Context) : Client() {

    companion object {
        const val CONFIGURATION_FILE = "configuration.json"
    }

    private interface GetConfiguration {
        @GET
        fun getConfiguration(@Url url: String): Call<Configuration>
    }

    var configuration: Configuration? = null
        private set

    fun initialize(url: String) {
        Logger.i("Configuration: $url")
        try {
            configuration =
                build("$url/", GetConfiguration::class.java)
                    .getConfiguration(url).execute().body()

            if (configuration != null) trySavingConfiguration(configuration!!)
            else {
                Logger.w("Configuration is null from the server. " + "Trying to get saved configuration...")
                configuration = savedConfiguration
            }
        } catch (e: Exception) {
            Logger.e("Failed to fetch configuration: " + e.message)
            configuration = savedConfiguration
        }
    }

    /**
     * Returns true only when the serialized form differs from the stored file and the write
     * succeeds. It returns false when serialization yields null or the content is unchanged.
     */
    fun trySavingConfiguration(configuration: Configuration): Boolean {
        val actualResponse = SERIALIZER.serialize(configuration)
        if (actualResponse != null) {
            val previousResponse = Storage.getStringDataFromFile(context, CONFIGURATION_FILE)
            if (actualResponse != previousResponse) {
                Logger.d("Saving configuration response")
                return Storage.saveTextFile(context, actualResponse, CONFIGURATION_FILE)
            } else {
                Logger.d("Previous and actual response are equal, skipping saving.")
            }
        }
        return false
    }

    /**
     * Reads and deserializes the file on every access; returns null when no file is stored or
     * deserialization fails.
     */
    val savedConfiguration: Configuration?
        get() {
            val previousResponse = Storage.getStringDataFromFile(context, CONFIGURATION_FILE) ?: return null
            val deserializedResponse = SERIALIZER.deserialize(previousResponse, Configuration::class.java)
            Logger.d(if (deserializedResponse == null) "Error while trying to deserialize saved response." else "Using previous response")
            return deserializedResponse
        }
}

/*
 * Loads the top-level section list from a raw JSON resource with Gson, decoding it as UTF-8.
 */
package com.selrator.config

import android.content.Context

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.evrerel.android.commons.config.BaseConfig

import java.io.InputStreamReader

import kotlin.text.Charsets

/**
 * The top-level Sync config.
 */
open class SyncConfig : BaseConfig() {
    @SerializedName("sections")
    var sections: List<Section>? = null

    companion object {

        fun parse(context: Context, resId: Int): SyncConfig {
            return try {
                InputStreamReader(context.resources
                        .openRawResource(resId), Charsets.UTF_8).use { Gson().fromJson(it, SyncConfig::class.java) }
            } catch (e: Throwable) {
                SyncConfig()
            }
        }
    }
}

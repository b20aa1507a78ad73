/*
 * Holds page analytics values as plain strings, filled by Gson from JSON. Fields with a
 * SerializedName annotation read that snake_case key, and the rest read the key that matches their
 * own name. Being Serializable lets Java serialization carry the whole object.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON stays null. Values
 * that look numeric or boolean, such as pageNum and trackScrolling, are still strings that callers
 * must parse. Only hierarchy is a public Java field; Java code reaches the others through getters
 * and setters.
 */
data class Tracking(
        @SerializedName("page_name")
        var pageName: String? = null,
        var platform: String? = null,
        var site: String? = null,
        @SerializedName("page_type")
        var pageType: String? = null,
        var section: String? = null,
        var channel: String? = null,
        var subsection: String? = null,
        @JvmField
        var hierarchy: String? = null,
        @SerializedName("content_type")
        var contentType: String? = null,
        @SerializedName("story_type")
        var storyType: String? = null,
        var headline: String? = null,
        var author: String? = null,
        var source: String? = null,
        @SerializedName("content_id")
        var contentID: String? = null,
        @SerializedName("page_num")
        var pageNum: String? = null,
        @SerializedName("op_ranking")
        var opRanking: String? = null,
        @SerializedName("columnname")
        var columnName: String? = null,
        @SerializedName("blogname")
        var blogName: String? = null,
        var published: String? = null,
        @SerializedName("news_or_commercial")
        var newsOrCommercial: String? = null,
        @SerializedName("commercial_node")
        var commercialNode: String? = null,
        @SerializedName("content_category")
        var contentCategory: String? = null,
        @SerializedName("sectionfront")
        var sectionFront: String? = null,
        @SerializedName("track_scrolling")
        var trackScrolling: String? = null) : Serializable

/*
 * Maps ad tracking JSON into nested types: a list of avails, each holding ads, which in turn hold
 * tracking events, extensions and media files, plus a nextToken string kept as received. Every
 * field is nullable and unknown keys are ignored, so partial responses still parse, but readers
 * must null-check each level. Start times and durations arrive twice, as strings and as float
 * seconds, and the two are stored separately without any cross-check.
 */
package com.lorrebex.api.data.ads

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TrackingResponse {
    @JsonProperty("avails")
    var avails: MutableList<Avail>? = null

    @JsonProperty("nextToken")
    var nextToken: String? = null

    /**
     * One ad inside an avail, whose timing fields repeat the string and float-seconds pairs used
     * by Avail and TrackingEvent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Ad {
        @JsonProperty("adParameters")
        var adParameters: String? = null

        @JsonProperty("adSystem")
        var adSystem: String? = null

        @JsonProperty("adTitle")
        var adTitle: String? = null

        /**
         * Untyped list, so its elements are whatever Jackson builds for the JSON: maps, lists or
         * plain values.
         */
        @JsonProperty("adVerifications")
        var adVerifications: List<Any>? = null

        @JsonProperty("adId")
        var adId: String? = null

        @JsonProperty("companionAds")
        var companionAds: List<Any>? = null

        @JsonProperty("creativeId")
        var creativeId: String? = null

        @JsonProperty("creativeSequence")
        var creativeSequence: String? = null

        @JsonProperty("duration")
        var duration: String? = null

        @JsonProperty("durationInSeconds")
        var durationInSeconds: Float? = null

        @JsonProperty("extensions")
        var extensions: MutableList<Extension>? = null

        @JsonProperty("mediaFiles")
        var mediaFiles: MediaFiles? = null

        @JsonProperty("skipOffset")
        var skipOffset: String? = null

        @JsonProperty("startTime")
        var startTime: String? = null

        @JsonProperty("startTimeInSeconds")
        var startTimeInSeconds: Float? = null

        @JsonProperty("trackingEvents")
        var trackingEvents: MutableList<TrackingEvent>? = null

        @JsonProperty("vastAdId")
        var vastAdId: String? = null
    }

    /**
     * One ad break, with its own timing and the ads played in it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Avail {
        @JsonProperty("availId")
        var availId: String? = null

        @JsonProperty("startTime")
        var startTime: String? = null

        @JsonProperty("duration")
        var duration: String? = null

        @JsonProperty("startTimeInSeconds")
        var startTimeInSeconds: Float? = null

        @JsonProperty("durationInSeconds")
        var durationInSeconds: Float? = null

        /**
         * Left as Any, so it holds whatever JSON shape is sent, such as a map or null.
         */
        @JsonProperty("meta")
        var meta: Any? = null

        @JsonProperty("ads")
        var ads: MutableList<Ad>? = null
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Extension {
        @JsonProperty("type")
        var type: String? = null

        @JsonProperty("content")
        var content: String? = null
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class MediaFiles {
        /**
         * Untyped, so each entry stays a generic Jackson map or value.
         */
        @JsonProperty("mediaFilesList")
        var mediaFilesList: List<Any>? = null

        @JsonProperty("mezzanine")
        var mezzanine: String? = null
    }

    /**
     * One trackable event in an ad, with its beacon URLs and its own timing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class TrackingEvent {
        @JsonProperty("eventId")
        var eventId: String? = null

        @JsonProperty("beaconUrls")
        var beaconUrls: MutableList<String>? = null

        @JsonProperty("startTime")
        var startTime: String? = null

        @JsonProperty("duration")
        var duration: String? = null

        @JsonProperty("startTimeInSeconds")
        var startTimeInSeconds: Float? = null

        @JsonProperty("durationInSeconds")
        var durationInSeconds: Float? = null

        @JsonProperty("eventType")
        var eventType: String? = null
    }
}

package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

/**
 * A feature of a section, with its text alignment, feature name and list of items.
 */
open class Feature(
    @JvmField
    @SerializedName("text_alignment")
    val textAlignment: Alignment?,
    @JvmField
    @SerializedName("feature_name")
    val featureName: String?
) : Item() {
    @Suppress("CanBePrimaryConstructorProperty")
    @SerializedName("items")
    private var _items: List<BaseFeatureItem>? = null

    /**
     * Never null: a missing items key gives an empty list.
     */
    val items: List<BaseFeatureItem>
        get() = _items ?: emptyList()
}

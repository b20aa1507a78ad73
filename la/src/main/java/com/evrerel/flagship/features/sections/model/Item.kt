/*
 * Abstract base of every section item: private fields read through SerializedName keys, plus a
 * public item type, a vertical-rule flag, widths and a label. The primary constructor is private,
 * so subclasses start from the no-argument constructor.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

abstract class Item private constructor(
    @SerializedName("canonical_url")
    private val canonicalURL: String,
    private val timestamp: String,
    @SerializedName("border_bottom_style")
    open val borderBottomStyle: BorderStyle,
    @SerializedName("caption_content")
    private val captionContent: String,
    @SerializedName("commercial_node")
    private val commercialNode: String,
    @SerializedName("type")
    private val type: String,
    @SerializedName("ad_delivery")
    private val adDelivery: String

) : Serializable {

    /**
     * Feature reaches the private primary constructor only through this one, which starts with
     * empty strings and BORDER_BOTTOM_STYLE_NONE.
     */
    constructor() : this("", "", BorderStyle.BORDER_BOTTOM_STYLE_NONE, "", "", "", "")

    @JvmField
    @SerializedName("item_type")
    var itemType: String? = null

    /**
     * This is false unless the JSON sets "include_vertical_rule".
     */
    @JvmField
    @SerializedName("include_vertical_rule")
    var includeVerticalRule: Boolean = false

    @JvmField
    @SerializedName("widths")
    val widths: Dimensions? = null

    @JvmField
    @SerializedName("label")
    val label: Label? = null
}

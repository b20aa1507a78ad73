/*
 * Holds the identity, ownership, publishing and template fields that AboutBox, Author and Format
 * inherit; Jackson fills each from the JSON key of the same name.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class BasePojo {
    @JsonProperty("id")
    var id: String? = null

    @JsonProperty("migrationData")
    var migrationData: MigrationData? = null

    @JsonProperty("opinionContentLabel")
    var opinionContentLabel: OpinionContentLabel? = null

    @JsonProperty("ownerSite")
    var ownerSite: Site? = null

    @JsonProperty("publishDate")
    var publishDate: String? = null

    @JsonProperty("source")
    var source: Source? = null

    @JsonProperty("template")
    var template: String? = null

    @JsonProperty("templateConfig")
    var templateConfig: TemplateConfig? = null

    @JsonProperty("typeId")
    var typeId: String? = null

    @JsonProperty("typeInternalName")
    var typeInternalName: String? = null

    @JsonProperty("view")
    var view: String? = null

    /**
     * Has no properties, so all keys inside are dropped and only whether the object was present
     * survives.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class MigrationData

}

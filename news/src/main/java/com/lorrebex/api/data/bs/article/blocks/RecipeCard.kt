/*
 * Maps a recipe card block: image, title, link, output and time strings, plus a description flag.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.lorrebex.api.data.bs.article.Image
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RecipeCard : Block() {

    @JsonProperty("image")
    public var image: Image? = null
    @JsonProperty("recipeOutput")
    public var recipeOutput: String? = null
    @JsonProperty("recipeTime")
    public var recipeTime: String? = null
    @JsonProperty("title")
    public var title: String? = null
    @JsonProperty("url")
    public var url: String? = null
    /**
     * Defaults to false when the key is absent, but an explicit JSON null still sets it to null.
     */
    @JsonProperty("showDescription")
    public var showDescription: Boolean? = false
}

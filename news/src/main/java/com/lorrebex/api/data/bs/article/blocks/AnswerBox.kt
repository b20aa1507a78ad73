package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Rows of columns, each row laid out like a ContainerModule.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AnswerBox : Block() {
    @JsonProperty("rows") var rows: List<ContainerModule>? = null
}

/*
 * An Item subtype adding no fields of its own.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class GeneratedSummaryPrompt : Item()

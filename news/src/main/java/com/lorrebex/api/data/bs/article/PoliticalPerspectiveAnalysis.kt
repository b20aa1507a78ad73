/*
 * Binds only the properties inherited from Item and ignores unknown keys.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PoliticalPerspectiveAnalysis : Item()

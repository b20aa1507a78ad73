package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Declares no properties: the app reads nothing from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Site

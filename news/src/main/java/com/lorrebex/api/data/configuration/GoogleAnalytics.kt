/*
 * Declares no properties: Jackson builds an empty instance and skips every key.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class GoogleAnalytics

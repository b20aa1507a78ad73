/*
 * Carries the endpoint, client and sign-on settings read from JSON configuration, as a data class
 * so instances compare by value and can be copied. Because every parameter has a default, Kotlin
 * also gives the class a no-argument constructor, and a key absent from the JSON leaves its
 * property null.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unrecognized JSON keys are skipped rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RegistrationServices(
    @JsonProperty("endpoint")               var endpoint : String? = null,
    @JsonProperty("socialCallbackUrl")      var socialCallbackUrl : String? = null,
    @JsonProperty("tokenEndpoint")          var tokenEndpoint : String? = null,
    @JsonProperty("registrationEndpoint")   var registrationEndpoint : String? = null,
    @JsonProperty("profileEndpoint")        var profileEndpoint : String? = null,
    @JsonProperty("resetPasswordEndpoint")  var resetPasswordEndpoint : String? = null,
    @JsonProperty("socialSignOnEndpoint")   var socialSignOnEndpoint : String? = null,
    @JsonProperty("socialSignOnProviders")  var socialSignOnProviders : List<String>? = null,
    @JsonProperty("clientId")               var clientId : String? = null,
    @JsonProperty("origin")                 var origin : String? = null,
    @JsonProperty("audience")               var audience : String? = null,
    @JsonProperty("signUpSource")           var signUpSource : String? = null,
    @JsonProperty("loginUrl")               var loginUrl : String? = null
)

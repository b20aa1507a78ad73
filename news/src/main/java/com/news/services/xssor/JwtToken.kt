package com.news.services.xssor

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The decoded payload of an SSOR token. Nothing reads its claims yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class JwtToken

/*
 * Holds cookie names and String.format templates, where the first %s is the value and the second
 * is the domain. deleteSessionCookies uses the domain templates to write empty master id and token
 * cookies.
 */
package com.lorsavan.utils

import android.webkit.CookieManager

class CookieUtils {
	companion object {
		const val COOKIE_SESSION_ID_NAME = "c_sId"

		const val COOKIE_TOS_NAME = "c_tos"
		const val COOKIE_TOS_KEY = "871dbe34-dfe4-4ace-8ada-937522646bba"
		/**
		 * Request formats carry only name=value, as in a Cookie header, while the domain formats
		 * add attributes for setCookie.
		 */
		const val COOKIE_FORMAT_TOS_REQUEST = COOKIE_TOS_NAME + "=%s"
		const val COOKIE_FORMAT_TOS = COOKIE_TOS_NAME + "=%s; Domain=%s; Secure"

		const val COOKIE_MASTER_ID_KEY = "c_mId"
		const val COOKIE_FORMAT_MASTER_ID = COOKIE_MASTER_ID_KEY + "=%s"
		const val COOKIE_FORMAT_MASTER_ID_DOMAIN = COOKIE_MASTER_ID_KEY + "=%s; Domain=%s; Secure"

		const val COOKIE_TOKEN_KEY: String = "c_idt"
		const val COOKIE_FORMAT_TOKEN_DOMAIN = COOKIE_TOKEN_KEY + "=%s; Domain=%s; Secure; HttpOnly"
		const val COOKIE_FORMAT_TOKEN_ID = COOKIE_TOKEN_KEY + "=%s"

		const val COOKIE_FORMAT_RDP = "c_rdp=%d; Domain=%s; Secure"
		const val COOKIE = "Cookie"

		/** Clears the master id and token session cookies for the given URL by overwriting them with empty values */
		fun deleteSessionCookies(cookieManager: CookieManager, cookiesURL: String?, domain: String?) {
			// Nothing is written if the manager has no cookies, the URL is null, or neither name
			// appears, ignoring case, in that URL's cookie string.
			if (cookieManager.hasCookies() && cookiesURL != null) {
				val cookies = cookieManager.getCookie(cookiesURL)
				if (cookies != null && cookies.isNotEmpty() &&
						(cookies.contains(COOKIE_MASTER_ID_KEY, true) || cookies.contains(COOKIE_TOKEN_KEY, true))) {
					val cMIdCookieWithoutExpires = String.format(COOKIE_FORMAT_MASTER_ID_DOMAIN, "", domain)
					val cIdtTokenCookieWithoutExpires = String.format(COOKIE_FORMAT_TOKEN_DOMAIN, "", domain)
					cookieManager.setCookie(cookiesURL, cMIdCookieWithoutExpires)
					cookieManager.setCookie(cookiesURL, cIdtTokenCookieWithoutExpires)
					Logger.i("Session cookies deleted for $cookiesURL")
				} else {
					Logger.i("There's no cookies to be deleted for $cookiesURL")
				}

			}
		}
	}
}

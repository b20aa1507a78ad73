/*
 * Makes a partner token: the time string is appended to a salt built from the product code, then
 * hashed with MD5 into hex; null comes back if MD5 is unavailable.
 */
package com.lorrebex.extensions

import com.lorrebex.api.data.configuration.Configuration
import com.lorsavan.utils.Logger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

private const val SALT_FORMAT = "%s rocks"

/**
 * A null settings or productCode is formatted as the text "null".
 */
fun Configuration.generateSalt(): String = String.format(SALT_FORMAT, settings?.productCode)

fun Configuration.generatePartnerToken(time: String): String? = md5(generateSalt() + time)

private fun md5(string: String): String? {
    val builder = StringBuilder()
    val messageDigest = try {
        MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
        Logger.e(e)
        null
    }
    if (messageDigest == null) return null
    messageDigest.update(string.toByteArray(Charsets.UTF_8))
    val bytes = messageDigest.digest()
    val hexArray = bytes.asIterable()

    hexArray.forEach {
        // Masking turns a signed byte into 0..255, and the zero pad below 16 keeps two chars per
        // byte, so -1 gives "ff" and 10 gives "0a".
        val value = it.toInt() and 0xFF
        if (value < 16) builder.append("0")
        builder.append(Integer.toHexString(value))
    }

    return builder.toString()
}

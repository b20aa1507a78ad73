/*
 * Converts a partner logo to an Image, keeping a missing dark-mode image null.
 */
package com.lorrebex.api.data.bs.article

fun PartnerLogo.toImage(): Image {
    return Image(urlXLarge = this.resizedUrl, darkModeImage = this.darkModeImage?.toImage())
}

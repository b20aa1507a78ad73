/*
 * Declares what a promo renderer that shows an image must provide: it binds its views, picks an
 * image URL from the promo data, and loads that image into a rounded-corner image view.
 */
package com.news.rendering.misc

import android.content.Context
import android.view.View
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.Kicker
import com.lorsavan.ui.widgets.RoundRectCornerImageView
import com.news.rendering.Renderer

abstract class PromoImageRenderer(view: View) : Renderer<PromoRenderer.Data>(view) {
    
    abstract fun initUIComponents(view: View)
    
    abstract fun getImageUrl(promoData: PromoRenderer.Data): String?
    
    abstract fun loadImage(context: Context, view: RoundRectCornerImageView, imageUrl: String?, image: Image?, kicker: Kicker?)
}

/*
 * Builds the subscriber-exclusive label view for one promo. A label is made only when the paywall
 * tier is subscriber-only and the label has an image or a display name. An image takes precedence
 * over text. A returned view opens the label's link in a custom Chrome tab when tapped, and
 * nothing happens if there is no link.
 */
package com.news.rendering.misc

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.utils.Launcher
import com.news.R
import com.news.extensions.inflate
import com.news.extensions.loadImageFromUrl
import com.news.extensions.setTextColor
import com.news.utils.Utils

class SubscriberExclusiveRenderer(
        private val context: Context,
        private val promo: Promo,
        private val inflater: LayoutInflater = LayoutInflater.from(context),
        private val forceDarkMode : Boolean = false,
        private val displayNameTextSize : Float = 10F
) : SubscriberExclusiveRendererManager {

    /**
     * Returns null for promos that fail isValidPromo, so callers must handle having no label.
     */
    override fun getSubscriberExclusiveView(): View? {
        var result: View? = null
        if (isValidPromo(promo)) {
            when {
                hasLabelImage(promo) -> {
                    result = inflater.inflate(R.layout.subscriber_exclusive_image).apply {
                        (this as ImageView).loadImageFromUrl(promo.subscriberExclusiveLabel?.labelImage)
                    }
                    }
                hasDisplayName(promo) -> {
                    result = inflater.inflate(R.layout.subscriber_exclusive_text).apply {
                        (this as TextView).apply {
                            promo.subscriberExclusiveLabel?.let { subscriberExclusiveLabel ->
                                setText(subscriberExclusiveLabel.displayName)
                                // Uses the normal accent colour only when neither the system nor
                                // forceDarkMode calls for dark. Otherwise it uses the dark-mode
                                // accent, and R.color.subscriberExclusiveText is passed as the
                                // second argument.
                                setTextColor(if (!Utils.isDarkMode(this@apply.context) && !forceDarkMode) subscriberExclusiveLabel.accentColor else subscriberExclusiveLabel.accentColorDarkMode,
                                        R.color.subscriberExclusiveText)
                                // The size is in sp and defaults to 10.
                                setTextSize(TypedValue.COMPLEX_UNIT_SP, displayNameTextSize)
                            }
                        }
                    }
                }
            }
        }
        result?.apply {
            // Uses the renderer's constructor context rather than the view's own context to open
            // the tab.
            setOnClickListener { promo.subscriberExclusiveLabel?.link?.let { Launcher.openCustomChromeTab(this@SubscriberExclusiveRenderer.context, it) } }
        }
        return result
    }

    fun isValidPromo(promo: Promo) : Boolean {
        // The tier check ignores case, so "Subscriber-Only" also matches.
        return promo.paywallTier.equals("subscriber-only", true) &&
                (hasLabelImage(promo) || hasDisplayName(promo))
    }

    fun hasLabelImage(promo: Promo) : Boolean {
        // An empty string counts as absent, the same as null.
        return !(promo.subscriberExclusiveLabel?.labelImage.isNullOrEmpty())
    }

    fun hasDisplayName(promo: Promo) : Boolean {
        return !(promo.subscriberExclusiveLabel?.displayName.isNullOrEmpty())
    }
}

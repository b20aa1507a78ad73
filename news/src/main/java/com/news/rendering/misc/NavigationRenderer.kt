/*
 * Renders a contextual navigation header: a title image or, failing that, the text name, then a
 * row of link items. The image URL is the dark-mode variant when the device is in dark mode and
 * that variant is non-blank; otherwise the regular title image is used. The title opens its link
 * through the located Navigation unless the data marks that link as the current page. An item
 * whose link matches the promo's link is underlined and left without a click handler.
 */
package com.news.rendering.misc

import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.bs.articles.Promo
import com.news.Navigation
import com.news.R
import com.news.databinding.ContextualNavigationBinding
import com.news.databinding.ContextualNavigationItemBinding
import com.news.extensions.loadImageFromUrl
import com.news.rendering.Renderer
import com.news.services.locator.ServiceLocator
import com.news.utils.Utils

class NavigationRenderer(view: View) : Renderer<NavigationRenderer.Data>(view) {
    class Data(val promo: Promo?, val contextualNavigation: Story.ContextualNavigation)

    private val binding = ContextualNavigationBinding.bind(view)
    private val navigation = ServiceLocator.bind(Navigation::class.java)

    override fun render(fragment: Fragment, data: Data) {
        /**
         * A null context, as when the fragment is detached, skips the dark-mode check, and the
         * regular titleImage is used.
         */
        val imageUrl = fragment.context?.let {
            if (Utils.isDarkMode(it) && !data.contextualNavigation.darkModeTitleImage.isNullOrBlank()) {
                data.contextualNavigation.darkModeTitleImage
            } else {
                data.contextualNavigation.titleImage
            }
        } ?: data.contextualNavigation.titleImage
        if(!imageUrl.isNullOrEmpty()) {
            binding.logo.visibility = View.VISIBLE
            binding.name.visibility = View.GONE
            binding.logo.loadImageFromUrl(imageUrl)
        } else {
            binding.logo.visibility = View.GONE
            binding.name.apply {
                visibility = View.VISIBLE
                text = data.contextualNavigation.name
        }

        }

        /**
         * A null flag counts as not current, so the title still gets a click listener.
         */
        if (data.contextualNavigation.titleLinkIsCurrent != true) {
            data.contextualNavigation.titleLink?.let { url ->
                val listener = View.OnClickListener { navigation.openUrl(fragment, url) }
                binding.logo.setOnClickListener(listener)
                binding.name.setOnClickListener(listener)
            }
        }

        /**
         * Each inflated item view is bound afresh, and its click opens the item's own link.
         */
        binding.list.setData(R.layout.contextual_navigation_item, data.contextualNavigation.items) { v, item ->
            ContextualNavigationItemBinding.bind(v).apply {
                text.text = item.text
                // The comparison ignores case, so "/News" matches "/news". A null item link or a
                // null promo never matches, so the item gets a click handler that does nothing
                // when the link is null.
                if (item.link?.equals(data.promo?.linkUrl, true) == true) {
                    underline.visibility = View.VISIBLE
                } else {
                    text.setOnClickListener { item.link?.let { link -> navigation.openUrl(fragment, link) } }
                }
            }
        }
    }
}

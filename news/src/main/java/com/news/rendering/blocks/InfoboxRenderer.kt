/*
 * Fills an infobox view from an InfoboxModule: image, optional title, category and description, a
 * call-to-action button and a list of items. Each text field is shown only when non-blank and
 * hidden otherwise. The button is reset before use, list rows are bound per item type, and the
 * list itself is hidden when there are no items.
 */
package com.news.rendering.blocks

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.Body
import com.lorrebex.api.data.bs.article.blocks.InfoboxModule
import com.lorsavan.utils.Logger
import com.news.Navigation
import com.news.R
import com.news.databinding.BlockInfoboxBinding
import com.news.databinding.InfoboxItemBinding
import com.news.extensions.setTextWithUrls
import com.news.rendering.Renderer
import com.news.services.locator.ServiceLocator
import com.news.utils.Utils

class InfoboxRenderer(view: View) : Renderer<InfoboxModule>(view) {

    companion object {
        /**
         * Held in the companion, so a single lookup is shared by every instance.
         */
        private val navigation: Navigation = ServiceLocator.bind(Navigation::class.java)
    }

    private val binding = BlockInfoboxBinding.bind(view)

    override fun render(fragment: Fragment, data: InfoboxModule) {

        val context = fragment.context

        Utils.setImage(context, binding.image, null, data.image)

        // takeUnless turns a blank title into null, and the trailing also then receives null, so
        // the view is hidden. The same pattern is used for category and description.
        data.title?.takeUnless(CharSequence?::isNullOrBlank)?.also {
            binding.title.text = it
        }.also {

            binding.title.isVisible = !it.isNullOrBlank()
        }

        data.category?.takeUnless(CharSequence?::isNullOrBlank)?.also { category ->
            binding.category.text = category
        }.also {

            binding.category.isVisible = !it.isNullOrBlank()
        }

        data.description?.takeUnless(CharSequence?::isNullOrBlank)?.also { description ->
            binding.description.setTextWithUrls(fragment, description, false)
        }.also {

            binding.description.isVisible = !it.isNullOrBlank()
        }

        // Reset first, so the button stays hidden unless a body is given and does nothing on tap
        // unless a url is given.
        binding.callToAction.visibility = View.GONE
        binding.callToAction.setOnClickListener(null)

        data.callToAction?.also { action ->
            action.body?.also { body ->
                binding.callToAction.text = body

                binding.callToAction.visibility = View.VISIBLE
            }

            action.url?.also { url ->
                binding.callToAction.setOnClickListener {
                    navigation.openUrl(fragment, url)
                }
            }
        }

        data.items?.also { items ->

            with(binding.includeList) {
                list.setData(R.layout.infobox_item, items) { view, item ->
                    val b = InfoboxItemBinding.bind(view)

                    // CallToAction items show their body and open their url on tap, and one
                    // without a body hides its row. Body items show their rich text. Other item
                    // types leave the row as inflated.
                    when (item) {
                        is InfoboxModule.CallToAction -> {
                            val action = item

                            action.body?.apply {
                                b.text.text = this
                                action.url?.also { url -> b.text.setOnClickListener { navigation.openUrl(fragment, url) }}
                            }.also {
                                if (it == null) {
                                    Logger.w("Empty body.")
                                    view.visibility = View.GONE
                                }
                            }

                        }
                        is Body -> item.richtext?.also { b.text.setTextWithUrls(fragment, it, false) }
                    }
                }
                list.visibility = View.VISIBLE
            }

        }.also {
            // A null items list hides the list; a non-null one, even an empty one, is shown.
            if (it == null) {
                binding.includeList.list.visibility = View.GONE
            }
        }


    }

}

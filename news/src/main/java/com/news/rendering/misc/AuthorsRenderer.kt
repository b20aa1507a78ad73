/*
 * Fills an ItemsList with one author_item row per author. Each row gets the name, the short bio
 * and a 180x180 portrait, and FontScaler scales the name and bio text.
 */
package com.news.rendering.misc

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.Author
import com.lorrebex.api.data.bs.article.Image
import com.lorsavan.utils.FontScaler
import com.news.R
import com.news.databinding.AuthorItemBinding
import com.news.databinding.AuthorsBinding
import com.news.extensions.loadImageFromUrl
import com.news.rendering.Renderer

class AuthorsRenderer(view: View) : Renderer<AuthorsRenderer.Data>(view) {

    private val binding = AuthorsBinding.bind(view)

    override fun render(
        fragment: Fragment,
        data: Data
    ) {
        // A null author list leaves the list empty, since setData removes existing rows before
        // iterating.
        binding.includeList.list.setData(R.layout.author_item, data.authors) { view, author ->
            val binding = AuthorItemBinding.bind(view)
            binding.name.text = author.name
            binding.bio.text = author.shortBio
            binding.image.setImage(author.authorImage)

            FontScaler.scale(
                context = fragment.context,
                views = arrayOf(
                    binding.name,
                    binding.bio,
                )
            )
        }
    }

    private fun ImageView.setImage(data: Image?) {
        // The portrait is loaded and shown only when a 180x180 URL exists; otherwise the view is
        // set to GONE so it takes no space in the row.
        visibility = if (data?.url180x180 != null) {
            loadImageFromUrl(
                data.url180x180,
            )
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    class Data(val authors: List<Author>?)
}

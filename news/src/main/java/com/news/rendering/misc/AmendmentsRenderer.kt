/*
 * Renders a titled list of article revisions. render stops early without a fragment context,
 * scales the title font, sets the title, then fills the shared ItemsList with one amendment_item
 * row per revision. Each row is bound by initialize, which joins the converted date and the
 * revision text with a dash.
 */
package com.news.rendering.misc

import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.Revision
import com.lorsavan.utils.FontScaler
import com.lorsavan.utils.Logger
import com.news.R
import com.news.databinding.AmendmentItemBinding
import com.news.databinding.AmendmentsBinding
import com.news.rendering.Renderer
import com.news.utils.Utils

class AmendmentsRenderer(v: View) : Renderer<AmendmentsRenderer.Data>(v) {

    private val binding = AmendmentsBinding.bind(v)

    override fun render(
        fragment: Fragment,
        data: Data
    ) {
        val context = fragment.context
        // Font scaling needs a context, so nothing is bound when the fragment has none.
        if (context == null) {
            Logger.w("Invalid context.")
            return
        }

        FontScaler.scale(
            context = context,
            views = arrayOf(
                binding.title,
            )
        )

        binding.title.text = data.title
        // Revisions missing text or date are dropped first. A null list leaves the list empty,
        // because setData clears old rows before its null-safe loop.
        binding.includeList.list.setData(R.layout.amendment_item, data.revisions?.filter { it.text != null && it.date != null }) { view, revision ->
            initialize(view, revision)
        }
    }

    private fun initialize(view: View, revision: Revision) {
        val binding = AmendmentItemBinding.bind(view)
        binding.text.text = String.format("%s — %s", Utils.string2dateTimeString(revision.date), revision.text)

        FontScaler.scale(
            context = view.context,
            views = arrayOf(
                binding.text,
            )
        )
    }

    class Data(
        val revisions: List<Revision>?,
        val title: String?,
    )
}

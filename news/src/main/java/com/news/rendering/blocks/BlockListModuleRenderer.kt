/*
 * Binds a list module into one of two layouts, chosen once at construction from the template.
 * Render then sets the title and description and rebuilds the promo rows from scratch. Each result
 * gets a freshly inflated row rendered by its own PromoRenderer, with the layout and promo type
 * matching the template.
 */
package com.news.rendering.blocks

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.blocks.ListModule
import com.news.R
import com.news.databinding.BlockEndorsementListModuleBinding
import com.news.extensions.inflate
import com.news.extensions.load
import com.news.rendering.Renderer
import com.news.rendering.misc.PromoRenderer

/**
 * A list module inside a story: its title and one promo row per result. The endorsement template
 * ("ENDORSEMENT_LIST_MODULE", block_endorsement_list_module) adds a description between dividers
 * and uses the endorsement promo rows; any other template uses block_list_module and plain rows.
 */
class BlockListModuleRenderer @JvmOverloads constructor(view: View, private val template: String? = null) :
    Renderer<ListModule>(view) {

    /**
     * Fixed for the renderer's life; a null template, the JvmOverloads default, picks the plain
     * layout.
     */
    private val isEndorsement = template == ENDORSEMENT_LIST_MODULE
    private val title: TextView
    private val description: TextView?
    private val promoContainer: LinearLayout

    init {
        if (isEndorsement) {
            val binding = BlockEndorsementListModuleBinding.bind(view)
            title = binding.title
            description = binding.description
            promoContainer = binding.promoContainer
        } else {
            title = view.findViewById(R.id.title)!!
            // The plain layout has no description view, so render skips it through the safe call.
            description = null
            promoContainer = view.findViewById(R.id.promoContainer)!!
        }
    }

    override fun render(fragment: Fragment, data: ListModule) {
        title.load(data.displayName)
        description?.load(data.description)

        // Clears the previous render's rows so that rebinding does not stack duplicates; when
        // results is null the container is left empty.
        promoContainer.removeAllViews()
        val layout = if (isEndorsement) R.layout.promo_endorsement else R.layout.promo
        val type = if (isEndorsement) PromoRenderer.TYPE_PROMO_ENDORSEMENT_LIST_MODULE else PromoRenderer.TYPE_PROMO
        data.results?.forEach { promo ->
            val row = fragment.layoutInflater.inflate(layout)
            // applyEndorsementBackground is passed as false for every row, whichever the template.
            PromoRenderer(row, type, applyEndorsementBackground = false).render(fragment, PromoRenderer.Data(promo))
            promoContainer.addView(row)
        }
    }

    companion object {
        const val ENDORSEMENT_LIST_MODULE = "ENDORSEMENT_LIST_MODULE"
    }
}
